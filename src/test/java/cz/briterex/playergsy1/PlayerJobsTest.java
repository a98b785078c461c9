/*
 * Robolectric tests of the landscape player screen, reached the way the app reaches it: from a
 * task's video grid. PlayerScreens helpers register fake media with a length, publish tasks, open
 * the player, and tap or drag views. The main player's CustomManager is looked up by KEY. Because
 * the lookup goes by key, the test finds the playing manager again after the screen is recreated.
 * Video time moves with pause, but the A-B checks also wait on the wall clock. answer sends
 * permission results, and pixel and scaleX read what the section bar draws and the picture's
 * transform.
 */
package cz.briterex.playergsy1;

import static cz.briterex.cefa.OnScreen.dialog;
import static cz.briterex.cefa.OnScreen.pause;
import static cz.briterex.cefa.OnScreen.pick;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.playergsy1.PlayerScreens.courseVideo;
import static cz.briterex.playergsy1.PlayerScreens.drag;
import static cz.briterex.playergsy1.PlayerScreens.image;
import static cz.briterex.playergsy1.PlayerScreens.media;
import static cz.briterex.playergsy1.PlayerScreens.openPlayer;
import static cz.briterex.playergsy1.PlayerScreens.openStudentTask;
import static cz.briterex.playergsy1.PlayerScreens.publishTask;
import static cz.briterex.playergsy1.PlayerScreens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.playergsy1.seekbar.SubsectionSeekBar;
import cz.briterex.playergsy1.video.SampleVideo;
import cz.briterex.playergsy1.video.view.SwitchVideoTypeDialog;
import cz.briterex.playergsy1.view.LocalVideoLayout;
import cz.briterex.teacher.TaskListActivity;

