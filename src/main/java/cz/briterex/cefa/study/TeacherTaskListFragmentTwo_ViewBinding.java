/*
 * Fills the fragment's three bound view fields from the inflated root view, and fails with the
 * quoted field name if an id is missing or has the wrong type. unbind sets those fields back to
 * null.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class TeacherTaskListFragmentTwo_ViewBinding implements Unbinder {
  private TeacherTaskListFragmentTwo target;

  public TeacherTaskListFragmentTwo_ViewBinding(TeacherTaskListFragmentTwo target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.efhd_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.efhd_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mtvCount = Utils.findRequiredViewAsType(source, R.id.efhd_tv_count, "field 'mtvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherTaskListFragmentTwo target = this.target;
    // The target is cleared before the fields are reset, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerview = null;
    target.mtvCount = null;
  }
}
