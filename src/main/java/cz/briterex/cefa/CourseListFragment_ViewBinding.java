/*
 * Binds CourseListFragment's views by id. The constructor finds the course RecyclerView and the
 * SmartRefreshLayout in the given root view and stores them in the fragment's fields. unbind nulls
 * those fields and the target, so a second unbind throws IllegalStateException.
 */
package cz.briterex.cefa;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CourseListFragment_ViewBinding implements Unbinder {
  private CourseListFragment target;

  public CourseListFragment_ViewBinding(CourseListFragment target, View source) {
    this.target = target;

    target.mviewCourseList = Utils.findRequiredViewAsType(source, R.id.fcl_courselist, "field 'mviewCourseList'", RecyclerView.class);
    target.mviewLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fcl_refreshLayout, "field 'mviewLayoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mviewCourseList = null;
    target.mviewLayoutRefresh = null;
  }
}
