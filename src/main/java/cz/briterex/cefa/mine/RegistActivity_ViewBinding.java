/*
 * Connects RegistActivity's annotated fields and its onClick handler to views found under a root
 * view. Each field is looked up by id and cast to its declared type. Five views get a listener
 * that forwards every click to the activity's single onClick, which tells them apart by id. Those
 * five views are kept so that unbind can later remove their listeners and null the activity's view
 * fields; unbind may run only once per binding.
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

public class RegistActivity_ViewBinding implements Unbinder {
  private RegistActivity target;

  /**
   * The five view fields hold the views that were given click listeners; they exist only so unbind
   * can detach those listeners.
   */
  private View view2131362096;

  private View view2131362093;

  private View view2131362087;

  private View view2131362094;

  private View view2131362088;

  public RegistActivity_ViewBinding(RegistActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set, or
    // the required lookups find nothing.
    this(target, target.getWindow().getDecorView());
  }

  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails at once if the id is absent or the view has another type, and the
    // quoted text names the field in the error.
    target.mlayoutPhone = Utils.findRequiredViewAsType(source, R.id.ar_layout_phone, "field 'mlayoutPhone'", LinearLayout.class);
    // The area-code label is both a field and a click source, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.ar_tv_areacode, "field 'mtvAreaCode' and method 'onClick'");
    target.mtvAreaCode = Utils.castView(view, R.id.ar_tv_areacode, "field 'mtvAreaCode'", TextView.class);
    view2131362096 = view;
    // DebouncingOnClickListener filters rapid repeated clicks; doClick passes the view on, so
    // onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.ar_et_phone, "field 'metPhone'", EditText.class);
    target.metSmsCode = Utils.findRequiredViewAsType(source, R.id.ar_et_msgcode, "field 'metSmsCode'", EditText.class);
    target.metPassword = Utils.findRequiredViewAsType(source, R.id.ar_et_password, "field 'metPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ar_btn_getcode, "field 'mbtnGetCode' and method 'onClick'");
    target.mbtnGetCode = Utils.castView(view, R.id.ar_btn_getcode, "field 'mbtnGetCode'", Button.class);
    view2131362087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metCode = Utils.findRequiredViewAsType(source, R.id.ar_et_code, "field 'metCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ar_img_getcode, "field 'mimgGetCode' and method 'onClick'");
    target.mimgGetCode = Utils.castView(view, R.id.ar_img_getcode, "field 'mimgGetCode'", ImageView.class);
    view2131362093 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The register button and the back arrow get only a listener; no field on the activity refers
    // to them.
    view = Utils.findRequiredView(source, R.id.ar_btn_regist, "method 'onClick'");
    view2131362088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ar_iv_back, "method 'onClick'");
    view2131362094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegistActivity target = this.target;
    // A second unbind throws because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlayoutPhone = null;
    target.mtvAreaCode = null;
    target.metPhone = null;
    target.metSmsCode = null;
    target.metPassword = null;
    target.mbtnGetCode = null;
    target.metCode = null;
    target.mimgGetCode = null;

    // Each listener holds the activity, so detaching it stops the views from keeping the closed
    // activity reachable.
    view2131362096.setOnClickListener(null);
    view2131362096 = null;
    view2131362087.setOnClickListener(null);
    view2131362087 = null;
    view2131362093.setOnClickListener(null);
    view2131362093 = null;
    view2131362088.setOnClickListener(null);
    view2131362088 = null;
    view2131362094.setOnClickListener(null);
    view2131362094 = null;
  }
}
