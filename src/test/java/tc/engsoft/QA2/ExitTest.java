/*
 * Visits the five tabs in order, presses Back at each tab's top level, and checks the exit
 * confirmation. Answering No must leave the tab running. After that, Yes on the Record tab must
 * finish it. answerAlert clicks the latest AlertDialog, so each press of Back has to show a new
 * dialog first.
 */
package tc.engsoft.QA2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

	@Test
	public void backAtEachTabsTopAsksToExitNoStaysAndYesFinishes() {
		App app = new App();
		Class<?>[] tabs = {ReadActivity.class, PlayActivity.class, RecordActivity.class, SearchActivity.class,
				MoreActivity.class};
		for (int i = 0; i < tabs.length; i++) {
			// asSubclass turns the Class<?> into the Class<? extends Activity> that tab() needs.
			Activity tab = app.tab(i, tabs[i].asSubclass(Activity.class));
			tab.onBackPressed();
			assertEquals("Are you sure you want to exit?", App.alertMessage());
			App.answerAlert(App.NO);
			// No only closes the dialog and does not finish the tab.
			assertFalse(tab.isFinishing());
		}
		// Yes is checked on Record only, as finishing ends the run.
		Activity record = app.tab(2, RecordActivity.class);
		record.onBackPressed();
		App.answerAlert(App.YES);
		assertTrue(record.isFinishing());
	}
}
