/*
 * Adds a callback form of startActivityForResult: each call stores its callback in a SparseArray
 * under a random request code that is not in use. onActivityResult looks up that code, removes the
 * entry and hands the result to the callback, and passes unknown codes to the superclass. A
 * main-thread Handler backs postDelayed, and onDestroy clears every runnable still pending on it.
 */
package cz.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Activity 基类：在 Android 的 startActivityForResult 之上加一个带回调的重载，
 * 结果直接交给回调，不必在 onActivityResult 里按请求码分发；另有 getActivity、postDelayed。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** 回调集合，键为内部生成的请求码 */
    private SparseArray<ActivityCallback> mActivityCallbacks;

    /** 主线程的 Handler，页面销毁时清掉未执行的任务 */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前页面
     */
    public BaseActivity getActivity() {
        return this;
    }

    /**
     * 延迟 delayMillis 毫秒在主线程执行，页面销毁后不再执行
     */
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return mHandler.postDelayed(runnable, delayMillis);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every callback and message queued on this Handler, so runnables
        // from postDelayed do not run against a destroyed page.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 启动一个页面并把它的结果交给 callback
     */
    public void startActivityForResult(Intent intent, ActivityCallback callback) {
        if (mActivityCallbacks == null) {
            // Created on first use only, so pages that never use the callback form do not allocate
            // it.
            mActivityCallbacks = new SparseArray<>(1);
        }
        // FragmentActivity 只允许低 16 位的请求码，随机取一个未占用的
        Random random = new Random();
        int requestCode;
        do {
            // nextInt(0xFFFF) yields 0 to 65534, which fits in 16 bits. The loop draws again while
            // the code is still held by an earlier call whose result has not arrived.
            requestCode = random.nextInt(0xFFFF);
        } while (mActivityCallbacks.get(requestCode) != null);
        mActivityCallbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        ActivityCallback callback;
        if (mActivityCallbacks != null && (callback = mActivityCallbacks.get(requestCode)) != null) {
            // The entry is removed before the callback runs, which frees the code for reuse. A
            // second result with the same code then falls through to super.
            mActivityCallbacks.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 页面结果回调
     */
    public interface ActivityCallback {

        /**
         * @param resultCode 结果码
         * @param data       返回的数据，可能为空
         */
        void onActivityResult(int resultCode, @Nullable Intent data);
    }
}
