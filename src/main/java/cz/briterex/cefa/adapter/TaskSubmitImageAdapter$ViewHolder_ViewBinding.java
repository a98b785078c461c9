/*
 * Binds the ihsi_ image, play and close ImageViews of a TaskSubmitImageAdapter.ViewHolder from its
 * row view, and unbind clears all three so the holder stops holding them.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class TaskSubmitImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TaskSubmitImageAdapter.ViewHolder target;

  public TaskSubmitImageAdapter$ViewHolder_ViewBinding(TaskSubmitImageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup needs the view to exist as an ImageView; otherwise it fails with an error naming
    // the quoted field.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.ihsi_iv_image, "field 'ivImage'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ihsi_iv_play, "field 'ivPlay'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ihsi_iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    TaskSubmitImageAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.ivPlay = null;
    target.ivClose = null;
  }
}
