/*
 * Binds the activity's pager, tab bar and class-info layout fields to views found by id, and
 * clears them on unbind. The one-argument constructor searches from the window's decor view. Each
 * lookup goes through ButterKnife's required-view helper, which throws if the id is missing or the
 * view has the wrong type.
 */
package cz.briterex.teacher;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.base.view.LayoutClassInfo;
import cz.briterex.cefa.R;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

public class ClassDetailActivity_ViewBinding implements Unbinder {
  private ClassDetailActivity target;

  public ClassDetailActivity_ViewBinding(ClassDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClassDetailActivity_ViewBinding(ClassDetailActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.acd_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.acd_tabbar, "field 'mTabbar'", AlphaTabsIndicator.class);
    target.mlayoutClassInfo = Utils.findRequiredViewAsType(source, R.id.acd_view_classinfo, "field 'mlayoutClassInfo'", LayoutClassInfo.class);
  }

  @Override
  public void unbind() {
    ClassDetailActivity target = this.target;
    // A second unbind throws, because the first one nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabbar = null;
    target.mlayoutClassInfo = null;
  }
}
