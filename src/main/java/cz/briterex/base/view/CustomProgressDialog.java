/*
 * A title-less dialog whose content is built in code: a white rounded panel holding a percentage
 * label above a 0..100 horizontal bar. setProgress clamps its argument and updates both views
 * together. The constructor calls it with 0, so the label has text before the first update.
 */
package cz.briterex.base.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带百分比的进度对话框（视频处理、上传时显示）
 */
public class CustomProgressDialog extends Dialog {

    private final ProgressBar mProgressBar;
    private final TextView mtvProgress;

    public CustomProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView; the window throws if a feature is
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Sizes below are written in dp and converted with the screen density. For example, 20dp
        // of padding at density 3 is 60px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = (int) (20 * density);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        mtvProgress = new TextView(context);
        mtvProgress.setTextColor(0xFF333333);
        // setTextSize with a single argument uses sp units.
        mtvProgress.setTextSize(15);
        layout.addView(mtvProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The horizontal style attribute is what gives a determinate bar. Without it, the
        // ProgressBar would be an indeterminate spinner that shows no progress value.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
                (int) (220 * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        barParams.topMargin = (int) (12 * density);
        layout.addView(mProgressBar, barParams);

        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setProgress(0);
    }

    /**
     * 设置进度（0 到 100）
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(100, progress));
        mProgressBar.setProgress(value);
        mtvProgress.setText("正在处理 " + value + "%");
    }
}
