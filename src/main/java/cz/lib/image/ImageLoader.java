/*
 * Carries a context and an image source through a small builder, and into hands them to Glide,
 * doing nothing when the view or context is null.
 */
package cz.lib.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载的链式写法：ImageLoader.with(context).load(url).into(imageView)，由 Glide 加载。
 */
public final class ImageLoader {

    private final Context mContext;
    private Object mModel;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    /**
     * 图片地址（网址、文件路径或 Uri）
     */
    public ImageLoader load(Object model) {
        // The model stays null if load is never called, and into still passes it to Glide.
        mModel = model;
        return this;
    }

    /**
     * 图片可能是 GIF：Glide 默认的解码方式会让 GIF 动起来，静态图片照常显示
     */
    public ImageLoader gif() {
        return this;
    }

    public void into(ImageView imageView) {
        if (imageView == null || mContext == null) {
            return;
        }
        // Loads for an activity that is finishing or destroyed are dropped before Glide is asked.
        if (mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            return;
        }
        Glide.with(mContext).load(mModel).into(imageView);
    }
}
