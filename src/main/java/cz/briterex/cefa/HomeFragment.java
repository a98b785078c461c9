/*
 * Shows the home tab. A refresh loads the home data through HomeFragmentPresenter when the network
 * is up, and otherwise from the JSON cached under "homepagedata". initPageData then fills the
 * notice badge, intro, price and recommendation banner, and rewrites that cache each time.
 * onResume starts a refresh whenever the page is shown. Buttons open other screens or, after
 * camera permission, a QR scanner; onActivityResult parses the scanned text to pick a join screen
 * from the id parameter it holds. The inner BannerListAdapter draws banner images and sends clicks
 * to a course page, a video player or a web view.
 */
package cz.briterex.cefa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.indicator.RoundLinesIndicator;
import com.yzq.zxinglibrary.android.CaptureActivity;

import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.view.UnderlineTextView;
import cz.briterex.beans.BannerBean;
import cz.briterex.beans.CourseBean;
import cz.briterex.beans.HomeBean;
import cz.briterex.cefa.company.CompanyListActivity;
import cz.briterex.cefa.media.VideoPlayActivity;
import cz.briterex.cefa.media.WebViewActivity;
import cz.briterex.cefa.notice.NoticeListActivity;
import cz.briterex.cefa.study.ClassJoinActivity;
import cz.briterex.cefa.study.JoinCombineActiviy;
import cz.briterex.cefa.study.JoinGradingTestActiviy;
import cz.briterex.cefa.study.JoinPerformanceActiviy;
import cz.briterex.cefa.vp.HomeFragmentPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.examiner.TeacherListActivity;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.teacher.TeacherJoinActivity;
import cz.view.rclayout.RCRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends CommonLazyFragment<HomeFragmentPresenter, MainActivity> implements IContract.HomeFragmentView {
    /**
     * These fields are filled by HomeFragment_ViewBinding when the view is bound and set back to
     * null on unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.fh_banner)
    Banner mBanner;
    @BindView(R.id.fh_banner_layout)
    RCRelativeLayout mBannerLayout;
    @BindView(R.id.fh_refreshLayout)
    SmartRefreshLayout mLayoutRefresh;
    @BindView(R.id.fh_indicator)
    RoundLinesIndicator mviewIndicator;
    @BindView(R.id.fh_liv_count)
    TextView mviewNoticeCount;
    @BindView(R.id.fh_view_intro)
    UnderlineTextView mviewIntro;
    @BindView(R.id.fh_view_price)
    TextView mviewPrice;

    private String mPageTitle;
    //扫描结果返回码
    private static final int REQUEST_CODE_SCAN = 6001;
    static HomeFragment fragment;

    /**
     * Returns the instance held in the static field, creating it on the first call. The title is
     * stored under TABBAR_TITLE so that onCreate can read it back into mPageTitle, which initView
     * passes to setTitle.
     */
    public static HomeFragment newInstance(String pageTitle){
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.TABBAR_TITLE,pageTitle);
        if(fragment==null){
            fragment = new HomeFragment();
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mPageTitle stays null and initView passes null to setTitle.
        if (getArguments() != null) {
            mPageTitle = getArguments().getString(IntentKey.TABBAR_TITLE);
        }
    }

    @Override
    protected int getTitleId() {
        return R.id.fh_layout_titlebar;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected HomeFragmentPresenter createPresenter() {
        return new HomeFragmentPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        setTitle(mPageTitle);

        // The banner gets an adapter over an empty list so it can be started before any data
        // arrives. initPageData later swaps in a new adapter when recommendations exist.
        List<BannerBean> beans = new ArrayList<>();
        mBanner.setAdapter(new BannerListAdapter(beans))
                .setIndicator(new CircleIndicator(getAttachActivity()))
                .start();

        // Each refresh takes one of two paths, whether the user pulled or onResume called
        // autoRefresh. Online, it calls getBanner with an empty parameter map, and the indicator
        // is stopped later by onGetBannerSuccess or showError. Offline, no request is sent, so
        // this branch replays the cached JSON and stops the indicator itself.
        mLayoutRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetWorkUtils.isConnected()) {
                    HashMap<String, String> params = new HashMap<>();
                    mPresenter.getBanner(params);
                } else {
                    String json = AppApplication.getInstance().getACache().getAsString("homepagedata");
                    // If nothing has been cached yet, or the parse gives null, the page keeps what
                    // it already shows and only the refresh indicator is stopped.
                    if (!TextUtils.isEmpty(json)) {
                        HomeBean bean = GsonUtils.fromJson(json, HomeBean.class);
                        if (bean != null) {
                            initPageData(bean);
                        }
                    }
                    mLayoutRefresh.finishLoadMore();
                    mLayoutRefresh.finishRefresh();
                }

            }
        });
        // Load-more is switched off, so the finishLoadMore calls beside each finishRefresh only
        // keep both states closed.
        mLayoutRefresh.setEnableLoadMore(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because this runs on every resume, coming back from a notice list or a join screen
        // reloads the unread count and the banner.
        mLayoutRefresh.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            // A cancelled scan or a different request code was already filtered out above; a null
            // Intent is ignored here.
            if (data != null) {
                String result = data.getStringExtra("codedContent");
                AppToastUtil.showDebug("扫描结果为：" + result);
                Logger.e("scan: " + result);
                // The branches are tried in order and the first match wins. A text with both
                // class_id= and role_type= goes to a class or teacher join screen even if it also
                // has combine_id=. One with class_id= but no role_type= falls through to the later
                // checks. Every branch also needs a "?", and a text matching none of them,
                // including an empty one, gets the toast at the end.
                if (!TextUtils.isEmpty(result) && result.contains("?") && result.contains("class_id=") && result.contains("role_type=")) {
                    // class_id runs from just after the last "class_id=" up to the next "&" or the
                    // end, so the parameters may come in any order. Example:
                    // "?class_id=12&role_type=0" gives "12".
                    String classid = result.substring(result.lastIndexOf("class_id=") + 9).split("&")[0];
                    Logger.e("scan classid: " + classid);
                    // role_type is read the same way. "0" opens ClassJoinActivity and any other
                    // value opens TeacherJoinActivity.
                    String roleType = result.substring(result.lastIndexOf("role_type=") + 10).split("&")[0];
                    Logger.e("scan roletype: " + roleType);
                    Bundle bundle = new Bundle();
                    // An empty value still opens a screen. For example, "?class_id=&role_type=0"
                    // gives "" here, because "&role_type=0".split("&") starts with "".
                    bundle.putString("class_id", classid);
                    if(TextUtils.equals(roleType,"0")){
                        IntentUtil.startActivity(getAttachActivity(), ClassJoinActivity.class, bundle);
                    }else{
                        IntentUtil.startActivity(getAttachActivity(), TeacherJoinActivity.class, bundle);
                    }
                }else if(!TextUtils.isEmpty(result) && result.contains("?") && result.contains("combine_id=") ){
                    // combine_id runs from after the last "combine_id=" up to the next "&".
                    // Example: "?combine_id=7&x=1" gives "7".
                    String combineid = result.substring(result.lastIndexOf("combine_id=") + 11).split("&")[0];
                    Bundle bundle = new Bundle();
                    bundle.putString("combine_id", combineid);
                    IntentUtil.startActivity(getAttachActivity(), JoinCombineActiviy.class, bundle);
                }else if(!TextUtils.isEmpty(result) && result.contains("?") && result.contains("grading_test_id=") ){
                    // Takes the text after "grading_test_id=" up to the next "&".
                    String gradingtestid = result.substring(result.lastIndexOf("grading_test_id=") + 16).split("&")[0];
                    Bundle bundle = new Bundle();
                    bundle.putString("grading_test_id", gradingtestid);
                    IntentUtil.startActivity(getAttachActivity(), JoinGradingTestActiviy.class, bundle);
                }else if(!TextUtils.isEmpty(result) && result.contains("?") && result.contains("performance_id=")){
                    // Same rule here for performance_id.
                    String performance_id = result.substring(result.lastIndexOf("performance_id=") + 15).split("&")[0];
                    Bundle bundle = new Bundle();
                    bundle.putString("performance_id", performance_id);
                    IntentUtil.startActivity(getAttachActivity(), JoinPerformanceActiviy.class, bundle);
                }else{
                    AppToastUtil.show("扫描结果为空");
                }
            }
        }
    }

    @OnClick({R.id.fh_btn_notice, R.id.fh_btn_scan, R.id.fh_btn_gaoijao, R.id.fh_btn_teacher, R.id.fh_btn_company})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.fh_btn_notice:
                AppToastUtil.showDebug("通知公告");
                IntentUtil.startActivity(getAttachActivity(), NoticeListActivity.class);
                break;
            case R.id.fh_btn_scan:
                AppToastUtil.showDebug("扫码入班");
                // Asks for camera and storage access. The scanner is started with
                // REQUEST_CODE_SCAN, so its result comes back to onActivityResult.
                XXPermissions.with(getAttachActivity())
                        .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)
                        .constantRequest()
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // isAll is not checked, so the camera permission alone is enough
                                // to scan, even if storage was refused.
                                if (!granted.contains(Permission.CAMERA)) {
                                    return;
                                }
                                Intent intent = new Intent(getAttachActivity(), CaptureActivity.class);
                                startActivityForResult(intent, REQUEST_CODE_SCAN);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // With quick set, the failure toast is followed by opening the
                                // app's permission settings. Otherwise only the hint toast is
                                // shown.
                                if (quick) {
                                    AppToastUtil.show(R.string.common_permission_fail);
                                    XXPermissions.gotoPermissionSettings(getAttachActivity(), false);
                                } else {
                                    AppToastUtil.show(R.string.common_permission_hint);
                                }
                            }
                        });
                break;
            case R.id.fh_btn_gaoijao:
                AppToastUtil.showDebug("高教中心");
                IntentUtil.startActivity(getAttachActivity(), TeacherListActivity.class);
                break;
            case R.id.fh_btn_teacher:
                AppToastUtil.showDebug("证书查询");
                IntentUtil.startActivity(getAttachActivity(), CertificateSearchActivity.class);
                break;
            case R.id.fh_btn_company:
                AppToastUtil.showDebug("承办单位");
                IntentUtil.startActivity(getAttachActivity(), CompanyListActivity.class);
                break;
        }
    }

    @Override
    public void showHttpLoading() {

    }

    @Override
    public void hideHttpLoading() {

    }

    @Override
    public void showError(String errorMsg) {
        // A failed load hides the banner box but keeps the notice badge, intro and price from the
        // last fill. It then ends the refresh that onRefresh started.
        AppToastUtil.show(errorMsg);
        mBannerLayout.setVisibility(View.GONE);
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
    }

    @Override
    public void onGetBannerSuccess(BaseModel<HomeBean> bean) {
        // With data, initPageData fills the page and updates the cache. With null data, only the
        // banner box is hidden and the cache is left as it was. Either way, the refresh is ended
        // below.
        if (bean.getData() != null) {
            initPageData(bean.getData());
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
        showPageComplete();
        mLayoutRefresh.finishLoadMore();
        mLayoutRefresh.finishRefresh();
    }

    private void initPageData(HomeBean data) {
        // Every fill overwrites the cached JSON, including fills from the offline path, so the
        // cache holds the data most recently shown here.
        AppApplication.getInstance().getACache().put("homepagedata", GsonUtils.toJson(data));
        // A count of 0 hides the badge. Any other value, negative ones included, is shown as its
        // number; for example, 3 shows "3".
        if (data.getUnread_notice() != 0) {
            mviewNoticeCount.setText("" + data.getUnread_notice());
            mviewNoticeCount.setVisibility(View.VISIBLE);
        } else {
            mviewNoticeCount.setVisibility(View.GONE);
        }
        // An empty or null intro or price leaves the view's previous text in place rather than
        // clearing it.
        if (!TextUtils.isEmpty(data.getMain_text())) {
            mviewIntro.setText(data.getMain_text());
        }
        if (!TextUtils.isEmpty(data.getMain_price())) {
            String priceText = data.getMain_price();
            SpannableString spannableString = new SpannableString(priceText);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(20, true);
            // The span covers the text between the first "：" and the first "元". For example,
            // "价格：199元" shows "199" at 20dp in red. If "元" is missing or comes before "：", the
            // text is shown without spans. A missing "：" makes the span start at 0.
            int spanStart = priceText.indexOf("：") + 1;
            int spanEnd = priceText.indexOf("元");
            if (spanEnd >= spanStart) {
                spannableString.setSpan(span, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#c30d23")), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            mviewPrice.setText(spannableString);
        }
        // A non-empty list builds a new adapter and restarts the banner on each fill, and
        // registers this fragment as the banner's lifecycle observer every time. An empty or null
        // list hides the whole banner box.
        if (data.getRecommend_list() != null && data.getRecommend_list().size() > 0) {
            mBanner.addBannerLifecycleObserver(this)
                    .setAdapter(new BannerListAdapter(data.getRecommend_list()))
                    .setIndicator(new CircleIndicator(getAttachActivity()))
                    .start();
            mBannerLayout.setVisibility(View.VISIBLE);
        } else {
            mBannerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //开始轮播
        mBanner.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBanner != null) {

            mBanner.destroy();

        }
    }

    /**
     * This is the adapter for the recommendation banner; each page is one full-size ImageView. It
     * is an inner class so that image loading and click navigation can use the fragment's
     * getAttachActivity.
     */
    public class BannerListAdapter extends BannerAdapter<BannerBean, BannerListAdapter.BannerViewHolder> {
        public BannerListAdapter(List<BannerBean> dataList) {
            super(dataList);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            //注意，必须设置为match_parent，这个是viewpager2强制要求的
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setPadding(0, 0, 0, 0);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindView(BannerViewHolder holder, BannerBean data, int position, int size) {
            // The cover is loaded with ic_banner_default passed as the default image. The click
            // listener is replaced on each bind so it acts on the item now shown, since holders
            // are reused across positions.
            ImageLoaderUtil.setImage(getAttachActivity(), holder.imageView, data.getCover(), R.drawable.ic_banner_default);
            holder.imageView.setOnClickListener(v->{
                // Type 1 opens the course detail, built from obj_id as a string and obj_name. Type
                // 2 opens url: as a video when it ends in ".m3u8" or ".mp4" (for example
                // "a/b.mp4"), and in WebViewActivity otherwise. The check is case-sensitive, so
                // ".MP4" goes to the web view. Any other type, or type 2 with an empty url,
                // ignores the click.
                if(data.getType()==1){
                    CourseBean courseBean = new CourseBean(String.valueOf(data.getObj_id()), data.getObj_name());
                    IntentUtil.gotoPageCourseDetail(getAttachActivity(), courseBean);
                }else if(data.getType()==2){
                    if (!TextUtils.isEmpty(data.getUrl())) {
                        if(data.getUrl().endsWith(".m3u8") || data.getUrl().endsWith(".mp4")) {
                            VideoPlayActivity.start(getAttachActivity(), data.getUrl());
                        } else{
                            Bundle bundle = new Bundle();
                            bundle.putString("url", data.getUrl());
                            IntentUtil.startActivity(getAttachActivity(), WebViewActivity.class, bundle);
                        }
                    }
                }
            });
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                this.imageView = view;
            }
        }
    }
}
