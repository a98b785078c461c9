package cz.briterex.playergsy1.view.floatutil;

import static cz.briterex.cefa.OnScreen.pause;
import static cz.briterex.cefa.OnScreen.tap;
import static cz.briterex.playergsy1.PlayerScreens.courseVideo;
import static cz.briterex.playergsy1.PlayerScreens.openPlayer;
import static cz.briterex.playergsy1.PlayerScreens.openStudentTask;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cz.briterex.cefa.AppHost;
import cz.briterex.cefa.R;
import cz.briterex.cefa.study.StudentTaskDetailActivity;
import cz.briterex.playergsy1.CustomManager;
import cz.briterex.playergsy1.PlayerActivity;

/**
 * Job 4: the small window (FloatWindow holding a FloatPlayerView, whose FloatingVideo plays on the
 * default manager) over the player. No screen of the app opens it: SampleVideo's small-screen
 * button reports to a SmallScreenLisenter that nothing sets, and nothing shows a FloatWindow; it
 * is shown here over the player the way that listener would get it, with the url and the time
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallWindowJobsTest {

    private AppHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    /**
     * The window plays on from the time handed to it beside the big player, hands its back button
     * to its listener, and closes paused and removed; the player's screen closes one still shown.
     */
    @Test
    public void theSmallWindowPlaysOnFromTheTimeAndCloses() {
        host = AppHost.launchAs("13000000000", "000000");
        openStudentTask(host);
        openPlayer(host, host.view(R.id.lt_view_task_videoimages), 2);
        CustomManager big = CustomManager.getCustomManager("PlayerLayout0PlayerActivity");
        pause(host, 8000);
        long at = big.getCurrentPosition();
        PlayerActivity screen = (PlayerActivity) host.top();
        FloatPlayerView small = new FloatPlayerView(screen, courseVideo(host, "ballet1_demo1"), at);
        View[] backs = new View[1];
        small.setListener(view -> backs[0] = view);
        FloatWindow.show(screen, small, 200, 120);
        host.settle();
        GSYVideoManager manager = GSYVideoManager.instance();
        host.waitUntil("the small window plays", manager::isPlaying);
        assertTrue(manager.getCurrentPosition() >= at && manager.getCurrentPosition() < at + 1000);
        assertSame(screen.findViewById(android.R.id.content), small.getParent());
        assertEquals(200, small.getWidth());
        assertEquals(120, small.getHeight());
        assertEquals(Gravity.BOTTOM | Gravity.END, ((FrameLayout.LayoutParams) small.getLayoutParams()).gravity);
        assertEquals("小窗口", ((TextView) small.findViewById(R.id.title)).getText().toString());
        assertTrue(big.isPlaying());

        tap(host, small.findViewById(R.id.back));
        assertSame(small.findViewById(R.id.back), backs[0]);
        FloatWindow.destroy();
        host.settle();
        assertNull(small.getParent());
        assertFalse(manager.isPlaying());
        pause(host, 1000);
        assertTrue(big.isPlaying());

        FloatPlayerView again = new FloatPlayerView(screen, courseVideo(host, "ballet1_demo2"), 0);
        FloatWindow.show(screen, again, 200, 120);
        host.waitUntil("the second window plays", manager::isPlaying);
        host.back();
        host.waitFor(StudentTaskDetailActivity.class);
        assertNull(again.getParent());
        assertFalse(manager.isPlaying());
        assertFalse(big.isPlaying());
    }
}
