/*
 * Binds PhoneBindActivity's views to its fields and routes clicks on five views to its single
 * onClick: area code, get-code button, captcha image, bind button and back arrow. Each view that
 * gets a listener is also kept in a field of this object, so unbind can detach it. unbind clears
 * the activity's seven view fields and all five listeners once; calling it again throws
 * IllegalStateException.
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

public class PhoneBindActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value marks the bindings as already cleared.
   */
  private PhoneBindActivity target;

  /**
   * These five fields each hold one clickable view only so unbind can remove its listener. In
   * field order they are the area code, bind button, get-code button, captcha image and back
   * arrow.
   */
  private View view2131362060;

  private View view2131362066;

  private View view2131362053;

  private View view2131362062;

  private View view2131362054;

  /**
   * Uses the decor view as the root, so the activity's content view must already be set.
   */
  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhoneBindActivity_ViewBinding(final PhoneBindActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or a view of the wrong type throws at bind time with a message naming the
    // field.
    target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.apb_layout_phone, "field 'mlayoutPhone'", LinearLayout.class);
    // Clickable views with fields are looked up once untyped, cast for the activity's field, and
    // the untyped reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.apb_tv_areacode, "field 'mtvAreaCode' and method 'onClick'");
    target.mtvAreaCode = Utils.castView(view, R.id.apb_tv_areacode, "field 'mtvAreaCode'", TextView.class);
    view2131362060 = view;
    // Every listener forwards to the same onClick, which dispatches on the view id; the debouncing
    // base class drops a click that arrives while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.apb_et_phone, "field 'metPhone'", EditText.class);
    target.metSmsCode = Utils.findRequiredViewAsType(source, R.id.apb_et_msgcode, "field 'metSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apb_btn_getcode, "field 'mbtnGetCode' and method 'onClick'");
    target.mbtnGetCode = Utils.castView(view, R.id.apb_btn_getcode, "field 'mbtnGetCode'", Button.class);
    view2131362053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metCode = Utils.findRequiredViewAsType(source, R.id.apb_et_code, "field 'metCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.apb_img_getcode, "field 'mimgGetCode' and method 'onClick'");
    target.mimgGetCode = Utils.castView(view, R.id.apb_img_getcode, "field 'mimgGetCode'", ImageView.class);
    view2131362062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The bind button and the back arrow have no fields on the activity; only their listeners are
    // attached.
    view = Utils.findRequiredView(source, R.id.apb_btn_bindphone, "method 'onClick'");
    view2131362066 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apb_iv_back, "method 'onClick'");
    view2131362054 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls target first, so a repeat call throws before touching any view. It then clears the
   * activity's fields and detaches each listener, releasing the anonymous listeners' references to
   * the activity.
   */
  @Override
  public void unbind() {
    PhoneBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutPhone = null;
    target.mtvAreaCode = null;
    target.metPhone = null;
    target.metSmsCode = null;
    target.mbtnGetCode = null;
    target.metCode = null;
    target.mimgGetCode = null;

    view2131362060.setOnClickListener(null);
    view2131362060 = null;
    view2131362053.setOnClickListener(null);
    view2131362053 = null;
    view2131362062.setOnClickListener(null);
    view2131362062 = null;
    view2131362066.setOnClickListener(null);
    view2131362066 = null;
    view2131362054.setOnClickListener(null);
    view2131362054 = null;
  }
}
