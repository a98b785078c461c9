/*
 * Drives the app under Robolectric as a teacher through a class's lessons to the task-publishing
 * form, then picks course media for the task. It plays an audio row through the floating view and
 * its music popup, selects one audio while the limit of one is enforced, and returns. Then it
 * opens course videos from the form's menu, plays one in VideoPlayActivity, selects two and checks
 * that both reach the form. The helper touch sends raw touch events, and tearDown stops the shared
 * host.
 */
package cz.briterex.cefa.media;

import static cz.briterex.cefa.OnScreen.mainTab;
import static cz.briterex.cefa.OnScreen.pause;
import static cz.briterex.cefa.OnScreen.row;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.imuxuan.floatingview.FloatingMagnetView;
import com.imuxuan.floatingview.FloatingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.teacher.ClassDetailActivity;
import cz.briterex.teacher.TaskListActivity;

/** A class's course media (getTaskMedia) picked while a teacher sets a task. */
@RunWith(RobolectricTestRunner.class)
public class CourseMediaJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        // host stays null when launchAs fails, and the guard keeps tearDown from masking that
        // failure.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void courseAudiosPlayInTheMusicPopupAndCourseVideosInThePlayer() {
        host = AppHost.launchAs("13100000000", "123456");
        mainTab(host, 3);
        host.click(R.id.lcn_view_class_create);
        RecyclerView classes = host.view(R.id.acl_recyclerview);
        host.waitUntil("the teacher's classes", () -> classes.getAdapter().getItemCount() == 2);
        assertEquals("芭蕾启蒙一班", text(host, classes, 1, R.id.lci_view_name));
        // The class is opened through the row's own button, not by tapping the row.
        row(host, classes, 1).findViewById(R.id.acli_btn_gotoclass).performClick();
        host.waitFor(ClassDetailActivity.class);
        RecyclerView lessons = host.view(R.id.fci_recyclerview);
        host.waitUntil("the lessons", () -> lessons.getAdapter().getItemCount() == 2);
        row(host, lessons, 0).findViewById(R.id.fcii_view_task).performClick();
        host.waitFor(TaskListActivity.class);
        tapTitleRight(host);
        host.waitFor(TaskPublishSubmitActivity.class);

        host.click(R.id.atps_iv_audioselect);
        host.waitFor(CourseAudiosActivity.class);
        RecyclerView audios = host.view(R.id.aca_recyclerview);
        host.waitUntil("the class's audios", () -> audios.getAdapter().getItemCount() == 2);
        assertEquals("中间组合音乐", text(host, audios, 1, R.id.acai_name));
        String url = host.backend.url() + "files/media/ballet1_barre.mp3";
        // The 60,000 ms length is registered before the tap so the popup can show 01:00; its key
        // is built from the backend URL as a Uri.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                android.net.Uri.parse(url)), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        tap(host, audios, 0);
        // Tapping an audio row shows the floating view first; the popup only opens once the
        // floating view itself is touched.
        FloatingMagnetView floating = FloatingView.get().getView();
        assertTrue(floating != null && floating.isShown());
        // The floating view reads raw touches, so a down/up pair is sent instead of performClick.
        touch(floating);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View controls = popup.getContentView();
        // The popup's title carries the file name with its extension.
        assertTrue(shows(controls, "把杆练习音乐.mp3"));
        host.waitUntil("the music's length", () -> shows(controls.findViewById(R.id.totalTv), "01:00"));
        controls.findViewById(R.id.dm_iv_close).performClick();
        host.settle();
        assertFalse(popup.isShowing());

        row(host, audios, 0).findViewById(R.id.acai_fl_photo_check).performClick();
        host.settle();
        // Selecting a second audio goes over the limit of one and is refused with a toast.
        row(host, audios, 1).findViewById(R.id.acai_fl_photo_check).performClick();
        assertEquals("最多只能选择1个", ShadowToast.getTextOfLatestToast());
        pause(host, 300);
        host.click(R.id.aca_fab_video_floating);
        host.waitFor(TaskPublishSubmitActivity.class);
        // The delete control shows only once an audio is attached to the task.
        assertEquals(View.VISIBLE, host.view(R.id.atps_layout_music_delete).getVisibility());

        host.click(R.id.atps_iv_videoselect);
        RecyclerView menu = host.view(R.id.cz_rv_menu_list);
        assertEquals("选择课件视频", text(host, menu, 1, R.id.cz_tv_menu_text));
        tap(host, menu, 1);
        host.waitFor(CourseVideosActivity.class);
        RecyclerView videos = host.view(R.id.acv_recyclerview);
        host.waitUntil("the class's videos", () -> videos.getAdapter().getItemCount() == 3);
        // Tapping a row's body plays the video; selection goes through the row's check box
        // instead.
        tap(host, videos, 1);
        VideoPlayActivity play = host.waitFor(VideoPlayActivity.class);
        // endsWith is used because the path is prefixed with the backend's URL.
        assertTrue(play.getIntent().getStringArrayListExtra("video").get(0).endsWith("files/media/ballet1_demo2.mp4"));
        host.back();
        host.waitFor(CourseVideosActivity.class);
        // Rows 0 and 2 are selected, so the form's video list must hold exactly 2.
        row(host, videos, 0).findViewById(R.id.iv_fl_photo_check).performClick();
        row(host, videos, 2).findViewById(R.id.iv_fl_photo_check).performClick();
        pause(host, 300);
        host.click(R.id.acv_fab_video_floating);
        host.waitFor(TaskPublishSubmitActivity.class);
        assertEquals(2, ((RecyclerView) host.view(R.id.atps_iv_list_videos)).getAdapter().getItemCount());
    }

    /** A finger's tap on a view that reads touches itself. */
    private void touch(View view) {
        // Down and up share one down time and one point, (10, 10) inside the view, with the up 50
        // ms later, so the view reads a tap and not a drag.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the work the touch posted, so the popup exists before it is looked up.
        host.settle();
    }
}
