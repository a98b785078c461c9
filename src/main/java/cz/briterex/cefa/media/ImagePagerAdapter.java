/*
 * Pages through a list of image addresses, giving each page its own zoomable PhotoView. Images are
 * loaded through ImageLoader in GIF mode. Tapping any page closes the activity that owns the
 * adapter.
 */
package cz.briterex.cefa.media;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;

import cz.lib.image.ImageLoader;

import java.util.List;

public final class ImagePagerAdapter extends PagerAdapter implements
        View.OnClickListener {

    private final Activity mActivity;
    private final List<String> mData;

    public ImagePagerAdapter(Activity activity, List<String> data) {
        mActivity = activity;
        // Uses the caller's list as is; the page count is read from it each time.
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each page gets a new view, and this adapter is its click listener.
        PhotoView photoView = new PhotoView(mActivity);
        photoView.setOnClickListener(this);
        ImageLoader.with(container.getContext())
                .load(mData.get(position))
                .gif()
                .into(photoView);
        container.addView(photoView);
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return photoView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The key is the view from instantiateItem, so it can be cast back and removed.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void onClick(View v) {
        // Skips finish when the activity is already finishing, so a second tap does not finish it
        // again.
        if (!mActivity.isFinishing()) {
            mActivity.finish();
        }
    }
}
