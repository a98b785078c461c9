/*
 * Binds the refresh layout, the list and the empty-state view of the performance list screen from
 * the given source view into the fragment's fields. unbind nulls them again and may be called only
 * once; a second call throws because target is cleared first.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.view.LayoutSignUpNull;
import cz.briterex.cefa.R;

public class PerformanceListFragment_ViewBinding implements Unbinder {
  private PerformanceListFragment target;

  @UiThread
  public PerformanceListFragment_ViewBinding(PerformanceListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the source or the view has
    // another type.
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fp_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fp_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mlayoutNull = Utils.findRequiredViewAsType(source, R.id.fp_layoutnull, "field 'mlayoutNull'", LayoutSignUpNull.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerformanceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRefresh = null;
    target.mRecyclerView = null;
    target.mlayoutNull = null;
  }
}
