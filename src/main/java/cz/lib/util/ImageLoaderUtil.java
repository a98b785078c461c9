/*
 * Loads network images into an ImageView through Glide, using one shared request step. That step
 * checks the view and context, handles empty URLs and applies placeholder and error images. The
 * public overloads fill in missing drawables, then either load plainly or add a circle crop.
 */
package cz.lib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 用 Glide 加载网络图片到 ImageView
 */
public final class ImageLoaderUtil {

    private ImageLoaderUtil() {
    }

    public static void setImage(Context context, ImageView imageView, String url) {
        // Passes 0 for both drawables, which the request step treats as no placeholder and no
        // error image.
        setImage(context, imageView, url, 0, 0);
    }

    /**
     * @param placeholder 加载中和加载失败时显示的图片
     */
    public static void setImage(Context context, ImageView imageView, String url, @DrawableRes int placeholder) {
        setImage(context, imageView, url, placeholder, placeholder);
    }

    /**
     * @param placeholder 加载中显示的图片
     * @param error       加载失败显示的图片
     */
    public static void setImage(Context context, ImageView imageView, String url,
                                @DrawableRes int placeholder, @DrawableRes int error) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder, error);
        if (request != null) {
            request.into(imageView);
        }
    }

    /**
     * 圆形裁剪
     */
    public static void setImageCircle(Context context, ImageView imageView, String url,
                                      @DrawableRes int placeholder, @DrawableRes int error) {
        RequestBuilder<Drawable> request = request(context, imageView, url, placeholder, error);
        if (request != null) {
            request.apply(RequestOptions.circleCropTransform()).into(imageView);
        }
    }

    private static RequestBuilder<Drawable> request(Context context, ImageView imageView, String url,
                                                    int placeholder, int error) {
        // A null view or an unusable context returns null, so callers skip the load entirely.
        if (imageView == null || !isUsable(context)) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            // 没有地址不发起请求：失败的请求会在页面 onStart 时重新开始，盖住之后设置的图片
            Glide.with(context).clear(imageView);
            // An empty or null URL shows the error drawable at once; for example, the url-only
            // overload passes 0 here.
            imageView.setImageResource(error);
            return null;
        }
        RequestOptions options = new RequestOptions();
        // Zero means unset, so only non-zero ids are added to the options.
        if (placeholder != 0) {
            options = options.placeholder(placeholder);
        }
        if (error != 0) {
            options = options.error(error);
        }
        return Glide.with(context).load(url).apply(options);
    }

    /**
     * 已经销毁的页面不能再发起加载
     */
    private static boolean isUsable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Contexts that are not an Activity, such as an application context, are always treated as
        // usable.
        return true;
    }
}
