/*
 * Gives each Robolectric test a fresh backend replacement and preferences that point at it. It
 * also provides helpers that drive the main looper while replies arrive on other threads.
 */
package godw.allp.aper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import common.base.lib.util.AppSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;

/** Starts the backend replacement on a free loopback port, signed in as user 1 of its seed data. */
public abstract class AppTestBase {
    public BackendServer server;
    public AppSettings settings;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0, "stubs/backend/seed.json");
        Context context = RuntimeEnvironment.getApplication();
        settings = new AppSettings(context);
        // commit writes synchronously, so the base URL and user id are stored before the test
        // builds any screen.
        settings.preferences.edit().putString(settings.keyBaseUrl, server.baseUrl()).putString(settings.keyUserId, "1").commit();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as replies arrive from the backend. */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds of wall time, not looper time, since replies come from real
        // sockets.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // idle runs only the tasks already due on the paused main looper; the sleep gives
            // request threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Advances the paused clock by millis, running the tasks that fall due in that span, such as
     * timers and delayed posts.
     */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
