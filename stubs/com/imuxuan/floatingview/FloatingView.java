// Stand-in for the unserved FloatingView library: one floating icon for the whole app, shown over
// the current activity (in its content FrameLayout). It follows the activity in front: the
// activities are tracked from the first use on.
package com.imuxuan.floatingview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import java.lang.ref.WeakReference;
import java.util.Map;

public class FloatingView {

    private static final String TAG = "FloatingView";
    private static volatile FloatingView sInstance;

    private FloatingMagnetView mEnFloatingView;
    private WeakReference<FrameLayout> mContainer;
    private WeakReference<Activity> mContainerActivity;
    private WeakReference<Activity> mCurrentActivity;
    private MagnetViewListener mMagnetViewListener;
    private int mIconRes;
    private boolean mTracking;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (sInstance == null) {
            synchronized (FloatingView.class) {
                if (sInstance == null) {
                    sInstance = new FloatingView();
                }
            }
        }
        // Unlike the library's get(), this one also registers the lifecycle tracking, on the first
        // call that finds the application.
        sInstance.startTracking();
        return sInstance;
    }

    public FloatingView icon(@DrawableRes int resId) {
        mIconRes = resId;
        if (mEnFloatingView != null) {
            mEnFloatingView.setIconImage(resId);
        }
        return this;
    }

    /**
     * 显示悬浮图标（已有时不变）over the current activity.
     */
    public FloatingView add() {
        if (mEnFloatingView == null) {
            Activity activity = mCurrentActivity == null ? null : mCurrentActivity.get();
            if (activity == null) {
                activity = findResumedActivity();
            }
            if (activity == null) {
                Log.w(TAG, "no activity to show the floating view on");
                return this;
            }
            FloatingMagnetView view = new FloatingMagnetView(activity.getApplicationContext());
            view.setIconImage(mIconRes);
            view.setMagnetViewListener(mMagnetViewListener);
            mEnFloatingView = view;
            attach(activity);
        }
        return this;
    }

    /**
     * 移除悬浮图标，并通知 onRemove
     */
    public FloatingView remove() {
        FloatingMagnetView view = mEnFloatingView;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mEnFloatingView = null;
            mContainer = null;
            mContainerActivity = null;
            if (view.getMagnetViewListener() != null) {
                view.getMagnetViewListener().onRemove(view);
            }
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener magnetViewListener) {
        mMagnetViewListener = magnetViewListener;
        if (mEnFloatingView != null) {
            mEnFloatingView.setMagnetViewListener(magnetViewListener);
        }
        return this;
    }

    public FloatingMagnetView getView() {
        return mEnFloatingView;
    }

    /**
     * 显示到该 activity 上
     */
    private void attach(Activity activity) {
        mCurrentActivity = new WeakReference<>(activity);
        FrameLayout container = activity.getWindow() == null ? null
                : (FrameLayout) activity.getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        if (container == null || mEnFloatingView == null) {
            return;
        }
        if (mEnFloatingView.getParent() == container) {
            return;
        }
        if (mEnFloatingView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mEnFloatingView.getParent()).removeView(mEnFloatingView);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START);
        container.addView(mEnFloatingView, params);
        if (mEnFloatingView.getX() == 0 && mEnFloatingView.getY() == 0) {
            // First show: at the right edge, two thirds down.
            container.post(() -> {
                if (mEnFloatingView != null && mEnFloatingView.getParent() == container) {
                    mEnFloatingView.setX(container.getWidth() - mEnFloatingView.getWidth());
                    mEnFloatingView.setY(container.getHeight() * 2 / 3f);
                }
            });
        }
        mContainer = new WeakReference<>(container);
        mContainerActivity = new WeakReference<>(activity);
    }

    /**
     * 从该 activity 上拿下
     */
    private void detach(Activity activity) {
        if (mContainerActivity == null || mContainerActivity.get() != activity) {
            return;
        }
        FrameLayout container = mContainer == null ? null : mContainer.get();
        if (mEnFloatingView != null && container != null && mEnFloatingView.getParent() == container) {
            container.removeView(mEnFloatingView);
        }
        mContainer = null;
        mContainerActivity = null;
    }

    /**
     * Follows the activity in front from the first use on.
     */
    private void startTracking() {
        // In the library, attach(Activity) and detach(Activity) are public and left to the app,
        // which calls them from each activity's onStart and onStop. Here they are private and run
        // from these lifecycle callbacks instead: attach on every resume, and detach only once the
        // activity holding the icon is destroyed.
        if (mTracking) {
            return;
        }
        Application application = currentApplication();
        if (application == null) {
            return;
        }
        mTracking = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                attach(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                detach(activity);
                if (mCurrentActivity != null && mCurrentActivity.get() == activity) {
                    mCurrentActivity = null;
                }
            }
        });
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no application: " + e);
            return null;
        }
    }

    /**
     * The activity in front when the tracking started after it was resumed.
     */
    private static Activity findResumedActivity() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            java.lang.reflect.Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> activities = (Map<?, ?>) activitiesField.get(thread);
            if (activities == null) {
                return null;
            }
            for (Object record : activities.values()) {
                java.lang.reflect.Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    java.lang.reflect.Field activityField = record.getClass().getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(record);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "no resumed activity: " + e);
        }
        return null;
    }
}
