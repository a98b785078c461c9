/*
 * Connects CoursePayActivity to its layout through ButterKnife. The constructor finds each
 * annotated view under the source view, assigns it to the activity's fields, and routes clicks on
 * reduce, plus and submit to onClick and checked changes on the two payment radio buttons to
 * OnCheckedChanged. The five views that get listeners are kept in fields so that unbind can detach
 * them. unbind clears all of this and may only run once.
 */
package cz.briterex.cefa.courseware;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class CoursePayActivity_ViewBinding implements Unbinder {
  private CoursePayActivity target;

  /**
   * Each of these fields holds a view that received a listener, kept only so unbind can remove it.
   */
  private View view2131361896;

  private View view2131361895;

  private View view2131361908;

  private View view2131361898;

  private View view2131361899;

  public CoursePayActivity_ViewBinding(CoursePayActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public CoursePayActivity_ViewBinding(final CoursePayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the quoted text
    // names the field in that error.
    target.mtvCourseName = Utils.findRequiredViewAsType(source, R.id.acp_tv_coursename, "field 'mtvCourseName'", TextView.class);
    target.mtvCourseLessonTime = Utils.findRequiredViewAsType(source, R.id.acp_tv_lessontime, "field 'mtvCourseLessonTime'", TextView.class);
    target.mivCourseLogo = Utils.findRequiredViewAsType(source, R.id.acp_iv_courselogo, "field 'mivCourseLogo'", ImageView.class);
    target.msbPerMoney = Utils.findRequiredViewAsType(source, R.id.acp_sb_permoney, "field 'msbPerMoney'", SettingBar.class);
    target.mtvMaxAuthCount = Utils.findRequiredViewAsType(source, R.id.acp_tv_max_auth_count, "field 'mtvMaxAuthCount'", TextView.class);
    target.mtvAuthCount = Utils.findRequiredViewAsType(source, R.id.acp_tv_auth_count, "field 'mtvAuthCount'", TextView.class);
    // Looked up as a plain View first because the same view is needed both for the field and for
    // attaching the listener.
    view = Utils.findRequiredView(source, R.id.acp_btn_reduce, "field 'mbtnReduce' and method 'onClick'");
    target.mbtnReduce = Utils.castView(view, R.id.acp_btn_reduce, "field 'mbtnReduce'", Button.class);
    view2131361896 = view;
    // The debouncing listener ignores further clicks until its posted re-enable has run, so a fast
    // double tap on submit calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.acp_btn_plus, "field 'mbtnPlus' and method 'onClick'");
    target.mbtnPlus = Utils.castView(view, R.id.acp_btn_plus, "field 'mbtnPlus'", Button.class);
    view2131361895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mtvPayMoney = Utils.findRequiredViewAsType(source, R.id.acp_tv_paymoney, "field 'mtvPayMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acp_tv_paysubmit, "field 'mtvPaySubmit' and method 'onClick'");
    target.mtvPaySubmit = Utils.castView(view, R.id.acp_tv_paysubmit, "field 'mtvPaySubmit'", TextView.class);
    view2131361908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The radio buttons have no field in the activity; this binding keeps the only reference, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.acp_rb_alipay, "method 'OnCheckedChanged'");
    view2131361898 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.acp_rb_wechat, "method 'OnCheckedChanged'");
    view2131361899 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.OnCheckedChanged(p0, p1);
      }
    });
  }

  @Override
  public void unbind() {
    CoursePayActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views, and any later access from the activity fails fast.
    target.mtvCourseName = null;
    target.mtvCourseLessonTime = null;
    target.mivCourseLogo = null;
    target.msbPerMoney = null;
    target.mtvMaxAuthCount = null;
    target.mtvAuthCount = null;
    target.mbtnReduce = null;
    target.mbtnPlus = null;
    target.mtvPayMoney = null;
    target.mtvPaySubmit = null;

    // Detaching the listeners drops the anonymous listeners that capture target, so the views no
    // longer hold the activity.
    view2131361896.setOnClickListener(null);
    view2131361896 = null;
    view2131361895.setOnClickListener(null);
    view2131361895 = null;
    view2131361908.setOnClickListener(null);
    view2131361908 = null;
    ((CompoundButton) view2131361898).setOnCheckedChangeListener(null);
    view2131361898 = null;
    ((CompoundButton) view2131361899).setOnCheckedChangeListener(null);
    view2131361899 = null;
  }
}
