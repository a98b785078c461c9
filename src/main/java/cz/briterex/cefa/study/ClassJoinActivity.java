/*
 * Runs the screen where a logged-in user signs up as a student for one class, whose id arrives in
 * the launching intent's extras. On start it fills the form from the cached user, asks the
 * presenter for the class details and, if none is cached, an OSS upload token. The presenter then
 * calls back into the view methods here. An avatar tap goes through a permission request, an image
 * picker, a uCrop crop, a local copy and an OSS upload; a successful upload sets the flag and file
 * name that the save handler uses to build the avatar URL. The isSubmit flag decides whether
 * server errors appear as a toast or replace the page, and every back path clears the cached
 * "payorderid" preference before finishing.
 */
package cz.briterex.cefa.study;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.lib.view.MenuDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.ClassJoinBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.ClassJoinPresenter;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.dialogs.DialogDate;
import cz.briterex.dialogs.DialogUserCert;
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
 * 班级报名
 */
public class ClassJoinActivity extends CommonActivity<ClassJoinPresenter> implements IContract.ClassJoinView {
    /**
     * Views and strings below are injected by ButterKnife from the layout and resources, so they
     * are usable from initView onwards.
     */
    @BindView(R.id.asi_tv_classname)
    TextView mtvClassname;
    @BindView(R.id.asi_tv_classtime)
    TextView mtvClasstime;
    @BindView(R.id.asi_tv_studentcount)
    TextView mtvStudentcount;
    @BindView(R.id.asi_btn_show_certificate)
    TextView mtvShowCertificate;
    @BindView(R.id.asi_layout_main)
    ScrollView mlayoutMain;
    @BindView(R.id.asi_iv_logo)
    ImageView mivLogo;
    @BindView(R.id.asi_et_name)
    AppCompatEditText metUserName;
    @BindView(R.id.asi_layout_birthday)
    SettingBar mlayoutBirthday;
    @BindView(R.id.asi_layout_sex)
    SettingBar mlayoutSex;
    /**
     * These four card-type labels are put into mCardTypeList in initView, and their position in
     * that list is the numeric code_type shared with the user bean and the server.
     */
    @BindString(R.string.card_idcard_mainland)
    String mCardIdMainLand;
    @BindString(R.string.card_idcard_macao)
    String mCardIdMacao;
    @BindString(R.string.card_idcard_taiwan)
    String mCardTaiWan;
    @BindString(R.string.card_passport)
    String mCardPassport;
    @BindString(R.string.date_title)
    String mDateTitle;

