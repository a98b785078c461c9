/*
 * Connects the three view fields of TeacherListActivity to the views with matching ids, and nulls
 * them again on unbind.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import cz.briterex.cefa.R;

public class TeacherListActivity_ViewBinding implements Unbinder {
  private TeacherListActivity target;

  /**
   * Looks the views up under the window's decor view, so the activity's layout must already be in
   * the window when this runs.
   */
  public TeacherListActivity_ViewBinding(TeacherListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TeacherListActivity_ViewBinding(TeacherListActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id, or a view of another type, fails with an error naming
    // the field.
    target.mrvOrderList = Utils.findRequiredViewAsType(source, R.id.eatl_recyclerview, "field 'mrvOrderList'", RecyclerView.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.eatl_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mbtnGo = Utils.findRequiredViewAsType(source, R.id.atl_btn_gotopageexaminer, "field 'mbtnGo'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherListActivity target = this.target;
    // A second unbind throws instead of passing silently, and the target reference is dropped
    // before its fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrvOrderList = null;
    target.mLayoutRefresh = null;
    target.mbtnGo = null;
  }
}
