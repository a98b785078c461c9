/*
 * Runs a sign-up form for one combine whose id arrives as the "combine_id" intent extra: it loads
 * the combine header through the presenter, pre-fills the form from the stored UserBean, validates
 * the fields and submits them with onSignUp. Tapping the avatar makes sure an OSS token exists,
 * asks for permissions, opens an image picker, crops the chosen image with UCrop, then uploads it;
 * a successful upload sets isUploadOssImageSuccess so the save builds the avatar URL from the
 * token's host and dir plus the file name. isSubmit decides whether presenter errors appear as
 * toasts or as a page error state. Every back path clears the "payorderid" preference and
 * finishes.
 */
package cz.briterex.cefa.study;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.orhanobut.logger.Logger;
import com.yalantis.ucrop.UCrop;

import cz.base.BaseDialog;
import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.lib.view.MenuDialog;
import cz.briterex.base.common.CommonActivity;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.AppUtil;
import cz.briterex.base.utils.FileUtils;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.CombineBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.JoinCombinePresenter;
import cz.briterex.dialogs.DialogDate;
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
 * 报名演出
 */
public class JoinCombineActiviy extends CommonActivity<JoinCombinePresenter> implements IContract.JoinCombineView {
    /**
     * Header views, filled from the presenter's combine response in onGetCombineInfoSuccess.
     */
    @BindView(R.id.ajc_iv_combine_logo)
    AppCompatImageView mivCombineLogo;
    @BindView(R.id.ajc_tv_combine_name)
    TextView mtvCombineName;
    @BindView(R.id.ajc_tv_combine_company_name)
    TextView mtvCombineCompanyName;
    @BindView(R.id.ajc_tv_combine_address)
    TextView mtvCombineAddress;
    @BindView(R.id.ajc_tv_combine_time)
    TextView mtvCombineTime;
    @BindView(R.id.ajc_tv_combine_status)
    TextView mtvCombineStatus;
    /**
     * Form views: pre-filled from the stored user in initView and read back when the save button
     * is pressed.
     */
    @BindView(R.id.ajc_iv_logo)
    ImageView mivUserLogo;
    @BindView(R.id.ajc_et_name)
    AppCompatEditText metUserName;
    /**
     * Its right text doubles as state: the literal "证件类型" means no card type is chosen, and the
     * save check compares against it.
     */
    @BindView(R.id.ajc_layout_cardtype)
    SettingBar mlayoutCardType;
    @BindView(R.id.ajc_layout_cardnumber)
    AppCompatEditText  mlayoutCardNumber;
    /**
     * The save step treats a right text equal to mDateTitle as no birthday chosen; otherwise the
     * text is sent as "birthday" unchanged.
     */
    @BindView(R.id.ajc_layout_birthday)
    SettingBar  mlayoutBirthday;
    @BindView(R.id.ajc_layout_sex)
    SettingBar  mlayoutSex;
    @BindView(R.id.ajc_layout_phonenumber)
    AppCompatEditText  mlayoutPhone;
    /**
     * These four strings fill mCardTypeList in this order, so their list index is the code_type
     * value: 0 passport, 1 mainland ID, 2 Macao ID, 3 Taiwan.
     */
    @BindString(R.string.card_passport) String mCardPassport;
    @BindString(R.string.card_idcard_mainland) String mCardIdMainLand;
    @BindString(R.string.card_idcard_macao) String mCardIdMacao;
    @BindString(R.string.card_idcard_taiwan) String mCardTaiWan;
    @BindString(R.string.date_title) String mDateTitle;

    /* 证件类型下标 */
    private int currentCardPosition = -1;
    /**
     * Sex code sent as "sex": 0 female, 1 male, and -1 after the sex menu is cancelled while
     * nothing was chosen.
     */
    private int currentSex;

