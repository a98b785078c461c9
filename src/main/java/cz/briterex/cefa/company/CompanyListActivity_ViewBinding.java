/*
 * Binds the activity's ViewPager and TabLayout fields from its layout and clears them on unbind.
 * The one-argument constructor searches from the window's decor view. The two-argument one
 * searches from any given root. A second unbind throws.
 */
package cz.briterex.cefa.company;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class CompanyListActivity_ViewBinding implements Unbinder {
    private CompanyListActivity target;

    public CompanyListActivity_ViewBinding(CompanyListActivity target) {
        // The decor view is the root of the whole window, so both ids are found wherever they sit
        // in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    public CompanyListActivity_ViewBinding(CompanyListActivity target, View source) {
        this.target = target;

        target.mvp = Utils.findRequiredViewAsType(source, R.id.acoml_vp, "field 'mvp'", ViewPager.class);
        target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.acoml_tablayout, "field 'mtabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
        CompanyListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mvp = null;
        target.mtabLayout = null;
    }
}
