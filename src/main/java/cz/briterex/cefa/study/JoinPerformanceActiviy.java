/*
 * Lets the user fill in and submit a sign-up form for one performance, whose id arrives as the
 * "performance_id" intent extra. On start it asks the presenter for the performance details and,
 * if none is cached, an OSS token; the presenter answers through the view callbacks, which fill
 * the header text and move the page from loading to complete or error. Group and category are
 * picked from lists inside the loaded PerformanceBean, and student names are typed into rows in a
 * flow layout. The save button checks every field in a fixed order before sending the sign-up.
 * Images chosen elsewhere come back through onActivityResult, are cropped by UCrop, copied to
 * AppConfig.baseFileName and uploaded to OSS.
 */
package cz.briterex.cefa.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.view.MenuDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.base.view.flowlayout.FlowLayout;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.PerformanceBean;
import cz.briterex.beans.PerformanceCategoryBean;
import cz.briterex.beans.PerformanceGroupBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.JoinPerformancePresenter;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.oss.OssManager;
import cz.view.layout.SettingBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the JoinPerformanceView for its presenter, so all network results come back through the
 * overridden show/on...Success methods below.
 */
public class JoinPerformanceActiviy extends CommonActivity<JoinPerformancePresenter> implements IContract.JoinPerformanceView {

    @BindView(R.id.ajp_layout_group_id)
    SettingBar mlayoutGroupId;
    @BindView(R.id.ajp_layout_category_id)
    SettingBar mlayoutCategoryId;
    @BindView(R.id.ajp_layout_mechanism)
    AppCompatEditText metMechanism;
    @BindView(R.id.ajp_layout_people_num)
    AppCompatEditText metPeopleNum;
    @BindView(R.id.ajp_layout_program_name)
    AppCompatEditText metProgramName;
    @BindView(R.id.ajp_layout_master_name)
    AppCompatEditText metMasterName;
    @BindView(R.id.ajp_layout_director_name)
    AppCompatEditText metDirectorName;
    @BindView(R.id.ajp_layout_phone)
    AppCompatEditText metPhone;
    @BindView(R.id.ajp_layout_teacher_name)
    AppCompatEditText metTeacherName;
    @BindView(R.id.ajp_layout_studentnames)
    FlowLayout mflowlayoutStudentNames;

    /**
     * Read from the intent extras with a null default and sent unchanged in both the info request
     * and the sign-up request.
     */
    private String miPerfromanceId;
    @BindView(R.id.ajp_tv_performance_status)
    TextView mtvPerformanceStatus;
    @BindView(R.id.ajp_tv_performance_name)
    TextView mtvPerformanceName;
    @BindView(R.id.ajp_tv_performance_group_name)
    TextView mtvPerformanceGroupName;
    @BindView(R.id.ajp_tv_performance_introduce)
    TextView mtvPerformanceIntroduce;
    @BindView(R.id.ajp_tv_performance_time)
    TextView mtvPerformanceTime;

    /**
     * Stays null until onGetPerformanceInfoSuccess stores it; the group and category dialogs read
     * their lists from it.
     */
    private PerformanceBean mPerformanceBean;
    private UserBean mUserBean;
    private OssTokenBean mOssTokenBean;
    /**
     * "-1" means no group has been picked; a cancelled dialog puts it back to "-1" only while the
     * bar still shows the placeholder.
     */
    private String currentGroupId = "-1";
    private String currentCategoryId = "-1";

    /**
     * 头像图片文件地址
     */
    private String mImageNewPath = "";
    /**
     * ossToken 文件头像名称
     */
    private String mImageNewName = "";
    /**
     * OSS 是否上传成功
     */
    private boolean isUploadOssImageSuccess = false;
    /**
     * 是否正在提交报名
     */
    private boolean isSubmit = false;
    /**
     * 选择图片的请求码
     */
    private int requestMode = 1;
    /**
     * Cleared and rebuilt from the flow layout rows on each save tap, so it only holds names from
     * the latest attempt.
     */
    private List<String> mlistStudentNames = new ArrayList<>();

    @Override
    protected JoinPerformancePresenter createPresenter() {
        return new JoinPerformancePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_performance;
    }

    @Override
    protected int getTitleId() {
        return R.id.ajp_titlebar;
    }

    @Override
    protected void initView() {

        // Dark status bar icons are requested, which suits a light title bar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras, or no "performance_id" key, the id stays null and null is what goes
            // into the request maps.
            miPerfromanceId = bundle.getString("performance_id", null);
        }
        mUserBean = AppConfig.getUserBean();

