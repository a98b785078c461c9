/*
 * Finds the six views of a CombineListAdapter row inside the row's root view and stores them into
 * the holder's fields, then clears those fields on unbind. The constructor must run before the
 * holder's onBindView touches any field, and unbind may be called only once per binding.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class CombineListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null so that a second unbind can be detected.
   */
  private CombineListAdapter.ViewHolder target;

  public CombineListAdapter$ViewHolder_ViewBinding(CombineListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws at once if the id is missing from the row layout or the view is not of
    // the requested class, and puts the quoted field name in the message.
    target.mivCombineLogo = Utils.findRequiredViewAsType(source, R.id.ajc_iv_combine_logo, "field 'mivCombineLogo'", AppCompatImageView.class);
    target.mtvCombineName = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_name, "field 'mtvCombineName'", TextView.class);
    target.mtvCombineCompanyName = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_company_name, "field 'mtvCombineCompanyName'", TextView.class);
    target.mtvCombineAddress = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_address, "field 'mtvCombineAddress'", TextView.class);
    target.mtvCombineTime = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_time, "field 'mtvCombineTime'", TextView.class);
    target.mtvCombineStatus = Utils.findRequiredViewAsType(source, R.id.ajc_tv_combine_status, "field 'mtvCombineStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    CombineListAdapter.ViewHolder target = this.target;
    // A repeated unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mivCombineLogo = null;
    target.mtvCombineName = null;
    target.mtvCombineCompanyName = null;
    target.mtvCombineAddress = null;
    target.mtvCombineTime = null;
    target.mtvCombineStatus = null;
  }
}
