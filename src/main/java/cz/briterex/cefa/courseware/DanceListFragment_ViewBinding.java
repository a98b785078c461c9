/*
 * Fills DanceListFragment's tab strip and pager fields from a given root view and clears them
 * again on unbind.
 */
package cz.briterex.cefa.courseware;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class DanceListFragment_ViewBinding implements Unbinder {
  private DanceListFragment target;

  public DanceListFragment_ViewBinding(DanceListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at once if the id is missing from the layout or has another
    // view type.
    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.fdl_tablayout, "field 'mtabLayout'", TabLayout.class);
    target.mvp = Utils.findRequiredViewAsType(source, R.id.fdl_vp, "field 'mvp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DanceListFragment target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabLayout = null;
    target.mvp = null;
  }
}
