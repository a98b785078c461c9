/*
 * Finds the content and version text views of a version-update notice row and stores them into the
 * holder; unbind nulls them and throws if called a second time.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class NoticeListAdapter$UpdateViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; null after unbind.
   */
  private NoticeListAdapter.UpdateViewHolder target;

  public NoticeListAdapter$UpdateViewHolder_ViewBinding(NoticeListAdapter.UpdateViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is missing from the row layout or the view is not a TextView.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.inlu_tv_content, "field 'tvContent'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.inlu_tv_version, "field 'tvVersionName'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticeListAdapter.UpdateViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.tvVersionName = null;
  }
}
