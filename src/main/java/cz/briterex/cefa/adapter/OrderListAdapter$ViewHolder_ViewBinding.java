/*
 * Binds each widget field of an order-list row holder to its view, found by id under the row's
 * root, and clears those fields on unbind. The constructor looks up all fourteen ids and casts
 * each view to its field's type. A missing id or a view of the wrong type makes the lookup throw,
 * naming the field. unbind drops the holder reference before clearing, so calling it a second time
 * throws IllegalStateException.
 */
package cz.briterex.cefa.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public final class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, which is how a repeated unbind is detected.
   */
  private OrderListAdapter.ViewHolder target;

  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the exception message when the id is
    // missing under source or the type does not match.
    target.tvOrderNumber = Utils.findRequiredViewAsType(source, R.id.imo_ordernumber, "field 'tvOrderNumber'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.imo_payTime, "field 'tvPayTime'", TextView.class);
    target.tvPayType = Utils.findRequiredViewAsType(source, R.id.imo_tv_paytype, "field 'tvPayType'", TextView.class);
    target.tvPayMoney = Utils.findRequiredViewAsType(source, R.id.imo_payMoney, "field 'tvPayMoney'", TextView.class);
    target.tvDanceName = Utils.findRequiredViewAsType(source, R.id.imo_dancename, "field 'tvDanceName'", TextView.class);
    target.tvPayStatus = Utils.findRequiredViewAsType(source, R.id.imo_paystatus, "field 'tvPayStatus'", TextView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.imo_delete, "field 'ivDelete'", ImageView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.imo_iv_logo, "field 'ivLogo'", ImageView.class);
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.imo_layout_bottom, "field 'layoutBottom'", LinearLayout.class);
    target.tvContinuePay = Utils.findRequiredViewAsType(source, R.id.imo_tv_continuepay, "field 'tvContinuePay'", TextView.class);
    target.tvOrderCancel = Utils.findRequiredViewAsType(source, R.id.imo_tv_ordercancel, "field 'tvOrderCancel'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.imo_tv_company, "field 'tvCompany'", TextView.class);
    target.tvClassTime = Utils.findRequiredViewAsType(source, R.id.imo_tv_classtime, "field 'tvClassTime'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.imo_tv_type, "field 'tvType'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    // Copying to a local and then nulling the field makes any later unbind fail fast, while this
    // call still reaches the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field stops the holder from referencing the row's views once the
    // bindings are released.
    target.tvOrderNumber = null;
    target.tvPayTime = null;
    target.tvPayType = null;
    target.tvPayMoney = null;
    target.tvDanceName = null;
    target.tvPayStatus = null;
    target.ivDelete = null;
    target.ivLogo = null;
    target.layoutBottom = null;
    target.tvContinuePay = null;
    target.tvOrderCancel = null;
    target.tvCompany = null;
    target.tvClassTime = null;
    target.tvType = null;
  }
}
