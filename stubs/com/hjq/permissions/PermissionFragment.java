// Stand-in for the unserved XXPermissions library: a headless fragment that asks the system for
// runtime permissions and receives its answer (onRequestPermissionsResult). Own code.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Added by {@link XXPermissions#request(OnPermission)}; removes itself after the answer.
 */
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_CODE = 0x5a5;

    private List<String> mPermissions;
    private boolean mConstant;
    private OnPermission mCallback;
    private final List<String> mDeniedForGood = new ArrayList<>();

    static void request(FragmentActivity activity, List<String> permissions, boolean constant, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = new ArrayList<>(permissions);
        fragment.mConstant = constant;
        fragment.mCallback = callback;
        activity.getSupportFragmentManager()
                .beginTransaction()
                .add(fragment, PermissionFragment.class.getName() + "@" + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mCallback == null || mPermissions == null) {
            // Recreated by the system without its request: nothing to report to.
            detach();
            return;
        }
        askDenied();
    }

    private void askDenied() {
        List<String> denied = XXPermissions.getDenied(requireActivity(), mPermissions);
        if (denied.isEmpty()) {
            finish();
            return;
        }
        // Only runtime permissions are asked for here, through the system dialog; XXPermissions
        // also opens settings pages for special permissions such as installing packages or drawing
        // over other apps, which this stub never does.
        requestPermissions(denied.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FragmentActivity activity = getActivity();
        if (requestCode != REQUEST_CODE || mCallback == null || activity == null) {
            return;
        }
        // An empty answer means the request was interrupted: report without asking again.
        boolean answered = permissions.length > 0 && grantResults.length == permissions.length;
        for (int i = 0; answered && i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                mDeniedForGood.remove(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                mDeniedForGood.remove(permissions[i]);
            } else if (!mDeniedForGood.contains(permissions[i])) {
                // The system will not ask again for it.
                mDeniedForGood.add(permissions[i]);
            }
        }
        if (mConstant && answered) {
            // Ask again while some denied permission can still be asked for.
            for (String permission : XXPermissions.getDenied(activity, mPermissions)) {
                if (!mDeniedForGood.contains(permission)) {
                    askDenied();
                    return;
                }
            }
        }
        finish();
    }

    private void finish() {
        OnPermission callback = mCallback;
        mCallback = null;
        FragmentActivity activity = getActivity();
        detach();
        if (callback != null && activity != null) {
            XXPermissions.dispatch(activity, mPermissions, mDeniedForGood, callback);
        }
    }

    private void detach() {
        FragmentManager manager = getFragmentManager();
        if (manager != null) {
            manager.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
