/*
 * Builds a one-row label/value bar in code. The left label sizes to its text, while the right
 * value takes the remaining width, aligns to the end and ellipsizes. Texts come from the
 * SettingBar attributes at inflation, and the value can be replaced later. The right view's hint
 * shows when the value is empty, and getRightText reads only the actual text.
 */
package cz.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

/**
 * 设置条：左边标签，右边内容。属性 app:bar_leftText、app:bar_rightText、app:bar_rightHint，
 * 右边没有内容时显示提示文字（灰色），getRightText 只返回内容。
 */
public class SettingBar extends LinearLayout {

    private final TextView mLeftView;
    private final TextView mRightView;

    public SettingBar(Context context) {
        this(context, null);
    }

    public SettingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(dp(50));
        // The default 15dp sides apply only when neither side was set. Setting just one side in
        // XML keeps both sides as given, for example left 10 and right 0.
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(dp(15), getPaddingTop(), dp(15), getPaddingBottom());
        }

        mLeftView = new TextView(context);
        mLeftView.setTextColor(Color.parseColor("#333333"));
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mLeftView.setSingleLine();
        addView(mLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mRightView = new TextView(context);
        mRightView.setTextColor(Color.parseColor("#666666"));
        mRightView.setHintTextColor(Color.parseColor("#999999"));
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        mRightView.setSingleLine();
        mRightView.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the value all the space left after the label and margin, so
        // a long value truncates instead of pushing the label.
        LayoutParams rightParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        rightParams.leftMargin = dp(15);
        addView(mRightView, rightParams);

        // Missing attributes come back as null, which leaves that text or hint empty.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SettingBar);
        mLeftView.setText(array.getString(R.styleable.SettingBar_bar_leftText));
        mRightView.setText(array.getString(R.styleable.SettingBar_bar_rightText));
        mRightView.setHint(array.getString(R.styleable.SettingBar_bar_rightHint));
        array.recycle();

        // A background set in XML is kept; white applies only when there is none.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setRightText(CharSequence text) {
        mRightView.setText(text);
    }

    /**
     * 右边的内容（不含提示文字）
     */
    public String getRightText() {
        // TextView's text never includes the hint, so this is an empty string while only the hint
        // is showing.
        return mRightView.getText().toString();
    }
}
