/*
 * Fills MyCourseListActivity's tab strip and pager fields from a root view and clears both on
 * unbind.
 */
package cz.briterex.cefa.courseware;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class MyCourseListActivity_ViewBinding implements Unbinder {
  private MyCourseListActivity target;

  public MyCourseListActivity_ViewBinding(MyCourseListActivity target) {
    // The single-argument form uses the window's decor view as the root, so views are looked up in
    // the activity's whole hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public MyCourseListActivity_ViewBinding(MyCourseListActivity target, View source) {
    this.target = target;

    // Fails at once if the id is absent or the view is not a TabLayout.
    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.amcl_tablayout, "field 'mtabLayout'", TabLayout.class);
    target.mvp = Utils.findRequiredViewAsType(source, R.id.amcl_vp, "field 'mvp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyCourseListActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabLayout = null;
    target.mvp = null;
  }
}
