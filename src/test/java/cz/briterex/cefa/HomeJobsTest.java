package cz.briterex.cefa;

import static cz.briterex.cefa.OnScreen.pullDown;
import static cz.briterex.cefa.OnScreen.pullUp;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cz.briterex.beans.BannerBean;
import cz.briterex.cefa.notice.NoticeDetailActivity;
import cz.briterex.cefa.notice.NoticeListActivity;
import cz.briterex.cefa.study.ClassJoinActivity;
import cz.briterex.cefa.study.JoinCombineActiviy;
import cz.briterex.teacher.TeacherJoinActivity;

/** The home tab: recommendations, notices, certificate search and the QR scan. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        // host stays null when launchAs throws, since JUnit makes a new instance per test, so
        // there is nothing to stop then.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void homeShowsRecommendationsAndUnreadNoticesThatReadingCounts() {
        host = AppHost.launchAs("13000000000", "000000");

        assertEquals("少儿舞蹈美育课程，专业师资，线上课件随时学", host.text(R.id.fh_view_intro));
        // The price is a Spanned in which only the amount before 元 is styled: in 价格：199元 the
        // digits sit at indexes 3 to 5, so the red span and the size-20 span both cover 3..6, end
        // exclusive.
        Spanned price = (Spanned) ((TextView) host.view(R.id.fh_view_price)).getText();
        assertEquals("价格：199元", price.toString());
        ForegroundColorSpan red = price.getSpans(0, price.length(), ForegroundColorSpan.class)[0];
        assertEquals(Color.parseColor("#c30d23"), red.getForegroundColor());
        assertEquals("199", price.subSequence(price.getSpanStart(red), price.getSpanEnd(red)).toString());
        assertEquals(20, price.getSpans(3, 6, AbsoluteSizeSpan.class)[0].getSize());
        Banner<?, ?> banner = host.view(R.id.fh_banner);
        assertEquals(3, banner.getRealCount());
        assertEquals(View.VISIBLE, host.view(R.id.fh_banner_layout).getVisibility());
        assertEquals("芭蕾基础训练（一级）", ((BannerBean) banner.getAdapter().getData(0)).getObj_name());
        // The unread badge reads 3 here; opening one notice below should bring it down to 2.
        assertEquals("3", host.text(R.id.fh_liv_count));

        host.click(R.id.fh_btn_notice);
        host.waitFor(NoticeListActivity.class);
        RecyclerView notices = host.view(R.id.fnl_recyclerview);
        assertEquals(5, notices.getAdapter().getItemCount());
        assertEquals("展演报名开启", text(host, notices, 0, R.id.inl_tv_name));
        assertEquals("课件更新说明", text(host, notices, 2, R.id.inl_tv_name));
        OnScreen.row(host, notices, 2).findViewById(R.id.inl_tv_detail).performClick();
        host.waitFor(NoticeDetailActivity.class);
        host.waitUntil("the notice", () -> host.text(R.id.and_tv_title).equals("课件更新说明"));
        assertEquals("教研部  2024-03-08 09:00:00", host.text(R.id.and_tv_time));
        assertEquals("《芭蕾基础训练（一级）》课件已更新，请重新下载课程包。", host.text(R.id.and_tv_content).trim());

        // The first back closes the notice and the second closes the notice list, returning to the
        // main screen.
        host.back();
        host.back();
        host.waitFor(MainActivity.class);
        host.waitUntil("one unread notice fewer", () -> host.text(R.id.fh_liv_count).equals("2"));

        // a price with no 元 to end the red part is shown plain
        JsonObject state = host.backend.state();
        synchronized (state) {
            // Without 元 there is nothing to end the red part; the pull-down reloads the home data
            // so the change shows.
            state.getAsJsonObject("home").addProperty("main_price", "价格：面议");
        }
        pullDown(host, host.view(R.id.fh_refreshLayout));
        assertEquals("价格：面议", host.text(R.id.fh_view_price));
    }

    @Test
    public void noticeListPagesToItsEndShowsUpdatesAndAnEmptyList() {
        host = AppHost.launchAs("13000000000", "000000");
        JsonObject state = host.backend.state();
        synchronized (state) {
            // Adds notices 6 to 8, for eight in all; the first page holds five, newest first, so
            // notice 8 is row 0.
            for (int i = 6; i <= 8; i++) {
                JsonObject notice = new JsonObject();
                notice.addProperty("id", String.valueOf(i));
                notice.addProperty("title", "暑期通知" + i);
                notice.addProperty("content", "<p>通知" + i + "</p>");
                notice.addProperty("admin", "教务处");
                notice.addProperty("platform", 0);
                notice.addProperty("created_at", "2024-06-0" + i + " 09:00:00");
                notice.addProperty("updated_at", "2024-06-0" + i + " 09:00:00");
                state.getAsJsonArray("notices").add(notice);
            }
        }
        host.click(R.id.fh_btn_notice);
        host.waitFor(NoticeListActivity.class);
        RecyclerView notices = host.view(R.id.fnl_recyclerview);
        SmartRefreshLayout refresh = host.view(R.id.fnl_refreshLayout);
        assertEquals(5, notices.getAdapter().getItemCount());
        assertEquals("暑期通知8", text(host, notices, 0, R.id.inl_tv_name));

        pullUp(host, refresh);
        // The second page brings the remaining three: rows 0 to 2 are notices 8, 7 and 6, so the
        // notice that was row 2 before the additions is now row 5.
        assertEquals(8, notices.getAdapter().getItemCount());
        assertEquals("课件更新说明", text(host, notices, 5, R.id.inl_tv_name));
        pullUp(host, refresh);
        // A further load finds nothing more: the count stays 8 and the footer's no-more text is
        // toasted.
        assertEquals(8, notices.getAdapter().getItemCount());
        assertEquals(host.top().getString(R.string.srl_footer_nothing), ShadowToast.getTextOfLatestToast());

        TabLayout tabs = host.view(R.id.anl_tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        host.waitUntil("the update log", () -> shows(host, "1.0.0"));
        // Both tabs' pages use the same list id, so host.view could return the notice list; the
        // update list is taken from the pager's second child instead.
        RecyclerView updates = ((ViewGroup) host.view(R.id.anl_vp)).getChildAt(1).findViewById(R.id.fnl_recyclerview);
        assertEquals(3, updates.getAdapter().getItemCount());
        assertEquals("0.9.0", text(host, updates, 2, R.id.inlu_tv_version));

        synchronized (state) {
            // Swapping in an empty notice array makes the next refresh return no rows, which the
            // list shows as its empty text.
            state.add("notices", new JsonArray());
        }
        tabs.getTabAt(0).select();
        host.settle();
        pullDown(host, refresh);
        assertEquals(0, notices.getAdapter().getItemCount());
        assertTrue(shows(host, "暂无数据"));
    }

    @Test
    public void certificateSearchNeedsTheNumberAndAMatchingName() {
        host = AppHost.launchAs("13100000000", "123456");
        host.click(R.id.fh_btn_teacher);
        host.waitFor(CertificateSearchActivity.class);

        host.click(R.id.acs_btn_search);
        assertEquals("请输入证书编号", ShadowToast.getTextOfLatestToast());

        host.type(R.id.acs_et_name, "王志强");
        host.type(R.id.acs_et_certcode, "CEFA-T-2021-0031");
        // The number matches a certificate but the name does not, so the empty view shows instead
        // of the result.
        host.click(R.id.acs_btn_search);
        assertEquals(View.VISIBLE, host.view(R.id.acs_tv_empty).getVisibility());
        assertEquals(View.GONE, host.view(R.id.acs_layout_result).getVisibility());

        host.type(R.id.acs_et_name, "张雅琴");
        host.click(R.id.acs_btn_search);
        assertEquals(View.VISIBLE, host.view(R.id.acs_layout_result).getVisibility());
        assertEquals(View.GONE, host.view(R.id.acs_tv_empty).getVisibility());
        assertEquals("张雅琴", host.text(R.id.acs_tv_name));
        assertEquals("三级教师", host.text(R.id.acs_tv_level));
        assertEquals("CEFA-T-2021-0031", host.text(R.id.acs_tv_certcode));

        // Clearing the name and giving another number shows the empty view again.
        host.type(R.id.acs_et_name, "");
        host.type(R.id.acs_et_certcode, "CEFA-T-2021-0032");
        host.click(R.id.acs_btn_search);
        assertEquals(View.VISIBLE, host.view(R.id.acs_tv_empty).getVisibility());
    }

    @Test
    public void scannedCodesOpenTheJoinScreenTheyName() {
        host = AppHost.launchAs("13000000000", "000000");

        // Camera not allowed: the hint, and the scanner stays shut (storage counts as granted
        // here, so the grant is a partial one).
        host.click(R.id.fh_btn_scan);
        assertEquals(host.top().getString(R.string.common_permission_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof MainActivity);

        // Camera is granted only now, so the scans below reach the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The query picks the screen: role_type 0 with class_id opens the class join screen,
        // role_type 1 the teacher one, and combine_id the combine screen, whatever order the
        // parameters come in.
        scan("https://cefa.example/join?class_id=102&role_type=0");
        ClassJoinActivity classJoin = host.waitFor(ClassJoinActivity.class);
        assertEquals("102", classJoin.getIntent().getStringExtra("class_id"));
        host.waitUntil("the class", () -> host.text(R.id.asi_tv_classname).equals("中国舞提高班"));
        host.back();

        scan("https://cefa.example/join?role_type=1&class_id=201");
        assertEquals("201", host.waitFor(TeacherJoinActivity.class).getIntent().getStringExtra("class_id"));
        host.back();

        scan("https://cefa.example/join?combine_id=803&from=share");
        assertEquals("803", host.waitFor(JoinCombineActiviy.class).getIntent().getStringExtra("combine_id"));
        host.waitUntil("the combine", () -> host.text(R.id.ajc_tv_combine_name).equals("教演结合·街舞公开课"));
        host.back();

        MainActivity main = host.waitFor(MainActivity.class);
        scan("https://cefa.example/about");
        // assertSame shows no new main screen was opened: an address without these parameters only
        // toasts an empty result.
        assertSame(main, host.top());
        assertEquals("扫描结果为空", ShadowToast.getTextOfLatestToast());

        host.click(R.id.fh_btn_scan);
        // Backing out of the scanner with no result leaves the same main screen on top.
        host.back();
        assertSame(main, host.top());
    }

    /** Taps scan and lets the scanner read text. */
    private void scan(String text) {
        // Waits for the main screen first, since each scan starts there and the previous step may
        // still be closing a join screen.
        host.waitFor(MainActivity.class);
        host.click(R.id.fh_btn_scan);
        host.waitFor(CaptureActivity.class);
        // OnScreen.scan hands the text to the open scanner as what it read.
        OnScreen.scan(host, text);
    }
}