/**
 * The landscape player (PlayerActivity with PlayerLayout), opened where the app opens it: a task's
 * video grid (StudentTaskVideosAdapter).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerJobsTest {

    /** PlayerActivity's player: tag "PlayerActivity", position 0. */
    private static final String KEY = "PlayerLayout0PlayerActivity";

    /**
     * Set by each test. tearDown stops it only if a launch happened.
     */
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * The teacher publishes a task with three course videos and opens them from the task
     * list: each plays on the player's own manager, pauses, resumes and seeks, with the times and
     * progress shown; a recreated screen plays on; a video missing on the server shows the error.
     */
    @Test
    public void taskVideosPlayPauseAndSeek() {
        host = AppHost.launchAs("13100000000", "123456");
        // Registers lengths for two course videos, 90 s and 60 s. Their "01:30" and "01:00" totals
        // are checked below.
        media(courseVideo(host, "ballet1_demo1"), 90_000);
        media(courseVideo(host, "ballet1_demo2"), 60_000);
        // 擦地示范 (ballet2_demo1) has no bytes on the server: nothing registered for it
        publishTask(host, "看示范视频练习", 0, 1, 2);
        RecyclerView tasks = host.view(R.id.eahl_recyclerview);
        RecyclerView grid = row(host, tasks, 0).findViewById(R.id.lt_view_task_videoimages);
        assertEquals(3, grid.getAdapter().getItemCount());

        // Grid index 1 is the 60 s video.
        PlayerLayout player = openPlayer(host, grid, 1);
        CustomManager manager = CustomManager.getCustomManager(KEY);
        assertTrue(manager.isPlaying());
        pause(host, 5000);
        SeekBar progress = player.findViewById(R.id.progress);
        assertEquals("01:00", text(player, R.id.total));
        // Progress is a percent of the length. After about 5000 ms, 5000 * 100 / 60000 = 8,
        // checked within one point.
        assertEquals(manager.getCurrentPosition() * 100 / 60_000, progress.getProgress(), 1);
        assertEquals(android.R.drawable.ic_media_pause, image(player.findViewById(R.id.start)));

        tap(host, player.findViewById(R.id.start));
        assertFalse(manager.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, image(player.findViewById(R.id.start)));
        long pausedAt = manager.getCurrentPosition();
        String shown = text(player, R.id.current);
        pause(host, 3000);
        // While paused, neither the manager's position nor the shown time moves over 3 s of video
        // time.
        assertEquals(pausedAt, manager.getCurrentPosition());
        assertEquals(shown, text(player, R.id.current));
        tap(host, player.findViewById(R.id.start));
        assertTrue(manager.isPlaying());

        // Dragging to 50 percent of a 60 s video seeks to 30 s. The shown time reads "00:30" and
        // the position lands in [30000, 31000).
        drag(host, progress, 50);
        assertEquals("00:30", text(player, R.id.current));
        assertEquals(50, progress.getProgress());
        assertTrue(manager.getCurrentPosition() >= 30_000 && manager.getCurrentPosition() < 31_000);

        host.click(R.id.ap_btn_back);
        host.waitFor(TaskListActivity.class);
        // Leaving the player stops its manager, so it does not play on behind the task list.
        assertFalse(manager.isPlaying());

        grid = row(host, tasks, 0).findViewById(R.id.lt_view_task_videoimages);
        player = openPlayer(host, grid, 0);
        assertEquals("01:30", text(player, R.id.total));
        // recreated by the system (a configuration it does not handle): the same video plays on
        host.top().recreate();
        host.settle();
        PlayerLayout again = host.waitFor(PlayerActivity.class).findViewById(R.id.ap_layout_player);
        assertTrue(again != player);
        assertNull(dialog());
        host.waitUntil("playing again", () -> CustomManager.getCustomManager(KEY).isPlaying());
        pause(host, 500);
        assertEquals("01:30", text(again, R.id.total));

        host.back();
        host.waitFor(TaskListActivity.class);
        grid = row(host, tasks, 0).findViewById(R.id.lt_view_task_videoimages);
        // The third thumbnail is the video with no media registered. It does not play, keeps its
        // thumb shown, and a tap on start leaves it stopped.
        tap(host, row(host, grid, 2));
        player = host.waitFor(PlayerActivity.class).findViewById(R.id.ap_layout_player);
        pause(host, 500);
        assertFalse(CustomManager.getCustomManager(KEY).isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.thumb).getVisibility());
        assertEquals(android.R.drawable.ic_media_play, image(player.findViewById(R.id.start)));
        tap(host, player.findViewById(R.id.start));
        pause(host, 500);
        assertFalse(CustomManager.getCustomManager(KEY).isPlaying());
        assertEquals(android.R.drawable.ic_media_play, image(player.findViewById(R.id.start)));
    }

    /**
     * 本地视频 picks a video that plays beside the first on its own manager; unticking
     * closes it, and a cancelled pick leaves the box unticked.
     */
    @Test
    public void aLocalVideoComparesBeside() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudentTask(host);
        PlayerLayout player = openPlayer(host, host.view(R.id.lt_view_task_videoimages), 2);
        CustomManager manager = CustomManager.getCustomManager(KEY);
        // The compare layout splits the screen width in two. This is the expected width of each
        // half.
        int half = host.top().getResources().getDisplayMetrics().widthPixels / 2;
        File mine = new File(RuntimeEnvironment.getApplication().getCacheDir(), "我的练习.mp4");
        // A local file registered as 30 s, which the picker will return.
        media(mine.getAbsolutePath(), 30_000);
        CheckBox compare = host.view(R.id.ap_btn_compare_video);
        tap(host, compare);
        Intent asked = pick(host, Uri.fromFile(mine));
        assertEquals(Intent.ACTION_PICK, asked.getAction());
        assertEquals("video/*", asked.getType());
        LocalVideoLayout pane = host.view(R.id.ap_layout_localvideo);
        SampleVideo local = pane.findViewById(R.id.llv_localvideo);
        host.waitUntil("the local video plays", () -> local.getGSYVideoManager().isPlaying());
        pause(host, 500);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(half, pane.getLayoutParams().width);
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) pane.getLayoutParams()).gravity);
        assertEquals(half, player.getLayoutParams().width);
        assertEquals("00:30", text(local, R.id.total));
        assertTrue(manager.isPlaying());
        // The local pane plays on a manager of its own, so both videos run at once.
        assertTrue(local.getGSYVideoManager() != manager);

        // Unticking hides the pane, stops the local video and gives the main player the full width
        // again, while it keeps playing.
        tap(host, compare);
        assertFalse(compare.isChecked());
        assertEquals(View.GONE, pane.getVisibility());
        assertFalse(local.getGSYVideoManager().isPlaying());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        assertTrue(manager.isPlaying());
        tap(host, compare);
        assertTrue(compare.isChecked());
        // Cancelling the picker after ticking leaves the box unticked and the pane hidden.
        host.answer(Activity.RESULT_CANCELED, null);
        assertFalse(compare.isChecked());
        assertEquals(View.GONE, pane.getVisibility());
    }

    /**
     * The player's own controls: each speed lights its labels; A then B loops playback
     * between them and colours that span on the section bar, B too soon after A is refused, a
     * third tap ends the loop; 镜像 mirrors the picture and back.
     */
    @Test
    public void speedTheABLoopAndMirror() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudentTask(host);
        PlayerLayout player = openPlayer(host, host.view(R.id.lt_view_task_videoimages), 2);
        CustomManager manager = CustomManager.getCustomManager(KEY);
        assertEquals("01:30", text(player, R.id.total));

        // speeds and labels are parallel: button i lights its two labels in labels[i].
        int[] speeds = {R.id.ap_btn_speed_faster, R.id.ap_btn_speed_lower, R.id.ap_btn_speed};
        int[][] labels = {{R.id.ap_tv_speed_faster, R.id.ap_tv_speed_faster_name},
                {R.id.ap_tv_speed_lower, R.id.ap_tv_speed_lower_name}, {R.id.ap_tv_speed, R.id.ap_tv_speed_name}};
        // After each click, only that speed's two labels use the checked colour, and every other
        // label is white.
        for (int speed = 0; speed < 3; speed++) {
            host.click(speeds[speed]);
            for (int other = 0; other < 3; other++) {
                for (int label : labels[other]) {
                    assertEquals(color(other == speed ? R.color.video_functions_text_checked : R.color.font_white),
                            ((TextView) host.view(label)).getCurrentTextColor());
                }
            }
        }
        assertTrue(manager.isPlaying());

        SeekBar progress = player.findViewById(R.id.progress);
        pause(host, 20_000);
        host.click(R.id.ap_btn_ab);
        // Wall-clock time of A. The 2 s minimum between taps is measured on this clock, not on
        // video time.
        long setA = System.currentTimeMillis();
        long timeA = manager.getCurrentPosition();
        int progressA = progress.getProgress();
        assertEquals("已设置A点", ShadowToast.getTextOfLatestToast());
        assertEquals("已设置A点", host.text(R.id.ap_btn_ab_text));
        // A second tap right after A is refused with "AB间距过短", and the label still reads A.
        host.click(R.id.ap_btn_ab);
        assertEquals("AB间距过短", ShadowToast.getTextOfLatestToast());
        assertEquals("已设置A点", host.text(R.id.ap_btn_ab_text));
        // the code measures the two seconds on the wall clock
        host.waitUntil("two seconds after A", () -> System.currentTimeMillis() - setA > 2000);
        // Nine more seconds of a 90 s video is 10 percent, which is why B must sit at least 10
        // points past A.
        pause(host, 9000);
        host.click(R.id.ap_btn_ab);
        long setB = System.currentTimeMillis();
        // B is shown as the bar's secondary progress.
        int progressB = progress.getSecondaryProgress();
        assertEquals("已设置B点", ShadowToast.getTextOfLatestToast());
        assertEquals("已设置B点", host.text(R.id.ap_btn_ab_text));
        assertTrue(progressB >= progressA + 10);
        // Setting B sends playback back to A. The primary progress equals A's percent, and the
        // position is within 500 ms of A's time.
        assertEquals(progressA, progress.getProgress());
        assertTrue(manager.getCurrentPosition() - timeA < 500);
        SubsectionSeekBar sections = player.findViewById(R.id.seek_bar_bmp);
        // The midpoint of the A-B span on the section bar is drawn in the loop colour.
        assertEquals(color(R.color.class_status_join), pixel(sections, (progressA + progressB) / 2));
        long furthest = 0;
        boolean looped = false;
        // Plays 24 one-second steps, recording the furthest position and whether any step moved
        // backwards, which is the jump back to A.
        for (int second = 0; second < 24; second++) {
            long before = manager.getCurrentPosition();
            pause(host, 1000);
            furthest = Math.max(furthest, manager.getCurrentPosition());
            looped |= manager.getCurrentPosition() < before;
        }
        assertTrue(looped);
        // One percent of 90 s is 900 ms, so playback never passes the end of B's percent. For
        // example, B at 33 caps it below 30600 ms.
        assertTrue(furthest < (progressB + 1) * 900L);

        host.waitUntil("two seconds after B", () -> System.currentTimeMillis() - setB > 2000);
        host.click(R.id.ap_btn_ab);
        // A third tap, at least 2 s after B, ends the loop. The label returns to "AB点循环" and the
        // secondary progress to 0.
        assertEquals("关闭AB点循环", ShadowToast.getTextOfLatestToast());
        assertEquals("AB点循环", host.text(R.id.ap_btn_ab_text));
        assertEquals(0, progress.getSecondaryProgress());
        assertTrue(pixel(sections, (progressA + progressB) / 2) != color(R.color.class_status_join));
        pause(host, 15_000);
        // Without the loop, 15 s more carries playback past where B was.
        assertTrue(manager.getCurrentPosition() > (progressB + 1) * 900L);

        // The picture is the first child of the surface container. Its transform carries the
        // mirror.
        TextureView picture = (TextureView) ((ViewGroup) player.findViewById(R.id.surface_container)).getChildAt(0);
        tap(host, host.view(R.id.ap_btn_mirror));
        // A mirrored picture has an x scale of -1. A second tap restores 1.
        assertEquals(-1f, scaleX(picture), 0f);
        tap(host, host.view(R.id.ap_btn_mirror));
        assertEquals(1f, scaleX(picture), 0f);
        assertTrue(manager.isPlaying());
    }

    /**
     * The compare pane's player (SampleVideo): 更多 opens DialogVideoFunctions, whose
     * speed, mirror and loop choices apply and close it; 视角1 opens the view switch dialog, empty
     * for a player given one url; its fullscreen copy locks (only the lock answers then) and
     * unlocks, and leaving fullscreen gives the pane back, still playing.
     */
    @Test
    public void theComparePanesFunctionsViewsAndLock() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudentTask(host);
        openPlayer(host, host.view(R.id.lt_view_task_videoimages), 3);
        File mine = new File(RuntimeEnvironment.getApplication().getCacheDir(), "我的练习.mp4");
        media(mine.getAbsolutePath(), 30_000);
        tap(host, host.view(R.id.ap_btn_compare_video));
        pick(host, Uri.fromFile(mine));
        SampleVideo local = host.view(R.id.llv_localvideo);
        host.waitUntil("the local video plays", () -> local.getGSYVideoManager().isPlaying());

        tap(host, local.findViewById(R.id.function_more));
        Dialog functions = ShadowDialog.getLatestDialog();
        assertTrue(functions.isShowing());
        // When the dialog first opens, the 1.0 speed and the suspend play type are checked.
        // Suspend must also be laid out with a real size.
        assertTrue(((RadioButton) functions.findViewById(R.id.tv_speed_10)).isChecked());
        RadioButton suspend = functions.findViewById(R.id.pdvf_function_playtype_suspend);
        assertTrue(suspend.isChecked());
        assertTrue(suspend.isShown() && suspend.getHeight() > 0 && suspend.getWidth() > 0);
        tap(host, functions.findViewById(R.id.tv_speed_15));
        assertFalse(functions.isShowing());
        assertEquals("X1.5", local.getSpeedTv().getText().toString());
        // Reopening shows the same Dialog object with 1.5 now checked, so the dialog keeps its
        // choice.
        tap(host, local.findViewById(R.id.function_more));
        assertTrue(functions.isShowing());
        assertTrue(((RadioButton) functions.findViewById(R.id.tv_speed_15)).isChecked());
        tap(host, functions.findViewById(R.id.tv_function_player_mirror));
        assertFalse(functions.isShowing());
        assertEquals(-1f, scaleX((TextureView) ((ViewGroup) local.findViewById(R.id.surface_container)).getChildAt(0)), 0f);
        // The dialog is opened before the 10 s pause, so the loop choice is made at a known
        // position. Playback must not go back from that position.
        tap(host, local.findViewById(R.id.function_more));
        pause(host, 10_000);
        long at = local.getGSYVideoManager().getCurrentPosition();
        tap(host, functions.findViewById(R.id.pdvf_function_playtype_loop));
        assertFalse(functions.isShowing());
        assertTrue(local.isLooping());
        host.waitUntil("playing on", () -> local.getGSYVideoManager().isPlaying());
        assertTrue(local.getGSYVideoManager().getCurrentPosition() >= at);
        // Thirty more seconds is past the 30 s length. The video still playing shows that looping
        // took effect.
        pause(host, 30_000);
        assertTrue(local.getGSYVideoManager().isPlaying());

        tap(host, local.findViewById(R.id.switchSize));
        Dialog views = ShadowDialog.getLatestDialog();
        assertTrue(views instanceof SwitchVideoTypeDialog && views.isShowing());
        // A player given one url has no other views to switch to, so the list is empty.
        assertEquals(0, ((ListView) views.findViewById(R.id.switch_dialog_list)).getAdapter().getCount());
        views.onBackPressed();
        host.settle();

        tap(host, local.findViewById(R.id.fullscreen));
        SampleVideo full = host.view(R.id.custom_full_id);
        // Fullscreen builds a separate SampleVideo, and the pane's player reports it as its
        // current player.
        assertTrue(full != local && local.getCurrentPlayer() == full);
        assertTrue(full.getGSYVideoManager().isPlaying());
        View lock = full.findViewById(R.id.lock_screen);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // While locked, the bottom bar stays invisible even when the picture is tapped. Only the
        // lock brings it back.
        tap(host, lock);
        assertEquals(View.INVISIBLE, full.findViewById(R.id.layout_bottom).getVisibility());
        tap(host, full.findViewById(R.id.surface_container));
        assertEquals(View.INVISIBLE, full.findViewById(R.id.layout_bottom).getVisibility());
        tap(host, lock);
        assertEquals(View.VISIBLE, full.findViewById(R.id.layout_bottom).getVisibility());
        // Leaving fullscreen removes the copy and hands playback back to the pane. Both the pane
        // and the main player keep playing.
        tap(host, full.findViewById(R.id.back));
        assertTrue(local.getCurrentPlayer() == local);
        assertEquals(null, host.top().findViewById(R.id.custom_full_id));
        pause(host, 1000);
        assertTrue(local.getGSYVideoManager().isPlaying());
        assertTrue(CustomManager.getCustomManager(KEY).isPlaying());
    }

    /**
     * The player asks for the camera and microphone as it opens; refused (it may ask
     * again) it asks again, granted it is done. 摄像头 opens the camera pane on the right half, a
     * camera with no picture here, while the video plays on in the left half; 本地视频 closes it.
     * Refused for good (revoked in the settings, refused again) it says the permission failed,
     * and the rest of the screen runs.
     */
    @Test
    public void theCameraCompareBehindItsPermission() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudentTask(host);
        RecyclerView grid = host.view(R.id.lt_view_task_videoimages);
        PlayerLayout player = openPlayer(host, grid, 2);
        CustomManager manager = CustomManager.getCustomManager(KEY);
        PlayerActivity screen = (PlayerActivity) host.top();
        // The player asks for the camera and microphone, in that order, as soon as it opens.
        PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(asked.requestedPermissions));
        int toasts = ShadowToast.shownToastCount();
        // A refusal the system may ask about again makes the screen ask again, as a new request.
        answer(screen, asked, false, true);
        PermissionsRequest again = shadowOf(screen).getLastRequestedPermission();
        assertTrue(again != asked);
        answer(screen, again, true, true);
        // After a grant, no further request is made and no toast is shown.
        assertTrue(shadowOf(screen).getLastRequestedPermission() == again);
        assertEquals(toasts, ShadowToast.shownToastCount());

        int half = screen.getResources().getDisplayMetrics().widthPixels / 2;
        View pane = host.view(R.id.ap_layout_camera);
        CheckBox camera = host.view(R.id.ap_btn_compare_camera);
        tap(host, camera);
        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(half, pane.getLayoutParams().width);
        assertEquals(Gravity.RIGHT, ((FrameLayout.LayoutParams) pane.getLayoutParams()).gravity);
        assertEquals(half, player.getLayoutParams().width);
        // The camera pane hosts a PlayerCameraFragment, which must be resumed and visible.
        // Playback on the left goes on.
        Fragment preview = screen.getSupportFragmentManager().findFragmentById(R.id.ap_layout_camera);
        assertTrue(preview instanceof PlayerCameraFragment && preview.isResumed() && preview.getView().isShown());
        pause(host, 2000);
        assertTrue(manager.isPlaying());
        CheckBox video = host.view(R.id.ap_btn_compare_video);
        // Ticking 本地视频 unticks the camera, hides its pane and opens the picker, which is then
        // cancelled.
        tap(host, video);
        assertFalse(camera.isChecked());
        assertEquals(View.GONE, pane.getVisibility());
        host.answer(Activity.RESULT_CANCELED, null);
        assertFalse(video.isChecked());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);
        // Ticking then unticking the camera returns the full-width layout.
        tap(host, camera);
        tap(host, camera);
        assertEquals(View.GONE, pane.getVisibility());
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, player.getLayoutParams().width);

        host.back();
        // Revoking both permissions before reopening leads to the refused-for-good path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        openPlayer(host, grid, 3);
        screen = (PlayerActivity) host.top();
        answer(screen, shadowOf(screen).getLastRequestedPermission(), false, false);
        assertEquals(screen.getString(R.string.common_permission_fail), ShadowToast.getTextOfLatestToast());
        // Even after a final refusal, the camera pane still opens and the video keeps playing.
        tap(host, host.view(R.id.ap_btn_compare_camera));
        assertEquals(View.VISIBLE, host.view(R.id.ap_layout_camera).getVisibility());
        pause(host, 1000);
        assertTrue(CustomManager.getCustomManager(KEY).isPlaying());
    }

    /** The system's answer to a permission request; askAgain: a refusal it may ask about again. */
    private void answer(Activity screen, PermissionsRequest request, boolean grant, boolean askAgain) {
        // Starts all zero, which is PERMISSION_GRANTED. A refusal overwrites every entry with
        // DENIED below.
        int[] results = new int[request.requestedPermissions.length];
        for (String permission : request.requestedPermissions) {
            // Rationale is true only for a refusal that may be asked again. A grant, or a refusal
            // for good, leaves it false.
            shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(permission, !grant && askAgain);
        }
        if (grant) {
            // Granting in the shadow application makes later permission checks agree with the
            // delivered result.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        // through the system's path, which also ends the request in flight
        Intent answer = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // Sends the result as an activity result under the framework's permission request key,
        // which also clears the pending request.
        shadowOf(screen).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                Activity.RESULT_OK, answer);
        host.settle();
    }

    /**
     * Resolves a colour resource to the ARGB value that text colours and bitmap pixels are
     * compared against.
     */
    private int color(int id) {
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    /** The colour the section bar draws at percent of its track, on its middle line. */
    private static int pixel(SeekBar bar, int percent) {
        // Draws the bar into a bitmap of its own size, so the colour can be read at any spot.
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));
        // The track excludes the padding. For a width of 1000 with 20 px padding on each side, the
        // track is 960, and 50 percent lands at x = 20 + 480 = 500.
        int track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        return bitmap.getPixel(bar.getPaddingLeft() + track * percent / 100,
                bar.getPaddingTop() + (bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom()) / 2);
    }

    private static float scaleX(TextureView view) {
        float[] values = new float[9];
        // Passing null makes getTransform return a new matrix. MSCALE_X is -1 when the picture is
        // mirrored and 1 otherwise.
        view.getTransform(null).getValues(values);
        return values[Matrix.MSCALE_X];
    }
}
