/*
 * Shows one course package's details (cover, name, intro, lesson grid and image list) and drives
 * its authorization, package download, and per-lesson download, unzip and viewing. Details come
 * from the presenter when online, or from the local cache when offline; initPageData then fills
 * the views and sets the buy button. The button's text doubles as page state: click handlers
 * compare it against fixed labels to decide whether to open the package download page. A lesson
 * tap checks storage permission, downloads the lesson zip through Aria, unzips it and opens the
 * lesson page, and the download callbacks arrive through the listener proxy and rely on fields set
 * by that tap.
 */
package cz.briterex.cefa.courseware;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.lib.util.NoDoubleClickUtils;
import cz.lib.view.MessageDialog;
import cz.briterex.base.archiver.ArchiverManager;
import cz.briterex.base.archiver.IArchiverListener;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppCacheDataManager;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.CourseBean;
import cz.briterex.beans.CourseDetailBean;
import cz.briterex.beans.UpdatePackageBean;
import cz.briterex.cefa.AppCacheDatas;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.cefa.vp.CourseDetailPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.NetWorkUtils;
import cz.briterex.http.mvp.BaseModel;
import cz.view.helper.RecycleViewDivider;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程包(课程)详情页，说明对应后台课程的issue期号
 */
public class CourseDetailActivity extends CommonActivity<CourseDetailPresenter> implements IContract.CourseDetailView {

    @BindView(R.id.icl_view_logo)
    AppCompatImageView mivConver;
    @BindView(R.id.icl_view_name)
    TextView            mtvCoursename;
    @BindView(R.id.icl_view_intro)
    TextView            mtvIntroduce;
    @BindView(R.id.acd_btn_buy)
    Button              mbtnBuy;
    @BindView(R.id.acd_rv_lesson)
    RecyclerView        mrvLesson;

    @BindView(R.id.acd_radiogroup)
    RadioGroup          mrgGroup;
    @BindView(R.id.acd_rv_images)
    RecyclerView        mrvImages;


    private LessonAdapter                  mAdapter;
    /**
     * Backing list for LessonAdapter, filled by initPageData.
     */
    private List<CourseDetailBean.TableBean> mlistLesson = new ArrayList<>();
    private CourseDetailBean                                   mCourseDetailBean;

    private ImagesAdapter      mImagesAdapter;

    /**
     * Image URLs shown by ImagesAdapter; the whole list is also handed to ImageActivity when an
     * image is tapped.
     */
    private ArrayList<String> mlistImages = new ArrayList<>();

    /**
     * Full path of the package zip, set only by showRightTitle when the course is authorized. The
     * lesson tap handler requires it to be non-empty and the file to exist before any lesson can
     * open online.
     */
    private String mZipPath;


    /**
     * Lesson chosen by the most recent tap. The download-complete callback and the unzip listener
     * both read it, so a newer tap replaces the lesson being tracked.
     */
    private CourseDetailBean.TableBean mLessonBean;

    private String      mlessonUnzipPath;//静态课件解压文件路径 ，带 / 末端
    /**
     * Id returned by Aria when the lesson download is created; taskComplete uses it to cancel the
     * task entry once the file is written.
     */
    private long mDownTaskId;
    /**
     * Target path of the lesson zip. For example, package uuid "u1" and lesson name "Intro" give
     * FILES_PATH + "u1/table/Intro.zip". It is read again when the download completes.
     */
    private String      mDownZipPath;
    private CourseBean  miCourseBean;

    private String mDownUuid;
    /**
     * Set together with mZipPath. For uuid "u1" it is FILES_PATH + "u1/", and a "media/" folder
     * under it marks the package as already unzipped.
     */
    private String downFileDirPath;//该课程包的文件夹路径

