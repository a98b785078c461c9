/*
 * Builds a focusable popup from a layout resource. The Builder only stores settings. create()
 * inflates the layout, makes the window, applies the animation and the outside-touch setting, and
 * passes the inflated view to the callback before returning. Each create() call inflates a new
 * view and returns a new window.
 */
package cz.briterex.base.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;
import androidx.annotation.StyleRes;

/**
 * 通用的 PopupWindow：由 Builder 设置布局、宽高、动画与外部点击，create() 时加载布局并交给
 * ViewInterface 绑定其中的控件
 */
public class CommonPopupWindow extends PopupWindow {

    /**
     * 布局加载后回调，用于查找并设置其中的控件
     */
    public interface ViewInterface {
        void getChildView(View view, int layoutResId);
    }

    private CommonPopupWindow(View contentView, int width, int height) {
        // The last argument, true, makes the window focusable from the start; create() can change
        // that later.
        super(contentView, width, height, true);
    }

    public static class Builder {

        private final Context mContext;
        private int mLayoutResId;
        /**
         * Width and height stay WRAP_CONTENT unless setWidthAndHeight is called.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        /**
         * Zero means no animation style was set, and create() then leaves the window's default in
         * place.
         */
        private int mAnimationStyle;
        private boolean mOutsideTouchable = true;
        private ViewInterface mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setView(@LayoutRes int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        /**
         * 宽高（像素或 LayoutParams.MATCH_PARENT / WRAP_CONTENT）
         */
        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            mAnimationStyle = animationStyle;
            return this;
        }

        public Builder setViewOnclickListener(ViewInterface listener) {
            mListener = listener;
            return this;
        }

        /**
         * 点击外部是否关闭
         */
        public Builder setOutsideTouchable(boolean touchable) {
            mOutsideTouchable = touchable;
            return this;
        }

        public CommonPopupWindow create() {
            // Inflating with a null parent drops the layout_ width and height attributes of the
            // root, so the window size comes from the Builder.
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            CommonPopupWindow window = new CommonPopupWindow(view, mWidth, mHeight);
            if (mAnimationStyle != 0) {
                window.setAnimationStyle(mAnimationStyle);
            }
            // A background is needed for outside touches to reach the window.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setOutsideTouchable(mOutsideTouchable);
            // Focus follows the outside-touch flag, so a popup that stays open on outside taps
            // also does not take focus.
            window.setFocusable(mOutsideTouchable);
            if (mListener != null) {
                // The callback gets the layout id as well, so one callback can serve several
                // layouts.
                mListener.getChildView(view, mLayoutResId);
            }
            return window;
        }
    }
}
