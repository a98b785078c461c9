/*
 * Tests the order list of the Mine tab against the host's backend. Orders are added straight into
 * the backend's "orders" array, and the test opens the list, waits for it to settle and reads each
 * row as name plus pay status. It covers paying again, cancelling, deleting, a refresh against a
 * stopped backend, an Alipay payment the backend records, and paging. PaidAlipay.notifyMerchant is
 * static, so stop clears it after every test.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.PaidAlipay;
import cz.briterex.cefa.R;

/** The order list: cancel, delete and pay again (the pay stand-ins answer unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {

    private AppHost host;

    @After
    public void stop() {
        // The static callback would otherwise outlive this test and answer a later test's payment.
        PaidAlipay.notifyMerchant = null;
        if (host != null) {
            host.stop();
        }
    }

    /** Adds an unpaid course order for the user, paid with Alipay (pay_type 0) or WeChat (1). */
    private void addUnpaidOrder(String id, String userId, String name, int payType, String createdAt) {
        // The add runs under the same lock as other code that synchronizes on the backend state,
        // so it is not interleaved with them.
        synchronized (host.backend.state()) {
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.addProperty("user_id", userId);
            // The serial number is this prefix plus the id, for example "CEFA202403069100"; the
            // Alipay test finds the order by it.
            order.addProperty("serial_number", "CEFA20240306" + id);
            order.addProperty("type", 1);
            order.addProperty("obj_id", "11");
            order.addProperty("name", name);
            order.addProperty("cover", "");
            order.addProperty("pay_type", payType);
            order.addProperty("money", 199);
            // 0 is unpaid. The tests see 1 after payment and 2 after a cancel.
            order.addProperty("status", 0);
            order.addProperty("created_at", createdAt);
            order.addProperty("pay_time", "");
            host.backend.state().getAsJsonArray("orders").add(order);
        }
    }

    private void openOrders() {
        OnScreen.mainTab(host, 4);
        host.click(R.id.fm_myorder);
        host.waitFor(OrderListActivity.class);
        idle();
    }

    /** Waits until the list has stopped refreshing or loading, as a user waits for it. */
    private void idle() {
        SmartRefreshLayout refresh = host.view(R.id.amo_refreshLayout);
        // Requiring rows or the empty text, as well as state None, means the first load has
        // landed, not just that no refresh is running.
        host.waitUntil("the list settled", () -> refresh.getState() == RefreshState.None
                && (rows() > 0 || OnScreen.shows(host, "暂无订单")));
    }

    private int rows() {
        RecyclerView list = host.view(R.id.amo_recyclerview);
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private String row(int position) {
        RecyclerView list = host.view(R.id.amo_recyclerview);
        // Joins the name and pay status with one space, the form the expected strings use.
        return OnScreen.text(host, list, position, R.id.imo_dancename) + " "
                + OnScreen.text(host, list, position, R.id.imo_paystatus);
    }

    @Test
    public void cancelDeleteAndPayAgainUnpaid() {
        host = AppHost.launchAs("13000000000", "000000");
        // The added order shows at row 0, above three orders the backend already holds for this
        // user.
        addUnpaidOrder("9100", "1", "中国舞基础", 0, "2024-03-06 10:00:00");
        openOrders();
        assertEquals(4, rows());
        assertEquals("中国舞基础 待支付", row(0));
        assertEquals("芭蕾进阶（二级） 待支付", row(1));
        assertEquals("芭蕾基础训练（一级） 待支付", row(2));
        assertEquals("中国舞古典身韵 已取消", row(3));

        // Row 0 pays with Alipay (pay_type 0), and the answer is a cancelled-payment toast.
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 0).findViewById(R.id.imo_tv_continuepay));
        host.waitUntil("Alipay's answer", () -> OnScreen.toast().equals("已取消支付"));
        // Paying again on row 1 leaves the list on top, and neither order's backend status
        // changes.
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 1).findViewById(R.id.imo_tv_continuepay));
        assertEquals("继续支付", OnScreen.toast());
        assertSame("no WeChat app: no pay screen", OrderListActivity.class, host.top().getClass());
        assertEquals(0, OnScreen.byId(host, "orders", "9100").get("status").getAsInt());
        assertEquals(0, OnScreen.byId(host, "orders", "9002").get("status").getAsInt());

        // Cancelling row 1 (order 9002) changes its label and sets its backend status to 2.
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 1).findViewById(R.id.imo_tv_ordercancel));
        host.waitUntil("cancelled", () -> OnScreen.toast().equals("订单已取消"));
        assertEquals("芭蕾进阶（二级） 已取消", row(1));
        assertEquals(2, OnScreen.byId(host, "orders", "9002").get("status").getAsInt());

        // Deleting row 3 removes order 9003 from both the list and the backend.
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 3).findViewById(R.id.imo_delete));
        host.waitUntil("deleted", () -> OnScreen.toast().equals("订单已删除"));
        assertEquals(3, rows());
        assertEquals(null, OnScreen.byId(host, "orders", "9003"));
    }

    /** Once an order is deleted, a refresh that can't reach the server still ends its spinner. */
    @Test
    public void aRefreshThatFailsAfterADeleteStopsSpinning() {
        host = AppHost.launchAs("13000000000", "000000");
        openOrders();
        // With no added order, the cancelled order is row 2.
        assertEquals("中国舞古典身韵 已取消", row(2));
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 2).findViewById(R.id.imo_delete));
        host.waitUntil("deleted", () -> OnScreen.toast().equals("订单已删除"));
        host.backend.stop();
        SmartRefreshLayout refresh = host.view(R.id.amo_refreshLayout);
        // true means a refresh started. With the backend stopped, its state must still return to
        // None.
        assertTrue(refresh.autoRefresh());
        host.waitUntil("the refresh ended", () -> refresh.getState() == RefreshState.None);
    }

    @Test
    @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
    public void aPaidAlipayOrderShowsPaidAfterTheRefresh() {
        host = AppHost.launchAs("13000000000", "000000");
        addUnpaidOrder("9100", "1", "中国舞基础", 0, "2024-03-06 10:00:00");
        // Alipay's server tells the backend the order is paid
        PaidAlipay.notifyMerchant = orderInfo -> OnScreen.change(host, "orders",
                o -> orderInfo.contains("\"out_trade_no\":\"" + o.get("serial_number").getAsString() + "\""), o -> {
                    o.addProperty("status", 1);
                    o.addProperty("pay_time", "2024-03-06 10:05:00");
                });
        openOrders();
        OnScreen.tap(host, OnScreen.row(host, host.view(R.id.amo_recyclerview), 0).findViewById(R.id.imo_tv_continuepay));
        host.waitUntil("paid", () -> OnScreen.toast().equals("支付成功"));
        // The row changes only after the list reloads, so the test waits for it.
        host.waitUntil("the refreshed row", () -> row(0).equals("中国舞基础 已支付"));
    }

    @Test
    public void anEmptyListThenPagingToItsEnd() {
        // This user starts with no orders, so the empty text shows.
        host = AppHost.launchAs("13000000002", "123456");
        openOrders();
        assertEquals(0, rows());
        assertTrue(OnScreen.shows(host, "暂无订单"));

        // Ids 9501 to 9507, dated 2024-03-01 to 2024-03-07, for user id "7", the user these rows
        // then show for. The date string is only valid while i stays a single digit.
        for (int i = 1; i <= 7; i++) {
            addUnpaidOrder("950" + i, "7", "课件" + i, 0, "2024-03-0" + i + " 10:00:00");
        }
        SmartRefreshLayout refresh = host.view(R.id.amo_refreshLayout);
        refresh.autoRefresh();
        // The first page holds five rows, newest first, so "课件7" is row 0.
        host.waitUntil("page 1", () -> rows() == 5);
        idle();
        assertEquals("课件7 待支付", row(0));
        refresh.autoLoadMore();
        // The second page adds the other two; the oldest, "课件1", ends at row 6.
        host.waitUntil("page 2", () -> rows() == 7);
        idle();
        assertEquals("课件1 待支付", row(6));
        refresh.autoLoadMore();
        // A third load finds nothing, shows a toast and leaves 7 rows.
        host.waitUntil("the end", () -> OnScreen.toast().equals("无更多数据"));
        assertEquals(7, rows());
    }
}
