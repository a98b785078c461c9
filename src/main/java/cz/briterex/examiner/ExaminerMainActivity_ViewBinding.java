/*
 * Binds ExaminerMainActivity's pager and tab bar; lookups fail if either view is missing from the
 * layout, and unbind clears both fields and may run only once.
 */
package cz.briterex.examiner;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

public class ExaminerMainActivity_ViewBinding implements Unbinder {
  private ExaminerMainActivity target;

  @UiThread
  public ExaminerMainActivity_ViewBinding(ExaminerMainActivity target) {
    // The decor view is the window's root, so views anywhere in the activity's content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExaminerMainActivity_ViewBinding(ExaminerMainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.aem_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.aem_tabbar, "field 'mTabbar'", AlphaTabsIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExaminerMainActivity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabbar = null;
  }
}