    @Override
    protected CourseDetailPresenter createPresenter() {
        return new CourseDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }


    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Stores the incoming course bean as JSON under the key "coursebean".
        outState.putString("coursebean", GsonUtils.toJson(miCourseBean));
    }

    @Override
    protected void initView() {
        // Registers this activity with Aria so download events reach the generated proxy;
        // onDestroy unregisters it.
        Aria.download(this).register();

        miCourseBean = IntentUtil.getPageCourseDetailBundleData(this);
        // Falls back to an empty bean so the getId calls below do not run on null.
        if (miCourseBean == null) {
            miCourseBean = new CourseBean();
        }

        // Runs before any detail is loaded, so mCourseDetailBean is still null and the button
        // shows the plain authorize label until initPageData replaces it.
        showRightTitle();

        //设置课节列表网格
        mrvLesson.setLayoutManager(new GridLayoutManager(this, 2));
        if (mAdapter == null) {
            mAdapter = new LessonAdapter();
        }
        mrvLesson.setAdapter(mAdapter);
        mrvImages.setLayoutManager(new LinearLayoutManager(this));
        if (mImagesAdapter == null) {
            mImagesAdapter = new ImagesAdapter();
        }
        mrvImages.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        mrvImages.setAdapter(mImagesAdapter);

        // Online, requests details by issue id; the result arrives in onGetCourseDetailSuccess or
        // in one of the error callbacks.
        if (NetWorkUtils.isConnected()) {
            Map params = new HashMap<>();
            params.put("issue_id", "" + miCourseBean.getId());
            mPresenter.getCourseDetail(params);
        } else {
            // Offline, uses the copy cached by onGetCourseDetailSuccess and accepts it only when
            // its issue id equals the requested course id.
            mCourseDetailBean = AppCacheDatas.getCourseDetailPageData(miCourseBean.getId());
            if (mCourseDetailBean == null || miCourseBean == null || !TextUtils.equals(mCourseDetailBean.getIssue_id(), miCourseBean.getId())) {
                showPageError();
            } else {
                initPageData();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the button on every return to this page, for example after the package
        // download page, because the zip or the media folder may exist by then.
        showRightTitle();
    }

    /**
     * Picks the button label from the authorization flag and the files on disk. When authorized:
     * with no zip it shows the download label; with a zip but no media/ folder it shows the
     * pending-unzip label; with both it shows the plain authorized label, disabled. When not
     * authorized it shows the authorize label, with the price once details are loaded. It also
     * closes any loading dialog.
     */
    private void showRightTitle() {

        if (mCourseDetailBean != null && mCourseDetailBean.getIs_auth() == 1) {

            downFileDirPath = AppConfig.FILES_PATH + mCourseDetailBean.getUuid() + "/";
            mZipPath = downFileDirPath + mCourseDetailBean.getName() + ".zip";
            AppToastUtil.showDebug("mZipPath in showRightTitle():" + mZipPath);
            Logger.e("mZipPath in showRightTitle():" + mZipPath);
            Logger.e("FileUtils.isFileExists(mZipPath) in showRightTitle():" + FileUtils.isFileExists(mZipPath));
            if (FileUtils.isFileExists(mZipPath)) {
                if (!FileUtils.isFileExists(downFileDirPath + "media/")) {
                    setRightViewGone("已授权-待解压", 0, true);
                } else {
                    setRightViewGone("已授权", 0, false);
                }
            } else {
                setRightViewGone("已授权-立即下载", 0, true);
            }
        } else {
            if (mCourseDetailBean == null) {
                setRightViewGone("立即授权", 0, true);
            } else {
                setRightViewGone("￥" + mCourseDetailBean.getPrice() + "立即授权", 0, true);
            }
        }

        dissMissDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
    }


    @OnClick({R.id.acd_btn_buy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.acd_btn_buy: {

                // Taps do nothing until details have loaded.
                if (mCourseDetailBean == null) {
                    break;
                }
                // For an authorized course, only the download and pending-unzip labels react. The
                // plain authorized label is ignored here, and it is also disabled.
                if (mCourseDetailBean.getIs_auth() == 1) {
                    if (TextUtils.equals("已授权-立即下载", mbtnBuy.getText().toString().trim())) {
                        openDownPage();
                    } else if (TextUtils.equals("已授权-待解压", mbtnBuy.getText().toString().trim())) {
                        openDownPage();
                    }
                } else {
                    // Debounced so a double tap cannot open the payment page twice; the detail
                    // bean goes along as JSON.
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("coursedetailbean", GsonUtils.toJson(mCourseDetailBean));
                    IntentUtil.startActivity(this, CoursePayActivity.class, bundle);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // The title bar's right view opens the package download page without any label check.
        openDownPage();
    }


    /**
     * Builds the package download request from the loaded details and records the package's
     * pack_time in the "package_time_map" preference, keyed by issue id, before handing off to
     * startDownLoad. The time is saved before any download finishes, so getLocalPackageTime
     * returns it on later visits. Nothing happens while details are missing.
     */
    private void openDownPage() {
        // 下载zip包
        if (mCourseDetailBean != null) {
            UpdatePackageBean updatePackageBean = new UpdatePackageBean();
            updatePackageBean.setCourse_id(mCourseDetailBean.getIssue_id() + "");
            updatePackageBean.setResourse_name(mCourseDetailBean.getName());
            updatePackageBean.setResourse_url(mCourseDetailBean.getPakage_url());
            updatePackageBean.setPassword(mCourseDetailBean.getPassword());
            updatePackageBean.setRes_size(mCourseDetailBean.getFile_size() + "");
            updatePackageBean.setUpdate_time(mCourseDetailBean.getPack_time());
            updatePackageBean.setUuid(mCourseDetailBean.getUuid());

            HashMap<String, String> packagemap = SharedPreferencesHelper.getMap(this, "package_time_map", String.class);

            // Overwrites any earlier time stored for the same issue id, so the map holds one entry
            // per package.
            packagemap.put(String.valueOf(mCourseDetailBean.getIssue_id()), mCourseDetailBean.getPack_time());
            Logger.e("packmap", packagemap.toString());
            SharedPreferencesHelper.setMap(this, "package_time_map", packagemap);
            startDownLoad(updatePackageBean, mCourseDetailBean.getUuid());
        }
    }

    //获取本地该课程包的最新更新时间
    private String getLocalPackageTime() {

        HashMap<String, String> packagemap = SharedPreferencesHelper.getMap(this, "package_time_map", String.class);

        // Returns "*" when no time is stored for this issue id, and initPageData treats "*" as
        // never downloaded. mCourseDetailBean must already be loaded.
        return packagemap.getOrDefault(String.valueOf(mCourseDetailBean.getIssue_id()), "*");
    }


    //RadioGroup
    @OnCheckedChanged({R.id.acd_rb_menu, R.id.acd_rb_intro})
    public void onRadioCheck(CompoundButton buttonView, boolean isChecked) {
        // Each radio button fires on both check and uncheck. Only the checked one acts, so each
        // switch between the lesson grid and the image list is applied once.
        switch (buttonView.getId()) {
            case R.id.acd_rb_menu: {
                if (isChecked) {
                    mrvImages.setVisibility(View.GONE);
                    mrvLesson.setVisibility(View.VISIBLE);
                }
            }
            break;
            case R.id.acd_rb_intro: {
                if (isChecked) {
                    mrvImages.setVisibility(View.VISIBLE);
                    mrvLesson.setVisibility(View.GONE);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Shows the message both as a toast and on the page's error view.
        ToastUtils.show(errorMsg);
        showPageError(errorMsg);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        // Code 115 also sends the user to the login page. Any error code, including 115, ends on
        // the error view.
        if (model != null && model.getCode() == 115) {//未登录
            ToastUtils.show(model.getMessage());
            IntentUtil.gotoLoginPage(this);
        }
        showPageError();
    }

    /**
     * 网络获取课程包详情成功
     */
    @Override
    public void onGetCourseDetailSuccess(BaseModel<CourseDetailBean> data) {
        // A successful response with no data is treated as an error. Otherwise the data is cached
        // by issue id, for the offline path in initView, before the page is filled.
        if (data.getData() != null) {
            mCourseDetailBean = data.getData();
            AppCacheDatas.setCourseDetailPageData(mCourseDetailBean.getIssue_id(), mCourseDetailBean);
            initPageData();
        } else {
            showPageError();
        }
    }

    /**
     * Parses pack_time values of the form "yyyy-MM-dd HH:mm:ss". A value in any other form,
     * including the "*" marker, makes parse throw ParseException.
     */
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * 初始化页面
     */
    private void initPageData() {
        // Sets mZipPath and downFileDirPath first, because the lesson tap handler needs them. The
        // label chosen here is then overwritten by both branches below.
        showRightTitle();

        mtvCoursename.setText(mCourseDetailBean.getName());
        mtvIntroduce.setText(mCourseDetailBean.getIntroduce());
        ImageLoaderUtil.setImage(this, mivConver, mCourseDetailBean.getCover());
        // Adds to whatever the two lists already hold, then refreshes each adapter.
        mlistLesson.addAll(mCourseDetailBean.getTable());
        mAdapter.notifyDataSetChanged();
        mlistImages.addAll(mCourseDetailBean.getImgs());
        mImagesAdapter.notifyDataSetChanged();

        // When authorized, compares the server pack_time with the stored one. If nothing is stored
        // ("*") it offers the download; if the server time is later it offers the download;
        // otherwise it offers the download only when the media folder is missing.
        if (mCourseDetailBean.getIs_auth() == 1) {
            mbtnBuy.setText("已授权");
            mbtnBuy.setEnabled(true);
            String serverTime = mCourseDetailBean.getPack_time();
            String systemTime = getLocalPackageTime();
            Logger.e("=====systemTime: " + systemTime);

            if (TextUtils.equals("*", systemTime)) {
                mDownUuid = mCourseDetailBean.getUuid();
                setRightViewGone("已授权-立即下载", 0, true);
            } else {

                try {
                    Date serverDate = format.parse(serverTime);
                    Date localDate = format.parse(systemTime);
                    Logger.e("serverDate: " + serverDate);
                    Logger.e("localDate: " + localDate);
                    Logger.e("compare: " + serverDate.compareTo(localDate));
                    // Date.compareTo yields 1 only when the server time is later; for example, a
                    // server time one second past the stored one re-offers the download. Equal or
                    // earlier times fall through to the media-folder check.
                    if (serverDate.compareTo(localDate) == 1) {
                        mDownUuid = mCourseDetailBean.getUuid();
                        setRightViewGone("已授权-立即下载", 0, true);
                    } else {
                        // Checks FILES_PATH + uuid + "/media". Without that folder the package
                        // counts as not unzipped, and the download label is shown again.
                        File file = new File(AppConfig.FILES_PATH + mCourseDetailBean.getUuid() + "/media");
                        Logger.e("filepath: " + AppConfig.FILES_PATH + mCourseDetailBean.getUuid() + "/media");
                        Logger.e("file.exists(): " + file.exists());


                        if (!file.exists()) {
                            mDownUuid = mCourseDetailBean.getUuid();
                            setRightViewGone("已授权-立即下载", 0, true);
                        } else {
                            setRightViewGone("已授权", 0, false);
                        }
                    }
                } catch (ParseException e) {
                    // On a parse failure the button keeps the enabled plain authorized label set
                    // above.
                    e.printStackTrace();
                }
            }

        } else {
            mbtnBuy.setEnabled(true);
            // Unauthorized: for example, price 99 gives "￥99  立即授权". onClick sends this state to
            // the payment page by checking is_auth, not the text.
            setRightViewGone("￥" + mCourseDetailBean.getPrice() + "  立即授权", 0, true);
        }

        showPageComplete();
    }


    /**
     * Only the text and enabled state change; index is not used. Other methods compare the button
     * text against these literals, so labels passed here must match them exactly.
     */
    private void setRightViewGone(String rightResId, int index, boolean show) {
        mbtnBuy.setText(rightResId);
        mbtnBuy.setEnabled(show);
    }

    private void startDownLoad(UpdatePackageBean updatePackageBean, String uuid) {

        // The package directory FILES_PATH + uuid + "/" is passed to
        // AppCacheDataManager.deleteFile. This happens before CourseDownloadActivity opens with
        // the request as JSON under "updatepackagebean".
        String downfilepath =
                AppConfig.FILES_PATH + updatePackageBean.getUuid() + "/";
        // 先删除旧的课程包
        if (downfilepath != null) {
            File apkFileDir = new File(downfilepath);
            AppCacheDataManager.deleteFile(apkFileDir);
        }
        AppToastUtil.showDebug("downfilepath: " + downfilepath);
        Logger.e("downfilepath: " + downfilepath);

        Bundle bundle = new Bundle();
        bundle.putString("updatepackagebean", GsonUtils.toJson(updatePackageBean));
        if (TextUtils.isEmpty(uuid)) {
            IntentUtil.startActivity(this, CourseDownloadActivity.class, bundle);
        } else {
            IntentUtil.startActivity(this, CourseDownloadActivity.class, bundle);
        }
    }

    /**
     * 弹出对话框
     */
    public void showAuthTimeOutDialog() {
        // The dialog cannot be closed by back or by outside taps, and auto-dismiss is off, so each
        // listener dismisses it itself.
        new MessageDialog.Builder(this)
                .setTitle("提示")
                .setCancel(null)
                .setConfirm("确定")
                .setMessage("当前课程包已过期，请重新授权。")
                .setCanceledOnTouchOutside(false)
                .setAutoDismiss(false)
                .setCancelable(false)
                .setListener(new MessageDialog.OnListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {

                        // Confirm marks the course unauthorized only in memory, shows the price
                        // label and hides the title bar's right view; no request is sent.
                        mCourseDetailBean.setIs_auth(0);
                        mbtnBuy.setText("￥" + mCourseDetailBean.getPrice() + "  " + "立即授权");
                        mbtnBuy.setEnabled(true);
                        getTitleBar().getRightView().setVisibility(View.GONE);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Holds the name, duration and root layout of one cell in the two-column lesson grid.
     */
    private class LessonViewHolder extends RecyclerView.ViewHolder {

        private TextView       tvDuration;
        private TextView       tvName;
        private LinearLayout layoutMain;

        public LessonViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.icdl_rv_lessonname);
            tvDuration = itemView.findViewById(R.id.icdl_tv_duration);
            layoutMain = itemView.findViewById(R.id.icdl_layout_main);
        }
    }

    private class ImagesViewHolder extends RecyclerView.ViewHolder {


        /**
         * Single image view for one course image, loaded from its URL in onBindViewHolder.
         */
        private ImageView ivImage;

        public ImagesViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.icdi_iv_conver);

        }
    }

    private class LessonAdapter extends RecyclerView.Adapter<LessonViewHolder> {

        @Override
        public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LessonViewHolder(getLayoutInflater().inflate(R.layout.coursedetail_lesson_item, parent, false));
        }

        @Override
        public void onBindViewHolder(LessonViewHolder holder, int position) {
            CourseDetailBean.TableBean tableBean = mlistLesson.get(position);
            holder.tvDuration.setText(tableBean.getMinute());
            holder.tvName.setText(tableBean.getName());
            // Each tap requests the storage permission group, with constantRequest set, before any
            // file work starts.
            holder.itemView.setOnClickListener(v -> {
                XXPermissions.with(CourseDetailActivity.this)
                        .permission(Permission.Group.STORAGE)
                        .constantRequest()
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // Offline, a lesson opens only from a zip already on disk under
                                // FILES_PATH + uuid + "/table/"; otherwise a no-network toast
                                // appears.
                                if (!NetWorkUtils.isConnected()) {
                                    String downfilepath = AppConfig.FILES_PATH
                                            + mCourseDetailBean.getUuid() + "/table/";
                                    // 如果是没网的情况，直接进行解压，看看能否解压出来
                                    mLessonBean = tableBean;
                                    mDownZipPath = downfilepath + tableBean.getName() + ".zip";
                                    mlessonUnzipPath = downfilepath;//解压文件路径
                                    if (!FileUtils.isFileExists(mDownZipPath)) {
                                        AppToastUtil.show(R.string.common_network_none);
                                        return;
                                    }

                                    // The lesson number names its unzip folder. For example,
                                    // number 3 maps to FILES_PATH + uuid + "/table/3/", so that
                                    // folder's presence means the lesson was already extracted.
                                    if (!FileUtils.isFileExists(mlessonUnzipPath + tableBean.getNumber() + "/")) {//判断是否解压过，没解压过就开始解压
                                        doLessonZipExtractorWork(mLessonBean, mDownZipPath, mlessonUnzipPath);
                                    } else {//已经解压过了，直接播放
                                        goPageLessonShow(tableBean, mlessonUnzipPath + tableBean.getNumber() + "/");
                                    }
                                } else {
                                    // Online, lessons open only for an authorized course whose
                                    // package zip exists. When the zip is missing the package
                                    // download page opens instead; when the course is unauthorized
                                    // a toast is shown.
                                    if (mCourseDetailBean != null && mCourseDetailBean.getIs_auth() == 1) {
                                        AppToastUtil.showDebug("mZipPath: " + mZipPath);
                                        Logger.e("mZipPath: " + mZipPath);
                                        Logger.e("mZipPath1: " + FileUtils.isFileExists(mZipPath));

                                        if (!TextUtils.isEmpty(mZipPath) && FileUtils.isFileExists(mZipPath)) {

                                            // A download or pending-unzip label sends the user to
                                            // the package download page before any lesson work,
                                            // judged from the button text.
                                            if (TextUtils.equals("已授权-立即下载", mbtnBuy.getText().toString().trim())) {
                                                openDownPage();
                                                return;
                                            } else if (TextUtils.equals("已授权-待解压", mbtnBuy.getText().toString().trim())) {
                                                openDownPage();
                                                return;
                                            }
                                            if (!FileUtils.isFileExists(mZipPath)) {
                                                String serverTime = mCourseDetailBean.getPack_time();
                                                String systemTime = getLocalPackageTime();

                                                try {
                                                    Date serverDate = format.parse(serverTime);
                                                    Date localDate = format.parse(systemTime);
                                                    Logger.e("serverDate: " + serverDate);
                                                    Logger.e("localDate: " + localDate);
                                                    Logger.e("compare: " + serverDate.compareTo(localDate));
                                                    if (serverDate.compareTo(localDate) != 0) {
                                                        openDownPage();
                                                        return;
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            // Uses the same lesson paths as the offline branch.
                                            // mLessonBean, mDownZipPath and mlessonUnzipPath must
                                            // be set before the download starts, because
                                            // taskComplete reads them.
                                            String downfilepath = AppConfig.FILES_PATH
                                                    + mCourseDetailBean.getUuid() + "/table/";
                                            // 先判断有没有下载该课节包
                                            mLessonBean = tableBean;
                                            mDownZipPath = downfilepath + tableBean.getName() + ".zip";
                                            mlessonUnzipPath = downfilepath;//解压文件路径

                                            if (!FileUtils.isFileExists(mDownZipPath)) {
                                                // 开始下载
                                                if (FileUtils.createOrExistsDir(downfilepath)) {
                                                    if (!TextUtils.isEmpty(tableBean.getResourse_url())) {

                                                        // Runs only when the table/ folder exists or could
                                                        // be created and the lesson has a URL. The returned
                                                        // id is kept so taskComplete can cancel the finished
                                                        // task; start, running and taskComplete then arrive
                                                        // through the proxy.
                                                        mDownTaskId = Aria.download(this)
                                                                .load(tableBean.getResourse_url())
                                                                .setFilePath(mDownZipPath, true)
                                                                .create();
                                                    } else {
                                                        ToastUtils.show("课节无法下载，url为null");
                                                    }
                                                }
                                            } else {
                                                if (!FileUtils.isFileExists(mlessonUnzipPath + tableBean.getNumber() + "/")) {//判断是否解压过，没解压过就开始解压
                                                    doLessonZipExtractorWork(mLessonBean, mDownZipPath, mlessonUnzipPath);
                                                } else {//已经解压过了，直接播放
                                                    goPageLessonShow(tableBean, mlessonUnzipPath + tableBean.getNumber() + "/");
                                                }
                                            }

                                        } else {
                                            // 下载zip包
                                            openDownPage();
                                            return;
                                        }
                                    } else {
                                        ToastUtils.show("无法查看课节.");
                                    }
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                if (quick) {
                                    ToastUtils.show(R.string.common_permission_fail);
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(CourseDetailActivity.this, false);
                                } else {
                                    // A denial that is not permanent only shows a hint toast, and
                                    // the next tap asks again.
                                    ToastUtils.show(R.string.common_permission_hint);
                                }
                            }
                        });
            });
        }

        @Override
        public int getItemCount() {
            return mlistLesson.size();
        }
    }

    private class ImagesAdapter extends RecyclerView.Adapter<ImagesViewHolder> {

        @Override
        public ImagesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImagesViewHolder(getLayoutInflater().inflate(R.layout.coursedetail_images_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ImagesViewHolder holder, int position) {
            // Tapping an image opens the full image viewer on the whole list, starting at this
            // position.
            String url = mlistImages.get(position);
            ImageLoaderUtil.setImage(CourseDetailActivity.this, holder.ivImage, url);
            holder.itemView.setOnClickListener(v -> {
                ImageActivity.start(CourseDetailActivity.this, mlistImages, position);
            });
        }

        @Override
        public int getItemCount() {
            return mlistImages.size();
        }
    }


    //    课节下载回调
    void start(DownloadTask task) {
        // Shown when Aria starts the lesson download; taskComplete dismisses it.
        showLoadingDialog("下载中...");
    }

    void taskComplete(DownloadTask task) {
        ToastUtils.show("完成下载");
        dissMissDialog();
        // Removes the finished task from Aria by its saved id, then unzips the file it wrote.
        Aria.download(this).load(mDownTaskId).cancel();//  取消任务;
        Logger.e("下载成功,  保存路径=" + mDownZipPath);
        // Extracts into the table/ folder using the fields set by the lesson tap, which then opens
        // the lesson.
        doLessonZipExtractorWork(mLessonBean, mDownZipPath, mlessonUnzipPath);
    }

    protected void running(DownloadTask task) {
        // Progress is only logged, as the task's percent.
        Logger.e("下载进度:" + task.getPercent());
    }

    /**
     * Failure, stop, resume and cancel events are accepted, and these handlers take no action.
     */
    void taskFile(DownloadTask task, Exception e) {
    }

    /**
     * 暂停
     */
    void taskStop(DownloadTask task) {
    }

    /**
     * 任务恢复回调
     */
    void taskResume(DownloadTask task) {
    }

    /**
     * 任务取消回调
     */
    void taskCancel(DownloadTask task) {
    }


    //    课节
    private void goPageLessonShow(CourseDetailBean.TableBean tableBean, String htmlUrl) {
        // Passes the package uuid, the lesson's issue id, the lesson as JSON and a page address
        // built as htmlUrl + "index.html", for example FILES_PATH + uuid + "/table/3/index.html".
        Bundle bundle = new Bundle();
        bundle.putString("uuid", mCourseDetailBean.getUuid());
        bundle.putString("courseId", tableBean.getIssue_id() + "");
        bundle.putString("htmlUrl", htmlUrl + "index.html");
        bundle.putString("currentLesson", GsonUtils.toJson(tableBean));
        IntentUtil.startActivity(CourseDetailActivity.this, CourseShowActivity.class, bundle);
    }

    /**
     * 解压课节包
     */
    public void doLessonZipExtractorWork(CourseDetailBean.TableBean tableBean, String srcFilePath, String desFilePath) {
        // Extraction uses mLessonBean and its resourse_pwd as the password, not the tableBean
        // argument. The method returns at once when no lesson was tapped. When extraction ends it
        // closes the dialog and opens the lesson from mlessonUnzipPath + number + "/".
        if (mLessonBean == null) return;

        showLoadingDialog("正在解压");

        ArchiverManager.getInstance().doUnArchiver(srcFilePath, desFilePath, mLessonBean.getResourse_pwd(), new IArchiverListener() {
            @Override
            public void onStartArchiver() {
            }

            @Override
            public void onProgressArchiver(int progress, int size) {
                Logger.e("解压： " + "current: " + progress + ", total: " + size + ", percent: " + progress / size);
            }

            @Override
            public void onEndArchiver() {
                dissMissDialog();
                ToastUtils.show("解压完成:" + mLessonBean.getName());
                goPageLessonShow(mLessonBean, mlessonUnzipPath + mLessonBean.getNumber() + "/");
            }
        });
    }
}
