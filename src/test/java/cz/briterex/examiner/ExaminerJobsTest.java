/*
 * Robolectric tests of the examiner's part of the app, each launching its own host, on a
 * w360dp-h1400dp screen, with the RealTabHost and RecordingMic shadows. The tests move through
 * screens with the OnScreen and ExaminerScreens helpers. They check both what is shown and the
 * seeded server records that byId reads back, the classes and class_users rows. Covered are
 * creating a class, terms and their classes, the teacher list, grading and ending a class, and
 * marking a student's tasks with text and a recorded voice clip.
 */
package cz.briterex.examiner;

import static cz.briterex.cefa.OnScreen.byId;
import static cz.briterex.cefa.OnScreen.column;
import static cz.briterex.cefa.OnScreen.fetch;
import static cz.briterex.cefa.OnScreen.first;
import static cz.briterex.cefa.OnScreen.row;
import static cz.briterex.cefa.OnScreen.selectTab;
import static cz.briterex.cefa.OnScreen.tabTitles;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.cefa.OnScreen.waitToast;
import static cz.briterex.examiner.ExaminerScreens.examinerHome;
import static cz.briterex.examiner.ExaminerScreens.grantMicrophone;
import static cz.briterex.examiner.ExaminerScreens.holdMicrophone;
import static cz.briterex.examiner.ExaminerScreens.openClass;
import static cz.briterex.examiner.ExaminerScreens.openTerm;
import static cz.briterex.examiner.ExaminerScreens.rightTitle;
import static cz.briterex.examiner.ExaminerScreens.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TabWidget;

import androidx.appcompat.widget.SearchView;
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

import java.util.Arrays;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.cefa.RealTabHost;
import cz.briterex.cefa.RecordingMic;
import cz.view.tabbar.AlphaTabsIndicator;

