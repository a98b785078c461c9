/*
 * Robolectric tests that drive the teacher app through its class list and a class's detail,
 * checking both what each screen shows and the rows the backend keeps in its JSON state (classes,
 * summaries, orders, class_users). Each test starts its own host with TeacherScreens.launch, moves
 * by taps, clicks and pulls, and often edits or reads backend rows between steps to set up or
 * confirm a case. The host lives in a field so the After hook can stop it, and both private
 * helpers assume a test has already assigned it.
 */
package cz.briterex.teacher;

import static cz.briterex.cefa.OnScreen.byId;
import static cz.briterex.cefa.OnScreen.change;
import static cz.briterex.cefa.OnScreen.column;
import static cz.briterex.cefa.OnScreen.firstRow;
import static cz.briterex.cefa.OnScreen.has;
import static cz.briterex.cefa.OnScreen.rows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.cefa.OnScreen.toast;
import static cz.briterex.teacher.TeacherScreens.click;
import static cz.briterex.teacher.TeacherScreens.expectToast;
import static cz.briterex.teacher.TeacherScreens.rowWith;
import static cz.briterex.teacher.TeacherScreens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.courseware.CourseShowActivity;
import cz.briterex.cefa.wxapi.WXPayEntryActivity;
import cz.briterex.cefa.wxapi.WeChatApp;
import cz.briterex.examiner.ExaminerTeacherActivity;
import cz.view.layout.SettingBar;
import cz.view.tabbar.AlphaTabsIndicator;

