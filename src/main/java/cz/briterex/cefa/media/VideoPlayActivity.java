/*
 * Full-screen player screen that plays the first URL from a list of video URLs passed in its
 * launching Intent, using a SampleVideo player and an OrientationUtils helper for rotation. The
 * static start overloads pack the URLs and a start index into the "video" and "index" extras, and
 * initData reads them back. While the screen is visible, the app-wide music popup is paused in
 * onStart and may be stopped in onStop. Both the hardware back key and the player's back button go
 * through onBackPressed(OrientationUtils, SampleVideo), which either rotates the screen or
 * releases every video and leaves. The static isfromcourseshow flag, set by start1, changes both
 * the back and the stop behaviour for every instance.
 */
package cz.briterex.cefa.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.rd.PageIndicatorView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import cz.lib.base.CzActivity;
import cz.briterex.playergsy1.video.SampleVideo;
import cz.briterex.cefa.AppApplication;
import cz.briterex.cefa.R;

import java.util.ArrayList;

public final class VideoPlayActivity extends CzActivity {
    @BindView(R.id.avp_vp_image_pager)
    ViewPager mViewPager;
    @BindView(R.id.avp_pv_image_indicator)
    PageIndicatorView mIndicatorView;
    @BindView(R.id.avp_samplevideo)
    SampleVideo mSampleVideo;

    private VideoPagerAdapter mAdapter;
    /**
     * 判断活动界面中是否有音乐在播放
     */
    private boolean isMusicPlay = false;

    /**
     * Created in initVideoPlayer, so it stays null when initData finishes early; onDestroy checks
     * for that.
     */
    OrientationUtils orientationUtils;
    /**
     * Static, so it is shared by all instances and outlives any one activity; start1 is the only
     * code here that assigns it, and it sets it to true.
     */
    private static boolean isfromcourseshow;

    /**
     * Wraps a single URL in a one-element list and opens it at index 0.
     */
    public static void start(Context context, String video) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(video);
        start(context, list);
    }

    /**
     * Same launch as start, plus a custom transition applied right after startActivity, and it
     * marks the launch as coming from the course screen.
     */
    public static void start1(Activity context, String video) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(video);
        start(context, list);
        context.overridePendingTransition(R.anim.activity_open, R.anim.bottom_silent);
        isfromcourseshow = true;
    }

    public static void start(Context context, ArrayList<String> video) {
        start(context, video, 0);
    }

    /**
     * The extra keys must match the ones initData reads.
     */
    public static void start(Context context, ArrayList<String> video, int index) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    protected void initView() {
        // Hides the status bar and makes the navigation bar transparent, so the video fills the
        // screen.
        getStatusBarConfig().fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                .transparentNavigationBar()
                .init();
        mIndicatorView.setViewPager(mViewPager);

    }

    @Override
    protected void initData() {
        ArrayList<String> video = getIntent().getStringArrayListExtra("video");
        int position = getIntent().getIntExtra("index", 0);
        // Only the first URL is played. A null or empty list closes the screen at once, so no
        // player is set up.
        if (video != null && video.size() > 0) {
            initVideoPlayer(video.get(0));
        } else finish();
    }

    /**
     * 在开始执行
     */
    @Override
    protected void onStart() {
        super.onStart();
        //需要在这个界面关闭音乐的播放

        if (AppApplication.getInstance().getMusicPopup(this).isPlay()) {
            isMusicPlay = true;
            AppApplication.getInstance().getMusicPopup(this).getAutioControl().onPause();
        }
    }

    /**
     * 在结束之前执行
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the music only if all three hold: it was playing when the screen started, the
        // screen was not opened through start1, and the video is not playing now. For example,
        // after start, with music on and the video finished, the music is stopped rather than left
        // paused.
        if (isMusicPlay && !isfromcourseshow && !mSampleVideo.getGSYVideoManager().isPlaying())
            AppApplication.getInstance().getMusicPopup(this).stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
    }

    private void initVideoPlayer(String url) {
        mSampleVideo.setUp(url, true, "测试视频");
        //增加封面
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.ic_launcher);
        mSampleVideo.setThumbImageView(imageView);
        //增加title
        mSampleVideo.getTitleTextView().setVisibility(View.VISIBLE);
        // The title view is shown but emptied, so the title passed to setUp is not displayed.
        mSampleVideo.getTitleTextView().setText("");
        //设置返回键
        mSampleVideo.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, mSampleVideo);
        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        mSampleVideo.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen instead of opening the player's own fullscreen window.
                orientationUtils.resolveByClick();
            }
        });
        //是否可以滑动调整
        mSampleVideo.setIsTouchWiget(true);
        //设置返回按键功能
        mSampleVideo.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed(orientationUtils, mSampleVideo);
            }
        });
        mSampleVideo.startPlayLogic();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so that it follows the same path as the player's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed(orientationUtils, mSampleVideo);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed(OrientationUtils orientationUtils, SampleVideo gsyVideo) {
        // Outside the course-screen launch, when the screen type reads 0, a back press only clicks
        // the fullscreen button, which rotates the screen, and the screen stays open.
        if (!isfromcourseshow && orientationUtils.getScreenType() == 0) {
            gsyVideo.getFullscreenButton().performClick();
            return;
        }
        // Detaching callbacks before the release means any events raised while releasing have no
        // listener on this screen.
        gsyVideo.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        // On API 21 and above it uses the normal back handling. Older versions wait 500 ms before
        // finishing with a fade.
        if (Build.VERSION.SDK_INT >= 21) {
            onBackPressed();
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }, 500);
        }
    }

    @Override
    public boolean statusBarDarkFont() {
        return false;
    }
}
