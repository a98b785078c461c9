/*
 * Drives the teacher's training screens from a launched app host: the 学习 bottom tab, the 师资培训
 * page's trainings list, and one training's task screen. That screen has a tab per level, and each
 * level page holds a TabHost with a 待提交 list and a 已提交 list. The helpers chain together:
 * openTrainings returns the trainings list, openTasks taps a row and waits for the level tabs, and
 * show picks a level and a submission tab and then returns that tab's RecyclerView. Each test
 * launches its own host into the shared field, and the @After method stops it. RealTabHost and its
 * Spec are installed as shadows for these TabHost pages.
 */
package cz.briterex.cefa.study;

import static cz.briterex.cefa.OnScreen.column;
import static cz.briterex.cefa.OnScreen.tabTitles;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.tapTitleRight;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.cefa.OnScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.RealTabHost;
import cz.briterex.examiner.ExaminerStudentTaskMarkActivity;
import cz.briterex.teacher.TeacherScreens;

/**
 * 师资培训 (TeacherTrainFragment: trainings) → DocTeacherTrainActivity, and a
 * training's tasks (TeacherTaskListActivity): a tab per level (TeacherTaskListLevelFragment0 … 9),
 * each with 待提交 / 已提交 (TeacherTaskListFragmentTwo / One).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class TeacherTrainJobsTest {

    // Set by each test and null until launched. The null check in stop keeps a test that fails
    // before launching from also throwing in teardown.
    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /** 学习 → 师资培训: the trainings list. */
    private RecyclerView openTrainings() {
        OnScreen.mainTab(host, 3);
        ViewPager pages = host.view(R.id.fs_vp);
        TabLayout tabs = host.view(R.id.fs_tablayout);
        // Index 1 must be titled 师资培训. Checking the title first makes a reordered tab row fail
        // here with a clear message.
        assertEquals("师资培训", tabs.getTabAt(1).getText().toString());
        tap(host, tabs.getTabAt(1).view);
        assertEquals(1, pages.getCurrentItem());
        RecyclerView trainings = host.view(R.id.att_recyclerview);
        // Waits on the adapter's count, not on laid-out children, because the seeded data holds
        // exactly the two trainings asserted below.
        host.waitUntil("the trainings", () -> trainings.getAdapter().getItemCount() == 2);
        return trainings;
    }

    private TeacherTaskListActivity openTasks(RecyclerView trainings, int row) {
        OnScreen.tap(host, trainings, row);
        TeacherTaskListActivity tasks = host.waitFor(TeacherTaskListActivity.class);
        // More than one title means that at least one level tab has arrived beside 全部.
        host.waitUntil("the level tabs", () -> tabTitles(host, R.id.attl_tablayout).size() > 1);
        return tasks;
    }

    /** The level page on show. */
    private Fragment level(TeacherTaskListActivity tasks) {
        // Several level fragments can be created and resumed at once. The user-visible hint picks
        // the one on show, and the view check skips fragments without a view.
        for (Fragment f : tasks.getSupportFragmentManager().getFragments()) {
            if (f.isResumed() && f.getUserVisibleHint() && f.getView() != null) {
                return f;
            }
        }
        throw new AssertionError("no level page on show");
    }

    /** Picks a level tab and its 待提交 (0) or 已提交 (1) tab; returns that tab's task list. */
    private RecyclerView show(TeacherTaskListActivity tasks, int levelTab, int submitted) {
        TabLayout tabs = tasks.findViewById(R.id.attl_tablayout);
        tap(host, tabs.getTabAt(levelTab).view);
        // Both the TabHost lookup and the later level(tasks) call come after the level tap, so
        // they find the newly shown page.
        TabHost tabHost = level(tasks).getView().findViewById(android.R.id.tabhost);
        tap(host, tabHost.getTabWidget().getChildTabViewAt(submitted));
        assertEquals(submitted == 0 ? "待提交" : "已提交", tabHost.getCurrentTabTag());
        // The TabHost tag doubles as the child fragment's tag, so the current tag finds the list
        // fragment.
        Fragment list = level(tasks).getChildFragmentManager().findFragmentByTag(tabHost.getCurrentTabTag());
        RecyclerView rows = list.getView().findViewById(R.id.efhd_recyclerview);
        // Waits on the count text rather than on rows. An empty list still fills the count, so
        // this returns for level 2's empty 已提交 list, where waiting on rows would never end.
        host.waitUntil("the tasks", () -> !((TextView) list.getView().findViewById(R.id.efhd_tv_count)).getText().toString().isEmpty());
        return rows;
    }

    /** The trainings, the manual, and one training's tasks by level, submitted and not. */
    @Test
    public void trainingsAndTheirTasksByLevel() {
        host = TeacherScreens.launch();
        RecyclerView trainings = openTrainings();
        // Row 0 is the open 2024 training and row 1 is the ended 2023 one; the second half of the
        // test relies on this order.
        assertEquals(Arrays.asList("2024春季芭蕾师资培训班", "2023秋季街舞师资培训班"), column(host, trainings, R.id.itt_tv_name));
        assertEquals(Arrays.asList("成绩：暂无成绩", "成绩：良好"), column(host, trainings, R.id.itt_tv_chengji));
        assertEquals("点评：动作规范，节奏感有待加强。", OnScreen.text(host, trainings, 1, R.id.itt_tv_opinion));
        assertEquals(View.VISIBLE, OnScreen.row(host, trainings, 1).findViewById(R.id.itt_layout_chengji).getVisibility());
        // The manual button opens DocTeacherTrainActivity, and back returns to the trainings list.
        host.click(R.id.att_btn_doc);
        host.waitFor(DocTeacherTrainActivity.class);
        host.back();

        TeacherTaskListActivity tasks = openTasks(trainings, 0);
        assertTrue(OnScreen.shows(host, "2024春季芭蕾师资培训班 1-3级 作业"));
        assertEquals(Arrays.asList("全部", "1级", "2级", "3级"), tabTitles(host, R.id.attl_tablayout));
        // Tab index 0 is 全部, so the 待提交 list here holds the level 2 and level 3 tasks, while 已提交
        // holds the level 1 task.
        RecyclerView open = show(tasks, 0, 0);
        assertEquals(Arrays.asList("三级教学示范课", "二级小跳组合"), column(host, open, R.id.ihwl_tv_title));
        assertEquals(Arrays.asList("提交作业", "提交作业"), column(host, open, R.id.ihwl_btn_submit));
        RecyclerView done = show(tasks, 0, 1);
        assertEquals(Collections.singletonList("一级基本功组合"), column(host, done, R.id.ihwl_tv_title));
        assertEquals("修改作业", OnScreen.text(host, done, 0, R.id.ihwl_btn_submit));
        assertEquals("一级把杆组合完整录制。", OnScreen.text(host, done, 0, R.id.ihwl_tv_myworkcontent));
        // Tab index 2 is 2级, because 全部 takes index 0. The level has one task to submit and
        // nothing submitted.
        assertEquals(Collections.singletonList("二级小跳组合"), column(host, show(tasks, 2, 0), R.id.ihwl_tv_title));
        assertEquals(0, show(tasks, 2, 1).getAdapter().getItemCount());
        // This training has no comment yet, so the title's right action only shows a toast.
        tapTitleRight(host);
        assertEquals("暂无点评", toast());

        host.back();
        // the ended training: nothing more to submit; the examiner's comment can be read
        tasks = openTasks(trainings, 1);
        // The ended training spans levels 1 to 2, so it shows one tab fewer.
        assertEquals(Arrays.asList("全部", "1级", "2级"), tabTitles(host, R.id.attl_tablayout));
        View task = OnScreen.row(host, show(tasks, 0, 0), 0);
        assertEquals("街舞律动考核", text(task, R.id.ihwl_tv_title));
        // The submit button is gone on an ended training's task rows.
        assertEquals(View.GONE, task.findViewById(R.id.ihwl_btn_submit).getVisibility());
        tapTitleRight(host);
        // The comment opens on the examiner's mark screen, filled in but disabled.
        host.waitFor(ExaminerStudentTaskMarkActivity.class);
        assertEquals("整体不错，注意音乐节拍。", host.text(R.id.eahm_et_content));
        assertFalse(host.view(R.id.eahm_et_content).isEnabled());
    }

    /** Every level 1 … 9 has its own page (TeacherTaskListLevelFragment1 … 9) with its tasks only. */
    @Test
    public void everyLevelTabListsItsOwnTasks() {
        host = TeacherScreens.launch();
        // the examiner opens the training to every level
        OnScreen.change(host, "classes", OnScreen.has("id", "201"), cls -> cls.addProperty("max_level", 9));
        TeacherTaskListActivity tasks = openTasks(openTrainings(), 0);
        assertEquals(Arrays.asList("全部", "1级", "2级", "3级", "4级", "5级", "6级", "7级", "8级", "9级"), tabTitles(host, R.id.attl_tablayout));
        // The expected titles per tab index, joined by commas. Index 0 is never read because the
        // loop starts at 1, and "" means no rows, which is what String.join gives for an empty
        // list.
        String[] open = {"", "", "二级小跳组合", "三级教学示范课", "", "", "", "", "", ""};
        for (int tab = 1; tab <= 9; tab++) {
            RecyclerView rows = show(tasks, tab, 0);
            // Each level has its own fragment class, named with the tab number; for example, tab 4
            // gives TeacherTaskListLevelFragment4.
            assertEquals("TeacherTaskListLevelFragment" + tab, level(tasks).getClass().getSimpleName());
            List<String> titles = column(host, rows, R.id.ihwl_tv_title);
            assertEquals("level " + tab, open[tab], String.join(",", titles));
            // Every row's level tag must match its tab; for example, tab 3 expects "3级" on each
            // row.
            for (String tag : column(host, rows, R.id.ihwl_tv_level)) {
                assertEquals(tab + "级", tag);
            }
        }
        // Level 1's 已提交 page shows the one submitted task.
        show(tasks, 1, 1);
        assertTrue(OnScreen.shows(host, "一级基本功组合"));
    }
}