    /**
     * Holds the index picked in the sex menu: 0 for 女, 1 for 男. It is set to -1 when the menu is
     * cancelled while the row still shows its placeholder, and it is sent as-is on save.
     */
    private int currentSex;
    private OssTokenBean mOssTokenBean;
    private UserBean mUserBean;
    /**
     * Index into mCardTypeList, copied from the user's code_type. It stays -1 when no user is
     * cached.
     */
    private int currentCardPosition = -1;
    private String mImageNewPath = "";// 裁剪后更新file
    /**
     * Last path segment of the cropped file. After a successful upload, host + dir + this name
     * forms the avatar URL, both for the cached user and for the signup request.
     */
    private String mImageNewName = "";
    private boolean isUploadOssImageSuccess = false;// 是否上传头像成功
    List<String> mCardTypeList = new ArrayList<>();
    private ClassJoinBean mClassJoinBean;
    /**
     * Set just before the signup request and cleared when it succeeds. The error callbacks read it
     * to show a toast instead of replacing the page.
     */
    private boolean isSubmit = false;
    private String miClassId;// 班级id
    private String mNowPayType = "0";
    private String mAlipaySign;// 支付宝支付参数
    private String mOrderId;// 支付后的订单id
    private BaseDialog mUserCertCodeDialog;
    /**
     * Request code for the image picker; onActivityResult compares against it to tell a picked
     * image from a crop result.
     */
    private int requestMode = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_join;
    }

    @Override
    protected int getTitleId() {
        return R.id.asi_bg;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true).init();
        // The insertion order fixes the codes: passport 0, mainland ID 1, Macao 2, Taiwan 3. The
        // check against 1 below and the indexOf in the save handler both rely on it.
        mCardTypeList.add(mCardPassport);
        mCardTypeList.add(mCardIdMainLand);
        mCardTypeList.add(mCardIdMacao);
        mCardTypeList.add(mCardTaiWan);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With no extras or no "class_id" key, miClassId stays null, and that null goes into
            // the class-info and signup maps.
            miClassId = bundle.getString("class_id", null);
        }

        // When no user is cached, the login page is opened, but the class-info request further
        // down still runs.
        mUserBean = AppConfig.getUserBean();
        if (mUserBean == null) {
            IntentUtil.gotoLoginPage(this);
        } else {
            ImageLoaderUtil.setImage(this, mivLogo, mUserBean.getAvater(),
                    R.drawable.ic_user_avater_add, R.drawable.ic_user_avater_add);
            mivLogo.setVisibility(View.VISIBLE);
            metUserName.setText(mUserBean.getName());
            mlayoutBirthday.setRightText(mUserBean.getBirthday());
            // Sex 0 shows 女 and 1 shows 男. Any other value shows the placeholder, which the save
            // handler rejects for non-mainland cards.
            mlayoutSex.setRightText(mUserBean.getSex() == 0 ? "女" : mUserBean.getSex() == 1 ? "男" : "请选择性别");
            currentSex = mUserBean.getSex();
            currentCardPosition = mUserBean.getCode_type();
            // Code 1 is the mainland ID entry, so its birthday and sex rows are hidden and the
            // save handler skips their checks.
            if (currentCardPosition == 1) {
                mlayoutBirthday.setVisibility(View.GONE);
                mlayoutSex.setVisibility(View.GONE);
            } else {
                mlayoutBirthday.setVisibility(View.VISIBLE);
                mlayoutSex.setVisibility(View.VISIBLE);
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("class_id", miClassId);
        // The loading state shown next is ended by showPageComplete in onGetClassInfoSuccess, or
        // by showPageError through the error callbacks.
        mPresenter.getClassInfo(map);
        showPageLoading();

        // 获取阿里云OSS的签名
        mOssTokenBean = AppConfig.getOssTokenBean();
        // A token is requested only when none is cached; onGetOssTokenSuccess stores the answer so
        // later screens and avatar taps can reuse it.
        if (mOssTokenBean == null) {
            Map<String, String> mapT = new HashMap<>();
            mapT.put("token", AppConfig.getToken());
            mPresenter.onGetOssToken(mapT);
        }
    }

    // 清除缓存的支付订单id并关闭页面
    private void removeWebClassId() {
        // Writes null and then removes the key, so later reads of "payorderid" find nothing, then
        // closes the screen.
        SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", null);
        SharedPreferencesHelper.removeValuesForKey(this, "payorderid");
        finish();
    }

    // 主动返回按钮
    @Override
    public void onLeftClick(View v) {
        removeWebClassId();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then clears the cached order id, as the other
        // exit paths do.
        super.onBackPressed();
        removeWebClassId();
    }

    // 系统返回按钮
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key here, so the cached order id is cleared and the
        // screen finished without the default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeWebClassId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @OnClick({R.id.asi_btn_show_certificate, R.id.asi_layout_birthday, R.id.asi_iv_back,
            R.id.asi_layout_sex, R.id.asi_iv_logo, R.id.asi_btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.asi_btn_save:
                // A name is always required. The sex and birthday checks below apply only when the
                // card type is not the mainland ID (index 1).
                if (TextUtils.isEmpty(metUserName.getText())) {
                    ToastUtils.show("请填写考生姓名");
                    return;
                }

                if (currentCardPosition != mCardTypeList.indexOf(mCardIdMainLand)) {// 不是身份证
                    // Both checks compare the displayed text with the placeholder: "请选择性别" for sex
                    // and the date_title string for birthday.
                    if (TextUtils.equals(mlayoutSex.getRightText(), "请选择性别")) {
                        ToastUtils.show("请选择性别");
                        return;
                    }

                    if (TextUtils.equals(mlayoutBirthday.getRightText(), mDateTitle)) {
                        ToastUtils.show("请选择出生日期");
                        return;
                    }
                }

                // 保存新增个人信息
                Map<String, String> map = new HashMap<>();
                map.put("class_id", miClassId);
                map.put("name", metUserName.getText().toString());
                map.put("code_type", String.valueOf(currentCardPosition));

                // The birthday is sent as the displayed text. For a mainland ID card the hidden
                // row still holds the cached birthday set in initView.
                map.put("birthday", mlayoutBirthday.getRightText().toString());
                map.put("sex", "" + currentSex);

                // A successful upload in this session wins. Otherwise the cached avatar is used
                // with any query part cut at the first "?", so "a.jpg?v=2" becomes "a.jpg". An
                // empty cached avatar blocks the save.
                if (isUploadOssImageSuccess) {
                    map.put("avater", mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                } else {
                    if (TextUtils.isEmpty(mUserBean.getAvater())) {
                        ToastUtils.show("请添加头像");
                        return;
                    }
                    if (mUserBean.getAvater().contains("?")) {
                        String avaterUrl = mUserBean.getAvater().substring(0, mUserBean.getAvater().indexOf("?"));
                        Logger.e("avater: " + avaterUrl);
                        map.put("avater", avaterUrl);
                    } else {
                        map.put("avater", mUserBean.getAvater());
                    }
                }

                // Marks the request as a submit before sending, so a failure is shown as a toast
                // and the filled form stays visible.
                isSubmit = true;
                map.put("class_id", miClassId);
                map.put("role_type", "0");//默认为学生身份
                mPresenter.onSignUp(map);
                break;
            case R.id.asi_btn_show_certificate:
                AppToastUtil.showDebug("查看老师资质");
                showUserCertDialog();
                break;

            case R.id.asi_iv_back:
                removeWebClassId();
                break;

            case R.id.asi_iv_logo:
                // The token is read again on each tap. If still missing, a fetch is started and
                // the tap ends; tapping after it arrives goes on to the picker.
                mOssTokenBean = AppConfig.getOssTokenBean();
                if (mOssTokenBean == null) {
                    Map<String, String> mapT = new HashMap<>();
                    mapT.put("token", AppConfig.getToken());
                    mPresenter.onGetOssToken(mapT);

                    showPageLoading();
                    ToastUtils.show(R.string.tip_userinfo_avater_unenabled);
                    return;
                }

                // Camera and storage permissions are requested before the picker opens. The
                // granted path sends the result back through onActivityResult with requestMode.
                XXPermissions.with(this)
                        .permission(new String[]{Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE})
                        .constantRequest()
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // Asks for any openable image. On KitKat and later,
                                // EXTRA_MIME_TYPES narrows the choice to JPEG and PNG.
                                Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT)
                                        .setType("image/*")
                                        .addCategory(Intent.CATEGORY_OPENABLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    String[] mimeTypes = {"image/jpeg", "image/png"};
                                    pickIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                }
                                startActivityForResult(Intent.createChooser(pickIntent, "选择头像"), requestMode);

                            }

                            @Override
                            public void noPermission(List<String> denied, boolean never) {
                                // A permanent denial sends the user to the app's permission
                                // settings; an ordinary denial only shows a hint.
                                if (never) {
                                    AppToastUtil.show(R.string.common_permission_fail);
                                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                    XXPermissions.gotoPermissionSettings(ClassJoinActivity.this, false);
                                } else {
                                    AppToastUtil.show(R.string.common_permission_hint);
                                }
                            }
                        });
                break;

            case R.id.asi_layout_birthday:
                new DialogDate.Builder(this)
                        .setListener(new DialogDate.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // The date is joined with dashes and no zero padding, so year
                                // 2010, month 3, day 7 gives "2010-3-7", exactly as the dialog
                                // reports it.
                                String birthday = year + "-" + month + "-" + day;
                                mlayoutBirthday.setRightText(birthday);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                ToastUtils.show("取消了");
                            }
                        })
                        .show();
                break;

            case R.id.asi_layout_sex:
                List<String> items = new ArrayList<>();
                items.add("女");
                items.add("男");
                new MenuDialog.Builder(this)
                        .setList(items)
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String object) {
                                mlayoutSex.setRightText(object);
                                // The position in items matches the user bean's sex code: 0 for 女,
                                // 1 for 男.
                                currentSex = position;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                                // Cancelling only resets the sex to -1 when nothing has been
                                // chosen yet; an earlier choice is kept.
                                if (TextUtils.equals("请选择性别", mlayoutSex.getRightText().toString())) {
                                    currentSex = -1;
                                }
                            }
                        })
                        .show();
                break;
        }
    }


    @Override
    protected ClassJoinPresenter createPresenter() {
        return new ClassJoinPresenter(this);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if (model == null) {
            if (isSubmit) {
                ToastUtils.show("报名失败");
            } else {
                showPageError();
            }
        } else {
            // Code 115 sends the user to the login page whatever isSubmit is; other codes follow
            // the same toast-or-page rule as a null model.
            if (model.getCode() == 115) {
                IntentUtil.gotoLoginPage(this, true);
            } else {
                if (isSubmit) {
                    ToastUtils.show(model.getMessage());
                } else {
                    showPageError();
                }
            }
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Both branches toast the message. Only a non-submit error also replaces the page with the
        // error view.
        if (isSubmit) {
            ToastUtils.show(errorMsg);
        } else {
            ToastUtils.show(errorMsg);
            showPageError(errorMsg);
        }
    }

    // 获取阿里云OSS的签名
    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> bean) {
        // The new token is used right away for upload URLs in this screen.
        mOssTokenBean = bean.getData();
        // The token is kept as JSON under "osstokenbean". Once the class has loaded,
        // showPageComplete ends the loading started in initView or by the avatar click.
        SharedPreferencesHelper.setString(this, "osstokenbean", GsonUtils.toJson(bean.getData()));

        if (mClassJoinBean != null) {
            showPageComplete();
        }
    }

    // 上传头像到阿里云OSS服务器
    private void updateToOssService(String uploadPath, final String imageName) {
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        // The loading dialog opened here is closed in both onSuccess and onFailure.
        showLoadingDialog("图片上传中");
        // The 0 passed here is the position value that comes back in each callback.
        OssManager.getInstance().upload(this, 0, uploadPath, new OssManager.OnUploadListener() {
            @Override
            public void onProgress(int position, long currentSize, long maxSize) {
                Logger.e("position = " + position + " onProgress = " + currentSize);
                Logger.e("PutObject", "currentSize: " + currentSize +
                        " totalSize: " + maxSize);
            }

            @Override
            public void onSuccess(int position, String url, String imageUrl) {
                Logger.e("position = " + position + " imageUrl = " + imageUrl + "\n uploadPath = " + url);
                Logger.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                ToastUtils.show("上传成功");

                // 缓存新头像
                UserBean bean = AppConfig.getUserBean();
                bean.setAvater(mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                SharedPreferencesHelper.setString(ClassJoinActivity.this, "userbean", GsonUtils.toJson(bean));

                isUploadOssImageSuccess = true;
                dissMissDialog();
            }

            @Override
            public void onFailure(int position) {
                Logger.e("position = " + position);
                dissMissDialog();

                ToastUtils.show("上传失败，本地服务异常");

                // Clearing the flag makes the save handler fall back to the cached avatar URL.
                isUploadOssImageSuccess = false;
            }
        });


    }

    @Override
    public void onGetClassInfoSuccess(BaseModel<ClassJoinBean> bean) {
        // A response without data shows the error page. Otherwise the data is kept so the token
        // callback and the certificate dialog can use it.
        if (bean.getData() == null) {
            showPageError();
        } else {
            mClassJoinBean = bean.getData();
            if (mClassJoinBean == null) {
                showPageEmpty();
                return;
            }
            mtvClassname.setText(mClassJoinBean.getName());
            // Both lines come from format resources: the first takes the class user name, the
            // second the dance name and class level.
            mtvClasstime.setText(
                    String.format(
                            getResources().getString(R.string.classjoin_username),
                            mClassJoinBean.getUser_name()
                    )
            );
            mtvStudentcount.setText(
                    String.format(
                            getResources().getString(R.string.classjoin_level),
                            mClassJoinBean.getDance_name(),
                            mClassJoinBean.getClass_level()
                    )
            );
            showPageComplete();
        }
    }

    @Override
    public void onModifyUserInfoSuccess(BaseModel<String> bean) {
        // Clears the submit flag and leaves for the main page after the server accepts the signup.
        isSubmit = false;
        ToastUtils.show("报名成功");
        IntentUtil.gotoMainPage(this);
    }

    private void showUserCertDialog() {
        // The certificate dialog needs class data, so it is refused until onGetClassInfoSuccess
        // has stored it.
        if (mClassJoinBean == null) {
            AppToastUtil.show("无法查看老师资质");
            return;
        }
        // 查看老师资质
        if (mUserCertCodeDialog == null) {
            // The dialog is built and shown once with the class data. Later taps reuse the same
            // instance and show it again only if it is hidden.
            mUserCertCodeDialog = new DialogUserCert.Builder(this)
                    .setAutoDismiss(true)
                    .setParams(true)
                    .setGravity(Gravity.CENTER)
                    .setData(
                            mClassJoinBean.getUser_name(),
                            mClassJoinBean.getAuthorize_level(),
                            mClassJoinBean.getCert_code(),
                            mClassJoinBean.getAvater(),
                            mClassJoinBean.getGift()
                    )
                    .show();
        }

        if (!mUserCertCodeDialog.isShowing()) {
            mUserCertCodeDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image goes on to cropping, and a finished crop goes on to saving and uploading.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
                Uri sourceUri = data.getData();
                if (sourceUri != null) {
                    startCrop(sourceUri);
                } else {
                    AppToastUtil.show("无法检索所选图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        // Checked separately from RESULT_OK, since uCrop reports failures with its own result
        // code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(@NonNull Uri uri) {
        // The millisecond timestamp keeps each crop name unique. The name is reused as the OSS
        // object name and the copied file's name.
        String destinationFileName = "歌舞考级_学生头像_" + System.currentTimeMillis();
        destinationFileName += ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
        // Fixes the crop to a 389:466 frame; free-style cropping is turned off below, so the user
        // cannot change it.
        uCrop.withAspectRatio(389, 466);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG); // 压缩格式
        options.setCompressionQuality(100); // 压缩质量(0-100) = 最低压缩-0, 无压缩-100
        options.setHideBottomControls(true); // true = 隐藏底部控件, false = 显示底部控件
        options.setFreeStyleCropEnabled(false); // true = 自由裁剪, false = 裁剪选定片段

        uCrop.withOptions(options);

        // uCrop returns its result to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(ClassJoinActivity.this);
    }

    private void handleCropResult(@NonNull Intent result) {
        Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // 保存裁剪图片
            saveCroppedImage(resultUri);

            mivLogo.setImageURI(resultUri);
            mivLogo.setVisibility(View.VISIBLE);

            // 调用阿里云oss上传头像
            mImageNewPath = resultUri.getPath();
            mImageNewName = resultUri.getLastPathSegment();
            updateToOssService(mImageNewPath, mImageNewName);


        } else {
            AppToastUtil.show("无法检索所选图像");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // uCrop puts the failure into the result intent; without one, a generic message is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            AppToastUtil.show("未知错误");
        }
    }

    private void saveCroppedImage(Uri resultUri) {
        XXPermissions.with(this)
                .permission(new String[]{Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE})
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        Logger.e("000---resultUri.getScheme(): " + resultUri.getScheme());
                        // Only file-scheme results are copied, because copyFileToDownloads opens
                        // uri.getPath() as a plain File.
                        if (resultUri != null && resultUri.getScheme().equals("file")) {
                            // The file was successfully cropped and is available at resultUri
                            try {
                                copyFileToDownloads(resultUri);
                            } catch (Exception e) {
                                AppToastUtil.show(e.getMessage());
                                Log.e("000---resultUri.tostring(): ", resultUri.toString(), e);
                            }
                        } else {
                            // Handle error if the file was not successfully cropped
                            AppToastUtil.show("未知错误.");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        if (never) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.gotoPermissionSettings(ClassJoinActivity.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }

    private void copyFileToDownloads(Uri uri) throws Exception {
        // Creates the target directory if needed before the output stream is opened in it.
        FileUtils.createOrExistsDir(AppConfig.baseFileName);
        String downloadsDirectoryPath = AppConfig.baseFileName;
        String filename = uri.getLastPathSegment();
        Logger.e("000---downloadsDirectoryPath: " + downloadsDirectoryPath);
        Logger.e("000---filename: " + filename);
        Logger.e("000---filepath: " + downloadsDirectoryPath + filename);

        File downloadsDirectory = new File(downloadsDirectoryPath, filename);

        // Try-with-resources closes both streams, and with them their channels, even when the copy
        // throws.
        try (FileInputStream in = new FileInputStream(new File(uri.getPath()));
             FileOutputStream out = new FileOutputStream(downloadsDirectory)) {

            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();

            // Copies the whole source from offset 0 straight into the output channel.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }
        // Runs only when the copy did not throw, because exceptions go up to the catch in
        // saveCroppedImage.
        AppConfig.showImageInPhoto(this, downloadsDirectoryPath + filename, filename);
    }
}
