/*
 * Runs the sign-up form for a teacher joining one class, named by the "class_id" intent extra, and
 * lets the teacher pay for it when the class charges a fee. initView fills the form from the
 * cached login user and requests the class details. onGetClassInfoSuccess shows those details and
 * may also fetch an OSS token, so the page stays in its loading state until both have arrived.
 * Tapping the avatar opens an image chooser, then a UCrop crop, then an OSS upload that sets
 * isUploadOssImageSuccess. The save button validates the form and sends one parameter map, either
 * as a free sign-up or as an Alipay or WeChat order; isSubmit decides whether later errors appear
 * as toasts or replace the page.
 */
package cz.briterex.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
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
import cz.briterex.dialogs.DialogDate;
import cz.briterex.beans.AliPayBean;
import cz.briterex.beans.AliPayResult;
import cz.briterex.beans.ClassInfoBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.briterex.beans.WechatBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.oss.OssManager;
import cz.briterex.teacher.vp.TeacherJoinPresenter;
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
 * 类目教师报名页
 */
public class TeacherJoinActivity extends CommonActivity<TeacherJoinPresenter> implements IContract.TeacherJoinView {

    /**
     * 证件类型
     */
    @BindString(R.string.card_idcard_mainland)
    String mCardIdMainLand;
    @BindString(R.string.card_idcard_macao)
    String mCardIdMacao;
    @BindString(R.string.card_idcard_taiwan)
    String mCardTaiWan;
    @BindString(R.string.card_passport)
    String mCardPassport;

    @BindView(R.id.asi_layout_main)
    ScrollView mlayoutMain;

    @BindView(R.id.asi_iv_logo)
    ImageView mivLogo;
    @BindView(R.id.asi_et_name)
    AppCompatEditText metUserName;
    @BindView(R.id.asi_layout_cardtype)
    SettingBar mlayoutCardType;
    @BindView(R.id.asi_layout_cardnumber)
    AppCompatEditText mlayoutCardNumber;
    @BindView(R.id.asi_layout_birthday)
    SettingBar mlayoutBirthday;
    @BindView(R.id.asi_layout_sex)
    SettingBar mlayoutSex;
    @BindView(R.id.asi_layout_school)
    AppCompatEditText mlayoutSchool;
    @BindView(R.id.asi_layout_education)
    SettingBar mlayoutEducation;
    @BindView(R.id.asi_layout_major)
    AppCompatEditText mlayoutMajor;
    @BindView(R.id.asi_layout_company)
    AppCompatEditText mlayoutCompany;
    /**
     * 显示生日时间
     */
    @BindString(R.string.date_title)
    String mDateTitle;
    /**
     * 新头像本地路径
     */
    private String mImageNewPath = "";
    /**
     * 新头像文件名
     */
    private String mImageNewName = "";
    /**
     * 是否上传OSS成功
     */
    private boolean isUploadOssImageSuccess = false;
    /**
     * 证件类型：0 护照    1 大陆 2 澳门 3 台湾
     */
    private int currentCardPosition = -1;
    /**
     * 性别：0女 1男
     */
    private int currentSex;
    /**
     * The order is fixed in initView as passport, mainland ID, Macao, Taiwan, so a position in
     * this list is the code_type value sent to the server. currentCardPosition indexes into it,
     * and -1 means no type is chosen.
     */
    List<String> mCardTypeList = new ArrayList<>();

    @BindView(R.id.asi_tv_tname)
    TextView mtvTName;
    @BindView(R.id.asi_tv_price)
    TextView mtvPrice;
    @BindView(R.id.asi_tv_classname)
    TextView mtvClassname;
    @BindView(R.id.asi_tv_dance_name)
    TextView mtvDanceName;
    @BindView(R.id.asi_tv_classtime)
    TextView mtvClasstime;
    @BindView(R.id.asi_tv_studentcount)
    TextView mtvStudentcount;
    @BindView(R.id.asi_tv_company)
    TextView mtvCompany;
    @BindView(R.id.asi_tv_city)
    TextView mtvCity;
    @BindView(R.id.asi_layout_paytype)
    LinearLayout mlayoutPayType;
    @BindView(R.id.asi_layout_paymoney)
    LinearLayout mlayoutPayMoney;
    @BindView(R.id.asi_tv_paymoney)
    TextView mtvPayMoney;

