/*
 * Exercises the More tab. The bookmark tests cover the empty state, paging by 20, search, the
 * detail page and deletion; the Info tests cover the version, the mail line and the link spans.
 * Bookmarks are written straight into "recorddb" through DBAdapter while the menu is shown, and
 * reopening the bookmark list then shows them. JUnit builds a new instance per test method, so
 * each method starts from a fresh App.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	private static final String MORE = "Load more verbs...";
	private static final String BACK = "BACK to full list.";

	/**
	 * A new App per test instance starts from the QA2Activity START screen.
	 */
	private final App app = new App();

	@Test
	public void bookmarksPageByTwentySearchOpenAndDelete() {
		MoreActivity more = app.tab(4, MoreActivity.class);
		ListView bookmarks = (ListView) more.findViewById(R.id.bookmarklist);
		// With no bookmarks, the empty message shows and no detail page is open; Back then returns
		// to the menu so the list can be reopened after inserting.
		App.tapRow(more.getListView(), "Bookmarked verbs");
		assertTrue(App.shown(more, R.id.moreemptybookmark));
		assertTrue(App.items(bookmarks).isEmpty());
		assertFalse(App.shown(more, R.id.morepage1));
		more.onBackPressed();

		List<String> verbs = new ArrayList<String>();
		DBAdapter recorddb = new DBAdapter(more, "recorddb").open();
		// Takes 45 verbs from the end of the alphabet, so pages of 20 give 20, then 40, then all
		// 45 with no trailing "Load more" row.
		Cursor c = app.db("mydb").rawQuery("SELECT DISTINCT verb FROM read ORDER BY verb DESC LIMIT 45", null);
		while (c.moveToNext()) {
			verbs.add(c.getString(0));
			recorddb.insertBookmark(c.getString(0));
		}
		c.close();
		recorddb.close();
		// The list is expected in ascending order, although the verbs were inserted descending.
		Collections.sort(verbs);
		App.tapRow(more.getListView(), "Bookmarked verbs");
		assertFalse(App.shown(more, R.id.moreemptybookmark));
		List<String> expected = new ArrayList<String>(verbs.subList(0, 20));
		expected.add(MORE);
		assertEquals(expected, App.items(bookmarks));
		App.tapButtonRow(bookmarks, MORE);
		expected = new ArrayList<String>(verbs.subList(0, 40));
		expected.add(MORE);
		assertEquals(expected, App.items(bookmarks));
		App.tapButtonRow(bookmarks, MORE);
		assertEquals(verbs, App.items(bookmarks));

		// Input is trimmed and lower-cased before matching, so " TAKE " finds the bookmark "take".
		App.type(more, R.id.moresearcheditText, " TAKE ");
		App.click(more, R.id.moresearchButton);
		assertEquals(Arrays.asList("take", BACK), App.items(bookmarks));
		App.type(more, R.id.moresearcheditText, "zzz");
		App.pressEnter(more, R.id.moresearcheditText);
		assertEquals(Arrays.asList("No Result.", BACK), App.items(bookmarks));
		App.tapButtonRow(bookmarks, BACK);
		// BACK restores the first page: 20 verbs plus the "Load more" row make 21.
		assertEquals(21, App.items(bookmarks).size());
		App.type(more, R.id.moresearcheditText, "take");
		App.click(more, R.id.moresearchButton);
		// Back while search results are shown also returns to the first page.
		more.onBackPressed();
		assertEquals(21, App.items(bookmarks).size());

		((Spinner) more.findViewById(R.id.moretranslation)).setSelection(2);
		// setSelection only posts the listener call; idle runs it so MORETRANS is stored before it
		// is read.
		App.idle();
		assertEquals(2, more.getSharedPreferences("PREF_SETTINGS", 0).getInt("MORETRANS", -1));
		App.tapButtonRow(bookmarks, "take");
		assertTrue(App.shown(more, R.id.morepage1));
		assertFalse(App.shown(more, R.id.bookmarklist));
		assertEquals("take", App.text(more, R.id.morepage1title));
		// With MORETRANS 2, the page adds the second translation's meaning lines after each
		// English meaning.
		assertTrue(App.text(more, R.id.morepage1content).startsWith("1. take after\nMeaning 1: \n"
				+ "to look or behave like an older member of your family\n意思 1: \n（外貌、性格）像（长辈）\n"));

		App.click(more, R.id.morepage1bookmarkbutton);
		assertEquals("Are you sure you want to delete this verb from your bookmark?", App.alertMessage());
		App.answerAlert(App.YES);
		// Confirming the delete sets trophy B2.
		assertEquals(1, App.trophy(more, "B2"));
		assertFalse(App.shown(more, R.id.morepage1));
		assertEquals(0, app.db("recorddb").rawQuery("SELECT * FROM bookmark WHERE bk_verb = 'take'", null).getCount());
		verbs.remove("take");
		// After the delete, the list reloads the first page of the 44 that remain.
		expected = new ArrayList<String>(verbs.subList(0, 20));
		expected.add(MORE);
		assertEquals(expected, App.items(bookmarks));
	}

	@Test
	public void infoPageShowsVersionMailAndLinks() {
		MoreActivity more = app.tab(4, MoreActivity.class);
		App.tapRow(more.getListView(), "Info");
		assertTrue(App.shown(more, R.id.infoscrollView));
		assertFalse(App.shown(more, android.R.id.list));
		assertEquals(1, App.trophy(more, "B3"));
		String info = App.text(more, R.id.infotextView);
		assertTrue(info.startsWith("Version: 1.0.2"));
		assertTrue(info.contains("Email: contact@samplesoft.example"));
		String[] links = {"http://blog.samplesoft.example", "http://www.facebook.com/pages/samplesoft/000000000000000",
				"http://twitter.com/samplesoft", "http://weibo.com/samplesoft"};
		int[] views = {R.id.infoblogtextView, R.id.infofacebooktextView, R.id.infotwittertextView, R.id.infoweibotextView};
		for (int i = 0; i < 4; i++) {
			TextView view = (TextView) more.findViewById(views[i]);
			// Each link line holds a URLSpan, and only its first span's URL is compared.
			URLSpan[] spans = ((Spanned) view.getText()).getSpans(0, view.length(), URLSpan.class);
			assertEquals(links[i], spans[0].getURL());
		}
		// The back button hides the info view and shows the menu list again.
		App.click(more, R.id.morepage2BackButton);
		assertTrue(App.shown(more, android.R.id.list));
		assertFalse(App.shown(more, R.id.infoscrollView));
	}
}
