package tc.engsoft.QA2.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host set-up, standing in for a device: Robolectric's own TabHost shadow never puts tab
 * indicators into the TabWidget. This shadow implements nothing, so the real TabHost runs.
 */
@Implements(TabHost.class)
public class ShadowTabHostReal extends ShadowViewGroup {
}
