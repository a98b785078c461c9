/*
 * Binds the eight widgets of a Kaojidian row to the fields of a
 * CompanyListAdapter.KaojidianViewHolder by resource id and casts each one to the widget type the
 * field declares. The constructor does every lookup at once against the given row view. unbind
 * releases them and may run only once, because it nulls the stored holder and a second call
 * throws.
 */
package cz.briterex.cefa.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutTextLine;
import cz.briterex.cefa.R;

public final class CompanyListAdapter$KaojidianViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills. unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private CompanyListAdapter.KaojidianViewHolder target;

  public CompanyListAdapter$KaojidianViewHolder_ViewBinding(CompanyListAdapter.KaojidianViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the row view, or the view there has
    // another type, binding fails at this point instead of leaving a null field for onBindView to
    // trip over.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_name, "field 'tvName'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_province, "field 'tvProvince'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_city, "field 'tvCity'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icoml1_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_address, "field 'tvAddress'", LayoutTextLine.class);
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_linkname, "field 'tvLinkName'", LayoutTextLine.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_number, "field 'tvNumber'", LayoutTextLine.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_email, "field 'tvEmail'", LayoutTextLine.class);
  }

  @Override
  public void unbind() {
    CompanyListAdapter.KaojidianViewHolder target = this.target;
    // Reading and clearing target before nulling the fields makes a second call fail loudly rather
    // than pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvProvince = null;
    target.tvCity = null;
    target.ivIcon = null;
    target.tvAddress = null;
    target.tvLinkName = null;
    target.tvNumber = null;
    target.tvEmail = null;
  }
}
