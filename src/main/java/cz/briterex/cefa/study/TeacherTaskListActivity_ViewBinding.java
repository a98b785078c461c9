/*
 * Binds the activity's ViewPager and TabLayout fields to their views by id, and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as the root for the lookup.
 * findRequiredViewAsType fails when no view has that id or the view has another type.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class TeacherTaskListActivity_ViewBinding implements Unbinder {
  private TeacherTaskListActivity target;

  public TeacherTaskListActivity_ViewBinding(TeacherTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherTaskListActivity_ViewBinding(TeacherTaskListActivity target, View source) {
    this.target = target;

    target.mvp = Utils.findRequiredViewAsType(source, R.id.attl_vp, "field 'mvp'", ViewPager.class);
    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.attl_tablayout, "field 'mtabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TeacherTaskListActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvp = null;
    target.mtabLayout = null;
  }
}
