/*
 * Holds the two views of one CourseAudiosAdapter row. The constructor looks up the title text and
 * the check box inside the row view and stores them in the holder's fields. unbind clears those
 * fields again and may run only once.
 */
package cz.briterex.cefa.media;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class CourseAudiosAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private CourseAudiosAdapter.ViewHolder target;

  @UiThread
  public CourseAudiosAdapter$ViewHolder_ViewBinding(CourseAudiosAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the id is missing from the row, or belongs to a view of another type, this fails and
    // names the field in its message.
    target.mviewName = Utils.findRequiredViewAsType(source, R.id.acai_name, "field 'mviewName'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.acai_iv_photo_check, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseAudiosAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mviewName = null;
    target.mCheckBox = null;
  }
}
