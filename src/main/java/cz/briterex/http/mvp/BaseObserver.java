/*
 * Turns each reply into one of three page outcomes while driving the loading indicator: loading is
 * shown on subscribe and hidden on the first reply or error, and then the reply is routed by its
 * code. Each presenter supplies onSuccess and onError(String) inline, and thrown errors are first
 * mapped to a readable message by getErrorText.
 */
package cz.briterex.http.mvp;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import io.reactivex.observers.DisposableObserver;
import retrofit2.HttpException;

/**
 * code 200 交给 onSuccess，其他 code 交给页面的 showErrorCode（everyCode 时也交给 onSuccess，由页面自己判断），
 * 请求失败或数据解析失败交给 onError(String)。
 */
public abstract class BaseObserver<T> extends DisposableObserver<BaseModel<T>> {

    private final BaseView mView;
    /**
     * When true, replies with any code go to onSuccess, and showErrorCode is never used.
     */
    private final boolean mEveryCode;

    public BaseObserver(BaseView view) {
        this(view, false);
    }

    public BaseObserver(BaseView view, boolean everyCode) {
        mView = view;
        mEveryCode = everyCode;
    }

    @Override
    protected void onStart() {
        // Runs when the presenter subscribes, on the thread calling addDisposable, before the
        // request starts.
        if (mView != null) {
            mView.showHttpLoading();
        }
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (mView != null) {
            mView.hideHttpLoading();
        }
        if (model == null) {
            onError("服务器返回数据为空");
        } else if (model.getCode() == 200 || mEveryCode) {
            onSuccess(model);
        } else if (mView != null) {
            mView.showErrorCode(model);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mView != null) {
            mView.hideHttpLoading();
        }
        onError(getErrorText(e));
    }

    @Override
    public void onComplete() {
    }

    private static String getErrorText(Throwable e) {
        if (e instanceof HttpException) {
            // An HTTP 502 response, for example, becomes a server error message containing 502.
            return "服务器错误（" + ((HttpException) e).code() + "），请稍后重试";
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        } else if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return "网络连接超时，请稍后重试";
        } else if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof EOFException || e instanceof JSONException
                || e instanceof ParseException || e instanceof IllegalStateException) {
            return "数据解析错误";
        }
        // Anything not matched above, including unexpected runtime errors, gets the generic retry
        // message.
        return "请求失败，请稍后重试";
    }

    public abstract void onSuccess(BaseModel<T> model);

    public abstract void onError(String msg);
}
