package cz.briterex.examiner;

import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;

/** What the examiner does on the examiner screens, for the examiner job tests. */
final class ExaminerScreens {

    static final String EXAMINER = "13200000000";

    private ExaminerScreens() {
    }

    /** Logs in as the examiner and opens the examiner screen from the study tab's "创建班级". */
    static AppHost examinerHome() {
        AppHost host = AppHost.launchAs(EXAMINER, "123456");
        OnScreen.mainTab(host, 3);
        host.waitUntil("the empty class hint", () -> host.view(R.id.lcn_view_class_create).isShown());
        host.click(R.id.lcn_view_class_create);
        host.waitFor(ExaminerMainActivity.class);
        return host;
    }

    /** On the examiner screen: 师资班, then 查看班级 of the term at index. */
    static void openTerm(AppHost host, int index) {
        OnScreen.selectTab(host, R.id.efhb_tablayout, 1);
        RecyclerView terms = rows(host, R.id.efh_recyclerview, index + 1);
        OnScreen.row(host, terms, index).findViewById(R.id.eih_btn_goclass).performClick();
        host.waitFor(ExaminerClassListActivity.class);
    }

    /** On a term's class list: taps the class at index and waits for its students. */
    static RecyclerView openClass(AppHost host, int index) {
        OnScreen.row(host, rows(host, R.id.eacl_recyclerview, index + 1), index).performClick();
        host.waitFor(ExaminerStudentListActivity.class);
        return rows(host, R.id.easl_recyclerview, 1);
    }

    /** The list once at least min rows have arrived. */
    static RecyclerView rows(AppHost host, int id, int min) {
        RecyclerView list = host.view(id);
        host.waitUntil(min + " rows of " + list.getResources().getResourceEntryName(id),
                () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= min);
        return list;
    }

    static String rightTitle(AppHost host) {
        return OnScreen.titleBar(host).getRightView().getText().toString();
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
}
