/*
 * Drives the app under Robolectric as a signed-in user: it opens the course list, downloads a
 * course, opens its first lesson and checks the lesson's courseware page in the WebView. The
 * page's script is stood in for by two helpers. pageCalls sends handler messages through the
 * bridge object the app registered on the WebView. served feeds a built request to the WebView's
 * client and reads back what it returns. The test checks file serving, the showImg routes for
 * image, missing video, video and audio, the music popup's controls and a plain handler, in that
 * order. Every step uses the one host field, and tearDown stops it.
 */
package cz.briterex.cefa.courseware;

import static cz.briterex.cefa.OnScreen.pause;
import static cz.briterex.cefa.OnScreen.shows;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.cefa.OnScreen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import cz.briterex.cefa.AppConfig;
import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.MainActivity;
import cz.briterex.cefa.OnScreen;
import cz.briterex.cefa.R;
import cz.briterex.cefa.media.ImageActivity;
import cz.briterex.playergsy1.PlayerActivity;

/** A downloaded lesson's courseware, its page handlers and its music popup. */
@RunWith(RobolectricTestRunner.class)
public class CourseShowJobsTest {

    /**
     * The course's folder under FILES_PATH, ending in a slash so that appending
     * "table/1/index.html" or "media/..." forms a path directly.
     */
    private static final String COURSE = "6f1c2a10-ballet-0001/";

    private AppHost host;

    @Before
    public void setUp() {
        OnScreen.forgetLastTap();
    }

