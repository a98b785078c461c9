package cz.briterex.playergsy1;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.media.CourseVideosActivity;
import cz.briterex.cefa.study.StudentTaskDetailActivity;
import cz.briterex.teacher.TaskListActivity;

/**
 * What the player tests do on screen: the video bytes' stand-in, tapping a text, drags, and the
 * app's ways to the players.
 */
public final class PlayerScreens {

    private PlayerScreens() {
    }

    /** A course video of the seed, as the backend stand-in hands out its URL. */
    public static String courseVideo(AppHost host, String name) {
        return host.backend.url() + "files/media/" + name + ".mp4";
    }

    /** Robolectric's MediaPlayer plays only what is registered: the stand-in for a video's bytes. */
    public static void media(String url, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Taps the text on the screen on top (what holds it and takes taps), once it shows. */
    public static void tapText(AppHost host, String text) {
        host.waitUntil(text + " shown", () -> OnScreen.shows(host, text));
        tapText(host, host.top().getWindow().getDecorView(), text);
    }

    /** Taps the text under root (a screen's or a dialog's window), on what holds it and takes taps. */
    public static void tapText(AppHost host, View root, String text) {
        View view = OnScreen.shown(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        OnScreen.tap(host, view);
    }

    /** The row at position of a list once the list has it, scrolled into view. */
    public static View row(AppHost host, RecyclerView list, int position) {
        host.waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return OnScreen.row(host, list, position);
    }

    /** Drags a seek bar's thumb to percent of its track, as a finger does. */
    public static void drag(AppHost host, SeekBar bar, int percent) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * percent / 100f;
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
        host.settle();
    }

    /** The framework drawable an image view shows (the start button's play or pause). */
    public static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /**
     * Teacher 13100000000 on the main screen: 学习 → 创建班级 (the class list) → 芭蕾启蒙一班 进入班级 →
     * the first lesson's 查看作业 → 布置作业; ends on the publish screen.
     */
    public static void openPublishScreen(AppHost host) {
        OnScreen.mainTab(host, 3);
        host.click(R.id.lcn_view_class_create);
        RecyclerView classes = host.view(R.id.acl_recyclerview);
        host.waitUntil("two classes", () -> classes.getAdapter() != null && classes.getAdapter().getItemCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = row(host, classes, i);
            if (OnScreen.text(row, R.id.lci_view_name).equals("芭蕾启蒙一班")) {
                OnScreen.tap(host, row.findViewById(R.id.acli_btn_gotoclass));
                break;
            }
        }
        tapText(host, "查看作业");
        host.waitFor(TaskListActivity.class);
        tapText(host, "布置作业");
        host.waitFor(TaskPublishSubmitActivity.class);
    }

    /** On the publish screen: ＋视频 → 选择课件视频; returns the course videos' list. */
    public static RecyclerView openCourseVideos(AppHost host) {
        host.click(R.id.atps_iv_videoselect);
        tapText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择课件视频");
        host.waitFor(CourseVideosActivity.class);
        RecyclerView videos = host.view(R.id.acv_recyclerview);
        host.waitUntil("course videos", () -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 3);
        return videos;
    }

    /**
     * The teacher publishes task title with the course videos at rows (一位手示范, 五个脚位示范,
     * 擦地示范) and is back on the task list, the new task first.
     */
    public static void publishTask(AppHost host, String title, int... rows) {
        openPublishScreen(host);
        host.type(R.id.atps_et_title, title);
        RecyclerView videos = openCourseVideos(host);
        for (int row : rows) {
            OnScreen.tap(host, row(host, videos, row).findViewById(R.id.iv_fl_photo_check));
        }
        host.click(R.id.acv_fab_video_floating);
        host.waitFor(TaskPublishSubmitActivity.class);
        tapText(host, "发布");
        host.waitFor(TaskListActivity.class);
        RecyclerView tasks = host.view(R.id.eahl_recyclerview);
        host.waitUntil("the new task", () -> OnScreen.shows(tasks, title));
    }

    /**
     * Student 13000000000: the task 练习一位手 of 芭蕾启蒙一班 holds two videos (一位手示范 90 s,
     * 五个脚位示范 60 s) after its two pictures, as the teacher published them; 学习 → the class →
     * 查看作业 → the task, once the teacher has paid for the student. Ends on the task's page.
     */
    public static void openStudentTask(AppHost host) {
        OnScreen.authoriseMembers(host, "3001");
        OnScreen.change(host, "tasks", OnScreen.has("id", "6001"), task -> task.addProperty("video",
                "${base}files/media/ballet1_demo1.mp4,${base}files/media/ballet1_demo2.mp4"));
        media(courseVideo(host, "ballet1_demo1"), 90_000);
        media(courseVideo(host, "ballet1_demo2"), 60_000);
        OnScreen.mainTab(host, 3);
        tapText(host, "芭蕾启蒙一班");
        tapText(host, "查看作业");
        tapText(host, "练习一位手");
        host.waitFor(StudentTaskDetailActivity.class);
    }

    /** Taps item of a task's picture and video grid and waits until the player plays. */
    public static PlayerLayout openPlayer(AppHost host, RecyclerView grid, int item) {
        OnScreen.tap(host, row(host, grid, item));
        host.waitFor(PlayerActivity.class);
        PlayerLayout player = host.view(R.id.ap_layout_player);
        host.waitUntil("playing", () -> player.getGSYVideoManager().isPlaying());
        return player;
    }
}