/**
 * The teacher's classes (ExaminerTeacherActivity with ClassListAdapter,
 * DialogClassCreated) and a class's detail (ClassDetailActivity: lessons and summaries, students,
 * the class pay screen).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassJobsTest {

    /**
     * Names of the class's first two lessons; the lesson test expects exactly these two both
     * before a lesson is added and after it is removed again.
     */
    private static final String LESSON_1 = "芭蕾基础训练（一级）第1课 站姿与一位手";
    private static final String LESSON_2 = "芭蕾基础训练（一级）第2课 五个基本脚位";

    /**
     * Null until a test calls launch, so the After hook must check it before stopping.
     */
    private AppHost host;

    @After
    public void stop() {
        // A test that fails before launching leaves host null; without this check teardown would
        // throw and hide the real failure.
        if (host != null) {
            host.stop();
        }
    }

    /**
     * First backend row of classes with this exact name; the delete step expects null once no row
     * has that name.
     */
    private JsonObject serverClass(String name) {
        return firstRow(host, "classes", has("name", name));
    }

    /** In the create/edit dialog: the name, a dance type and a level, by their grid positions. */
    private void fillClass(String name, int dance, int level) {
        // Positions are adapter rows, not ids: dance row 0 is stored as dance_id 1 and row 2 as
        // dance_id 3, level row 1 as level_id 2, and level row 0 is shown as 1级. Settle runs once
        // after both clicks so the caller's create press sees the picks.
        host.type(R.id.dcc_view_classname, name);
        OnScreen.row(host, host.view(R.id.dcc_view_dancelist), dance).performClick();
        OnScreen.row(host, host.view(R.id.dcc_view_levellist), level).performClick();
        host.settle();
    }

    /** From the class list into a class's detail. */
    private RecyclerView enterClass(RecyclerView list, String name) {
        // The row itself is not tapped; its enter button is, picked out by the row whose name
        // column matches.
        tap(host, rowWith(host, list, R.id.lci_view_name, name).findViewById(R.id.acli_btn_gotoclass));
        host.waitFor(ClassDetailActivity.class);
        RecyclerView lessons = host.view(R.id.fci_recyclerview);
        // Lessons load after the detail opens, and callers read the list straight away, so this
        // waits for at least one row.
        host.waitUntil("the lessons", () -> lessons.getAdapter().getItemCount() > 0);
        return lessons;
    }

    /** Create (with the dialog's checks), edit, end and delete classes; the list follows. */
    @Test
    public void createEditEndAndDeleteClasses() {
        // openClasses waits for two rows, the two classes the list starts with for this teacher.
        host = TeacherScreens.launch();
        RecyclerView list = TeacherScreens.openClasses(host, 2);
        assertEquals(Arrays.asList("中国舞提高班", "芭蕾启蒙一班"), column(host, list, R.id.lci_view_name));

        host.click(R.id.efht_view_createclass);
        // the dialog's grids come from the lists the class screen saved in AppConfig
        assertEquals(5, ((RecyclerView) host.view(R.id.dcc_view_dancelist)).getAdapter().getItemCount());
        assertEquals(9, ((RecyclerView) host.view(R.id.dcc_view_levellist)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) host.view(R.id.dcc_view_edulist)).getAdapter().getItemCount());
        // Create is pressed after each step, so the dialog's checks are met one at a time: name
        // first, then dance type, then level, each toast naming the first thing still missing.
        expectToast(host, R.id.dcc_view_create, "请输入您的班级名称");
        host.type(R.id.dcc_view_classname, "芭蕾二班");
        expectToast(host, R.id.dcc_view_create, "请选择类目");
        OnScreen.tap(host, host.view(R.id.dcc_view_dancelist), 0);
        expectToast(host, R.id.dcc_view_create, "请选择级别");
        // levels above the teacher's own (3) cannot be picked
        View level4 = OnScreen.row(host, host.view(R.id.dcc_view_levellist), 3);
        assertFalse(level4.findViewById(R.id.dcci_view_level).isEnabled());
        assertEquals(View.VISIBLE, level4.findViewById(R.id.dcci_view_tip).getVisibility());
        // Level row 1 is the second level, stored as level_id 2 below; dance row 0 is stored as
        // dance_id 1.
        OnScreen.tap(host, host.view(R.id.dcc_view_levellist), 1);
        host.click(R.id.dcc_view_create);
        // Creating goes through the backend and the list reloads later, so the count is awaited, 2
        // to 3, rather than read at once.
        host.waitUntil("3 classes", () -> list.getAdapter().getItemCount() == 3);

        host.click(R.id.efht_view_createclass);
        fillClass("街舞启蒙班", 2, 0);
        host.click(R.id.dcc_view_create);
        host.waitUntil("4 classes", () -> list.getAdapter().getItemCount() == 4);
        View hiphop = rowWith(host, list, R.id.lci_view_name, "街舞启蒙班");
        assertEquals("1级", text(hiphop, R.id.lci_view_level));
        assertEquals("街舞", text(hiphop, R.id.lci_view_dancename));
        JsonObject ballet = serverClass("芭蕾二班");
        // The new class is stored under teacher_id 3, the teacher the host launched as.
        assertEquals("3", ballet.get("teacher_id").getAsString());
        assertEquals("1", ballet.get("dance_id").getAsString());
        assertEquals("2", ballet.get("level_id").getAsString());

        // Editing reuses the create dialog, retitled and filled in; only the name changes, so
        // dance_id must still be 3 afterwards.
        tap(host, hiphop.findViewById(R.id.lci_btn_edit));
        assertEquals("修改班级", ((TextView) host.view(R.id.dcc_view_title)).getText().toString());
        assertEquals("街舞启蒙班", host.text(R.id.dcc_view_classname));
        host.type(R.id.dcc_view_classname, "街舞周末班");
        host.click(R.id.dcc_view_create);
        host.waitUntil("the new name", () -> column(host, list, R.id.lci_view_name).contains("街舞周末班"));
        assertEquals("3", serverClass("街舞周末班").get("dance_id").getAsString());

        // Deleting asks through the shared message dialog; the count drops from 4 back to 3 and
        // the backend row is gone.
        tap(host, rowWith(host, list, R.id.lci_view_name, "芭蕾二班").findViewById(R.id.lci_btn_del));
        click(host, R.id.cz_tv_message_confirm);
        host.waitUntil("3 classes", () -> list.getAdapter().getItemCount() == 3);
        assertFalse(column(host, list, R.id.lci_view_name).contains("芭蕾二班"));
        assertEquals(null, serverClass("芭蕾二班"));

        enterClass(list, "芭蕾启蒙一班");
        // Ending a class is the title bar's right action on the detail; after confirming, the app
        // returns to the class list with a toast.
        tapTitleRight(host);
        click(host, R.id.cz_tv_message_confirm);
        host.waitFor(ExaminerTeacherActivity.class);
        assertEquals("班级已关闭", toast());
        // The list is pulled down to reload before the ended row is read; an ended class, status
        // 2, keeps its row but loses its function bar and edit button.
        OnScreen.pullDown(host, host.view(R.id.acl_refreshLayout));
        View ended = rowWith(host, list, R.id.lci_view_name, "芭蕾启蒙一班");
        assertEquals(View.GONE, ended.findViewById(R.id.acli_layout_functions).getVisibility());
        assertEquals(View.GONE, ended.findViewById(R.id.lci_btn_edit).getVisibility());
        assertEquals(2, serverClass("芭蕾启蒙一班").get("status").getAsInt());
    }

    /** The class list loads page after page (5 a page) and says when there is no more. */
    @Test
    public void classListLoadsMoreUntilTheEnd() {
        host = TeacherScreens.launch();
        // The four copies are added while holding the state's lock, so the backend never serves a
        // half-built list.
        synchronized (host.backend.state()) {
            for (int i = 1; i <= 4; i++) {
                // Each copy starts from class 101 and gets ids 901 to 904, new names and creation
                // times; with the two seeded classes that makes six, one more than a page of five.
                JsonObject cls = byId(host, "classes", "101");
                cls.addProperty("id", "90" + i);
                cls.addProperty("name", "加开班" + i);
                cls.addProperty("created_at", "2024-04-0" + i + " 09:00:00");
                host.backend.state().getAsJsonArray("classes").add(cls);
            }
        }
        // Waits for the first page of five; the first pull up brings the sixth, the seeded class
        // at position 5.
        RecyclerView list = TeacherScreens.openClasses(host, 5);
        SmartRefreshLayout layout = host.view(R.id.acl_refreshLayout);
        OnScreen.pullUp(host, layout);
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("芭蕾启蒙一班", OnScreen.text(host, list, 5, R.id.lci_view_name));
        // The second pull up finds nothing left: the footer's no-more text comes as a toast and
        // the count stays 6.
        OnScreen.pullUp(host, layout);
        assertEquals(host.top().getString(R.string.srl_footer_nothing), toast());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    /** Server refusals on the class detail (code 119) come back as the server's message. */
    @Test
    public void endingAClassEndedElsewhereShowsTheRefusal() {
        host = TeacherScreens.launch();
        enterClass(TeacherScreens.openClasses(host, 2), "中国舞提高班");
        change(host, "classes", has("id", "102"), cls -> cls.addProperty("status", 2)); // ended from another device
        // The detail still offers to end the class, since only the backend row changed; confirming
        // gets the refusal message and leaves the detail open.
        tapTitleRight(host);
        click(host, R.id.cz_tv_message_confirm);
        assertEquals("班级已结束", toast());
        assertTrue(host.top() instanceof ClassDetailActivity);
    }

    /**
     * Lessons: add one (DialogLessonAdd's checks, DialogDateTime), change its lesson,
     * write a summary (DialogClassSummary), remove it; open a lesson in the courseware show, first
     * through the course's download, then straight from the class.
     */
    @Test
    public void lessonsSummariesAndTheCoursewareShow() {
        host = TeacherScreens.launch();
        OnScreen.grantCourse(host, "3", "11");
        OnScreen.allowStorage();
        RecyclerView lessons = enterClass(TeacherScreens.openClasses(host, 2), "芭蕾启蒙一班");
        assertEquals(Arrays.asList(LESSON_1, LESSON_2), column(host, lessons, R.id.fcii_view_lesson_name));

        host.click(R.id.fci_btn_add);
        // The lesson dialog checks the lesson before the time.
        expectToast(host, R.id.dla_view_submit, "请选择课节.");
        RecyclerView all = view(host, R.id.dla_view_stulist);
        assertEquals(7, all.getAdapter().getItemCount()); // two courses of the dance: titles and lessons
        // Row 3 of the seven is a lesson row, which is added below as 第3课 小组合练习.
        OnScreen.tap(host, all, 3);
        expectToast(host, R.id.dla_view_submit, "请选择上课时间.");
        // The date-time dialog is confirmed without changes, so the time is whatever it defaults
        // to; only its format is asserted, and the same string is reused for the later checks.
        click(host, R.id.dla_view_time);
        click(host, R.id.tv_datetime_confirm);
        String time = ((SettingBar) view(host, R.id.dla_view_time)).getRightText().toString();
        assertTrue(time, time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{2}:\\d{2}"));
        click(host, R.id.dla_view_submit);
        // The new lesson is appended at position 2, its time shown with the 上课时间： prefix, and a
        // summaries row for table_id 1103 stores that same time as class_date.
        host.waitUntil("3 lessons", () -> lessons.getAdapter().getItemCount() == 3);
        View added = OnScreen.row(host, lessons, 2);
        assertEquals("芭蕾基础训练（一级）第3课 小组合练习", text(added, R.id.fcii_view_lesson_name));
        assertEquals("上课时间：" + time, text(added, R.id.fcii_view_lesson_time));
        List<JsonObject> summary = rows(host, "summaries", has("table_id", "1103"));
        assertEquals(time, summary.get(0).get("class_date").getAsString());

        // The time edit button reopens the lesson dialog; picking row 5 switches the lesson to the
        // second course's first lesson, and the same summary row, found by its id, now points at
        // table_id 1201 instead of a new row being made.
        tap(host, added.findViewById(R.id.fcii_view_lesson_time_edit));
        OnScreen.tap(host, view(host, R.id.dla_view_stulist), 5);
        click(host, R.id.dla_view_submit);
        assertEquals("芭蕾进阶（二级）第1课 擦地练习", OnScreen.text(host, lessons, 2, R.id.fcii_view_lesson_name));
        String summaryId = summary.get(0).get("id").getAsString();
        assertEquals("1201", rows(host, "summaries", has("id", summaryId)).get(0).get("table_id").getAsString());

        // Lesson 0's summary dialog opens filled with summary 5001's reflection; the text is
        // replaced directly and submitting stores it on that row.
        tap(host, OnScreen.row(host, lessons, 0).findViewById(R.id.fcii_view_summary));
        TextView reflection = view(host, R.id.dcs_view_summary_content);
        assertEquals("孩子们站姿进步明显，一位手需继续巩固。", reflection.getText().toString());
        reflection.setText("站姿稳定，下节课练习擦地。");
        click(host, R.id.dcs_view_submit);
        assertEquals("站姿稳定，下节课练习擦地。",
                rows(host, "summaries", has("id", "5001")).get(0).get("reflection").getAsString());

        // Deleting the added lesson also deletes its summary row, checked by the id captured
        // before the lesson was changed.
        tap(host, OnScreen.row(host, lessons, 2).findViewById(R.id.fcii_view_lesson_time_del));
        click(host, R.id.cz_tv_message_confirm);
        assertEquals("课节已删除", toast());
        assertEquals(Arrays.asList(LESSON_1, LESSON_2), column(host, lessons, R.id.fcii_view_lesson_name));
        assertTrue(rows(host, "summaries", has("id", summaryId)).isEmpty());

        // not downloaded yet: the course's page, where the course and then the lesson download
        tap(host, OnScreen.row(host, lessons, 1).findViewById(R.id.fcii_view_lessonshow));
        OnScreen.downloadCourse(host);
        OnScreen.tap(host, host.view(R.id.acd_rv_lesson), 1);
        host.waitFor(CourseShowActivity.class);
        // Two backs leave the courseware show and then the course's page, landing on the class
        // detail again.
        host.back();
        host.back();
        host.waitFor(ClassDetailActivity.class);
        RecyclerView again = host.view(R.id.fci_recyclerview);
        // Now that the course is downloaded, the same button opens the show directly; row 1 is
        // lesson 2, so the page is the downloaded file under table/2 and currentLesson names that
        // lesson.
        tap(host, OnScreen.row(host, again, 1).findViewById(R.id.fcii_view_lessonshow));
        CourseShowActivity show = host.waitFor(CourseShowActivity.class);
        String page = show.getIntent().getStringExtra("htmlUrl");
        assertTrue(page, page.endsWith("/course/6f1c2a10-ballet-0001/table/2/index.html"));
        assertTrue(new File(page).isFile());
        assertTrue(show.getIntent().getStringExtra("currentLesson").contains("第2课 五个基本脚位"));
    }

    /**
     * Students: the list with who bought the courseware, buying for the chosen ones on the
     * class pay screen (Alipay and WeChat both answer unpaid; WeChat's answers as WeChat sends them,
     * a paid one back to the class detail), and removing a student.
     */
    @Test
    public void studentsAndTheClassPayScreen() {
        host = TeacherScreens.launch();
        OnScreen.authoriseMembers(host, "3001");
        enterClass(TeacherScreens.openClasses(host, 2), "芭蕾启蒙一班");
        AlphaTabsIndicator tabs = host.view(R.id.acd_tabbar);
        // Tab 1 of the detail's tab bar is the students list.
        tap(host, tabs.getChildAt(1));
        RecyclerView students = host.view(R.id.fcdsl_recyclerview);
        host.waitUntil("3 students", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("李小萌", "黄嘉欣", "王小雨"), column(host, students, R.id.fcdsli_tv_name));
        // The second column shows whether each student bought the courseware; only the first has.
        assertEquals(Arrays.asList("是否购买课件：已购买", "是否购买课件：未购买", "是否购买课件：未购买"),
                column(host, students, R.id.fcdsli_tv_school));

        host.click(R.id.fcdsl_view_buy);
        // The first buy press leaves row 0, the student who already bought, unselectable, and
        // pressing buy with nobody chosen gives a toast.
        assertFalse(OnScreen.row(host, students, 0).findViewById(R.id.fcdsli_view_select).isEnabled());
        expectToast(host, R.id.fcdsl_view_buy, "请选择学员.");
        host.click(R.id.fcdsl_view_buy);
        tap(host, OnScreen.row(host, students, 1).findViewById(R.id.fcdsli_view_select));
        tap(host, OnScreen.row(host, students, 2).findViewById(R.id.fcdsli_view_select));
        host.click(R.id.fcdsl_view_buy);
        host.waitFor(ClassPayActivity.class);
        // The pay screen lists the chosen names with their count; the total is 99.0 per student
        // times 2 students, 198.0.
        assertEquals("黄嘉欣、王小雨（共2人）", host.text(R.id.aclsp_view_stunames));
        assertEquals("1级", ((SettingBar) host.view(R.id.aclsp_view_classlevel)).getRightText().toString());
        assertEquals("99.0元", ((SettingBar) host.view(R.id.aclsp_view_price)).getRightText().toString());
        assertEquals("198.0", host.text(R.id.aclsp_view_moneytotal));

        // The default payment is tried first and answers cancelled; then WeChat is chosen and pay
        // is pressed again.
        host.click(R.id.aclsp_view_pay);
        host.waitUntil("Alipay's answer", () -> "已取消支付".equals(toast()));
        ((RadioButton) host.view(R.id.aclsp_rb_wechat)).performClick();
        host.click(R.id.aclsp_view_pay);
        // Each press made its own unpaid order for class 101 and students 6 and 7, so there are
        // two, each of type 2 and 198.0; the second, the WeChat one, has pay_type 1.
        List<JsonObject> orders = rows(host, "orders", has("obj_id", "101").and(has("status", "0"))
                .and(has("student_ids", "6,7")));
        assertEquals(2, orders.size());
        for (JsonObject order : orders) {
            assertEquals(2, order.get("type").getAsInt());
            assertEquals(198.0, order.get("money").getAsDouble(), 0);
        }
        assertEquals(1, orders.get(1).get("pay_type").getAsInt());
        // WeChat answer codes: -2 cancelled and -1 failed both keep the pay screen open with their
        // toast; 0 paid shows success and returns to the class detail.
        PayResp cancelled = new PayResp();
        cancelled.errCode = -2;
        WeChatApp.answer(host, cancelled, WXPayEntryActivity.class);
        assertEquals("已取消支付", toast());
        PayResp failed = new PayResp();
        failed.errCode = -1;
        WeChatApp.answer(host, failed, WXPayEntryActivity.class);
        assertEquals("订单支付失败", toast());
        assertTrue(host.top() instanceof ClassPayActivity);
        PayResp paid = new PayResp();
        paid.errCode = 0;
        WeChatApp.answer(host, paid, WXPayEntryActivity.class);
        assertEquals("支付成功", toast());
        host.waitFor(ClassDetailActivity.class);
        // Removing the third student after confirming drops them from the list and deletes their
        // class_users row for class 101, user 7.
        tap(host, OnScreen.row(host, students, 2).findViewById(R.id.fcdsli_tv_quitclass));
        click(host, R.id.cz_tv_message_confirm);
        assertEquals(Arrays.asList("李小萌", "黄嘉欣"), column(host, students, R.id.fcdsli_tv_name));
        assertTrue(rows(host, "class_users", has("class_id", "101").and(has("user_id", "7"))).isEmpty());
    }
}
