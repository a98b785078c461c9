/*
 * Binds MainActivity's fields. The constructor looks up the pager and the tab bar in the source
 * view, failing if either id is missing or has the wrong type, and loads the five tab titles from
 * resources. unbind clears the two view fields and throws if called a second time.
 */
package cz.briterex.cefa;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target) {
        // Without an explicit source view, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.am_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
        target.mTabbar = Utils.findRequiredViewAsType(source, R.id.am_tabbar, "field 'mTabbar'", AlphaTabsIndicator.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        target.mainTabHome = res.getString(R.string.main_tab_home);
        target.mainTabCourse = res.getString(R.string.main_tab_course);
        target.mainTabMeiyu = res.getString(R.string.main_tab_meiyu);
        target.mainTabStudy = res.getString(R.string.main_tab_study);
        target.mainTabMine = res.getString(R.string.main_tab_mine);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before clearing the views makes a second unbind reach the exception
        // above; the title strings are left as they are.
        this.target = null;

        target.mViewPager = null;
        target.mTabbar = null;
    }
}
