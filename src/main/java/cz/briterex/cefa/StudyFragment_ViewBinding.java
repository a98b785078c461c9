/*
 * Finds StudyFragment's tab layout and view pager in a root view and assigns them to its fields,
 * throwing if either is missing or has another type. unbind nulls both fields and throws if called
 * a second time.
 */
package cz.briterex.cefa;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class StudyFragment_ViewBinding implements Unbinder {
  private StudyFragment target;

  @UiThread
  public StudyFragment_ViewBinding(StudyFragment target, View source) {
    this.target = target;

    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.fs_tablayout, "field 'mtabLayout'", TabLayout.class);
    target.mvp = Utils.findRequiredViewAsType(source, R.id.fs_vp, "field 'mvp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    StudyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabLayout = null;
    target.mvp = null;
  }
}
