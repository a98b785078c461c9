package cz.briterex.examiner;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.view.layout.TitleBar;
import cz.view.tabbar.AlphaTabsIndicator;

/** What the examiner does on the examiner screens, for the examiner job tests. */
final class ExaminerScreens {

    static final String EXAMINER = "13200000000";

    private ExaminerScreens() {
    }

    /** Logs in as the examiner and opens the examiner screen from the study tab's "创建班级". */
    static AppHost examinerHome() {
        AppHost host = AppHost.launchAs(EXAMINER, "123456");
        AlphaTabsIndicator bar = host.view(R.id.am_tabbar);
        bar.getChildAt(3).performClick();
        host.settle();
        host.waitUntil("the empty class hint", () -> host.view(R.id.lcn_view_class_create).isShown());
        host.click(R.id.lcn_view_class_create);
        host.waitFor(ExaminerMainActivity.class);
        return host;
    }

    /** On the examiner screen: 师资班, then 查看班级 of the term at index. */
    static void openTerm(AppHost host, int index) {
        selectTab(host, R.id.efhb_tablayout, 1);
        RecyclerView terms = rows(host, R.id.efh_recyclerview, index + 1);
        row(terms, index).findViewById(R.id.eih_btn_goclass).performClick();
        host.waitFor(ExaminerClassListActivity.class);
    }

    /** On a term's class list: taps the class at index and waits for its students. */
    static RecyclerView openClass(AppHost host, int index) {
        row(rows(host, R.id.eacl_recyclerview, index + 1), index).performClick();
        host.waitFor(ExaminerStudentListActivity.class);
        return rows(host, R.id.easl_recyclerview, 1);
    }

    static void selectTab(AppHost host, int tabLayout, int index) {
        TabLayout tabs = host.view(tabLayout);
        tabs.getTabAt(index).select();
        host.settle();
    }

    static List<String> tabTitles(AppHost host, int tabLayout) {
        TabLayout tabs = host.view(tabLayout);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return titles;
    }

    /** The list once at least min rows have arrived. */
    static RecyclerView rows(AppHost host, int id, int min) {
        RecyclerView list = host.view(id);
        host.waitUntil(min + " rows of " + list.getResources().getResourceEntryName(id),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        return list;
    }

    static View row(RecyclerView list, int index) {
        list.scrollToPosition(index);
        list.measure(list.getWidth(), list.getHeight());
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(index).itemView;
    }

    /** The text of the view id in each row of the list, in order. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static TitleBar titleBar(AppHost host) {
        return first(host.top().getWindow().getDecorView(), TitleBar.class);
    }

    static String rightTitle(AppHost host) {
        return ((TextView) titleBar(host).getRightView()).getText().toString();
    }

    static void tapRightTitle(AppHost host) {
        titleBar(host).getRightView().performClick();
        host.settle();
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static void waitToast(AppHost host, String text) {
        host.waitUntil("the toast " + text, () -> text.equals(toast()));
    }

    /** The user has allowed the microphone, camera and storage earlier. */
    static void grantMicrophone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO",
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Holds the microphone button for the given seconds and lets go. */
    static void holdMicrophone(AppHost host, int seconds) {
        View mic = host.view(R.id.eahm_iv_audio_add);
        touch(mic, MotionEvent.ACTION_DOWN);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(seconds * 1000L + 100));
        touch(mic, MotionEvent.ACTION_UP);
        host.settle();
    }

    private static void touch(View view, int action) {
        long now = android.os.SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static <V> V first(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
