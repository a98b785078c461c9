/*
 * Binds the join-class screen's views to a ClassJoinActivity and later releases them. The
 * constructor looks up each required view by id and stores it in the activity's field. Clickable
 * views also get a listener that forwards to target.onClick, and those views are also kept in this
 * object. The constructor then copies five string resources into the activity. unbind reverses all
 * of this once: it nulls the activity's fields and detaches every listener it added.
 */
package cz.briterex.cefa.study;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class ClassJoinActivity_ViewBinding implements Unbinder {
  private ClassJoinActivity target;

  /**
   * Each view7f… field holds a view that got a click listener, so unbind can detach it later.
   * Views that are only bound to a field and get no listener are not kept here.
   */
  private View view7f0a0143;

  private View view7f0a014d;

  private View view7f0a0142;

  private View view7f0a013f;

  private View view7f0a0141;

  private View view7f0a0145;

  private View view7f0a013e;

  /**
   * Uses the window's decor view as the root, so any id in the whole activity window can be found.
   */
  public ClassJoinActivity_ViewBinding(ClassJoinActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The order of steps does not matter to the activity, because it only uses these fields after
   * binding has finished.
   */
  public ClassJoinActivity_ViewBinding(final ClassJoinActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception if the id is missing under source, and its
    // message includes the quoted description. A layout without this id therefore fails at bind
    // time, not later with a null field.
    target.metUserName = Utils.findRequiredViewAsType(source, R.id.asi_et_name, "field 'metUserName'", AppCompatEditText.class);
    // The view is found only once and then serves two uses: castView checks its type for
    // mlayoutBirthday, and the same instance receives the click listener.
    view = Utils.findRequiredView(source, R.id.asi_layout_birthday, "field 'mlayoutBirthday' and method 'onClick'");
    target.mlayoutBirthday = Utils.castView(view, R.id.asi_layout_birthday, "field 'mlayoutBirthday'", SettingBar.class);
    view7f0a0143 = view;
    // The debouncing listener drops further taps that arrive while a click is still being handled,
    // so onClick does not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_layout_sex, "field 'mlayoutSex' and method 'onClick'");
    target.mlayoutSex = Utils.castView(view, R.id.asi_layout_sex, "field 'mlayoutSex'", SettingBar.class);
    view7f0a014d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_iv_logo, "field 'mivLogo' and method 'onClick'");
    target.mivLogo = Utils.castView(view, R.id.asi_iv_logo, "field 'mivLogo'", ImageView.class);
    view7f0a0142 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtvClassname = Utils.findRequiredViewAsType(source, R.id.asi_tv_classname, "field 'mtvClassname'", TextView.class);
    target.mtvClasstime = Utils.findRequiredViewAsType(source, R.id.asi_tv_classtime, "field 'mtvClasstime'", TextView.class);
    target.mtvStudentcount = Utils.findRequiredViewAsType(source, R.id.asi_tv_studentcount, "field 'mtvStudentcount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.asi_btn_show_certificate, "field 'mtvShowCertificate' and method 'onClick'");
    target.mtvShowCertificate = Utils.castView(view, R.id.asi_btn_show_certificate, "field 'mtvShowCertificate'", TextView.class);
    view7f0a013f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.asi_layout_main, "field 'mlayoutMain'", ScrollView.class);
    // The back view is bound only for its click, so the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.asi_iv_back, "method 'onClick'");
    view7f0a0141 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_layout_cardtype, "method 'onClick'");
    view7f0a0145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_btn_save, "method 'onClick'");
    view7f0a013e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // The strings are resolved through the root view's context at bind time. If the configuration
    // changes afterwards, these values do not follow it.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mCardPassport = res.getString(R.string.card_passport);
    target.mCardIdMainLand = res.getString(R.string.card_idcard_mainland);
    target.mCardIdMacao = res.getString(R.string.card_idcard_macao);
    target.mCardTaiWan = res.getString(R.string.card_idcard_taiwan);
    target.mDateTitle = res.getString(R.string.date_title);
  }

  @Override
  public void unbind() {
    ClassJoinActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.metUserName = null;
    target.mlayoutBirthday = null;
    target.mlayoutSex = null;
    target.mivLogo = null;
    target.mtvClassname = null;
    target.mtvClasstime = null;
    target.mtvStudentcount = null;
    target.mtvShowCertificate = null;
    target.mlayoutMain = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity, so the
    // bound views no longer keep it reachable.
    view7f0a0143.setOnClickListener(null);
    view7f0a0143 = null;
    view7f0a014d.setOnClickListener(null);
    view7f0a014d = null;
    view7f0a0142.setOnClickListener(null);
    view7f0a0142 = null;
    view7f0a013f.setOnClickListener(null);
    view7f0a013f = null;
    view7f0a0141.setOnClickListener(null);
    view7f0a0141 = null;
    view7f0a0145.setOnClickListener(null);
    view7f0a0145 = null;
    view7f0a013e.setOnClickListener(null);
    view7f0a013e = null;
  }
}
