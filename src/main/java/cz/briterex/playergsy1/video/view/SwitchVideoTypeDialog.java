/*
 * Shows a list of video models in a dialog and reports the tapped row's index to a callback.
 * initList takes the list and the listener, installs an ArrayAdapter over that same list, and sets
 * the window width. A tap closes the dialog first and then passes the row position. That position
 * is an index into the list given to initList.
 */
package cz.briterex.playergsy1.video.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cz.briterex.cefa.R;
import cz.briterex.playergsy1.video.beans.SwitchVideoModel;

import java.util.List;

/**
 * 切换视频分辨率dialog
 */
public class SwitchVideoTypeDialog extends Dialog {
    private ListView listView = null;
    private Context mContext;
    /**
     * Kept as the list backing the adapter, so a position from a click indexes into it.
     */
    private List<SwitchVideoModel> data;
    private ArrayAdapter<SwitchVideoModel> adapter = null;

    private OnListItemClickListener onItemClickListener;
    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.dialog_style);
        this.mContext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void initList(List<SwitchVideoModel> data, final SwitchVideoTypeDialog.OnListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.data=data;
        View view = LayoutInflater.from(mContext).inflate(R.layout.player_switch_video_dialog, null);
        listView = view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        // ArrayAdapter shows each model through its toString() in the item layout.
        adapter = new ArrayAdapter<SwitchVideoModel>(mContext,R.layout.player_switch_video_dialog_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener());

        Window dialogWindow = getWindow();//获得窗口
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数
        // The width is a quarter of the screen width in pixels, cast down to an int. For example,
        // 1080 * 0.25 = 270, and 1366 * 0.25 = 341.5, which becomes 341. Only the width is
        // changed, and the height keeps the window's current value.
        p.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.25);
        dialogWindow.setAttributes(p);
    }

    /**
     * 点击的回调
     */
    private class OnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            // The dialog closes before the callback runs, so the callback sees it already
            // dismissed.
            SwitchVideoTypeDialog.this.dismiss();
            // The position is the adapter index, which matches the index in the list passed to
            // initList.
            onItemClickListener.onItemClick(position);
        }
    }

    public interface OnListItemClickListener {
        void onItemClick(int which);
    }
}
