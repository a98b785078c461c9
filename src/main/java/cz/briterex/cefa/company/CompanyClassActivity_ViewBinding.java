/*
 * Binds the five views of CompanyClassActivity's layout to its fields and later releases them. One
 * constructor uses the activity window's decor view as the root and delegates to the other, which
 * looks up each id and assigns the typed widget; unbind nulls the fields and clears the target.
 */
package cz.briterex.cefa.company;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cz.briterex.cefa.R;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

public class CompanyClassActivity_ViewBinding implements Unbinder {
  private CompanyClassActivity target;

  public CompanyClassActivity_ViewBinding(CompanyClassActivity target) {
    // The window's decor view is the root of the whole activity layout, so every id is searched
    // across the full screen.
    this(target, target.getWindow().getDecorView());
  }

  public CompanyClassActivity_ViewBinding(CompanyClassActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this lookup throw, naming the quoted field.
    target.mrbTeacherTrain = Utils.findRequiredViewAsType(source, R.id.acc_rb_teachertrain, "field 'mrbTeacherTrain'", RadioButton.class);
    target.mrbStudentLevel = Utils.findRequiredViewAsType(source, R.id.acc_rb_studentlevel, "field 'mrbStudentLevel'", RadioButton.class);
    target.mrgTitle = Utils.findRequiredViewAsType(source, R.id.acc_rg_title, "field 'mrgTitle'", RadioGroup.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.acc_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.mTabbar = Utils.findRequiredViewAsType(source, R.id.acc_tabbar, "field 'mTabbar'", AlphaTabsIndicator.class);
  }

  @Override
  public void unbind() {
    CompanyClassActivity target = this.target;
    // Calling unbind a second time throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mrbTeacherTrain = null;
    target.mrbStudentLevel = null;
    target.mrgTitle = null;
    target.mViewPager = null;
    target.mTabbar = null;
  }
}
