/*
 * Binds the three password EditTexts of PasswordUpdateActivity and hooks the reset button to its
 * onClick. The button reference is kept so unbind can detach the listener. unbind runs once: it
 * nulls the activity's fields and the button's listener, and a second call throws
 * IllegalStateException.
 */
package cz.briterex.cefa.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class PasswordUpdateActivity_ViewBinding implements Unbinder {
  private PasswordUpdateActivity target;

  /**
   * The reset button, held only so unbind can remove its listener; the activity has no field for
   * it.
   */
  private View view2131362066;

  public PasswordUpdateActivity_ViewBinding(PasswordUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PasswordUpdateActivity_ViewBinding(final PasswordUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.metPasswordNew = Utils.findRequiredViewAsType(source, R.id.apu_et_password_new, "field 'metPasswordNew'", EditText.class);
    target.metPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.apu_et_password_newconfirm, "field 'metPasswordNewConfirm'", EditText.class);
    target.metPasswordOld = Utils.findRequiredViewAsType(source, R.id.apu_et_password_old, "field 'metPasswordOld'", EditText.class);
    // If the button is missing, binding fails here with a message naming onClick, rather than
    // later when the button is clicked.
    view = Utils.findRequiredView(source, R.id.apu_btn_resetpassword, "method 'onClick'");
    view2131362066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // target is nulled before the clearing steps, so a repeated call fails at the check above
    // instead of partway through.
    PasswordUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metPasswordNew = null;
    target.metPasswordNewConfirm = null;
    target.metPasswordOld = null;

    view2131362066.setOnClickListener(null);
    view2131362066 = null;
  }
}
