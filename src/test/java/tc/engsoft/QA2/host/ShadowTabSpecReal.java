package tc.engsoft.QA2.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/**
 * Host set-up, standing in for a device: Robolectric's own TabSpec shadow keeps the indicator
 * and content to itself. This shadow implements nothing, so the real TabHost.TabSpec runs.
 */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecReal {
}
