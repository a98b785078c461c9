/*
 * Butter Knife-style binding for VideoPlayActivity. The constructor finds the pager, page
 * indicator and video player by id in a source view and assigns them to the activity's fields.
 * unbind clears those fields and can run only once.
 */
package cz.briterex.cefa.media;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rd.PageIndicatorView;

import cz.briterex.playergsy1.video.SampleVideo;
import cz.briterex.cefa.R;

public final class VideoPlayActivity_ViewBinding implements Unbinder {

    private VideoPlayActivity target;

    /**
     * With no source view given, ids are looked up in the window's decor view.
     */
    public VideoPlayActivity_ViewBinding(VideoPlayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public VideoPlayActivity_ViewBinding(VideoPlayActivity target, View source) {
        this.target = target;
        // Throws if the id is missing or the view has another type, so a layout change fails here
        // and not later in initView.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.avp_vp_image_pager, "field 'mViewPager'", ViewPager.class);
        target.mIndicatorView = Utils.findRequiredViewAsType(source, R.id.avp_pv_image_indicator, "field 'mIndicatorView'", PageIndicatorView.class);
        target.mSampleVideo = Utils.findRequiredViewAsType(source, R.id.avp_samplevideo, "field 'mSampleVideo'", SampleVideo.class);
    }

    @Override
    public void unbind() {
        VideoPlayActivity target = this.target;
        // A second unbind throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicatorView = null;
        target.mSampleVideo = null;
    }
}
