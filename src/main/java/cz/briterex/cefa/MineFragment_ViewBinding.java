/*
 * Binds a MineFragment to its layout, starting from a root view. It looks up four display fields
 * by id and gives five views debounced click listeners that all forward to the fragment's onClick.
 * Four of those five views exist here only as click targets. Each clickable view is also kept in a
 * field of this class, so unbind can detach its listener later. The constructor must run before
 * unbind, and unbind may run once: it nulls everything, and a second call throws.
 */
package cz.briterex.cefa;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null here means the bindings were already cleared.
   */
  private MineFragment target;

  /**
   * This field and the four below keep the clickable views only so that unbind can remove their
   * listeners.
   */
  private View viewUserLevel;

  private View viewMyOrder;

  private View viewSetting;

  private View viewMirrorConnect;

  private View viewUserInfo;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error.
    target.mviewUserName = Utils.findRequiredViewAsType(source, R.id.fm_view_username, "field 'mviewUserName'", TextView.class);
    target.mviewUserPhone = Utils.findRequiredViewAsType(source, R.id.fm_view_userphone, "field 'mviewUserPhone'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks the type
    // against TextView.
    view = Utils.findRequiredView(source, R.id.fm_view_userlevel, "field 'mviewUserLevel' and method 'onClick'");
    target.mviewUserLevel = Utils.castView(view, R.id.fm_view_userlevel, "field 'mviewUserLevel'", TextView.class);
    viewUserLevel = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has posted its
    // re-enable, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mviewUserAvater = Utils.findRequiredViewAsType(source, R.id.fm_view_useravater, "field 'mviewUserAvater'", ImageView.class);
    // No fragment field for this view, only a click listener, so the fragment tells these clicks
    // apart by the view passed to onClick.
    view = Utils.findRequiredView(source, R.id.fm_myorder, "method 'onClick'");
    viewMyOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_setting, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_mirror_connect, "method 'onClick'");
    viewMirrorConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fm_userinfo, "method 'onClick'");
    viewUserInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a double unbind: the first call sets target to null, so a second one throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mviewUserName = null;
    target.mviewUserPhone = null;
    target.mviewUserLevel = null;
    target.mviewUserAvater = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer reference it.
    viewUserLevel.setOnClickListener(null);
    viewUserLevel = null;
    viewMyOrder.setOnClickListener(null);
    viewMyOrder = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewMirrorConnect.setOnClickListener(null);
    viewMirrorConnect = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
  }
}
