/*
 * Tests the Play tab through Quiz, which finds the on-screen question in mydb and answers it right
 * or wrong. playGame re-derives the scoring independently. A right answer adds mark times the
 * combo (capped at 50) and raises the level by mark up to 100. A wrong one resets the combo and
 * lowers the level by mark down to 0. Each question's difficulty must lie within level±25, with
 * two options per star. Later tests call PlayActivity's fields, DisplayQuestion and tool5050
 * directly, using a one-row MatrixCursor, to check answer-letter placement and the fifty-fifty
 * tool.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {
	private final App app = new App();
	private final Quiz quiz = new Quiz(app);
	private final PlayActivity play = quiz.play;

	private static int resId(Drawable drawable) {
		// Robolectric records the resource a drawable was made from; 0 stands for no drawable, so
		// a missing icon fails the comparison.
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	private int shownChild() {
		// The tests treat child 0 as the mode buttons, 1 as the quiz and 2 as the help page.
		return ((ViewFlipper) play.findViewById(R.id.playflipper)).getDisplayedChild();
	}

	/** Plays the game on screen, right or wrong by the pattern, checking each question; returns the score. */
	private int playGame(int questions, boolean[] pattern) {
		int score = 0;
		int combo = 0;
		int maxCombo = 0;
		// The level starts at 50, so the first question may have difficulty 25, 50 or 75.
		int level = 50;
		int correct = 0;
		for (int n = 0; n < questions; n++) {
			// Stars encode the difficulty: 1, 2 or 3 stars mean 25, 50 or 75.
			int difficulty = 25 * quiz.stars();
			assertTrue(quiz.question(), difficulty >= level - 25 && difficulty <= level + 25);
			// Two options per star: 2, 4 or 6 visible.
			assertEquals(2 * quiz.stars(), quiz.shownOptions());
			assertTrue(quiz.question().startsWith("Q" + (n + 1) + "/" + questions + ". "));
			boolean right = pattern[n % pattern.length];
			quiz.answer(right);
			if (right) {
				combo++;
				correct++;
				maxCombo = Math.max(combo, maxCombo);
				// Example: mark 2 on the third right answer in a row adds 2 × 3 = 6; from the 51st
				// in a row, the multiplier stays 50.
				score += quiz.mark * Math.min(combo, 50);
				level = Math.min(100, level + quiz.mark);
				// Index 2 of the compound drawables is the right-hand icon; the right option gets
				// the tick after a right answer.
				assertEquals(R.drawable.tick_question, resId(quiz.option(quiz.right).getCompoundDrawables()[2]));
			} else {
				combo = 0;
				level = Math.max(0, level - quiz.mark);
				// After a wrong answer, the right option shows the arrow and the chosen one the
				// cross.
				assertEquals(R.drawable.correct_arrow, resId(quiz.option(quiz.right).getCompoundDrawables()[2]));
				assertEquals(R.drawable.cross, resId(quiz.option(quiz.chosen).getCompoundDrawables()[2]));
			}
			ImageView comboImage = (ImageView) play.findViewById(R.id.imageView1);
			// The combo image is shown only from two right answers in a row.
			assertEquals(combo >= 2, comboImage.getVisibility() == View.VISIBLE);
			if (combo >= 2) {
				// The expected background is looked up by name: "a" + combo + "combo", or
				// "a50upcombo" above 50.
				assertEquals(play.getResources().getIdentifier(combo > 50 ? "a50upcombo" : "a" + combo + "combo",
						"drawable", play.getPackageName()), resId(comboImage.getBackground()));
			}
			assertEquals(String.valueOf(score), App.text(play, R.id.ScoreTextView));
			quiz.next();
		}
		// After the last Next, the question view holds the summary, built from the totals tracked
		// above.
		assertEquals("Test completed! Save record?\nScores: " + score + "\nMax. combo: " + maxCombo
				+ "\nCorrect: " + correct + " Incorrect: " + (questions - correct), quiz.question());
		assertTrue(App.shown(play, R.id.resultYESbutton) && App.shown(play, R.id.resultNObutton));
		return score;
	}

	@Test
	public void helpPageOpensAndItsBackButtonAndBackKeyReturnToTheModes() {
		App.click(play, R.id.helpButton);
		// Help is child 2; both its back button and the Back key return to child 0.
		assertEquals(2, shownChild());
		assertTrue(App.text(play, R.id.helppage).contains("Sudden Death"));
		App.click(play, R.id.helpbackButton);
		assertEquals(0, shownChild());
		App.click(play, R.id.helpButton);
		play.onBackPressed();
		assertEquals(0, shownChild());
	}

	@Test
	public void game25ScoresMarkTimesComboAndEndsWithTheSummary() {
		App.click(play, R.id.ans25Button);
		assertEquals(1, shownChild());
		// The pattern repeats every six questions, so the combo reaches at most 3.
		playGame(25, new boolean[] {true, true, true, false, true, false});
	}

	@Test
	public void suddenDeathEndsAtTheFirstNextAfterAWrongAnswer() {
		App.click(play, R.id.survivalButton);
		for (int n = 0; n < 3; n++) {
			quiz.answer(true);
			quiz.next();
			// In sudden death, Next stays available while every answer is right.
			assertTrue(App.shown(play, R.id.button1));
		}
		quiz.answer(false);
		// The first Next after a wrong answer ends the game with 3 correct and 1 incorrect.
		quiz.next();
		assertTrue(quiz.question().startsWith("Test completed! Save record?\n"));
		assertTrue(quiz.question().endsWith("\nCorrect: 3 Incorrect: 1"));
		assertTrue(App.shown(play, R.id.resultYESbutton));
	}

	@Test
	public void nextLoadsTheOnlyQuestionLeftInTheLevelBand() {
		App.click(play, R.id.ans25Button);
		quiz.answer(true);
		// Uses the same band, level±25, and the same list of answered ids that the activity keeps.
		Cursor c = app.db("mydb").rawQuery("SELECT qid FROM questions WHERE difficulty BETWEEN ? AND ? AND qid NOT IN ("
				+ play.answeredQ + ")", new String[] {"" + (play.score_level - 25), "" + (play.score_level + 25)});
		c.moveToFirst();
		// moveToFirst followed by the loop's moveToNext skips the first row, so all ids in the
		// band but one are marked answered, and Next must load that one.
		while (c.moveToNext()) {
			play.answeredQ += "," + c.getString(0);
		}
		c.close();
		quiz.next();
		assertTrue(quiz.question(), quiz.question().startsWith("Q2/25. "));
	}

	@Test
	public void firstFiftyFiftyIsUsedUpAndTheSecondUnlocksAtCombo10() {
		App.click(play, R.id.ans25Button);
		int stars = quiz.stars();
		quiz.read();
		App.click(play, R.id.imageButton1);
		// Fifty-fifty leaves half the options, which equals the star count.
		assertEquals(stars, quiz.shownOptions());
		assertEquals(View.VISIBLE, quiz.option(quiz.right).getVisibility());
		int checked = ((RadioGroup) play.findViewById(R.id.RadioGroup01)).getCheckedRadioButtonId();
		// The checked option must still be visible after the tool, so a hidden option cannot be
		// submitted.
		assertEquals(View.VISIBLE, play.findViewById(checked).getVisibility());
		// The first tool is used up: not clickable, and shown with the used background, and trophy
		// B6 is set.
		assertFalse(play.findViewById(R.id.imageButton1).isClickable());
		assertEquals(R.drawable.tool5050_used, resId(play.findViewById(R.id.imageButton1).getBackground()));
		assertEquals(1, App.trophy(play, "B6"));

		// Ten right answers in a row reach combo 10, which sets B7 and unlocks the second tool;
		// the third stays locked.
		for (int n = 0; n < 10; n++) {
			assertFalse(play.findViewById(R.id.imageButton2).isClickable());
			quiz.answer(true);
			quiz.next();
		}
		assertEquals(1, App.trophy(play, "B7"));
		assertTrue(play.findViewById(R.id.imageButton2).isClickable());
		assertEquals(R.drawable.tool5050, resId(play.findViewById(R.id.imageButton2).getBackground()));
		assertFalse(play.findViewById(R.id.imageButton3).isClickable());
		App.click(play, R.id.imageButton2);
		assertEquals(quiz.stars(), quiz.shownOptions());
		assertFalse(play.findViewById(R.id.imageButton2).isClickable());
	}

	@Test
	public void tappingTheRightOptionAfterSubmitExplainsItInTheChosenTranslation() {
		((Spinner) app.tab(0, ReadActivity.class).findViewById(R.id.translation)).setSelection(1);
		// The spinner listener runs on idle; position 1 selects the meaning_ch and sentence_ch
		// columns checked below.
		App.idle();
		app.tab(1, PlayActivity.class);
		App.click(play, R.id.ans50Button);
		quiz.answer(false);
		// After submitting, tapping the right option opens its explanation instead of selecting
		// it.
		quiz.option(quiz.right).performClick();
		App.idle();
		assertTrue(App.shown(play, R.id.explanationScrollView));
		assertFalse(App.shown(play, R.id.RadioGroup01));
		SQLiteDatabase db = app.db("mydb");
		Cursor c = db.rawQuery("SELECT meaning, meaning_ch, sentence_ch FROM read WHERE ph_verb = ?",
				new String[] {quiz.phVerb});
		// The first read row of that phrasal verb supplies Meaning 1.
		c.moveToFirst();
		String explanation = App.text(play, R.id.explanationTextView);
		assertTrue(explanation.startsWith(quiz.phVerb + "\nMeaning 1: \n" + c.getString(0) + "\n意思 1: \n"
				+ c.getString(1) + "\n"));
		assertTrue(explanation.contains("例句: \n" + c.getString(2)));
		assertTrue(explanation.endsWith("[END OF PAGE]"));
		c.close();
		assertEquals(1, App.trophy(play, "B4"));
		App.click(play, R.id.explainBackButton);
		assertTrue(App.shown(play, R.id.RadioGroup01));
	}

	@Test
	public void yesStoresTheRecordAndWrongAnswersAndNoStoresNothing() {
		App.click(play, R.id.ans25Button);
		// Pattern right, wrong, right, right, wrong over 25 questions gives five rounds of 3 right
		// and 2 wrong: 15 correct, 10 incorrect, max combo 2.
		int score = playGame(25, new boolean[] {true, false, true, true, false});
		App.click(play, R.id.resultYESbutton);
		assertTrue(App.alertMessage().startsWith("Your record is saved successfully!"));
		assertEquals(0, shownChild());
		assertEquals("0", App.text(play, R.id.ScoreTextView));
		SQLiteDatabase db = app.db("recorddb");
		Cursor c = db.rawQuery("SELECT rid, score, maxcombo, correct, incorrect, mode, timestamp FROM record", null);
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(1, c.getInt(0));
		assertEquals(score, c.getInt(1));
		assertEquals(2, c.getInt(2));
		assertEquals(15, c.getInt(3));
		assertEquals(10, c.getInt(4));
		// The 25-question game is stored with mode 0.
		assertEquals(0, c.getInt(5));
		// The timestamp has the shape year-month-day hour:minute.
		assertTrue(c.getString(6).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		c.close();
		c = db.rawQuery("SELECT chosenAns, modelAns FROM record_wrongAns WHERE rid = 1", null);
		assertEquals(10, c.getCount());
		while (c.moveToNext()) {
			// Each stored wrong answer differs from the model answer.
			assertFalse(c.getString(0).equals(c.getString(1)));
		}
		c.close();

		App.click(play, R.id.survivalButton);
		quiz.answer(false);
		quiz.next();
		App.click(play, R.id.resultNObutton);
		assertEquals(0, shownChild());
		// NO leaves both tables unchanged: still one record and ten wrong answers.
		assertEquals(1, db.rawQuery("SELECT * FROM record", null).getCount());
		assertEquals(10, db.rawQuery("SELECT * FROM record_wrongAns", null).getCount());
		db.close();
	}

	@Test
	public void levelBandFollowsTheMarksWithinZeroToHundredAndScoreCapsComboAt50() {
		App.click(play, R.id.ans100Button);
		// 100 right answers push the combo past 50, which checks the cap. The level is clamped at
		// 100, so late questions must have difficulty 75.
		playGame(100, new boolean[] {true});
		for (String trophy : new String[] {"B7", "S2", "S3", "S4", "G1", "G2"}) {
			assertEquals(trophy, 1, App.trophy(play, trophy));
		}
		assertEquals(0, App.trophy(play, "B8"));
		App.click(play, R.id.resultNObutton);

		App.click(play, R.id.ans25Button);
		// All wrong drives the level to 0, so every question must have difficulty 25.
		playGame(25, new boolean[] {false});
		assertEquals(1, App.trophy(play, "B9"));
		assertEquals(0, App.trophy(play, "B10"));
	}

	private MatrixCursor question(String modelans, int difficulty) {
		MatrixCursor c = new MatrixCursor(new String[] {"qid", "question", "ansA", "ansB", "ansC", "ansD",
				"ansE", "ansF", "modelans", "score", "difficulty", "ph_verb"});
		// Mark 2 and lower-case option texts, so the shown text tells where each answer went.
		c.addRow(new Object[] {1, "q", "a", "b", "c", "d", "e", "f", modelans, 2, difficulty, "give up"});
		c.moveToFirst();
		return c;
	}

	private String display(MatrixCursor c, int difficulty) {
		// DisplayQuestion returns the letter of the option that now holds the right answer.
		return play.DisplayQuestion((TextView) play.findViewById(R.id.PlayTextView), 1, c, quiz.option(0),
				quiz.option(1), quiz.option(2), quiz.option(3), quiz.option(4), quiz.option(5), difficulty,
				(ImageView) play.findViewById(R.id.starimageView1), (ImageView) play.findViewById(R.id.starimageView2),
				(ImageView) play.findViewById(R.id.starimageView3));
	}

	@Test
	public void answerLetterIsMovedOntoTheOptionsShownForDifficulty25And50() {
		// Rows are difficulty, model letter, expected shown letter. At 25 only A and B show, so C
		// and D move to A and E and F to B. At 50, E moves to C and F to D. At 75 all six show and
		// letters stay.
		String[][] cases = {{"25", "A", "A"}, {"25", "C", "A"}, {"25", "D", "A"}, {"25", "E", "B"},
				{"25", "F", "B"}, {"50", "B", "B"}, {"50", "E", "C"}, {"50", "F", "D"}, {"75", "F", "F"}};
		for (String[] t : cases) {
			int difficulty = Integer.parseInt(t[0]);
			String shown = display(question(t[1], difficulty), difficulty);
			assertEquals(t[2], shown);
			int index = "ABCDEF".indexOf(shown);
			// Option texts read "<letter>. <text>", which is why three characters are stripped
			// when matching.
			assertEquals(shown + ". " + t[1].toLowerCase(), quiz.option(index).getText().toString());
			// 25 shows 2 options, 50 shows 4, 75 shows 6.
			assertEquals(difficulty / 25 * 2, quiz.shownOptions());
			assertEquals(difficulty, play.difficulty);
			assertEquals(2, play.mark);
		}
	}

	@Test
	public void fiftyFiftyHidesOneTwoOrThreeWrongOptionsAndChecksAShownOne() {
		App.click(play, R.id.ans25Button);
		RadioGroup group = (RadioGroup) play.findViewById(R.id.RadioGroup01);
		for (int difficulty = 25; difficulty <= 75; difficulty += 25) {
			// Places the answer on each visible position in turn.
			for (int answer = 0; answer < difficulty / 25 * 2; answer++) {
				String letter = "ABCDEF".substring(answer, answer + 1);
				play.modelAns = display(question(letter, difficulty), difficulty);
				// Checks the first option before the tool, so the tool has to move the check if it
				// hides that option.
				group.check(R.id.RadioButton01);
				play.tool5050(group, play.modelAns, difficulty, quiz.option(0), quiz.option(1), quiz.option(2),
						quiz.option(3), quiz.option(4), quiz.option(5));
				// The tool hides 1, 2 or 3 wrong options, leaving 1, 2 or 3.
				assertEquals(difficulty / 25, quiz.shownOptions());
				assertEquals(View.VISIBLE, quiz.option(answer).getVisibility());
				assertEquals(View.VISIBLE, play.findViewById(group.getCheckedRadioButtonId()).getVisibility());
			}
		}
	}

	@Test
	public void suddenDeathRunsTo1000RightAnswersWithGoldTrophies3And4() {
		App.click(play, R.id.survivalButton);
		for (int n = 1; n <= 1000; n++) {
			quiz.answer(true);
			// G3 is set from the 500th right answer and not before.
			assertEquals(n >= 500 ? 1 : 0, App.trophy(play, "G3"));
			quiz.next();
		}
		// Sudden death ends after 1000 right answers, and G4 is then set.
		assertTrue(quiz.question().endsWith("\nCorrect: 1000 Incorrect: 0"));
		assertEquals(1, App.trophy(play, "G4"));
	}
}
