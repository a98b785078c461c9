/*
 * Checks the login screen against the backend the host runs. One test logs in with a non-default
 * area code, then checks the stored user and token and the five named tabs of the main screen. The
 * other walks the screen's input checks in order, then a refusal from the backend, then a call to
 * a stopped backend. Each test launches its own host, and stop shuts it down.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.view.tabbar.AlphaTabView;
import cz.view.tabbar.AlphaTabsIndicator;

/** Logging in with area code, phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void loginWithAnotherAreaCodeOpensTheMainScreenWithFiveTabs() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_areacode);
        // Picks the second entry of the area code list; the label must then read "+852".
        OnScreen.tap(host, host.view(R.id.rv_areacode_list), 1);
        assertEquals("+852", host.text(R.id.al_tv_areacode));
        host.type(R.id.al_et_phone, "61234567");
        host.type(R.id.al_et_password, "123456");
        host.click(R.id.al_btn_login);
        host.waitFor(MainActivity.class);

        assertEquals("登录成功", OnScreen.toast());
        assertEquals("黄嘉欣", AppConfig.getUserBean().getName());
        // A null dialog means the main screen asked for nothing more after login.
        assertNull("a complete profile: no complete-your-profile dialog", OnScreen.dialog());
        assertFalse(AppConfig.getToken().isEmpty());
        AlphaTabsIndicator tabs = host.view(R.id.am_tabbar);
        assertEquals(5, tabs.getChildCount());
        String[] names = {"首页", "课程", "美育", "学习", "我的"};
        // Tab labels are compared by position, so the tab order matters as well as the names.
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((AlphaTabView) tabs.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void eachCheckStopsInItsOrderThenTheServerRefusesThenCantBeReached() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved before it is nulled so the same network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Each row passes one more check than the row before it. The toast therefore shows the
        // order of checks: missing phone, missing password, phone format ("1300000" has seven
        // digits), password format ("12"), and network last.
        String[][] steps = {
                // phone, password, what the screen says
                {"", "", "请输入手机号"},
                {"1300000", "", "请输入密码"},
                {"1300000", "12", "手机号格式不正确"},
                {"13000000000", "12", "密码格式不正确"},
                {"13000000000", "111111", "网络错误，请稍后再试"},
        };
        for (String[] step : steps) {
            host.type(R.id.al_et_phone, step[0]);
            host.type(R.id.al_et_password, step[1]);
            // Only the last row runs with no active network, so earlier rows never reach the
            // network check.
            if (step[2].startsWith("网络")) {
                shadowOf(connectivity).setActiveNetworkInfo(null);
            }
            host.click(R.id.al_btn_login);
            assertEquals(step[2], OnScreen.toast());
        }
        // With the network back, the same well-formed entry reaches the backend. The backend
        // refuses it, the login screen stays on top and no token is stored.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        host.click(R.id.al_btn_login);
        host.waitUntil("the server's refusal", () -> OnScreen.toast().equals("手机号或密码错误"));
        assertSame(LoginActivity.class, host.top().getClass());
        assertTrue(AppConfig.getToken().isEmpty());

        // A stopped backend makes the call itself fail, and the app shows a toast different from
        // the no-network one.
        host.backend.stop(); // the server can't be reached
        host.click(R.id.al_btn_login);
        host.waitUntil("the failed call", () -> OnScreen.toast().equals("网络连接失败，请检查网络"));
    }
}