        mtvPerformanceStatus.setVisibility(View.GONE);
        // Opens the login page but does not return, so the rest of the setup still runs and the
        // info request is still sent.
        if (mUserBean == null) {
            IntentUtil.gotoLoginPage(this);
        }

        // Makes one removable row per name already in the list; each row's listener removes that
        // exact row from the layout.
        for (String studentName : mlistStudentNames) {
            LayoutStudentAdd layoutStudentAdd = new LayoutStudentAdd(this);
            layoutStudentAdd.setData(studentName);
            layoutStudentAdd.setListener(v -> {
                mflowlayoutStudentNames.removeView(layoutStudentAdd);
            });
            mflowlayoutStudentNames.addView(layoutStudentAdd);
        }

        // The "add" button is inflated without attaching to the layout and added last, so it
        // always sits at the final child index.
        TextView textAdd = (TextView) LayoutInflater.from(this).inflate(R.layout.item_join_performance_add_view, mflowlayoutStudentNames, false);
        textAdd.setOnClickListener(v -> {
            LayoutStudentAdd layoutStudentAdd = new LayoutStudentAdd(this);
            layoutStudentAdd.setListener(v1 -> {
                mflowlayoutStudentNames.removeView(layoutStudentAdd);
            });
            // Inserting at getChildCount() - 1 puts the new row just before the add button; with
            // only the button present the count is 1 and the row goes to index 0.
            mflowlayoutStudentNames.addView(layoutStudentAdd, mflowlayoutStudentNames.getChildCount() - 1);
        });
        mflowlayoutStudentNames.addView(textAdd);

        // The loading state is shown right after the request goes out; onGetPerformanceInfoSuccess
        // or the error callbacks replace it.
        Map<String, String> paramsPerformanceInfo = new HashMap<>();
        paramsPerformanceInfo.put("performance_id", miPerfromanceId);
        mPresenter.getPerformanceInfo(paramsPerformanceInfo);
        showPageLoading();

