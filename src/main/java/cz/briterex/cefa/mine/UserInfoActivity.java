/*
 * Shows and edits the signed-in user's profile. initView fills the form from the UserBean held by
 * AppConfig and asks the presenter for an OSS token, and the dialogs opened in onClick write their
 * picks into the setting bars and into currentSex and currentCardPosition. Once the token has
 * arrived, tapping the avatar opens a gallery chooser; onActivityResult passes the picked image to
 * UCrop, and handleCropResult copies the crop out, shows it and uploads it through the OSS client
 * built in onGetOssTokenSuccess. The right title button runs saveUserData, which checks the form,
 * builds the field map, picks the new or stored avatar URL and calls the presenter;
 * onModifyUserInfoSuccess stores the returned user and closes the page from a dialog.
 */
package cz.briterex.cefa.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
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
import cz.briterex.dialogs.DialogDate;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.UserInfoPresenter;
import cz.briterex.dialogs.DialogUserInfoAdded;
import cz.briterex.dialogs.DialogUserInfoFree;
import cz.briterex.http.mvp.BaseModel;
import cz.view.layout.SettingBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for UserInfoPresenter: the presenter answers the token and save requests
 * through onGetOssTokenSuccess, onModifyUserInfoSuccess and showError.
 */
public class UserInfoActivity extends CommonActivity<UserInfoPresenter> implements IContract.UserInfoView {
    @BindView(R.id.aui_et_name)
    AppCompatEditText metUserName;
    @BindView(R.id.aui_layout_cardtype)
    SettingBar mlayoutCardType;
    @BindView(R.id.aui_layout_cardnumber)
    AppCompatEditText mlayoutCardNumber;
    @BindView(R.id.aui_layout_school)
    AppCompatEditText mlayoutSchool;
    @BindView(R.id.aui_layout_education)
    SettingBar mlayoutEducation;
    @BindView(R.id.aui_layout_major)
    AppCompatEditText mlayoutMajor;
    @BindView(R.id.aui_layout_company)
    AppCompatEditText mlayoutCompany;
    @BindView(R.id.aui_layout_birthday)
    SettingBar mlayoutBirthday;
    @BindView(R.id.aui_layout_sex)
    SettingBar mlayoutSex;
    @BindView(R.id.aui_iv_logo)
    ImageView mivLogo;
    @BindString(R.string.date_title)
    String mDateTitle;
    @BindString(R.string.card_idcard_mainland)
    String mCardIdMainLand;
    @BindString(R.string.card_idcard_macao)
    String mCardIdMacao;
    @BindString(R.string.card_idcard_taiwan)
    String mCardTaiWan;
    @BindString(R.string.card_passport)
    String mCardPassport;
    private UserBean mUserBean;
    /**
     * Request code for the gallery chooser. onActivityResult compares it first and
     * UCrop.REQUEST_CROP second, so the two must stay different.
     */
    private int requestMode = 1;
    /**
     * Local path of the cropped file, set in handleCropResult and read as the upload source in
     * updateToOssService.
     */
    private String mImageNewPath = "";
    /**
     * Last path segment of the cropped file. It is appended to the token's dir to form the object
     * key, and to host plus dir to form the avatar URL in saveUserData.
     */
    private String mImageNewName = "";
    /**
     * Set to true only by a successful upload, and reset on upload failure or when a save returns
     * no data. saveUserData uses it to choose between the new URL and the stored avatar.
     */
    private boolean isUploadOssImageSuccess = false;
    /**
     * -1 means no sex chosen; 0 and 1 are positions in the sex list built in onClick, and the
     * value is sent as is.
     */
    private int currentSex = -1;
    /**
     * Order is fixed in initView: passport 0, mainland ID 1, Macao 2, Taiwan 3. Server code_type
     * values are used directly as indexes into this list.
     */
    List<String> mCardTypeList = new ArrayList<>();
    /**
     * Selected index in mCardTypeList, or -1 when none is chosen; sent as code_type.
     */
    private int currentCardPosition = -1;


