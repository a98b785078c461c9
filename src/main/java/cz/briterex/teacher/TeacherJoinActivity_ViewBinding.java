/*
 * Wires the teacher join form layout into TeacherJoinActivity: the constructor fills the
 * activity's view fields, attaches listeners, and finally loads five strings from resources into
 * it. Clicks on the card type, education, birthday and sex bars, the logo image, the back icon and
 * the save button all go to the activity's onClick. The two payment option buttons report check
 * changes to OnCheckedChanged. Every view given a listener is remembered in one of nine viewSource
 * fields, which unbind uses to remove those listeners after nulling the view fields; unbind may
 * run only once.
 */
package cz.briterex.teacher;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class TeacherJoinActivity_ViewBinding implements Unbinder {
  private TeacherJoinActivity target;

  /**
   * viewSource through viewSource4 are the clickable bars and the logo, viewSource5 and
   * viewSource6 the payment buttons, viewSource7 and viewSource8 the back and save views; unbind
   * clears each with the matching listener type.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  private View viewSource5;

  private View viewSource6;

  private View viewSource7;

  private View viewSource8;

  @UiThread
  public TeacherJoinActivity_ViewBinding(TeacherJoinActivity target) {
    // Searches from the window's decor view, so the content view must be set first; otherwise the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherJoinActivity_ViewBinding(final TeacherJoinActivity target, View source) {
    this.target = target;

    View view;
    // A lookup that finds no view for the id, or one of another type, throws; the quoted text only
    // names the member in that message.
    target.metUserName = Utils.findRequiredViewAsType(source, R.id.asi_et_name, "field 'metUserName'", AppCompatEditText.class);
    // SettingBar comes from the project's own layout package; the view is fetched untyped first so
    // the same reference can be cast into the field and also get the click listener.
    view = Utils.findRequiredView(source, R.id.asi_layout_cardtype, "field 'mlayoutCardType' and method 'onClick'");
    target.mlayoutCardType = Utils.castView(view, R.id.asi_layout_cardtype, "field 'mlayoutCardType'", SettingBar.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Card number, school, major and company are text inputs with no listener, so they are not
    // kept in a viewSource field and unbind only nulls them.
    target.mlayoutCardNumber = Utils.findRequiredViewAsType(source, R.id.asi_layout_cardnumber, "field 'mlayoutCardNumber'", AppCompatEditText.class);
    target.mlayoutSchool = Utils.findRequiredViewAsType(source, R.id.asi_layout_school, "field 'mlayoutSchool'", AppCompatEditText.class);
    target.mlayoutMajor = Utils.findRequiredViewAsType(source, R.id.asi_layout_major, "field 'mlayoutMajor'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.asi_layout_education, "field 'mlayoutEducation' and method 'onClick'");
    target.mlayoutEducation = Utils.castView(view, R.id.asi_layout_education, "field 'mlayoutEducation'", SettingBar.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_layout_birthday, "field 'mlayoutBirthday' and method 'onClick'");
    target.mlayoutBirthday = Utils.castView(view, R.id.asi_layout_birthday, "field 'mlayoutBirthday'", SettingBar.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_layout_sex, "field 'mlayoutSex' and method 'onClick'");
    target.mlayoutSex = Utils.castView(view, R.id.asi_layout_sex, "field 'mlayoutSex'", SettingBar.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mlayoutCompany = Utils.findRequiredViewAsType(source, R.id.asi_layout_company, "field 'mlayoutCompany'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.asi_iv_logo, "field 'mivLogo' and method 'onClick'");
    target.mivLogo = Utils.castView(view, R.id.asi_iv_logo, "field 'mivLogo'", ImageView.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mtvTName = Utils.findRequiredViewAsType(source, R.id.asi_tv_tname, "field 'mtvTName'", TextView.class);
    target.mtvPrice = Utils.findRequiredViewAsType(source, R.id.asi_tv_price, "field 'mtvPrice'", TextView.class);
    target.mtvPayMoney = Utils.findRequiredViewAsType(source, R.id.asi_tv_paymoney, "field 'mtvPayMoney'", TextView.class);
    target.mtvClassname = Utils.findRequiredViewAsType(source, R.id.asi_tv_classname, "field 'mtvClassname'", TextView.class);
    target.mtvDanceName = Utils.findRequiredViewAsType(source, R.id.asi_tv_dance_name, "field 'mtvDanceName'", TextView.class);
    target.mtvClasstime = Utils.findRequiredViewAsType(source, R.id.asi_tv_classtime, "field 'mtvClasstime'", TextView.class);
    target.mtvStudentcount = Utils.findRequiredViewAsType(source, R.id.asi_tv_studentcount, "field 'mtvStudentcount'", TextView.class);
    target.mtvCompany = Utils.findRequiredViewAsType(source, R.id.asi_tv_company, "field 'mtvCompany'", TextView.class);
    target.mtvCity = Utils.findRequiredViewAsType(source, R.id.asi_tv_city, "field 'mtvCity'", TextView.class);
    target.mlayoutMain = Utils.findRequiredViewAsType(source, R.id.asi_layout_main, "field 'mlayoutMain'", ScrollView.class);
    target.mlayoutPayType = Utils.findRequiredViewAsType(source, R.id.asi_layout_paytype, "field 'mlayoutPayType'", LinearLayout.class);
    target.mlayoutPayMoney = Utils.findRequiredViewAsType(source, R.id.asi_layout_paymoney, "field 'mlayoutPayMoney'", LinearLayout.class);
    // The alipay and wechat buttons get no activity field; only the listener is bound, and the
    // cast to CompoundButton throws ClassCastException if the layout gives them another type.
    view = Utils.findRequiredView(source, R.id.asi_rb_alipay, "method 'OnCheckedChanged'");
    viewSource5 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both payment buttons call the same method, so OnCheckedChanged must tell them apart by
        // buttonView; it also fires on unchecking, with isChecked false.
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_rb_wechat, "method 'OnCheckedChanged'");
    viewSource6 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.OnCheckedChanged(buttonView, isChecked);
      }
    });
    // The back and save views are likewise bound for clicks only, with no field to hold them.
    view = Utils.findRequiredView(source, R.id.asi_iv_back, "method 'onClick'");
    viewSource7 = view;
    // As with the other click bindings, the debouncing wrapper lets only the first of several
    // rapid taps through to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.asi_btn_save, "method 'onClick'");
    viewSource8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Strings are read once here, so the fields hold the text for the configuration in effect at
    // bind time, and unbind leaves them untouched.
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
    TeacherJoinActivity target = this.target;
    // Throws on a second call instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.metUserName = null;
    target.mlayoutCardType = null;
    target.mlayoutCardNumber = null;
    target.mlayoutSchool = null;
    target.mlayoutMajor = null;
    target.mlayoutEducation = null;
    target.mlayoutBirthday = null;
    target.mlayoutSex = null;
    target.mlayoutCompany = null;
    target.mivLogo = null;
    target.mtvTName = null;
    target.mtvPrice = null;
    target.mtvPayMoney = null;
    target.mtvClassname = null;
    target.mtvDanceName = null;
    target.mtvClasstime = null;
    target.mtvStudentcount = null;
    target.mtvCompany = null;
    target.mtvCity = null;
    target.mlayoutMain = null;
    target.mlayoutPayType = null;
    target.mlayoutPayMoney = null;

    // Listeners are removed because each one captures the activity and would keep it reachable
    // from the views.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    ((CompoundButton) viewSource5).setOnCheckedChangeListener(null);
    viewSource5 = null;
    ((CompoundButton) viewSource6).setOnCheckedChangeListener(null);
    viewSource6 = null;
    viewSource7.setOnClickListener(null);
    viewSource7 = null;
    viewSource8.setOnClickListener(null);
    viewSource8 = null;
  }
}
