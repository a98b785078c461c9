/*
 * Robolectric tests that drive the examiner screens through an AppHost against a fake backend,
 * covering expired logins, a forced update, empty and filtered lists, teacher paging, role routing
 * and voice recordings. Each test launches its own host, and tearDown stops it. openStudentTasks
 * leads from the examiner home to one student's task list. allowAskedPermissions answers the
 * permission request that the mark screen makes as it opens. Tests that change the backend's data
 * do so while holding the lock on host.backend.state().
 */
package cz.briterex.examiner;

import static cz.briterex.cefa.OnScreen.byId;
import static cz.briterex.cefa.OnScreen.column;
import static cz.briterex.cefa.OnScreen.dialog;
import static cz.briterex.cefa.OnScreen.row;
import static cz.briterex.cefa.OnScreen.selectTab;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.tabTitles;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.cefa.OnScreen.waitToast;
import static cz.briterex.examiner.ExaminerScreens.examinerHome;
import static cz.briterex.examiner.ExaminerScreens.holdMicrophone;
import static cz.briterex.examiner.ExaminerScreens.openClass;
import static cz.briterex.examiner.ExaminerScreens.openTerm;
import static cz.briterex.examiner.ExaminerScreens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.cefa.RealTabHost;
import cz.briterex.cefa.RecordingMic;
import cz.briterex.cefa.mine.LoginActivity;
import cz.view.layout.HintLayout;
import cz.view.tabbar.AlphaTabsIndicator;

