/*
 * Checks the main activity's start-up. The first test covers the database copies, the link and app
 * images that launch view intents, and the START button revealing five tabs whose look follows the
 * selection. The second checks that mydb is replaced on every start, while recorddb keeps its rows
 * once present.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startCopiesDatabasesAndStartButtonShowsFiveTabs() {
		QA2Activity app = Robolectric.buildActivity(QA2Activity.class).setup().get();
		// Flag 0 is SQLiteDatabase.OPEN_READWRITE, which does not create the file, so opening
		// fails if the copy was not made.
		SQLiteDatabase mydb = SQLiteDatabase.openDatabase(app.getDatabasePath("mydb").getPath(), null, 0);
		assertTrue(mydb.rawQuery("SELECT * FROM read", null).getCount() > 0);
		mydb.close();
		assertTrue(app.getDatabasePath("recorddb").exists());

		TextView bottom = (TextView) app.findViewById(R.id.main_bottomtextView);
		URLSpan[] links = ((Spanned) bottom.getText()).getSpans(0, bottom.length(), URLSpan.class);
		links[0].onClick(bottom);
		// getNextStartedActivity removes the intent it returns, so each later check sees only the
		// activity started by the following click.
		assertEquals(Intent.ACTION_VIEW, shadowOf((Activity) app).getNextStartedActivity().getAction());
		app.findViewById(R.id.qaLiteimage).performClick();
		assertTrue(shadowOf((Activity) app).getNextStartedActivity().getDataString().endsWith("id=tc.engsoft.QA_lite"));
		app.findViewById(R.id.engclockLiteimage).performClick();
		assertTrue(shadowOf((Activity) app).getNextStartedActivity().getDataString().endsWith("id=tc.engsoft.engclock_lite"));

		app.findViewById(R.id.Button_START).performClick();
		assertEquals(View.GONE, app.findViewById(R.id.Button_START).getVisibility());
		assertEquals(View.GONE, app.findViewById(R.id.mainImageView).getVisibility());
		assertEquals(View.VISIBLE, app.findViewById(android.R.id.tabcontent).getVisibility());
		TabWidget tabs = app.getTabWidget();
		String[] labels = {"Read", "Quiz", "Record", "Search", "More"};
		Class<?>[] activities = {ReadActivity.class, PlayActivity.class, RecordActivity.class,
				SearchActivity.class, MoreActivity.class};
		assertEquals(5, tabs.getTabCount());
		for (int i = 0; i < 5; i++) {
			tabs.getChildTabViewAt(i).performClick();
			// Tab index i maps to the local activity id "tab" + (i + 1), so for i = 3 the id is
			// tab4, which is expected to hold a SearchActivity.
			assertTrue(activities[i].isInstance(app.getLocalActivityManager().getActivity("tab" + (i + 1))));
			// After each click all five tabs are checked. Only the selected one has the tabback
			// background and #767676 text, and the rest have a black ColorDrawable with white
			// text.
			for (int j = 0; j < 5; j++) {
				View tab = tabs.getChildTabViewAt(j);
				TextView title = (TextView) tab.findViewById(android.R.id.title);
				assertEquals(labels[j], title.getText().toString());
				if (i == j) {
					assertEquals(R.drawable.tabback, shadowOf(tab.getBackground()).getCreatedFromResId());
					assertEquals(Color.parseColor("#767676"), title.getCurrentTextColor());
				} else {
					assertEquals(Color.BLACK, ((ColorDrawable) tab.getBackground()).getColor());
					assertEquals(Color.WHITE, title.getCurrentTextColor());
				}
			}
		}
	}

	@Test
	public void mydbIsCopiedOnEveryStartAndRecorddbOnlyWhenMissing() {
		QA2Activity app = Robolectric.buildActivity(QA2Activity.class).setup().get();
		SQLiteDatabase mydb = SQLiteDatabase.openDatabase(app.getDatabasePath("mydb").getPath(), null, 0);
		// The read table is emptied and one bookmark is added, so the second start below shows
		// which file gets copied over.
		mydb.execSQL("DELETE FROM read");
		mydb.close();
		SQLiteDatabase recorddb = SQLiteDatabase.openDatabase(app.getDatabasePath("recorddb").getPath(), null, 0);
		recorddb.execSQL("INSERT INTO bookmark (bk_verb) VALUES (?)", new Object[] {"give"});
		recorddb.close();

		Robolectric.buildActivity(QA2Activity.class).setup();
		mydb = SQLiteDatabase.openDatabase(app.getDatabasePath("mydb").getPath(), null, 0);
		// Rows are back after the second start, so mydb was copied again over the emptied file.
		assertTrue(mydb.rawQuery("SELECT * FROM read", null).getCount() > 0);
		mydb.close();
		recorddb = SQLiteDatabase.openDatabase(app.getDatabasePath("recorddb").getPath(), null, 0);
		// Exactly one row means the bookmark added above survived, and the copied recorddb held no
		// bookmarks of its own.
		assertEquals(1, recorddb.rawQuery("SELECT * FROM bookmark", null).getCount());
		recorddb.close();
	}
}
