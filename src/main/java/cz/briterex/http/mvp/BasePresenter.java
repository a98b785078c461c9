/*
 * Gives every presenter a view reference, a cached Retrofit ApiServer and a container of running
 * requests. addDisposable subscribes on the io scheduler, delivers results on the main thread and
 * keeps each subscription until detachView clears the view and disposes them all. ApiServer
 * instances are built once per base URL and shared across presenters, and each request carries the
 * current token and the app version as headers.
 */
package cz.briterex.http.mvp;

import android.content.Context;

import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.AppConfig;
import cz.briterex.http.api.ApiServer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 所有 Presenter 的基类：持有页面 baseView 和接口 apiServer，请求在 io 线程执行、主线程回调，
 * 页面销毁时 detachView() 取消全部请求。
 */
public class BasePresenter<V extends BaseView> {

    /**
     * Shared by all presenters and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ApiServer> API_SERVERS = new HashMap<>();
    private static String sVersionName;

    protected V baseView;
    protected ApiServer apiServer;
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        // The base URL is read here, so a presenter keeps the ApiServer of the URL current at
        // construction even if AppConfig changes later.
        this.apiServer = getApiServer();
    }

    /**
     * 页面销毁时调用：不再回调页面，并取消所有未完成的请求。
     */
    public void detachView() {
        // The view is cleared before disposing, so presenter onError callbacks that check for null
        // stop touching the page.
        baseView = null;
        removeDisposable();
    }

    public <T> void addDisposable(Observable<BaseModel<T>> observable, BaseObserver<T> observer) {
        if (compositeDisposable == null) {
            // Created lazily, and again after removeDisposable, so a detached presenter can still
            // start requests.
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void removeDisposable() {
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    /**
     * 每个 base URL 只创建一次 ApiServer。
     */
    private static ApiServer getApiServer() {
        String baseUrl = AppConfig.getBaseUrl();
        synchronized (API_SERVERS) {
            ApiServer server = API_SERVERS.get(baseUrl);
            if (server == null) {
                server = createApiServer(baseUrl);
                API_SERVERS.put(baseUrl, server);
            }
            return server;
        }
    }

    private static ApiServer createApiServer(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    String token = AppConfig.getToken();
                    // Token changes take effect on the next request, because the token is read per
                    // request rather than when the client is built.
                    if (token != null && !token.isEmpty()) {
                        builder.header("token", token);
                    }
                    // header() replaces any version header the ApiServer method already set.
                    builder.header("version", getVersionName());
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiServer.class);
    }

    /**
     * 清单里的 versionName，取不到时用 "1.0.0"。
     */
    private static String getVersionName() {
        if (sVersionName == null) {
            String name = null;
            try {
                Context context = AppApplication.getContext();
                name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                // 取不到时用默认版本号
            }
            if (name == null || name.isEmpty()) {
                // A failed lookup returns "1.0.0" without caching it, so the lookup is tried again
                // on the next request.
                return "1.0.0";
            }
            sVersionName = name;
        }
        return sVersionName;
    }
}