    /**
     * Read from the intent in initView; null when the extra is absent, and sent as "combine_id"
     * both for the info request and the sign-up.
     */
    private String miCombineId;
    private String mOrderId;
    private String mAlipaySign;
    /**
     * Supplies host and dir for the uploaded avatar URL; taken from AppConfig or filled by
     * onGetOssTokenSuccess.
     */
    private OssTokenBean mOssTokenBean;
    /**
     * Set from the crop output in handleCropResult; the name is the last segment that is appended
     * to host and dir.
     */
    private String mImageNewPath = "", mImageNewName = "";
    /**
     * True only after the last OSS upload succeeded; it makes the save send the new URL instead of
     * the stored avatar.
     */
    private boolean isUploadOssImageSuccess = false;

    private UserBean mUserBean;
    /**
     * Non-null once combine info has loaded; onGetOssTokenSuccess checks it before ending the page
     * loading.
     */
    private CombineBean mCombineBean;
    private BaseDialog mUserCertCodeDialog;

    /**
     * Index in this list equals the code_type sent to the server, so its order must match the
     * bound strings above.
     */
    List<String> mCardTypeList = new ArrayList<>();


    @Override
    protected JoinCombinePresenter createPresenter() { return new JoinCombinePresenter(this); }

    @Override
    protected void initView() {
        // Dark status-bar icons over a light page.
        ImmersionBar.with(this).statusBarDarkFont(true).init();

        // Must run before the user fill-in below, which reads this list by the stored code_type.
        mCardTypeList.add(mCardPassport);
        mCardTypeList.add(mCardIdMainLand);
        mCardTypeList.add(mCardIdMacao);
        mCardTypeList.add(mCardTaiWan);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            miCombineId = bundle.getString("combine_id", null);
        }

        mUserBean = AppConfig.getUserBean();
        mtvCombineStatus.setVisibility(View.GONE);
        // Without a stored user the login page opens, yet the combine and token requests below are
        // still sent.
        if (mUserBean == null) {
            IntentUtil.gotoLoginPage(this);
        } else {
            // 用户信息设定
            ImageLoaderUtil.setImage(this, mivUserLogo, mUserBean.getAvater(), R.drawable.ic_user_avater_add, R.drawable.ic_user_avater_add);
            mivUserLogo.setVisibility(View.VISIBLE);
            metUserName.setText(mUserBean.getName());
            currentSex = mUserBean.getSex();
            mlayoutPhone.setText(mUserBean.getPhone());
            mlayoutCardNumber.setText(mUserBean.getCard_code());
            mlayoutBirthday.setRightText(mUserBean.getBirthday());
            // Maps the stored code to a label: 0 "女", 1 "男", any other value the "请选择性别"
            // placeholder the save step rejects.
            mlayoutSex.setRightText(mUserBean.getSex() == 0 ? "女" : mUserBean.getSex() == 1 ? "男" : "请选择性别");
            // -1 shows the placeholder; any other code indexes mCardTypeList, e.g. 2 gives the
            // Macao ID label.
            String type = mUserBean.getCode_type() == -1 ? "证件类型" : mCardTypeList.get(mUserBean.getCode_type());
            mlayoutCardType.setRightText(type);
            currentCardPosition = mUserBean.getCode_type();
            // 居民身份证不需要选择性别和日期
            if (currentCardPosition == 1) {
                mlayoutBirthday.setVisibility(View.GONE);
                mlayoutSex.setVisibility(View.GONE);
            } else {
                mlayoutBirthday.setVisibility(View.VISIBLE);
                mlayoutSex.setVisibility(View.VISIBLE);
            }
        }

        // get combine info now
        Map<String, String> map = new HashMap<>();
        map.put("combine_id", miCombineId);
        // The page stays in its loading state until onGetCombineInfoSuccess or one of the error
        // callbacks responds.
        mPresenter.getCombineInfo(map);
        showPageLoading();

