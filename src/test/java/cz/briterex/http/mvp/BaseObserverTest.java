package cz.briterex.http.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import cz.briterex.beans.UserBean;
import cz.briterex.cefa.vp.IContract;
import cz.briterex.cefa.vp.LoginPresenter;
import cz.briterex.cefa.vp.WXEntryPresenter;

/** BaseObserver's routing, through real presenters, their ApiServer calls and the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /** Records what the presenter hands the screen. */
    static class Screen implements IContract.LoginView, WXEntryPresenter.WXEntryView {
        BaseModel<List<UserBean>> success;
        BaseModel<?> errorCode;
        String error;

        @Override
        public void onLoginSuccess(BaseModel<List<UserBean>> model) {
            success = model;
        }

        @Override
        public void showErrorCode(BaseModel model) {
            errorCode = model;
        }

        @Override
        public void showError(String msg) {
            error = msg;
        }

        boolean answered() {
            return success != null || errorCode != null || error != null;
        }
    }

    private BackendServer backend;
    private final Screen screen = new Screen();

    @Before
    public void startBackend() {
        backend = BackendServer.start(0);
        System.setProperty("cefa.base_url", backend.url());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void awaitAnswer() {
        long end = System.currentTimeMillis() + 10_000;
        while (!screen.answered() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("the presenter answered", screen.answered());
    }

    @Test
    public void code200GoesToOnSuccess() {
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13000000000");
        login.put("area_code", "86");
        login.put("login_pwd", "000000");
        new LoginPresenter(screen).onLogin(login);
        awaitAnswer();
        assertEquals(200, screen.success.getCode());
        assertTrue(screen.success.getData().get(0).getToken().length() > 0);
        assertNull(screen.errorCode);
    }

    @Test
    public void otherCodeGoesToShowErrorCodeWithItsData() {
        Map<String, String> wechat = new HashMap<>();
        wechat.put("code", "nobody");
        new WXEntryPresenter(screen).wechatLogin(wechat);
        awaitAnswer();
        assertEquals(130, screen.errorCode.getCode());
        List<?> users = (List<?>) screen.errorCode.getData();
        assertEquals("o_nobody", ((UserBean) users.get(0)).getOpenid());
        assertNull(screen.success);
    }

    @Test
    public void failedCallGoesToOnError() {
        backend.stop();
        Map<String, String> login = new HashMap<>();
        login.put("phone", "13000000000");
        new LoginPresenter(screen).onLogin(login);
        awaitAnswer();
        assertEquals("网络连接失败，请检查网络", screen.error);
    }
}
