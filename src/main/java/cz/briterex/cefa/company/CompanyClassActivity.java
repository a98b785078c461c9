package cz.briterex.cefa.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.beans.CompanyBean;
import cz.briterex.cefa.R;
import cz.briterex.http.mvp.BasePresenter;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级列表
 */
public class CompanyClassActivity extends CommonActivity {
    @BindView(R.id.acc_rb_teachertrain)
    RadioButton mrbTeacherTrain;
    @BindView(R.id.acc_rb_studentlevel)
    RadioButton mrbStudentLevel;
    @BindView(R.id.acc_rg_title)
    RadioGroup mrgTitle;
    @BindView(R.id.acc_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.acc_tabbar)
    AlphaTabsIndicator mTabbar;

    /**
     * Company parsed from the launch extras; it stays null when the extra is absent or empty, and
     * both the title and the first page's company id depend on it.
     */
    private CompanyBean miCompanyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_company_class;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }

    @Override
    protected void initView() {
        // An empty or missing JSON string is skipped, leaving miCompanyBean null.
        Bundle params = getIntent().getExtras();
        if (params != null) {
            String json = params.getString("companybean", null);
            if(!TextUtils.isEmpty(json)){
                miCompanyBean = GsonUtils.fromJson(json, CompanyBean.class);
            }
        }
        if (miCompanyBean != null) {
            setTitle(miCompanyBean.getName());

        } else {
            // Fallback title when no company was passed.
            setTitle("班级列表");
        }

        // Must run after miCompanyBean is parsed, because the adapter's constructor reads it to
        // build the first page.
        TabbarAdapter adapter = new TabbarAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The adapter doubles as the page listener, so page selection updates tab badges.
        mViewPager.addOnPageChangeListener(adapter);
        mTabbar.setViewPager(mViewPager);
        mTabbar.setTabCurrenItem(0);
        mrgTitle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.acc_rb_studentlevel) {
                    mTabbar.setTabCurrenItem(1);
                } else {
                    mTabbar.setTabCurrenItem(0);
                }
            }
        });
    }

    /**
     * Builds both page fragments eagerly in its constructor; getCount is the size of that list, so
     * positions 0 and 1 are valid.
     */
    private class TabbarAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();
        String home = "教师培训";
        String battle = "学生考级";
        private String[] titles = {home, battle};

        public TabbarAdapter(FragmentManager fm) {
            super(fm);
            // Passes the company id, or null when no company was given.
            fragments.add(CompanyClassListFragment.newInstance(titles[0], miCompanyBean == null ? null : miCompanyBean.getId()));//教师培训
            fragments.add(CompanyStudentLevelFragment.newInstance(titles[1]));//学生考级
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            if (i == 0) {
                // Selecting page 0 lowers tab 0's badge count by one, e.g. 3 becomes 2.
                mTabbar.getTabView(0).showNumber(mTabbar.getTabView(0).getBadgeNumber() - 1);
            } else if (1 == i) {
                mTabbar.getCurrentItemView().removeShow();
            } else if (2 == i) {
                mTabbar.removeAllBadge();
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter before the superclass tears the activity down.
        mViewPager.setAdapter(null);
        super.onDestroy();
    }
}
