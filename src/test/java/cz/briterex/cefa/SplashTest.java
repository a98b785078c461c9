/*
 * Robolectric tests drive the app through AppHost, from its launcher intent and from tapped join
 * links, and check which screen the splash passes control to and how its update dialog behaves.
 * Each test launches its own host into the shared field, and the @After method stops it. Tests
 * steer the backend through host.backend, setting the latest version or stopping it, and then
 * redeliver the launcher intent so the splash runs its check again.
 */
package cz.briterex.cefa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cz.briterex.cefa.mine.LoginActivity;
import cz.briterex.cefa.study.JoinCombineActiviy;
import cz.briterex.teacher.TeacherJoinActivity;

/** The splash screen's update check and routing, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Set by each test when it launches the app; it stays null if a test fails before launching,
     * which the teardown allows for.
     */
    private AppHost host;

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * The package manager's launch intent for this app's own package, so redelivering it starts
     * the app as a home-screen tap would.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** A tapped join link, resolved by the system to the screen that takes it. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Resolving through the package manager instead of naming a class checks that the manifest
        // routes this URI, and the assertion requires that route to be SplashActivity.
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for the login screen so the fields exist before typing, and returns only once the main
     * screen is up, so callers go on from a logged-in state.
     */
    private void logIn(String phone, String password) {
        host.waitFor(LoginActivity.class);
        host.type(R.id.al_et_phone, phone);
        host.type(R.id.al_et_password, password);
        host.click(R.id.al_btn_login);
        host.waitFor(MainActivity.class);
    }

    @Test
    public void routesByLoginAndAClassLinkOpensItsJoinScreen() {
        host = AppHost.launch();
        logIn("13100000000", "123456");
        MainActivity first = (MainActivity) host.top();
        // A second launch while logged in must end on a new main screen; assertNotSame compares
        // instances, not classes.
        host.deliver(launcher());
        assertNotSame("opening the app again when logged in passes the splash to a new main screen",
                first, host.waitFor(MainActivity.class));

        // A class_id with role_type=1 lands on the teacher join screen, which gets "202" as its
        // class_id extra and shows that class's name.
        host.deliver(link("cefa://join?class_id=202&role_type=1"));
        TeacherJoinActivity join = host.waitFor(TeacherJoinActivity.class);
        assertEquals("202", join.getIntent().getStringExtra("class_id"));
        host.waitUntil("the linked class on screen",
                () -> host.text(R.id.asi_tv_classname).contains("2024春季中国舞师资培训班"));
    }

    @Test
    public void aLinkStoredWhileLoggedOutOpensTheCombineScreenOnTheNextStart() {
        host = AppHost.launch();
        // Delivered before logging in, the link leaves the app on the login screen; after login,
        // the next launch opens the combine screen with combine_id 802.
        host.deliver(link("cefa://join?combine_id=802&from=share"));
        host.waitFor(LoginActivity.class);
        logIn("13000000000", "000000");
        host.deliver(launcher());
        JoinCombineActiviy join = host.waitFor(JoinCombineActiviy.class);
        assertEquals("802", join.getIntent().getStringExtra("combine_id"));
        host.waitUntil("the linked combine on screen",
                () -> host.text(R.id.ajc_tv_combine_name).equals("教演结合·中国舞汇报演出"));
    }

    @Test
    public void anUpdateShowsItsDialogAForcedOneStays() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);

        // false marks an optional update: the dialog shows the version as its title and a visible
        // close that routes on to login.
        host.backend.setLatestVersion("1.1.0", false);
        host.deliver(launcher());
        assertSame(SplashActivity.class, host.top().getClass());
        assertNotNull("update dialog", OnScreen.dialog());
        assertEquals("1.1.0", host.text(R.id.du_tv_title));
        assertEquals(View.VISIBLE, host.view(R.id.du_iv_close).getVisibility());
        host.click(R.id.du_iv_close);
        host.waitFor(LoginActivity.class);
        assertNull(OnScreen.dialog());

        // true marks a forced update: the close is gone, and submitting leaves both the splash and
        // its dialog in place.
        host.backend.setLatestVersion("1.2.0", true);
        host.deliver(launcher());
        assertEquals("1.2.0", host.text(R.id.du_tv_title));
        assertEquals("a forced update has no close", View.GONE, host.view(R.id.du_iv_close).getVisibility());
        host.click(R.id.du_btn_submit);
        assertSame(SplashActivity.class, host.top().getClass());
        assertNotNull("the forced update dialog stays", OnScreen.dialog());
    }

    /** Taking an optional update, or a check that fails, still routes on from the splash. */
    @Test
    public void aTakenUpdateOrAFailedCheckRoutesOn() {
        host = AppHost.launch();
        host.waitFor(LoginActivity.class);

        host.backend.setLatestVersion("1.1.0", false);
        host.deliver(launcher());
        Activity splash = host.top();
        host.click(R.id.du_btn_submit);
        // back from the browser
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(splash);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(splash);
        host.waitFor(LoginActivity.class);

        // With the backend stopped, the version check cannot succeed, yet the next launch must
        // still reach login.
        host.backend.stop();
        host.deliver(launcher());
        host.waitFor(LoginActivity.class);
    }
}
