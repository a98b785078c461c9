/*
 * Finds the list fragment's refresh layout, recycler view and empty-state view under the
 * fragment's root view and assigns them to its fields. unbind clears them again.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.cefa.R;

public class CombineListFragment_ViewBinding implements Unbinder {
  private CombineListFragment target;

  /**
   * Each lookup throws an exception naming the field if its id is missing under source.
   */
  public CombineListFragment_ViewBinding(CombineListFragment target, View source) {
    this.target = target;

    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fcl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fcl_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mlayoutNull = Utils.findRequiredViewAsType(source, R.id.fcl_layoutnull, "field 'mlayoutNull'", LayoutSignUpNull.class);
  }

  @Override
  public void unbind() {
    CombineListFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled first, so a second unbind call hits the exception above.
    this.target = null;

    target.mLayoutRefresh = null;
    target.mRecyclerView = null;
    target.mlayoutNull = null;
  }
}
