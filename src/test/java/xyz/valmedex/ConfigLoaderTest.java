/*
 * Tests ConfigLoader against a local HTTP config service that serves the files of a temporary
 * folder, each file named after a config. serve is also used by other tests to start that service
 * and publish its address. waitFor is also used by other tests to poll a condition while running
 * the main looper. The refresh test changes the served file between loads and checks which config
 * the loader keeps, reports and stores.
 */
package xyz.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import configservice.ConfigService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConfigLoaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private HttpServer server;

    /** Points the manifest's config service address at the server. */
    public static HttpServer serve(File folder) throws Exception {
        HttpServer server = ConfigService.start(folder, 0);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's mutable package info lets the test change the application's metaData in
        // place, setting the address to the server's local port.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString(ConfigLoader.SERVICE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Between checks it sleeps 20 ms of real time for work on other threads, then idles the
        // main looper to run what that work posted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Fails the test instead of looping forever once ten seconds have gone by.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void startServer() throws Exception {
        server = serve(folder.getRoot());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static byte[] labelled(String label) throws Exception {
        // A minimal config body holding only the label field, which getConfigKey reads back.
        return new JSONObject().put(RemoteConfig.LABEL_FIELD.getName(), label).toString().getBytes();
    }

    @Test
    public void refreshesEveryIntervalAndKeepsTheLastGoodConfigWhenALoadFails() throws Exception {
        // The loader asks for the config named ads, which the service answers from this file.
        File file = folder.newFile("ads");
        Files.write(file.toPath(), labelled("spring"));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("ads", 0);
        List<String> updates = new ArrayList<>();
        List<String> events = new ArrayList<>();
        // A 200 ms refresh interval makes the loader reload often, so each file change is picked
        // up quickly.
        ConfigLoader<RemoteConfig> loader = new ConfigLoader.Builder<>(RuntimeEnvironment.getApplication(),
                RemoteConfig.class, "app", "client", "ads", 187, "1.0.187")
                .setPreferences(prefs)
                .setEventListener((event, extras) -> events.add(event))
                .setRefreshInterval(200)
                .build();
        // Records the label of each config the loader reports as new.
        loader.setUpdateListener(() -> updates.add(loader.getLatest().getConfigKey()));

        // Nothing is stored in these preferences yet, so start returns null and loads in the
        // background.
        assertNull(loader.start());
        waitFor(() -> updates.contains("spring"));
        Files.write(file.toPath(), labelled("summer"));
        waitFor(() -> updates.contains("summer"));
        // A body that is not JSON makes a load fail.
        Files.write(file.toPath(), "not a config".getBytes());
        waitFor(() -> events.contains(ConfigLoader.EVENT_FAILED));
        assertTrue(file.delete());
        // With the file gone the service has nothing for ads, so the wait needs a second failure
        // event after the first.
        waitFor(() -> events.lastIndexOf(ConfigLoader.EVENT_FAILED) > events.indexOf(ConfigLoader.EVENT_FAILED));
        // A body that parses but holds a field of the wrong type fails as well, at the next loads.
        Files.write(file.toPath(), new JSONObject().put(RemoteConfig.RECORDS_FIELD.getName(), "none").toString().getBytes());
        // Two more events are needed, so more than one load of the mistyped body has run.
        final int seen = events.size();
        waitFor(() -> events.size() > seen + 1);

        // The first event was a successful load. After all the failures, both the latest and the
        // current config are still summer, and the copy stored under ads is the summer body
        // exactly.
        assertEquals(ConfigLoader.EVENT_LOADED, events.get(0));
        assertEquals("summer", loader.getLatest().getConfigKey());
        assertEquals("summer", loader.getCurrent().getConfigKey());
        assertEquals(new String(labelled("summer")), prefs.getString("ads", null));
    }
}
