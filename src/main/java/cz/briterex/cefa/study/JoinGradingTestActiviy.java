/*
 * Lets a signed-in user sign up for one grading test. initView reads the test id from the intent
 * extras and fills the candidate form from the stored user. It then asks the presenter for the
 * test details and, if none is cached, for an OSS upload token. Tapping the avatar runs a chain:
 * permission request, image picker, UCrop crop, then an OSS upload of the cropped file that sets
 * isUploadOssImageSuccess and rewrites the stored user's avatar. The save button checks the form
 * and passes the fields to the presenter's onSignUp, and isSubmit then decides whether errors
 * appear as toasts or as a page error state.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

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
import cz.briterex.beans.GradingTestBean;
import cz.briterex.beans.OssTokenBean;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.IntentUtil;
import cz.briterex.cefa.R;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.JoinGradingTestPresenter;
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
 * Acts as the presenter's view: JoinGradingTestPresenter reports back through
 * onGetGradingTestInfoSuccess, onGetOssTokenSuccess, onSignUpGradingTestSuccess, showError and
 * showErrorCode.
 */
public class JoinGradingTestActiviy extends CommonActivity<JoinGradingTestPresenter>
        implements IContract.JoinGradingTestView{


    /**
     * 报名考级信息
     */
    @BindView(R.id.ajgt_tv_gradingtest_name)
    TextView mtvGradingTestName;
    @BindView(R.id.ajgt_tv_gradingtest_level)
    TextView mtvGradingTestLevel;
    @BindView(R.id.ajgt_tv_gradingtest_company_name)
    TextView mtvGradingTestCompanyName;
    @BindView(R.id.ajgt_tv_gradingtest_address)
    TextView mtvGradingTestAddress;
    @BindView(R.id.ajgt_tv_gradingtest_time)
    TextView mtvGradingTestTime;
    @BindView(R.id.ajgt_tv_gradingtest_status)
    TextView mtvGradingTestStatus;

    /**
     * 考生信息
     */
    @BindView(R.id.ajgt_iv_logo)
    ImageView mivUserLogo;

    @BindView(R.id.ajgt_et_name)
    AppCompatEditText metUserName;

    /**
     * The right-hand text of this bar is also read back as state: while it still shows the
     * placeholder "证件类型", no card type counts as chosen, both in the save checks and when the menu
     * is cancelled.
     */
    @BindView(R.id.ajgt_layout_cardtype)
    SettingBar mlayoutCardType;

    @BindView(R.id.ajgt_layout_cardnumber)
    AppCompatEditText mlayoutCardNumber;

    @BindView(R.id.ajgt_layout_phonenumber)
    AppCompatEditText mlayoutPhone;

    @BindView(R.id.ajgt_layout_sex)
    SettingBar mlayoutSex;

    @BindView(R.id.ajgt_layout_birthday)
    SettingBar mlayoutBirthday;

    /**
     * These four labels fill mCardTypeList in initView, and their order there fixes the numeric
     * code_type sent to the server.
     */
    @BindString(R.string.card_passport)
    String mCardPassport;

    @BindString(R.string.card_idcard_macao)
    String mCardIdMacao;


    @BindString(R.string.card_idcard_mainland)
    String mCardIdMainLand;

    @BindString(R.string.card_idcard_taiwan)
    String mCardTaiWan;

    @BindString(R.string.date_title)
    String mDateTitle;


    /**
     * Read from the "grading_test_id" extra and stays null when that extra is absent; it is sent
     * unchanged in both the info request and the sign-up request.
     */
    private String miGradingTestId;
    private UserBean mUserBean;
    private GradingTestBean mGradingTestBean;
    /**
     * Index into mCardTypeList, or -1 while no type is chosen; it is sent as code_type. Index 1
     * (mainland ID) hides the sex and birthday rows.
     */
    private int currentCardPosition = -1;

    /**
     * 0 means female and 1 means male, matching both the label mapping in initView and the order
     * of the sex menu; it is reset to -1 when the menu is cancelled while the placeholder is still
     * shown.
     */
    private int currentSex ;

    private OssTokenBean mOssTokenBean;

    /**
     * Set from the crop result in handleCropResult; the upload success handler and the submit step
     * append mImageNewName to the token's host and dir to build the avatar URL.
     */
    private String mImageNewPath="";
    private String mImageNewName="";

    /**
     * True only after an OSS upload in this screen succeeds; on submit it chooses the new URL over
     * the avatar already stored for the user.
     */
    private boolean isUploadOssImageSuccess = false;


    /**
     * Filled once in initView as passport, mainland ID, Macao ID, Taiwan, so a menu position
     * equals the card code.
     */
    List<String> mCardTypeList = new ArrayList<>();
    private BaseDialog mUserCertCodeDialog;
    private String mOrderId;
    private String mAlipaySign;
    /**
     * Set just before the sign-up request and cleared on success, so errors during submit appear
     * as toasts instead of replacing the page with an error view.
     */
    private boolean isSubmit = false;

    private String mNowPayType = "0";

    /**
     * Request code for the image picker; onActivityResult compares it with UCrop.REQUEST_CROP to
     * tell the picker result from the crop result.
     */
    private int requestMode = 1;
    
    @Override
    protected JoinGradingTestPresenter createPresenter() {
        return new JoinGradingTestPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join_gradingtest;
    }

    @Override
    protected int getTitleId() {
        return R.id.ajgt_titlebar;
    }

    @Override
    protected void initView() {

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();


        // This order fixes the codes: passport 0, mainland ID 1, Macao 2, Taiwan 3. The check for
        // 1 below and the indexOf check on save both depend on mainland ID being second.
        mCardTypeList.add(mCardPassport);
        mCardTypeList.add(mCardIdMainLand);
        mCardTypeList.add(mCardIdMacao);
        mCardTypeList.add(mCardTaiWan);


        Bundle mBundle = getIntent().getExtras();
        if(mBundle!=null){
            miGradingTestId = mBundle.getString("grading_test_id",null);
        }

        mUserBean = AppConfig.getUserBean();
        // Without a stored user the login page is opened, but the test-info and token requests
        // further down still run.
        if(mUserBean==null){
            IntentUtil.gotoLoginPage(this);
        }else{

            ImageLoaderUtil.setImage(this,mivUserLogo,mUserBean.getAvater(),R.drawable.ic_user_avater_add,R.drawable.ic_user_avater_add);
            mivUserLogo.setVisibility(View.VISIBLE);

            metUserName.setText(mUserBean.getName());
            currentSex = mUserBean.getSex();
            mlayoutPhone.setText(mUserBean.getPhone());
            mlayoutCardNumber.setText(mUserBean.getCard_code());

            mlayoutBirthday.setRightText(mUserBean.getBirthday());
            // Sex code 0 shows "女" and 1 shows "男"; any other value shows the "请选择性别" placeholder,
            // which the save step treats as no choice made.
            mlayoutSex.setRightText(mUserBean.getSex()==0?"女":mUserBean.getSex()==1?"男":"请选择性别");
            // Code -1 shows the placeholder; any other value is used as a list index, so for
            // example 2 shows the Macao ID label.
            String mCardType  = mUserBean.getCode_type()==-1?"证件类型":mCardTypeList.get(mUserBean.getCode_type());
            mlayoutCardType .setRightText(mCardType);
            currentCardPosition = mUserBean.getCode_type();
            // For a mainland ID only the number is checked on save, so the sex and birthday rows
            // are hidden; any other type shows them again.
            if(currentCardPosition==1){//身份证
                mlayoutBirthday.setVisibility(View.GONE);
                mlayoutSex.setVisibility(View.GONE);
            }else{
                mlayoutBirthday.setVisibility(View.VISIBLE);
                mlayoutSex.setVisibility(View.VISIBLE);
            }



        }

        // The page stays in its loading state until onGetGradingTestInfoSuccess or one of the
        // error callbacks replaces it.
        Map<String,String> mMap = new HashMap<>();
        mMap.put("grading_test_id",miGradingTestId);
        mPresenter.getGradingTestInfo(mMap);
        showPageLoading();


        // The token is cached by AppConfig; when it is missing, onGetOssTokenSuccess receives and
        // stores it, so the avatar can be uploaded later.
        mOssTokenBean =  AppConfig.getOssTokenBean();

        if(mOssTokenBean==null){
            Map<String,String> mParams = new HashMap<>();
            mParams.put("token",AppConfig.getToken());
            mPresenter.onGetOssToken(mParams);
        }

    }






    /**
     * Clears the "payorderid" preference twice, first by writing null and then by removing the
     * key, and then closes the screen.
     */
    private void removeWebClassId(){
        SharedPreferencesHelper.setString(AppApplication.getContext(),"payorderid",null);
        SharedPreferencesHelper.removeValuesForKey(this,"payorderid");
        finish();
    }

    //点击标题左侧按钮
    @Override
    public void onLeftClick(View view) {
        removeWebClassId();
    }

    //点击返回键
    @Override
    public void onBackPressed() {
        // Runs the default back handling first and then clears the stored order id and finishes.
        super.onBackPressed();
        removeWebClassId();
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
        // The back key is consumed here and returns true, so this path clears the order id and
        // finishes without going through onBackPressed.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            removeWebClassId();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    @OnClick({R.id.ajgt_btn_save,R.id.ajgt_iv_logo,R.id.ajgt_layout_cardtype,R.id.ajgt_layout_sex,R.id.ajgt_layout_birthday})
    public void onClick(View view) {
        switch (view.getId()) {

            // The token is read again because it may have arrived after initView. Without it, a
            // fetch starts and the tap ends with a toast, so the user has to tap again once the
            // token is stored.
            case R.id.ajgt_iv_logo:
                mOssTokenBean =  AppConfig.getOssTokenBean();

                if(mOssTokenBean==null){
                    Map<String,String> mParams = new HashMap<>();
                    mParams.put("token",AppConfig.getToken());

                    mPresenter.onGetOssToken(mParams);
                    showPageLoading();

                    AppToastUtil.show(R.string.tip_userinfo_avater_unenabled);
                    return;
                }

                // The picker only opens after the camera and storage permissions are granted.
                XXPermissions.with(this)
                        .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                                "android.permission.WRITE_EXTERNAL_STORAGE")
                        .constantRequest()
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {

                                // The picker asks for openable images; from KitKat on, it is
                                // narrowed to JPEG and PNG through EXTRA_MIME_TYPES.
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                                        .setType("image/*")
                                        .addCategory(Intent.CATEGORY_OPENABLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                    intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
                                }
                                // Started with requestMode, so its result goes to the startCrop
                                // branch of onActivityResult.
                                startActivityForResult(Intent.createChooser(intent, "选择头像"),requestMode);
                            }

                            @Override
                            public void noPermission(List<String> reject, boolean quick) {
                                // When quick is true, the user is sent to the app's permission
                                // settings page; otherwise only a hint toast appears.
                                if (quick) {
                                    // 提示用户跳转到应用权限设置页面
                                    AppToastUtil.show(R.string.common_permission_fail);
                                    XXPermissions.gotoPermissionSettings(JoinGradingTestActiviy.this, false);
                                } else {
                                    AppToastUtil.show(R.string.common_permission_hint);
                                }
                            }

                        });

                break;
            case R.id.ajgt_layout_cardtype:
                new MenuDialog.Builder(this)
                        // 设置菜单数据
                        .setList(mCardTypeList)
                        // 设置点击监听
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String text) {

                                AppToastUtil.showDebug("位置：" + position + "，文本：" + text);
                                mlayoutCardType.setRightText(text);
                                // The chosen position becomes the card code directly, and the sex
                                // and birthday rows follow the same mainland-ID rule as in
                                // initView.
                                currentCardPosition = position;

                                if(currentCardPosition==1){//身份证
                                    mlayoutBirthday.setVisibility(View.GONE);
                                    mlayoutSex.setVisibility(View.GONE);
                                }else{
                                    mlayoutBirthday.setVisibility(View.VISIBLE);
                                    mlayoutSex.setVisibility(View.VISIBLE);
                                }

                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.show("取消了");

                                // A cancel resets the code to -1 only while the placeholder is
                                // still shown, so a choice made earlier survives a cancelled menu.
                                if(TextUtils.equals(mlayoutCardType.getRightText().toString(),"证件类型")){
                                    currentCardPosition = -1;
                                }


                            }
                        })
                        .show();



                break;
            case R.id.ajgt_layout_birthday:
                new DialogDate.Builder(this)
                        .setListener(new DialogDate.OnListener() {

                            @Override
                            public void onSelected(BaseDialog dialog, int year, int month, int day) {
                                // The date is joined with dashes and no zero padding, for example
                                // year 2001, month 3, day 7 gives "2001-3-7"; month is used
                                // exactly as DialogDate passes it.
                                mlayoutBirthday.setRightText(year + "-" + month + "-" + day);
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.show("取消了");
                            }
                        })
                        .show();

                break;
            case R.id.ajgt_layout_sex:
                // The list order makes the menu position equal the sex code: 0 female, 1 male.
                List<String> mSexList = new ArrayList<>();
                mSexList.add("女");
                mSexList.add("男");
                new MenuDialog.Builder(this)
                        .setList(mSexList)
                        .setListener(new MenuDialog.OnListener<String>() {

                            @Override
                            public void onSelected(BaseDialog dialog, int position, String text) {
                                mlayoutSex.setRightText(text);
                                currentSex = position;
                            }

                            @Override
                            public void onCancel(BaseDialog dialog) {
                                AppToastUtil.showDebug("取消了");

                                // As with card type, a cancel clears the sex code only if no sex
                                // label has been chosen yet.
                                if(TextUtils.equals("请选择性别",mlayoutSex.getRightText().toString())){
                                    currentSex = -1;
                                }
                            }
                        })
                        .show();

                break;
            case R.id.ajgt_btn_save:

                // Checks run in order (name, card type, card number, phone) and stop at the first
                // failure with a toast.
                if(TextUtils.isEmpty(metUserName.getText())){
                    AppToastUtil.show("请填写考生姓名");
                    return;
                }
                if(TextUtils.equals(mlayoutCardType.getRightText(),"证件类型")){
                    AppToastUtil.show("请选择证件类型");
                    return;
                }
                if(TextUtils.isEmpty(mlayoutCardNumber.getText())){
                    AppToastUtil.show("请填写证件号");
                    return;
                }
                if(TextUtils.isEmpty(mlayoutPhone.getText())){
                    AppToastUtil.show("请填写联系方式");
                    return;
                }

                // A mainland ID number must pass AppUtil.isIDCard1 after trimming. Every other
                // card type instead needs a chosen sex and a birthday that differs from the
                // mDateTitle placeholder.
                if(currentCardPosition==mCardTypeList.indexOf(mCardIdMainLand)){//身份证
                    if(!AppUtil.isIDCard1(mlayoutCardNumber.getText().toString().trim())){
                        AppToastUtil.show(mCardIdMainLand+"不合法");
                        return;
                    }

                }else{// 其他证件

                    if(TextUtils.equals(mlayoutSex.getRightText(),"请选择性别")){
                        AppToastUtil.show("请选择性别");
                        return;
                    }

                    if(TextUtils.equals(mlayoutBirthday.getRightText(),mDateTitle)){
                        AppToastUtil.show("请选择出生日期");
                        return;
                    }

                }


                // Birthday and sex are sent for every card type, including mainland ID where their
                // rows are hidden, so they then carry the values filled in from the stored user.
                Map<String,String> mParamsJoinGradingtest = new HashMap<>();
                mParamsJoinGradingtest.put("grading_test_id",miGradingTestId);
                mParamsJoinGradingtest.put("name",metUserName.getText().toString());
                mParamsJoinGradingtest.put("code_type",String.valueOf(currentCardPosition));
                mParamsJoinGradingtest.put("card_code",mlayoutCardNumber.getText().toString());

                mParamsJoinGradingtest.put("birthday",mlayoutBirthday.getRightText().toString());
                mParamsJoinGradingtest.put("sex",""+currentSex);
                mParamsJoinGradingtest.put("phone",""+mlayoutPhone.getText().toString());


                // An avatar uploaded in this screen is sent as host + dir + file name. Otherwise
                // the stored avatar is used with any query string removed, for example
                // ".../a.jpg?x=1" becomes ".../a.jpg". With no avatar at all, the submit stops.
                if(isUploadOssImageSuccess){
                    String mOssImageName = mOssTokenBean.getHost()+mOssTokenBean.getDir()+mImageNewName;
                    mParamsJoinGradingtest.put("avater",mOssImageName);
                }else{

                    if(TextUtils.isEmpty(mUserBean.getAvater())){
                        AppToastUtil.show("请添加头像");
                        return;
                    }else{

                        if(mUserBean.getAvater().contains("?")){
                            String mTempFileName = mUserBean.getAvater().substring(0,mUserBean.getAvater().indexOf("?"));
                            Logger.e("avater: "+mTempFileName);
                            mParamsJoinGradingtest.put("avater", mTempFileName);
                        }else{
                            mParamsJoinGradingtest.put("avater", mUserBean.getAvater());
                        }
                    }
                }
                
                // Set before the request so that failures reported through showError and
                // showErrorCode appear as toasts.
                isSubmit = true;

                mPresenter.onSignUp(mParamsJoinGradingtest);

        }
    }



    @Override
    public void showErrorCode(BaseModel mModel) {
        super.showErrorCode(mModel);

        // With no model, a submit failure shows a generic toast and a failed page load shows the
        // error page. Code 115 always opens the login page; any other code shows the server
        // message during submit or the error page otherwise.
        if(mModel==null){
            if(isSubmit){
                AppToastUtil.show("报名失败");
            }else{
                showPageError();
            }

        }else{

            if(mModel.getCode() == 115){
                IntentUtil.gotoLoginPage(this,true);
            }else{
                if(isSubmit){
                    AppToastUtil.show(mModel.getMessage());
                }else{
                    showPageError();
                }
            }


        }

    }

    @Override
    public void showError(String mMsg) {
        // Uses the same routing as showErrorCode: a toast during submit, otherwise the message on
        // the page error view.
        if(isSubmit){
            AppToastUtil.show(mMsg);
        }else{
            showPageError(mMsg);
        }

    }

    @Override
    public void onGetOssTokenSuccess(BaseModel<OssTokenBean> mModel) {
        mOssTokenBean = mModel.getData();
        // The token is stored as JSON under "osstokenbean". Once the grading test has loaded,
        // showPageComplete ends the loading state started by the avatar tap.
        SharedPreferencesHelper.setString(this,"osstokenbean", GsonUtils.toJson(mModel.getData()));
        if (mGradingTestBean != null) {
            showPageComplete();
        }
                                                    
    }


    //使用oss方式上传
    private void updateToOssService(String mTempImagePath,String mTempImageName) {
        Logger.e("图片上传阿里云方法开始","图片上传阿里云方法开始");
        showLoadingDialog("图片上传中");
        OssManager.getInstance().upload(this, 0, mTempImagePath, new OssManager.OnUploadListener() {

            @Override
            public void onProgress(int position, long currentSize, long totalSize) {
                Logger.e("position = " + position + " onProgress = " + currentSize);
                Logger.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }

            @Override
            public void onSuccess(int position, String uploadPath, String imageUrl) {
                Logger.e("position = " + position + " imageUrl = " + imageUrl + "\n uploadPath = " + uploadPath);

                Logger.e("图片上传阿里云方法成功","图片上传阿里云方法成功");
                AppToastUtil.show("上传成功");

                // The user is read again from AppConfig and saved back as JSON under "userbean";
                // mUserBean in this screen keeps its old avatar, which is why submit relies on
                // isUploadOssImageSuccess.
                UserBean mTempUserBean = AppConfig.getUserBean();
                mTempUserBean.setAvater(mOssTokenBean.getHost()+mOssTokenBean.getDir()+mImageNewName);


                
                SharedPreferencesHelper.setString(JoinGradingTestActiviy.this,"userbean", GsonUtils.toJson(mTempUserBean));

                isUploadOssImageSuccess = true;
                
                dissMissDialog();

            }

            @Override
            public void onFailure(int position) {
                Logger.e("position = " + position);

                dissMissDialog();
                AppToastUtil.show("上传失败，本地服务异常");
                
                // Clearing the flag makes submit fall back to the user's previously stored avatar.
                isUploadOssImageSuccess = false;
            }

        });
    }


    @Override
    public void onGetGradingTestInfoSuccess(BaseModel<GradingTestBean> mModelGradingTestBean) {
        // A response with no data shows the error page.
        if(mModelGradingTestBean.getData()==null){
            showPageError();
        }else{
            mGradingTestBean = mModelGradingTestBean.getData();
            if(mGradingTestBean==null){
                showPageEmpty();
            }else{

                // The title joins specialities and name with a middle dot; the address joins
                // province, city and address with no separator.
                mtvGradingTestName.setText(mGradingTestBean.specialities+"·"+mGradingTestBean.name);
                mtvGradingTestLevel.setText("报考等级："+mGradingTestBean.level);
                mtvGradingTestCompanyName.setText("承办单位："+mGradingTestBean.company_name);
                mtvGradingTestAddress.setText("考级地址："+mGradingTestBean.province+mGradingTestBean.city+mGradingTestBean.address);
                mtvGradingTestTime.setText("考级时间："+mGradingTestBean.start_date+" ~ "+mGradingTestBean.end_date);

                // Status 1 shows a green "报名中" badge and 2 a default "已结束" badge; any other value
                // hides the badge.
                switch (mGradingTestBean.status){
                    case 1: //1报名中，2已结束
                        mtvGradingTestStatus.setText("报名中");
                        mtvGradingTestStatus.setVisibility(View.VISIBLE);
                        mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_green);
                        break;
                    case 2: //1报名中，2已结束
                        mtvGradingTestStatus.setText("已结束");
                        mtvGradingTestStatus.setVisibility(View.VISIBLE);
                        mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                        break;
                    default:
                        mtvGradingTestStatus.setText("正常");
                        mtvGradingTestStatus.setVisibility(View.GONE);
                        mtvGradingTestStatus.setBackgroundResource(R.drawable.bg_button_rec_default);
                        break;

                }

                showPageComplete();
             }

        }
    }


    @Override
    public void onSignUpGradingTestSuccess(BaseModel<Object> mModelObject) {

        // Clears isSubmit, confirms with a toast and moves to the main page.
        isSubmit = false;
        AppToastUtil.show("报名成功");
        IntentUtil.gotoMainPage(this);

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker and crop results are handled only with RESULT_OK; the crop error check comes
        // after and outside that branch because UCrop reports failure with its own result code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == requestMode) {
               // 获取源文件的 URI
                Uri sourceUri = data.getData();

                // A picker result with no URI ends in a toast and no crop.
                if (sourceUri != null) {
                    startCrop(sourceUri);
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

    private void startCrop(@NonNull Uri sourceUri) {
        // The crop output goes to the app cache directory under a timestamped name, so each crop
        // gets a new file and a new OSS object name.
        String destinationFileName = "歌舞考级_学生头像_"+System.currentTimeMillis() + ".jpg";

        // The aspect ratio is fixed at 413:626 with free-style cropping off, and the output is
        // JPEG at quality 100 with the bottom controls hidden.
        UCrop uCrop = UCrop.of(sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
       // 设置裁剪比例
       uCrop.withAspectRatio(413f, 626f);


        // UCrop.Options 相应设置
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);


        uCrop.withOptions(options);

        uCrop.start(this);
    }

    private void handleCropResult(Intent data) {
        // 获取裁剪后的图像 URI
        Uri resultUri = UCrop.getOutput(data);
        if (resultUri != null) {
            // The copy waits on its own permission request and callback, while the preview and
            // upload below go ahead at once, independent of it.
            saveCroppedImage(resultUri);

            mivUserLogo.setImageURI(resultUri);
            mivUserLogo.setVisibility(View.VISIBLE);


            // The upload reads the crop output itself, which exists already, not the copy that
            // copyFileToDownloads writes once the permissions are granted.
            mImageNewPath = resultUri.getPath();
            // The last path segment is the file name created in startCrop, and it becomes the
            // suffix of the avatar URL.
            mImageNewName = resultUri.getLastPathSegment();
            updateToOssService(mImageNewPath,mImageNewName);



        } else {
            AppToastUtil.show("无法检索所选图像");
        }
    }

    private void handleCropError(Intent data) {
        // 处理裁剪错误
        Throwable cropError = UCrop.getError(data);
        // The crop error's message is shown when UCrop provides one; otherwise a generic toast is
        // shown.
        if (cropError != null) {
            Log.e(TAG, "handleCropError: ", cropError);
            AppToastUtil.show(cropError.getMessage());
        } else {
            AppToastUtil.show("未知错误");
        }
    }


    private void saveCroppedImage(@NonNull Uri resultUri) {
         // The copy needs storage permission; a denial gives the same settings-or-hint handling as
         // the avatar tap and leaves the upload unaffected.
         XXPermissions.with(this)
                .permission("android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                .constantRequest()
                .request(new OnPermission() {

                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {

                        // 检查资源 URI 是否是本地文件
                        Logger.e("000---resultUri.getScheme(): "+resultUri.getScheme());
                        // Only file-scheme URIs are copied, since the copy opens
                        // resultUri.getPath() as a local file; any other scheme gets a toast. A
                        // failure during the copy is shown as a toast and logged.
                        if (resultUri != null && resultUri.getScheme().equals("file")) {
                            try {
                                copyFileToDownloads(resultUri);
                            } catch (Exception e) {
                                AppToastUtil.show(e.getMessage());
                                Log.e("000---resultUri.tostring(): ", resultUri.toString(),e);
                            }
                        }else{
                            AppToastUtil.show("未知错误.");
                        }

                    }

                    @Override
                    public void noPermission(List<String> reject, boolean quick) {
                        if (quick) {
                            // 提示用户跳转到应用权限设置页面
                            AppToastUtil.show(R.string.common_permission_fail);
                            XXPermissions.gotoPermissionSettings(JoinGradingTestActiviy.this, false);
                        } else {
                            AppToastUtil.show(R.string.common_permission_hint);
                        }
                    }

                });

    }

    private void copyFileToDownloads(@NonNull Uri resultUri) throws Exception {

        // The target directory is created first if it does not exist, so the FileOutputStream
        // below can create the file inside it.
        FileUtils.createOrExistsDir(AppConfig.baseFileName);


        String downloadsDirectoryPath = AppConfig.baseFileName;


        // 本地图片
        String filename = resultUri.getLastPathSegment();

        Logger.e("000---downloadsDirectoryPath: "+downloadsDirectoryPath);
        Logger.e("000---filename: "+filename);
        Logger.e("000---filepath: "+downloadsDirectoryPath+filename);

        File destinationFile = new File(downloadsDirectoryPath, filename);
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(new File(resultUri.getPath()));
            outputStream = new FileOutputStream(destinationFile);

            FileChannel inChannel = inputStream.getChannel();
            FileChannel outChannel = outputStream.getChannel();

            // Copies the whole source in one transferTo call from offset 0 for the source's size.
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally {
            // The nested finally closes the output stream even if closing the input stream throws.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } finally {
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        }

        // After the copy, AppConfig.showImageInPhoto receives the directory path joined directly
        // with the file name.
        AppConfig.showImageInPhoto(this,downloadsDirectoryPath+filename,filename);

    }





}
