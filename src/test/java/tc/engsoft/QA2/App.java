/*
 * Drives the app through Robolectric the way a user would. The constructor builds and sets up
 * QA2Activity, clicks START and drains the main looper. After that, tab() switches tabs and
 * fetches the hosted activity by its local id. The static helpers read list rows, type, click,
 * press Enter, read and answer the latest dialog, and read trophy flags; each helper that triggers
 * UI work ends with idle(), so queued main-looper tasks run before the caller asserts. db() opens
 * the app's own SQLite files by name, so callers can check what the app wrote.
 */
package tc.engsoft.QA2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app as a user reaches it: QA2Activity started, START pressed, tabs picked. */
final class App {
	/**
	 * The root activity hosting the tabs; its LocalActivityManager owns each tab's running
	 * activity.
	 */
	final QA2Activity main;

	App() {
		// setup() runs create, start and resume, so the START button exists and can be clicked.
		main = Robolectric.buildActivity(QA2Activity.class).setup().get();
		main.findViewById(R.id.Button_START).performClick();
		// Runs the work posted by START so the tab host is ready before any tab() call.
		idle();
	}

	/** Taps tab i (0 Read .. 4 More) and returns its running activity. */
	<T extends Activity> T tab(int i, Class<T> type) {
		main.getTabWidget().getChildTabViewAt(i).performClick();
		idle();
		// Tab indices are zero-based but the local activity ids start at "tab1", so tab 2 (Record)
		// is looked up as "tab3"; cast throws ClassCastException if the activity found is of
		// another type.
		return type.cast(main.getLocalActivityManager().getActivity("tab" + (i + 1)));
	}

	SQLiteDatabase db(String name) {
		// Flags 0 opens read-write; the caller owns the returned handle and should close it.
		return SQLiteDatabase.openDatabase(main.getDatabasePath(name).getPath(), null, 0);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> items(ListView list) {
		List<String> items = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// A list with no adapter yields an empty list instead of failing; each row is represented
		// by the string form of its item.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	/** Taps the row button that shows text (the rows of Read and of the bookmarks). */
	static void tapButtonRow(ListView list, String text) {
		int position = items(list).indexOf(text);
		// Builds a fresh row view for that position, and its button is then searched for by exact
		// text among the row's touchable views.
		View row = list.getAdapter().getView(position, null, list);
		for (View v : row.getTouchables()) {
			if (v instanceof Button && ((Button) v).getText().toString().equals(text)) {
				v.performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no button row " + text);
	}

	/** Taps a plain list row (ListActivity rows). */
	static void tapRow(ListView list, String text) {
		int position = items(list).indexOf(text);
		if (position < 0) {
			throw new AssertionError("no row " + text + " in " + items(list));
		}
		// The position is passed as the row id too; this is what a ListActivity's item click
		// handler receives.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	static void type(Activity activity, int editId, String text) {
		((EditText) activity.findViewById(editId)).setText(text);
	}

	static void pressEnter(Activity activity, int editId) {
		// Only ACTION_DOWN is dispatched, so the edit text's key listener must react to the down
		// event.
		activity.findViewById(editId).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		idle();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static String alertMessage() {
		// Reads the most recently shown AlertDialog, so the caller must have just triggered one.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	static void answerAlert(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	static String trophyText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(R.id.TrophyTextView)).getText().toString();
	}

	static int trophy(Activity activity, String code) {
		// Trophy flags are ints in the "TROPHIES" preferences; 0 means not earned, which is also
		// the result for a code never written.
		return activity.getSharedPreferences("TROPHIES", 0).getInt(code, 0);
	}

	static final int YES = AlertDialog.BUTTON_POSITIVE;
	static final int NO = AlertDialog.BUTTON_NEGATIVE;
}
