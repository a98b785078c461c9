package cz.briterex.cefa;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * For tests only: lets Android's own TabHost run. Robolectric's default TabHost shadow adds each
 * tab's indicator to the TabHost itself and looks for the TabWidget only in a TabActivity, so a
 * FragmentTabHost inside a fragment finds no tab views. Use with
 * {@code @Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})}.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** Android's own TabSpec, so the indicator it is given reaches the real TabHost. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
