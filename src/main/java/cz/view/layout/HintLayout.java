/*
 * Lays an overlay over its own children to show loading, empty, error or custom states. The
 * overlay is built in code on the first show call and added as a full-size child. Every show
 * variant funnels into one private method that resets each part (spinner, image, title, message,
 * background and click listener), so nothing from the previous state carries over. showLoading
 * then turns the spinner back on. hide only makes the overlay GONE, keeping its views for reuse.
 */
package cz.view.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

/**
 * 页面状态布局：包住页面内容，需要时在内容上面盖一层提示（图片、标题、文字），
 * 用于加载中、空数据、请求出错等状态；hide 后露出内容。出错状态可以设置点击重试。
 */
public class HintLayout extends FrameLayout {

    /** 提示层，第一次显示时才创建 */
    private LinearLayout mHintView;
    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTitleView;
    private TextView mMessageView;

    public HintLayout(Context context) {
        super(context);
    }

    public HintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 加载中
     */
    public void showLoading(CharSequence message) {
        // show always hides the spinner, so it has to be turned on after that call. Passing 0 as
        // the drawable leaves loading without an image.
        show(0, null, message, 0, null);
        mProgressBar.setVisibility(VISIBLE);
    }

    /**
     * 空数据
     */
    public void showEmpty(@DrawableRes int drawable, CharSequence message) {
        show(drawable, null, message, 0, null);
    }

    /**
     * 请求出错，listener 不为空时点击提示层重试
     */
    public void showError(@DrawableRes int drawable, CharSequence message, OnClickListener listener) {
        // With a null listener the overlay still swallows clicks but does nothing.
        show(drawable, null, message, 0, listener);
    }

    /**
     * 自定义状态：图片、标题（可为空）、文字和背景色（0 为默认背景）
     */
    public void showStatus(@DrawableRes int drawable, CharSequence title, CharSequence message, @ColorInt int backgroundColor) {
        // The only variant that takes a title and a custom background. The others pass null and 0.
        show(drawable, title, message, backgroundColor, null);
    }

    private void show(@DrawableRes int drawable, CharSequence title, CharSequence message,
                      @ColorInt int backgroundColor, OnClickListener listener) {
        // The child views are non-null only after this call. That is why they are touched only
        // inside show, and why hide checks for null in case it runs before any show.
        if (mHintView == null) {
            createHintView();
        }
        // The spinner is reset to hidden so only showLoading displays it.
        mProgressBar.setVisibility(GONE);
        // 0 means no image, so the image view is hidden instead of keeping the previous state's
        // picture.
        if (drawable != 0) {
            mImageView.setImageResource(drawable);
            mImageView.setVisibility(VISIBLE);
        } else {
            mImageView.setVisibility(GONE);
        }
        mTitleView.setText(title);
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        mMessageView.setText(message);
        mMessageView.setVisibility(TextUtils.isEmpty(message) ? GONE : VISIBLE);
        // 0 selects the theme background, so a fully transparent color value (0) cannot be
        // requested through this path.
        mHintView.setBackgroundColor(backgroundColor != 0 ? backgroundColor : getDefaultBackground());
        // Passing null removes a retry listener left over from an earlier error state.
        mHintView.setOnClickListener(listener);
        // 没有重试时也要拦住点击，不让下面的内容收到
        mHintView.setClickable(true);
        // 始终盖在内容的最上面
        mHintView.bringToFront();
        mHintView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏提示层，露出内容
     */
    public void hide() {
        // The overlay is only hidden, not removed, so the next show reuses the same views.
        if (mHintView != null) {
            mHintView.setVisibility(GONE);
        }
    }

    private void createHintView() {
        Context context = getContext();
        mHintView = new LinearLayout(context);
        mHintView.setOrientation(LinearLayout.VERTICAL);
        mHintView.setGravity(Gravity.CENTER);
        // The bottom padding is larger than the top padding, which lifts the centered content
        // slightly above the middle.
        mHintView.setPadding(dp(30), 0, dp(30), dp(40));

        mProgressBar = new ProgressBar(context);
        mHintView.addView(mProgressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        mImageView = new ImageView(context);
        mImageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imageParams.bottomMargin = dp(15);
        mHintView.addView(mImageView, imageParams);

        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.parseColor("#333333"));
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = dp(8);
        mHintView.addView(mTitleView, titleParams);

        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.parseColor("#999999"));
        mMessageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mMessageView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(10);
        mHintView.addView(mMessageView, messageParams);

        // Added last, so it starts on top. Children added later would cover it, which is why show
        // also calls bringToFront.
        addView(mHintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 主题的背景色，提示层不透明，盖住下面的内容
     */
    private int getDefaultBackground() {
        TypedValue value = new TypedValue();
        // With resolveRefs true the attribute is followed to its final value. Only a plain color
        // type is used; anything else, such as a drawable, falls back to white.
        if (getContext().getTheme().resolveAttribute(android.R.attr.colorBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return Color.WHITE;
    }

    /**
     * Truncates to whole pixels, the same conversion as the dialog helpers.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
