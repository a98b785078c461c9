/*
 * Builds a toolbar in code inside a FrameLayout: a square back icon at the start, a single-line
 * title centered in the bar, and an optional text action at the end, each as tall as the bar.
 * Attributes set the title, the action text and the back icon's visibility at inflation. onMeasure
 * recomputes the title's equal side margins from the action's measured width before the normal
 * pass. This keeps the title centered without running under either side. Clicks on the icon or the
 * action go to one OnTitleBarListener.
 */
package cz.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import cz.briterex.cefa.R;

/**
 * 标题栏：左边返回按钮，中间标题，右边文字。属性 app:title_text、app:title_rightText、
 * app:title_backVisible（默认 true）。点击交给 OnTitleBarListener。
 */
public class TitleBar extends FrameLayout implements View.OnClickListener {

    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private final ImageView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;

    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int barHeight = dp(48);

        mLeftView = new ImageView(context);
        Drawable back = AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (back != null) {
            // mutate gives this view its own drawable state, so the tint does not change other
            // users of the same resource.
            back = back.mutate();
            back.setTint(TEXT_COLOR);
            mLeftView.setImageDrawable(back);
        }
        mLeftView.setScaleType(ImageView.ScaleType.CENTER);
        mLeftView.setContentDescription("返回");
        // A square as tall as the bar. Its width plus 12dp is the smallest margin the title ever
        // gets.
        addView(mLeftView, new LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitleView = new TextView(context);
        mTitleView.setTextColor(TEXT_COLOR);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.CENTER);
        // Starting margins only; onMeasure overwrites both on every measure pass.
        titleParams.leftMargin = barHeight + dp(12);
        titleParams.rightMargin = barHeight + dp(12);
        addView(mTitleView, titleParams);

        mRightView = new TextView(context);
        mRightView.setTextColor(TEXT_COLOR);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setGravity(Gravity.CENTER);
        mRightView.setSingleLine();
        mRightView.setPadding(dp(15), 0, dp(15), 0);
        addView(mRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setTitle(array.getString(R.styleable.TitleBar_title_text));
        // Goes through setRightTitle so a missing attribute hides the action view.
        setRightTitle(array.getString(R.styleable.TitleBar_title_rightText));
        // false makes the icon INVISIBLE. The title's margins don't depend on the icon, so the
        // title stays where it was.
        mLeftView.setVisibility(array.getBoolean(R.styleable.TitleBar_title_backVisible, true) ? VISIBLE : INVISIBLE);
        array.recycle();

        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    /**
     * 标题两边留出左右控件中较宽的那个，标题居中且不压到右边的文字
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The action view is measured first so its width is known before the title's margins are
        // set for the real pass.
        measureChild(mRightView, widthMeasureSpec, heightMeasureSpec);
        LayoutParams params = (LayoutParams) mTitleView.getLayoutParams();
        // A GONE view's measured width can be stale, so it counts as 0.
        int right = mRightView.getVisibility() == GONE ? 0 : mRightView.getMeasuredWidth();
        // Margins are kept equal so the title stays centered. For example, at density 2 the
        // minimum is 96 + 24 = 120px; an action 150px wide raises both margins to 150.
        params.leftMargin = params.rightMargin = Math.max(dp(48) + dp(12), right);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    /**
     * 右边的文字，为空时隐藏
     */
    public void setRightTitle(CharSequence text) {
        mRightView.setText(text);
        // Hiding an empty action lets onMeasure fall back to the minimum margin.
        mRightView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * 右边的控件
     */
    public TextView getRightView() {
        return mRightView;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on either view are ignored.
        if (mListener == null) {
            return;
        }
        if (v == mLeftView) {
            mListener.onLeftClick(v);
        } else if (v == mRightView) {
            mListener.onRightClick(v);
        }
    }

    /**
     * 标题栏点击监听
     */
    public interface OnTitleBarListener {

        /** 左边返回按钮被点击 */
        void onLeftClick(View v);

        /** 右边文字被点击 */
        void onRightClick(View v);
    }
}