/** The examiner's jobs, each from the app's start as the seeded examiner. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp", shadows = {RealTabHost.class, RealTabHost.Spec.class, RecordingMic.class})
public class ExaminerJobsTest {

    // Set by each test. The null check in tearDown keeps a test that fails before launching from
    // also throwing there.
    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /** The examiner screen's classes, terms and tasks, with the dance-type menu. */
    @Test
    public void examinerHomeShowsClassesTermsAndTasks() {
        host = examinerHome();
        // 学生班: the lists the create-class dialog needs are saved, then a class is created
        host.waitUntil("the saved lists", () -> AppConfig.getLevelList().size() == 9
                && AppConfig.getDanceList().size() == 5 && AppConfig.getEduList().size() == 4);
        host.click(R.id.efht_view_createclass);
        // Creating without a name is refused with a prompt toast, and the dialog stays open.
        host.click(R.id.dcc_view_create);
        assertEquals("请输入您的班级名称", toast());
        host.type(R.id.dcc_view_classname, "考官示范班");
        // Picks the first dance and the first level, which stores dance_id 1 on the new class.
        row(host, rows(host, R.id.dcc_view_dancelist, 5), 0).performClick();
        row(host, rows(host, R.id.dcc_view_levellist, 9), 0).performClick();
        host.click(R.id.dcc_view_create);
        RecyclerView classes = rows(host, R.id.acl_recyclerview, 1);
        // A successful create closes the dialog and lists the one new class.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, classes.getAdapter().getItemCount());
        // The new class gets id 205 in the seeded store, with the examiner's teacher_id 5.
        JsonObject created = byId(host, "classes", "205");
        assertEquals("考官示范班", created.get("name").getAsString());
        assertEquals("5", created.get("teacher_id").getAsString());
        assertEquals("1", created.get("dance_id").getAsString());

        // 师资班: the terms with their class counts
        selectTab(host, R.id.efhb_tablayout, 1);
        RecyclerView terms = rows(host, R.id.efh_recyclerview, 2);
        assertEquals(Arrays.asList("培训期次：2024年春季师资考级", "培训期次：2023年秋季师资考级"), column(host, terms, R.id.eih_tv_name));
        assertEquals(Arrays.asList("班级数量：3个", "班级数量：1个"), column(host, terms, R.id.eih_tv_count));

        // 作业: a tab per level, the level's tasks, filtered by a dance type from the menu
        AlphaTabsIndicator bar = host.view(R.id.aem_tabbar);
        // Child 1 of the bottom bar opens the 作业 page.
        bar.getChildAt(1).performClick();
        // This level row has nine tabs starting at 1级, with no 全部 tab, unlike the student task
        // screen.
        host.waitUntil("the level tabs", () -> tabTitles(host, R.id.efhw_tablayout).size() == 9);
        assertEquals("1级", tabTitles(host, R.id.efhw_tablayout).get(0));
        RecyclerView tasks = rows(host, R.id.efhwl_rv_videolist, 2);
        assertEquals(Arrays.asList("一级基本功组合", "街舞律动考核"), column(host, tasks, R.id.lt_view_task_title));
        host.click(R.id.efhwl_tv_select);
        // The dance-type menu is a PopupWindow, so it is read from the application shadow's latest
        // popup rather than found by id.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        ListView items = first(menu.getContentView(), ListView.class);
        assertEquals(4, items.getAdapter().getCount());
        // Clicks entry 3 through the adapter's own view. Choosing 街舞 narrows the list to one task,
        // closes the menu and puts the name in the select label.
        items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
        host.waitUntil("the 街舞 tasks", () -> tasks.getAdapter().getItemCount() == 1);
        assertFalse(menu.isShowing());
        assertEquals("街舞", host.text(R.id.efhwl_tv_select));
        assertEquals(Arrays.asList("街舞律动考核"), column(host, tasks, R.id.lt_view_task_title));
    }

    /** The teachers of the 高教中心, a teacher's details, and on to the examiner screen. */
    @Test
    public void teacherListShowsTeachersAndOpensExaminerScreen() {
        // Starts already signed in as the seeded examiner rather than through
        // ExaminerScreens.examinerHome.
        host = AppHost.launchAs(ExaminerScreens.EXAMINER, "123456");
        host.click(R.id.fh_btn_gaoijao);
        host.waitFor(TeacherListActivity.class);
        RecyclerView teachers = rows(host, R.id.eatl_recyclerview, 3);
        assertEquals(Arrays.asList("张雅琴", "王志强", "刘思远"), column(host, teachers, R.id.eatli_view_name));
        assertEquals(Arrays.asList("北京舞蹈学院·本科", "上海戏剧学院·研究生", "四川师范大学·专科"),
                column(host, teachers, R.id.eatli_view_school));
        // A teacher row opens a details dialog, not a screen. Settling lets it show, and
        // cancelling it gives the teacher list back.
        row(host, teachers, 1).performClick();
        host.settle();
        assertEquals("王志强", host.text(R.id.dtd_view_name));
        assertEquals("一级教师", host.text(R.id.dtd_view_grade));
        ShadowDialog.getLatestDialog().cancel();
        host.settle();
        host.click(R.id.atl_btn_gotopageexaminer);
        host.waitFor(ExaminerMainActivity.class);
        assertEquals(Arrays.asList("学生班", "师资班"), tabTitles(host, R.id.efhb_tablayout));
    }

    /** A term's classes (an ended one opens nothing) and the class history. */
    @Test
    public void termClassesAndClassHistory() {
        host = examinerHome();
        openTerm(host, 0);
        // Term 0 holds three classes, and only the last one has students.
        RecyclerView classes = rows(host, R.id.eacl_recyclerview, 3);
        assertEquals(Arrays.asList("2024春季芭蕾师资培训二班", "2024春季中国舞师资培训班", "2024春季芭蕾师资培训班"),
                column(host, classes, R.id.eicl_tv_name));
        assertEquals(Arrays.asList("班级人数：0人", "班级人数：0人", "班级人数：3人"), column(host, classes, R.id.eicl_tv_count));
        assertEquals("类目：中国舞", column(host, classes, R.id.eicl_tv_dancename).get(1));
        host.back();
        openTerm(host, 1);
        RecyclerView ended = rows(host, R.id.eacl_recyclerview, 1);
        assertEquals(Arrays.asList("2023秋季街舞师资培训班"), column(host, ended, R.id.eicl_tv_name));
        // An ended class opens nothing, so the class list is still on top after the tap.
        row(host, ended, 0).performClick();
        host.settle();
        assertTrue(host.top() instanceof ExaminerClassListActivity);
        host.back();
        host.waitFor(ExaminerMainActivity.class);
        // 历史班级 has no id of its own on this page, so the helper finds it through the TitleBar.
        tapRightTitleOfTerms();
        host.waitFor(ExaminerClassHistoryActivity.class);
        RecyclerView history = rows(host, R.id.each_recyclerview, 1);
        assertEquals(Arrays.asList("2023秋季街舞师资培训班 1-2级"), column(host, history, R.id.eicl_tv_name));
        assertEquals(Arrays.asList("2人"), column(host, history, R.id.eicl_tv_count));
        // A history row joins the class name with its level range, and its time is the start and
        // end dates joined by a dash.
        assertEquals(Arrays.asList("2023-10-20-2023-10-25"), column(host, history, R.id.eicl_tv_classtime));
    }

    /** 历史班级 sits in the title bar of the 师资班 page. */
    private void tapRightTitleOfTerms() {
        android.view.View page = host.view(R.id.efh_recyclerview);
        // Walks up the parents from the terms list to the first LinearLayout that contains a
        // TitleBar. The walk relies on such an ancestor existing.
        while (!(page instanceof android.widget.LinearLayout && first(page, cz.view.layout.TitleBar.class) != null)) {
            page = (android.view.View) page.getParent();
        }
        tap(host, first(page, cz.view.layout.TitleBar.class).getRightView());
    }

    /** A class's students, the search, a student's result, and ending the class. */
    @Test
    public void gradeStudentsAndEndClass() {
        host = examinerHome();
        openTerm(host, 0);
        // Row 2 of term 0 is 2024春季芭蕾师资培训班, the class with three students.
        RecyclerView students = openClass(host, 2);
        assertEquals("本班共3人", host.text(R.id.easl_tv_classcount));
        assertEquals(Arrays.asList("张雅琴", "王志强", "刘思远"), column(host, students, R.id.eisl_tv_name));
        assertEquals(Arrays.asList("暂无成绩", "优秀", "暂无成绩"), column(host, students, R.id.eisl_tv_fraction));
        SearchView search = host.view(R.id.easl_searchview);
        // A submitted query of 王 leaves one student, and the close button restores all three.
        search.setQuery("王", true);
        host.settle();
        assertEquals(Arrays.asList("王志强"), column(host, students, R.id.eisl_tv_name));
        host.click(androidx.appcompat.R.id.search_close_btn);
        assertEquals(3, students.getAdapter().getItemCount());

        row(host, students, 0).findViewById(R.id.eisl_tv_mark).performClick();
        host.settle();
        assertEquals("张雅琴", host.text(R.id.dsi_tv_name));
        ((RadioButton) host.view(R.id.dsi_rb_fraction2)).performClick();
        host.type(R.id.dsi_et_fraction_text, "示范清晰，讲解到位");
        host.click(R.id.dsi_tv_fraction_submit);
        host.waitUntil("the new result", () -> "良好".equals(column(host, students, R.id.eisl_tv_fraction).get(0)));
        JsonObject graded = byId(host, "class_users", "4001");
        assertEquals(2, graded.get("achievement").getAsInt());
        assertEquals("示范清晰，讲解到位", graded.get("opinions").getAsString());

        assertEquals("结束班级", rightTitle(host));
        // the first tap only fetches the statistics the new result made stale; the user taps again
        tapTitleRight(host);
        // Each poll taps again until the statistics dialog shows its content. The first tap only
        // refetches the statistics, so at least one more tap is needed.
        host.waitUntil("the statistics", () -> {
            tapTitleRight(host);
            return ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.dcc_tv_content) != null;
        });
        // Three students and two results: the seeded 优秀 and the 良好 given above.
        assertEquals("本班共3人，共提交2人成绩。\n优秀1人，良好1人，合格0人，不合格0人。", host.text(R.id.dcc_tv_content));
        host.click(R.id.dcc_tv_conform);
        waitToast(host, "班级已关闭");
        // Ending class 201 sets its status to 2, and any later tap only says the class has ended.
        assertEquals(2, byId(host, "classes", "201").get("status").getAsInt());
        tapTitleRight(host);
        assertEquals("班级已结束", toast());
    }

    /** A student's tasks by level and by submission, and the examiner's comment. */
    @Test
    public void markStudentTasks() throws Exception {
        host = examinerHome();
        openTerm(host, 0);
        RecyclerView students = openClass(host, 2);
        row(host, students, 0).findViewById(R.id.eisl_tv_homework).performClick();
        host.waitFor(ExaminerStudentTaskListActivity.class);
        host.waitUntil("the level tabs", () -> tabTitles(host, R.id.eashlo_tablayout).size() == 4);
        assertEquals(Arrays.asList("全部", "1级", "2级", "3级"), tabTitles(host, R.id.eashlo_tablayout));
        // The 已提交 tab shows first, with one submitted task.
        RecyclerView submitted = rows(host, R.id.efhd_recyclerview, 1);
        assertEquals("已提交数量：1", host.text(R.id.efhd_tv_count));
        assertEquals(Arrays.asList("一级基本功组合"), column(host, submitted, R.id.lt_view_task_title));
        assertEquals(Arrays.asList("一级把杆组合完整录制。"), column(host, submitted, R.id.eistl_tv_stutaskcontent));
        TabWidget tabs = host.view(android.R.id.tabs);
        tabs.getChildTabViewAt(1).performClick();
        host.settle();
        // Both tab lists use efhd_recyclerview, so after the switch this one is looked up under
        // the top screen's tab content.
        RecyclerView waiting = host.top().findViewById(android.R.id.tabcontent).findViewById(R.id.efhd_recyclerview);
        host.waitUntil("the tasks to submit", () -> waiting.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("三级教学示范课", "二级小跳组合"), column(host, waiting, R.id.lt_view_task_title));

        assertEquals("点评所有作业", rightTitle(host));
        // The microphone is granted before the mark screen opens, and an empty submit is then
        // refused with a prompt.
        grantMicrophone();
        tapTitleRight(host);
        host.waitFor(ExaminerStudentTaskMarkActivity.class);
        host.click(R.id.eahm_btn_submit);

        assertEquals("请输入点评内容或音频", toast());
        host.type(R.id.eahm_et_content, "动作规范，注意手臂延伸");
        // Records a clip through the RecordingMic shadow. Its upload ends with the 上传成功 toast,
        // after which the duration label is read.
        holdMicrophone(host, 3);
        waitToast(host, "上传成功");
        String duration = host.text(R.id.eahm_tv_audio_duration);
        host.click(R.id.eahm_btn_submit);
        host.waitFor(ExaminerStudentTaskListActivity.class);
        assertEquals("作业已点评", toast());
        JsonObject marked = byId(host, "class_users", "4001");
        assertEquals(1, marked.get("eva_status").getAsInt());
        assertEquals("动作规范，注意手臂延伸", marked.get("eva_text").getAsString());
        // The stored eva_time plus an apostrophe must equal the label; for example, "3" gives
        // "3'".
        assertEquals(duration, marked.get("eva_time").getAsString() + "'");
        // The uploaded voice, fetched from eva_voice, must hold exactly RecordingMic.SOUND.
        assertArrayEquals(RecordingMic.SOUND, fetch(marked.get("eva_voice").getAsString()));

        // Once the task is marked, the right title changes, and reopening the mark screen shows
        // the saved text, duration and audio.
        host.waitUntil("the task marked", () -> "查看作业点评".equals(rightTitle(host)));
        tapTitleRight(host);
        host.waitFor(ExaminerStudentTaskMarkActivity.class);
        assertEquals("动作规范，注意手臂延伸", host.text(R.id.eahm_et_content));
        assertEquals(duration, host.text(R.id.eahm_tv_audio_duration));
        assertTrue(host.view(R.id.eahm_layout_audio).isShown());
    }
}
