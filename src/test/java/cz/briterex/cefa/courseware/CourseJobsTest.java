/*
 * Robolectric tests cover the main screen's course and 美育 tabs, each a tab layout over pages of
 * course lists, and also my courses, course detail, buying an authorisation and downloading an
 * authorised course. Data is set up before the screens load it, either through OnScreen helpers
 * that grant or change records or through direct edits of host.backend.state() made under its
 * lock. tab selects a main-screen tab and returns its fragment, and list waits for a dance type's
 * page in a fragment manager and returns its course list. openPayScreen chains these to reach the
 * second ballet course's pay screen. The Alipay test installs PaidAlipay, and the teardown clears
 * that class's static notifyMerchant hook.
 */
package cz.briterex.cefa.courseware;

import static cz.briterex.cefa.OnScreen.pullDown;
import static cz.briterex.cefa.OnScreen.pullUp;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.PaidAlipay;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.meiyu.MeiyuListFragment;

/** The courses and 美育 tabs, my courses, course detail and paying for a course. */
@RunWith(RobolectricTestRunner.class)
public class CourseJobsTest {

    private AppHost host;

    @Before
    public void setUp() {
        OnScreen.forgetLastTap();
    }

    @After
    public void tearDown() {
        // notifyMerchant is static, so a hook set by one test, holding that test's host, would
        // otherwise still run in later tests that use PaidAlipay.
        PaidAlipay.notifyMerchant = null;
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void danceTypesAreTabsOfCourseListsAndMyCoursesListTheAuthorisedOnes() {
        host = AppHost.launchAs("13000000000", "000000");
        // Grants with ids 11 and 13 are made, and then the one with issue_id 13 gets yesterday as
        // its exp_date. Only the first grant stays current, so my ballet list has one course and
        // the chinese dance tab shows the empty text.
        OnScreen.grantCourse(host, "1", "11");
        OnScreen.grantCourse(host, "1", "13");
        OnScreen.change(host, "course_auths", OnScreen.has("issue_id", "13"),
                auth -> auth.addProperty("exp_date", LocalDate.now().minusDays(1).toString()));
        DanceListFragment courses = tab(1, DanceListFragment.class);
        TabLayout types = courses.getView().findViewById(R.id.fdl_tablayout);
        host.waitUntil("the dance types", () -> types.getTabCount() == 3);
        assertEquals("街舞", types.getTabAt(2).getText().toString());
        // Page 0 of the dance types is ballet; its two courses are checked by name and by the
        // row's line of lesson count and minutes.
        RecyclerView ballet = list(courses.getChildFragmentManager(), 0);
        host.waitUntil("the ballet courses", () -> ballet.getAdapter().getItemCount() == 2);
        assertEquals("芭蕾进阶（二级）", text(host, ballet, 1, R.id.imci_tv_name));
        assertEquals("3节课 | 45分钟", text(host, ballet, 0, R.id.imcl_tv_count));
        types.getTabAt(1).select();
        host.settle();
        RecyclerView chinese = list(courses.getChildFragmentManager(), 1);
        host.waitUntil("the chinese dance course", () -> chinese.getAdapter().getItemCount() == 1);
        assertEquals("中国舞古典身韵", text(host, chinese, 0, R.id.imci_tv_name));

        MeiyuListFragment meiyu = tab(2, MeiyuListFragment.class);
        TabLayout arts = meiyu.getView().findViewById(R.id.fdl_tablayout);
        host.waitUntil("the 美育 types", () -> arts.getTabCount() == 2);
        assertEquals("少儿美术", arts.getTabAt(1).getText().toString());
        RecyclerView music = list(meiyu.getChildFragmentManager(), 0);
        host.waitUntil("the music course", () -> music.getAdapter().getItemCount() == 1);
        assertEquals("音乐启蒙·节奏感", text(host, music, 0, R.id.imci_tv_name));

        ((cz.view.layout.TitleBar) meiyu.getView().findViewById(R.id.fdl_titlebar)).getRightView().performClick();
        host.settle();
        MyCourseListActivity mine = host.waitFor(MyCourseListActivity.class);
        TabLayout myTypes = host.view(R.id.amcl_tablayout);
        host.waitUntil("all five types", () -> myTypes.getTabCount() == 5);
        RecyclerView myBallet = list(mine.getSupportFragmentManager(), 0);
        host.waitUntil("my ballet course", () -> myBallet.getAdapter().getItemCount() == 1);
        assertEquals("芭蕾基础训练（一级）", text(host, myBallet, 0, R.id.imci_tv_name));
        myTypes.getTabAt(1).select();
        host.settle();
        host.waitUntil("no chinese dance course of mine (its grant has passed)", () -> shows(host, "暂无数据"));
    }

    @Test
    public void courseListRefreshesLoadsMoreToItsEndAndShowsAnEmptyType() {
        host = AppHost.launchAs("13000000000", "000000");
        JsonObject state = host.backend.state();
        synchronized (state) {
            // Five copies of the course at index 1, with ids 21 to 25, join the ballet list: two
            // plus five makes seven, so a five-row first page leaves two rows for the first
            // load-more.
            JsonArray all = state.getAsJsonArray("courses");
            for (int i = 21; i <= 25; i++) {
                JsonObject course = all.get(1).getAsJsonObject().deepCopy();
                course.addProperty("id", String.valueOf(i));
                course.addProperty("name", "芭蕾组合" + i);
                all.add(course);
            }
        }
        DanceListFragment courses = tab(1, DanceListFragment.class);
        RecyclerView ballet = list(courses.getChildFragmentManager(), 0);
        SmartRefreshLayout refresh = (SmartRefreshLayout) ballet.getParent();
        host.waitUntil("a page of courses", () -> ballet.getAdapter().getItemCount() == 5);
        pullUp(host, refresh);
        assertEquals(7, ballet.getAdapter().getItemCount());
        assertEquals("芭蕾组合25", text(host, ballet, 6, R.id.imci_tv_name));
        // The second pull finds nothing more: the count stays at seven and the footer's no-more
        // text is the latest toast. Pulling down then reloads from the first page, back to five
        // rows.
        pullUp(host, refresh);
        assertEquals(7, ballet.getAdapter().getItemCount());
        assertEquals(host.top().getString(R.string.srl_footer_nothing), ShadowToast.getTextOfLatestToast());
        pullDown(host, refresh);
        assertEquals(5, ballet.getAdapter().getItemCount());

        synchronized (state) {
            JsonArray all = state.getAsJsonArray("courses");
            // Walking backwards means each removal shifts only entries already checked, so no
            // course with dance_id 3 is skipped.
            for (int i = all.size() - 1; i >= 0; i--) {
                if ("3".equals(all.get(i).getAsJsonObject().get("dance_id").getAsString())) {
                    all.remove(i);
                }
            }
        }
        TabLayout types = courses.getView().findViewById(R.id.fdl_tablayout);
        types.getTabAt(2).select();
        host.settle();
        RecyclerView hiphop = list(courses.getChildFragmentManager(), 2);
        // The empty text sits outside the refresh layout, so the check searches from the list's
        // grandparent.
        host.waitUntil("the empty list", () -> shows((View) hiphop.getParent().getParent(), "暂无数据"));
        assertEquals(0, hiphop.getAdapter().getItemCount());
    }

    @Test
    public void anExpiredLoginSendsTheCourseListBackToTheLoginScreen() {
        host = AppHost.launchAs("13000000000", "000000");
        // Replacing the saved token makes the next request fail as an expired login, so opening
        // the courses tab must return to login with the expiry toast.
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired-token");
        tab(1, DanceListFragment.class);
        host.waitFor(LoginActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseDetailShowsLessonsAndImagesAndOpensOfflineFromItsCache() {
        host = AppHost.launchAs("13000000000", "000000");
        DanceListFragment courses = tab(1, DanceListFragment.class);
        RecyclerView ballet = list(courses.getChildFragmentManager(), 0);
        host.waitUntil("the ballet courses", () -> ballet.getAdapter().getItemCount() == 2);
        tap(host, ballet, 1);
        host.waitFor(CourseDetailActivity.class);
        host.waitUntil("the detail", () -> host.text(R.id.icl_view_name).equals("芭蕾进阶（二级）"));
        assertEquals("在一级基础上加入擦地、蹲、小跳等动作，提升控制力。", host.text(R.id.icl_view_intro));
        assertEquals("￥299.0  立即授权", host.text(R.id.acd_btn_buy));
        RecyclerView lessons = host.view(R.id.acd_rv_lesson);
        assertEquals(2, lessons.getAdapter().getItemCount());
        assertEquals("第2课 蹲与小跳", text(host, lessons, 1, R.id.icdl_rv_lessonname));
        assertEquals("25分钟", text(host, lessons, 1, R.id.icdl_tv_duration));
        // Tapping a lesson of a course that is not authorised only gives a toast here.
        tap(host, lessons, 0);
        assertEquals("无法查看课节.", ShadowToast.getTextOfLatestToast());

        host.view(R.id.acd_rb_intro).performClick();
        host.settle();
        RecyclerView images = host.view(R.id.acd_rv_images);
        assertEquals(View.VISIBLE, images.getVisibility());
        assertEquals(View.GONE, lessons.getVisibility());
        assertEquals(2, images.getAdapter().getItemCount());
        // Tapping the second image opens the image viewer with both picture URLs and index 1, the
        // tapped position.
        tap(host, images, 1);
        ImageActivity image = host.waitFor(ImageActivity.class);
        ArrayList<String> pictures = image.getIntent().getStringArrayListExtra("picture");
        assertEquals(2, pictures.size());
        assertTrue(pictures.get(1).endsWith("img/course_ballet2_b.png"));
        assertEquals(1, image.getIntent().getIntExtra("index", -1));
        // Two backs leave the viewer and then the detail screen, so the ballet list is on top
        // again.
        host.back();
        host.back();

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the ballet course opened earlier still shows its name and
        // lessons. The chinese dance course, never opened, shows the request error instead, and
        // tapping its buy button keeps the detail screen on top.
        shadowOf(network).setActiveNetworkInfo(null);
        tap(host, ballet, 1);
        host.waitFor(CourseDetailActivity.class);
        assertEquals("芭蕾进阶（二级）", host.text(R.id.icl_view_name));
        assertEquals("第1课 擦地练习", text(host, host.view(R.id.acd_rv_lesson), 0, R.id.icdl_rv_lessonname));
        host.back();
        TabLayout types = courses.getView().findViewById(R.id.fdl_tablayout);
        types.getTabAt(1).select();
        host.settle();
        RecyclerView chinese = list(courses.getChildFragmentManager(), 1);
        host.waitUntil("the chinese dance course", () -> chinese.getAdapter().getItemCount() == 1);
        tap(host, chinese, 0);
        host.waitFor(CourseDetailActivity.class);
        assertTrue(shows(host, "请求出错，请稍后重试"));
        host.click(R.id.acd_btn_buy);
        assertTrue("no detail, nothing to buy", host.top() instanceof CourseDetailActivity);
    }

    @Test
    public void payingThroughTheBillingStandInsLeavesTheOrderUnpaid() {
        host = AppHost.launchAs("13000000000", "000000");
        openPayScreen();
        assertEquals("2级（包含2级上卷和2级下卷）", host.text(R.id.acp_tv_coursename));
        assertEquals("2节课 | 2个小时", host.text(R.id.acp_tv_lessontime));
        assertTrue(shows(host.view(R.id.acp_sb_permoney), "¥299.0/年"));
        assertEquals("299.0", host.text(R.id.acp_tv_paymoney));

        // The count stays between 1 and 3 years. Reducing at 1 shows the minimum note, each plus
        // adds a year, the note is hidden in between, and reaching 3 shows the maximum note; 3 ×
        // 299.0 gives the 897.0 total.
        host.click(R.id.acp_btn_reduce);
        assertEquals("最少授权一年", host.text(R.id.acp_tv_max_auth_count));
        assertEquals("1", host.text(R.id.acp_tv_auth_count));
        host.click(R.id.acp_btn_plus);
        host.click(R.id.acp_btn_plus);
        assertEquals(View.GONE, host.view(R.id.acp_tv_max_auth_count).getVisibility());
        host.click(R.id.acp_btn_plus);
        assertEquals("最多授权3年", host.text(R.id.acp_tv_max_auth_count));
        assertEquals("3", host.text(R.id.acp_tv_auth_count));
        assertEquals("897.0", host.text(R.id.acp_tv_paymoney));

        host.click(R.id.acp_tv_paysubmit);
        // Without PaidAlipay the Alipay call ends as cancelled, leaving an order for object 12
        // with pay_type 0, status 0, month 36 (three years) and money 897.0.
        host.waitUntil("Alipay's answer", () -> "已取消支付".equals(OnScreen.toast()));
        JsonObject alipay = lastOrder();
        assertEquals("12", alipay.get("obj_id").getAsString());
        assertEquals(36, alipay.get("month").getAsInt());
        assertEquals(897.0, alipay.get("money").getAsDouble(), 0.001);
        assertEquals(0, alipay.get("pay_type").getAsInt());
        assertEquals(0, alipay.get("status").getAsInt());

        ((RadioButton) host.view(R.id.acp_rb_wechat)).performClick();
        host.click(R.id.acp_tv_paysubmit);
        // A new last order id shows that the WeChat submit reached the backend; that order has
        // pay_type 1, is still unpaid, and the pay screen stays open.
        host.waitUntil("the WeChat order", () -> !lastOrder().get("id").equals(alipay.get("id")));
        assertEquals(1, lastOrder().get("pay_type").getAsInt());
        assertEquals(0, lastOrder().get("status").getAsInt());
        assertTrue(host.top() instanceof CoursePayActivity);

        host.back();
        // matches allows any whitespace between the price and the label, where the detail check
        // elsewhere uses an exact equals.
        assertTrue(host.text(R.id.acd_btn_buy).matches("￥299\\.0\\s*立即授权"));
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidOrderShowsTheSuccessPageThatLeadsToMyCourses() {
        host = AppHost.launchAs("13000000000", "000000");
        // Runs inside the PaidAlipay call with the order string. It pulls out out_trade_no, finds
        // the order whose serial_number matches, marks it paid with a pay time and a year's
        // expiry, and grants its course, so the success and my courses screens see it paid. find
        // fails the test if the string has no out_trade_no.
        PaidAlipay.notifyMerchant = order -> {
            Matcher serial = Pattern.compile("\"out_trade_no\":\"(\\w+)\"").matcher(order);
            assertTrue(serial.find());
            OnScreen.change(host, "orders", OnScreen.has("serial_number", serial.group(1)), paid -> {
                paid.addProperty("status", 1);
                paid.addProperty("pay_time", "2024-05-01 10:00:00");
                paid.addProperty("expire_date", OnScreen.inAYear());
                OnScreen.grantCourse(host, "1", paid.get("obj_id").getAsString());
            });
        };
        openPayScreen();
        host.click(R.id.acp_tv_paysubmit);
        CoursePaySuccessActivity success = host.waitFor(CoursePaySuccessActivity.class);
        host.waitUntil("the paid order", () -> shows(host.view(R.id.acps_sb_paymoney), "299.00元"));
        assertTrue(shows(host.view(R.id.acps_sb_coursename), "芭蕾进阶（二级）"));
        assertTrue(shows(host.view(R.id.acps_sb_validity), OnScreen.inAYear()));
        assertTrue(shows(host.view(R.id.acps_sb_paytime), "2024-05-01 10:00:00"));
        assertTrue(shows(host.view(R.id.acps_sb_paytype), "支付宝"));

        // A back key, down then up, on the success page must leave that page on top and not
        // finishing.
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        success.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        host.settle();
        assertTrue(host.top() == success && !success.isFinishing());

        // My courses then lists the paid course, granted by the hook above, on its ballet page.
        host.click(R.id.acps_btn_mycourse);
        MyCourseListActivity mine = host.waitFor(MyCourseListActivity.class);
        RecyclerView myBallet = list(mine.getSupportFragmentManager(), 0);
        host.waitUntil("the paid ballet course", () -> myBallet.getAdapter().getItemCount() == 1);
        assertEquals("芭蕾进阶（二级）", text(host, myBallet, 0, R.id.imci_tv_name));
    }

    @Test
    public void downloadingCanBeCancelledThenUnpacksThePackageThatASecondOpenFinds() {
        host = AppHost.launchAs("13000000000", "000000");
        OnScreen.grantCourse(host, "1", "11");
        OnScreen.allowStorage();
        DanceListFragment courses = tab(1, DanceListFragment.class);
        RecyclerView ballet = list(courses.getChildFragmentManager(), 0);
        host.waitUntil("the ballet courses", () -> ballet.getAdapter().getItemCount() == 2);
        tap(host, ballet, 0);
        host.waitFor(CourseDetailActivity.class);
        host.waitUntil("the authorised course", () -> host.text(R.id.acd_btn_buy).equals("已授权-立即下载"));
        // The folder the package unpacks into under AppConfig.FILES_PATH; a cancelled download
        // must leave it absent, and a finished one must fill it.
        File folder = new File(AppConfig.FILES_PATH + "6f1c2a10-ballet-0001/");

        host.click(R.id.acd_btn_buy);
        host.waitFor(CourseDownloadActivity.class);
        assertTrue(shows(host, "芭蕾基础训练（一级）"));
        assertTrue(host.text(R.id.acdown_tv_filesize).matches("所需空间：[0-9.]+K?B"));
        assertEquals("最近更新日期：2024-03-01 10:00:00", host.text(R.id.acdown_tv_updatetime));
        // The first visit only checks the download screen's size and update date, then goes back
        // without downloading.
        host.back();
        host.waitFor(CourseDetailActivity.class);
        host.click(R.id.acd_btn_buy);
        host.waitFor(CourseDownloadActivity.class);
        host.click(R.id.acdown_tv_down_cancel);
        assertEquals("确定取消下载？", host.text(R.id.cz_tv_message_message));
        // Cancel in the confirm dialog keeps the download screen. Confirm returns to the detail
        // screen with the cancelled toast and no folder.
        host.click(R.id.cz_tv_message_cancel);
        assertTrue(host.top() instanceof CourseDownloadActivity);
        host.click(R.id.acdown_tv_down_cancel);
        host.click(R.id.cz_tv_message_confirm);
        host.waitFor(CourseDetailActivity.class);
        assertEquals("下载任务已取消", ShadowToast.getTextOfLatestToast());
        assertFalse(folder.exists());
        assertEquals("已授权-立即下载", host.text(R.id.acd_btn_buy));

        host.click(R.id.acd_btn_buy);
        host.waitFor(CourseDownloadActivity.class);
        // A full download unpacks the zip and its media into the folder, and the detail button
        // then becomes a disabled 已授权.
        host.click(R.id.acdown_btn_download);
        host.waitFor(CourseDetailActivity.class);
        assertEquals("解压完成:芭蕾基础训练（一级）", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "芭蕾基础训练（一级）.zip").isFile());
        assertTrue(new File(folder, "media/readme.txt").isFile());
        assertTrue(new File(folder, "media/把杆练习音乐.mp3").isFile());
        Button state = host.view(R.id.acd_btn_buy);
        assertEquals("已授权", state.getText().toString());
        assertFalse(state.isEnabled());

        // Opening the course again finds the unpacked package, so the button starts disabled
        // without a new download.
        host.back();
        tap(host, ballet, 0);
        host.waitFor(CourseDetailActivity.class);
        host.waitUntil("the detail", () -> host.text(R.id.icl_view_name).equals("芭蕾基础训练（一级）"));
        assertEquals("已授权", host.text(R.id.acd_btn_buy));
        assertFalse(host.view(R.id.acd_btn_buy).isEnabled());
    }

    /** The main screen's tab at position, selected, as its fragment. */
    private <T extends Fragment> T tab(int position, Class<T> type) {
        // Waits for the main screen and selects the tab, then returns the first added fragment of
        // the requested class; if there is none, an AssertionError names the class.
        MainActivity main = host.waitFor(MainActivity.class);
        OnScreen.mainTab(host, position);
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The course list of the dance type page at position of a course pager. */
    private RecyclerView list(FragmentManager pages, int position) {
        // A page can appear only after its tab is selected, so the lookup is retried until it
        // finds one.
        host.waitUntil("page " + position, () -> page(pages, position) != null);
        return page(pages, position).findViewById(R.id.fcl_courselist);
    }

    private static View page(FragmentManager pages, int position) {
        for (Fragment fragment : pages.getFragments()) {
            // Pager fragments are matched by a tag ending in :position and by holding a course
            // list view. A page without a view does not match, so null comes back until the page
            // is created.
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + position) && fragment.getView() != null
                    && fragment.getView().findViewById(R.id.fcl_courselist) != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    /**
     * Opens the second ballet course and waits until the buy button shows its unpaid price before
     * tapping it, so the pay screen gets the loaded course.
     */
    private void openPayScreen() {
        DanceListFragment courses = tab(1, DanceListFragment.class);
        RecyclerView ballet = list(courses.getChildFragmentManager(), 0);
        host.waitUntil("the ballet courses", () -> ballet.getAdapter().getItemCount() == 2);
        tap(host, ballet, 1);
        host.waitFor(CourseDetailActivity.class);
        host.waitUntil("the detail", () -> host.text(R.id.acd_btn_buy).equals("￥299.0  立即授权"));
        host.click(R.id.acd_btn_buy);
        host.waitFor(CoursePayActivity.class);
    }

    private JsonObject lastOrder() {
        JsonObject state = host.backend.state();
        synchronized (state) {
            JsonArray orders = state.getAsJsonArray("orders");
            // The last element is the newest order. It is deep-copied under the lock so the
            // caller's later reads see the order as it was, not later edits to the state; an empty
            // orders array fails here.
            return orders.get(orders.size() - 1).getAsJsonObject().deepCopy();
        }
    }
}
