/*
 * Works a student's study tab against seeded backend data. It covers the tab lists, class detail
 * with lessons and tasks, and courseware download and reopening. It also covers session expiry,
 * the class-create entry for students, teachers and examiners, joining a class by scanned code,
 * and submitting a task. Tests that need particular class content first adjust backend rows
 * through OnScreen helpers such as authoriseMembers, change and grantCourse. They then drive the
 * screens and check both what is shown and what is stored.
 */
package cz.briterex.cefa.study;

import static cz.briterex.cefa.OnScreen.allowMedia;
import static cz.briterex.cefa.OnScreen.change;
import static cz.briterex.cefa.OnScreen.fetch;
import static cz.briterex.cefa.OnScreen.firstRow;
import static cz.briterex.cefa.OnScreen.has;
import static cz.briterex.cefa.OnScreen.pick;
import static cz.briterex.cefa.OnScreen.picture;
import static cz.briterex.cefa.OnScreen.scan;
import static cz.briterex.cefa.OnScreen.tabTitles;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.cefa.OnScreen.waitToast;
import static cz.briterex.cefa.study.StudyTabs.empty;
import static cz.briterex.cefa.study.StudyTabs.openStudyTab;
import static cz.briterex.cefa.study.StudyTabs.rows;
import static cz.briterex.cefa.study.StudyTabs.texts;
import static cz.briterex.cefa.study.StudyTabs.video;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.TaskPublishSubmitActivity;
import cz.briterex.cefa.courseware.CourseDetailActivity;
import cz.briterex.cefa.courseware.CourseShowActivity;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.examiner.ExaminerMainActivity;
import cz.briterex.examiner.ExaminerTeacherActivity;

