/*
 * A SymenixApp subclass that gets each test's process ready before the real start runs. It clears
 * static state an earlier test in the same JVM may have left, then starts a fresh local config
 * service on a free port and writes that service's URL into the package metadata. When settings
 * are given, it loads the shipped config, puts the pairs over it and writes the result into a
 * temporary assets zip. getAssets then serves that zip in place of the app's own assets, so
 * SymenixApp's start reads the altered config.
 */
package com.symenix.unity;

import static org.robolectric.Shadows.shadowOf;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.sun.net.httpserver.HttpServer;
import com.symenix.unity.config.SymenixConfig;

import configservice.ConfigService;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import xyz.valmedex.AdManager;
import xyz.valmedex.AppSettings;
import xyz.valmedex.ConfigLoader;
import xyz.valmedex.LogFactory;
import xyz.valmedex.NotificationKeys;

/**
 * SymenixApp as Android starts it in a new process, its config service address pointed at a
 * stand-in of its own. A subclass hands in settings (name, value, ...) that its bundled config
 * holds over the shipped one's.
 */
public class TestApp extends SymenixApp {
    /**
     * This is the folder the local config service serves, and tests read files from it to learn
     * what was served.
     */
    public static final File CONFIGS = new File("stubs/configservice/configs");
    private static HttpServer server;
    /**
     * Holds names and values in alternation, such as name, value, name, value. An odd count would
     * throw at settings[i + 1].
     */
    private final Object[] settings;
    private AssetManager assets;

    public TestApp() {
        this(new Object[0]);
    }

    protected TestApp(Object... settings) {
        this.settings = settings;
    }

    /** A static field of the type, accessible. */
    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    public void onCreate() {
        try {
            // Resets the singleton, the config clients and the test flag, so each test starts from
            // the state a new process would have.
            field(AdManager.class, "instance").set(null, null);
            ((Map<?, ?>) field(SymenixConfig.class, "clients").get(null)).clear();
            field(AppSettings.class, "testEnabled").set(null, false);
            // Stops the previous test's service, so only this test's service answers.
            if (server != null) server.stop(0);
            // Port 0 lets the system pick a free port, which is read back on the next line to
            // build the URL.
            server = ConfigService.start(CONFIGS, 0);
            // Puts the URL into the package's metadata under the loader's key, so the app's config
            // loads go to this service.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).applicationInfo.metaData
                    .putString(ConfigLoader.SERVICE_URL_KEY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
            if (settings.length > 0) {
                // Starts from the config as the loader returns it. put then replaces any key of
                // the same name or adds a new one.
                JSONObject config = new JSONObject(ConfigLoader.load(this, NotificationKeys.CONFIG_NAME, LogFactory.getLogger("TestApp")));
                for (int i = 0; i < settings.length; i += 2) config.put((String) settings[i], settings[i + 1]);
                File zip = File.createTempFile("assets", ".zip");
                zip.deleteOnExit();
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                    // The entry sits under assets/ because ApkAssets reads the zip as an APK, and
                    // an APK keeps its asset files there.
                    out.putNextEntry(new ZipEntry("assets/" + NotificationKeys.CONFIG_NAME));
                    out.write(config.toString().getBytes("UTF-8"));
                }
                // This is set only when settings were given. Otherwise getAssets falls back to the
                // app's own assets.
                assets = new AssetManager.Builder().addApkAssets(ApkAssets.loadFromPath(zip.getPath())).build();
            }
        } catch (Exception e) {
            // Wraps the exception because onCreate cannot throw checked exceptions, and a failed
            // setup should fail the test at once.
            throw new RuntimeException(e);
        }
        super.onCreate();
    }

    @Override
    public AssetManager getAssets() {
        return assets != null ? assets : super.getAssets();
    }
}
