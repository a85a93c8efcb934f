/*
 * Base class for tests that talk to a StandInServer over HTTP. Before each test it lazily starts
 * one server for the whole JVM on the http.proxyPort port and gives the test a fresh random
 * ANDROID_ID. stopAnswering redirects requests to a closed port for one test, and an @After method
 * restores the port. waitFor bridges the app's background request threads and Robolectric's paused
 * main looper.
 */
package melsavio.developingzonse;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import backend.StandInServer;

/** Starts the backend stand-in once, on the port that the proxy setting names, and gives each test a new device. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestCase {

    /**
     * Read once at class load. If the property is unset, this is null and parseInt throws when the
     * first test starts.
     */
    static final String STAND_IN_PORT = System.getProperty("http.proxyPort");

    /**
     * Static and never stopped, so its users, balances and visits build up across tests and test
     * classes. Tests stay independent only through the unique deviceId.
     */
    static StandInServer standIn;

    String deviceId;

    @Before
    public void startStandInAndNewDevice() throws IOException {
        if (standIn == null) {
            standIn = StandInServer.start(Integer.parseInt(STAND_IN_PORT), Paths.get("stubs/backend/websites.tsv"));
        }
        // A new device for every test, so records left by earlier tests never match this one.
        deviceId = UUID.randomUUID().toString();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    /** Points the proxy setting at a closed port, so that the app's requests fail as with no server. */
    static void stopAnswering() throws IOException {
        // Binds a free port and closes it when the try block ends, leaving a port number that is
        // almost certainly not listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    @After
    public void answerAgain() {
        System.setProperty("http.proxyPort", STAND_IN_PORT);
    }

    /** Runs the main looper until the condition holds: the app's requests run on real threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 10 seconds by failing the assertion rather than hanging.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // The sleep lets background request threads make progress. idle then runs the
            // callbacks they posted to the main thread, such as toasts and dialog dismissals.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
