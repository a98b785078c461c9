/*
 * Connects PhoneResetActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id and casts it into the matching field; for the four clickable ones it
 * installs a DebouncingOnClickListener that forwards to the activity's onClick. The clickable
 * views are also kept here so unbind can remove those listeners and null every reference, and
 * unbind may run only once.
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

public class PhoneResetActivity_ViewBinding implements Unbinder {
  private PhoneResetActivity target;

  /**
   * Clickable views kept so unbind can detach their listeners.
   */
  private View view2131362070;

  private View view2131362063;

  private View view2131362068;

  private View view2131362064;

  public PhoneResetActivity_ViewBinding(PhoneResetActivity target) {
    // Without an explicit root the window's decor view is searched, so the activity's content must
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneResetActivity_ViewBinding(final PhoneResetActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the described field, if the id is not found or the view has
    // another type.
    target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.aphoner_layout_phone, "field 'mlayoutPhone'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.aphoner_tv_areacode, "field 'mtvAreaCode' and method 'onClick'");
    target.mtvAreaCode = Utils.castView(view, R.id.aphoner_tv_areacode, "field 'mtvAreaCode'", TextView.class);
    view2131362070 = view;
    // The debouncing listener drops a repeat click that comes right after the previous one, so a
    // fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.aphoner_et_phone, "field 'metPhone'", EditText.class);
    target.metSmsCode = Utils.findRequiredViewAsType(source, R.id.aphoner_et_msgcode, "field 'metSmsCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.aphoner_btn_getcode, "field 'mbtnGetCode' and method 'onClick'");
    target.mbtnGetCode = Utils.castView(view, R.id.aphoner_btn_getcode, "field 'mbtnGetCode'", Button.class);
    view2131362063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.metCode = Utils.findRequiredViewAsType(source, R.id.aphoner_et_code, "field 'metCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.aphoner_img_getcode, "field 'mimgGetCode' and method 'onClick'");
    target.mimgGetCode = Utils.castView(view, R.id.aphoner_img_getcode, "field 'mimgGetCode'", ImageView.class);
    view2131362068 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The submit button has no field, so it is looked up only to attach the listener.
    view = Utils.findRequiredView(source, R.id.aphoner_btn_login, "method 'onClick'");
    view2131362064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneResetActivity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutPhone = null;
    target.mtvAreaCode = null;
    target.metPhone = null;
    target.metSmsCode = null;
    target.mbtnGetCode = null;
    target.metCode = null;
    target.mimgGetCode = null;

    // Removing the listeners stops the views from holding references back to the activity once
    // binding is cleared.
    view2131362070.setOnClickListener(null);
    view2131362070 = null;
    view2131362063.setOnClickListener(null);
    view2131362063 = null;
    view2131362068.setOnClickListener(null);
    view2131362068 = null;
    view2131362064.setOnClickListener(null);
    view2131362064 = null;
  }
}
