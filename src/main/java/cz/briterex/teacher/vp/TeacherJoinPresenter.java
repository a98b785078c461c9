/*
 * Drives the class sign-up screen through five server requests: class info, an OSS token, the
 * sign-up itself and two payment orders. Every method has one shape: it passes the caller's map
 * unchanged to apiServer and registers the call with addDisposable. Success goes to that method's
 * own TeacherJoinView callback, and failure text goes to showError. The presenter keeps no state
 * between calls and checks no order, so sequencing such as paying before signing up is left to the
 * caller.
 */
package cz.briterex.teacher.vp;

import cz.briterex.cefa.vp.IContract;
import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

/**
 * 教师报名班级：免费班直接报名，收费班先下单支付；报名成功回调 onModifyUserInfoSuccess。
 */
public class TeacherJoinPresenter extends BasePresenter<IContract.TeacherJoinView> {

    public TeacherJoinPresenter(IContract.TeacherJoinView view) {
        super(view);
    }

    //班级信息
    public void getClassInfo(Map<String, String> postMap) {
        // Posts through getClassInfoRequest1; the reply goes to onGetClassInfoSuccess, which is
        // the only class data this presenter delivers.
        addDisposable(apiServer.getClassInfoRequest1(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherJoinView) TeacherJoinPresenter.this.baseView).onGetClassInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TeacherJoinPresenter.this.baseView != null) {
                    TeacherJoinPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //获取OSSToken
    public void onGetOssToken(Map<String, String> postMap) {
        // Unlike the token request in TaskMarkPresenter, this observer is built without the extra
        // true argument.
        addDisposable(apiServer.getOssToken(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherJoinView) TeacherJoinPresenter.this.baseView).onGetOssTokenSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TeacherJoinPresenter.this.baseView != null) {
                    TeacherJoinPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //报名
    public void onSignUp(Map<String, String> postMap) {
        addDisposable(apiServer.signUpRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherJoinView) TeacherJoinPresenter.this.baseView).onModifyUserInfoSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TeacherJoinPresenter.this.baseView != null) {
                    TeacherJoinPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //支付宝支付
    public void onPayByAliPay(Map<String, String> postMap) {
        // Alipay and WeChat orders are separate requests with separate callbacks,
        // onPayByAliPaySuccess and onPayByWechatSuccess, so the view handles each payment
        // channel's reply on its own.
        addDisposable(apiServer.payByAliPayRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherJoinView) TeacherJoinPresenter.this.baseView).onPayByAliPaySuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TeacherJoinPresenter.this.baseView != null) {
                    TeacherJoinPresenter.this.baseView.showError(e);
                }
            }
        });
    }

    //微信支付
    public void onPayByWechat(Map<String, String> postMap) {
        // Errors from either payment call reach the same showError as every other request here, so
        // the view cannot tell which call failed from that callback alone.
        addDisposable(apiServer.payByWechatRequest(postMap), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                ((IContract.TeacherJoinView) TeacherJoinPresenter.this.baseView).onPayByWechatSuccess(baseModel);
            }
            @Override
            public void onError(String e) {
                if (TeacherJoinPresenter.this.baseView != null) {
                    TeacherJoinPresenter.this.baseView.showError(e);
                }
            }
        });
    }

}
