/*
 * Binds the two panels of DocStudentTrainActivity and forwards check changes on both radio buttons
 * to onRadioCheck. unbind clears the fields and detaches those listeners once, and throws if it is
 * called again.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class DocStudentTrainActivity_ViewBinding implements Unbinder {
  private DocStudentTrainActivity target;

  /**
   * Each of these holds a radio button whose listener unbind has to remove.
   */
  private View view7f0a009a;

  private View view7f0a009b;

  /**
   * Looks up ids in the whole window through the decor view.
   */
  public DocStudentTrainActivity_ViewBinding(DocStudentTrainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocStudentTrainActivity_ViewBinding(final DocStudentTrainActivity target, View source) {
    this.target = target;

    View view;
    target.mlayoutStudent = Utils.findRequiredViewAsType(source, R.id.adst_layout_student, "field 'mlayoutStudent'", ScrollView.class);
    target.mlayoutTeacher = Utils.findRequiredViewAsType(source, R.id.adst_layout_teacher, "field 'mlayoutTeacher'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.adst_rb_student, "method 'onRadioCheck'");
    // The cast requires the view to be a CompoundButton. Any other type fails here with a
    // ClassCastException.
    view7f0a009a = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheck(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.adst_rb_teacher, "method 'onRadioCheck'");
    view7f0a009b = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.onRadioCheck(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    DocStudentTrainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is nulled before any cleanup, so a repeated call fails at the check above.
    this.target = null;

    target.mlayoutStudent = null;
    target.mlayoutTeacher = null;

    ((CompoundButton) view7f0a009a).setOnCheckedChangeListener(null);
    // Removing the listener drops its reference to the activity.
    view7f0a009a = null;
    ((CompoundButton) view7f0a009b).setOnCheckedChangeListener(null);
    view7f0a009b = null;
  }
}
