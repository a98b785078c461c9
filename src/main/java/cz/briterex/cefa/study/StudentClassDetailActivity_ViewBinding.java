/*
 * Looks up three views of StudentClassDetailActivity (the list, its refresh layout and the class
 * info layout) by id and assigns them to the activity's fields. unbind nulls those fields again
 * and can succeed only once.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.view.LayoutClass;
import cz.briterex.cefa.R;

/** @noinspection ConstantConditions*/
public class StudentClassDetailActivity_ViewBinding implements Unbinder {
  private StudentClassDetailActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set before this runs.
   */
  public StudentClassDetailActivity_ViewBinding(StudentClassDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Butterknife's findRequiredViewAsType puts the quoted field name in its exception if an id is
   * missing or has the wrong view type.
   */
  public StudentClassDetailActivity_ViewBinding(StudentClassDetailActivity target, View source) {
    this.target = target;

    target.mrvList = Utils.findRequiredViewAsType(source, R.id.ascd_recyclerview, "field 'mrvList'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.ascd_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mLayoutClassInfo = Utils.findRequiredViewAsType(source, R.id.ascd_layout_classinfo, "field 'mLayoutClassInfo'", LayoutClass.class);
  }

  @Override
  public void unbind() {
    StudentClassDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the check above and
    // throws instead of silently running again.
    this.target = null;

    target.mrvList = null;
    target.mLayoutRefresh = null;
    target.mLayoutClassInfo = null;
  }
}
