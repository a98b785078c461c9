/*
 * Fills the five view fields of a TeacherListAdapter row holder from that row's own view, and
 * nulls them on unbind.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class TeacherListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TeacherListAdapter.ViewHolder target;

  /**
   * source is the row's root view, so each id is looked up only within that row. A missing id or a
   * view of the wrong type fails with an error naming the field.
   */
  public TeacherListAdapter$ViewHolder_ViewBinding(TeacherListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.viewAvater = Utils.findRequiredViewAsType(source, R.id.eatli_view_avater, "field 'viewAvater'", ImageView.class);
    target.viewName = Utils.findRequiredViewAsType(source, R.id.eatli_view_name, "field 'viewName'", TextView.class);
    target.viewTeacherSchool = Utils.findRequiredViewAsType(source, R.id.eatli_view_school, "field 'viewTeacherSchool'", TextView.class);
    target.viewTeacherIntro = Utils.findRequiredViewAsType(source, R.id.eatli_view_teacher_intro, "field 'viewTeacherIntro'", TextView.class);
    target.viewGrade = Utils.findRequiredViewAsType(source, R.id.eatli_view_grade, "field 'viewGrade'", TextView.class);
  }

  @Override
  public void unbind() {
    TeacherListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws. After the first call, neither this binding nor the holder keeps
    // references to the row's views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAvater = null;
    target.viewName = null;
    target.viewTeacherSchool = null;
    target.viewTeacherIntro = null;
    target.viewGrade = null;
  }
}
