package cz.briterex.cefa;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import cz.briterex.cefa.mine.LoginActivity;

/**
 * The app's host under Robolectric, for the tests and the start command. It starts the backend
 * stand-in, points the app's base-URL setting at it and launches the launcher intent; then it does
 * what Android does for the app: it starts the activities the app asks for, closes the ones that
 * finish and hands their results back, and lets time pass so that the app's background work
 * comes back to the main thread.
 */
public final class AppHost {

    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    public final BackendServer backend;
    private final List<Entry> stack = new ArrayList<>();
    private final Set<Intent> opened = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The last request for a result that went to another app: who asked, the intent, the code. */
    private Activity otherAsker;
    private Intent otherIntent;
    private int otherRequestCode;

    private AppHost(BackendServer backend) {
        this.backend = backend;
    }

    /** Starts the backend stand-in and the app from its launcher intent, and lets it route. */
    public static AppHost launch() {
        BackendServer backend = BackendServer.start(0);
        System.setProperty("cefa.base_url", backend.url());
        AppHost host = new AppHost(backend);
        // What a device gives an installed app: its install-time permissions, and free storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        ShadowStatFs.registerStats("/", 1 << 22, 1 << 21, 1 << 21);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        host.open(launcher, -1);
        host.settle();
        return host;
    }

    /** Starts the app and logs in through its login screen; returns on the main screen. */
    public static AppHost launchAs(String phone, String password) {
        AppHost host = launch();
        host.waitFor(LoginActivity.class);
        host.type(R.id.al_et_phone, phone);
        host.type(R.id.al_et_password, password);
        host.click(R.id.al_btn_login);
        host.waitFor(MainActivity.class);
        return host;
    }

    /** Delivers an intent to the app as the system would (a deep link, a share). */
    public void deliver(Intent intent) {
        open(intent, -1);
        settle();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** Lets the app run until nothing more happens on the main thread for a while. */
    public void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 10_000;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            boolean changed = follow();
            quiet = changed || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quiet + 1;
            pause(15);
        }
    }

    /** Lets the app run until the condition holds; fails after 15 seconds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; on screen: "
                        + (top() == null ? "nothing" : top().getClass().getSimpleName())
                        + ", last toast: " + ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            pause(15);
        }
        settle();
    }

    /** Waits until an activity of the class is on top, and returns it. */
    public <T extends Activity> T waitFor(Class<T> type) {
        waitUntil(type.getSimpleName() + " on top", () -> type.isInstance(top()));
        return type.cast(top());
    }

    public <T extends View> T view(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) {
            return dialog.findViewById(id);
        }
        T view = top().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + top().getResources().getResourceEntryName(id)
                    + " on " + top().getClass().getSimpleName());
        }
        return view;
    }

    public void click(int id) {
        View view = view(id);
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a click on "
                    + view.getResources().getResourceEntryName(id));
        }
        settle();
    }

    public void type(int id, String text) {
        TextView view = view(id);
        view.setText(text);
        settle();
    }

    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Presses the back key: the showing dialog takes it first, else the top activity. */
    public void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (dialog != null && dialog.isShowing()) {
                dialog.dispatchKeyEvent(key);
            } else {
                top().dispatchKeyEvent(key);
            }
        }
        settle();
    }

    /** Finishes the top activity with a result, as another app's screen (a scanner) answers. */
    public void finishTop(int resultCode, Intent data) {
        top().setResult(resultCode, data);
        top().finish();
        settle();
    }

    /**
     * Answers the last request for a result that went to another app (a system picker, which no
     * screen here takes) as that app would, and returns the intent it answered.
     */
    public Intent answer(int resultCode, Intent data) {
        if (otherAsker == null) {
            throw new AssertionError("no request for a result went to another app");
        }
        Activity asker = otherAsker;
        Intent request = otherIntent;
        otherAsker = null;
        shadowOf(asker).callOnActivityResult(otherRequestCode, resultCode, data);
        settle();
        return request;
    }

    /** Saves a picture of the screen on top (and of a dialog over it) under target/. */
    public File screenshot(String name) {
        View root = top().getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // a device stamps each frame with its time (here nothing does): a first frame starts the
        // running animations (a list's fall-in), the next ends them, the last shows them ended
        long now = SystemClock.uptimeMillis();
        for (long time : new long[] {now, now + 5_000, now + 10_000}) {
            bitmap.eraseColor(0);
            Canvas canvas = new Canvas(bitmap);
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", time);
            root.draw(canvas);
            if (dialog != null && dialog.isShowing()) {
                View dialogView = dialog.getWindow().getDecorView();
                ReflectionHelpers.setField(ReflectionHelpers.getField(dialogView, "mAttachInfo"), "mDrawingTime", time);
                canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                        (root.getHeight() - dialogView.getHeight()) / 2f);
                dialogView.draw(canvas);
            }
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return file;
    }

    /** Closes every screen and stops the backend. */
    public void stop() {
        while (!stack.isEmpty()) {
            close(stack.remove(stack.size() - 1));
        }
        backend.stop();
    }

    // ----- what the system does -----

    private boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while (top() != null && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
            open(started.intent, started.requestCode);
            changed = true;
        }
        Intent other;
        while ((other = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (!opened.contains(other)) {
                open(other, -1);
                changed = true;
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry entry = stack.get(i);
            if (entry.controller.get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                close(entry);
                // as Android: the screen below restarts, then gets the result, then resumes
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.restart();
                }
                if (i > 0 && entry.requestCode >= 0) {
                    ShadowActivity child = shadowOf(entry.controller.get());
                    shadowOf(stack.get(i - 1).controller.get()).callOnActivityResult(
                            entry.requestCode, child.getResultCode(), child.getResultIntent());
                }
                if (wasTop && !stack.isEmpty()) {
                    stack.get(stack.size() - 1).controller.resume().topActivityResumed(true);
                }
                changed = true;
            }
        }
        return changed;
    }

    private void open(Intent intent, int requestCode) {
        opened.add(intent);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | NullPointerException e) {
            // an intent for another app (a browser, a settings page, a picker): nothing to show
            // here; a request for a result waits for answer()
            if (requestCode >= 0) {
                otherAsker = top();
                otherIntent = intent;
                otherRequestCode = requestCode;
            }
            return;
        }
        int flags = intent.getFlags();
        int launchMode = launchMode(type);
        boolean singleTop = launchMode != ActivityInfo.LAUNCH_MULTIPLE
                || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.remove(stack.size() - 1));
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type) {
                    // a screen that isn't "standard" stays and gets the intent; a standard one is made anew
                    while (stack.size() > (singleTop ? i + 1 : i)) {
                        close(stack.remove(stack.size() - 1));
                    }
                    break;
                }
            }
        }
        if (singleTop && top() != null && top().getClass() == type) {
            ActivityController<? extends Activity> running = stack.get(stack.size() - 1).controller;
            running.pause().newIntent(intent);
            running.resume().topActivityResumed(true);
            return;
        }
        Activity current = top();
        if (current != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (current != null && !current.isFinishing()) {
            stack.get(stack.size() - 1).controller.stop();
        }
        stack.add(new Entry(controller, intent, requestCode));
    }

    private static int launchMode(Class<? extends Activity> type) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                    new ComponentName(RuntimeEnvironment.getApplication(), type), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return ActivityInfo.LAUNCH_MULTIPLE;
        }
    }

    private static void close(Entry entry) {
        try {
            entry.controller.pause().stop().destroy();
        } catch (RuntimeException e) {
            // already paused or stopped: finish as far as it goes
            try {
                entry.controller.destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
