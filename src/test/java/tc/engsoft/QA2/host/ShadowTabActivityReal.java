package tc.engsoft.QA2.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host set-up, standing in for a device: Robolectric's own TabActivity shadow hands out a
 * TabHost of its own. This shadow implements nothing, so the real TabActivity runs.
 */
@Implements(TabActivity.class)
public class ShadowTabActivityReal extends ShadowActivity {
}
