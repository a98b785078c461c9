/*
 * Binds the activity's RecyclerView and refresh layout fields to their views by id, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the root for
 * the lookup. findRequiredViewAsType fails when no view has that id or the view has another type.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class StudentTaskListActivity_ViewBinding implements Unbinder {
  private StudentTaskListActivity target;

  public StudentTaskListActivity_ViewBinding(StudentTaskListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StudentTaskListActivity_ViewBinding(StudentTaskListActivity target, View source) {
    this.target = target;

    target.mrvList = Utils.findRequiredViewAsType(source, R.id.astl_recyclerview, "field 'mrvList'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.astl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    StudentTaskListActivity target = this.target;
    // A second unbind call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvList = null;
    target.mLayoutRefresh = null;
  }
}
