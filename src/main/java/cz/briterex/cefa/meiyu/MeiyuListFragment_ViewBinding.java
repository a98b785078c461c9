/*
 * Butter Knife-style binding that assigns MeiyuListFragment's tab layout and pager from a given
 * source view and nulls them on unbind.
 */
package cz.briterex.cefa.meiyu;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import cz.briterex.cefa.R;

public class MeiyuListFragment_ViewBinding implements Unbinder {
  private MeiyuListFragment target;

  /**
   * Unlike the activity bindings, there is no one-argument form, so the caller must pass the
   * fragment's inflated view.
   */
  public MeiyuListFragment_ViewBinding(MeiyuListFragment target, View source) {
    this.target = target;

    target.mtabLayout = Utils.findRequiredViewAsType(source, R.id.fdl_tablayout, "field 'mtabLayout'", TabLayout.class);
    target.mvp = Utils.findRequiredViewAsType(source, R.id.fdl_vp, "field 'mvp'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MeiyuListFragment target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mtabLayout = null;
    target.mvp = null;
  }
}
