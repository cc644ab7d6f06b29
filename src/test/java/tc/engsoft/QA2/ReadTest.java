/*
 * Tests the Read tab: paging in re_id blocks of 50 with a "Load more" row, search with trim and
 * lower-case substring matching, the No Result and BACK rows, the verb page for each translation
 * position, and bookmarking. verbs(n) rebuilds the expected list from mydb independently of the
 * app, so the list is checked against the data itself.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadTest {
	private static final String MORE = "Load more verbs...";
	private static final String BACK = "BACK to full list.";

	private final App app = new App();
	private final ReadActivity read = app.tab(0, ReadActivity.class);
	private final ListView list = read.getListView();

	/** The verbs of the shipped data in re_id order, each once, and those of re_id 1 to 50. */
	private List<String> verbs(int upToReId) {
		SQLiteDatabase db = app.db("mydb");
		Cursor c = db.rawQuery("SELECT verb FROM read WHERE re_id <= ? ORDER BY re_id",
				new String[] {String.valueOf(upToReId)});
		List<String> verbs = new ArrayList<String>();
		while (c.moveToNext()) {
			// Keeps only the first sighting of each verb; since rows are sorted by verb, repeats
			// are adjacent.
			if (!verbs.contains(c.getString(0))) {
				verbs.add(c.getString(0));
			}
		}
		c.close();
		db.close();
		return verbs;
	}

	@Test
	public void listShowsFiftyReIdsAndLoadMoreAppendsTheNextWithoutRepeats() {
		// The first page covers re_id 1 to 50, so it holds fewer than 50 verbs when a verb has
		// several phrasal verbs.
		List<String> firstPage = new ArrayList<String>(verbs(50));
		firstPage.add(MORE);
		assertEquals(firstPage, App.items(list));

		App.tapButtonRow(list, MORE);
		List<String> twoPages = new ArrayList<String>(verbs(100));
		twoPages.add(MORE);
		assertEquals(twoPages, App.items(list));

		// Loads until the trailer row disappears; the full list must then hold every verb once, in
		// order.
		while (App.items(list).contains(MORE)) {
			App.tapButtonRow(list, MORE);
		}
		assertEquals(verbs(Integer.MAX_VALUE), App.items(list));
	}

	@Test
	public void searchMatchesTrimmedLowerCaseAndBackRestoresPageOne() {
		List<String> pageOne = App.items(list);
		App.type(read, R.id.readsearcheditText, "  BRING ");
		App.click(read, R.id.readsearchButton);
		// "  BRING " is trimmed and lower-cased before matching.
		assertEquals(Arrays.asList("bring", BACK), App.items(list));

		App.type(read, R.id.readsearcheditText, "zzz");
		App.pressEnter(read, R.id.readsearcheditText);
		assertEquals(Arrays.asList("No Result.", BACK), App.items(list));
		App.tapButtonRow(list, BACK);
		assertEquals(pageOne, App.items(list));

		App.type(read, R.id.readsearcheditText, "ick");
		App.click(read, R.id.readsearchButton);
		// Substring matching: "ick" finds kick, pick and stick.
		assertEquals(Arrays.asList("kick", "pick", "stick", BACK), App.items(list));
		// Back also leaves search results for page one.
		read.onBackPressed();
		assertEquals(pageOne, App.items(list));
	}

	@Test
	public void verbPageNumbersPhrasalVerbsAndMeaningsInEachTranslation() {
		Spinner translation = (Spinner) read.findViewById(R.id.translation);
		// Expected Meaning 1 translation of "bring about" for positions 1 and 2; position 0 adds
		// none.
		String[] marks = {"", "導致；引起", "导致；引起"};
		for (int position = 0; position < 3; position++) {
			translation.setSelection(position);
			App.idle();
			// The spinner position is saved as TRANS once the posted listener has run.
			assertEquals(position, read.getSharedPreferences("PREF_SETTINGS", 0).getInt("TRANS", -1));
			App.tapButtonRow(list, "bring");
			String page = App.text(read, R.id.page1content);
			assertEquals("bring", App.text(read, R.id.page1title));
			assertTrue(page.startsWith("1. bring about\nMeaning 1: \nto cause something to happen\n"));
			assertTrue(page.contains("\n2. bring back\nMeaning 1: \nto return something to where it came from\n"));
			assertTrue(page.contains("\nMeaning 2: \nto make you remember something\n"));
			assertTrue(page.contains("Example: \nThe internet has brought about huge changes.\n"));
			assertTrue(page.endsWith("[END OF PAGE]"));
			assertEquals(position > 0, page.contains("意思 1: \n" + marks[position] + "\n"));
			assertEquals(position == 1, page.contains("例句: \n網際網路帶來了巨大的改變。"));
			assertEquals(position == 2, page.contains("例句: \n互联网带来了巨大的改变。"));
			assertTrue(App.shown(read, R.id.page1));
			// Back closes the verb page and shows the list.
			read.onBackPressed();
			assertFalse(App.shown(read, R.id.page1));
			assertTrue(App.shown(read, android.R.id.list));
		}
	}

	@Test
	public void bookmarkStoresTheVerbOnceAndUnlocksTrophyB1() {
		App.tapButtonRow(list, "act");
		App.click(read, R.id.page1bookmarkbutton);
		// The first bookmark also shows the trophy dialog for B1.
		assertTrue(App.alertMessage().startsWith("This verb is bookmarked!"));
		assertTrue(App.trophyText().startsWith("Bronze trophy 1:"));
		assertEquals(1, App.trophy(read, "B1"));

		// A second press reports the duplicate, and the table keeps one row.
		App.click(read, R.id.page1bookmarkbutton);
		assertTrue(App.alertMessage().startsWith("This verb has already been bookmarked."));
		SQLiteDatabase db = app.db("recorddb");
		Cursor c = db.rawQuery("SELECT bk_verb FROM bookmark", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("act", c.getString(0));
		c.close();
		db.close();
	}
}
