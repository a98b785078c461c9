/*
 * Binds HomeFragment's views. The constructor finds seven views by id and stores them in the
 * fragment's fields. It also attaches debounced click listeners to five buttons, all of which
 * forward to the fragment's single OnClick method. unbind reverses this: it clears the fields,
 * removes the listeners and drops the target, after which another unbind throws
 * IllegalStateException.
 */
package cz.briterex.cefa;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RoundLinesIndicator;

import cz.briterex.base.view.UnderlineTextView;
import cz.view.rclayout.RCRelativeLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each button view is kept so that unbind can remove the listener it was given.
   */
  private View view2131362567;

  private View view2131362568;

  private View view2131362566;

  private View view2131362569;

  private View view2131362565;

  /**
   * If an id is missing or a view has the wrong type, the lookup throws, and the quoted field or
   * method name appears in its message.
   */
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.fh_banner, "field 'mBanner'", Banner.class);
    target.mBannerLayout = Utils.findRequiredViewAsType(source, R.id.fh_banner_layout, "field 'mBannerLayout'", RCRelativeLayout.class);
    target.mLayoutRefresh = Utils.findRequiredViewAsType(source, R.id.fh_refreshLayout, "field 'mLayoutRefresh'", SmartRefreshLayout.class);
    target.mviewIndicator = Utils.findRequiredViewAsType(source, R.id.fh_indicator, "field 'mviewIndicator'", RoundLinesIndicator.class);
    target.mviewNoticeCount = Utils.findRequiredViewAsType(source, R.id.fh_liv_count, "field 'mviewNoticeCount'", TextView.class);
    target.mviewIntro = Utils.findRequiredViewAsType(source, R.id.fh_view_intro, "field 'mviewIntro'", UnderlineTextView.class);
    target.mviewPrice = Utils.findRequiredViewAsType(source, R.id.fh_view_price, "field 'mviewPrice'", TextView.class);
    view2131362567 = Utils.findRequiredView(source, R.id.fh_btn_notice, "method 'OnClick'");
    // DebouncingOnClickListener collapses clicks that arrive in quick succession before calling
    // doClick. OnClick tells the five buttons apart by view id.
    view2131362567.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view2131362568 = Utils.findRequiredView(source, R.id.fh_btn_scan, "method 'OnClick'");
    view2131362568.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view2131362566 = Utils.findRequiredView(source, R.id.fh_btn_gaoijao, "method 'OnClick'");
    view2131362566.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view2131362569 = Utils.findRequiredView(source, R.id.fh_btn_teacher, "method 'OnClick'");
    view2131362569.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view2131362565 = Utils.findRequiredView(source, R.id.fh_btn_company, "method 'OnClick'");
    view2131362565.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind fail fast. Releasing the fields and listeners
    // afterwards means the fragment no longer holds these views and the views no longer reach the
    // fragment.
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mBannerLayout = null;
    target.mLayoutRefresh = null;
    target.mviewIndicator = null;
    target.mviewNoticeCount = null;
    target.mviewIntro = null;
    target.mviewPrice = null;

    view2131362567.setOnClickListener(null);
    view2131362567 = null;
    view2131362568.setOnClickListener(null);
    view2131362568 = null;
    view2131362566.setOnClickListener(null);
    view2131362566 = null;
    view2131362569.setOnClickListener(null);
    view2131362569 = null;
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
  }
}
