/*
 * Connects ClassPayActivity's annotated fields and handlers to its views. The constructor looks up
 * each required view by id under the source view and assigns the four display fields. It then
 * attaches a debounced click listener to the pay button and check-change listeners to the two
 * payment radio buttons, all forwarding to the activity's methods. The three view fields keep the
 * views that carry listeners, so unbind can detach them; unbind also nulls the activity fields and
 * may run only once.
 */
package cz.briterex.teacher;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class ClassPayActivity_ViewBinding implements Unbinder {
  private ClassPayActivity target;

  private View view7f0a0062;

  private View view7f0a005c;

  private View view7f0a005d;

  public ClassPayActivity_ViewBinding(ClassPayActivity target) {
    // Uses the window's decor view, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ClassPayActivity_ViewBinding(final ClassPayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the id is missing or the view
    // has the wrong type.
    target.mviewStuNames = Utils.findRequiredViewAsType(source, R.id.aclsp_view_stunames, "field 'mviewStuNames'", TextView.class);
    target.mviewClassLevel = Utils.findRequiredViewAsType(source, R.id.aclsp_view_classlevel, "field 'mviewClassLevel'", SettingBar.class);
    target.mviewClassPrice = Utils.findRequiredViewAsType(source, R.id.aclsp_view_price, "field 'mviewClassPrice'", SettingBar.class);
    target.mviewMoneyTotal = Utils.findRequiredViewAsType(source, R.id.aclsp_view_moneytotal, "field 'mviewMoneyTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aclsp_view_pay, "field 'mviewPay' and method 'onClick'");
    target.mviewPay = Utils.castView(view, R.id.aclsp_view_pay, "field 'mviewPay'", TextView.class);
    view7f0a0062 = view;
    // The debouncing listener ignores further clicks until the current one is handled, so a quick
    // double tap sends one order request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aclsp_rb_alipay, "method 'OnCheckedChanged'");
    view7f0a005c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.OnCheckedChanged(button, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aclsp_rb_wechat, "method 'OnCheckedChanged'");
    view7f0a005d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.OnCheckedChanged(button, isChecked);
      }
    });
  }

  @Override
  public void unbind() {
    ClassPayActivity target = this.target;
    // A second unbind throws instead of failing on the cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mviewStuNames = null;
    target.mviewClassLevel = null;
    target.mviewClassPrice = null;
    target.mviewMoneyTotal = null;
    target.mviewPay = null;

    // Removing the listeners stops the views from keeping a reference to the activity.
    view7f0a0062.setOnClickListener(null);
    view7f0a0062 = null;
    ((CompoundButton) view7f0a005c).setOnCheckedChangeListener(null);
    view7f0a005c = null;
    ((CompoundButton) view7f0a005d).setOnCheckedChangeListener(null);
    view7f0a005d = null;
  }
}
