/*
 * Shows a live camera picture in a black pane: a FrameLayout holding a full-size TextureView.
 * Three triggers call startPreview: the texture becoming available, onResume, and the pane
 * becoming visible. The camera opens only on the call that finds all three true and also finds a
 * camera and the camera permission. The reverse events (pause, hidden pane, destroyed surface or
 * view, a failed open) call stopPreview, which releases the camera and nulls mCamera so a later
 * start can open it again. displayOrientation turns the display rotation and the sensor
 * orientation into the preview rotation.
 */
package cz.briterex.playergsy1;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.orhanobut.logger.Logger;

/**
 * 同步摄像头：the camera preview shown beside the player for comparing. The preview runs only
 * while the fragment's pane is shown and the camera permission is granted; without a camera the
 * pane stays black.
 */
public class PlayerCameraFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextureView mTextureView;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Non-null exactly while this fragment holds an open camera; startPreview tests it so the
     * camera is opened once however many triggers fire.
     */
    private Camera mCamera;
    /**
     * Set in onResume and cleared in onPause, because visibility and surface events can also
     * arrive while the fragment is paused.
     */
    private boolean mResumed;

    public static PlayerCameraFragment newInstance(String param1, String param2) {
        PlayerCameraFragment fragment = new PlayerCameraFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The pane is shown and hidden by the activity, so the preview follows its visibility.
        FrameLayout layout = new FrameLayout(inflater.getContext()) {
            @Override
            public void onVisibilityAggregated(boolean isVisible) {
                super.onVisibilityAggregated(isVisible);
                // Covers the pane being hidden or shown through this view or an ancestor, which
                // neither the lifecycle nor the surface callbacks report.
                if (isVisible) {
                    startPreview();
                } else {
                    stopPreview();
                }
            }
        };
        layout.setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(inflater.getContext());
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // Stored before starting, because startPreview returns early while mSurfaceTexture
                // is null.
                mSurfaceTexture = surface;
                startPreview();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // The camera must stop writing into the texture before it goes; returning true
                // lets the TextureView release it.
                stopPreview();
                mSurfaceTexture = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
        layout.addView(mTextureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        startPreview();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        stopPreview();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the camera together with the view, and drops the view and texture so a recreated
        // view starts from nothing.
        stopPreview();
        mTextureView = null;
        mSurfaceTexture = null;
    }

    /**
     * Opens the front camera (or the first one) into the preview surface, when everything it
     * needs is there.
     */
    private void startPreview() {
        Context context = getContext();
        // Example: onResume comes first with no texture yet and returns here; the later
        // onSurfaceTextureAvailable call finds everything set and opens the camera.
        if (mCamera != null || !mResumed || context == null || mSurfaceTexture == null
                || getView() == null || !getView().isShown()) {
            return;
        }
        // Without a camera or the permission this just returns and the black background stays;
        // nothing is requested here.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            // When no front camera is found, info still holds the last camera's data, so camera
            // 0's info is read again to match the camera opened.
            if (cameraId == -1) {
                if (Camera.getNumberOfCameras() == 0) {
                    return;
                }
                cameraId = 0;
                Camera.getCameraInfo(cameraId, info);
            }
            mCamera = Camera.open(cameraId);
            mCamera.setDisplayOrientation(displayOrientation(context, info));
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
        } catch (Exception e) {
            Logger.e("camera preview failed: " + e);
            stopPreview();
        }
    }

    private void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (Exception e) {
                Logger.e("camera stop failed: " + e);
            }
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * The rotation that shows the camera picture upright on the current display.
     */
    private static int displayOrientation(Context context, Camera.CameraInfo info) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Worked numbers: a front sensor at 270 on an unrotated display gives (360 - 270) % 360 =
        // 90; at rotation 90 it gives (360 - 0) % 360 = 0, the outer modulo turning 360 into 0.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // A back sensor at 90 on a display turned 90 gives (90 - 90 + 360) % 360 = 0; adding 360
        // keeps the value non-negative before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }
}
