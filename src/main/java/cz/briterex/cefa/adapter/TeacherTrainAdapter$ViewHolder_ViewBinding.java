/*
 * Binds the views of one teacher-training row to the fields of TeacherTrainAdapter.ViewHolder, and
 * later releases them. The constructor looks up each id under the given row view and assigns the
 * widget, typed as the field expects, to the matching holder field. unbind nulls those same fields
 * and drops the holder reference, so each binding can be cleared once.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class TeacherTrainAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it stays set until unbind, and null afterwards marks
   * the binding as cleared.
   */
  private TeacherTrainAdapter.ViewHolder target;

  public TeacherTrainAdapter$ViewHolder_ViewBinding(TeacherTrainAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception when the id is missing from the row or the
    // view is not of the given class; the quoted field name is used in that error message.
    target.viewLevel = Utils.findRequiredViewAsType(source, R.id.itt_view_level, "field 'viewLevel'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.itt_course_time, "field 'tvTime'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.itt_company, "field 'tvCompany'", TextView.class);
    target.viewTName = Utils.findRequiredViewAsType(source, R.id.itt_tname, "field 'viewTName'", TextView.class);
    target.viewDanceName = Utils.findRequiredViewAsType(source, R.id.itt_dance_name, "field 'viewDanceName'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.itt_tv_name, "field 'tvName'", TextView.class);
    // tvStatus is bound as an ImageView, which matches its declared type in the holder even though
    // the name suggests text.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.itt_view_status, "field 'tvStatus'", ImageView.class);
    target.tvChengji = Utils.findRequiredViewAsType(source, R.id.itt_tv_chengji, "field 'tvChengji'", TextView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.itt_tv_opinion, "field 'tvOption'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.itt_city, "field 'tvCity'", TextView.class);
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.itt_layout_main, "field 'mlayoutMain'", LinearLayout.class);
    target.viewChegnji = Utils.findRequiredViewAsType(source, R.id.itt_view_chengji, "field 'viewChegnji'", ImageView.class);
    target.mlayoutChengji = Utils.findRequiredViewAsType(source, R.id.itt_layout_chengji, "field 'mlayoutChengji'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TeacherTrainAdapter.ViewHolder target = this.target;
    // A second unbind call finds target already null and throws rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so even a call that fails part way
    // leaves the binding marked as cleared.
    this.target = null;

    target.viewLevel = null;
    target.tvTime = null;
    target.tvCompany = null;
    target.viewTName = null;
    target.viewDanceName = null;
    target.tvName = null;
    target.tvStatus = null;
    target.tvChengji = null;
    target.tvOption = null;
    target.tvCity = null;
    target.mlayoutMain = null;
    target.viewChegnji = null;
    target.mlayoutChengji = null;
  }
}
