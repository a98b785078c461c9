/*
 * Changes the logged-in user's phone from the settings. A number held by another account is
 * refused, and a free one is accepted. Logging in with the new number and the unchanged password
 * then reaches the main screen.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;

/** Changing the phone number (Setting → PhoneResetActivity). */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Asks for an SMS code for the given phone, types it and submits, so each attempt goes through
     * the captcha and SMS request first.
     */
    private void submitNewPhone(String phone) {
        host.type(R.id.aphoner_et_msgcode, Screens.requestSms(host, R.id.aphoner_et_phone,
                R.id.aphoner_et_code, R.id.aphoner_btn_getcode, phone));
        host.click(R.id.aphoner_btn_login);
    }

    @Test
    public void changeThePhoneThenLogInWithIt() {
        host = AppHost.launchAs("13000000002", "123456");
        OnScreen.mainTab(host, 4);
        host.click(R.id.fm_setting);
        host.waitFor(SettingActivity.class);
        host.click(R.id.aset_btn_phone_reset);
        host.waitFor(PhoneResetActivity.class);
        submitNewPhone("13000000000");
        // 13000000000 belongs to another account, so the backend refuses it.
        host.waitUntil("the refusal", () -> OnScreen.toast().equals("该手机号已被其他账号使用"));

        // Back to settings and reopened, so the second attempt starts on a new reset screen.
        host.back();
        host.click(R.id.aset_btn_phone_reset);
        host.waitFor(PhoneResetActivity.class);
        submitNewPhone("13700000000");
        host.waitFor(SettingActivity.class);
        assertEquals("手机号已更换，以后请使用新手机号登录", OnScreen.toast());
        // The success returns to settings with a toast, and the logout there leads to login.
        host.click(R.id.aset_tv_logout);
        host.waitFor(LoginActivity.class);
        host.type(R.id.al_et_phone, "13700000000");
        host.type(R.id.al_et_password, "123456");
        host.click(R.id.al_btn_login);
        host.waitFor(MainActivity.class);
        // Logging in with the new phone loads that account's user, checked by its name.
        assertEquals("王小雨", AppConfig.getUserBean().getName());
    }
}
