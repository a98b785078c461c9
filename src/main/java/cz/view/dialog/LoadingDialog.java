/*
 * Shows a modal loading indicator built in code rather than from a layout. A vertical LinearLayout
 * with a rounded dark background holds a spinner above a message line, and it becomes the dialog's
 * content. The message starts with a fixed loading text; setMessage replaces it or hides the line.
 * Touching outside the box doesn't dismiss it.
 */
package cz.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cz.briterex.cefa.R;

/**
 * 加载中对话框：深色圆角小方块，转圈加一行文字。默认点外面不关闭。
 */
public class LoadingDialog extends Dialog {

    private final TextView mMessageView;

    public LoadingDialog(Context context) {
        super(context, R.style.CzDialogTheme);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // The minimum sizes keep the box square-ish when the message is short or hidden. The
        // spinner and padding alone would be smaller.
        layout.setMinimumWidth(dp(120));
        layout.setMinimumHeight(dp(110));
        layout.setPadding(dp(20), dp(20), dp(20), dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is fixed at 40dp regardless of the box size.
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        mMessageView.setText("加载中...");
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin is kept even when the message is GONE, but a GONE view takes no space, so
        // only the spinner remains centered.
        messageParams.topMargin = dp(12);
        layout.addView(mMessageView, messageParams);

        setContentView(layout);
        // Only outside touches are blocked. Cancelable is left at Dialog's default, so the back
        // key still follows that default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 提示文字，为空时只转圈
     */
    public void setMessage(String message) {
        mMessageView.setText(message);
        // An empty or null message hides the text view entirely, so the box shows only the
        // spinner.
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    /**
     * Converts density-independent pixels to whole pixels by truncation. For example, dp(8) at
     * density 1.5 gives 12.0, which becomes 12.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}
