/*
 * Hosts the five bottom tabs of the main screen: a pager fed by TabbarAdapter is tied to an
 * AlphaTabsIndicator. TabbarAdapter builds one fragment per tab title and also listens for page
 * changes to adjust the tab badges. initView requests audio, camera and storage permissions, asks
 * MainPresenter to judge the user's profile and fetch the Oss token, and may switch to the third
 * tab based on launch extras. Results come back through the MainView callbacks: the token is
 * cached in preferences, error code 123 opens a profile prompt dialog, and error messages go to a
 * debug toast.
 */
package cz.briterex.cefa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindString;
import butterknife.BindView;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.cefa.courseware.DanceListFragment;
import cz.briterex.cefa.meiyu.MeiyuListFragment;
import cz.briterex.cefa.mine.UserInfoActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.MainPresenter;
import cz.briterex.dialogs.DialogUserInfoUnadd;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.NoScrollViewPager;
import cz.view.tabbar.AlphaTabsIndicator;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends CommonActivity<MainPresenter> implements IContract.MainView{

    /**
     * mTabbar drives this pager through setViewPager, so tab taps and page swipes stay in step.
     */
    @BindView(R.id.am_viewpager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.am_tabbar)
    AlphaTabsIndicator mTabbar;

    /**
     * TabbarAdapter reads these five titles when it is constructed, so they must already be bound
     * by then.
     */
    @BindString(R.string.main_tab_home)
    String mainTabHome;
    @BindString(R.string.main_tab_course)
    String mainTabCourse;
    @BindString(R.string.main_tab_meiyu)
    String mainTabMeiyu;
    @BindString(R.string.main_tab_study)
    String mainTabStudy;
    @BindString(R.string.main_tab_mine)
    String mainTabMine;

    //  需要提示用户 输入详细资料
    private BaseDialog mdialoguserInfo;
    /**
     * The presenter gets this activity as its MainView, so its results arrive in the callbacks
     * below.
     */
    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // The adapter is registered both as pager adapter and as page-change listener, so
        // selecting a page also updates badges; tab 0 is selected first.
        TabbarAdapter adapter = new TabbarAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(adapter);
        mTabbar.setViewPager(mViewPager);
        mTabbar.setTabCurrenItem(0);
        // 申请存储和录音权限
        checkAllPermission();

        // Results of these two requests come back through onJudgeUserInfoSuccess,
        // onGetOssTokenSuccess, showErrorCode or showError.
        mPresenter.onJudgeUserInfo();
        mPresenter.onGetOssToken();
        // 带有来源参数时切换到第三个标签
        Bundle bundle = getIntent().getExtras();
        if(null!=bundle){
            // A missing "gotoMainPage_from" key defaults to "TeacherJoinActivity", so any launch
            // with extras switches to tab index 2 unless the key holds another value; the
            // child-count check skips the switch when the tab bar has fewer than three children.
            String action = bundle.getString("gotoMainPage_from","TeacherJoinActivity");
            if(TextUtils.equals(action,"TeacherJoinActivity")){
                if(mTabbar.getChildCount()>2)
                    mTabbar.setTabCurrenItem(2);
            }
        }
     }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the adapter on destroy drops the pager's reference to the adapter and the
        // fragment list it holds.
        if(null!=mViewPager)
          mViewPager.setAdapter(null);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Only code 123 triggers the prompt. The dialog is built once and kept in mdialoguserInfo,
        // and later 123 errors just show it again if it is hidden, so repeated errors do not stack
        // dialogs.
        if(model.getCode() == 123){
            // 需要提示用户 输入详细资料
            if(mdialoguserInfo == null ){
                // Outside taps are blocked and auto-dismiss is off, so each listener callback
                // dismisses the dialog itself; the filled-in button opens UserInfoActivity first.
                mdialoguserInfo = new DialogUserInfoUnadd.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false) // 点击外部不允许取消
                        .setAutoDismiss(false)
                        .setListener(new DialogUserInfoUnadd.OnListener() {
                            @Override
                            public void onClick(BaseDialog dialog) {
                                // 跳转到 资料完善页面
                                IntentUtil.startActivity(MainActivity.this,UserInfoActivity.class);
                                dialog.dismiss();
                            }
                            @Override
                            public void onCloseClick(BaseDialog dialog) {
                                // 继续进入主页
                                dialog.dismiss();
                            }
                        }).show();

            }else if(!mdialoguserInfo.isShowing()){
                mdialoguserInfo.show();
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Messages reach only a debug toast here, not the regular toast.
        AppToastUtil.showDebug(errorMsg);
    }
    @Override
    public void onJudgeUserInfoSuccess(BaseModel<Object> model) {

    }
    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> model) {
        // The token bean is cached as JSON under "osstokenbean"; a null payload leaves any earlier
        // cached value in place.
        if(null!=model.getData()){
            SharedPreferencesHelper.setString(this,"osstokenbean",GsonUtils.toJson(model.getData()));
        }
    }

    /**
     *   申请录音、相机和读写存储权限
     * */
    private void checkAllPermission(){
        XXPermissions.with(getActivity())
                .permission(Permission.RECORD_AUDIO,Permission.CAMERA,
                        Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE)
                .constantRequest() // 可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .request(new OnPermission(){
                    //权限申请成功时触发 allGranted = true,所有权限都授予,否则allGranted=false。
                    @Override
                    public void hasPermission(List<String> granted, boolean allGranted) {
                        // The cache directory is created on every grant callback, including
                        // partial grants where allGranted is false.
                        FileUtils.createOrExistsDir(AppConfig.baseCefaCacheDir);
                    }

                    // 当用户拒绝该权限的时候需要弹框提示用户打开这个权限（注意此时并不是永久拒绝，可以继续请求用户操作）
                    // 当用户永久拒绝该权限的时候这时候要提示用户手动开启权限了（注意此时需要引导到设置页面进行设置）
                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(MainActivity.this,false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }
    /**
     * All five fragments are built eagerly in the constructor and kept in a list, so getItem
     * returns the same instance for a position each time.
     */
    private class TabbarAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener{

        private List<Fragment> fragments = new ArrayList<>();

        /**
         * The array order sets the tab order: home, course, meiyu, study, mine.
         */
        private String[] titles= new String[]{mainTabHome,mainTabCourse,mainTabMeiyu,mainTabStudy,mainTabMine};
        public TabbarAdapter(@NonNull FragmentManager fm) {
            super(fm);

            fragments.add(HomeFragment.newInstance(titles[0]));
            fragments.add(DanceListFragment.newInstance(titles[1]));
            fragments.add(MeiyuListFragment.newInstance(titles[2]));
            fragments.add(StudyFragment.newInstance(titles[3]));
            fragments.add(MineFragment.newInstance(titles[4]));
        }

        @NonNull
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
            // Page 0 lowers the first tab's badge number by one, page 2 calls removeShow on the
            // tab view the indicator reports as current, and page 3 removes all badges; pages 1
            // and 4 change nothing.
            if(position == 0){
                mTabbar.getTabView(0).showNumber(mTabbar.getTabView(0).getBadgeNumber()-1);
            }else if(2==position){
                mTabbar.getCurrentItemView().removeShow();
            }else if(3==position){
                mTabbar.removeAllBadge();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
