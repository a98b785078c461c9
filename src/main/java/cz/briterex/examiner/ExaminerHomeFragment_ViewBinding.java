/*
 * Connects ExaminerHomeFragment's RecyclerView and SmartRefreshLayout fields to views in its
 * inflated layout by id, and nulls both again in unbind. A missing or mistyped view fails at bind
 * time with the field named, and calling unbind a second time throws.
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

public class ExaminerHomeFragment_ViewBinding implements Unbinder {
  private ExaminerHomeFragment target;

  @UiThread
  public ExaminerHomeFragment_ViewBinding(ExaminerHomeFragment target, View source) {
    this.target = target;

    target.mrecyclerview = Utils.findRequiredViewAsType(source, R.id.efh_recyclerview, "field 'mrecyclerview'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.efh_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerHomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrecyclerview = null;
    target.mLayoutRefresh = null;
  }
}
