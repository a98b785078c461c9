package cz.briterex.cefa.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 视频的 ViewPager 适配器：每页显示视频的首帧，点击播放（与 ImagePagerAdapter 对应）
 */
public final class VideoPagerAdapter extends PagerAdapter {

    private final Activity mActivity;
    private final List<String> mData;

    public VideoPagerAdapter(Activity activity, List<String> data) {
        mActivity = activity;
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mActivity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final String video = mData.get(position);
        Glide.with(mActivity).load(video).into(imageView);
        imageView.setOnClickListener(v -> VideoPlayActivity.start(mActivity, video));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