        // A token cached in AppConfig is used as is; only a null one triggers a fresh request with
        // the user's token.
        mOssTokenBean = AppConfig.getOssTokenBean();
        if (mOssTokenBean == null) {
            Map<String, String> params = new HashMap<>();
            params.put("token", AppConfig.getToken());
            mPresenter.onGetOssToken(params);
        }
    }

    /**
     * Every exit path on this page goes through here, so the saved "payorderid" value is blanked
     * and then its key removed before the activity finishes.
     */
    private void removeWebClassId() {
        //移除保存的支付订单 id 并关闭页面
        SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", null);
        SharedPreferencesHelper.removeValuesForKey(JoinPerformanceActiviy.this, "payorderid");
        this.finish();
    }

    @Override
    public void onLeftClick(View v) {
        removeWebClassId();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the stored order id is then removed and finish
        // called.
        super.onBackPressed();
        removeWebClassId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the back press is handled here instead of by
        // the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeWebClassId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.ajp_btn_save, R.id.ajp_layout_group_id, R.id.ajp_layout_category_id})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ajp_btn_save:
                // Each check stops at the first failure and shows one toast; the program name,
                // count, category and group are checked before the student rows are read.
                if (TextUtils.isEmpty(metProgramName.getText())) {
                    AppToastUtil.show("请填写节目名称");
                } else if (TextUtils.isEmpty(metPeopleNum.getText())) {
                    AppToastUtil.show("请填写人数");
                } else if (TextUtils.equals(mlayoutCategoryId.getRightText(), "请选择")) {
                    AppToastUtil.show("请选择节目类别");
                } else if (TextUtils.equals(mlayoutGroupId.getRightText(), "请选择")) {
                    AppToastUtil.show("请选择参演组别");
                } else {
                    // Clearing first keeps repeated taps from adding the same names twice.
                    mlistStudentNames.clear();
                    if (mflowlayoutStudentNames != null && mflowlayoutStudentNames.getChildCount() > 0) {
                        // The loop stops one short of the child count because the last child is
                        // the add button; every earlier child is a LayoutStudentAdd, which makes
                        // the cast hold.
                        for (int i = 0; i < mflowlayoutStudentNames.getChildCount() - 1; i++) {
                            LayoutStudentAdd layoutStudentAdd = (LayoutStudentAdd) mflowlayoutStudentNames.getChildAt(i);
                            // A blank row shows a toast and is left out of the list, but the loop
                            // goes on to read the remaining rows.
                            if (TextUtils.isEmpty(layoutStudentAdd.getTextData())) {
                                AppToastUtil.show("请填写人员姓名");
                            } else {
                                mlistStudentNames.add(layoutStudentAdd.getTextData());
                            }
                        }
                    }
                    // If every row was blank, or there were no rows, the list is empty and the
                    // sign-up is not sent.
                    if (mlistStudentNames.isEmpty() || mlistStudentNames.size() <= 0) {
                        AppToastUtil.show("请填写人员名单");
                    } else if (TextUtils.isEmpty(metTeacherName.getText())) {
                        AppToastUtil.show("请填写节目指导教师");
                    } else if (TextUtils.isEmpty(metDirectorName.getText())) {
                        AppToastUtil.show("请填写节目编导");
                    } else if (TextUtils.isEmpty(metMechanism.getText())) {
                        AppToastUtil.show("请填写单位名称");
                    } else if (TextUtils.isEmpty(metMasterName.getText())) {
                        AppToastUtil.show("请填写负责人");
                    } else if (TextUtils.isEmpty(metPhone.getText())) {
                        AppToastUtil.show("请填写电话");
                    } else {
                        Map<String, String> params = new HashMap<>();
                        params.put("performance_id", miPerfromanceId);
                        params.put("group_id", currentGroupId);
                        params.put("category_id", currentCategoryId);
                        // Only the unit name is trimmed; the other text fields are sent exactly as
                        // typed.
                        params.put("mechanism", metMechanism.getText().toString().trim());
                        params.put("program_name", "" + metProgramName.getText().toString());
                        params.put("people_num", "" + metPeopleNum.getText().toString());
                        params.put("director", metDirectorName.getText().toString());
                        params.put("master", metMasterName.getText().toString());
                        params.put("phone", "" + metPhone.getText().toString());
                        params.put("teacher", metTeacherName.getText().toString());
                        // Names are joined with a trailing comma and the last character cut off,
                        // so ["A", "B"] becomes "A,B," then "A,B"; the earlier empty-list check
                        // keeps the cut from running on an empty string.
                        String studentNames = "";
                        for (String name : mlistStudentNames) {
                            studentNames += name + ",";
                        }
                        studentNames = studentNames.substring(0, studentNames.length() - 1);
                        Logger.e("=======studentNames=" + studentNames);
                        params.put("student_names", studentNames);
                        // Set before the request so that showError and showErrorCode show failures
                        // as toasts instead of replacing the page with an error view.
                        isSubmit = true;
                        mPresenter.onSignUp(params);
                    }
                }
                break;
            // Relies on mPerformanceBean being loaded; the dialog lists that bean's performance
            // groups.
            case R.id.ajp_layout_group_id:
                //分组
                new MenuDialog.Builder(JoinPerformanceActiviy.this)
                        .setList(mPerformanceBean.getPerformance_group())
                        .setListener(new MenuDialog.OnListener<PerformanceGroupBean>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, PerformanceGroupBean item) {
                                AppToastUtil.showDebug("位置：" + position + "，文本：" + item.name);
                                mlayoutGroupId.setRightText(item.name);
                                // The id stored here is what the sign-up sends as "group_id",
                                // while the name only updates the bar's text.
                                currentGroupId = item.id;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.show("取消了");
                                // A cancel keeps an earlier choice; the id goes back to "-1" only
                                // if the bar still shows the placeholder.
                                if (TextUtils.equals(mlayoutGroupId.getRightText().toString(), "请选择")) {
                                    currentGroupId = "-1";
                                }
                            }
                        })
                        .show();
                break;
            // Works like the group picker, but fills the category bar and currentCategoryId from
            // the bean's category list.
            case R.id.ajp_layout_category_id:
                new MenuDialog.Builder(JoinPerformanceActiviy.this)
                        .setList(mPerformanceBean.getPerformance_category())
                        .setListener(new MenuDialog.OnListener<PerformanceCategoryBean>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, PerformanceCategoryBean item) {
                                AppToastUtil.showDebug("位置：" + position + "，文本：" + item.name);
                                mlayoutCategoryId.setRightText(item.name);
                                currentCategoryId = item.id;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.show("取消了");
                                if (TextUtils.equals(mlayoutCategoryId.getRightText().toString(), "请选择")) {
                                    currentCategoryId = "-1";
                                }
                            }
                        })
                        .show();

                break;
        }
    }

    /**
     * Failures with no model, or with a code other than 115, become a toast during a submit or the
     * page error view otherwise; code 115 opens the login page with the extra true flag.
     */
    @Override
    public void showErrorCode(BaseModel baseModel) {
        super.showErrorCode(baseModel);

        if (baseModel == null) {
            if (isSubmit) {
                AppToastUtil.show("报名失败");
            } else {
                showPageError();
            }
        } else if (baseModel.getCode() == 115) {
            IntentUtil.gotoLoginPage(JoinPerformanceActiviy.this, true);
        } else {
            if (isSubmit) {
                AppToastUtil.show(baseModel.getMessage());
            } else {
                showPageError();
            }
        }
    }

    @Override
    public void showError(String error) {
        // Uses the same submit flag as showErrorCode to pick between a toast and an error page
        // that carries the message.
        if (isSubmit) {
            AppToastUtil.show(error);
        } else {
            showPageError(error);
        }
    }

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> baseModel) {
        // The token is kept in memory and also stored as JSON under "osstokenbean"; the page is
        // marked complete here only if the performance info has already arrived.
        mOssTokenBean = baseModel.getData();
        SharedPreferencesHelper.setString(JoinPerformanceActiviy.this, "osstokenbean", GsonUtils.toJson((baseModel.getData())));
        if (mPerformanceBean != null) {
            showPageComplete();
        }
    }

    /**
     * Shows a loading dialog and uploads the file at imageUrl with position 0; either the success
     * or the failure callback dismisses the dialog.
     */
    private void updateToOssService(String imageUrl, String imageName) {
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        showLoadingDialog("图片上传中");
        //上传之后,回调得到url地址
        OssManager.getInstance().upload(JoinPerformanceActiviy.this, 0, imageUrl, new OssManager.OnUploadListener() {
            @Override
            public void onProgress(int position, long currentSize, long totalSize) {
                Logger.e("position = " + position + " onProgress = " + currentSize);
                Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }

            @Override
            public void onSuccess(int position, String uploadPath, String imageUrl) {
                Logger.e("position = " + position + " imageUrl = " + imageUrl + "\n uploadPath = " + uploadPath);
                Logger.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                AppToastUtil.show("上传成功");
                UserBean userBean = AppConfig.getUserBean();
                // The avatar URL is host + dir + the cropped file name, for example host "h/", dir
                // "d/" and name "a.jpg" give "h/d/a.jpg", and the updated user is saved back under
                // "userbean".
                userBean.setAvater(mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                SharedPreferencesHelper.setString(JoinPerformanceActiviy.this, "userbean", GsonUtils.toJson(userBean));
                // Records the outcome of the last upload; onFailure sets it back to false.
                isUploadOssImageSuccess = true;
                dissMissDialog();
            }

            @Override
            public void onFailure(int position) {
                Logger.e("position = " + position);
                dissMissDialog();
                AppToastUtil.show("上传失败，本地服务异常");
                isUploadOssImageSuccess = false;
            }
        });
    }

    @Override
    public void onGetPerformanceInfoSuccess(BaseModel<PerformanceBean> baseModel) {
        // A response with no data shows the error page; otherwise the bean is kept and its fields
        // fill the header.
        if (baseModel.getData() != null) {
            mPerformanceBean = baseModel.getData();
            if (mPerformanceBean == null) {
                showPageEmpty();
            } else {
                mtvPerformanceName.setText(mPerformanceBean.name);
                mtvPerformanceGroupName.setText("展演分组：" + mPerformanceBean.group_name);
                mtvPerformanceIntroduce.setText("简介：" + mPerformanceBean.introduce);
                // The time line reads "报名时间：" followed by start_date, " 至 ", end_date.
                mtvPerformanceTime.setText("报名时间：" + mPerformanceBean.start_date + " 至 " + mPerformanceBean.end_date);
                showPageComplete();
            }
        } else {
            showPageError();
        }
    }

    @Override
    public void onSignUpPerformanceSuccess(BaseModel<Object> baseModel) {
        // Clears the submit flag before leaving, then opens the main page.
        isSubmit = false;
        AppToastUtil.show("报名成功");
        IntentUtil.gotoMainPage(JoinPerformanceActiviy.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are routed: a result for requestMode carries the picked image,
        // and a UCrop.REQUEST_CROP result carries the crop output.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestMode) {
                // 拿到选定的图片的uri
                final Uri selectedImageURI = data.getData();
                if (selectedImageURI != null) {
                    startCrop(selectedImageURI); // 开始裁剪
                } else {
                    AppToastUtil.show("无法检索所选图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data); // 处理裁剪结果
            }
        }
        // Checked apart from RESULT_OK, so a crop error is handled whatever request code it came
        // with.
        if (resultCode == UCrop.RESULT_ERROR) { // 处理裁剪错误
            handleCropError(data);
        }
    }

    private void startCrop(Uri selectedImageURI) {
        // The millisecond timestamp in the name gives each crop its own file in the cache
        // directory.
        String destinationFileName = "歌舞考级_学生头像_" + System.currentTimeMillis() + ".jpg";
        // The crop output is written to a file in the app's cache directory, which
        // handleCropResult later gets back through UCrop.getOutput.
        UCrop uCrop = UCrop.of(selectedImageURI, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        // 设置长宽比
        uCrop.withAspectRatio(413, 626);
        // 设置裁剪图片的配置项
        UCrop.Options options = new UCrop.Options();
        // 压缩保存为JPEG
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100); // 压缩质量设为100
        options.setHideBottomControls(true); // 隐藏底部控件
        // With free-style cropping off, the crop frame stays at the 413:626 ratio set above.
        options.setFreeStyleCropEnabled(false); // 关闭自由裁剪
        uCrop.withOptions(options);
        uCrop.start(this); // 开始裁剪
    }

    private void handleCropResult(Intent data) {
        // A null output Uri shows a toast, so nothing is saved or uploaded.
        final Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            // The copy runs later inside the permission callback, while the upload below starts at
            // once; the upload path is built from the same base folder and last path segment that
            // the copy writes to.
            saveCroppedImage(resultUri);
            mImageNewPath = AppConfig.baseFileName + resultUri.getLastPathSegment();
            mImageNewName = resultUri.getLastPathSegment();
            updateToOssService(mImageNewPath, mImageNewName);
        } else {
            AppToastUtil.show("无法检索所选图像");
        }
    }

    /**
     * Shows the crop error's message, or a generic toast when UCrop gives no Throwable.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            AppToastUtil.show("未知错误");
        }
    }

    /**
     * Asks for camera and storage permissions, and keeps asking after a denial, before copying the
     * cropped file into AppConfig.baseFileName.
     */
    private void saveCroppedImage(Uri resultUri) {
        XXPermissions.with(JoinPerformanceActiviy.this)
                // 申请多个权限
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
                .constantRequest() //可设置被拒绝后继续申请，直到用户授权或者永久拒绝
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Logger.e("000---resultUri.getScheme(): " + resultUri.getScheme());
                        // 图片在沙盒路径
                        if (resultUri == null || !resultUri.getScheme().equals("file")) {
                            AppToastUtil.show("未知错误.");
                            return;
                        }
                        // 创建目标文件并复制内容到下载路径
                        try {
                            // Any exception from the copy is shown as a toast and logged with the
                            // Uri rather than thrown.
                            copyFileToDownloads(resultUri);
                        } catch (Exception e) {
                            AppToastUtil.show(e.getMessage());
                            Log.e("000---resultUri.tostring(): ", resultUri.toString(), e);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // quick marks a permanent denial, which sends the user to the app's
                        // permission settings; other denials only show a hint.
                        if (quick) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(JoinPerformanceActiviy.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }

    // 文件复制方法（注意异常处理）
    private void copyFileToDownloads(Uri resultUri) throws Exception {
        // Creates the target folder if needed before the file is written into it.
        FileUtils.createOrExistsDir(AppConfig.baseFileName);
        // 获取下载路径
        String downloadsDirectoryPath = AppConfig.baseFileName;
        // The copy keeps the cache file's name, which matches the name used for the avatar URL.
        String filename = resultUri.getLastPathSegment();
        Logger.e("000---downloadsDirectoryPath: " + downloadsDirectoryPath);
        Logger.e("000---filename: " + filename);
        Logger.e("000---filepath: " + downloadsDirectoryPath + filename);

        // 创建目标文件
        File destinationFile = new File(downloadsDirectoryPath, filename);

        // 使用 FileInputStream 和 FileOutputStream 进行文件复制
        FileInputStream fis = new FileInputStream(new File(resultUri.getPath()));
        // Opening the output stream creates the destination file, or truncates it if it already
        // exists.
        FileOutputStream fos = new FileOutputStream(destinationFile);
        FileChannel sourceChannel = fis.getChannel();
        FileChannel destinationChannel = fos.getChannel();

        // 使用 FileChannel 进行高效复制
        sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
        // Both streams are closed after the channel transfer, which also closes their channels.
        fis.close();
        fos.close();

        // Passes the full path and name of the copy so AppConfig can show the image in the photo
        // gallery.
        AppConfig.showImageInPhoto(JoinPerformanceActiviy.this, downloadsDirectoryPath + filename, filename);
    }
}
