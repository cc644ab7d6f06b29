package tc.engsoft.QA2.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host set-up, standing in for the device's activity manager: the real LocalActivityManager
 * starts a tab's activity through ActivityThread.startActivityNow, which Robolectric cannot run.
 * As on a device, this creates the intent's activity once per id, resumes the tab being shown
 * and pauses the one it replaces, and hands back the window whose decor view the TabHost shows.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
	private final Map<String, ActivityController<? extends Activity>> activities =
			new HashMap<String, ActivityController<? extends Activity>>();
	private ActivityController<? extends Activity> resumed;

	@Implementation
	protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
		ActivityController<? extends Activity> activity = activities.get(id);
		if (activity == null) {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			activity = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
			activities.put(id, activity);
		}
		if (activity != resumed) {
			if (resumed != null) {
				resumed.pause();
			}
			activity.resume();
			resumed = activity;
		}
		return activity.get().getWindow();
	}

	@Implementation
	protected Activity getActivity(String id) {
		ActivityController<? extends Activity> activity = activities.get(id);
		return activity == null ? null : activity.get();
	}
}
