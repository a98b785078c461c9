/*
 * Covers registering, resetting a forgotten password and changing the password, each against the
 * host's backend. Success paths finish by logging in with the new credentials, which checks that
 * the backend stored them. Refusal paths check where each refusal comes from: a toast asserted at
 * once comes from the screen itself, and a waited-for toast or message dialog comes from the
 * backend. Screens.requestSms supplies the SMS code each flow types next.
 */
package cz.briterex.cefa.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;

/** Registering, resetting a forgotten password (findback) and changing the password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * Only fills in the form and taps. Callers wait for the outcome, which may be the main screen
     * or a refusal toast.
     */
    private void logIn(String phone, String password) {
        host.type(R.id.al_et_phone, phone);
        host.type(R.id.al_et_password, password);
        host.click(R.id.al_btn_login);
    }

    /**
     * Returns the code from Screens.requestSms only after the sent toast shows, so a failed
     * request stops the test here.
     */
    private String requestSms(int phoneId, int captchaId, int buttonId, String phone) {
        String code = Screens.requestSms(host, phoneId, captchaId, buttonId, phone);
        assertEquals("短信验证码已发送", OnScreen.toast());
        return code;
    }

    @Test
    public void registerThenLogIn() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_regist);
        host.waitFor(RegistActivity.class);
        String code = requestSms(R.id.ar_et_phone, R.id.ar_et_code, R.id.ar_btn_getcode, "13900000000");
        host.type(R.id.ar_et_msgcode, code);
        host.type(R.id.ar_et_password, "abc123");
        host.click(R.id.ar_btn_regist);
        // A successful registration returns to login with a toast, and the new phone and password
        // then log in.
        host.waitFor(LoginActivity.class);
        assertEquals("注册成功", OnScreen.toast());

        logIn("13900000000", "abc123");
        host.waitFor(MainActivity.class);
        assertEquals("13900000000", AppConfig.getUserBean().getPhone());
    }

    @Test
    public void registerRefusalsAndAnAlreadyRegisteredPhone() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_regist);
        host.waitFor(RegistActivity.class);
        host.type(R.id.ar_et_phone, "13900000000");
        // A wrong captcha gets a refusal dialog, which is closed before the next tap.
        host.type(R.id.ar_et_code, "XXXX");
        host.click(R.id.ar_btn_getcode);
        host.waitUntil("the captcha refusal", () -> Screens.message().equals("图形验证码错误"));
        host.click(R.id.cz_tv_message_cancel);
        host.type(R.id.ar_et_msgcode, "123456");
        host.type(R.id.ar_et_password, "abc123");
        host.click(R.id.ar_btn_regist);
        // Registering before any SMS code was asked for is refused by the screen, so the toast is
        // asserted without waiting.
        assertEquals("no SMS code asked for yet", "请先获取短信验证码", OnScreen.toast());

        // The captcha image is tapped before the next request.
        host.click(R.id.ar_img_getcode);
        String code = requestSms(R.id.ar_et_phone, R.id.ar_et_code, R.id.ar_btn_getcode, "13900000000");
        // The typed code always differs from the real one: "000001" when the real code is
        // "000000", otherwise "000000".
        host.type(R.id.ar_et_msgcode, code.equals("000000") ? "000001" : "000000");
        host.click(R.id.ar_btn_regist);
        host.waitUntil("the SMS code refusal", () -> Screens.message().equals("短信验证码错误"));
        host.click(R.id.cz_tv_message_cancel);
        assertSame(RegistActivity.class, host.top().getClass());

        // Back to login, then a new register screen for a phone that is already registered.
        host.back();
        host.click(R.id.al_tv_regist);
        host.waitFor(RegistActivity.class);
        host.type(R.id.ar_et_password, "abc123");
        code = requestSms(R.id.ar_et_phone, R.id.ar_et_code, R.id.ar_btn_getcode, "13000000000");
        host.type(R.id.ar_et_msgcode, code);
        host.click(R.id.ar_btn_regist);
        // This refusal's dialog carries a login button as its confirm, and tapping it opens
        // LoginActivity.
        host.waitUntil("code 99", () -> Screens.message().equals("该手机号已注册，请直接登录"));
        assertEquals("立即登录", host.text(R.id.cz_tv_message_confirm));
        host.click(R.id.cz_tv_message_confirm);
        host.waitFor(LoginActivity.class);
    }

    /** A captcha that failed to load (no server) is asked for again when the SMS code is. */
    @Test
    public void aCaptchaThatFailedToLoadIsAskedForAgain() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        // With the backend stopped before the register screen opens, the captcha cannot load, and
        // asking for the SMS code leaves the screen open.
        host.backend.stop();
        host.click(R.id.al_tv_regist);
        host.waitFor(RegistActivity.class);
        host.type(R.id.ar_et_phone, "13900000000");
        host.type(R.id.ar_et_code, "ABCD");
        host.click(R.id.ar_btn_getcode);
        assertSame(RegistActivity.class, host.top().getClass());

        host.back();
        // The reset screen behaves the same with no backend.
        host.click(R.id.al_tv_findpassword);
        host.waitFor(PasswordResetActivity.class);
        host.type(R.id.apr_et_phone, "13000000001");
        host.type(R.id.apr_et_code, "ABCD");
        host.click(R.id.apr_btn_getcode);
        assertSame(PasswordResetActivity.class, host.top().getClass());
    }

    @Test
    public void findbackResetsAForgottenPassword() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_findpassword);
        host.waitFor(PasswordResetActivity.class);
        String code = requestSms(R.id.apr_et_phone, R.id.apr_et_code, R.id.apr_btn_getcode, "13000000001");
        host.type(R.id.apr_et_msgcode, code);
        host.type(R.id.apr_et_password, "new");
        host.click(R.id.apr_btn_resetpassword);
        // "new" has three characters and is refused by the screen before any call, while "newpw1"
        // is accepted.
        assertEquals("密码格式不正确", OnScreen.toast());
        host.type(R.id.apr_et_password, "newpw1");
        host.click(R.id.apr_btn_resetpassword);
        host.waitFor(LoginActivity.class);
        assertEquals("密码重置成功", OnScreen.toast());

        // The old password is now refused by the backend, and the new one logs in.
        logIn("13000000001", "123456");
        host.waitUntil("the old password refused", () -> OnScreen.toast().equals("手机号或密码错误"));
        logIn("13000000001", "newpw1");
        host.waitFor(MainActivity.class);
    }

    @Test
    public void findbackShowsTheServersRefusals() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_findpassword);
        host.waitFor(PasswordResetActivity.class);
        host.type(R.id.apr_et_phone, "13912349999");
        // The real captcha comes from Screens.captcha, so the refusal comes from the phone check;
        // 13912349999 is not registered.
        host.type(R.id.apr_et_code, Screens.captcha(host));
        host.click(R.id.apr_btn_getcode);
        OnScreen.waitToast(host, "该手机号未注册");

        host.click(R.id.apr_img_getcode);
        String code = requestSms(R.id.apr_et_phone, R.id.apr_et_code, R.id.apr_btn_getcode, "13000000001");
        // Same mismatched code as in the register test, so the backend refuses the reset and the
        // screen stays.
        host.type(R.id.apr_et_msgcode, code.equals("000000") ? "000001" : "000000");
        host.type(R.id.apr_et_password, "newpw1");
        host.click(R.id.apr_btn_resetpassword);
        OnScreen.waitToast(host, "短信验证码错误");
        assertSame(PasswordResetActivity.class, host.top().getClass());
    }

    @Test
    public void changeThePasswordFromTheSettings() {
        host = AppHost.launchAs("13000000002", "123456");
        OnScreen.mainTab(host, 4);
        host.click(R.id.fm_setting);
        host.waitFor(SettingActivity.class);
        host.click(R.id.aset_btn_password_update);
        host.waitFor(PasswordUpdateActivity.class);
        host.type(R.id.apu_et_password_old, "654321");
        host.type(R.id.apu_et_password_new, "abc456");
        host.type(R.id.apu_et_password_newconfirm, "abc457");
        host.click(R.id.apu_btn_resetpassword);
        // A confirmation that differs from the new password is refused by the screen, before any
        // backend call.
        assertEquals("两次密码输入不相同", OnScreen.toast());
        host.type(R.id.apu_et_password_newconfirm, "abc456");
        host.click(R.id.apu_btn_resetpassword);
        // The backend refuses the wrong old password. Correcting only that field succeeds and
        // returns to settings.
        host.waitUntil("the wrong old password refused", () -> OnScreen.toast().equals("原密码错误"));
        host.type(R.id.apu_et_password_old, "123456");
        host.click(R.id.apu_btn_resetpassword);
        host.waitFor(SettingActivity.class);

        host.click(R.id.aset_btn_logout);
        host.waitFor(LoginActivity.class);
        // Logging out and back in with the new password shows the backend stored it.
        logIn("13000000002", "abc456");
        host.waitFor(MainActivity.class);
        assertNotNull(AppConfig.getUserBean());
    }
}