        // get oss token
        mOssTokenBean = AppConfig.getOssTokenBean();
        if (mOssTokenBean == null) {
            HashMap<String, String> bodyMap = new HashMap<>();
            bodyMap.put("token", AppConfig.getToken());
            mPresenter.onGetOssToken(bodyMap);
        }
    }

    /**
     * Clears "payorderid" twice, first writing null and then removing the key, and then closes the
     * screen.
     */
    private void removeWebClassId() {
        SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", null);
        SharedPreferencesHelper.removeValuesForKey(JoinCombineActiviy.this, "payorderid");
        finish();
    }

    @Override
    public void onLeftClick(View view) { removeWebClassId(); }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeWebClassId();
    }

    /**
     * The hardware back key is consumed here, so it clears the stored order id and finishes
     * without reaching the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理安卓手机 物理返回键
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            removeWebClassId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() { return R.layout.activity_join_combine; }

    @Override
    protected int getTitleId() { return R.id.acj_titlebar; }

    @OnClick({
        R.id.ajc_btn_save,
        R.id.ajc_layout_birthday,
        R.id.ajc_layout_sex,
        R.id.ajc_layout_cardtype,
        R.id.ajc_iv_logo
    })
    public void onClick(View view) {
        // Each check shows a toast and returns on the first failure, so nothing is sent until all
        // fields pass.
        switch (view.getId()) {
            case R.id.ajc_btn_save:
                if (TextUtils.isEmpty(metUserName.getText())) {
                    AppToastUtil.show("请填写考生姓名");
                    return;
                }
                if (TextUtils.equals(mlayoutCardType.getRightText(), "证件类型")) {
                    AppToastUtil.show("请选择证件类型");
                    return;
                }
                if (TextUtils.isEmpty(mlayoutCardNumber.getText())) {
                    AppToastUtil.show("请填写证件号");
                    return;
                }
                if (TextUtils.isEmpty(mlayoutPhone.getText())) {
                    AppToastUtil.show("请填写联系方式");
                    return;
                }
                // Index 1 (mainland ID) is validated by AppUtil.isIDCard1 and needs no sex or
                // birthday, matching the rows hidden for that type; all other types instead
                // require both rows to be filled.
                if (currentCardPosition == mCardTypeList.indexOf(mCardIdMainLand)) {
                    // 身份证号码校验
                    if (!AppUtil.isIDCard1(mlayoutCardNumber.getText().toString().trim())) {
                        AppToastUtil.show(mCardIdMainLand + "不合法");
                        return;
                    }
                } else {
                    // 其他证件
                    if (TextUtils.equals(mlayoutSex.getRightText(), "请选择性别")) {
                        AppToastUtil.show("请选择性别");
                        return;
                    }
                    if (TextUtils.equals(mlayoutBirthday.getRightText(), mDateTitle)) {
                        AppToastUtil.show("请选择出生日期");
                        return;
                    }
                }
                // All values are strings; birthday is sent as the row text even for mainland IDs,
                // where that row is hidden.
                Map<String, String> bodyMap = new HashMap<>();
                bodyMap.put("combine_id", miCombineId);
                bodyMap.put("name", metUserName.getText().toString());
                bodyMap.put("code_type", String.valueOf(currentCardPosition));
                bodyMap.put("card_code", mlayoutCardNumber.getText().toString());
                bodyMap.put("birthday", mlayoutBirthday.getRightText().toString());
                bodyMap.put("sex", ""+currentSex);
                bodyMap.put("phone", ""+mlayoutPhone.getText().toString());
                // A fresh upload wins; otherwise the stored avatar is required and reused.
                if (isUploadOssImageSuccess) {
                    bodyMap.put("avater", mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                } else {
                    if (TextUtils.isEmpty(mUserBean.getAvater())) {
                        AppToastUtil.show("请添加头像");
                        return;
                    } else {
                        // Drops everything from the first "?" on, e.g. "a.jpg?w=1" becomes
                        // "a.jpg", so only the plain image address is sent.
                        if (mUserBean.getAvater().contains("?")) {
                            // 去掉图片地址中的处理参数
                            String avater = mUserBean.getAvater().substring(0, mUserBean.getAvater().indexOf("?"));
                            Logger.e("avater: " + avater);
                            bodyMap.put("avater", avater);
                        } else {
                            bodyMap.put("avater", mUserBean.getAvater());
                        }
                    }
                }
                // From here presenter errors show as toasts rather than replacing the page; only a
                // successful sign-up clears the flag.
                isSubmit = true;
                mPresenter.onSignUp(bodyMap);
                break;
            case R.id.ajc_iv_logo:
                // Re-reads the token in case it arrived since initView; if it is still missing, a
                // request is sent and this tap ends, so the user must tap again.
                mOssTokenBean = AppConfig.getOssTokenBean();
                if (mOssTokenBean == null) {
                    HashMap<String, String> tokenMap = new HashMap<>();
                    tokenMap.put("token", AppConfig.getToken());
                    mPresenter.onGetOssToken(tokenMap);
                    showPageLoading();
                    AppToastUtil.show(R.string.tip_userinfo_avater_unenabled);
                    return;
                }

                XXPermissions.with(JoinCombineActiviy.this)
                        .permission(new String[] {
                                "android.permission.CAMERA",
                                "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                        })
                        .constantRequest()
                        .request(new OnPermission() {
                            @Override
                            public void hasPermission(List<String> granted, boolean all) {
                                // 从系统中选择图片
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
                                // Restricts the picker to JPEG and PNG where EXTRA_MIME_TYPES
                                // exists (API 19 and up).
                                if (Build.VERSION.SDK_INT >= 19) {
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg","image/png"});
                                }
                                // requestMode is the request code that onActivityResult matches to
                                // start cropping.
                                startActivityForResult(
                                        Intent.createChooser(intent, "选择头像"),
                                        requestMode);

                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                                // When quick is true a toast shows and the system permission
                                // settings open; otherwise only a hint toast appears.
                                if (quick) {
                                    AppToastUtil.show(R.string.common_permission_fail);
                                    XXPermissions.gotoPermissionSettings(JoinCombineActiviy.this, false);
                                } else {
                                    AppToastUtil.show(R.string.common_permission_hint);
                                }
                            }
                        });
                break;
            case R.id.ajc_layout_birthday:
                new DialogDate.Builder(this)
                        .setListener(new DialogDate.OnListener() {
                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Joins the values exactly as the dialog passes them, with no zero
                                // padding, e.g. 2010, 3, 7 gives "2010-3-7".
                                mlayoutBirthday.setRightText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.show("取消了");
                            }
                        })
                        .show();
                break;
            case R.id.ajc_layout_cardtype:
                new MenuDialog.Builder(this)
                        .setList(mCardTypeList)
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                AppToastUtil.showDebug("位置：" + position + "，文本：" + data);
                                mlayoutCardType.setRightText(data);
                                // The menu position becomes code_type directly, since the menu
                                // shows mCardTypeList in order; position 1 hides the birthday and
                                // sex rows.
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
                                AppToastUtil.show("取消了");
                                // Cancelling keeps any earlier choice and resets the index to -1
                                // only while the placeholder is still shown.
                                if (TextUtils.equals(mlayoutCardType.getRightText().toString(), "证件类型")) {
                                    currentCardPosition = -1;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.ajc_layout_sex:
                // Position in this list is the sex code: 0 "女", 1 "男", matching the mapping in
                // initView.
                List<String> sexList = new ArrayList<>();
                sexList.add("女");
                sexList.add("男");
                new MenuDialog.Builder(this)
                        .setList(sexList)
                        .setListener(new MenuDialog.OnListener<String>() {
                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                mlayoutSex.setRightText(data);
                                currentSex = position;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                                // As with card type, -1 is set only if no sex was ever chosen.
                                if (TextUtils.equals("请选择性别", mlayoutSex.getRightText().toString())) {
                                    currentSex = -1;
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    private boolean isSubmit = false;
    private String mNowPayType = "0";
    /**
     * Request code for the image picker, compared in onActivityResult.
     */
    private int requestMode = 1;

    /**
     * A null model gives a toast while submitting or an error page otherwise; code 115 opens the
     * login page; any other code shows the server message as a toast while submitting, or else the
     * error page.
     */
    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if (model == null) {
            if (isSubmit) AppToastUtil.show("报名失败");
            else showPageError();
        } else {
            if (model.getCode() == 115) {
                IntentUtil.gotoLoginPage(JoinCombineActiviy.this, true);
            } else {
                if (isSubmit) {
                    AppToastUtil.show(model.getMessage());
                } else {
                    showPageError();
                }
            }
        }
    }

    /**
     * Same split as showErrorCode: a toast for sign-up failures, a page error for loading
     * failures.
     */
    @Override
    public void showError(String errMsg) {
        if (isSubmit) {
            AppToastUtil.show(errMsg);
        } else {
            showPageError(errMsg);
        }
    }

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> model) {
        // Keeps the token in memory and as JSON under "osstokenbean" for later screens and taps.
        mOssTokenBean = model.getData();
        SharedPreferencesHelper.setString(JoinCombineActiviy.this, "osstokenbean", GsonUtils.toJson(model.getData()));
        // Once the combine has loaded, ends the page loading started in initView or after the
        // avatar tap.
        if (mCombineBean != null) {
            showPageComplete();
        }
    }

    /**
     * Shows a loading dialog and uploads the local file at pFileName through OssManager; each
     * outcome closes the dialog and sets isUploadOssImageSuccess.
     */
    private void updateToOssService(String pFileName, String pNewFileName) {
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        showLoadingDialog("图片上传中");
        OssManager.getInstance().upload(JoinCombineActiviy.this, 0, pFileName, new OssManager.OnUploadListener() {
            @Override
            public void onProgress(int position, long fileSize, long width) {
                Logger.e("position = " + position + " onProgress = " + fileSize);
                Logger.e("PutObject", "currentSize: " + fileSize + " totalSize: " + width);

            }

            @Override
            public void onSuccess(int position, String path, String state) {
                Logger.e("position = " + position +" imageUrl = " + state + "\n uploadPath = " + path);
                Logger.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                AppToastUtil.show("上传成功");

                // Builds the avatar URL with the same host + dir + name formula the save step
                // uses, and writes the updated user back under "userbean".
                UserBean bean = AppConfig.getUserBean();
                bean.setAvater(mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                SharedPreferencesHelper. setString(JoinCombineActiviy.this, "userbean", GsonUtils.toJson(bean));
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

    /**
     * Null data yields the error page; otherwise the header is filled, with the address as
     * province + city + address and the time as "start ~ end", and the page loading ends.
     */
    @Override
    public void onGetCombineInfoSuccess(BaseModel<CombineBean> model) {
        if (model.getData() != null) {
            mCombineBean = model.getData();
            if (mCombineBean == null) {
                showPageEmpty();
            } else {
                mtvCombineName.setText(mCombineBean.name);
                mtvCombineCompanyName.setText(mCombineBean.company_name);
                mtvCombineAddress.setText("演出地址：" + mCombineBean.province + mCombineBean.city + mCombineBean.address);
                mtvCombineTime.setText("演出时间：" + mCombineBean.start_date + " ~ " + mCombineBean.end_date);
                ImageLoaderUtil.setImage(this, mivCombineLogo, mCombineBean.logo, R.drawable.image_load_err);
                showPageComplete();
            }
        } else {
            showPageError();
        }
    }

    @Override
    public void onSignUpCombineSuccess(BaseModel<Object> model) {
        isSubmit = false;
        AppToastUtil.show("报名成功");
        IntentUtil.gotoMainPage(JoinCombineActiviy.this);
    }

    /**
     * Picker results go to startCrop and crop results to handleCropResult; a RESULT_ERROR from
     * UCrop is handled apart from the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == requestMode) {
                final Uri selectedUri = data.getData();
                if (selectedUri != null) {
                    startCrop(selectedUri);
                } else {
                    AppToastUtil.show("无法检索所选图像");
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    private void startCrop(Uri uri) {
        // Millisecond timestamp gives each crop its own file in the cache dir; this name later
        // becomes the uploaded object name.
        String dname = "歌舞考级_学生头像_" + System.currentTimeMillis() + ".jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), dname)));

        // 头像 1:1.5
        uCrop.withAspectRatio(413, 626);

        // JPEG at full quality, no bottom controls, and a fixed frame, so the 413:626 ratio holds.
        UCrop.Options options = new UCrop.Options();
        // 图片格式
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // 图片压缩质量（0-100）
        options.setCompressionQuality(100);
        // 隐藏底部工具控件
        options.setHideBottomControls(true);
        // 是否允许自由格式的裁剪
        options.setFreeStyleCropEnabled(false);

        uCrop.withOptions(options);
        uCrop.start(JoinCombineActiviy.this);
    }

    /**
     * Accepts output from a crop activity.
     */
    private void handleCropResult(Intent result) {
        // Null when UCrop returned no output, which leads to the toast below.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The copy runs only after a permission callback, while preview and upload proceed at
            // once from the cache file.
            saveCroppedImage(resultUri);
            mivUserLogo.setImageURI(resultUri);
            mivUserLogo.setVisibility(View.VISIBLE);
            // The upload reads the crop output itself, which exists already, not the copy that
            // saveCroppedImage writes once storage permission is granted.
            mImageNewPath = resultUri.getPath();
            // Equals the name built in startCrop, which onSuccess appends to the token's host and
            // dir.
            mImageNewName = resultUri.getLastPathSegment();


            updateToOssService(mImageNewPath, mImageNewName);
        } else {
            AppToastUtil.show("无法检索所选图像");
        }
    }

    /**
     * Accepts error from a crop activity
     */
    private void handleCropError(Intent result) {
        // Null error means UCrop gave no cause, so a generic toast is shown.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            AppToastUtil.show("未知错误");
        }
    }

    /**
     * Requests the same permissions as the picker, then copies the cropped file into the app
     * folder.
     */
    private void saveCroppedImage(Uri resultUri){
        // 处理权限
        XXPermissions
                .with(JoinCombineActiviy.this)
                .permission(new String[] {
                        "android.permission.CAMERA",
                        "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                })
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        Logger.e("000---resultUri.getScheme(): " + resultUri.getScheme());
                        // Only file-scheme URIs can be opened as a File below; the crop output
                        // from startCrop is created with Uri.fromFile.
                        if (resultUri != null && resultUri.getScheme().equals("file")) {
                            try {
                                // 保存到本地文件夹、媒体库
                                copyFileToDownloads(resultUri);
                            } catch (Exception e) {
                                // A failed copy shows a toast and logs the exception; it does not
                                // stop the upload.
                                AppToastUtil.show(e.getMessage());
                                Log.e("000---resultUri.tostring(): ", resultUri.toString(), e);
                            }
                        } else {
                            AppToastUtil.show("未知错误.");
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        if (quick) {
                            AppToastUtil.show(R.string.common_permission_fail);
                            XXPermissions.gotoPermissionSettings(JoinCombineActiviy.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }

    /**
     * 将裁剪后的图片复制到保存的文件夹并显示到相册
     */
    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        // Creates the target folder if needed; the copy keeps the crop file's name.
        FileUtils.createOrExistsDir(AppConfig.baseFileName);
        String downloadsDirectoryPath = AppConfig.baseFileName;
        String filename = croppedFileUri.getLastPathSegment();

        Logger.e("000---downloadsDirectoryPath: " + downloadsDirectoryPath);
        Logger.e("000---filename: " + filename);
        Logger.e("000---filepath: " + downloadsDirectoryPath + filename);
        File saveFile = new File(downloadsDirectoryPath, filename);
        // Nested finally blocks close the output stream and then the input stream, even if the
        // transfer throws.
        FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath()));
        try {
            FileOutputStream outStream = new FileOutputStream(saveFile);
            try {
                FileChannel inChannel = inStream.getChannel();
                FileChannel outChannel = outStream.getChannel();
                // Copies the whole file from offset 0 in one channel transfer.
                inChannel.transferTo(0, inChannel.size(), outChannel);
            } finally {
                outStream.close();
            }
        } finally {
            inStream.close();
        }
        // Passes the copied file's path and name to AppConfig.showImageInPhoto.
        AppConfig.showImageInPhoto(this, downloadsDirectoryPath + filename, filename);
    }
}
