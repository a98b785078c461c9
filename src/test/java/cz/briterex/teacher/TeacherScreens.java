package cz.briterex.teacher;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.examiner.ExaminerTeacherActivity;

/** What the teacher job tests do on screen, beyond AppHost and OnScreen. */
public final class TeacherScreens {

    /** The seeded teacher (role_type 1) who owns classes 101 and 102. */
    public static final String PHONE = "13100000000";

    private TeacherScreens() {
    }

    /** The teacher's answer to the permissions the screens ask for, then the app from its start. */
    public static AppHost launch() {
        OnScreen.allowMedia();
        return AppHost.launchAs(PHONE, "123456");
    }

    /** 学习 → 学生培训 (the teacher has no class of her own there) → 创建班级: the class list. */
    public static RecyclerView openClasses(AppHost host, int rows) {
        OnScreen.mainTab(host, 3);
        host.click(R.id.lcn_view_class_create);
        host.waitFor(ExaminerTeacherActivity.class);
        RecyclerView list = host.view(R.id.acl_recyclerview);
        host.waitUntil(rows + " classes", () -> list.getAdapter().getItemCount() == rows);
        return list;
    }

    /** The row of a list whose text view id reads text. */
    public static View rowWith(AppHost host, RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text.equals(OnScreen.text(host, list, i, id))) {
                return OnScreen.row(host, list, i);
            }
        }
        throw new AssertionError("no row reads " + text);
    }

    /** A view in the showing dialogs (the latest first, so a dialog over a dialog), or on the screen. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(AppHost host, int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return (T) dialog.findViewById(id);
            }
        }
        return host.view(id);
    }

    public static void click(AppHost host, int id) {
        OnScreen.tap(host, view(host, id));
    }

    /** Taps, and checks the toast the code answers with. */
    public static void expectToast(AppHost host, int id, String toast) {
        ShadowToast.reset();
        click(host, id);
        assertEquals(toast, OnScreen.toast());
    }
}