    /**
     * class 详情bean
     */
    private ClassInfoBean mClassInfoBean;
    /**
     * The cached login user, read once in initView. It supplies the prefilled values and the
     * fallback avatar URL on submit. A later upload updates only the copy stored in preferences,
     * not this field, so submit uses isUploadOssImageSuccess to pick the new URL.
     */
    private UserBean mUserBean;
    /**
     * 报名class id
     */
    private String miClassId;
    /**
     * The OSS upload settings. Its host plus its dir, followed by the uploaded file name, forms
     * the avatar URL. It is null until it is read from the cache or fetched through the presenter.
     */
    private OssTokenBean mOssTokenBean;
    /**
     * Set to true just before a sign-up or order request. While it is true, showError and
     * showErrorCode show toasts instead of the page error state. Only onModifyUserInfoSuccess sets
     * it back to false.
     */
    private boolean isSubmit = false;
    /**
     * 当前选择支付方式
     */
    private String mNowPayType = "0";
    /**
     * 支付宝 签名订单 唯一
     */
    private String mAlipaySign;
    /**
     * The order id from the most recent Alipay or WeChat order response. Both responses overwrite
     * it, and they overwrite mAlipaySign as well.
     */
    private String mOrderId;
    /**
     * The request code for the image chooser, compared in onActivityResult. It has to differ from
     * UCrop.REQUEST_CROP, or a crop result would be treated as a chooser result.
     */
    private int requestMode = 1;
    /**
     * 处理支付宝支付结果
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that builds the activity,
        // which is the main thread. So the toasts and navigation below run on the UI thread,
        // although payV2 returns on a background thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj is the Map that payV2 returned in payByAliPay. Wrapping it in AliPayResult
            // exposes its resultStatus.
            AliPayResult payResult = new AliPayResult((Map) msg.obj);
            // 同步返回需要验证的信息
            String resultStatus = payResult.getResultStatus();
            // Each status maps to a toast. Only "9000" navigates to the main page with the
            // gotoMainPage_from marker. "8000" and "6004" leave the outcome pending. Any status
            // not listed falls to the generic failure toast.
            switch (resultStatus) {
                // 判断resultStatus 为9000则代表支付成功
                case "9000":
                    ToastUtils.show("支付成功");
                    Bundle data = new Bundle();
                    data.putString("gotoMainPage_from", "TeacherJoinActivity");
                    // This activity is not finished here, unlike onModifyUserInfoSuccess, which
                    // uses startActivityFinish.
                    IntentUtil.startActivity(TeacherJoinActivity.this, MainActivity.class, data);
                    break;
                case "8000":
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    ToastUtils.show("正在支付中");
                    break;
                case "4000":
                    ToastUtils.show("订单支付失败");
                    break;
                case "5000":
                    ToastUtils.show("重复请求");
                    break;
                case "6001":
                    ToastUtils.show("已取消支付");
                    break;
                case "6002":
                    ToastUtils.show("网络连接出错");
                    break;
                case "6004":
                    ToastUtils.show("正在处理中");
                    break;

                default:
                    // 支付失败
                    ToastUtils.show("支付失败");
                    break;
            }

        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_activity_teacher_join;
    }

    @Override
    protected TeacherJoinPresenter createPresenter() {
        return new TeacherJoinPresenter(this);
    }

    /**
     * 启用或禁用沉浸式状态栏
     */
    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class value. initView then sets up the status bar
        // itself through ImmersionBar.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the class id under the same key that initView reads from the intent extras.
        outState.putString("class_id", miClassId);
    }

    @Override
    protected void initView() {
        // Draws the status bar text and icons in a dark colour.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        // The list must be filled before the prefill below, which calls mCardTypeList.get with the
        // user's code_type.
        mCardTypeList.add(mCardPassport);
        mCardTypeList.add(mCardIdMainLand);
        mCardTypeList.add(mCardIdMacao);
        mCardTypeList.add(mCardTaiWan);


        // Without extras, miClassId stays null, and it is put into the class info request as null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            miClassId = extras.getString("class_id", null);
        }

        mUserBean = AppConfig.getUserBean();
        // With no logged-in user, the login page opens and the form stays unfilled. The class info
        // request below still runs.
        if (mUserBean == null) {
            IntentUtil.gotoLoginPage(this);
        } else {
            ImageLoaderUtil.setImage(this, mivLogo, mUserBean.getAvater(), R.drawable.ic_user_avater_add, R.drawable.ic_user_avater_add);
            mivLogo.setVisibility(View.VISIBLE);

            metUserName.setText(mUserBean.getName());
            mlayoutCardNumber.setText(mUserBean.getCard_code());
            mlayoutSchool.setText(mUserBean.getSchool());
            mlayoutMajor.setText(mUserBean.getSpecialty());
            mlayoutCompany.setText(mUserBean.getWork_unit());
            mlayoutEducation.setRightText(mUserBean.getEducation());
            mlayoutBirthday.setRightText(mUserBean.getBirthday());

            // The stored sex value selects the label: 1 shows "男", 0 shows "女", and any other
            // value, such as -1, shows the placeholder that the submit check compares against.
            mlayoutSex.setRightText(mUserBean.getSex() == 0 ? "女" : mUserBean.getSex() == 1 ? "男" : "请选择性别");
            currentSex = mUserBean.getSex();
            // A code_type of -1 shows the placeholder. Values 0 to 3 pick from mCardTypeList; for
            // example, 2 shows the Macao label.
            String rightText = mUserBean.getCode_type() == -1 ? "证件类型" : mCardTypeList.get(mUserBean.getCode_type());
            mlayoutCardType.setRightText(rightText);

            currentCardPosition = mUserBean.getCode_type();
            // Mainland ID (position 1) hides birthday and sex, because submit validation skips
            // those fields for that type. The card type dialog applies the same rule.
            if (currentCardPosition == 1) {
                mlayoutBirthday.setVisibility(View.GONE);
                mlayoutSex.setVisibility(View.GONE);
            } else {
                mlayoutBirthday.setVisibility(View.VISIBLE);
                mlayoutSex.setVisibility(View.VISIBLE);
            }
        }

        // role_type 1 is also added to the free sign-up request. The page-loading state shown next
        // stays up until onGetClassInfoSuccess, or onGetOssTokenSuccess, completes it.
        HashMap<String, String> map = new HashMap<>();
        map.put("class_id", miClassId);
        map.put("role_type", 1 + "");
        mPresenter.getClassInfo(map);
        showPageLoading();

        /**
         * 读取缓存中的OssToken
         */
        mOssTokenBean = AppConfig.getOssTokenBean();
    }

    /**
     * Clears the stored "payorderid" value by writing null and then removing the key, then
     * finishes. The left title button, the back icon, the back key and onBackPressed all lead
     * here.
     */
    private void removeWebClassId() {
        SharedPreferencesHelper.setString(AppApplication.getContext(), "payorderid", null);
        SharedPreferencesHelper.removeValuesForKey(this, "payorderid");
        finish();
    }

    @Override
    public void onLeftClick(View v) {
        removeWebClassId();
    }

    /**
     * 菜单、返回键响应
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        removeWebClassId();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not run for it.
        // finish comes from removeWebClassId instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            removeWebClassId();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 支付方式选择
     */
    @OnCheckedChanged({R.id.asi_rb_alipay, R.id.asi_rb_wechat})
    public void OnCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only a checked event changes the value, so the unchecked event from the other button
        // cannot overwrite the choice. "0" means Alipay and "1" means WeChat. The value is sent as
        // pay_type and also selects the presenter call on submit.
        switch (buttonView.getId()) {
            case R.id.asi_rb_alipay:
                if (isChecked) {
                    mNowPayType = "0";
                }
                break;
            case R.id.asi_rb_wechat:
                if (isChecked) {
                    mNowPayType = "1";
                }
                break;
            default:
                mNowPayType = "0";
                break;
        }
    }

    /**
     * 所有的点击事件
     */
    @OnClick({R.id.asi_btn_save, R.id.asi_iv_logo, R.id.asi_iv_back, R.id.asi_layout_birthday, R.id.asi_layout_cardtype, R.id.asi_layout_education, R.id.asi_layout_sex})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.asi_btn_save://报名
                // Validation stops at the first failure and shows one toast. The order is: name,
                // card type, card number, type-specific checks, school, education, major, company,
                // then avatar.
                if (TextUtils.isEmpty(metUserName.getText())) {
                    ToastUtils.show("请填写考生姓名");
                    return;
                }
                // An unselected field is detected by comparing its displayed text with the
                // placeholder text. The same strings are written in initView and in the dialog
                // cancel handlers, so changing one of them breaks these checks.
                if (TextUtils.equals(mlayoutCardType.getRightText(), "证件类型")) {
                    ToastUtils.show("请选择证件类型");
                    return;
                }
                /**
                 * 证件号校验，大陆身份证校验格式，其他证件要求填写性别和出生日期
                 */
                if (TextUtils.isEmpty(mlayoutCardNumber.getText())) {
                    ToastUtils.show("请填写证件号");
                    return;
                } else {
                    // Given the list order, indexOf(mCardIdMainLand) is 1. Mainland numbers are
                    // trimmed and checked with AppUtil.isIDCard1. Every other type instead needs
                    // sex and birthday to be chosen.
                    if (currentCardPosition == mCardTypeList.indexOf(mCardIdMainLand)) {
                        if (!AppUtil.isIDCard1(mlayoutCardNumber.getText().toString().trim())) {
                            ToastUtils.show(mCardIdMainLand + "不合法");
                            return;
                        }
                    } else {
                        if (TextUtils.equals(mlayoutSex.getRightText(), "请选择性别")) {
                            ToastUtils.show("请选择性别");
                            return;
                        }
                        if (TextUtils.equals(mlayoutBirthday.getRightText(), mDateTitle)) {
                            ToastUtils.show("请选择出生日期");
                            return;
                        }
                    }
                }

                if (TextUtils.isEmpty(mlayoutSchool.getText())) {
                    ToastUtils.show("请填写毕业院校");
                    return;
                }
                if (TextUtils.equals(mlayoutEducation.getRightText(), "请选择")) {
                    ToastUtils.show("请选择学历");
                    return;
                }
                if (TextUtils.isEmpty(mlayoutMajor.getText())) {
                    ToastUtils.show("请填写专业");
                    return;
                }
                if (TextUtils.isEmpty(mlayoutCompany.getText())) {
                    ToastUtils.show("请填写工作单位");
                    return;
                }

                // These fields are shared by the free and paid paths. "month" is sent empty and
                // "type" is sent as "0".
                HashMap<String, String> params = new HashMap<>();
                params.put("obj_id", miClassId);
                params.put("pay_type", mNowPayType);
                params.put("month", "");
                params.put("type", "0");
                // Education is sent as an index into AppConfig.getEducationData(). For example,
                // the third entry becomes "2", and text that is not in the list becomes "-1".
                int educationIndex = AppConfig.getEducationData().indexOf(mlayoutEducation.getRightText().toString().trim());
                params.put("name", metUserName.getText().toString());
                params.put("code_type", String.valueOf(currentCardPosition));
                params.put("card_code", mlayoutCardNumber.getText().toString());
                params.put("school", mlayoutSchool.getText().toString());
                params.put("education", educationIndex + "");
                params.put("specialty", mlayoutMajor.getText().toString());
                params.put("work_unit", mlayoutCompany.getText().toString());
                // Birthday is sent exactly as displayed, and sex is sent as currentSex. Both are
                // sent even for mainland ID, where the two rows are hidden.
                params.put("birthday", mlayoutBirthday.getRightText().toString());
                params.put("sex", currentSex + "");

                // Rebuilds the new avatar URL with the same host + dir + file name formula that
                // the upload success callback uses.
                if (isUploadOssImageSuccess) {
                    //如果上传OOS成功，使用最新图片路径 （isUploadOssImageSuccess变量在成功上传OSS后，自动赋值）
                    params.put("avater", mOssTokenBean.getHost() + mOssTokenBean.getDir() + mImageNewName);
                } else {
                    //上传OOS失败，继续使用旧版本图片
                    if (TextUtils.isEmpty(mUserBean.getAvater())) {
                        ToastUtils.show("请添加头像");
                        return;
                    }
                    // Drops any query part of the stored URL; for example, "img.jpg?v=2" is sent
                    // as "img.jpg".
                    if (mUserBean.getAvater().contains("?")) {
                        String avaterPath = mUserBean.getAvater().substring(0, mUserBean.getAvater().indexOf("?"));
                        Logger.e("avater: " + avaterPath);
                        params.put("avater", avaterPath);
                    } else
                        params.put("avater", mUserBean.getAvater());
                }

                // Set before the request, so that any error it causes shows as a toast instead of
                // replacing the filled-in page.
                isSubmit = true;

                /**
                 * 0免费  1收费
                 */
                if (mClassInfoBean.getIs_pay() == 0) {
                    // Free classes add class_id and role_type, the same keys used in the initView
                    // request, and sign up directly. Paid classes instead place an order with the
                    // selected payment method.
                    params.put("class_id", miClassId);
                    params.put("role_type", 1 + "");
                    mPresenter.onSignUp(params);
                } else {
                    // Only "0" and "1" are ever assigned to mNowPayType, so one of these two
                    // branches always runs.
                    if (TextUtils.equals(mNowPayType, "0")) {//-------支付宝
                        mPresenter.onPayByAliPay(params);
                    } else if (TextUtils.equals(mNowPayType, "1")) {//-------微信
                        mPresenter.onPayByWechat(params);
                    }
                }
                break;
            case R.id.asi_iv_logo://头像
                /**
                 * 判断缓存中OssToken是否存在，不存在即重新获取，否则直接使用
                 */
                mOssTokenBean = AppConfig.getOssTokenBean();
                if (mOssTokenBean == null) {
                    HashMap<String, String> item = new HashMap<>();
                    item.put("token", AppConfig.getToken());
                    mPresenter.onGetOssToken(item);
                    showPageLoading();
                    ToastUtils.show(R.string.tip_userinfo_avater_unenabled);

                } else
                    XXPermissions.with(TeacherJoinActivity.this)
                            .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")//权限请求
                            .constantRequest()
                            .request(new OnPermission() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                                            .setType("image/*")
                                            .addCategory(Intent.CATEGORY_OPENABLE);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                        String[] mimeTypes = {"image/jpeg", "image/png"};
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                    }
                                    // The chooser result returns to onActivityResult with
                                    // requestCode equal to requestMode.
                                    startActivityForResult(Intent.createChooser(intent, "选择头像"), requestMode);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                    // When quick is true, the app's permission settings screen is
                                    // opened. Otherwise only a hint toast is shown.
                                    if (quick) {
                                        AppToastUtil.show(R.string.common_permission_fail);
                                        XXPermissions.gotoPermissionSettings(TeacherJoinActivity.this, false);
                                    } else {
                                        AppToastUtil.show(R.string.common_permission_hint);
                                    }
                                }
                            });


                break;
            case R.id.asi_layout_education://学历
                // Only the displayed text changes here. The index that is sent is worked out from
                // this text at submit time.
                List<String> educationDataList = AppConfig.getEducationData();
                new MenuDialog.Builder(this)
                        .setList(educationDataList)
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                mlayoutEducation.setRightText(data);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                ToastUtils.show("取消了");
                            }
                        })
                        .show();
                break;
            case R.id.asi_layout_sex:// 性别
                List<String> mSexList = new ArrayList<>();
                mSexList.add("女");
                mSexList.add("男");
                new MenuDialog.Builder(TeacherJoinActivity.this)
                        .setList(mSexList)
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                mlayoutSex.setRightText(data);
                                // The dialog list is female then male, so the position matches the
                                // currentSex coding: 0 female, 1 male.
                                currentSex = position;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");
                                // Cancelling resets the value to -1 only while the placeholder is
                                // still shown, so an earlier choice survives a cancel.
                                if (TextUtils.equals("请选择性别", mlayoutSex.getRightText().toString())) {
                                    currentSex = -1;
                                }
                            }
                        })
                        .show();
                break;
            case R.id.asi_layout_cardtype://证件类型
                new MenuDialog.Builder(TeacherJoinActivity.this)
                        .setList(mCardTypeList)
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String data) {
                                AppToastUtil.showDebug("位置：" + position + "，文本：" + data);
                                mlayoutCardType.setRightText(data);
                                // The position is the index in mCardTypeList, which is also the
                                // code_type that gets sent. Position 1 (mainland ID) hides the
                                // birthday and sex rows.
                                currentCardPosition = position;
                                if (currentCardPosition == 1) {//大陆身份证
                                    mlayoutBirthday.setVisibility(View.GONE);
                                    mlayoutSex.setVisibility(View.GONE);
                                } else {//护照等
                                    mlayoutBirthday.setVisibility(View.VISIBLE);
                                    mlayoutSex.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                ToastUtils.show("取消了");
                                // Same rule as for sex: cancelling clears the choice only when no
                                // type has been shown yet.
                                if (TextUtils.equals(mlayoutCardType.getRightText().toString(), "证件类型"))
                                    currentCardPosition = -1;
                            }
                        })
                        .show();
                break;
            case R.id.asi_layout_birthday://出生年月
                new DialogDate.Builder(TeacherJoinActivity.this)
                        .setListener(new DialogDate.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // Joins the three ints without zero padding; for example, month 5
                                // and day 3 end in "-5-3". This text is later sent unchanged as
                                // birthday.
                                mlayoutBirthday.setRightText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                ToastUtils.show("取消了");
                            }
                        })
                        .show();
                break;
            case R.id.asi_iv_back:
                removeWebClassId();
                break;
        }
    }

    @Override
    public void showErrorCode(BaseModel responseData) {
        // The base class handling runs first, and then this activity decides between a toast, the
        // error page or the login page.
        super.showErrorCode(responseData);
        // A null response shows "报名失败" during a submit and the page error state otherwise.
        if (responseData == null) {
            if (isSubmit) {
                ToastUtils.show("报名失败");
            } else
                showPageError();
        } else if (responseData.getCode() == 115) {
            // Code 115 opens the login page, whether or not a submit is in progress.
            IntentUtil.gotoLoginPage(this, true);
        } else {
            if (isSubmit) {
                ToastUtils.show(responseData.getMessage());
            } else
                showPageError();
        }
    }

    @Override
    public void showError(String errorMsg) {
        // Same split as showErrorCode: a toast during a submit, and the page error state with the
        // message otherwise.
        if (isSubmit) {
            ToastUtils.show(errorMsg);
        } else
            showPageError(errorMsg);
    }

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> model) {
        // Keeps the token in the field and caches it as JSON under "osstokenbean".
        // showPageComplete ends the loading state started by initView or by the avatar tap.
        mOssTokenBean = model.getData();
        SharedPreferencesHelper.setString(TeacherJoinActivity.this, "osstokenbean", GsonUtils.toJson(model.getData()));
        showPageComplete();
    }

    /**
     * 上传图片到阿里云
     *
     * @param mImageNewPath 新图片地址
     * @param mImageNewName 新图片名字
     */
    private void updateToOssService(String mImageNewPath, String mImageNewName) {
        Logger.e("图片上传阿里云方法开始", "图片上传阿里云方法开始");
        // The loading dialog stays up until onSuccess or onFailure dismisses it.
        showLoadingDialog("图片上传中");
        OssManager.getInstance().upload(this, 0, mImageNewPath, new OssManager.OnUploadListener() {
            @Override
            public void onProgress(int position, long currentSize, long totalSize) {
                Logger.e("position = " + position + " onProgress = " + currentSize);
                Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }

            @Override
            public void onSuccess(int position, String uploadPath, String imageUrl) {
                Logger.e("position = " + position + " imageUrl = " + imageUrl + "\n uploadPath = " + uploadPath);
                Logger.e("图片上传阿里云方法成功", "图片上传阿里云方法成功");
                ToastUtils.show("上传成功");
                UserBean mUserInfoResponseData = AppConfig.getUserBean();
                // Uses the activity field mImageNewName, not the parameter of the same name.
                // handleCropResult sets both to the same value before calling this method, so the
                // URL matches the one that submit builds.
                String avaterUrl = mOssTokenBean.getHost() + mOssTokenBean.getDir() + TeacherJoinActivity.this.mImageNewName;
                // Writes the new URL into the cached user bean and stores it back under
                // "userbean". The mUserBean field in this activity is left unchanged.
                mUserInfoResponseData.setAvater(avaterUrl);
                SharedPreferencesHelper.setString(TeacherJoinActivity.this, "userbean", GsonUtils.toJson(mUserInfoResponseData));
                isUploadOssImageSuccess = true;
                dissMissDialog();
            }

            @Override
            public void onFailure(int position) {
                Logger.e("position = " + position);
                dissMissDialog();
                ToastUtils.show("上传失败，本地服务异常");
                // After a failure, submit falls back to the avatar from mUserBean.
                isUploadOssImageSuccess = false;
            }
        });
    }

    @Override
    public void onGetClassInfoSuccess(BaseModel<ClassInfoBean> model) {
        // Null data shows the page error state, and the OSS token is not fetched.
        if (model.getData() != null) {
            mClassInfoBean = model.getData();

            mtvTName.setText(mClassInfoBean.getTName());
            // The header shows the price after a yuan sign, while the pay row shows the bare
            // number.
            mtvPrice.setText("￥" + mClassInfoBean.getPrice());
            mtvPayMoney.setText(mClassInfoBean.getPrice() + "");
            mtvClassname.setText("班级名称：" + mClassInfoBean.getName() + " " + mClassInfoBean.getLevel());
            mtvDanceName.setText("类目名称：" + mClassInfoBean.dance_name);
            mtvClasstime.setText("上课时间：" + mClassInfoBean.getStart_date() + "至" + mClassInfoBean.getEnd_date());
            mtvStudentcount.setText("班级人数：" + mClassInfoBean.getCur_num() + "人");
            mtvCompany.setText("承办单位：" + mClassInfoBean.getCompanyName());
            // When the country is "中国", the province and city are shown; for any other country,
            // the country and address are shown.
            if (TextUtils.equals("中国", mClassInfoBean.getCountry())) {
                mtvCity.setText("承办地区：" + mClassInfoBean.getProvince() + " " + mClassInfoBean.getCity());
            } else {
                mtvCity.setText("承办地区：" + mClassInfoBean.getCountry() + " " + mClassInfoBean.getAddress());
            }
            /**
             * 0免费  1收费
             */
            if (mClassInfoBean.getIs_pay() == 0) {
                // is_pay 0 marks a free class, so the payment type, amount and price views are
                // hidden. Submit uses the same flag to choose the sign-up path.
                mlayoutPayType.setVisibility(View.GONE);
                mlayoutPayMoney.setVisibility(View.GONE);
                mtvPrice.setVisibility(View.GONE);
            } else {
                mlayoutPayType.setVisibility(View.VISIBLE);
                mlayoutPayMoney.setVisibility(View.VISIBLE);
                mtvPrice.setVisibility(View.VISIBLE);
            }

            // When no token is cached, one is requested and the page stays loading until
            // onGetOssTokenSuccess calls showPageComplete.
            if (mOssTokenBean == null) {//OssToken不存在时重新获取
                HashMap<String, String> item = new HashMap<>();
                item.put("token", AppConfig.getToken());
                mPresenter.onGetOssToken(item);
            } else showPageComplete();
        } else
            showPageError();
    }

    /**
     * 使用微信支付
     */
    private void payByWechat(WechatBean bean) {
        // Copies each field of the server's WeChat order one-to-one into a PayReq and sends it
        // through the app-wide WeChat API object held by AppApplication.
        PayReq payReq = new PayReq();
        payReq.appId = bean.getAppid();
        payReq.partnerId = bean.getPartnerid();
        payReq.prepayId = bean.getPrepayid();
        payReq.packageValue = bean.getPackageX();
        payReq.nonceStr = bean.getNoncestr();
        payReq.timeStamp = bean.getTimestamp();
        payReq.sign = bean.getSign();

        AppApplication.getInstance().getMsgApi().sendReq(payReq);
    }

    /**
     * 使用支付宝支付
     */
    private void payByAliPay() {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on the thread started below,
                // and its result comes back through mHandler.
                PayTask alipay = new PayTask(TeacherJoinActivity.this);
                Map<String, String> result = alipay.payV2(mAlipaySign, true);

                Message msg = new Message();
                // handleMessage reads only obj, so the what value is not used to tell messages
                // apart.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onPayByAliPaySuccess(BaseModel<AliPayBean> model) {
        // The sign and order id are stored before the pay thread starts, because that thread reads
        // mAlipaySign. A null model or null data only shows a toast.
        if (model != null && model.getData() != null) {
            mAlipaySign = model.getData().getSign();
            mOrderId = model.getData().getOrder_id();
            payByAliPay();
            return;
        } else ToastUtils.show("下单失败，请稍后重试");
    }

    @Override
    public void onPayByWechatSuccess(BaseModel<WechatBean> model) {
        if (model != null && model.getData() != null) {
            // The WeChat sign is also stored in mAlipaySign. The PayReq itself is built directly
            // from the response bean.
            mAlipaySign = model.getData().getSign();
            mOrderId = model.getData().getOrder_id();
            payByWechat(model.getData());
            return;
        } else ToastUtils.show("下单失败，请稍后重试");

    }

    @Override
    public void onModifyUserInfoSuccess(BaseModel<String> model) {
        // Clears the submit flag. Both branches open the main page with the same marker and finish
        // this activity; the only difference is that a class with a non-zero price skips the
        // success toast.
        isSubmit = false;
        if (mClassInfoBean != null && mClassInfoBean.getPrice() != 0) {
            /**
             * 收费班级
             */
            Bundle data = new Bundle();
            data.putString("gotoMainPage_from", "TeacherJoinActivity");
            IntentUtil.startActivityFinish(this, MainActivity.class, true, data);
        } else {
            ToastUtils.show("报名成功");
            Bundle data = new Bundle();
            data.putString("gotoMainPage_from", "TeacherJoinActivity");
            IntentUtil.startActivityFinish(this, MainActivity.class, true, data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the request code decides the step: a chooser result leads to a crop, and a
        // crop result leads to saving and uploading.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {//返回码，确保是自定义的返回码 （注意与startActivityForResult中requestCode保持一致）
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
        // Checked outside the RESULT_OK branch, so a UCrop error result is handled whatever
        // request code came with it.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }


    private void startCrop(@NonNull Uri uri) {
        // The timestamp gives each crop a new file in the cache dir. That file name later ends the
        // avatar URL and names the copied file.
        String mFileName = "歌舞考级_教师头像_" + System.currentTimeMillis() + ".jpg";

        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), mFileName)));
        // A fixed 413:626 ratio makes the crop box about 0.66 times as wide as it is tall. Turning
        // off free-style crop below keeps the ratio fixed.
        uCrop.withAspectRatio(413, 626);


        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 100, so the only compression is the JPEG encoding itself.
        options.setCompressionQuality(100);
        // 隐藏底部工具
        options.setHideBottomControls(true);
        // 关闭自由比例裁剪
        options.setFreeStyleCropEnabled(false);
        uCrop.withOptions(options);

        // The result returns to onActivityResult with UCrop.REQUEST_CROP.
        uCrop.start(TeacherJoinActivity.this);
    }

    private void handleCropResult(@NonNull Intent result) {
        // The output is the cache file named in startCrop, or null if UCrop returned none.
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveCroppedImage(resultUri);
            // The preview is updated at once, before the upload has finished.
            mivLogo.setImageURI(resultUri);
            mivLogo.setVisibility(View.VISIBLE);

            // The upload reads the crop output itself, which already exists, rather than the copy
            // that copyFileToDownloads writes later.
            mImageNewPath = resultUri.getPath();
            mImageNewName = resultUri.getLastPathSegment();


            /**
             * 裁剪完成后上传OSS，上传成功后isUploadOssImageSuccess置为true，点击Save按钮时使用最新头像；
             * 上传失败则继续使用旧头像
             */
            updateToOssService(mImageNewPath, mImageNewName);

        } else {
            AppToastUtil.show("无法检索所选图像");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // The intent may carry no Throwable, and that case gets a generic toast.
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            AppToastUtil.show("未知错误");
        }
    }

    /**
     * The copy runs only inside the permission callback, so it can finish after the upload has
     * already started. Only the crop file is read; the upload does not depend on this copy.
     */
    private void saveCroppedImage(Uri resultUri) {
        XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")//权限请求
                .constantRequest()
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Logger.e("000---resultUri.getScheme(): " + resultUri.getScheme());
                        // Only a "file" URI is copied, because copyFileToDownloads opens getPath()
                        // as a plain File.
                        if (resultUri!=null && resultUri.getScheme().equals("file")) {
                            try {
                                copyFileToDownloads(resultUri);
                            } catch (Exception e) {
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
                            XXPermissions.gotoPermissionSettings(TeacherJoinActivity.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }
                });
    }

    /**
     * 记得要：获得权限！！！
     */
    private void copyFileToDownloads(Uri croppedFileUri) throws Exception {
        /**
         * 复制到下载目录
         */
        FileUtils.createOrExistsDir(AppConfig.baseFileName);
        // The directory is created first if it is missing. The copy keeps the crop's file name.
        String downloadsDirectoryPath = AppConfig.baseFileName;
        String filename = croppedFileUri.getLastPathSegment();
        Logger.e("000---downloadsDirectoryPath: " + downloadsDirectoryPath);
        Logger.e("000---filename: " + filename);
        Logger.e("000---filepath: " + downloadsDirectoryPath + filename);

        File saveFile = new File(downloadsDirectoryPath, filename);

        //Source, Destination
        try (FileInputStream inStream = new FileInputStream(new File(croppedFileUri.getPath())); // 读入原文件
             FileOutputStream outStream = new FileOutputStream(saveFile)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Transfers bytes from position 0 to the current size of the source;
            // try-with-resources closes both streams, and with them their channels.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }

        // This path is plain string concatenation with no separator added, whereas new File(dir,
        // name) above joins the two parts with one.
        AppConfig.showImageInPhoto(this,downloadsDirectoryPath+filename,filename);
    }


}
