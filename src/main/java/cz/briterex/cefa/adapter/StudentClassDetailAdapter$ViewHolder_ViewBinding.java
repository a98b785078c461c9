/*
 * Binds the seven views of a class-detail row holder by id and clears them on unbind. The two
 * connector-line fields are plain View, so they use the untyped lookup; the texts and button
 * layouts use the typed lookup. A missing id throws, naming the field, and a second unbind throws
 * IllegalStateException.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class StudentClassDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StudentClassDetailAdapter.ViewHolder target;

  public StudentClassDetailAdapter$ViewHolder_ViewBinding(
      StudentClassDetailAdapter.ViewHolder target, View source) {
    this.target = target;

    // The line views need no cast, so findRequiredView is enough here.
    target.viewLineTop = Utils.findRequiredView(source, R.id.icd_view_linetop, "field 'viewLineTop'");
    target.viewLineBottom = Utils.findRequiredView(source, R.id.icd_view_linebottom, "field 'viewLineBottom'");
    target.viewName = Utils.findRequiredViewAsType(source, R.id.icd_view_name, "field 'viewName'", TextView.class);
    target.viewCreatetime = Utils.findRequiredViewAsType(source, R.id.icd_view_createtime, "field 'viewCreatetime'", TextView.class);
    target.viewLessontime = Utils.findRequiredViewAsType(source, R.id.icd_view_lessontime, "field 'viewLessontime'", TextView.class);
    target.btnShowtask = Utils.findRequiredViewAsType(source, R.id.icd_btn_showtask, "field 'btnShowtask'", LinearLayout.class);
    target.btnshowcourse = Utils.findRequiredViewAsType(source, R.id.icd_btnshowcourse, "field 'btnshowcourse'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudentClassDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any later unbind call fail fast.
    this.target = null;

    target.viewLineTop = null;
    target.viewLineBottom = null;
    target.viewName = null;
    target.viewCreatetime = null;
    target.viewLessontime = null;
    target.btnShowtask = null;
    target.btnshowcourse = null;
  }
}
