/*
 * Connects ExaminerHomeBaseFragment's five view fields to views in its inflated layout by id, and
 * clears them again. The constructor fills every field, and unbind sets each one back to null so
 * the fragment holds no views once its layout is gone.
 */
package cz.briterex.examiner;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;
import cz.view.layout.HintLayout;

public class ExaminerHomeBaseFragment_ViewBinding implements Unbinder {
  private ExaminerHomeBaseFragment target;

  @UiThread
  public ExaminerHomeBaseFragment_ViewBinding(ExaminerHomeBaseFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time, naming the field, if the id is missing or the
    // view has another type.
    target.mtvTeacherName = Utils.findRequiredViewAsType(source, R.id.efh_tv_teachername, "field 'mtvTeacherName'", TextView.class);
    target.mtvToday = Utils.findRequiredViewAsType(source, R.id.efh_tv_today, "field 'mtvToday'", TextView.class);
    target.mlayoutHint = Utils.findRequiredViewAsType(source, R.id.efhb_layout_hint, "field 'mlayoutHint'", HintLayout.class);
    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.efhb_tablayout, "field 'mtabLayout'", TabLayout.class);
    target.mvp = Utils.findRequiredViewAsType(source, R.id.efhb_vp, "field 'mvp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerHomeBaseFragment target = this.target;
    // unbind may run only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtvTeacherName = null;
    target.mtvToday = null;
    target.mlayoutHint = null;
    target.mtabLayout = null;
    target.mvp = null;
  }
}
