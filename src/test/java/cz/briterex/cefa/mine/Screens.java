package cz.briterex.cefa.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import cz.briterex.beans.CodeBean;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.lib.base.CzActivity;

/** Steps the account job tests take on screen, as a user would. */
public final class Screens {

    private Screens() {
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The showing dialog, or null. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The text of the showing message dialog, or "". */
    public static String message() {
        Dialog dialog = dialog();
        TextView text = dialog == null ? null : dialog.findViewById(R.id.cz_tv_message_message);
        return text == null ? "" : text.getText().toString();
    }

    /** Taps a row of a list (a dialog's or the screen's), or a view in it (viewId 0: the row). */
    public static void tapRow(AppHost host, int listId, int position, int viewId) {
        View row = row(host, listId, position);
        (viewId == 0 ? row : row.findViewById(viewId)).performClick();
        host.settle();
    }

    /** The text a row's view shows. */
    public static String rowText(AppHost host, int listId, int position, int viewId) {
        return ((TextView) row(host, listId, position).findViewById(viewId)).getText().toString();
    }

    /** A row of a list, scrolled into view as a user scrolls to it. */
    private static View row(AppHost host, int listId, int position) {
        RecyclerView list = host.view(listId);
        list.scrollToPosition(position);
        host.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " shown");
        }
        return holder.itemView;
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

    /** Taps the title bar's right text (保存). */
    public static void tapTitleRight(AppHost host) {
        ((CzActivity) host.top()).getTitleBar().getRightView().performClick();
        host.settle();
    }

    /** Taps a tab of the main screen's bottom bar (4 = 我的). */
    public static void tab(AppHost host, int index) {
        ((ViewGroup) host.view(R.id.am_tabbar)).getChildAt(index).performClick();
        host.settle();
    }

    /** Whether a shown text view on the top screen reads the text. */
    public static boolean shows(AppHost host, String text) {
        return shows(host.top().getWindow().getDecorView(), text);
    }

    private static boolean shows(View view, String text) {
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
