package tc.engsoft.QA2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/** The Quiz tab as a player uses it: reads the question on screen and answers from it. */
final class Quiz {
	final PlayActivity play;
	private final SQLiteDatabase mydb;
	/** The mark, the right option's index and the phrasal verb of the question on screen. */
	int mark;
	int right;
	String phVerb;
	int chosen;

	Quiz(App app) {
		play = app.tab(1, PlayActivity.class);
		mydb = app.db("mydb");
	}

	RadioButton option(int i) {
		return (RadioButton) ((RadioGroup) play.findViewById(R.id.RadioGroup01)).getChildAt(i);
	}

	int shownOptions() {
		int shown = 0;
		for (int i = 0; i < 6; i++) {
			shown += option(i).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return shown;
	}

	int stars() {
		int stars = 0;
		for (int id : new int[] {R.id.starimageView1, R.id.starimageView2, R.id.starimageView3}) {
			stars += App.shown(play, id) ? 1 : 0;
		}
		return stars;
	}

	/** Finds the question on screen in mydb by its text and shown options. */
	void read() {
		String screen = App.text(play, R.id.PlayTextView);
		Cursor c = mydb.rawQuery("SELECT ansA, ansB, ansC, ansD, ansE, ansF, modelans, score, ph_verb"
				+ " FROM questions WHERE question = ?", new String[] {screen.substring(screen.indexOf(". ") + 2)});
		while (c.moveToNext()) {
			String rightText = c.getString("ABCDEF".indexOf(c.getString(6)));
			for (int i = 0; i < 6; i++) {
				if (option(i).getVisibility() == View.VISIBLE
						&& option(i).getText().toString().substring(3).equals(rightText)) {
					mark = c.getInt(7);
					right = i;
					phVerb = c.getString(8);
					c.close();
					return;
				}
			}
		}
		c.close();
		throw new AssertionError("the right answer is not shown: " + screen);
	}

	/** Picks the right option, or a shown wrong one, and presses Submit. */
	void answer(boolean rightAnswer) {
		read();
		int pick = right;
		for (int i = 0; !rightAnswer && (pick == right || option(pick).getVisibility() != View.VISIBLE); i++) {
			pick = i;
		}
		chosen = pick;
		option(pick).performClick();
		App.click(play, R.id.button1);
	}

	/** Presses Next once. */
	void next() {
		App.click(play, R.id.button1);
	}

	String question() {
		return App.text(play, R.id.PlayTextView);
	}
}
