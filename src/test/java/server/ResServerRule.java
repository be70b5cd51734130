package server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stark.common.basic.net.StubHttp;

/** Starts the local server once on a free port and points res.example and api.example at it. */
public class ResServerRule extends ExternalResource {

    private static String address;

    @Override
    protected void before() throws IOException {
        if (address == null) {
            address = "127.0.0.1:" + ResServer.start(0).getPort();
        }
        System.setProperty(StubHttp.HOSTS_PROPERTY, "res.example=" + address + ",api.example=" + address);
    }

    @Override
    protected void after() {
        System.clearProperty(StubHttp.HOSTS_PROPERTY);
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), 5 s at most. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