    @Override
    protected UserInfoPresenter createPresenter() {
        return new UserInfoPresenter(this);
    }

    /**
     * Returns the opposite of the base default, because initView sets up ImmersionBar itself with
     * a dark status-bar font.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
        // The add order defines the index every code_type refers to, so reordering these lines
        // changes what the server values mean.
        mCardTypeList.add(mCardPassport);
        mCardTypeList.add(mCardIdMainLand);
        mCardTypeList.add(mCardIdMacao);
        mCardTypeList.add(mCardTaiWan);
        mUserBean = AppConfig.getUserBean();
        // With no stored user the login page is opened. The token request below still runs either
        // way.
        if (mUserBean == null) {
            IntentUtil.gotoLoginPage(this);
        } else {
            ImageLoaderUtil.setImage(this, mivLogo, mUserBean.getAvater(), R.drawable.ic_user_avater_add);
            mivLogo.setVisibility(View.VISIBLE);
            metUserName.setText(mUserBean.getName());
            mlayoutCardNumber.setText(mUserBean.getCard_code());
            mlayoutSchool.setText(mUserBean.getSchool());
            mlayoutMajor.setText(mUserBean.getSpecialty());
            mlayoutCompany.setText(mUserBean.getWork_unit());
            mlayoutEducation.setRightText(mUserBean.getEducation());
            mlayoutBirthday.setRightText(mUserBean.getBirthday());
            // Sex 0 shows 女, 1 shows 男 and an unset -1 the placeholder. This matches sexList
            // below, where position 0 is 女 and 1 is 男, so currentSex round-trips as the same number.
            mlayoutSex.setRightText(mUserBean.getSex() == 0 ? "女" : mUserBean.getSex() == 1 ? "男" : "请选择性别");
            currentSex = mUserBean.getSex();
            Logger.e("getCode_type: " + mUserBean.getCode_type());
            String codeTypeName = "";
            // -1 shows the placeholder. Any other value is used as an index, so it must be 0 to 3;
            // for example, 1 picks the mainland ID text.
            if (mUserBean.getCode_type() == -1) {
                codeTypeName = "证件类型";
            } else {
                codeTypeName = mCardTypeList.get(mUserBean.getCode_type());
            }
            mlayoutCardType.setRightText(codeTypeName);
            currentCardPosition = mUserBean.getCode_type();
            // Index 1, the mainland ID card, hides birthday and sex. saveUserData skips their
            // checks for the same type, so visibility and validation stay matched.
            if (currentCardPosition == 1) {
                mlayoutBirthday.setVisibility(View.GONE);
                mlayoutSex.setVisibility(View.GONE);
            } else {
                mlayoutBirthday.setVisibility(View.VISIBLE);
                mlayoutSex.setVisibility(View.VISIBLE);
            }
        }

        // Fetches the upload token on every open. Avatar taps are refused until
        // onGetOssTokenSuccess stores the bean and builds the client.
        Map<String, String> postMap = new HashMap<>();
        postMap.put("token", AppConfig.getToken());
        mPresenter.onGetOssToken(postMap);


    }

    @OnClick({R.id.aui_iv_logo, R.id.aui_layout_cardtype, R.id.aui_layout_education, R.id.aui_layout_sex, R.id.aui_layout_birthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aui_iv_logo:

                // With no token yet, the tap shows the page loading state and asks again.
                // showPageComplete in onGetOssTokenSuccess ends that loading once the token
                // arrives.
                if (mOssTokenBean == null) {
                    showPageLoading();
                    Map<String, String> postMap = new HashMap<>();
                    postMap.put("token", AppConfig.getToken());
                    mPresenter.onGetOssToken(postMap);
                    AppToastUtil.show(R.string.tip_userinfo_avater_unenabled);

                } else {
                    //打开相册选择图片
                    XXPermissions.with(this)
                            .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                            .constantRequest()
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT)
                                            .setType("image/*")
                                            .addCategory(Intent.CATEGORY_OPENABLE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        intentFromGallery.putExtra(Intent.EXTRA_MIME_TYPES,
                                                new String[]{"image/jpeg", "image/png"});
                                    }
                                    // The result returns to onActivityResult under requestMode and
                                    // goes from there to startCrop.
                                    startActivityForResult(Intent.createChooser(intentFromGallery,
                                            "选择头像"), requestMode);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // When quick is true the failure toast shows and the app
                                    // settings page opens; otherwise only a hint toast appears.
                                    if (quick) {
                                        AppToastUtil.show(R.string.common_permission_fail);
                                        XXPermissions.gotoPermissionSettings(UserInfoActivity.this, false);
                                    } else {
                                        AppToastUtil.show(R.string.common_permission_hint);
                                    }
                                }
                            });
                }
                break;
            case R.id.aui_layout_cardtype:
                new MenuDialog.Builder(this)
                        .setList(mCardTypeList)
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String s) {
                                mlayoutCardType.setRightText(s);
                                // The list position is stored as the code_type. Picking index 1
                                // hides birthday and sex right away, as in initView.
                                currentCardPosition = position;
                                if (currentCardPosition == 1) {
                                    mlayoutBirthday.setVisibility(View.GONE);
                                    mlayoutSex.setVisibility(View.GONE);
                                } else {
                                    mlayoutBirthday.setVisibility(View.VISIBLE);
                                    mlayoutSex.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                                // Cancel resets the selection only while the bar still shows the
                                // placeholder, so an earlier pick survives a cancelled dialog.
                                if (TextUtils.equals(mlayoutCardType.getRightText().toString(), "证件类型"))
                                    currentCardPosition = -1;
                            }
                        }).show();
                break;
            case R.id.aui_layout_education:
                new MenuDialog.Builder(this)
                        .setList(AppConfig.getEducationData())
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String s) {
                                // Only the text is kept. saveUserData turns it back into an index
                                // with indexOf on the same education list.
                                mlayoutEducation.setRightText(s);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                            }
                        }).show();
                break;
            case R.id.aui_layout_sex:
                // Position 0 is 女 and 1 is 男, the numbering initView uses to show the stored sex.
                List<String> sexList = new ArrayList<>();
                sexList.add("女");
                sexList.add("男");
                new MenuDialog.Builder(this)
                        .setList(sexList)
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String s) {
                                mlayoutSex.setRightText(s);
                                currentSex = position;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                                // As with the card type, a cancel clears currentSex only when
                                // nothing was chosen before.
                                if (TextUtils.equals("请选择性别", mlayoutSex.getRightText().toString()))
                                    currentSex = -1;
                            }
                        }).show();
                break;
            case R.id.aui_layout_birthday:
                new DialogDate.Builder(this)
                        .setListener(new DialogDate.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Joins the three numbers with dashes and no zero padding, for
                                // example 2001, 3, 7 becomes "2001-3-7". The text is sent as the
                                // birthday unchanged.
                                mlayoutBirthday.setRightText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                            }
                        })
                        .show();
                break;


        }

    }

    @Override
    public void onRightClick(View view) {
        super.onRightClick(view);
        // Saving runs after the base class has handled the click.
        saveUserData();
    }

    private void saveUserData() {
        // Checks run in this order: name, then sex and birthday for non-mainland types, then the
        // avatar. The first failure shows a toast and stops the save.
        if (TextUtils.isEmpty(metUserName.getText()))
            AppToastUtil.show("请填写考生姓名");
        else {
            // indexOf gives 1 for the mainland ID. Any other value, including -1 when no type is
            // chosen, requires sex and birthday.
            if (currentCardPosition != mCardTypeList.indexOf(mCardIdMainLand)) {
                if (TextUtils.equals(mlayoutSex.getRightText(), "请选择性别")) {
                    AppToastUtil.show("请选择性别");
                    return;
                } else if (TextUtils.equals(mlayoutBirthday.getRightText(), mDateTitle)) {
                    AppToastUtil.show("请选择出生日期");
                    return;
                }
            }
            Logger.e("mlayoutEducation: " + mlayoutEducation.getRightText().toString().trim());
            Logger.e("educationIndex: " + AppConfig.getEducationData().indexOf(mlayoutEducation.getRightText().toString().trim()));
            // indexOf returns -1 when the bar text is not one of the education entries, for
            // example the untouched placeholder; -1 is then sent as the education value.
            int educationIndex = AppConfig.getEducationData().indexOf(mlayoutEducation.getRightText().toString().trim());
            Map<String, String> modifyMap = new HashMap<>();
            modifyMap.put("name", metUserName.getText().toString());

            // The code_type is sent as -1 when no card type has been picked.
            modifyMap.put("code_type", String.valueOf(currentCardPosition));
            modifyMap.put("card_code", mlayoutCardNumber.getText().toString());
            modifyMap.put("school", mlayoutSchool.getText().toString());
            modifyMap.put("education", String.valueOf(educationIndex));
            modifyMap.put("specialty", mlayoutMajor.getText().toString());
            modifyMap.put("work_unit", mlayoutCompany.getText().toString());
            modifyMap.put("birthday", mlayoutBirthday.getRightText().toString());
            // Sex can be sent as -1, for example with a mainland ID card, where the sex row is
            // hidden and not checked.
            modifyMap.put("sex", currentSex + "");


            // The new URL is plain concatenation of host, dir and file name with no separator
            // added. The dir prefix matches the object key used in updateToOssService.
            if (isUploadOssImageSuccess) {
                modifyMap.put("avater", mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
            } else {
                // With no fresh upload, an existing avatar is required; a user with neither cannot
                // save.
                if (TextUtils.isEmpty(mUserBean.getAvater())) {
                    AppToastUtil.show("请添加头像");
                    return;
                } else {
                    String avater = "";
                    // Drops any query string before sending; for example "a.jpg?x=1" becomes
                    // "a.jpg".
                    if (mUserBean.getAvater().contains("?")) {
                        avater = mUserBean.getAvater().substring(0, mUserBean.getAvater().indexOf("?"));
                        Logger.e("avater: " + avater);
                        modifyMap.put("avater", avater);
                    } else
                        modifyMap.put("avater", mUserBean.getAvater());

                }
            }

            // The reply comes back through onModifyUserInfoSuccess, or through showError on
            // failure.
            mPresenter.onModifyUserInfo(modifyMap);

        }
    }

    /**
     * Both stay null until the first token succeeds. mOssTokenBean gates the avatar tap and the
     * upload, and oss is checked again before uploading.
     */
    private OssTokenBean mOssTokenBean;
    private OSS oss;

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> bean) {
        // The token is cached as JSON under "osstokenbean" and also kept in the field used by the
        // signer below.
        mOssTokenBean = bean.getData();
        SharedPreferencesHelper.setString(this, "osstokenbean", GsonUtils.toJson(bean.getData()));
        OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                // The signer reads mOssTokenBean when each request is signed. Every OSS request is
                // signed on the device with the token's access id and key through OSSUtils.sign.
                return OSSUtils.sign(mOssTokenBean.getAccessid(), mOssTokenBean.getAccess_key(), content);

            }
        };
        // Builds the client for the token's endpoint, then showPageComplete clears any loading
        // state started by an avatar tap.
        oss = new OSSClient(UserInfoActivity.this, mOssTokenBean.getEndpoint(), credentialProvider);
        showPageComplete();
    }

    private void updateToOssService(String filename) {
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        // Uploads only with a token; without one the user is asked to retry.
        if (mOssTokenBean == null) {
            AppToastUtil.show("请稍后重试");
            return;
        }
        showLoadingDialog("图片上传中");
        // Uploads the file at mImageNewPath to the token's bucket under the key dir plus filename,
        // the same dir that saveUserData puts into the avatar URL.
        PutObjectRequest put = new PutObjectRequest(mOssTokenBean.getBucket(), mOssTokenBean.getDir() + filename, mImageNewPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);

            }
        });
        // With no client built yet the same unavailable-avatar toast as the avatar tap is shown,
        // and the loading dialog shown above is not dismissed here.
        if (oss != null) {
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                    Log.e("PutObject", "UploadSuccess");
                    Log.e("ETag", result.getETag());
                    Log.e("RequestId", result.getRequestId());
                    Logger.e("request", GsonUtils.toJson(request));
                    Logger.e("result", GsonUtils.toJson(result));
                    AppToastUtil.show("上传成功");
                    // Marks the upload done so the next save sends the new URL instead of the
                    // stored avatar.
                    isUploadOssImageSuccess = true;
                    dissMissDialog();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    Log.e("图片上传阿里云方法失败", "图片上传阿里云方法失败");
                    dissMissDialog();
                    AppToastUtil.show("上传失败");
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                        AppToastUtil.show("上传失败，请检查本地网络连接");
                    }
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                        AppToastUtil.show("上传失败，本地服务异常");
                    }
                    // Clears the flag so a failed upload does not leave an earlier success in
                    // place.
                    isUploadOssImageSuccess = false;

                }
            });
        } else {
            AppToastUtil.show(R.string.tip_userinfo_avater_unenabled);
        }

    }

    @Override
    public void onModifyUserInfoSuccess(BaseModel<UserBean> bean) {
        AppToastUtil.show("修改信息成功");
        // The returned user and its token replace the cached "userbean" and "usertoken" entries
        // and the in-memory mUserBean.
        if (bean.getData() != null) {
            SharedPreferencesHelper.setString(this, "userbean", GsonUtils.toJson(bean.getData()));
            SharedPreferencesHelper.setString(this, "usertoken", bean.getData().getToken());
            mUserBean = bean.getData();

            // Gift 0 shows the plain success dialog. Any other value shows the gift dialog with
            // its name and the start-to-end validity text. Both dialogs block cancel and finish
            // the activity when confirmed.
            if (bean.getData().getGift() == 0) {
                new DialogUserInfoAdded.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setAutoDismiss(false)
                        .setListener((dialog) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .show();
            } else {
                new DialogUserInfoFree.Builder(this)
                        .setGravity(Gravity.CENTER)
                        .setCancelable(false)
                        .setAutoDismiss(false)
                        .setData(bean.getData().getGift_name(), "有效时间：" + bean.getData().getStart_date() + "至" + bean.getData().getEnd_date())
                        .setListener((dialog) -> {
                            dialog.dismiss();
                            finish();
                        })
                        .show();
            }

        } else {
            // A reply with no user data resets the upload flag and closes the page without a
            // dialog.
            isUploadOssImageSuccess = false;
            finish();
        }

    }

    @Override
    public void showError(String errorMsg) {
        AppToastUtil.show(errorMsg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive in two stages: the gallery pick under requestMode goes to cropping, and
        // the crop under UCrop.REQUEST_CROP goes to upload.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestMode) {
                Uri resultUri = data.getData();
                if (resultUri != null) {
                    // 裁剪所选图像
                    startCrop(resultUri);

                } else {
                    AppToastUtil.show("无法检索所选图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }

        // Checked separately from RESULT_OK so a crop error is reported whatever the request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

    }

    private void startCrop(@NonNull Uri sourceUri) {
        // The timestamp gives each crop a new cache file name. That name becomes the object key,
        // so uploads do not overwrite earlier ones.
        String dstFilename = "歌舞考级_头像_" + System.currentTimeMillis() + ".jpg";
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), dstFilename));
        UCrop crop = UCrop.of(sourceUri, destinationUri);


        // Fixes the crop frame at 413 wide by 626 tall, and free-style cropping is turned off
        // below so the ratio cannot be changed.
        crop.withAspectRatio(413, 626); // 设置裁剪的长宽比


        // 'UCrop'提供一些高级设置，可以根据特定的用例进行配置。
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 100, matching the .jpg destination name.
        options.setCompressionQuality(100); // 压缩质量，范围为 0~100
        options.setHideBottomControls(true); // 隐藏底部的控件
        options.setFreeStyleCropEnabled(false); // 不允许自由裁剪框

        crop.withOptions(options); // 为剪裁操作设置一些高级设置

        crop.start(this);
    }

    // 处理结果
    private void handleCropResult(@Nullable Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Starts the copy to the public folder. That copy runs through a permission callback,
            // while the preview and upload below go ahead at once.
            saveCroppedImage(resultUri);
            mivLogo.setImageURI(resultUri);
            // The upload reads from the cropped cache file, so it does not depend on the copy
            // that copyFileToDownloads writes.
            mImageNewPath = resultUri.getPath();
            // For the file URI built in startCrop, this is the timestamped file name, used as the
            // object key suffix and later in the avatar URL.
            mImageNewName = resultUri.getLastPathSegment();
            updateToOssService(mImageNewName);
        } else {
            // 无法检索所选图像
            AppToastUtil.show("无法检索所选图像");
        }
    }

    // 处理裁剪错误
    private void handleCropError(@Nullable Intent result) {
        // UCrop.getError reads the crop error from the result intent. With no error in it, a
        // generic unknown-error toast is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            // 未知错误
            AppToastUtil.show("未知错误");
        }
    }

    private void saveCroppedImage(Uri resultUri) {
        XXPermissions.with(this)
                .permission(Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Logger.e("000---" + "resultUri.getScheme(): " + resultUri.getScheme());
                        // Only file-scheme URIs are copied, which is what startCrop builds with
                        // Uri.fromFile. Any other scheme gets an error toast.
                        if (resultUri != null && resultUri.getScheme().equals("file")) {
                            try {
                                copyFileToDownloads(resultUri);
                            } catch (Exception e) {
                                // A copy failure only shows its message and logs it. The preview
                                // and upload started in handleCropResult are not affected.
                                AppToastUtil.show(e.getMessage());
                                Log.e("000---" + "resultUri.tostring(): ", resultUri.toString(), e);

                            }
                        } else {
                            AppToastUtil.show("未知错误.");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // Same denial handling as the gallery request in onClick.
                        if (quick) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            XXPermissions.gotoPermissionSettings(UserInfoActivity.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });

    }

    private void copyFileToDownloads(Uri resultPath) throws Exception {
        // Creates the target folder if needed before the copy opens a stream into it.
        FileUtils.createOrExistsDir(AppConfig.baseFileName);
        String downloadsDirectoryPath = AppConfig.baseFileName;

        String filename = resultPath.getLastPathSegment();
        Logger.e("000---" + "downloadsDirectoryPath: " + downloadsDirectoryPath);
        Logger.e("000---" + "filename: " + filename);
        Logger.e("000---" + "filepath: " + downloadsDirectoryPath + filename);

        // The copy keeps the cropped file's name inside the AppConfig.baseFileName folder.
        File copied = new File(downloadsDirectoryPath, filename);

        InputStream in = new FileInputStream(new File(resultPath.getPath()));
        try {
            OutputStream out = new FileOutputStream(copied);
            try {
                FileChannel inChannel = ((FileInputStream) in).getChannel();
                FileChannel outChannel = ((FileOutputStream) out).getChannel();
                // transferTo copies the whole source, from offset 0 to its size, straight between
                // the two channels.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                // The nested finally blocks close the output and then the input, even when the
                // transfer throws.
                out.close();
            }
        } finally {
            in.close();
        }
        // Hands the copied file's path and name to AppConfig.showImageInPhoto once the copy has
        // finished.
        AppConfig.showImageInPhoto(this, downloadsDirectoryPath + filename, filename);
    }

}
