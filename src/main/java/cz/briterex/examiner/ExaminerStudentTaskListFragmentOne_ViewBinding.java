/*
 * Copies three views found by id in a root view into the refresh layout, list and count fields of
 * an ExaminerStudentTaskListFragmentOne, and nulls those fields again on unbind.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class ExaminerStudentTaskListFragmentOne_ViewBinding implements Unbinder {
  private ExaminerStudentTaskListFragmentOne target;

  public ExaminerStudentTaskListFragmentOne_ViewBinding(
      ExaminerStudentTaskListFragmentOne target, View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type, and the message
    // names the field.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.efhd_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.efhd_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mtvCount = Utils.findRequiredViewAsType(source, R.id.efhd_tv_count, "field 'mtvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ExaminerStudentTaskListFragmentOne target = this.target;
    // A second unbind finds target already null and throws, so a binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerview = null;
    target.mtvCount = null;
  }
}
