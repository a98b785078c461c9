/*
 * Binds the activity's ViewPager and TabLayout fields to views found by id, and nulls them again
 * on unbind.
 */
package cz.briterex.examiner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class ExaminerStudentTaskListActivity_ViewBinding implements Unbinder {
  private ExaminerStudentTaskListActivity target;

  public ExaminerStudentTaskListActivity_ViewBinding(ExaminerStudentTaskListActivity target) {
    // Without an explicit root view, the lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ExaminerStudentTaskListActivity_ViewBinding(ExaminerStudentTaskListActivity target,
      View source) {
    this.target = target;

    target.mvp = Utils.findRequiredViewAsType(source, R.id.eashlo_vp, "field 'mvp'", ViewPager.class);
    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.eashlo_tablayout, "field 'mtabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    ExaminerStudentTaskListActivity target = this.target;
    // A second unbind throws because target is nulled after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvp = null;
    target.mtabLayout = null;
  }
}
