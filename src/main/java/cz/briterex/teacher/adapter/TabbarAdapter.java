/*
 * Feeds a fixed list of fragments to a ViewPager and, acting as its page-change listener, clears
 * badges on the bottom tab bar when certain pages are selected. The fragment list is copied at
 * construction, so adding to or removing from the caller's list afterwards does not change the
 * pager.
 */
package cz.briterex.teacher.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cz.view.tabbar.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class TabbarAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    AlphaTabsIndicator mTabbar;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private String[] titles;
    public static final int TYPE_ACTIVITY_MAIN = 0;
    public static final int TYPE_ACTIVITY_CLASSDETAIL = 1;

    public TabbarAdapter(FragmentManager fm, AlphaTabsIndicator mTabbar, List<Fragment> fragments, String[] titles, int type) {
        super(fm);
        this.mTabbar = mTabbar;
        this.fragments.clear();
        this.fragments.addAll(fragments);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 lowers tab 0's badge by one (a badge of 3 becomes 2), page 2 clears the current
        // tab's indicator and page 3 removes every badge; other pages change nothing.
        if (position == 0) {
            mTabbar.getTabView(0).showNumber(mTabbar.getTabView(0).getBadgeNumber() - 1);
        } else if (2 == position) {
            mTabbar.getCurrentItemView().removeShow();
        } else if (3 == position) {
            mTabbar.removeAllBadge();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
