/*
 * Fetches one named config from a service over HTTP on a single background thread, both after an
 * initial delay and periodically. It also reads bundled configs from the assets. Each successful
 * body is decoded into the payload class, or kept as text when no class is given. The body is then
 * written to the preferences under the config name and published through volatile fields. Listener
 * callbacks are posted to the main thread. The cached body is read at construction, so start() and
 * getValue() can answer before the first fetch.
 */
package xyz.valmedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's configs. load() reads the bundled one from the assets. An instance, made by Builder,
 * asks the config service for one named config after the initial delay and then every refresh
 * interval, off the main thread; it keeps the answer as text, decodes it into T (or keeps the text
 * when it has no class), caches the text in the preferences so that the next start has it at
 * once, and tells its listeners on the main thread.
 */
public class ConfigLoader<T> {
    /** The manifest meta-data that holds the config service's address, to which the name is appended. */
    public static final String SERVICE_URL_KEY = "xyz.valmedex.CONFIG_SERVICE_URL";
    /**
     * Sent to the event listener with extras holding config_name and duration_ms in milliseconds.
     */
    public static final String EVENT_LOADED = "config_loaded";
    /**
     * Sent with extras holding config_name and error, the exception's text.
     */
    public static final String EVENT_FAILED = "config_failed";
    private static final String PREFS_NAME = "config_loader";

    public interface EventListener {
        void onEvent(String event, Map<String, Object> extras);
    }

    public interface UpdateListener {
        void onUpdate();
    }

