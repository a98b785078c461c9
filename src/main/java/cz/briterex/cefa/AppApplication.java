/*
 * Starts the app: it records the single instance, sets up file paths, logging, toasts and the
 * download library, and hands out shared objects. A static block sets the default refresh header
 * and footer before any layout exists. The music popup, WeChat API and text cache are created on
 * first request and reused afterwards, and the popup is rebuilt once the page that created it is
 * gone.
 */
package cz.briterex.cefa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.arialyy.aria.core.Aria;
import com.hjq.toast.ToastUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import cz.briterex.base.utils.TextFileCache;
import cz.briterex.base.view.MusicPopup;

/**
 * 应用入口：启动时初始化日志、吐司和下载库，并持有全局共用的对象（音乐播放弹窗、微信接口、文本缓存）。
 */
public class AppApplication extends Application {

    /**
     * Null until onCreate runs, so getContext returns null before app start.
     */
    private static AppApplication sInstance;

    static {
        // 列表布局里大多不带刷新头和加载尾，统一用默认的
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        // Footer counterpart of the header above; together they cover pull to refresh and load
        // more.
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /** 全局的音乐播放弹窗和创建它的页面 */
    private MusicPopup mMusicPopup;
    /**
     * Weak, so holding the owner page here does not keep a destroyed page alive.
     */
    private WeakReference<Activity> mMusicPopupActivity;

    private IWXAPI mMsgApi;
    private TextFileCache mACache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before AppConfig is first touched: AppConfig's static block calls initPaths
        // with getContext, which is null until this line.
        sInstance = this;
        // Sets the paths again explicitly, so they are filled even if AppConfig was initialised
        // before this point.
        AppConfig.initPaths(this);

        Logger.addLogAdapter(new AndroidLogAdapter() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Checked for every log call, so logs print only on a debuggable build.
                return AppConfig.isDebug();
            }
        });
        ToastUtils.init(this);
        Aria.init(this);
    }

    public static AppApplication getInstance() {
        return sInstance;
    }

    /**
     * 应用的 Context，应用启动前为空
     */
    public static Context getContext() {
        return sInstance == null ? null : sInstance.getApplicationContext();
    }

    /**
     * 全局共用的音乐播放弹窗。创建它的页面销毁后，释放旧的播放器，用当前页面重新创建。
     */
    public MusicPopup getMusicPopup(Activity activity) {
        // A cleared reference gives a null owner, which forces the popup to be rebuilt.
        Activity owner = mMusicPopupActivity == null ? null : mMusicPopupActivity.get();
        // If the owner is alive, the existing popup is returned even when a different page asks,
        // and the passed activity is then unused.
        if (mMusicPopup == null || owner == null || owner.isDestroyed()) {
            if (mMusicPopup != null) {
                // Releases the old player before replacing it, so two players never stay alive
                // together.
                mMusicPopup.onDestory();
            }
            mMusicPopup = new MusicPopup(activity);
            mMusicPopupActivity = new WeakReference<>(activity);
        }
        return mMusicPopup;
    }

    /**
     * 微信接口（登录、支付），第一次使用时创建并注册
     */
    public IWXAPI getMsgApi() {
        if (mMsgApi == null) {
            // Built from the application context with WX_APP_ID and registered once; later calls
            // return the same object.
            mMsgApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID, false);
            mMsgApi.registerApp(AppConfig.WX_APP_ID);
        }
        return mMsgApi;
    }

    /**
     * 磁盘上的文本缓存（离线时显示上次的数据）
     */
    public TextFileCache getACache() {
        if (mACache == null) {
            // Created on first use and shared afterwards.
            mACache = new TextFileCache(this);
        }
        return mACache;
    }
}
