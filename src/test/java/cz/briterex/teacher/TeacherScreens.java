package cz.briterex.teacher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.examiner.ExaminerTeacherActivity;
import cz.lib.base.CzActivity;
import cz.view.tabbar.AlphaTabsIndicator;

/** What the teacher job tests do on screen, beyond AppHost and OnScreen. */
public final class TeacherScreens {

    /** The seeded teacher (role_type 1) who owns classes 101 and 102. */
    public static final String PHONE = "13100000000";

    private TeacherScreens() {
    }

    /** The teacher's answer to the permissions the screens ask for, then the app from its start. */
    public static AppHost launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppHost.launchAs(PHONE, "123456");
    }

    /** Taps a tab of the main screen's bottom bar (3 is 学习). */
    public static void mainTab(AppHost host, int index) {
        AlphaTabsIndicator tabs = host.view(R.id.am_tabbar);
        tap(host, tabs.getChildAt(index));
    }

    /** 学习 → 学生培训 (the teacher has no class of her own there) → 创建班级: the class list. */
    public static RecyclerView openClasses(AppHost host, int rows) {
        mainTab(host, 3);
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

    /** The texts of view id in every row of a list. */
    public static List<String> column(AppHost host, RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(OnScreen.text(host, list, i, id));
        }
        return out;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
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
        tap(host, view(host, id));
    }

    public static void tap(AppHost host, View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on " + view);
        }
        host.settle();
    }

    /** Taps the title bar's right text. */
    public static void titleRight(AppHost host) {
        tap(host, ((CzActivity) host.top()).getTitleBar().getRightView());
    }

    public static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps, and checks the toast the code answers with. */
    public static void expectToast(AppHost host, int id, String toast) {
        ShadowToast.reset();
        click(host, id);
        assertEquals(toast, toast());
    }

    /** The rows of a table of the backend's state that match, copied under its lock. */
    public static List<JsonObject> rows(AppHost host, String table, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (host.backend.state()) {
            JsonArray all = host.backend.state().getAsJsonArray(table);
            for (JsonElement e : all) {
                if (match.test(e.getAsJsonObject())) {
                    out.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        return out;
    }

    public static Predicate<JsonObject> has(String key, String value) {
        return o -> o.has(key) && value.equals(o.get(key).getAsString());
    }
}