/** The rules, branches and error paths the examiner's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp", shadows = {RealTabHost.class, RealTabHost.Spec.class, RecordingMic.class})
public class ExaminerRulesTest {

    // Set by each test. It stays null if a test fails before launching, which is why tearDown
    // checks it.
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /** The student's task list of the class 201 student in row index. */
    private void openStudentTasks(int index) {
        // Term 0 has at least three classes. openClass waits for at least one student row before
        // the row is read.
        openTerm(host, 0);
        RecyclerView students = openClass(host, 2);
        // Taps the homework button inside the student's row, not the row itself, and waits until
        // the task list screen is on top.
        row(host, students, index).findViewById(R.id.eisl_tv_homework).performClick();
        host.waitFor(ExaminerStudentTaskListActivity.class);
    }

    /** A login that has run out (115) sends the examiner to the login page and clears it. */
    @Test
    public void expiredLoginOpensLoginPage() {
        host = examinerHome();
        selectTab(host, R.id.efhb_tablayout, 1);
        RecyclerView terms = rows(host, R.id.efh_recyclerview, 2);
        // The token is swapped only after the term list has loaded, so the tap's request is the
        // first one that carries the expired token.
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired-token");
        row(host, terms, 0).findViewById(R.id.eih_btn_goclass).performClick();
        host.waitFor(LoginActivity.class);
        // TextUtils.isEmpty counts both null and "" as cleared, so either way of wiping the stored
        // user bean passes.
        assertTrue(TextUtils.isEmpty(SharedPreferencesHelper.getStringValue(RuntimeEnvironment.getApplication(), "userbean")));
    }

    /** So does a login run out when the mark screen asks for its OSS token (none is kept). */
    @Test
    public void expiredLoginOnTheMarkScreenOpensLoginPage() {
        host = examinerHome();
        openStudentTasks(2);
        // With no cached OSS token, opening the mark screen must fetch a new one, and that request
        // carries the expired token.
        SharedPreferencesHelper.removeValuesForKey(RuntimeEnvironment.getApplication(), "osstokenbean");
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired-token");
        tapTitleRight(host);
        host.waitFor(LoginActivity.class);
    }

    /** A forced update (600) on the task types shows the update dialog over the student's tasks. */
    @Test
    public void forcedUpdateShowsUpdateDialog() {
        host = examinerHome();
        // The backend reports a newer version flagged as forced before the task list asks for its
        // task types.
        host.backend.setLatestVersion("9.9.9", true);
        openStudentTasks(0);
        host.waitUntil("the update dialog", () -> dialog() != null);
        assertEquals("发现新版本", host.text(R.id.du_tv_title));
        assertTrue(host.text(R.id.du_tv_content).startsWith("检测到有版本更新"));
        // No tab titles means the task type tabs were never filled while the update answer came
        // back.
        assertTrue(tabTitles(host, R.id.eashlo_tablayout).isEmpty());
    }

    /**
     * A class without students shows the empty page; a search without match shows no row and
     * holds pull-to-refresh until it is cleared; a grade given in a search shows there, the
     * search kept.
     */
    @Test
    public void emptyClassAndSearchWithoutMatch() {
        host = examinerHome();
        openTerm(host, 0);
        // Waits for three classes and taps row 0, the class that has no students.
        row(host, rows(host, R.id.eacl_recyclerview, 3), 0).performClick();
        host.waitFor(ExaminerStudentListActivity.class);
        host.waitUntil("the empty page", () -> shows(host, "暂无学员"));
        assertEquals("本班共0人", host.text(R.id.easl_tv_classcount));
        host.back();
        RecyclerView students = openClass(host, 2);
        SmartRefreshLayout refresh = host.view(R.id.easl_refreshLayout);
        SearchView search = host.view(R.id.easl_searchview);
        // Passing true submits the query, so the list filters at once rather than on a later
        // keystroke.
        search.setQuery("赵", true);
        host.settle();
        assertEquals(0, students.getAdapter().getItemCount());
        // autoRefresh returns whether a refresh started. False here shows pull-to-refresh is held
        // while a search is active.
        assertFalse(refresh.autoRefresh());
        search.setQuery("王", true);
        host.settle();
        // The mark button opens the grade dialog. The third radio button gives the grade that the
        // list then shows as "合格".
        row(host, students, 0).findViewById(R.id.eisl_tv_mark).performClick();
        host.settle();
        ((RadioButton) host.view(R.id.dsi_rb_fraction3)).performClick();
        host.type(R.id.dsi_et_fraction_text, "节奏稳定");
        host.click(R.id.dsi_tv_fraction_submit);
        host.waitUntil("the new result", () -> "合格".equals(column(host, students, R.id.eisl_tv_fraction).get(0)));
        // After grading, the list still holds only the one searched row, so the search survived
        // the reload.
        assertEquals(Arrays.asList("王志强"), column(host, students, R.id.eisl_tv_name));
        assertFalse(refresh.autoRefresh());
        // The search view's own close button clears the query. That brings back all three students
        // and allows refresh again.
        host.click(androidx.appcompat.R.id.search_close_btn);
        assertEquals(3, students.getAdapter().getItemCount());
        assertTrue(refresh.autoRefresh());
    }

    /** With no dance types, a level's tasks stay shown, also when a tap on the type box asks again. */
    @Test
    public void noDanceTypesLeaveTheTasksShown() {
        host = examinerHome();
        synchronized (host.backend.state()) {
            // JsonObject.add replaces any existing "dance_types" member, so the backend now
            // answers with an empty type list.
            host.backend.state().add("dance_types", new JsonArray());
        }
        ((AlphaTabsIndicator) host.view(R.id.aem_tabbar)).getChildAt(1).performClick();
        host.waitUntil("the level tabs", () -> tabTitles(host, R.id.efhw_tablayout).size() == 9);
        RecyclerView tasks = rows(host, R.id.efhwl_rv_videolist, 2);
        View page = tasks;
        // Walks up from the task list to its enclosing HintLayout, so the text checks below look
        // only inside this level's page.
        while (!(page instanceof HintLayout)) {
            page = (View) page.getParent();
        }
        View level = page;
        // The "加载中..." hint disappearing marks that the types request has been answered. "暂无数据"
        // then shows whether the empty answer hid the tasks.
        host.waitUntil("the types answered", () -> !shows(level, "加载中..."));
        assertFalse(shows(level, "暂无数据"));
        host.click(R.id.efhwl_tv_select);
        host.waitUntil("the types asked again", () -> !shows(level, "加载中..."));
        assertFalse(shows(level, "暂无数据"));
    }

    /** The teacher list pages by five and says so at its end. */
    @Test
    public void teacherListPagesToItsEnd() {
        host = AppHost.launchAs(ExaminerScreens.EXAMINER, "123456");
        synchronized (host.backend.state()) {
            JsonArray users = host.backend.state().getAsJsonArray("users");
            // Copies the third user four times with new ids, phones and names. With the teachers
            // already there, the list holds seven: a first page of 5, a second page of 2, then an
            // empty third request.
            for (int i = 1; i <= 4; i++) {
                JsonObject teacher = users.get(2).getAsJsonObject().deepCopy();
                teacher.addProperty("id", "90" + i);
                teacher.addProperty("phone", "1310000090" + i);
                teacher.addProperty("name", "新教师" + i);
                users.add(teacher);
            }
        }
        host.click(R.id.fh_btn_gaoijao);
        host.waitFor(TeacherListActivity.class);
        RecyclerView teachers = rows(host, R.id.eatl_recyclerview, 5);
        assertEquals(5, teachers.getAdapter().getItemCount());
        SmartRefreshLayout refresh = host.view(R.id.eatl_refreshLayout);
        // autoLoadMore returns whether a load started, so the wait retries until the layout
        // accepts the request.
        host.waitUntil("a load-more", refresh::autoLoadMore);
        rows(host, R.id.eatl_recyclerview, 7);
        assertEquals("新教师4", column(host, teachers, R.id.eatli_view_name).get(6));
        host.waitUntil("a load-more", refresh::autoLoadMore);
        // The library's "no more data" text is read from resources, so the check does not depend
        // on the locale.
        String end = host.top().getString(R.string.srl_footer_nothing);
        waitToast(host, end);
        assertEquals(7, teachers.getAdapter().getItemCount());
    }

    /** A teacher (role 1) goes from the teacher list to the teacher's own class screen. */
    @Test
    public void teacherRoleOpensTeacherClassScreen() {
        // This account has role 1, the teacher role, so the teacher list's button leads to
        // ExaminerTeacherActivity.
        host = AppHost.launchAs("13100000000", "123456");
        host.click(R.id.fh_btn_gaoijao);
        host.waitFor(TeacherListActivity.class);
        host.click(R.id.atl_btn_gotopageexaminer);
        host.waitFor(ExaminerTeacherActivity.class);
        assertEquals(Arrays.asList("学生班"), tabTitles(host, R.id.efhb_tablayout));
        assertEquals(2, rows(host, R.id.acl_recyclerview, 2).getAdapter().getItemCount());
    }

    /**
     * What the system hands back when the user allows the permissions the top screen asked for
     * last; returns those permissions.
     */
    private static String[] allowAskedPermissions(AppHost host) {
        Activity asker = host.top();
        // Robolectric records the last requestPermissions call. The helper answers that one
        // request.
        ShadowActivity.PermissionsRequest asked = shadowOf(asker).getLastRequestedPermission();
        // Granting in the shadow application makes later checkSelfPermission calls agree with the
        // answer delivered below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.requestedPermissions.length]);
        // The framework's private dispatch method delivers the answer the way the real permission
        // dialog does, ending in onRequestPermissionsResult.
        ReflectionHelpers.callInstanceMethod(Activity.class, asker, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, answer));
        host.settle();
        return asked.requestedPermissions;
    }

    /** A recording of a minute or more is kept and sent with the comment. */
    @Test
    public void aLongRecordingIsSent() {
        host = examinerHome();
        openStudentTasks(2);
        tapTitleRight(host);
        host.waitFor(ExaminerStudentTaskMarkActivity.class);
        allowAskedPermissions(host);
        // Held for 70 s, yet the length shown is 60', so the shown length stops at one minute.
        holdMicrophone(host, 70);
        waitToast(host, "上传成功");
        assertEquals("60'", host.text(R.id.eahm_tv_audio_duration));
        host.click(R.id.eahm_btn_submit);
        host.waitFor(ExaminerStudentTaskListActivity.class);
        // The student's backend row, id 4003, stores a voice file name ending in .m4a once the
        // comment is submitted.
        assertTrue(byId(host, "class_users", "4003").get("eva_voice").getAsString().endsWith(".m4a"));
    }

    /**
     * The microphone asks for its permission, refuses too short a recording, and a deleted
     * recording is not sent with the comment.
     */
    @Test
    public void recordingChecks() {
        host = examinerHome();
        openStudentTasks(2);
        tapTitleRight(host);
        host.waitFor(ExaminerStudentTaskMarkActivity.class);
        // the microphone is asked for as the screen opens, and the user allows it
        String[] asked = allowAskedPermissions(host);
        // The mark screen requests more than one permission. The test requires RECORD_AUDIO to be
        // among them.
        assertTrue(Arrays.asList(asked).contains("android.permission.RECORD_AUDIO"));

        // Zero seconds still holds for 100 ms (0 * 1000 + 100), which is too short and gives the
        // "时间太短" toast with no audio row.
        holdMicrophone(host, 0);
        assertEquals("时间太短", toast());
        assertFalse(host.view(R.id.eahm_layout_audio).isShown());
        // A 2 s hold, 2100 ms in all, is long enough to be uploaded and shown.
        holdMicrophone(host, 2);
        waitToast(host, "上传成功");
        assertTrue(host.view(R.id.eahm_layout_audio).isShown());
        host.click(R.id.eahm_iv_audio_close);
        assertFalse(host.view(R.id.eahm_layout_audio).isShown());
        assertTrue(host.view(R.id.eahm_iv_audio_add).isShown());
        // After deletion, the public Music folder holds no files. listFiles returns null when the
        // folder is absent, and that counts as zero.
        File[] left = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).listFiles();
        assertEquals(0, left == null ? 0 : left.length);

        host.type(R.id.eahm_et_content, "律动准确");
        host.click(R.id.eahm_btn_submit);
        host.waitFor(ExaminerStudentTaskListActivity.class);
        JsonObject marked = byId(host, "class_users", "4003");
        assertEquals("律动准确", marked.get("eva_text").getAsString());
        // The deleted recording leaves eva_voice as an empty string while the text comment is
        // kept.
        assertEquals("", marked.get("eva_voice").getAsString());
    }
}
