/*
 * Connects CourseDetailActivity's annotated fields and handlers to views in a layout tree. The
 * constructor looks up each required view by id, casts it and assigns it to the activity field. It
 * sends buy-button clicks to onClick and check changes on two radio buttons to onRadioCheck. It
 * keeps the listener-carrying views so that unbind can detach them and null every field. A binding
 * may be unbound only once.
 */
package cz.briterex.cefa.courseware;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  private CourseDetailActivity target;

  private View viewBuy;

  private View viewIntro;

  private View viewMenu;

  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // With no explicit root, the search runs over the whole window via its decor view, so the
    // activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the tree or has the wrong type. The
    // quoted description is used only to build that error message.
    target.mrgGroup = Utils.findRequiredViewAsType(source, R.id.acd_radiogroup, "field 'mrgGroup'", RadioGroup.class);
    target.mrvLesson = Utils.findRequiredViewAsType(source, R.id.acd_rv_lesson, "field 'mrvLesson'", RecyclerView.class);
    target.mivConver = Utils.findRequiredViewAsType(source, R.id.icl_view_logo, "field 'mivConver'", AppCompatImageView.class);
    target.mtvCoursename = Utils.findRequiredViewAsType(source, R.id.icl_view_name, "field 'mtvCoursename'", TextView.class);
    target.mtvIntroduce = Utils.findRequiredViewAsType(source, R.id.icl_view_intro, "field 'mtvIntroduce'", TextView.class);
    target.mrvImages = Utils.findRequiredViewAsType(source, R.id.acd_rv_images, "field 'mrvImages'", RecyclerView.class);
    // The buy button is both a field and a click source, so it is looked up once and then cast.
    // The raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.acd_btn_buy, "field 'mbtnBuy' and method 'onClick'");
    target.mbtnBuy = Utils.castView(view, R.id.acd_btn_buy, "field 'mbtnBuy'", Button.class);
    viewBuy = view;
    // The debouncing listener keeps a rapid burst of clicks from all being forwarded, so onClick
    // sees one tap rather than a burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a listener is wired here, not a field. The view is kept so unbind can clear it.
    view = Utils.findRequiredView(source, R.id.acd_rb_intro, "method 'onRadioCheck'");
    viewIntro = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheck(p0, p1);
      }
    });
    // Both radio buttons share one handler, so onRadioCheck must tell them apart by the button
    // passed in.
    view = Utils.findRequiredView(source, R.id.acd_rb_menu, "method 'onRadioCheck'");
    viewMenu = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onRadioCheck(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrgGroup = null;
    target.mrvLesson = null;
    target.mivConver = null;
    target.mtvCoursename = null;
    target.mtvIntroduce = null;
    target.mrvImages = null;
    target.mbtnBuy = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity, so the views no
    // longer reach it after unbind.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    ((CompoundButton) viewIntro).setOnCheckedChangeListener(null);
    viewIntro = null;
    ((CompoundButton) viewMenu).setOnCheckedChangeListener(null);
    viewMenu = null;
  }
}
