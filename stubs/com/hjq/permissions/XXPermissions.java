// Stand-in for the unserved XXPermissions library: checks and requests runtime permissions through
// Android's own API (ContextCompat.checkSelfPermission, Fragment.requestPermissions) and reports the
// granted and denied ones. Own code, written from the project's callers.
package com.hjq.permissions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission request builder: {@code XXPermissions.with(activity).permission(..).constantRequest()
 * .request(callback)}.
 */
public final class XXPermissions {

    private final Activity mActivity;
    private final List<String> mPermissions = new ArrayList<>();
    private boolean mConstant;

    private XXPermissions(Activity activity) {
        mActivity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        if (permissions != null) {
            for (String permission : permissions) {
                if (permission != null && !mPermissions.contains(permission)) {
                    mPermissions.add(permission);
                }
            }
        }
        return this;
    }

    /**
     * After a denial, asks again until the permissions are granted or denied for good.
     */
    public XXPermissions constantRequest() {
        mConstant = true;
        return this;
    }

    /**
     * Reports at once when everything is granted already; otherwise asks the system and reports
     * later, on the main thread.
     */
    public void request(OnPermission callback) {
        if (mActivity == null || mActivity.isFinishing() || callback == null) {
            return;
        }
        List<String> denied = getDenied(mActivity, mPermissions);
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(mPermissions), true);
            return;
        }
        if (mActivity instanceof FragmentActivity) {
            PermissionFragment.request((FragmentActivity) mActivity, mPermissions, mConstant, callback);
        } else {
            // No fragment host to receive the system's answer: report the current state.
            dispatch(mActivity, mPermissions, new ArrayList<String>(), callback);
        }
    }

    /**
     * Opens this app's page in the system settings.
     */
    public static void gotoPermissionSettings(Context context, boolean newTask) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (newTask || !(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no settings page here
        }
    }

    static boolean isGranted(Context context, String permission) {
        return isObsolete(context, permission)
                || ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    static List<String> getDenied(Context context, List<String> permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    /**
     * Calls back with the granted ones (when any) and the denied ones (when any).
     *
     * @param deniedForGood permissions the system refused without being able to ask again
     */
    static void dispatch(Activity activity, List<String> permissions, List<String> deniedForGood, OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (deniedForGood.contains(permission)) {
                    quick = true;
                }
            }
        }
        if (!granted.isEmpty()) {
            callback.hasPermission(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.noPermission(denied, quick);
        }
    }

    /**
     * Storage permissions that no longer grant anything on this system (scoped storage): the
     * system never grants them, so they are not asked for and count as granted.
     */
    private static boolean isObsolete(Context context, String permission) {
        int target = context.getApplicationInfo().targetSdkVersion;
        if (Permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && target >= Build.VERSION_CODES.R;
        }
        if (Permission.READ_EXTERNAL_STORAGE.equals(permission)) {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && target >= Build.VERSION_CODES.TIRAMISU;
        }
        return false;
    }
}
