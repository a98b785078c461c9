/*
 * Binds the ten text fields of a performance-list row holder to views found by id under the row's
 * root, and clears them on unbind. Each lookup throws, naming the field, if its id is missing or
 * the view is not a TextView. unbind nulls the holder reference first, so a second call throws
 * IllegalStateException instead of clearing again.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class PerformanceListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind, which guards against a repeated unbind.
   */
  private PerformanceListAdapter.ViewHolder target;

  public PerformanceListAdapter$ViewHolder_ViewBinding(PerformanceListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The string argument only describes the field in the exception thrown when the id is absent
    // or of the wrong type.
    target.mtvPerformanceName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_performance_name, "field 'mtvPerformanceName'", TextView.class);
    target.mtvMechanism = Utils.findRequiredViewAsType(source, R.id.ipl_tv_mechanism, "field 'mtvMechanism'", TextView.class);
    target.mtvProgramName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_program_name, "field 'mtvProgramName'", TextView.class);
    target.mtvCategoryName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_performance_category_name, "field 'mtvCategoryName'", TextView.class);
    target.mtvGroupName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_group_name, "field 'mtvGroupName'", TextView.class);
    target.mtvPerformanceTime = Utils.findRequiredViewAsType(source, R.id.ipl_tv_performance_time, "field 'mtvPerformanceTime'", TextView.class);
    target.mtvPerformanceStatus = Utils.findRequiredViewAsType(source, R.id.ipl_tv_performance_status, "field 'mtvPerformanceStatus'", TextView.class);
    target.mtvStudentNames = Utils.findRequiredViewAsType(source, R.id.ipl_tv_student_names, "field 'mtvStudentNames'", TextView.class);
    target.mtvTeacherName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_teacher_name, "field 'mtvTeacherName'", TextView.class);
    target.mtvDirectorName = Utils.findRequiredViewAsType(source, R.id.ipl_tv_director_name, "field 'mtvDirectorName'", TextView.class);
  }

  @Override
  public void unbind() {
    PerformanceListAdapter.ViewHolder target = this.target;
    // A repeated unbind stops here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference so the holder no longer points at the row's views.
    target.mtvPerformanceName = null;
    target.mtvMechanism = null;
    target.mtvProgramName = null;
    target.mtvCategoryName = null;
    target.mtvGroupName = null;
    target.mtvPerformanceTime = null;
    target.mtvPerformanceStatus = null;
    target.mtvStudentNames = null;
    target.mtvTeacherName = null;
    target.mtvDirectorName = null;
  }
}
