/*
 * Binds the teacher activity's FrameLayout container to mlayoutMain and nulls it on unbind; unbind
 * may run only once, and a second call throws IllegalStateException.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class ExaminerTeacherActivity_ViewBinding implements Unbinder {
  private ExaminerTeacherActivity target;

  @UiThread
  public ExaminerTeacherActivity_ViewBinding(ExaminerTeacherActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerTeacherActivity_ViewBinding(ExaminerTeacherActivity target, View source) {
    this.target = target;

    // Throws if the id is absent under source or the view found there is not a FrameLayout.
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.ext_layout_main, "field 'mlayoutMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerTeacherActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutMain = null;
  }
}
