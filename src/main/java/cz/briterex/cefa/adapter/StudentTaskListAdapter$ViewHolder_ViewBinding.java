/*
 * Fills the nine view fields of a StudentTaskListAdapter.ViewHolder from a task row and releases
 * them again. The constructor finds each view in the source view by its itl_ id. Fields declared
 * as ImageView, TextView or ProgressBar are cast to that type, while the two connector lines stay
 * plain View. unbind drops every reference so the holder no longer keeps the row's views.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class StudentTaskListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentTaskListAdapter.ViewHolder target;

  public StudentTaskListAdapter$ViewHolder_ViewBinding(StudentTaskListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // row layout, so the layout must contain every one of these ids.
    target.viewLineTop = Utils.findRequiredView(source, R.id.itl_view_linetop, "field 'viewLineTop'");
    target.viewPoint = Utils.findRequiredViewAsType(source, R.id.itl_view_point, "field 'viewPoint'", ImageView.class);
    target.viewLineBottom = Utils.findRequiredView(source, R.id.itl_view_linebottom, "field 'viewLineBottom'");
    target.viewName = Utils.findRequiredViewAsType(source, R.id.itl_view_name, "field 'viewName'", TextView.class);
    target.viewExcellentCount = Utils.findRequiredViewAsType(source, R.id.itl_view_excellent_count, "field 'viewExcellentCount'", TextView.class);
    target.viewProgressBar = Utils.findRequiredViewAsType(source, R.id.itl_view_progressbar, "field 'viewProgressBar'", ProgressBar.class);
    target.viewStatus = Utils.findRequiredViewAsType(source, R.id.itl_view_status, "field 'viewStatus'", TextView.class);
    target.viewSubmitCount = Utils.findRequiredViewAsType(source, R.id.itl_view_submit_count, "field 'viewSubmitCount'", TextView.class);
    target.viewCreatetime = Utils.findRequiredViewAsType(source, R.id.itl_view_createtime, "field 'viewCreatetime'", TextView.class);
  }

  @Override
  public void unbind() {
    StudentTaskListAdapter.ViewHolder target = this.target;
    // Once the first call has set the target to null, a repeated unbind throws instead of silently
    // clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLineTop = null;
    target.viewPoint = null;
    target.viewLineBottom = null;
    target.viewName = null;
    target.viewExcellentCount = null;
    target.viewProgressBar = null;
    target.viewStatus = null;
    target.viewSubmitCount = null;
    target.viewCreatetime = null;
  }
}
