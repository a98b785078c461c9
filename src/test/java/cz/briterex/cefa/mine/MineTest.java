/*
 * Walks the Mine tab for a logged-in user. The test checks the profile read from the backend, the
 * level dialog, the mirror screen's page, the cache size and clearing it, the about screen, and
 * logging out. A second test rewrites the stored session so the backend no longer knows it, and
 * opening the tab must then return to login.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cz.briterex.base.utils.SharedPreferencesHelper;
import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.view.layout.SettingBar;

/** The Mine tab, its menu, the settings, about us and the mirror screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Reads the size shown at the right of the clear-cache bar, so it only works while
     * SettingActivity is on top.
     */
    private String cacheSize() {
        return ((SettingBar) host.view(R.id.aset_btn_clear)).getRightText();
    }

    @Test
    public void mineTabItsMenuTheSettingsAndLogOut() throws Exception {
        host = AppHost.launchAs("13000000000", "000000");
        // The name is changed on the backend before the tab opens. Seeing it on screen shows the
        // tab fetched the user, not a stored copy.
        OnScreen.change(host, "users", OnScreen.has("phone", "13000000000"), user -> user.addProperty("name", "李萌萌"));
        // Index 4 is the fifth and last of the main tabs.
        OnScreen.mainTab(host, 4);
        host.waitUntil("the user from getUserInfo", () -> host.text(R.id.fm_view_username).equals("李萌萌"));
        assertEquals("一级学员", host.text(R.id.fm_view_userlevel));
        assertEquals("Tel:13000000000", host.text(R.id.fm_view_userphone));
        host.click(R.id.fm_view_userlevel);
        assertEquals("少儿芭蕾体验课件", ((TextView) host.view(R.id.duif_tv_title)).getText().toString());
        host.click(R.id.duif_btn_submit);

        host.click(R.id.fm_mirror_connect);
        host.waitFor(MirrorConnectActivity.class);
        assertEquals("https://intro.example/tp_intro/index.html",
                shadowOf((WebView) host.view(R.id.amc_web_tp)).getLastLoadedUrl());
        assertTrue(OnScreen.shows(host, RuntimeEnvironment.getApplication().getString(R.string.page_mirror_connect)));
        host.back();

        // 300 * 1024 = 307200 bytes shows as "300.00KB", so sizes are counted in 1024-byte units
        // with two decimals. The file sits in a subfolder, so clearing has to reach nested files.
        File download = new File(AppConfig.FILES_PATH, "11/course.zip");
        download.getParentFile().mkdirs();
        Files.write(download.toPath(), new byte[300 * 1024]);
        host.click(R.id.fm_setting);
        host.waitFor(SettingActivity.class);
        assertEquals("300.00KB", cacheSize());
        host.click(R.id.aset_btn_clear);
        assertEquals("清除缓存将会删除下载的资源，确定清除吗？", Screens.message());
        // Cancelling the confirm dialog must leave the file in place.
        host.click(R.id.cz_tv_message_cancel);
        assertTrue(download.exists());
        host.click(R.id.aset_btn_clear);
        host.click(R.id.cz_tv_message_confirm);
        // After confirming, the file is gone and the bar shows "0B".
        assertEquals("0B", cacheSize());
        assertFalse(download.exists());

        host.click(R.id.aset_btn_aboutus);
        host.waitFor(AboutUsActivity.class);
        assertEquals("Version  2.1.6", host.text(R.id.aau_tv_version));
        host.back();

        // Logout clears both the token and the stored user, and returns to login.
        host.click(R.id.aset_btn_logout);
        host.waitFor(LoginActivity.class);
        assertTrue(AppConfig.getToken().isEmpty());
        assertNull(AppConfig.getUserBean());
    }

    @Test
    public void anExpiredSessionOnTheMineTabGoesToLogin() {
        host = AppHost.launchAs("13000000002", "123456");
        // the server no longer knows the stored session
        JsonObject user = JsonParser.parseString(SharedPreferencesHelper.getStringValue(
                RuntimeEnvironment.getApplication(), "userbean")).getAsJsonObject();
        user.addProperty("token", "expired");
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "userbean", user.toString());
        SharedPreferencesHelper.setString(RuntimeEnvironment.getApplication(), "usertoken", "expired");
        OnScreen.mainTab(host, 4);
        host.waitFor(LoginActivity.class);
        assertTrue("code 115 clears the session", AppConfig.getToken().isEmpty());
    }
}
