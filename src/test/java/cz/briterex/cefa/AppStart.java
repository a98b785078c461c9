package cz.briterex.cefa;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see the README): the app started as its host starts it, against the backend
 * stand-in. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() {
        AppHost host = AppHost.launch();
        File picture = host.screenshot("start");
        System.out.println("Shown: " + host.top().getClass().getName() + ", picture: " + picture.getAbsolutePath());
        host.stop();
    }
}
