/*
 * Binds the password-reset screen's views to fields of PasswordResetActivity and routes clicks on
 * four views to the activity's single onClick. The constructor looks up each view in the source
 * hierarchy and stores typed references on the activity. It also keeps each clickable view in a
 * field of this object, so unbind can later detach the listeners. unbind runs once, after the
 * activity is done with its views; it clears every field it set on the activity and every listener
 * it attached.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class PasswordResetActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PasswordResetActivity target;

  private View view2131362065;

  private View view2131362053;

  private View view2131362057;

  private View view2131362056;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set or the
   * required lookups fail.
   */
  public PasswordResetActivity_ViewBinding(PasswordResetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordResetActivity_ViewBinding(final PasswordResetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time with an exception naming the field if the view is
    // missing or of another type.
    target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.apr_layout_phone, "field 'mlayoutPhone'", LinearLayout.class);
    // The area-code view is both a field and a click source, so it is found once untyped, then
    // cast for the field, and the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.apr_tv_areacode, "field 'mtvAreaCode' and method 'onClick'");
    target.mtvAreaCode = Utils.castView(view, R.id.apr_tv_areacode, "field 'mtvAreaCode'", TextView.class);
    view2131362065 = view;
    // Each listener forwards to the one onClick, which switches on the view id; the debouncing
    // base class drops a click that arrives while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.apr_et_phone, "field 'metPhone'", EditText.class);
    target.metSmsCode = Utils.findRequiredViewAsType(source, R.id.apr_et_msgcode, "field 'metSmsCode'", EditText.class);
    target.metPassword = Utils.findRequiredViewAsType(source, R.id.apr_et_password, "field 'metPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apr_btn_getcode, "field 'mbtnGetCode' and method 'onClick'");
    target.mbtnGetCode = Utils.castView(view, R.id.apr_btn_getcode, "field 'mbtnGetCode'", Button.class);
    view2131362053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metCode = Utils.findRequiredViewAsType(source, R.id.apr_et_code, "field 'metCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apr_img_getcode, "field 'mimgCode' and method 'onClick'");
    target.mimgCode = Utils.castView(view, R.id.apr_img_getcode, "field 'mimgCode'", ImageView.class);
    view2131362057 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The reset button has no field on the activity; only its listener is attached, so unbind only
    // has to detach it.
    view = Utils.findRequiredView(source, R.id.apr_btn_resetpassword, "method 'onClick'");
    view2131362056 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Reads target and then nulls it before clearing anything, so a repeated call throws
   * IllegalStateException rather than calling setOnClickListener on fields that are already null.
   */
  @Override
  public void unbind() {
    PasswordResetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutPhone = null;
    target.mtvAreaCode = null;
    target.metPhone = null;
    target.metSmsCode = null;
    target.metPassword = null;
    target.mbtnGetCode = null;
    target.metCode = null;
    target.mimgCode = null;

    view2131362065.setOnClickListener(null);
    view2131362065 = null;
    view2131362053.setOnClickListener(null);
    view2131362053 = null;
    view2131362057.setOnClickListener(null);
    view2131362057 = null;
    view2131362056.setOnClickListener(null);
    view2131362056 = null;
  }
}
