/*
 * Checks that the shipped "mydb" data keeps the rules the app relies on. count() runs a query that
 * returns a single value and reads the first column of the first row. In read, it checks the row
 * count range, that re_id ends at the row count, that rows are sorted by verb then ph_verb, that
 * enough verbs have several phrasal verbs, and that no text is blank. In questions, it checks the
 * counts per difficulty, the allowed difficulty and answer letters, that each ph_verb is known to
 * read, and that each question has six distinct non-empty options.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

	private static int count(SQLiteDatabase db, String sql) {
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void shippedDataKeepsTheRulesTheJobsRestOn() {
		SQLiteDatabase db = new App().db("mydb");
		int rows = count(db, "SELECT COUNT(*) FROM read");
		assertTrue(rows > 600 && rows <= 633);
		// Requires the largest re_id to equal the number of rows, as it does when ids run from 1
		// without gaps.
		assertEquals(rows, count(db, "SELECT MAX(re_id) FROM read"));
		// Pairs each row with the row whose re_id is one higher and counts pairs out of
		// verb-then-ph_verb order; 0 means re_id order is sorted order, which the Read list's
		// paging by re_id depends on.
		assertEquals(0, count(db, "SELECT COUNT(*) FROM read a JOIN read b ON b.re_id = a.re_id + 1"
				+ " WHERE a.verb > b.verb OR (a.verb = b.verb AND a.ph_verb > b.ph_verb)"));
		// At least 40 verbs have two or more distinct phrasal verbs, so many verb pages list
		// several entries.
		assertTrue(count(db, "SELECT COUNT(*) FROM (SELECT verb FROM read GROUP BY verb"
				+ " HAVING COUNT(DISTINCT ph_verb) >= 2)") >= 40);
		assertTrue(count(db, "SELECT COUNT(*) FROM (SELECT ph_verb FROM read GROUP BY ph_verb"
				+ " HAVING COUNT(*) >= 2)") > 0);
		// The empty string IN the six columns matches any row where one of those columns is empty.
		assertEquals(0, count(db, "SELECT COUNT(*) FROM read WHERE '' IN (meaning, meaning_ch,"
				+ " sentence, sentence_ch, meaning_sch, sentence_sch)"));

		assertTrue(count(db, "SELECT COUNT(*) FROM questions") >= 1001);
		for (int difficulty : new int[] {25, 50, 75}) {
			// typeof rejects numbers stored as text, which would compare differently in the band
			// queries.
			assertTrue(count(db, "SELECT COUNT(*) FROM questions WHERE typeof(difficulty) = 'integer'"
					+ " AND typeof(score) = 'integer' AND score > 0 AND difficulty = " + difficulty) >= 300);
		}
		// Letters outside A to F would give index -1 in "ABCDEF".indexOf; a ph_verb missing from
		// read would leave the explanation page without a source.
		assertEquals(0, count(db, "SELECT COUNT(*) FROM questions WHERE difficulty NOT IN (25, 50, 75)"
				+ " OR modelans NOT IN ('A', 'B', 'C', 'D', 'E', 'F')"
				+ " OR ph_verb NOT IN (SELECT ph_verb FROM read)"));
		Cursor c = db.rawQuery("SELECT ansA, ansB, ansC, ansD, ansE, ansF FROM questions", null);
		while (c.moveToNext()) {
			Set<String> options = new HashSet<String>();
			for (int i = 0; i < 6; i++) {
				assertTrue(c.getString(i).length() > 0);
				options.add(c.getString(i));
			}
			// A set of size six means no two options of one question share text.
			assertEquals(6, options.size());
		}
		c.close();
		db.close();
	}
}
