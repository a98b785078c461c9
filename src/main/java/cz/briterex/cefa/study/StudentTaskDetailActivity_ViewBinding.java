/*
 * Looks up seven views of StudentTaskDetailActivity by id and assigns them to its fields: the task
 * layout, the submitted-work text, the submit time, the evaluation layout, the submit button, the
 * media list and the work section. unbind sets all seven back to null and works only once.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutTask;
import cz.briterex.base.view.LayoutTaskMark;
import cz.briterex.cefa.R;

/** @noinspection ConstantConditions*/
public class StudentTaskDetailActivity_ViewBinding implements Unbinder {
  private StudentTaskDetailActivity target;

  /**
   * Searches the activity's whole window, so setContentView must have run before this is
   * constructed.
   */
  public StudentTaskDetailActivity_ViewBinding(StudentTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws through Butterknife's findRequiredViewAsType, naming the quoted field, if
   * the id is missing or the view has another type. Binding therefore stops at the first view that
   * fails.
   */
  public StudentTaskDetailActivity_ViewBinding(StudentTaskDetailActivity target, View source) {
    this.target = target;

    target.mlayoutTask = Utils.findRequiredViewAsType(source, R.id.astd_layout_task, "field 'mlayoutTask'", LayoutTask.class);
    target.tvMyworkContent = Utils.findRequiredViewAsType(source, R.id.atd_tv_myworkcontent, "field 'tvMyworkContent'", TextView.class);
    target.tvMyworkSubmitTime = Utils.findRequiredViewAsType(source, R.id.atd_tv_myworksubmittime, "field 'tvMyworkSubmitTime'", TextView.class);
    target.layoutMark = Utils.findRequiredViewAsType(source, R.id.atd_layout_teachermark, "field 'layoutMark'", LayoutTaskMark.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.atd_btn_submit, "field 'btnSubmit'", Button.class);
    target.rvMyworkList = Utils.findRequiredViewAsType(source, R.id.atd_rv_myworklist, "field 'rvMyworkList'", RecyclerView.class);
    target.layoutMywork = Utils.findRequiredViewAsType(source, R.id.atd_layout_mywork, "field 'layoutMywork'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StudentTaskDetailActivity target = this.target;
    // The target is cleared first, so a second unbind throws IllegalStateException instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutTask = null;
    target.tvMyworkContent = null;
    target.tvMyworkSubmitTime = null;
    target.layoutMark = null;
    target.btnSubmit = null;
    target.rvMyworkList = null;
    target.layoutMywork = null;
  }
}
