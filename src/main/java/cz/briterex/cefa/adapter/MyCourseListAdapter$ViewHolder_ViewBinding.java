/*
 * Finds the three text views and the logo image of a MyCourseListAdapter row and stores them into
 * the holder's fields, then nulls them on unbind. unbind works only once; a repeated call throws
 * IllegalStateException.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class MyCourseListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it becomes null after unbind.
   */
  private MyCourseListAdapter.ViewHolder target;

  public MyCourseListAdapter$ViewHolder_ViewBinding(MyCourseListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has the wrong class.
    target.tvPeriod = Utils.findRequiredViewAsType(source, R.id.imci_tv_period, "field 'tvPeriod'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.imci_tv_name, "field 'tvName'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.imcl_tv_count, "field 'tvCount'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.imci_iv_logo, "field 'ivLogo'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MyCourseListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPeriod = null;
    target.tvName = null;
    target.tvCount = null;
    target.ivLogo = null;
  }
}