    /** The bundled config named name, as UTF-8 text, or null when it can't be read. */
    public static String load(Context context, String name, TagLogger log) {
        // Try-with-resources closes the asset stream on both paths; any read failure is logged and
        // turned into null.
        try (InputStream in = context.getAssets().open(name)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            log.error("Cannot read the config " + name, e);
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read() returns -1 at the end of the stream, copying only the n bytes filled
        // each time.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private final TagLogger logger = LogFactory.getLogger("ConfigLoader");
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final Class<T> type;
    private final String appId;
    private final String clientId;
    private final String name;
    private final int versionCode;
    private final String versionName;
    private final SharedPreferences prefs;
    private final EventListener eventListener;
    private final long initialDelay;
    private final long refreshInterval;
    /**
     * These three are written on the executor thread and read from others, hence volatile.
     */
    private volatile UpdateListener updateListener;
    private volatile String text;
    private volatile T latest;
    /**
     * Created at most once, under the lock of start().
     */
    private ScheduledExecutorService executor;

    private ConfigLoader(Builder<T> b) {
        context = b.context;
        type = b.type;
        appId = b.appId;
        clientId = b.clientId;
        name = b.name;
        versionCode = b.versionCode;
        versionName = b.versionName;
        // Without supplied preferences, a private file named config_loader is used.
        prefs = b.prefs != null ? b.prefs : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        eventListener = b.eventListener;
        initialDelay = b.initialDelay;
        refreshInterval = b.refreshInterval;
        // Seeds the value from the last cached body, so start() can return it before any fetch.
        text = prefs.getString(name, null);
    }

    public void setUpdateListener(UpdateListener listener) {
        updateListener = listener;
    }

    /** The cached payload, at once, or null. */
    public T getCurrent() {
        // Reads and decodes the cache on every call. Since fetch stores a body only after it
        // decodes, this reflects the newest successful load.
        return decode(prefs.getString(name, null));
    }

    /** The newest payload loaded since this loader started, or null. */
    public T getLatest() {
        return latest;
    }

    /** The newest value as text: the cached one until a load succeeds, or null. */
    public String getValue() {
        return text;
    }

    /** Begins loading, once, and returns the cached value at once. */
    public synchronized String start() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
            // With fixed delay, the next fetch starts refreshInterval after the previous one ends.
            // For example, 0 and 3600000 fetch at once, then an hour after each fetch completes. A
            // refreshInterval of zero or less makes this call throw IllegalArgumentException.
            executor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    fetch();
                }
            }, initialDelay, refreshInterval, TimeUnit.MILLISECONDS);
        }
        return text;
    }

    @SuppressWarnings("unchecked")
    private T decode(String body) {
        // With no body or no class, the text itself is returned, so a loader built with a null
        // type is meant to have T as String.
        if (body == null || type == null) {
            return (T) body;
        }
        // The raw Class cast lets the generic type reach fromJson.
        return (T) StructCodec.fromJson(body, (Class) type);
    }

    private void fetch() {
        long started = SystemClock.elapsedRealtime();
        Map<String, Object> extras = new HashMap<>();
        extras.put("config_name", name);
        try {
            String body = request();
            T value = decode(body);
            // A null result is treated as a failure, so the cache and fields keep their old
            // values.
            if (value == null) {
                throw new IOException("Cannot decode the config " + name);
            }
            // The cache is written first and the fields after it, only once decoding has
            // succeeded.
            prefs.edit().putString(name, body).apply();
            text = body;
            latest = value;
            // elapsedRealtime is not affected by wall-clock changes.
            extras.put("duration_ms", SystemClock.elapsedRealtime() - started);
            report(EVENT_LOADED, extras, true);
        } catch (Exception e) {
            logger.warn("Cannot load the config " + name + ": " + e);
            extras.put("error", String.valueOf(e));
            report(EVENT_FAILED, extras, false);
        }
    }

    private String request() throws Exception {
        String service = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString(SERVICE_URL_KEY);
        // The config name is encoded as a path segment. For example, service text S and name "ad
        // config" give S + "ad+config?app_id=…", since URLEncoder writes a space as '+'.
        URL url = new URL(service + URLEncoder.encode(name, "UTF-8") + "?app_id=" + encode(appId)
                + "&client_id=" + encode(clientId) + "&version_code=" + versionCode
                + "&version_name=" + encode(versionName));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), "UTF-8");
            }
        } finally {
            // Runs on success and on every thrown error.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // A null parameter becomes an empty value instead of the text "null".
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    private void report(final String event, final Map<String, Object> extras, final boolean updated) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once into a local, so a concurrent setUpdateListener cannot
                // change it between the check and the call.
                UpdateListener listener = updateListener;
                // onUpdate runs only after a successful load, while the event listener hears both
                // outcomes.
                if (updated && listener != null) {
                    listener.onUpdate();
                }
                if (eventListener != null) {
                    eventListener.onEvent(event, extras);
                }
            }
        });
    }

    public static class Builder<T> {
        private final Context context;
        private final Class<T> type;
        private final String appId;
        private final String clientId;
        private String name;
        private final int versionCode;
        private final String versionName;
        private SharedPreferences prefs;
        private EventListener eventListener;
        private long initialDelay;
        /**
         * Refresh once an hour unless set otherwise.
         */
        private long refreshInterval = TimeUnit.HOURS.toMillis(1);

        /** type null keeps the payload as text. */
        public Builder(Context context, Class<T> type, String appId, String clientId, String name,
                       int versionCode, String versionName) {
            // Only the application context is kept, so passing an Activity does not tie the loader
            // to it.
            this.context = context.getApplicationContext();
            this.type = type;
            this.appId = appId;
            this.clientId = clientId;
            this.name = name;
            this.versionCode = versionCode;
            this.versionName = versionName;
        }

        public Builder<T> setPreferences(SharedPreferences prefs) {
            this.prefs = prefs;
            return this;
        }

        /**
         * The name is used as the preference key and the URL segment, so changing it also changes
         * which cache is read.
         */
        public Builder<T> setConfigName(String name) {
            this.name = name;
            return this;
        }

        public Builder<T> setEventListener(EventListener listener) {
            this.eventListener = listener;
            return this;
        }

        public Builder<T> setInitialDelay(long millis) {
            this.initialDelay = millis;
            return this;
        }

        public Builder<T> setRefreshInterval(long millis) {
            this.refreshInterval = millis;
            return this;
        }

        public ConfigLoader<T> build() {
            return new ConfigLoader<>(this);
        }
    }
}
