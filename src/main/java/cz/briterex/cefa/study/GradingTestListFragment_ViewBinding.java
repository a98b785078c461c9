/*
 * Connects GradingTestListFragment's three view fields to its layout: the constructor looks each
 * view up by id in source and casts it, failing if a view is missing or of another type, and
 * unbind later clears those fields.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.cefa.R;

public class GradingTestListFragment_ViewBinding implements Unbinder {
  private GradingTestListFragment target;

  public GradingTestListFragment_ViewBinding(GradingTestListFragment target, View source) {
    this.target = target;

    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fgt_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fgt_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mlayoutNull = Utils.findRequiredViewAsType(source, R.id.fgt_layoutnull, "field 'mlayoutNull'", LayoutSignUpNull.class);
  }

  @Override
  public void unbind() {
    GradingTestListFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRefresh = null;
    target.mRecyclerView = null;
    target.mlayoutNull = null;
  }
}
