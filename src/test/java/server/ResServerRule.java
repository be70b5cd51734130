package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;


/** Starts the local server once on a free port and points the proxy settings at it (it answers as the proxy). */
public class ResServerRule extends ExternalResource {

    /**
     * Static, so later tests reuse the server the first one started.
     */
    private static int port;

    @Override
    protected void before() throws IOException {
        if (port == 0) {
            // Port 0 lets the system pick a free port; the chosen one is read back.
            port = ResServer.start(0).getPort();
        }
        // HTTP requests made through java.net follow these properties and so reach the local
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @Override
    protected void after() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * Runs the main looper, 50 ms of its clock a step, until the condition holds (answers arrive
     * from other threads), 5 s at most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // 500 steps of 10 ms real sleep is about 5 s. The sleep gives the answering threads
            // time, and the 50 ms of looper clock fires delayed tasks.
            assertTrue("timed out", i < 500);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
