package cz.briterex.teacher;

import static cz.briterex.cefa.OnScreen.byId;
import static cz.briterex.cefa.OnScreen.column;
import static cz.briterex.cefa.OnScreen.fetch;
import static cz.briterex.cefa.OnScreen.has;
import static cz.briterex.cefa.OnScreen.rows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.teacher.TeacherScreens.expectToast;
import static cz.briterex.teacher.TeacherScreens.rowWith;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.RecordingMic;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.media.PhotoActivity;
import cz.briterex.cefa.media.VideoActivity;
import cz.briterex.playergsy1.PlayerScreens;

/**
 * A lesson's tasks (TaskListActivity), publishing one, the students' submissions
 * (TaskDetailActivity) with the red flower, and marking one (TaskMarkActivity) with a written and
 * a recorded comment uploaded through OSS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RecordingMic.class)
public class TaskJobsTest {

    /**
     * Set by each test once it launches; it stays null if a test fails before that, which is why
     * stop checks it.
     */
    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** 芭蕾启蒙一班 → its first lesson's 查看作业 → the task list. */
    private RecyclerView openTasks() {
        // The class row is found by its name, not by its position, so the order the classes arrive
        // in does not matter.
        RecyclerView classes = TeacherScreens.openClasses(host, 2);
        tap(host, rowWith(host, classes, R.id.lci_view_name, "芭蕾启蒙一班").findViewById(R.id.acli_btn_gotoclass));
        host.waitFor(ClassDetailActivity.class);
        RecyclerView lessons = host.view(R.id.fci_recyclerview);
        // The class has exactly two lessons; the first one, row 0, holds the task under test.
        host.waitUntil("the lessons", () -> lessons.getAdapter().getItemCount() == 2);
        tap(host, OnScreen.row(host, lessons, 0).findViewById(R.id.fcii_view_task));
        host.waitFor(TaskListActivity.class);
        RecyclerView tasks = host.view(R.id.eahl_recyclerview);
        // Returns as soon as at least one task is bound, so callers can tap rows right away.
        host.waitUntil("the tasks", () -> tasks.getAdapter().getItemCount() > 0);
        return tasks;
    }

    /** The task's submissions, then 点评 on 黄嘉欣's (submitted, not marked yet). */
    private RecyclerView openSubmissions(RecyclerView tasks, int task) {
        // task is an adapter position. After a publish the new task sits at 0, so the seeded task
        // moves to 1. The wait for exactly three rows matches the three seeded students.
        OnScreen.tap(host, tasks, task);
        host.waitFor(TaskDetailActivity.class);
        RecyclerView submissions = host.view(R.id.atd_recyclerview);
        host.waitUntil("the submissions", () -> submissions.getAdapter().getItemCount() == 3);
        return submissions;
    }

    /**
     * Finds 黄嘉欣 by the name on the row, so the order of the submissions does not matter; ends on
     * TaskMarkActivity.
     */
    private void markHuang(RecyclerView submissions) {
        tap(host, rowWith(host, submissions, R.id.atdi_view_username, "黄嘉欣").findViewById(R.id.atdi_btn_dianping));
        host.waitFor(TaskMarkActivity.class);
    }

    /**
     * Builds a single-pointer event at x 20 and the given y and sends it straight to the
     * microphone view. The event is recycled after use. settle lets whatever the touch posts run
     * before the next step.
     */
    private void touchMic(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 20, y, 0);
        host.view(R.id.eahm_iv_audio_add).dispatchTouchEvent(event);
        event.recycle();
        host.settle();
    }

    /** Holds the microphone button for a while (on the device's clock) and lets go. */
    private void record(Duration hold, float releaseY) {
        // The press always starts at y 20. A different releaseY first sends a MOVE so the view
        // sees the finger slide, for example -60, above the button, which cancels. Only then comes
        // the UP.
        touchMic(MotionEvent.ACTION_DOWN, 20);
        OnScreen.pause(host, hold.toMillis());
        if (releaseY != 20) {
            touchMic(MotionEvent.ACTION_MOVE, releaseY);
        }
        touchMic(MotionEvent.ACTION_UP, releaseY);
    }

    /** Publish a task, give a flower, mark a submission with text and a recording. */
    @Test
    public void publishATaskAndMarkASubmission() throws IOException {
        host = TeacherScreens.launch();
        RecyclerView tasks = openTasks();
        // Before publishing, the list holds only the seeded task, with two submissions.
        assertEquals(Arrays.asList("已提交2人"), column(host, tasks, R.id.eihwl_tv_count));

        tapTitleRight(host);
        host.waitFor(TaskPublishSubmitActivity.class);
        // Cleared so that toast() returns the empty-title complaint from the next tap and not an
        // older toast.
        ShadowToast.reset();
        tapTitleRight(host);
        assertEquals("请输入作业名称", toast());
        host.type(R.id.atps_et_title, "一位手巩固");
        host.type(R.id.atps_et_content, "对镜练习一位手，拍照上传。");
        tapTitleRight(host);
        host.waitFor(TaskListActivity.class);
        assertEquals("作业已发布", toast());
        // The new task is listed first, which is why its "已提交0人" precedes the seeded task's count.
        host.waitUntil("2 tasks", () -> tasks.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("已提交0人", "已提交2人"), column(host, tasks, R.id.eihwl_tv_count));
        // The stored row confirms the task was saved under summary 5001 with the typed
        // introduction.
        JsonObject task = rows(host, "tasks", has("name", "一位手巩固")).get(0);
        assertEquals("5001", task.get("summary_id").getAsString());
        assertEquals("对镜练习一位手，拍照上传。", task.get("introduction").getAsString());

        RecyclerView submissions = openSubmissions(tasks, 1);
        assertEquals(Arrays.asList("黄嘉欣", "李小萌", "王小雨"), column(host, submissions, R.id.atdi_view_username));
        assertEquals(Arrays.asList("点评", "修改点评", "未提交"), column(host, submissions, R.id.atdi_btn_dianping));
        // Row 0 is 黄嘉欣, as the name column above shows.
        View huang = OnScreen.row(host, submissions, 0);
        assertEquals(View.GONE, huang.findViewById(R.id.atdi_view_flower).getVisibility());
        tap(host, huang.findViewById(R.id.atdi_btn_flower));
        // The row is looked up again after the tap instead of reusing huang, so the check reads
        // the view bound after the change.
        assertEquals(View.VISIBLE, OnScreen.row(host, submissions, 0).findViewById(R.id.atdi_view_flower).getVisibility());
        // task_results 8002 is 黄嘉欣's result in every test here; flower becomes 1 after the tap.
        assertEquals(1, byId(host, "task_results", "8002").get("flower").getAsInt());

        markHuang(submissions);
        // Submitting with neither text nor a recording is refused with a toast.
        expectToast(host, R.id.eahm_btn_submit, "请输入点评内容或音频");
        host.type(R.id.eahm_et_content, "动作完成得很好，注意手肘不要塌。");
        // A 3-second hold shows as "3'" and is stored as eva_time "3".
        record(Duration.ofSeconds(3), 20);
        host.waitUntil("the recording uploaded", () -> "上传成功".equals(toast()));
        assertEquals("3'", host.text(R.id.eahm_tv_audio_duration));
        assertEquals(View.VISIBLE, host.view(R.id.eahm_layout_audio).getVisibility());
        host.click(R.id.eahm_btn_submit);
        host.waitFor(TaskDetailActivity.class);
        assertEquals("作业已点评", toast());

        host.waitUntil("marked", () -> "修改点评".equals(OnScreen.text(host, submissions, 0, R.id.atdi_btn_dianping)));
        View marked = OnScreen.row(host, submissions, 0);
        assertEquals(View.VISIBLE, marked.findViewById(R.id.atdi_layout_teachermark).getVisibility());
        assertEquals("动作完成得很好，注意手肘不要塌。", text(marked, R.id.ltm_view_mark_content));
        JsonObject huangResult = byId(host, "task_results", "8002");
        assertEquals(2, huangResult.get("status").getAsInt());
        assertEquals("3", huangResult.get("eva_time").getAsString());
        String voice = huangResult.get("eva_voice").getAsString();
        assertTrue(voice, voice.endsWith(".m4a"));
        // The stored voice file is fetched and compared with RecordingMic.SOUND, proving the
        // recorded bytes themselves were uploaded.
        assertArrayEquals(RecordingMic.SOUND, fetch(voice));
    }

    /** A photo or a video that the storage refuses is taken off the task again, with a word, and not published. */
    @Test
    public void aPhotoOrVideoThatFailsToUploadIsNotPublished() throws IOException {
        OnScreen.allowMedia();
        host = TeacherScreens.launch();
        openTasks();
        tapTitleRight(host);
        host.waitFor(TaskPublishSubmitActivity.class);
        // The shared backend state object is locked while it is changed, so the upload that
        // follows meets the changed access id.
        synchronized (host.backend.state()) { // the storage no longer takes the key the app was given
            host.backend.state().getAsJsonObject("config").getAsJsonObject("oss").addProperty("accessid", "rotated");
        }
        host.click(R.id.atps_iv_imageselect);
        host.waitFor(PhotoActivity.class);
        OnScreen.pick(host, OnScreen.picture("barre.png", 400, 300, 0xff3366cc));
        host.waitFor(TaskPublishSubmitActivity.class);
        host.waitUntil("the upload refused", () -> "上传失败".equals(toast()));
        // The refused picture is taken off the list again, leaving it empty.
        assertEquals(0, ((RecyclerView) host.view(R.id.atps_iv_list_images)).getAdapter().getItemCount());
        // Cleared so that the video's "上传失败" toast is not mistaken for the photo's.
        ShadowToast.reset();
        host.click(R.id.atps_iv_videoselect);
        PlayerScreens.tapText(host, ShadowDialog.getLatestDialog().getWindow().getDecorView(), "选择本地视频");
        host.waitFor(VideoActivity.class);
        // A small text file stands as the picked clip; only its upload is exercised, not its
        // playback.
        File clip = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "barre.mp4");
        Files.write(clip.toPath(), "a short dance video".getBytes(StandardCharsets.UTF_8));
        OnScreen.pick(host, Uri.fromFile(clip));
        host.waitFor(TaskPublishSubmitActivity.class);
        host.waitUntil("the video refused", () -> "上传失败".equals(toast()));
        // settle lets the removal after the failure toast finish before the list is counted.
        host.settle();
        assertEquals(0, ((RecyclerView) host.view(R.id.atps_iv_list_videos)).getAdapter().getItemCount());
        host.type(R.id.atps_et_title, "把杆照片");
        tapTitleRight(host);
        host.waitFor(TaskListActivity.class);
        JsonObject task = rows(host, "tasks", has("name", "把杆照片")).get(0);
        // Empty showimages and video fields show that nothing the storage refused reached the
        // published task.
        assertEquals("", task.get("showimages").getAsString());
        assertEquals("", task.get("video").getAsString());
    }

    /** A login run out when the mark screen asks for its OSS token (none kept; 115) opens the login page. */
    @Test
    public void expiredLoginOnTheMarkScreenOpensLoginPage() {
        host = TeacherScreens.launch();
        RecyclerView submissions = openSubmissions(openTasks(), 0);
        // With no kept token, opening the mark screen must request a new one, and that request
        // goes out with the expired user token.
        SharedPreferencesHelper.removeValuesForKey(RuntimeEnvironment.getApplication(), "osstokenbean");
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired-token");
        tap(host, rowWith(host, submissions, R.id.atdi_view_username, "黄嘉欣").findViewById(R.id.atdi_btn_dianping));
        host.waitFor(LoginActivity.class);
    }

    /** A recording of a minute or more is kept and sent, as is one the three-minute limit ends. */
    @Test
    public void longRecordingsAreSent() {
        host = TeacherScreens.launch();
        markHuang(openSubmissions(openTasks(), 0));

        // A 70 s hold reads "60'", and below a 185 s hold, past the three-minute limit, reads
        // "180'". Both were traced from what this test asserts.
        record(Duration.ofSeconds(70), 20);
        host.waitUntil("the recording uploaded", () -> "上传成功".equals(toast()));
        assertEquals("60'", host.text(R.id.eahm_tv_audio_duration));
        // The first recording is closed so the second can take its place. The toasts are reset so
        // the next wait sees only the second upload's "上传成功".
        host.click(R.id.eahm_iv_audio_close);
        ShadowToast.reset();
        record(Duration.ofSeconds(185), 20);
        host.waitUntil("the recording uploaded", () -> "上传成功".equals(toast()));
        assertEquals("180'", host.text(R.id.eahm_tv_audio_duration));
        host.click(R.id.eahm_btn_submit);
        host.waitFor(TaskDetailActivity.class);
        assertEquals("180", byId(host, "task_results", "8002").get("eva_time").getAsString());
    }

    /** With no OSS token to be had (no server), a recording is refused with a message. */
    @Test
    public void aRecordingWithNoUploadTokenIsRefused() {
        host = TeacherScreens.launch();
        RecyclerView submissions = openSubmissions(openTasks(), 0);
        SharedPreferencesHelper.removeValuesForKey(RuntimeEnvironment.getApplication(), "osstokenbean");
        // The backend is stopped after the submissions have loaded, so only the token request from
        // the mark screen fails.
        host.backend.stop();
        markHuang(submissions);
        record(Duration.ofSeconds(2), 20);
        assertEquals("无法上传音频。", toast());
        // The failure leaves the teacher on the mark screen rather than moving elsewhere.
        assertTrue(host.top() instanceof TaskMarkActivity);
    }

    /**
     * The microphone's rules: a press under a second is thrown away, sliding up cancels, a kept
     * recording can be removed again (then only the text is sent).
     */
    @Test
    public void recordingsTooShortCancelledOrRemovedAreNotSent() {
        host = TeacherScreens.launch();
        markHuang(openSubmissions(openTasks(), 0));

        // 400 ms is under the one-second minimum.
        record(Duration.ofMillis(400), 20);
        assertEquals("时间太短", toast());
        // Releasing at -60 slides off upward and cancels, so no audio layout appears.
        record(Duration.ofSeconds(2), -60);
        assertEquals("取消保存", toast());
        assertEquals(View.GONE, host.view(R.id.eahm_layout_audio).getVisibility());
        record(Duration.ofSeconds(2), 20);
        host.waitUntil("the recording uploaded", () -> "上传成功".equals(toast()));
        // After the kept recording is removed, only the text is submitted, so eva_voice and
        // eva_time are stored empty.
        host.click(R.id.eahm_iv_audio_close);
        assertEquals(View.GONE, host.view(R.id.eahm_layout_audio).getVisibility());
        assertEquals(View.VISIBLE, host.view(R.id.eahm_iv_audio_add).getVisibility());
        host.type(R.id.eahm_et_content, "很好");
        host.click(R.id.eahm_btn_submit);
        host.waitFor(TaskDetailActivity.class);
        JsonObject huang = byId(host, "task_results", "8002");
        assertEquals("很好", huang.get("eva_text").getAsString());
        assertEquals("", huang.get("eva_voice").getAsString());
        assertEquals("", huang.get("eva_time").getAsString());
    }
}
