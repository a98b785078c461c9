/*
 * Drives the video player screen inside a Robolectric-hosted app. The test registers three course
 * videos of known lengths, opens the course video list from the publish screen and taps rows to
 * open the player. It then checks the total time, fullscreen rotation, the speed dialog and the
 * A-B loop, and plays the videos added to the task. Playing state and positions are read from the
 * CustomManager fetched by KEY. open enters the player and waits for playback, and pressBack sends
 * the back key the way the system does.
 */
package cz.briterex.cefa.media;

import static cz.briterex.cefa.OnScreen.pause;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.playergsy1.PlayerScreens.courseVideo;
import static cz.briterex.playergsy1.PlayerScreens.image;
import static cz.briterex.playergsy1.PlayerScreens.media;
import static cz.briterex.playergsy1.PlayerScreens.openCourseVideos;
import static cz.briterex.playergsy1.PlayerScreens.openPublishScreen;
import static cz.briterex.playergsy1.PlayerScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.playergsy1.CustomManager;
import cz.briterex.playergsy1.video.SampleVideo;

/**
 * VideoPlayActivity, one video in SampleVideo, opened where the app opens it while a
 * teacher publishes a task: the course videos to pick from (CourseVideosActivity) and the videos
 * added to the task (TaskSubmitVideoAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoPlayJobsTest {

    /** SampleVideo's manager: its play position and tag are never set. */
    private static final String KEY = "MultiSampleVideo-22";

    /**
     * Set by AppHost.launchAs in the test, and still null if the test fails before launching.
     */
    private AppHost host;

    /**
     * Stops the host only when one was launched, so an early failure does not add a
     * NullPointerException here.
     */
    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Each course video plays alone with its back button and no page dots; the fullscreen button
     * turns the screen (OrientationUtils) and then back turns it back before it closes; the
     * functions dialog sets the speed shown; A-B loops; the videos added to the task play too.
     */
    @Test
    public void courseAndTaskVideosPlayInTheVideoScreen() {
        host = AppHost.launchAs("13100000000", "123456");
        // The list shows the videos in this order, so row 0 lasts 90_000 ms ("01:30"), row 1
        // 60_000 ms ("01:00") and row 2 120_000 ms ("02:00"). The totals asserted below depend on
        // that order.
        media(courseVideo(host, "ballet1_demo1"), 90_000);
        media(courseVideo(host, "ballet1_demo2"), 60_000);
        media(courseVideo(host, "ballet2_demo1"), 120_000);
        openPublishScreen(host);
        RecyclerView videos = openCourseVideos(host);

        SampleVideo video = open(row(host, videos, 1));
        VideoPlayActivity screen = (VideoPlayActivity) host.top();
        // Fetched once after the player opens; later checks read the playing flag and positions
        // from it.
        CustomManager manager = CustomManager.getCustomManager(KEY);
        assertEquals("01:00", text(video, R.id.total));
        assertEquals(View.VISIBLE, video.getBackButton().getVisibility());
        assertEquals(0, host.view(R.id.avp_pv_image_indicator).getWidth());

        tap(host, video.getFullscreenButton());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        // The first back only leaves fullscreen: orientation returns to portrait while this screen
        // stays on top and keeps playing.
        pressBack(screen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        assertTrue(host.top() == screen && manager.isPlaying());

        tap(host, video.findViewById(R.id.function_more));
        Dialog functions = ShadowDialog.getLatestDialog();
        // Picking a speed closes the dialog at once, and the speed label next to the player shows
        // the new value.
        tap(host, functions.findViewById(R.id.tv_speed_20));
        assertFalse(functions.isShowing());
        assertEquals("X2.0", text(video, R.id.change_speed));

        SeekBar progress = video.findViewById(R.id.progress);
        pause(host, 5000);
        // The first tap sets A at the current position, and setA records the wall-clock moment
        // used for the two-second wait below.
        tap(host, video.findViewById(R.id.change_ab));
        long setA = System.currentTimeMillis();
        long timeA = manager.getCurrentPosition();
        assertEquals(R.drawable.ic_player_ab_a, image(video.findViewById(R.id.change_ab)));
        // A tap within two seconds of A is refused with a toast, and the button keeps its A-only
        // icon.
        tap(host, video.findViewById(R.id.change_ab));
        assertEquals("AB间距过短", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_player_ab_a, image(video.findViewById(R.id.change_ab)));
        // the code measures the two seconds on the wall clock
        host.waitUntil("two seconds after A", () -> System.currentTimeMillis() - setA > 2000);
        pause(host, 8000);
        // After the wall-clock gap and more play, this tap sets B, and playback jumps back near A;
        // that is why the position is then less than 500 ms past timeA.
        tap(host, video.findViewById(R.id.change_ab));
        long setB = System.currentTimeMillis();
        // The seek bar's secondary progress marks B, and the loop below uses it as a bound.
        int progressB = progress.getSecondaryProgress();
        assertEquals("已设置B点", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_player_ab_ab, image(video.findViewById(R.id.change_ab)));
        assertTrue(manager.getCurrentPosition() - timeA < 500);
        boolean looped = false;
        // Over fifteen one-second pauses, a position lower than the one before shows a jump back
        // to A, and no position may reach (progressB + 1) * 600 ms. For example, a secondary
        // progress of 20 gives a bound of 21 * 600 = 12600 ms.
        for (int second = 0; second < 15; second++) {
            long before = manager.getCurrentPosition();
            pause(host, 1000);
            looped |= manager.getCurrentPosition() < before;
            assertTrue(manager.getCurrentPosition() < (progressB + 1) * 600L);
        }
        assertTrue(looped);
        host.waitUntil("two seconds after B", () -> System.currentTimeMillis() - setB > 2000);
        // A third tap, two seconds after B, turns the loop off: the plain icon returns and the
        // secondary progress drops to 0.
        tap(host, video.findViewById(R.id.change_ab));
        assertEquals("关闭AB点循环", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_player_ab, image(video.findViewById(R.id.change_ab)));
        assertEquals(0, progress.getSecondaryProgress());

        // Out of fullscreen now, back closes the player and the shared manager stops playing.
        pressBack(screen);
        host.waitFor(CourseVideosActivity.class);
        assertFalse(manager.isPlaying());

        video = open(row(host, videos, 0));
        assertEquals("01:30", text(video, R.id.total));
        // The on-screen back button also closes the player and stops playback, like the back key.
        tap(host, video.getBackButton());
        host.waitFor(CourseVideosActivity.class);
        assertFalse(CustomManager.getCustomManager(KEY).isPlaying());

        // Rows 0 and 2 are ticked and carried to the submit screen. Row 1 of that list is course
        // row 2, hence "02:00".
        tap(host, row(host, videos, 0).findViewById(R.id.iv_fl_photo_check));
        tap(host, row(host, videos, 2).findViewById(R.id.iv_fl_photo_check));
        host.click(R.id.acv_fab_video_floating);
        host.waitFor(TaskPublishSubmitActivity.class);
        RecyclerView added = host.view(R.id.atps_iv_list_videos);
        assertEquals(2, added.getAdapter().getItemCount());
        video = open(row(host, added, 1));
        assertEquals("02:00", text(video, R.id.total));
        host.back();
        host.waitFor(TaskPublishSubmitActivity.class);
    }

    /** Taps a video and waits until the video screen plays it. */
    private SampleVideo open(View item) {
        tap(host, item);
        host.waitFor(VideoPlayActivity.class);
        SampleVideo video = host.view(R.id.avp_samplevideo);
        host.waitUntil("playing", () -> video.getGSYVideoManager().isPlaying());
        return video;
    }

    /** The back key, as the system delivers it. */
    private void pressBack(VideoPlayActivity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle();
    }
}
