/*
 * Connects CoursePaySuccessActivity to its layout through ButterKnife. It finds the five result
 * rows and assigns them to the activity's fields, and routes clicks on the my-course button to
 * onClick through a debouncing listener. unbind clears the fields and the listener and throws if
 * called a second time.
 */
package cz.briterex.cefa.courseware;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class CoursePaySuccessActivity_ViewBinding implements Unbinder {
  private CoursePaySuccessActivity target;

  /**
   * Holds the my-course button so unbind can remove its click listener.
   */
  private View view2131361909;

  public CoursePaySuccessActivity_ViewBinding(CoursePaySuccessActivity target) {
    // Searches from the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public CoursePaySuccessActivity_ViewBinding(final CoursePaySuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or is not a SettingBar.
    target.msbCourseName = Utils.findRequiredViewAsType(source, R.id.acps_sb_coursename, "field 'msbCourseName'", SettingBar.class);
    target.msbValidity = Utils.findRequiredViewAsType(source, R.id.acps_sb_validity, "field 'msbValidity'", SettingBar.class);
    target.msbPayTime = Utils.findRequiredViewAsType(source, R.id.acps_sb_paytime, "field 'msbPayTime'", SettingBar.class);
    target.msbPayType = Utils.findRequiredViewAsType(source, R.id.acps_sb_paytype, "field 'msbPayType'", SettingBar.class);
    target.msbPayMoney = Utils.findRequiredViewAsType(source, R.id.acps_sb_paymoney, "field 'msbPayMoney'", SettingBar.class);
    view = Utils.findRequiredView(source, R.id.acps_btn_mycourse, "method 'onClick'");
    view2131361909 = view;
    // The debouncing listener keeps a double tap from opening the course list twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CoursePaySuccessActivity target = this.target;
    // The cleared target doubles as the "already unbound" marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msbCourseName = null;
    target.msbValidity = null;
    target.msbPayTime = null;
    target.msbPayType = null;
    target.msbPayMoney = null;

    // Removing the listener drops the reference it holds to the activity.
    view2131361909.setOnClickListener(null);
    view2131361909 = null;
  }
}
