/*
 * Connects each view field of a lesson-row ViewHolder to its widget in the row view, and later
 * clears those fields. The constructor looks up each id in the source view with ButterKnife's
 * Utils. The typed lookups also cast the found view to the field's class. A required id that is
 * absent makes the lookup throw with a message naming the field. unbind nulls every field and the
 * stored target, so a binding can be cleared only once.
 */
package cz.briterex.teacher.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

/**
 * description: ViewHolder 注册
 */
public final class ClassDetailLessonAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled in; unbind sets this to null, and that marks the binding as
   * cleared.
   */
  private ClassDetailLessonAdapter.ViewHolder target;

  public ClassDetailLessonAdapter$ViewHolder_ViewBinding(ClassDetailLessonAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted description names the field in ButterKnife's error message when this id is not
    // found in the row view.
    target.viewTopLine = Utils.findRequiredView(source, R.id.fcii_view_topline, "field 'viewTopLine'");
    // The AsType lookup casts the found view to the class passed last, here ImageView, so a wrong
    // widget type in the layout fails here.
    target.viewPoint = Utils.findRequiredViewAsType(source, R.id.fcii_view_point, "field 'viewPoint'", ImageView.class);
    target.viewBottomLine = Utils.findRequiredView(source, R.id.fcii_view_bottomline, "field 'viewBottomLine'");
    target.viewReflection = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_reflection, "field 'viewReflection'", TextView.class);
    target.viewLessonName = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_name, "field 'viewLessonName'", TextView.class);
    target.viewLessonCreateTime = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_createtime, "field 'viewLessonCreateTime'", TextView.class);
    target.viewLessonTime = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_time, "field 'viewLessonTime'", TextView.class);
    target.btnLessonDel = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_time_del, "field 'btnLessonDel'", ImageView.class);
    target.btnLessonTimeEdit = Utils.findRequiredViewAsType(source, R.id.fcii_view_lesson_time_edit, "field 'btnLessonTimeEdit'", ImageView.class);
    target.btnShowTask = Utils.findRequiredViewAsType(source, R.id.fcii_view_task, "field 'btnShowTask'", TextView.class);
    target.btnLessonShow = Utils.findRequiredViewAsType(source, R.id.fcii_view_lessonshow, "field 'btnLessonShow'", TextView.class);
    target.btnSummary = Utils.findRequiredViewAsType(source, R.id.fcii_view_summary, "field 'btnSummary'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying the target and then nulling the field makes a second unbind call throw
    // IllegalStateException instead of running again.
    ClassDetailLessonAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference stops the holder from keeping the row's widgets reachable
    // after unbinding.
    target.viewTopLine = null;
    target.viewPoint = null;
    target.viewBottomLine = null;
    target.viewReflection = null;
    target.viewLessonName = null;
    target.viewLessonCreateTime = null;
    target.viewLessonTime = null;
    target.btnLessonDel = null;
    target.btnLessonTimeEdit = null;
    target.btnShowTask = null;
    target.btnLessonShow = null;
    target.btnSummary = null;
  }
}
