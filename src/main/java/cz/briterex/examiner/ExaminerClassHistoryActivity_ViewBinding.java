/*
 * Binds ExaminerClassHistoryActivity's two @BindView fields to their views through ButterKnife's
 * Unbinder and clears them again on unbind.
 */
package cz.briterex.examiner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public final class ExaminerClassHistoryActivity_ViewBinding implements Unbinder {
  private ExaminerClassHistoryActivity target;

  @UiThread
  public ExaminerClassHistoryActivity_ViewBinding(ExaminerClassHistoryActivity target) {
    // With no source view given, lookups run against the window's decor view, so the activity's
    // content must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerClassHistoryActivity_ViewBinding(ExaminerClassHistoryActivity target,
      View source) {
    this.target = target;

    target.mrvOrderList = Utils.findRequiredViewAsType(source, R.id.each_recyclerview, "field 'mrvOrderList'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.each_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerClassHistoryActivity target = this.target;
    // Clearing target before nulling the fields makes a second unbind throw instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvOrderList = null;
    target.mLayoutRefresh = null;
  }
}
