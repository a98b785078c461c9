/*
 * Builds, in code, a horizontal row of two TextViews: a wrap-content left label and a right value
 * that takes the remaining width. initTexts applies defaults first, and the constructor then
 * overrides them from styled XML attributes, with each per-side attribute read after the shared
 * one so it wins. The setText methods skip null or empty strings, so they never clear text already
 * shown.
 */
package cz.briterex.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cz.briterex.cefa.R;

public class LayoutTextLine extends LinearLayout {

    /**
     * Given in sp units; it is converted to pixels wherever it serves as a fallback size.
     */
    private static final int mTextSizeDefault = 13;
    private static final int mTextColorDefault = 0xff333333;
    private Context mContext;
    private TextView mLeftText, mRightText;
    private int mLeftTextColor, mRightTextColor;
    private int mLeftTextSize, mRightTextSize;
    private int mTextSize, mTextColor;

    private String mLeftTextData;


    public LayoutTextLine(Context context) {
        this(context, null);
    }

    public LayoutTextLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // The views must exist before the attributes are read, because attribute handling sets
        // properties directly on them.
        initTexts();
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LayoutTextLine);
        if (ta != null) {

            // 0: text color for both sides
            if (ta.hasValue(0)) {
                // The shared color is applied first so that indices 1 and 2 below can override
                // either side.
                mLeftText.setTextColor(ta.getColor(0, mTextColorDefault));
                mRightText.setTextColor(ta.getColor(0, mTextColorDefault));
            }
            // 1: left text color
            if (ta.hasValue(1)) {
                mLeftText.setTextColor(ta.getColor(1, mTextColorDefault));
            }
            // 2: right text color
            if (ta.hasValue(2)) {
                mRightText.setTextColor(ta.getColor(2, mTextColorDefault));
            }

            // 3: text size for both sides
            if (ta.hasValue(3)) {
                // getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX. The fallback
                // converts 13sp through display metrics; for example, at a scaled density of 2.0
                // it becomes 26 px.
                mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault, getContext().getResources().getDisplayMetrics())));
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(3, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault, getContext().getResources().getDisplayMetrics())));
            }
            // 4: left text size
            if (ta.hasValue(4)) {
                mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(4, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault, getContext().getResources().getDisplayMetrics())));
            }
            // 5: right text size
            if (ta.hasValue(5)) {
                mRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault, getContext().getResources().getDisplayMetrics())));
            }
            // 6: left text
            if (ta.hasValue(6)) {
                // Only the left text can come from XML; the right text is set through setText.
                mLeftText.setText(ta.getString(6));
            }
            if (!TextUtils.isEmpty(mLeftTextData)) {
                if (mLeftText != null) {
                    mLeftText.setText(mLeftTextData);
                }
            }
        }
        ta.recycle();
    }

    private void initTexts() {
        if (mLeftText == null) {
            mLeftText = new TextView(mContext);
        }
        if (mRightText == null) {
            mRightText = new TextView(mContext);
        }
        mLeftText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the right text take whatever width the left label leaves.
        params.weight = 1;
        mRightText.setLayoutParams(params);


        mLeftText.setTextColor(getResources().getColor(R.color.font_default));
        mRightText.setTextColor(getResources().getColor(R.color.font_default));
        mLeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSizeDefault);

        addView(mLeftText);
        addView(mRightText);

        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // TOP aligns both texts to the top edge when the right text wraps onto several lines.
        setGravity(Gravity.TOP);
    }

    /**
     * Updates only the right text; an empty or null input leaves the previous text in place.
     */
    public void setText(String text) {
        if (mRightText != null && !TextUtils.isEmpty(text)) {
            mRightText.setText(text);
        }
    }

    /**
     * Each side is updated independently. For example, setText("Name", "") changes only the left
     * label.
     */
    public void setText(String leftText, String rightText) {
        if (mLeftText != null && !TextUtils.isEmpty(leftText)) {
            mLeftText.setText(leftText);
        }
        if (mRightText != null && !TextUtils.isEmpty(rightText)) {
            mRightText.setText(rightText);
        }
    }
}
