/*
 * Attaches the ten views of a plain company row to the fields of a CompanyListAdapter.ViewHolder
 * by resource id, casting each one to its declared type. Unlike the Kaojidian binding, the city
 * field here is a LayoutTextLine. The star block is bound too: its container, rating bar and
 * label. All lookups happen in the constructor. unbind nulls every field and may be called only
 * once.
 */
package cz.briterex.cefa.company;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutTextLine;
import cz.briterex.cefa.R;

public final class CompanyListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It becomes null after unbind, and that null is what the guard in unbind
   * checks.
   */
  private CompanyListAdapter.ViewHolder target;

  public CompanyListAdapter$ViewHolder_ViewBinding(CompanyListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Required lookups stop binding with an error if an id is absent from the inflated row or the
    // widget type differs, so the holder never starts with a missing view.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.icoml_tv_name, "field 'tvName'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.icoml_tv_province, "field 'tvProvince'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.icoml_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.icoml1_tv_address, "field 'tvAddress'", LayoutTextLine.class);
    target.tvLinkName = Utils.findRequiredViewAsType(source, R.id.icoml_tv_linkname, "field 'tvLinkName'", LayoutTextLine.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.icoml_tv_city, "field 'tvCity'", LayoutTextLine.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.icoml_tv_email, "field 'tvEmail'", LayoutTextLine.class);
    // These three star views are bound unconditionally, even though onBindView shows them only for
    // category ids 1 and 2, because the layout always contains them.
    target.layoutStar = Utils.findRequiredViewAsType(source, R.id.icoml_layout_star, "field 'layoutStar'", LinearLayout.class);
    target.ratingBarStarNum = Utils.findRequiredViewAsType(source, R.id.icoml_starnum, "field 'ratingBarStarNum'", RatingBar.class);
    target.tvStarName = Utils.findRequiredViewAsType(source, R.id.icoml_tv_star_name, "field 'tvStarName'", TextView.class);
  }

  @Override
  public void unbind() {
    CompanyListAdapter.ViewHolder target = this.target;
    // A second unbind throws here rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvProvince = null;
    target.ivIcon = null;
    target.tvAddress = null;
    target.tvLinkName = null;
    target.tvCity = null;
    target.tvEmail = null;
    target.layoutStar = null;
    target.ratingBarStarNum = null;
    target.tvStarName = null;
  }
}
