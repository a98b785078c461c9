/*
 * Turns the AlphaTabView children of this horizontal layout into tabs, in child order, and keeps
 * one of them selected in step with a bound ViewPager. Tabs are gathered when inflation ends, or
 * on binding if none were found yet. A tap goes through setTabCurrenItem, which marks the tab and
 * moves the pager without animation. A page change made elsewhere reaches updateSelected through
 * the page listener. Page i and tab i are taken to match, and both paths ignore positions out of
 * range.
 */
package cz.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：布局里的 AlphaTabView 子控件就是各个标签，顺序对应 ViewPager 的页面。
 * 点标签切换页面，页面切换时标签跟着选中。
 */
public class AlphaTabsIndicator extends LinearLayout implements View.OnClickListener {

    private final List<AlphaTabView> mTabViews = new ArrayList<>();
    private ViewPager mViewPager;
    /** 当前选中的标签 */
    private int mCurrentItem;

    private final ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelected(position);
        }
    };

    public AlphaTabsIndicator(Context context) {
        this(context, null);
    }

    public AlphaTabsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initTabs();
    }

    private void initTabs() {
        mTabViews.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Other child views are skipped, so they take no tab index and get no click listener;
            // tab i is the i-th AlphaTabView, not the i-th child.
            if (child instanceof AlphaTabView) {
                child.setOnClickListener(this);
                mTabViews.add((AlphaTabView) child);
            }
        }
        updateSelected(mCurrentItem);
    }

    /**
     * 绑定 ViewPager，页面和标签一一对应
     */
    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            // Detaches from the old pager so it no longer drives the tabs; passing null just
            // unbinds.
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mViewPager = viewPager;
        if (mTabViews.isEmpty()) {
            initTabs();
        }
        if (mViewPager != null) {
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            // Syncs to the page already showing, since the listener only hears of later page
            // changes.
            updateSelected(mViewPager.getCurrentItem());
        }
    }

    /**
     * 选中第 position 个标签，并切换到对应的页面
     */
    public void setTabCurrenItem(int position) {
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        updateSelected(position);
        // Skips the call when the pager already shows the page; otherwise setCurrentItem triggers
        // onPageSelected, which reruns updateSelected with the same position and changes nothing.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position, false);
        }
    }

    /**
     * 第 position 个标签
     */
    public AlphaTabView getTabView(int position) {
        return mTabViews.get(position);
    }

    /**
     * 当前选中的标签
     */
    public AlphaTabView getCurrentItemView() {
        return mTabViews.get(mCurrentItem);
    }

    /**
     * 去掉所有标签的角标和小红点
     */
    public void removeAllBadge() {
        for (AlphaTabView tabView : mTabViews) {
            tabView.removeShow();
        }
    }

    @Override
    public void onClick(View v) {
        int position = mTabViews.indexOf(v);
        if (position >= 0) {
            setTabCurrenItem(position);
        }
    }

    private void updateSelected(int position) {
        // Also guards against a pager with more pages than tabs: mCurrentItem keeps its last valid
        // value.
        if (position < 0 || position >= mTabViews.size()) {
            return;
        }
        mCurrentItem = position;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == position);
        }
    }
}
