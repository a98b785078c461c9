/*
 * Copies three views found by id in a root view into the refresh layout, list and count fields of
 * an ExaminerStudentTaskListFragmentTwo, and nulls those fields again on unbind.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class ExaminerStudentTaskListFragmentTwo_ViewBinding implements Unbinder {
  private ExaminerStudentTaskListFragmentTwo target;

  public ExaminerStudentTaskListFragmentTwo_ViewBinding(
      ExaminerStudentTaskListFragmentTwo target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, with the field name in the
    // message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.efhd_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.efhd_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mtvCount = Utils.findRequiredViewAsType(source, R.id.efhd_tv_count, "field 'mtvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    ExaminerStudentTaskListFragmentTwo target = this.target;
    // Unbinding twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerview = null;
    target.mtvCount = null;
  }
}
