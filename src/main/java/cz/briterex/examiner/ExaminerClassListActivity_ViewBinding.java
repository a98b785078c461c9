/*
 * Connects ExaminerClassListActivity's recycler and refresh layout fields to their views through
 * ButterKnife and releases them on unbind.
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

public class ExaminerClassListActivity_ViewBinding implements Unbinder {
  private ExaminerClassListActivity target;

  @UiThread
  public ExaminerClassListActivity_ViewBinding(ExaminerClassListActivity target) {
    // Without an explicit source view, lookups search the window's decor view, which holds the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerClassListActivity_ViewBinding(ExaminerClassListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is missing from the layout or the view
    // has another type, instead of leaving the field null.
    target.mrvOrderList = Utils.findRequiredViewAsType(source, R.id.eacl_recyclerview, "field 'mrvOrderList'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.eacl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerClassListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvOrderList = null;
    target.mLayoutRefresh = null;
  }
}
