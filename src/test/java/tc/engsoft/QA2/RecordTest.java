/*
 * Tests the Record tab's pages: saved records and their wrong answers with deletion, frequent
 * mistakes grouped by how often they were made, and the trophy list, including platinum.
 * saveSuddenDeath plays through Quiz. It takes the question, the right answer and the chosen
 * answer before Next, then saves with YES. Other tests set their state directly: wrong answers
 * through DBAdapter into recorddb, and trophy flags through the TROPHIES preferences.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	private final App app = new App();

	/** Plays sudden death with some right answers and one wrong, saves it, and returns the wrong question. */
	private String[] saveSuddenDeath(int right) {
		// Each call switches to the Play tab and starts a new sudden-death game.
		Quiz quiz = new Quiz(app);
		App.click(quiz.play, R.id.survivalButton);
		for (int n = 0; n < right; n++) {
			quiz.answer(true);
			quiz.next();
		}
		String question = quiz.question();
		quiz.answer(false);
		// Strips the "Qn/..." prefix from the question and the "X. " prefix from the option.
		String[] wrong = {question.substring(question.indexOf(". ") + 2),
				quiz.option(quiz.right).getText().toString().substring(3), null};
		// The chosen option is the checked radio button, read before Next moves on.
		for (int i = 0; i < 6; i++) {
			if (quiz.option(i).isChecked()) {
				wrong[2] = quiz.option(i).getText().toString().substring(3);
			}
		}
		quiz.next();
		App.click(quiz.play, R.id.resultYESbutton);
		return wrong;
	}

	@Test
	public void recordsListNewestFirstOpenWithTheirWrongAnswersAndDelete() {
		saveSuddenDeath(2);
		String[] wrong = saveSuddenDeath(0);
		RecordActivity record = app.tab(2, RecordActivity.class);
		ListView list = record.getListView();
		App.click(record, R.id.Recordpage1button);
		List<String> rows = App.items(list);
		assertEquals(2, rows.size());
		// Newest first: record 2 is the game with no right answers, so score 0.
		assertTrue(rows.get(0).matches("RECORD 2: \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\nSudden Death\nSCORE: 0"));
		assertTrue(rows.get(1).startsWith("RECORD 1: "));

		App.tapRow(list, rows.get(0));
		// Detail rows: the summary, then for each wrong answer the question, your answer, the
		// correct answer and a blank separator.
		assertEquals(Arrays.asList("SCORE: 0 MAX. COMBO: 0\nCORRECT: 0 INCORRECT: 1\n"
				+ "Below are the questions you answered wrong:", "Q1: " + wrong[0], "Your Ans: " + wrong[2],
				"Correct Ans: " + wrong[1], ""), App.items(list));
		assertEquals(1, App.trophy(record, "B5"));
		App.click(record, R.id.recordRemoveButton);
		App.answerAlert(App.YES);
		// Removing a record sets trophy B11.
		assertEquals(1, App.trophy(record, "B11"));
		assertEquals(1, App.items(list).size());
		assertTrue(App.items(list).get(0).startsWith("RECORD 1: "));
		SQLiteDatabase db = app.db("recorddb");
		assertEquals(0, db.rawQuery("SELECT * FROM record_wrongAns WHERE rid = 2", null).getCount());
		assertEquals(1, db.rawQuery("SELECT * FROM record WHERE rid = 2 AND mode = 100", null).getCount());
		db.close();

		App.tapRow(list, App.items(list).get(0));
		App.click(record, R.id.recordRemoveButton);
		App.answerAlert(App.YES);
		assertTrue(App.items(list).isEmpty());
		// Removing the last record leaves the list empty and shows the no-record text.
		assertTrue(App.shown(record, R.id.NorecordText));
	}

	@Test
	public void frequentMistakesListEachMissedQuestionWithChosenAndRightAnswers() {
		String[] wrong = saveSuddenDeath(1);
		RecordActivity record = app.tab(2, RecordActivity.class);
		App.click(record, R.id.Recordpage2button);
		assertEquals(Arrays.asList("Answered wrong = 1 time(s):", "Q1: " + wrong[0], "Your Ans: " + wrong[2],
				"Correct Ans: " + wrong[1], ""), App.items(record.getListView()));
	}

	@Test
	public void frequentMistakesAreGroupedByHowOftenTheyWereMade() {
		DBAdapter recorddb = new DBAdapter(app.main, "recorddb").open();
		// Question 7 is missed in two records with different chosen answers, and question 9 once.
		recorddb.insertWrongRecord(1, 7, "give in", "give up");
		recorddb.insertWrongRecord(1, 9, "a", "b");
		recorddb.insertWrongRecord(2, 7, "give out", "give up");
		recorddb.close();
		SQLiteDatabase mydb = app.db("mydb");
		Cursor c = mydb.rawQuery("SELECT question FROM questions WHERE qid IN (7, 9) ORDER BY qid", null);
		c.moveToFirst();
		String q7 = c.getString(0);
		c.moveToNext();
		String q9 = c.getString(0);
		c.close();
		RecordActivity record = app.tab(2, RecordActivity.class);
		App.click(record, R.id.Recordpage2button);
		// Groups run from most to fewest misses; questions are numbered across groups, and a
		// repeated question lists each chosen answer.
		assertEquals(Arrays.asList("Answered wrong = 2 time(s):", "Q1: " + q7, "Your Ans: give in",
				"Your Ans: give out", "Correct Ans: give up", "", "Answered wrong = 1 time(s):", "Q2: " + q9,
				"Your Ans: a", "Correct Ans: b", ""), App.items(record.getListView()));
	}

	@Test
	public void trophyListShowsEarnedTrophiesColouredAndTickedAndEachDialogOnce() {
		MoreActivity more = app.tab(4, MoreActivity.class);
		App.tapRow(more.getListView(), "Info");
		// Opening Info sets B3 and shows its dialog; after the reset, a second visit shows no
		// dialog.
		assertTrue(App.trophyText().startsWith("Bronze trophy 3:"));
		more.onBackPressed();
		ShadowDialog.reset();
		App.tapRow(more.getListView(), "Info");
		assertEquals(null, ShadowDialog.getLatestDialog());

		RecordActivity record = app.tab(2, RecordActivity.class);
		App.click(record, R.id.Recordpage3button);
		ListView list = record.getListView();
		// 20 rows: 0 to 10 bronze, 11 to 14 silver, 15 to 18 gold, 19 platinum. Only row 2 (B3) is
		// earned, so only it is coloured and ticked.
		assertEquals(20, App.items(list).size());
		for (int i = 0; i < 20; i++) {
			View row = list.getAdapter().getView(i, null, list);
			ImageView icon = (ImageView) row.findViewById(R.id.trophyicon);
			int expected = i == 2 ? R.drawable.bronze : i < 11 ? R.drawable.greybronze
					: i < 15 ? R.drawable.greysilver : i < 19 ? R.drawable.greygold : R.drawable.greyplatinum;
			assertEquals(expected, shadowOf(icon.getDrawable()).getCreatedFromResId());
			assertEquals(i == 2, row.findViewById(R.id.trophytick).getVisibility() == View.VISIBLE);
		}
	}

	@Test
	public void platinumTrophyIsGivenWhenAllOthersAreEarned() {
		String[] codes = {"B1", "B2", "B3", "B4", "B5", "B6", "B7", "B8", "B9", "B10", "B11", "S1", "S2", "S3",
				"S4", "G1", "G2", "G3", "G4"};
		RecordActivity record = app.tab(2, RecordActivity.class);
		// Each pass sets every other code and clears one, and P1 must stay 0. In these checks,
		// building row 19 is what grants the platinum.
		for (int n = codes.length - 1; n >= 0; n--) {
			for (int i = 0; i < codes.length; i++) {
				record.getSharedPreferences("TROPHIES", 0).edit().putInt(codes[i], i == n ? 0 : 1).commit();
			}
			App.click(record, R.id.Recordpage3button);
			ListView list = record.getListView();
			list.getAdapter().getView(19, null, list);
			assertEquals(0, App.trophy(record, "P1"));
			record.onBackPressed();
		}
		// The last pass cleared B1, so setting it completes the 19 codes.
		record.getSharedPreferences("TROPHIES", 0).edit().putInt("B1", 1).commit();
		App.click(record, R.id.Recordpage3button);
		ListView list = record.getListView();
		View row = list.getAdapter().getView(19, null, list);
		assertEquals(1, App.trophy(record, "P1"));
		assertTrue(App.trophyText().startsWith("Platinum trophy:"));
		assertEquals(R.drawable.platinum, shadowOf(((ImageView) row.findViewById(R.id.trophyicon)).getDrawable())
				.getCreatedFromResId());
		assertEquals("Platinum trophy:\nGot all trophies", App.text(row, R.id.recordtext));
	}
}
