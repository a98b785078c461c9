/*
 * Hosts two tab pages in a NoScrollViewPager tied to a tab bar and makes sure an OSS token is
 * available. A token already cached in AppConfig is used as is; otherwise the presenter fetches
 * one, and the success callback keeps it in memory and stores it as JSON in shared preferences
 * under "osstokenbean".
 */
package cz.briterex.examiner;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.MainPresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class ExaminerMainActivity extends CommonActivity<MainPresenter> implements IContract.MainView {
    @BindView(R.id.aem_viewpager)
    NoScrollViewPager mViewPager;

    @BindView(R.id.aem_tabbar)
    AlphaTabsIndicator mTabbar;

    @Override
    protected int getLayoutId() {
        return R.layout.examiner_activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void initView() {
        // The adapter is also added as the page-change listener, but its callbacks do nothing.
        TabbarAdapter adapter = new TabbarAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(adapter);
        mTabbar.setViewPager(mViewPager);
        mOssTokenBean = AppConfig.getOssTokenBean();
        // A token is requested only when none is cached.
        if (mOssTokenBean == null) {
            mPresenter.onGetOssToken();
        }


    }

    private OssTokenBean mOssTokenBean;

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> model) {
        // When data is null the token in memory is cleared, but the stored preference is left
        // unchanged.
        if (model.getData() != null) {
            mOssTokenBean = model.getData();
            SharedPreferencesHelper.setString(this, "osstokenbean", GsonUtils.toJson(model.getData()));

        } else {
            mOssTokenBean = null;
        }

    }

    @Override
    public void onJudgeUserInfoSuccess(BaseModel<Object> model) {

    }

    @Override
    protected void onDestroy() {
        mViewPager.setAdapter(null);
        super.onDestroy();
    }

    /**
     * Creates both page fragments once, in its constructor, and serves them by index, so getItem
     * returns the same instances each time.
     */
    private class TabbarAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
        private List<Fragment> fragments = new ArrayList<>();
        private String[] titles;
        /**
         * getText's second argument is the text returned when the resource id cannot be found.
         */
        String home = getResources().getText(R.string.examiner_main_tab_home, "班级").toString();
        String examiner_main_tab_homework = getResources().getText(R.string.examiner_main_tab_homework, "作业").toString();

        public TabbarAdapter(FragmentManager manager) {
            super(manager);
            titles = new String[]{home, examiner_main_tab_homework};

            // Tab 0 is ExaminerHomeBaseFragment and tab 1 is ExaminerTaskFragment, each given the
            // title at the same index.
            fragments.add(ExaminerHomeBaseFragment.newInstance(titles[0]));
            fragments.add(ExaminerTaskFragment.newInstance(titles[1]));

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

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
