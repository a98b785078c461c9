package cz.briterex.cefa.mine;

import android.app.Dialog;
import android.widget.TextView;

import java.lang.reflect.Field;

import cz.briterex.beans.CodeBean;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;

/** Steps the account job tests take on screen, as a user would. */
public final class Screens {

    private Screens() {
    }

    /** The text of the showing message dialog, or "". */
    public static String message() {
        Dialog dialog = OnScreen.dialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.cz_tv_message_message);
        return text == null ? "" : text.getText().toString();
    }

    /** What the captcha picture on the top screen shows. */
    public static String captcha(AppHost host) {
        try {
            Field field = host.top().getClass().getDeclaredField("codeBean");
            field.setAccessible(true);
            return host.backend.captchaText(((CodeBean) field.get(host.top())).key);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Types the phone and the captcha the picture shows and taps the (enabled) get-code button;
     * returns the SMS code the server sent once the button counts down.
     */
    public static String requestSms(AppHost host, int phoneId, int captchaId, int buttonId, String phone) {
        host.type(phoneId, phone);
        host.type(captchaId, captcha(host));
        if (!host.view(buttonId).isEnabled()) {
            throw new AssertionError("the get-code button is counting down");
        }
        host.click(buttonId);
        host.waitUntil("the SMS code for " + phone, () -> host.backend.lastSmsCode(phone) != null
                && host.text(buttonId).endsWith("秒后重新获取"));
        return host.backend.lastSmsCode(phone);
    }
}
