/*
 * Static helpers that read device and app facts: advertising id, user agent, package and version
 * data, network state, a root check, a JSON config and a bucket number. Most methods catch their
 * own exceptions and return a fallback such as null, 0, "" or "0.0.0" rather than throwing. Three
 * values are cached in static fields: the advertising id, the user agent and the root result. Only
 * the user agent needs the main thread, so getUserAgent hands work to the main looper and blocks
 * the caller until loadUserAgent signals through the shared lock.
 */
package xyz.valmedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.File;

import org.json.JSONObject;

public class DeviceInfo {

    /**
     * Monitor shared by getUserAgent and loadUserAgent: it guards the user agent load and carries
     * the wait/notify handoff between them.
     */
    private static final Object lock = new Object();
    private static volatile String advertisingId;
    private static volatile String userAgent;
    /**
     * Bound to the main looper, so anything posted here runs on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final String INSTALL_COUNTER_FILE = StringConstants.encodedString50;
    /**
     * Null until isRooted first calls detectRoot; after that it holds the result for the life of
     * the process.
     */
    private static Boolean rootedCache;

    /**
     * Caches the id once it is fetched. A null or empty value is fetched again on the next call.
     * Any Throwable, such as the ads library being absent, returns null and caches nothing.
     */
    public static String getAdvertisingId(Context context) {
        try {
            if (advertisingId == null || advertisingId.isEmpty()) {
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
            return advertisingId;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static long getLastUpdateTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.lastUpdateTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Fast path returns the cached value. On the main thread the value is loaded directly. On any
     * other thread the load is posted to the main thread and this thread waits on the lock. The
     * lock is held from the second null check until wait() releases it, so the posted
     * loadUserAgent cannot take the lock and call notifyAll before the wait has begun.
     */
    public static String getUserAgent(final Context context) {
        if (userAgent != null) {
            return userAgent;
        }
        if (isMainThread()) {
            return loadUserAgent(context);
        }
        synchronized (lock) {
            if (userAgent != null) {
                return userAgent;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUserAgent(context);
                }
            });
            try {
                lock.wait();
                return userAgent;
            } catch (InterruptedException e) {
                // Interruption is rethrown as an unchecked exception, not swallowed.
                throw new RuntimeException(e);
            }
        }
    }


    public static String getPackageName(Context context) {
        try {
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when the file is missing, unreadable or not valid JSON.
     */
    public static JSONObject readJsonConfig() {
        try {
            File f = new File(Environment.getExternalStorageDirectory(), StringConstants.encodedString51);
            if (!f.exists()) {
                return null;
            }
            String content = FileUtils.readFile(f, StringConstants.encodedString53);
            return new JSONObject(content);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stops at the first path that exists. An exception partway through ends the scan and gives
     * false.
     */
    public static boolean anyFileExists(String[] paths) {
        try {
            for (String path : paths
            ) {
                File f = new File(path);
                if (f.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getStoredString(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(StringConstants.encodedString66, StringConstants.encodedString65);
    }

    /**
     * Reports true when the check itself throws, so a failed lookup is treated as connected, not
     * offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * Runs checks in order and returns true on the first hit. First it looks for a marker in the
     * build tags. Next it splits the value of an environment variable on colons and looks for a
     * named file in each directory. Then it tests one fixed path, and last a colon-separated list
     * of paths through anyFileExists.
     */
    public static boolean detectRoot() {
        String tags = Build.TAGS;
        if (tags != null && tags.contains(StringConstants.encodedString64)) {
            return true;
        }


        String pathEvn = System.getenv(StringConstants.encodedString60);
        // An unset variable skips this check rather than failing.
        if (pathEvn != null) {
            String[] paths = pathEvn.split(":");
            for (String p : paths) {
                File binPath = new File(p + File.separator + StringConstants.encodedString61);
                if (binPath.exists() && binPath.isFile()) {
                    return true;
                }
            }
        }


        File rootFile = new File(StringConstants.encodedString63);
        if (rootFile.exists()) {
            return true;
        }
        String[] testPaths = StringConstants.encodedString62.split(":");
        return anyFileExists(testPaths);
    }

    public static long getFirstInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * True only when the current thread is the main looper's thread.
     */
    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * Always runs under the lock, whether called directly on the main thread or from the posted
     * task. It loads the value only if it is still unset. Below API 17 it reads from a throwaway
     * WebView, because WebSettings.getDefaultUserAgent needs API 17. If either way throws, it
     * builds a string from the release, model and build id.
     */
    private static String loadUserAgent(Context context) {
        synchronized (lock) {
            if (userAgent == null) {
                try {
                    if (Build.VERSION.SDK_INT < 17) {
                        userAgent = new WebView(context).getSettings().getUserAgentString();
                    } else {
                        userAgent = WebSettings.getDefaultUserAgent(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    userAgent = String.format(StringConstants.encodedString18, Build.VERSION.RELEASE, Build.MODEL, Build.ID);
                }
            }
            // Called even when the value was already set, so a thread waiting in getUserAgent
            // always wakes.
            lock.notifyAll();
            return userAgent;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "0.0.0";
        }
    }

    /**
     * The first call runs detectRoot and later calls return the cached Boolean.
     */
    public static boolean isRooted() {
        if (rootedCache == null) {
            rootedCache = detectRoot();
        }
        return rootedCache;
    }

    /**
     * Returns a bucket number. An integer stored in a file on external storage wins. If the file
     * is missing or does not parse, the bucket comes from a hash instead, and -1 is returned if
     * that also fails.
     */
    public static int getBucket(Context context) {
        try {
            File installCounter = new File(Environment.getExternalStorageDirectory(), INSTALL_COUNTER_FILE);
            if (installCounter.exists()) {
                return Integer.parseInt(FileUtils.readFile(installCounter, "utf-8").trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the advertising id is null, string concatenation inserts the text "null".
            String seed = Build.SERIAL + "_" + DeviceInfo.getAdvertisingId(context);
            String sha = Hashing.hexDigest(seed.getBytes("utf-8"));
            // The first four hex digits give a number from 0 to 65535.
            int num = Integer.parseInt(sha.substring(0, 4), 16);
            // This scales the number to the range 0 to 99. For example, "8000" is 32768, and
            // 32768*100/65536 is 50. "ffff" is 65535, and 6553500/65536 is 99.
            return num * 100 / 65536;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns null when no installer is recorded or the lookup throws.
     */
    public static String getInstallerPackage(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? null : installer;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
    }
}