    @After
    public void tearDown() {
        // host stays null when launchAs fails before assignment, and the guard then keeps tearDown
        // from hiding that failure behind a NullPointerException.
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void lessonCoursewareAnswersItsPageAndPlaysItsMusic() throws IOException {
        host = AppHost.launchAs("13000000000", "000000");
        OnScreen.grantCourse(host, "1", "11");
        OnScreen.allowStorage();
        host.waitFor(MainActivity.class);
        OnScreen.mainTab(host, 1);
        // The null check runs first, so the cast and getAdapter only run once the list exists in
        // the top activity.
        host.waitUntil("the ballet courses", () -> host.top().findViewById(R.id.fcl_courselist) != null
                && ((RecyclerView) host.view(R.id.fcl_courselist)).getAdapter().getItemCount() == 2);
        tap(host, host.view(R.id.fcl_courselist), 0);
        OnScreen.downloadCourse(host);

        tap(host, host.view(R.id.acd_rv_lesson), 0);
        CourseShowActivity show = host.waitFor(CourseShowActivity.class);
        assertEquals("第1课 站姿与一位手", host.text(R.id.course_title));
        assertEquals("李小萌 一级学员", host.text(R.id.avp_tv_username));
        File index = new File(AppConfig.FILES_PATH + COURSE + "table/1/index.html");
        assertTrue(index.isFile());
        WebView page = host.view(R.id.webPlayer);
        // The page loads through the appassets.androidplatform.net host, where "/course/" is
        // followed by the same relative path as the file on disk.
        String url = "https://appassets.androidplatform.net/course/" + COURSE + "table/1/index.html";
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // the page gets its own files from the app, and none outside the course folder
        assertArrayEquals(Files.readAllBytes(index.toPath()), served(page, url));
        // "../" climbs out of the course folder; served must come back null, meaning no response
        // or a response with no data.
        assertNull(served(page, "https://appassets.androidplatform.net/course/../shared_prefs/cefa.xml"));

        pageCalls(page, "showImg", "{\"url\":\"../../media/一位手.png\",\"action\":\"image\"}");
        ImageActivity image = host.waitFor(ImageActivity.class);
        assertEquals(AppConfig.FILES_PATH + COURSE + "media/一位手.png",
                image.getIntent().getStringArrayListExtra("picture").get(0));
        host.back();

        pause(host, 1000);
        // This media name has no downloaded file, so the handler shows a toast instead of starting
        // the player.
        pageCalls(page, "showImg", "{\"url\":\"../../media/第二段示范.mp4\",\"action\":\"video\"}");
        assertEquals("视频资源不存在", ShadowToast.getTextOfLatestToast());
        pause(host, 1000);
        pageCalls(page, "showImg", "{\"url\":\"../../media/一位手示范.mp4\",\"action\":\"video\"}");
        PlayerActivity player = host.waitFor(PlayerActivity.class);
        assertEquals(AppConfig.FILES_PATH + COURSE + "media/一位手示范.mp4", player.getIntent().getStringExtra("videourl"));
        host.back();
        // Identity comparison: going back from the player must return to the same
        // CourseShowActivity instance, not a new one.
        assertTrue(host.top() == show);

        pause(host, 1000);
        String music = AppConfig.FILES_PATH + COURSE + "media/把杆练习音乐.mp3";
        // Registered before the audio call so the player the handler builds finds a 90,000 ms
        // length, which the popup shows as 01:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(90_000, 0));
        assertEquals(View.GONE, host.view(R.id.music).getVisibility());
        pageCalls(page, "showImg", "{\"url\":\"../../media/把杆练习音乐.mp3\",\"action\":\"audio\",\"name\":\"把杆练习音乐\"}");
        assertEquals(View.VISIBLE, host.view(R.id.music).getVisibility());
        host.click(R.id.music);
        // The application shadow reports the most recently shown popup, which here is the one
        // opened by the music button.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View controls = popup.getContentView();
        assertTrue(shows(controls, "把杆练习音乐"));
        host.waitUntil("the music's length", () -> text(controls, R.id.totalTv).equals("01:30"));
        // While the music plays, the button's background is the stop drawable.
        assertEquals(R.drawable.music_stop, icon(controls.findViewById(R.id.start_stop)));

        controls.findViewById(R.id.seekbarJia).performClick();
        // compareTo works as a time comparison because both strings are zero-padded mm:ss of equal
        // length, so lexical order matches time order.
        host.waitUntil("15 s further on", () -> text(controls, R.id.currentTv).compareTo("00:15") >= 0);
        // The first click pauses and shows music_go, the second resumes and shows music_stop
        // again.
        controls.findViewById(R.id.start_stop).performClick();
        host.settle();
        assertEquals(R.drawable.music_go, icon(controls.findViewById(R.id.start_stop)));
        controls.findViewById(R.id.start_stop).performClick();
        host.settle();
        assertEquals(R.drawable.music_stop, icon(controls.findViewById(R.id.start_stop)));

        // Two speed-ups give 110%, so each step is 5% from 100%; three slow-downs then give 110 −
        // 15 = 95%.
        controls.findViewById(R.id.accelerate).performClick();
        controls.findViewById(R.id.accelerate).performClick();
        assertEquals("110%", text(controls, R.id.sudu_text));
        controls.findViewById(R.id.deceleration).performClick();
        controls.findViewById(R.id.deceleration).performClick();
        controls.findViewById(R.id.deceleration).performClick();
        assertEquals("95%", text(controls, R.id.sudu_text));

        // This handler echoes its data into a toast, which proves a plain string reaches it
        // unchanged.
        pageCalls(page, "functionOpen", "你好");
        assertEquals("registHandler的输出:你好", ShadowToast.getTextOfLatestToast());
        host.click(R.id.backpersonal);
        host.waitFor(CourseDetailActivity.class);
    }

    /** What the page's script does: WebViewJavascriptBridge.callHandler(handler, data). */
    private void pageCalls(WebView page, String handler, String data) {
        Object bridge = shadowOf(page).getJavascriptInterface("_BridgeNative");
        try {
            // setAccessible lets invoke work even when the bridge's class itself is not public.
            Method send = bridge.getClass().getMethod("send", String.class);
            send.setAccessible(true);
            // The message is JSON with handlerName and data, and data stays a string, so the
            // showImg payloads arrive as JSON text nested in a string.
            send.invoke(bridge, new JSONObject().put("handlerName", handler).put("data", data).toString());
        } catch (ReflectiveOperationException | JSONException e) {
            // Wrapping in AssertionError fails the test with the cause and keeps checked
            // exceptions out of the test method.
            throw new AssertionError(e);
        }
        // Runs the work the handler posted so the caller's assertions see its effects.
        host.settle();
    }

    /** What the app answers when the page asks for url, or null when it gives nothing. */
    private static byte[] served(WebView page, String url) throws IOException {
        // Only the URL varies; the other fields are fixed as a GET with no headers, not for the
        // main frame, not a redirect, without a gesture.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Calls the client the activity installed, the same hook the WebView uses for each
        // resource load.
        WebResourceResponse response = shadowOf(page).getWebViewClient().shouldInterceptRequest(page, request);
        return response == null || response.getData() == null ? null : response.getData().readAllBytes();
    }

    private static int icon(View view) {
        // Gives the resource id the background drawable was created from, so it can be compared
        // with R.drawable values.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
