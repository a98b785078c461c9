/*
 * Shows a two-option dialog for picking a video source and reports the picked option through a
 * callback. The caller builds the dialog, then calls initList with a listener before showing it,
 * because onCreate sets no content of its own. Each option reports its fixed index and then closes
 * the dialog.
 */
package cz.briterex.playergsy1.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cz.briterex.cefa.R;

/**
 * 选择视频来源
 */
public class SelectVideoforLocalDialog extends Dialog {

    /**
     * Used only to inflate the layout in initList.
     */
    private Context mContext;
    private LinearLayout layoutDir;
    private LinearLayout layoutCamera;

    private OnListItemClickListener onItemClickListener;

    public SelectVideoforLocalDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before show(). It inflates the view, installs it as the content, wires both rows
     * and sizes the window. A null listener is allowed: the rows still close the dialog.
     */
    public void initList(final OnListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        View view = LayoutInflater.from(mContext).inflate(R.layout.player_select_video_type_dialog, null);
        layoutDir = view.findViewById(R.id.svdi_layout_dir);
        layoutCamera = view.findViewById(R.id.svdi_layout_camera);
        setContentView(view);

        layoutDir.setOnClickListener(view1 -> {
            if (onItemClickListener!=null){
                // The directory row always reports index 0, and the camera row reports 1.
                onItemClickListener.onItemClick(0,view1);
            }
            // Runs even when no listener is set, so a tap always closes the dialog.
            dismiss();
        });

        layoutCamera.setOnClickListener(view1 -> {
            if (onItemClickListener!=null){
                onItemClickListener.onItemClick(1,view1);
            }
            dismiss();
        });

        // This runs after setContentView, so wrap-content sizing applies to the inflated options
        // layout.
        Window dialogWindow = getWindow();//获得窗口
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);//设置对话框位置

    }

    public interface OnListItemClickListener {
        void onItemClick(int which, View view);
    }
}
