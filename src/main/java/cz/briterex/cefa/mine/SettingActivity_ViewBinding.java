/*
 * Connects SettingActivity's two view fields and its onClick handler to views found under a root
 * view. The clear-cache bar is both a field and a click source. Five other views only get
 * listeners, and every listener forwards the tapped view to the activity's single onClick. The six
 * clickable views are kept so that unbind can detach their listeners and null the activity's
 * fields; unbind may run only once per binding.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listener set on each of the six clickable views.
   */
  private View view2131362103;

  private View view2131362105;

  private View view2131362106;

  private View view2131362102;

  private View view2131362104;

  private View view2131362108;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The decor view is the lookup root, so the layout must already be set on the window before
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One lookup serves the field and the click binding; a missing id or wrong type fails here
    // with the field named in the message.
    view = Utils.findRequiredView(source, R.id.aset_btn_clear, "field 'mbarClearCache' and method 'onClick'");
    target.mbarClearCache = Utils.castView(view, R.id.aset_btn_clear, "field 'mbarClearCache'", SettingBar.class);
    view2131362103 = view;
    // Rapid repeated clicks are filtered out before the tap reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSwitch = Utils.findRequiredViewAsType(source, R.id.aset_switch, "field 'mSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.aset_btn_password_update, "method 'onClick'");
    view2131362105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aset_btn_phone_reset, "method 'onClick'");
    view2131362106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aset_btn_aboutus, "method 'onClick'");
    view2131362102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aset_btn_logout, "method 'onClick'");
    view2131362104 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The text logout control shares the logout case in onClick with the button bound just above.
    view = Utils.findRequiredView(source, R.id.aset_tv_logout, "method 'onClick'");
    view2131362108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Throws if bindings were already cleared, so unbind can succeed once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mbarClearCache = null;
    target.mSwitch = null;

    // Removing each listener drops its captured reference to the activity.
    view2131362103.setOnClickListener(null);
    view2131362103 = null;
    view2131362105.setOnClickListener(null);
    view2131362105 = null;
    view2131362106.setOnClickListener(null);
    view2131362106 = null;
    view2131362102.setOnClickListener(null);
    view2131362102 = null;
    view2131362104.setOnClickListener(null);
    view2131362104 = null;
    view2131362108.setOnClickListener(null);
    view2131362108 = null;
  }
}
