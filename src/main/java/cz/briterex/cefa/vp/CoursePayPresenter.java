/*
 * Starts course payment through one of two channels, Alipay or WeChat. Each method sends its
 * params to its own apiServer request through addDisposable. Each success returns the BaseModel to
 * a channel-specific view callback, and both failure paths end in showError.
 */
package cz.briterex.cefa.vp;

import cz.briterex.http.mvp.BaseModel;
import cz.briterex.http.mvp.BaseObserver;
import cz.briterex.http.mvp.BasePresenter;

import java.util.Map;

public class CoursePayPresenter extends BasePresenter<IContract.CoursePayView> {

    public CoursePayPresenter(IContract.CoursePayView baseView) {
        super(baseView);
    }

    /**
     * The Alipay request result is forwarded whole to onPayByAliPaySuccess; this presenter does
     * not inspect it or take any further payment step.
     */
    public void onPayByAliPay(Map<String, String> params) {
        addDisposable(apiServer.payByAliPayRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onPayByAliPaySuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }

    /**
     * The WeChat request mirrors the Alipay path, but its result goes to onPayByWechatSuccess, so
     * the view decides how to continue each channel.
     */
    public void onPayByWechat(Map<String, String> params) {
        addDisposable(apiServer.payByWechatRequest(params), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel baseModel) {
                baseView.onPayByWechatSuccess(baseModel);
            }

            @Override
            public void onError(String errorMsg) {
                if (baseView != null) {
                    baseView.showError(errorMsg);
                }
            }
        });
    }
}
