/*
 * ButterKnife-style binder that looks up the three views by ID in the source view and assigns them
 * into the fragment's fields. unbind later sets those fields back to null.
 */
package cz.briterex.cefa.study;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.base.view.LayoutClassNull;
import cz.briterex.cefa.R;

public class TeacherTrainFragment_ViewBinding implements Unbinder {
  private TeacherTrainFragment target;

  public TeacherTrainFragment_ViewBinding(TeacherTrainFragment target, View source) {
    this.target = target;

    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.att_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.att_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mlayoutNull = Utils.findRequiredViewAsType(source, R.id.att_layoutnull, "field 'mlayoutNull'", LayoutClassNull.class);
  }

  @Override
  public void unbind() {
    TeacherTrainFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRefresh = null;
    target.mRecyclerView = null;
    target.mlayoutNull = null;
  }
}