/**
 * A student's study tab: its five tabs, the classes with their lessons and tasks, joining a class
 * from a scanned class code, and submitting a task.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StudentClassJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        // Each test sets host when it launches; one that fails before that leaves it null.
        if (host != null) {
            host.stop();
        }
    }

    /** The study tab's five tabs, each with its list for the student. */
    @Test
    public void studyTabShowsItsFiveTabs() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudyTab(host, 0);
        // The tab titles in this order give index 0 to classes, 2 to grading, 3 to combines and 4
        // to performances. These are the indices the tests pass to openStudyTab.
        assertEquals(Arrays.asList("学生培训", "师资培训", "考级报名", "教演结合", "展演报名"), tabTitles(host, R.id.fs_tablayout));

        RecyclerView classes = rows(host, R.id.fscl_recyclerview);
        // Account 13000000000 is listed in two classes.
        assertEquals(2, classes.getAdapter().getItemCount());
        assertTrue(texts(classes), texts(classes).contains("芭蕾启蒙一班") && texts(classes).contains("中国舞提高班"));

        openStudyTab(host, 1);
        // The teacher-training tab is empty for this student, and its empty page offers joining as
        // a teacher.
        assertTrue(texts(empty(host, R.id.att_layoutnull)).contains("普通教师加入班级"));

        openStudyTab(host, 2);
        String gradings = texts(rows(host, R.id.fgt_recyclerview));
        // Each listed row reads name|status, so one contains check covers both the name and the
        // status.
        assertTrue(gradings, gradings.contains("2024年春季少儿舞蹈考级（北京考点）|报名中")
                && gradings.contains("2023年冬季少儿舞蹈考级（广州考点）|已结束"));

        openStudyTab(host, 3);
        String combines = texts(rows(host, R.id.fcl_recyclerview));
        assertTrue(combines, combines.contains("教演结合·少儿芭蕾展示课|已报名")
                && combines.contains("教演结合·中国舞汇报演出|已结束"));

        openStudyTab(host, 4);
        String performances = texts(rows(host, R.id.fp_recyclerview));
        assertTrue(performances, performances.contains("节目名称：《小天鹅》·8人")
                && performances.contains("节目名称：《雪花》·1人"));
    }

    /**
     * My classes → a class's lessons (getSummaryList) → its tasks once the teacher has paid
     * for the student; a class whose authorisation has passed refuses courseware and tasks.
     */
    @Test
    public void myClassesLeadToLessonsAndTasks() {
        host = AppHost.launchAs("13000000000", "000000");
        // Memberships 3001 and 3004 are authorised, then 3004 is set to expire yesterday. The
        // second half expects the second listed class to refuse, so 3004 is taken to be that
        // class's membership.
        OnScreen.authoriseMembers(host, "3001", "3004");
        change(host, "class_users", has("id", "3004"),
                m -> m.addProperty("expire_date", LocalDate.now().minusDays(1).toString()));
        openStudyTab(host, 0);
        rows(host, R.id.fscl_recyclerview).getChildAt(0).performClick();
        host.waitFor(StudentClassDetailActivity.class);
        String header = texts(host.view(R.id.ascd_layout_classinfo));
        assertTrue(header, header.contains("芭蕾启蒙一班") && header.contains("授课老师：张雅琴")
                && header.contains("学员人数：3"));
        RecyclerView lessons = rows(host, R.id.ascd_recyclerview);
        assertEquals(2, lessons.getAdapter().getItemCount());
        assertTrue(texts(lessons), texts(lessons).contains("芭蕾基础训练（一级）第1课 站姿与一位手|上课时间：2024-03-09 10:00"));

        // The first lesson's task button leads to its task list, where the existing result reads
        // as commented.
        lessons.getChildAt(0).findViewById(R.id.icd_btn_showtask).performClick();
        host.waitFor(StudentTaskListActivity.class);
        assertTrue(texts(rows(host, R.id.astl_recyclerview)).contains("练习一位手|已点评"));
        // Two backs close the task list and then the class detail.
        host.back();
        host.back();

        host.waitFor(MainActivity.class);
        rows(host, R.id.fscl_recyclerview).getChildAt(1).performClick();
        host.waitFor(StudentClassDetailActivity.class);
        View lesson = rows(host, R.id.ascd_recyclerview).getChildAt(0);
        lesson.findViewById(R.id.icd_btnshowcourse).performClick();
        // settle lets the click run before the toast is read. No screen is awaited, and the check
        // below expects none to open.
        host.settle();
        assertEquals("请联系教师开通课件", toast());
        lesson.findViewById(R.id.icd_btn_showtask).performClick();
        host.settle();
        // The task button of the expired class opens nothing, so the class detail stays on top.
        assertTrue(host.top() instanceof StudentClassDetailActivity);
    }

    /**
     * A lesson's courseware: before its course is downloaded it leads to the course
     * (CourseDetailActivity, where it is downloaded and the lesson opened once); afterwards the
     * lesson opens the courseware show with its unpacked page.
     */
    @Test
    public void lessonOpensItsCoursewareOnceDownloaded() {
        host = AppHost.launchAs("13000000000", "000000");
        OnScreen.authoriseMembers(host, "3001");
        OnScreen.grantCourse(host, "1", "11");
        // Registers the root path with 1 << 20 = 1,048,576 blocks, of which 1 << 19 = 524,288 are
        // free and available. StatFs queries on it report that space during the course download
        // that follows.
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        // Network and storage permissions are granted on the shadowed application before the
        // download starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openStudyTab(host, 0);
        rows(host, R.id.fscl_recyclerview).getChildAt(0).performClick();
        host.waitFor(StudentClassDetailActivity.class);
        rows(host, R.id.ascd_recyclerview).getChildAt(0).findViewById(R.id.icd_btnshowcourse).performClick();
        // This first courseware tap leads to the course screen, where downloadCourse completes the
        // download. The course's lesson list then opens the show once.
        OnScreen.downloadCourse(host);
        rows(host, R.id.acd_rv_lesson).getChildAt(0).performClick();
        host.waitFor(CourseShowActivity.class);
        // Two backs leave the show and the course screen and return to the class detail.
        host.back();
        host.back();

        host.waitFor(StudentClassDetailActivity.class);
        rows(host, R.id.ascd_recyclerview).getChildAt(0).findViewById(R.id.icd_btnshowcourse).performClick();
        CourseShowActivity show = host.waitFor(CourseShowActivity.class);
        // htmlUrl holds a local path, not a web address; isFile below proves the course was
        // unpacked to that path on disk.
        String page = show.getIntent().getStringExtra("htmlUrl");
        assertTrue(page, page.endsWith("/course/6f1c2a10-ballet-0001/table/1/index.html"));
        assertTrue(new File(page).isFile());
        assertTrue(show.getIntent().getStringExtra("currentLesson").contains("第1课 站姿与一位手"));
    }

    /** Refreshing my classes with a session the server no longer knows (115) goes to login. */
    @Test
    public void anExpiredSessionOnMyClassesGoesToLogin() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudyTab(host, 0);
        // The list loads once with the valid token before the token is swapped.
        rows(host, R.id.fscl_recyclerview);
        // The stored token under "usertoken" is replaced, so the refresh sends a session the
        // server does not know.
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired");
        ((SmartRefreshLayout) host.view(R.id.fscl_refreshLayout)).autoRefresh(); // pulled down
        host.waitFor(LoginActivity.class);
        // After the redirect the app holds no token at all, not the stale one.
        assertTrue(AppConfig.getToken().isEmpty());
    }

    /** With no class, a student may not create one; both doc buttons open the manual. */
    @Test
    public void studentWithoutClassesMayNotCreateOne() {
        host = AppHost.launchAs("13000000001", "123456");
        host.click(R.id.duiu_iv_close); // the "complete your profile" prompt (code 123)
        openStudyTab(host, 0);
        View empty = empty(host, R.id.fscl_layoutnull);
        // The empty page offers both joining and creating a class.
        assertTrue(texts(empty).contains("学生(家长)加入班级|创建班级"));

        empty.findViewById(R.id.lcn_view_class_create).performClick();
        host.settle();
        // The student is refused with a toast and stays on MainActivity.
        assertEquals("没有教师权限，无法创建班级", toast());
        assertTrue(host.top() instanceof MainActivity);

        empty.findViewById(R.id.lcn_view_doc).performClick();
        host.waitFor(DocStudentTrainActivity.class);
        // After going back, the list page's own doc button opens the same manual.
        host.back();
        host.click(R.id.fscl_btn_doc);
        host.waitFor(DocStudentTrainActivity.class);
    }

    /** "create class" takes a teacher (role 1) to ExaminerTeacherActivity. */
    @Test
    public void createClassOpensTheTeacherScreenForATeacher() {
        // This account is the teacher of the method's doc comment.
        host = AppHost.launchAs("13100000001", "123456");
        openStudyTab(host, 0);
        empty(host, R.id.fscl_layoutnull).findViewById(R.id.lcn_view_class_create).performClick();
        host.waitFor(ExaminerTeacherActivity.class);
    }

    /** "create class" takes an examiner (role 2) to ExaminerMainActivity. */
    @Test
    public void createClassOpensTheExaminerScreenForAnExaminer() {
        host = AppHost.launchAs("13200000000", "123456");
        openStudyTab(host, 0);
        empty(host, R.id.fscl_layoutnull).findViewById(R.id.lcn_view_class_create).performClick();
        host.waitFor(ExaminerMainActivity.class);
    }

    /**
     * A scanned class code opens the class's sign-up; the photo is picked, cropped to
     * 389:466 and uploaded to the stand-in's OSS; signUp records it and my classes list it.
     */
    @Test
    public void joinClassFromAScannedCodeWithACroppedPhoto() throws Exception {
        allowMedia();
        host = AppHost.launchAs("13000000002", "123456");
        // The stored avatar is blanked so the avatar checked below is the one picked here.
        OnScreen.change(host, "users", has("phone", "13000000002"), user -> user.addProperty("avater", ""));
        host.click(R.id.fh_btn_scan);
        host.waitFor(CaptureActivity.class);
        scan(host, "https://cefa.example/join?class_id=102&role_type=0");
        host.waitFor(ClassJoinActivity.class);
        host.waitUntil("the class", () -> "中国舞提高班".equals(host.text(R.id.asi_tv_classname)));
        assertEquals("授课老师：张雅琴", host.text(R.id.asi_tv_classtime));
        assertEquals("中国舞 2级", host.text(R.id.asi_tv_studentcount));

        // The name is cleared so its check fires first.
        host.type(R.id.asi_et_name, "");
        host.click(R.id.asi_btn_save);
        assertEquals("请填写考生姓名", toast());
        host.type(R.id.asi_et_name, "王小雨");

        host.click(R.id.asi_iv_logo);
        Intent request = pick(host, picture("me.png", 400, 300, 0xff3366cc));
        assertEquals(Intent.ACTION_CHOOSER, request.getAction());
        assertEquals("image/*", ((Intent) request.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        OnScreen.waitPhotoUploaded(host, R.id.asi_iv_logo);
        host.click(R.id.asi_btn_save);
        host.waitFor(MainActivity.class);
        assertEquals("报名成功", toast());

        // The new membership row for class 102 and user 7 carries the uploaded avatar.
        JsonObject joined = firstRow(host, "class_users", has("class_id", "102").and(has("user_id", "7")));
        String avatar = joined.get("avater").getAsString();
        assertTrue(avatar, avatar.startsWith(host.backend.url() + "cefa-media/cefa/upload/") && avatar.endsWith(".jpg"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(fetch(avatar), 0, fetch(avatar).length);
        // Here 116700 / 466 = 250.4, so the width is 250 whether it is rounded or truncated.
        assertEquals(250, uploaded.getWidth()); // 300 * 389 / 466
        assertEquals(300, uploaded.getHeight());

        openStudyTab(host, 0);
        RecyclerView classes = rows(host, R.id.fscl_recyclerview);
        // The list fills in asynchronously. Three rows means the joined class was added to the two
        // listed before.
        host.waitUntil("the new class", () -> classes.getAdapter().getItemCount() == 3);
        assertTrue(texts(classes).contains("中国舞提高班"));
    }

    /** The server refuses a class the student is in already, and one that has ended. */
    @Test
    public void joinClassRefusedWhenJoinedAlreadyOrEnded() {
        allowMedia();
        host = AppHost.launchAs("13000000000", "000000");
        host.click(R.id.fh_btn_scan);
        scan(host, "https://cefa.example/join?class_id=101&role_type=0");
        host.waitFor(ClassJoinActivity.class);
        host.waitUntil("the class", () -> "芭蕾启蒙一班".equals(host.text(R.id.asi_tv_classname)));
        host.click(R.id.asi_btn_save);
        // Class 101 is one this account has already joined.
        waitToast(host, "您已报名该班级");
        host.back();

        host.waitFor(MainActivity.class);
        host.click(R.id.fh_btn_scan);
        scan(host, "https://cefa.example/join?class_id=103&role_type=0");
        host.waitFor(ClassJoinActivity.class);
        host.waitUntil("the class", () -> "街舞暑期班".equals(host.text(R.id.asi_tv_classname)));
        host.click(R.id.asi_btn_save);
        waitToast(host, "该班级已结束，无法报名");
        // The ended class 103 gained no membership row for this account.
        assertNull(firstRow(host, "class_users", has("class_id", "103").and(has("user_id", "1"))));
    }

    /**
     * A lesson's task → its detail → submit with two photos and a video (through the
     * RxFFmpeg stand-in), each uploaded; the task then reads as submitted, and can be changed.
     * A task the teacher has commented on shows the comment, plays its spoken comment and has no
     * submit button; empty content is refused.
     */
    @Test
    public void submitATaskWithPhotosAndAVideo() throws Exception {
        allowMedia();
        host = AppHost.launchAs("13000000000", "000000");
        OnScreen.authoriseMembers(host, "3001");
        openStudyTab(host, 0);
        rows(host, R.id.fscl_recyclerview).getChildAt(0).performClick();
        host.waitFor(StudentClassDetailActivity.class);
        RecyclerView lessons = rows(host, R.id.ascd_recyclerview);
        // Both lesson rows must be laid out before a child can be clicked by position.
        host.waitUntil("both lessons", () -> lessons.getChildCount() == 2);

        // A spoken comment is added to result 8001 before the task is opened. The eva_time of 12
        // shows as 12' in the comment block.
        change(host, "task_results", has("id", "8001"), result -> { // the teacher also recorded a spoken comment
            result.addProperty("eva_voice", "${base}files/media/ballet1_barre.mp3");
            result.addProperty("eva_time", "12");
        });
        lessons.getChildAt(0).findViewById(R.id.icd_btn_showtask).performClick();
        host.waitFor(StudentTaskListActivity.class);
        rows(host, R.id.astl_recyclerview).getChildAt(0).performClick();
        StudentTaskDetailActivity commented = host.waitFor(StudentTaskDetailActivity.class);
        // The comment block appears only once the task has loaded, hence the wait.
        host.waitUntil("the comment", () -> host.view(R.id.atd_layout_teachermark).getVisibility() == View.VISIBLE);
        assertTrue(texts(host.view(R.id.atd_layout_teachermark)).contains("手臂很圆，肩膀再放松一点就更好了！|12'"));
        assertEquals(View.GONE, host.view(R.id.atd_btn_submit).getVisibility());
        host.click(R.id.ltm_layout_audio);
        // Tapping the audio row starts playback, read from the activity's autioControl player.
        assertTrue(commented.autioControl.getSimpleExoPlayer().getPlayWhenReady());
        host.back();
        host.back();

        host.waitFor(StudentClassDetailActivity.class);
        rows(host, R.id.ascd_recyclerview).getChildAt(1).findViewById(R.id.icd_btn_showtask).performClick();
        host.waitFor(StudentTaskListActivity.class);
        // The second lesson's task has not been submitted yet.
        assertTrue(texts(rows(host, R.id.astl_recyclerview)).contains("五个脚位打卡|未提交"));
        rows(host, R.id.astl_recyclerview).getChildAt(0).performClick();
        host.waitFor(StudentTaskDetailActivity.class);
        host.waitUntil("the task", () -> "提交作业".equals(host.text(R.id.atd_btn_submit)));
        host.click(R.id.atd_btn_submit);
        host.waitFor(TaskPublishSubmitActivity.class);

        host.click(R.id.atps_iv_imageselect);
        host.waitFor(cz.briterex.cefa.media.PhotoActivity.class);
        Uri photo1 = picture("feet1.png", 400, 300, 0xffcc3333);
        Uri photo2 = picture("feet2.png", 400, 300, 0xff33cc33);
        assertEquals("image/*", pick(host, photo1, photo2).getType());
        host.waitFor(TaskPublishSubmitActivity.class);
        RecyclerView images = host.view(R.id.atps_iv_list_images);
        assertEquals(2, images.getAdapter().getItemCount());

        host.click(R.id.atps_iv_videoselect);
        host.waitFor(cz.briterex.cefa.media.VideoActivity.class);
        Uri clip = video("feet.mp4");
        assertEquals("video/*", pick(host, clip).getType());
        // The video upload is confirmed by its toast before the list is counted.
        waitToast(host, "上传成功");
        RecyclerView videos = host.view(R.id.atps_iv_list_videos);
        assertEquals(1, videos.getAdapter().getItemCount());

        tapTitleRight(host);
        // Content is checked only when saving, after the media were added.
        assertEquals("作业内容不能为空", toast());
        host.type(R.id.atps_et_content, "五个脚位都做了，每个保持5秒。");
        tapTitleRight(host);
        host.waitFor(StudentTaskDetailActivity.class);
        // A successful submit returns to the task detail with this toast.
        assertEquals("作业已提交", toast());
        // Once submitted, the button reads 修改 instead of 提交作业.
        host.waitUntil("the submitted task", () -> "修改".equals(host.text(R.id.atd_btn_submit)));
        assertEquals("五个脚位都做了，每个保持5秒。", host.text(R.id.atd_tv_myworkcontent));
        // The list holds three items: the two photos and the video.
        assertEquals(3, ((RecyclerView) host.view(R.id.atd_rv_myworklist)).getAdapter().getItemCount());

        JsonObject result = firstRow(host, "task_results", has("task_id", "6002").and(has("user_id", "1")));
        assertEquals(1, result.get("status").getAsInt());
        // showimages holds one URL per photo, joined by commas. The first keeps the picked file
        // name feet1.png and serves exactly the picked bytes.
        String[] shown = result.get("showimages").getAsString().split(",");
        assertEquals(2, shown.length);
        assertTrue(shown[0], shown[0].endsWith("/cefa/upload/feet1.png"));
        assertArrayEquals(Files.readAllBytes(new File(photo1.getPath()).toPath()), fetch(shown[0]));
        String videoUrl = result.get("video").getAsString();
        // The video is stored under a cefa_ name ending in .mp4 and serves the same bytes as the
        // clip.
        assertTrue(videoUrl, videoUrl.contains("/cefa/upload/cefa_") && videoUrl.endsWith(".mp4"));
        assertArrayEquals(Files.readAllBytes(new File(clip.getPath()).toPath()), fetch(videoUrl));

        // Tapping 修改 reopens the submit screen with the saved content filled in.
        host.click(R.id.atd_btn_submit);
        host.waitFor(TaskPublishSubmitActivity.class);
        assertEquals("五个脚位都做了，每个保持5秒。", host.text(R.id.atps_et_content));
        host.back();
        host.back();
        host.waitFor(StudentTaskListActivity.class);
        RecyclerView tasks = host.view(R.id.astl_recyclerview);
        host.waitUntil("the task submitted", () -> texts(tasks).contains("五个脚位打卡|已提交，未点评"));
        // The list's count now reads 已提交 1/3.
        assertTrue(texts(tasks).contains("已提交 1/3"));
    }
}
