/*
 * Tests WeChat sign-in on LoginActivity. WeChatApp.answerAuth hands WXEntryActivity a SendAuth
 * answer, and the test then checks where the app lands, the toast shown and the stored user. A
 * bound code leads straight to MainActivity. An unbound code leads to PhoneBindActivity, and once
 * a phone is bound the same code logs in. A refusal or an empty code leaves the user on the login
 * screen.
 */
package cz.briterex.cefa.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.mine.PhoneBindActivity;
import cz.briterex.cefa.mine.Screens;

/**
 * WeChat login. The served SDK finds no WeChat app here, so WeChat's answer is handed to
 * WXEntryActivity as WeChat hands it (WeChatApp).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {

    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void aBoundWeChatLogsIn() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        host.click(R.id.al_tv_loginbywechat);
        // The one-time code that the seeded server maps to the teacher's phone.
        WeChatApp.answerAuth(host, 0, "wxcode_teacher");
        host.waitFor(MainActivity.class);
        assertEquals("登录成功", OnScreen.toast());
        assertEquals("13100000000", AppConfig.getUserBean().getPhone());
    }

    @Test
    public void anUnboundWeChatBindsAPhoneThenLogsIn() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        // Here the answer arrives without tapping the WeChat button first, and it still reaches
        // the bind screen.
        WeChatApp.answerAuth(host, 0, "wxcode_new");
        PhoneBindActivity bind = host.waitFor(PhoneBindActivity.class);
        // The openid passed on is the code prefixed with "o_": wxcode_new becomes o_wxcode_new.
        assertEquals("o_wxcode_new", bind.getIntent().getStringExtra("wechat_openid"));
        String code = Screens.requestSms(host, R.id.apb_et_phone, R.id.apb_et_code, R.id.apb_btn_getcode,
                "13000000001");
        // A bind tap before the SMS code is typed must be refused with a toast.
        host.click(R.id.apb_btn_bindphone);
        assertEquals("验证码不能为空", OnScreen.toast());
        host.type(R.id.apb_et_msgcode, code);
        host.click(R.id.apb_btn_bindphone);
        host.waitFor(LoginActivity.class);
        assertEquals("手机号绑定成功.", OnScreen.toast());

        // The same code now belongs to the bound phone, so it logs straight in.
        WeChatApp.answerAuth(host, 0, "wxcode_new");
        host.waitFor(MainActivity.class);
        assertEquals("13000000001", AppConfig.getUserBean().getPhone());
    }

    @Test
    public void refusedAnswersCloseTheScreen() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);
        // errCode -2 is the WeChat SDK's user-cancel code. The app answers with a toast and stays
        // on the login screen.
        WeChatApp.answerAuth(host, -2, null);
        assertEquals("您取消了授权", OnScreen.toast());
        assertSame(LoginActivity.class, host.top().getClass());
        // an empty one-time code: the server answers 234
        WeChatApp.answerAuth(host, 0, "");
        host.waitFor(LoginActivity.class);
        // No token is stored after the failed empty-code login.
        assertTrue(AppConfig.getToken().isEmpty());
    }
}
