/*
 * Assigns the fragment's refresh layout, list and count label by id from a root view, failing if
 * any required view is missing or has the wrong type; unbind nulls those same fields and forgets
 * the fragment.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class TeacherTaskListFragmentOne_ViewBinding implements Unbinder {
  private TeacherTaskListFragmentOne target;

  @UiThread
  public TeacherTaskListFragmentOne_ViewBinding(TeacherTaskListFragmentOne target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.efhd_refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.efhd_recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mtvCount = Utils.findRequiredViewAsType(source, R.id.efhd_tv_count, "field 'mtvCount'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherTaskListFragmentOne target = this.target;
    // A second unbind throws because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerview = null;
    target.mtvCount = null;
  }
}
