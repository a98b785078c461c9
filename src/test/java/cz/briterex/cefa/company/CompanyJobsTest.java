/*
 * Robolectric tests go from the home screen's company button into the company list, whose view
 * pager holds one page per company type, and on to a company's training classes. Backend data is
 * changed in place through host.backend.state() before the screens load it. Screens are read
 * through OnScreen helpers and through page, which finds each type's page by its pager fragment
 * tag. Expected counts follow from that data: for example, the first type's page has three
 * companies, and the second test raises that to seven by adding four copies.
 */
package cz.briterex.cefa.company;

import static cz.briterex.cefa.OnScreen.atRest;
import static cz.briterex.cefa.OnScreen.dialog;
import static cz.briterex.cefa.OnScreen.pullUp;
import static cz.briterex.cefa.OnScreen.row;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.text;
import static cz.briterex.cefa.OnScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.teacher.TeacherJoinActivity;

/** Companies by type and province, their training classes and student levels. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void companiesOfATypeAndProvinceOpenTheirClasses() {
        host = AppHost.launchAs("13000000000", "000000");
        host.click(R.id.fh_btn_company);
        host.waitFor(CompanyListActivity.class);
        TabLayout types = host.view(R.id.acoml_tablayout);
        assertEquals(3, types.getTabCount());
        assertEquals("考级承办单位", types.getTabAt(1).getText().toString());
        RecyclerView companies = page(0).findViewById(R.id.fcoml_recyclerview);
        // The list fills asynchronously, so the test waits; three is the first company type's
        // count in the starting data.
        host.waitUntil("the companies", () -> companies.getAdapter().getItemCount() == 3);
        assertEquals("成都蓉城艺术学校", text(host, companies, 2, R.id.icoml_tv_name));

        host.click(R.id.fcoml_tv_city_select);
        RecyclerView provinces = host.view(R.id.rv_province_list);
        assertEquals(6, provinces.getAdapter().getItemCount());
        // Province rows count from zero. Row 2 is 上海市, which narrows the list to one company, and
        // row 0, tapped next, brings back all three.
        tap(host, provinces, 2);
        assertEquals("上海市", host.text(R.id.fcoml_tv_city_select));
        host.waitUntil("Shanghai's companies", () -> companies.getAdapter().getItemCount() == 1);
        assertEquals("上海青少年舞蹈中心", text(host, companies, 0, R.id.icoml_tv_name));
        assertTrue(shows(row(host, companies, 0).findViewById(R.id.icoml_tv_city), "徐汇区"));

        host.click(R.id.fcoml_tv_city_select);
        tap(host, host.view(R.id.rv_province_list), 0);
        host.waitUntil("all companies", () -> companies.getAdapter().getItemCount() == 3);
        tap(host, companies, 0);
        host.waitFor(CompanyClassActivity.class);
        assertTrue(shows(host, "北京星光舞蹈培训中心"));
        RecyclerView trainings = host.view(R.id.fccl_recyclerview);
        host.waitUntil("the training classes", () -> trainings.getAdapter().getItemCount() == 2);
        assertEquals("2024春季芭蕾师资培训班", text(host, trainings, 0, R.id.iccl_tv_name));
        assertEquals("1-3级", text(host, trainings, 0, R.id.iccl_view_level));
        assertEquals("培训期次：陈国华", text(host, trainings, 0, R.id.iccl_tv_tname));
        assertEquals("上课时间：2024-06-01 至 2024-06-07", text(host, trainings, 1, R.id.iccl_tv_time));

        // The radio buttons swap the screen between student levels, which are empty here, and
        // training classes; settle lets each switch finish before checking or tapping.
        host.view(R.id.acc_rb_studentlevel).performClick();
        host.settle();
        assertTrue(shows(host, "暂无学生考级信息"));
        host.view(R.id.acc_rb_teachertrain).performClick();
        host.settle();
        tap(host, trainings, 1);
        // The second training row opens the teacher join screen with its id, 204, as the class_id
        // extra.
        assertEquals("204", host.waitFor(TeacherJoinActivity.class).getIntent().getStringExtra("class_id"));
    }

    @Test
    public void companySearchPagingOtherLayoutsAndEmptyResults() {
        host = AppHost.launchAs("13000000000", "000000");
        JsonObject state = host.backend.state();
        // The edit holds the state object's lock. It copies the first company with deepCopy so the
        // new entries share no objects with it, and ids 8 to 11 add four companies, seven in all.
        synchronized (state) {
            for (int i = 8; i <= 11; i++) {
                JsonObject company = state.getAsJsonArray("companies").get(0).getAsJsonObject().deepCopy();
                company.addProperty("id", String.valueOf(i));
                company.addProperty("name", "星光舞蹈分校" + i);
                state.getAsJsonArray("companies").add(company);
            }
        }
        host.click(R.id.fh_btn_company);
        host.waitFor(CompanyListActivity.class);
        RecyclerView companies = page(0).findViewById(R.id.fcoml_recyclerview);
        SmartRefreshLayout refresh = page(0).findViewById(R.id.fcoml_refreshLayout);
        // With seven companies the first page shows five. Pulling up loads the other two, and a
        // second pull finds nothing more, so the count stays at seven and the footer's no-more
        // text is the latest toast.
        host.waitUntil("a page of companies", () -> companies.getAdapter().getItemCount() == 5);
        pullUp(host, refresh);
        assertEquals(7, companies.getAdapter().getItemCount());
        assertEquals("星光舞蹈分校11", text(host, companies, 6, R.id.icoml_tv_name));
        pullUp(host, refresh);
        assertEquals(7, companies.getAdapter().getItemCount());
        assertEquals(host.top().getString(R.string.srl_footer_nothing), ShadowToast.getTextOfLatestToast());

        SearchView search = page(0).findViewById(R.id.fcoml_searchview);
        // A query with no match must show the empty text. The next query matches only the four
        // added names that contain 分校, and the wait also requires the empty text to be gone.
        search.setQuery("不存在的机构", true);
        host.waitUntil("no match", () -> shows(page(0), "暂无机构"));
        atRest(host, refresh);
        search.setQuery("分校", true);
        host.waitUntil("four matches", () -> companies.getAdapter().getItemCount() == 4 && !shows(page(0), "暂无机构"));

        TabLayout types = host.view(R.id.acoml_tablayout);
        // Each tab is selected and settled before its page is looked up, because page finds only
        // fragments the pager has already added.
        types.getTabAt(2).select();
        host.settle();
        RecyclerView bases = page(2).findViewById(R.id.fcoml_recyclerview);
        host.waitUntil("the demonstration bases", () -> bases.getAdapter().getItemCount() == 2);
        // Demonstration bases use another row layout, whose ids start with icoml1_, for the number
        // and the province.
        assertTrue(shows(row(host, bases, 0).findViewById(R.id.icoml1_tv_number), "SFJD-2022-001"));
        assertEquals("中国澳门", text(host, bases, 1, R.id.icoml1_tv_province));

        types.getTabAt(1).select();
        host.settle();
        RecyclerView centres = page(1).findViewById(R.id.fcoml_recyclerview);
        host.waitUntil("the grading centres", () -> centres.getAdapter().getItemCount() == 2);
        tap(host, centres, 0);
        host.waitFor(CompanyClassActivity.class);
        // A grading centre with no training classes toasts and shows the same empty text, and its
        // list stays at zero rows.
        host.waitUntil("no training classes", () -> "暂无数据".equals(toast()));
        assertEquals(0, ((RecyclerView) host.view(R.id.fccl_recyclerview)).getAdapter().getItemCount());
        assertTrue(shows(host, "暂无数据"));
    }

    @Test
    public void aForcedUpdateStopsTheCompanyTypesWithTheUpdateDialog() {
        host = AppHost.launchAs("13000000000", "000000");
        // A forced version is set before the company screen opens, so the screen shows the update
        // dialog instead of filling its type tabs, which stay at zero.
        host.backend.setLatestVersion("9.9.9", true);
        host.click(R.id.fh_btn_company);
        host.waitFor(CompanyListActivity.class);
        host.waitUntil("the update dialog", () -> dialog() != null
                && shows(dialog().getWindow().getDecorView(), "检测到有版本更新，请更新后使用"));
        assertEquals(0, ((TabLayout) host.view(R.id.acoml_tablayout)).getTabCount());
    }

    /** The page of the company type at position (the pager's fragment for it). */
    private View page(int position) {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // each type's page is found by that tag built from acoml_vp; findFragmentByTag returns
        // null for a page that has not been added yet.
        return ((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.acoml_vp + ":" + position).getView();
    }
}
