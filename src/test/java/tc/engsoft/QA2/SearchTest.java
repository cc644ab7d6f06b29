/*
 * Drives the search tab under Robolectric: a translation is picked on the read tab, then queries
 * are typed and sent by button or Enter, the listed rows are checked, one row is opened as a page,
 * and Back returns to the list.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void phrasalVerbSearchListsDistinctRowsAndOpensOneInTheChosenTranslation() {
		App app = new App();
		((Spinner) app.tab(0, ReadActivity.class).findViewById(R.id.translation)).setSelection(2);
		App.idle();
		SearchActivity search = app.tab(3, SearchActivity.class);
		ListView list = search.getListView();

		// Padding and upper case in the query are expected to make no difference: seven rows come
		// back, each listed once.
		App.type(search, R.id.searcheditText, " GIVE ");
		App.click(search, R.id.searchButton);
		assertEquals(Arrays.asList("give away", "give back", "give in", "give off", "give out",
				"give up", "give way"), App.items(list));
		App.type(search, R.id.searcheditText, "qqq");
		App.pressEnter(search, R.id.searcheditText);
		assertEquals(Arrays.asList("No Result."), App.items(list));
		// Tapping the placeholder row must not open a page.
		App.tapRow(list, "No Result.");
		assertFalse(App.shown(search, R.id.searchpage1));

		App.type(search, R.id.searcheditText, "give");
		App.pressEnter(search, R.id.searcheditText);
		App.tapRow(list, "give up");
		assertEquals("give up", App.text(search, R.id.searchpage1title));
		assertEquals("1. give up\nMeaning 1: \nto stop doing or having something\n意思 1: \n放弃；戒除\n"
				+ "Example: \nShe gave up smoking last year.\n例句: \n她去年戒了烟。\n\n"
				+ "Meaning 2: \nto stop trying because something is too difficult\n意思 2: \n放弃（尝试）\n"
				+ "Example: \nDon't give up, you're almost there!\n例句: \n别放弃，你就快成功了！\n\n[END OF PAGE]",
				App.text(search, R.id.searchpage1content));
		assertFalse(App.shown(search, android.R.id.list));
		// While a page is open the list is hidden, and Back is expected to swap them again.
		search.onBackPressed();
		assertTrue(App.shown(search, android.R.id.list));
		assertFalse(App.shown(search, R.id.searchpage1));
	}
}
