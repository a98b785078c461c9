/*
 * Holds the two views of one CourseVideosAdapter cell: the thumbnail image and the check box. The
 * constructor finds both in the cell view and stores them in the holder. unbind clears them and
 * may run only once.
 */
package cz.briterex.cefa.media;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class CourseVideosAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings were already
   * released.
   */
  private CourseVideosAdapter.ViewHolder target;

  @UiThread
  public CourseVideosAdapter$ViewHolder_ViewBinding(CourseVideosAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // If the id is missing or belongs to a view of another type, this fails and names the field in
    // its message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_iv_photo_image, "field 'mImageView'", ImageView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.iv_iv_photo_check, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseVideosAdapter.ViewHolder target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mCheckBox = null;
  }
}
