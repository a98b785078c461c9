package cz.briterex.cefa.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cz.briterex.base.utils.AppToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频
 * <p>
 * The same as PhotoActivity for videos: the system picker opens at once, and the chosen videos
 * reach the listener as local file paths.
 */
public final class VideoActivity extends AppCompatActivity {

    public interface OnVideoSelectListener {

        /**
         * 选择了视频（本地文件路径）
         */
        void onSelect(List<String> data);

        /**
         * 取消了选择
         */
        void onCancel();
    }

    private static final String INTENT_KEY_MAX = "max_select";
    private static final int REQUEST_CODE_PICK = 1;

    /** The listener cannot travel in the Intent, so the running picker keeps it here. */
    private static OnVideoSelectListener sListener;

    public static void start(Activity activity, int maxSelect, OnVideoSelectListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra(INTENT_KEY_MAX, maxSelect);
        activity.startActivity(intent);
    }

    private int mMaxSelect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMaxSelect = Math.max(1, getIntent().getIntExtra(INTENT_KEY_MAX, 1));
        if (savedInstanceState == null
                && !PhotoActivity.openPicker(this, "video/*", mMaxSelect > 1, REQUEST_CODE_PICK)) {
            deliver(new ArrayList<>());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK) {
            return;
        }
        List<Uri> uris = PhotoActivity.resultUris(resultCode, data);
        if (uris.size() > mMaxSelect) {
            AppToastUtil.show("最多只能选择" + mMaxSelect + "个视频");
            uris = uris.subList(0, mMaxSelect);
        }
        PhotoActivity.resolvePaths(this, uris, this::deliver);
    }

    /**
     * No path at all counts as a cancel.
     */
    private void deliver(List<String> paths) {
        OnVideoSelectListener listener = sListener;
        sListener = null;
        if (listener != null) {
            if (paths.isEmpty()) {
                listener.onCancel();
            } else {
                listener.onSelect(paths);
            }
        }
        finish();
    }
}
