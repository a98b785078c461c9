/*
 * Wires the views of a performance sign-up activity into the activity's fields and click handlers,
 * and undoes that wiring. The constructor finds each required view by id in the source view and
 * stores it in the matching field on the target. Three of those views also get a debouncing click
 * listener that forwards to the target's single onClick. unbind may run only once, after the
 * constructor, and releases every field and listener the constructor set.
 */
package cz.briterex.cefa.study;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cz.briterex.base.view.flowlayout.FlowLayout;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

public class JoinPerformanceActiviy_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as already cleared.
   */
  private JoinPerformanceActiviy target;

  /**
   * The group, category and save views are kept here only so unbind can detach their click
   * listeners; the save button has no field on the target.
   */
  private View mGroupIdView;

  private View mCategoryIdView;

  private View mSaveView;

  @UiThread
  public JoinPerformanceActiviy_ViewBinding(JoinPerformanceActiviy target) {
    // Uses the activity window's decor view as the search root, so every bound id must be
    // somewhere in the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinPerformanceActiviy_ViewBinding(final JoinPerformanceActiviy target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with a message that includes the quoted description if the id is
    // missing or the view has another type, so the layout and the fields must stay in step.
    target.metMechanism = Utils.findRequiredViewAsType(source, R.id.ajp_layout_mechanism, "field 'metMechanism'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ajp_layout_group_id, "field 'mlayoutGroupId' and method 'onClick'");
    target.mlayoutGroupId = Utils.castView(view, R.id.ajp_layout_group_id, "field 'mlayoutGroupId'", SettingBar.class);
    mGroupIdView = view;
    // All three listeners call the same target.onClick with the clicked view, so onClick has to
    // tell group, category and save apart by the view's id; the debouncing base class turns a
    // quick double tap into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metProgramName = Utils.findRequiredViewAsType(source, R.id.ajp_layout_program_name, "field 'metProgramName'", AppCompatEditText.class);
    view = Utils.findRequiredView(source, R.id.ajp_layout_category_id, "field 'mlayoutCategoryId' and method 'onClick'");
    target.mlayoutCategoryId = Utils.castView(view, R.id.ajp_layout_category_id, "field 'mlayoutCategoryId'", SettingBar.class);
    mCategoryIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.metPeopleNum = Utils.findRequiredViewAsType(source, R.id.ajp_layout_people_num, "field 'metPeopleNum'", AppCompatEditText.class);
    target.metDirectorName = Utils.findRequiredViewAsType(source, R.id.ajp_layout_director_name, "field 'metDirectorName'", AppCompatEditText.class);
    target.metTeacherName = Utils.findRequiredViewAsType(source, R.id.ajp_layout_teacher_name, "field 'metTeacherName'", AppCompatEditText.class);
    target.metMasterName = Utils.findRequiredViewAsType(source, R.id.ajp_layout_master_name, "field 'metMasterName'", AppCompatEditText.class);
    target.metPhone = Utils.findRequiredViewAsType(source, R.id.ajp_layout_phone, "field 'metPhone'", AppCompatEditText.class);
    target.mtvPerformanceName = Utils.findRequiredViewAsType(source, R.id.ajp_tv_performance_name, "field 'mtvPerformanceName'", TextView.class);
    target.mtvPerformanceGroupName = Utils.findRequiredViewAsType(source, R.id.ajp_tv_performance_group_name, "field 'mtvPerformanceGroupName'", TextView.class);
    target.mtvPerformanceIntroduce = Utils.findRequiredViewAsType(source, R.id.ajp_tv_performance_introduce, "field 'mtvPerformanceIntroduce'", TextView.class);
    target.mtvPerformanceTime = Utils.findRequiredViewAsType(source, R.id.ajp_tv_performance_time, "field 'mtvPerformanceTime'", TextView.class);
    target.mtvPerformanceStatus = Utils.findRequiredViewAsType(source, R.id.ajp_tv_performance_status, "field 'mtvPerformanceStatus'", TextView.class);
    target.mflowlayoutStudentNames = Utils.findRequiredViewAsType(source, R.id.ajp_layout_studentnames, "field 'mflowlayoutStudentNames'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.ajp_btn_save, "method 'onClick'");
    mSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinPerformanceActiviy target = this.target;
    // A second call throws, because the first call nulls target before it clears anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to the views after unbinding; code
    // that touches them afterwards sees null.
    target.metMechanism = null;
    target.mlayoutGroupId = null;
    target.metProgramName = null;
    target.mlayoutCategoryId = null;
    target.metPeopleNum = null;
    target.metDirectorName = null;
    target.metTeacherName = null;
    target.metMasterName = null;
    target.metPhone = null;
    target.mtvPerformanceName = null;
    target.mtvPerformanceGroupName = null;
    target.mtvPerformanceIntroduce = null;
    target.mtvPerformanceTime = null;
    target.mtvPerformanceStatus = null;
    target.mflowlayoutStudentNames = null;

    // The listeners are removed from the saved views so they no longer call back into the
    // activity.
    mGroupIdView.setOnClickListener(null);
    mGroupIdView = null;
    mCategoryIdView.setOnClickListener(null);
    mCategoryIdView = null;
    mSaveView.setOnClickListener(null);
    mSaveView = null;
  }
}
