/*
 * Shows the logged-in user's profile on the mine tab and opens the profile, orders, settings and
 * mirror connection screens. Each onResume reloads the user from the "userbean" preference, which
 * redirects to login when it is empty, paints it at once, then asks MineFragmentPresenter for
 * fresh data using the stored token. onGetUserSuccess writes the server copy back to preferences,
 * re-reads it and repaints the views. Error code 115 wipes the session and opens login with
 * clear-top.
 */
package cz.briterex.cefa;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cz.lib.util.GsonUtils;
import cz.lib.util.ImageLoaderUtil;
import cz.briterex.base.common.CommonLazyFragment;
import cz.briterex.base.utils.AppToastUtil;
import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.mine.MirrorConnectActivity;
import cz.briterex.cefa.mine.OrderListActivity;
import cz.briterex.cefa.mine.SettingActivity;
import cz.briterex.cefa.mine.UserInfoActivity;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.MineFragmentPresenter;
import cz.briterex.dialogs.DialogUserInfoFree;
import cz.briterex.http.mvp.BaseModel;

import java.util.HashMap;
import java.util.Map;

public class MineFragment extends CommonLazyFragment<MineFragmentPresenter, MainActivity> implements IContract.MineFragmentView{
    @BindView(R.id.fm_view_useravater)
    ImageView mviewUserAvater;
    @BindView(R.id.fm_view_username)
    TextView mviewUserName;

    @BindView(R.id.fm_view_userlevel)
    TextView mviewUserLevel;

    @BindView(R.id.fm_view_userphone)
    TextView mviewUserPhone;

    /**
     * This argument key carries the tab title from newInstance into mParam1 in onCreate.
     */
    private static final String ARG_PARAM1 = "page_title";
    private String mParam1;
    private UserBean mUserBean;
    public static MineFragment newInstance(String param1) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's status-bar setting for this tab.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected int getTitleId() {
        return R.id.fm_title;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected MineFragmentPresenter createPresenter() {
        return new MineFragmentPresenter(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading must come before initUserInfo, which only sets the default avatar when mUserBean
        // is null.
        getLocalUser();
        initUserInfo();
    }
    private void getLocalUser(){
        // The local variable holds the whole user JSON from "userbean", not the token. An empty
        // value means no session, so gotoLoginPage clears both keys and finishes the host
        // activity.
        String usertoken = SharedPreferencesHelper.getStringValue(getAttachActivity(), "userbean");
        if(TextUtils.isEmpty(usertoken)){
            IntentUtil.gotoLoginPage(getAttachActivity());
        }else{
            mUserBean = GsonUtils.fromJson(usertoken,UserBean.class);
        }
    }

    private void initUserInfo() {
        // 1. 从本地缓存中获取用户信息，并加载显示
        // 2. 从服务器获取数据更新并显示
        if(null!=mUserBean){
            updateUserInfo();
            Map<String,String> paramsdata = new HashMap<>();
            paramsdata.put("token",mUserBean.getToken());
            mPresenter.userMessege(paramsdata);
        }else{
            mviewUserAvater.setImageResource(R.drawable.ic_user_avater_default);
        }
    }
    private void updateUserInfo(){
        // 头像，姓名、等级、电话
        ImageLoaderUtil.setImage(getAttachActivity(),mviewUserAvater,
                mUserBean.getAvater(),R.drawable.ic_user_avater_default,R.drawable.ic_user_avater_default);

        // A blank name shows a fixed nickname prompt instead, and a blank level hides the level
        // label entirely.
        if(TextUtils.isEmpty(mUserBean.getName())){
            mviewUserName.setText("Hi,取个独特的昵称吧~");
        }else {
            mviewUserName.setText(mUserBean.getName());
        }
        if(TextUtils.isEmpty(mUserBean.getLevel_name())){
            mviewUserLevel.setVisibility(View.GONE);
        }else{
            mviewUserLevel.setText(mUserBean.getLevel_name());
            mviewUserLevel.setVisibility(View.VISIBLE);
        }

        mviewUserPhone.setText("Tel:"+mUserBean.getPhone());
    }

    @Override
    public void onGetUserSuccess(BaseModel<UserBean> model) {
        // Both the whole user and its token are saved, then re-read through getLocalUser, so
        // mUserBean and the view match the stored copy.
        if(null!=model.getData()){
            SharedPreferencesHelper.setString(getAttachActivity(),"userbean", GsonUtils.toJson(model.getData()));
            SharedPreferencesHelper.setString(getAttachActivity(),"usertoken", model.getData().getToken());
            getLocalUser();
            updateUserInfo();
        }
    }

    @Override
    public void showError(String errorMsg) {
        AppToastUtil.show(errorMsg);
    }

    @Override
    public void showErrorCode(BaseModel model) {
        super.showErrorCode(model);
        if(null!=model){
            // Code 115 calls gotoLoginPage with clear-top, after that method removes both session
            // keys.
            if(model.getCode() == 115){
                IntentUtil.gotoLoginPage(getAttachActivity(),true);
            }
        }
    }

    @OnClick({R.id.fm_userinfo,R.id.fm_myorder,R.id.fm_setting,R.id.fm_view_userlevel,R.id.fm_mirror_connect})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.fm_view_userlevel:
                // The gift dialog opens only when a user is loaded and getGift() returns 1; its
                // second line joins the start and end dates.
                if(null!=mUserBean&&mUserBean.getGift() == 1){
                    new DialogUserInfoFree.Builder(getAttachActivity())
                            .setGravity(Gravity.CENTER)
                            .setCancelable(false) // 点击外部不允许取消
                            .setAutoDismiss(false)
                            .setData(mUserBean.getGift_name(),"有效时间："+mUserBean.getStart_date()+"至"+mUserBean.getEnd_date())
                            .setListener(dialog -> dialog.dismiss())
                            .show();
                }
                break;
            case R.id.fm_userinfo:
                // 资料
                IntentUtil.startActivity(getAttachActivity(),UserInfoActivity.class);
                break;
            case R.id.fm_myorder:
                // 我的订单
                IntentUtil.startActivity(getAttachActivity(),OrderListActivity.class);
                break;
            case R.id.fm_mirror_connect:

                // Like the other menu entries, this starts the screen without extras and keeps the
                // host activity open.
                IntentUtil.startActivity(getAttachActivity(), MirrorConnectActivity.class);
                break;
            case R.id.fm_setting:
                IntentUtil.startActivity(getAttachActivity(),SettingActivity.class);
                break;
        }
    }
}
