package xyz.valmedex;

import android.app.Activity;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * Hands the activity lifecycle to the mediation SDK, which needs an activity: it starts with the
 * first activity created once a SyncConfig names its app key (or, when the key comes later, with
 * the activity last resumed), then hears each pause and resume.
 */
public class ActivityMonitor {
    private static boolean initialized;
    private static WeakReference<Activity> resumed;

    public static synchronized void onCreated(Activity activity, SyncConfig config) {
        if (initialized || TextUtils.isEmpty(config.getAppId())) return;
        initialized = true;
        MediationSdk.init(activity, config.getAppId());
    }

    public static void onPaused(Activity activity) {
        MediationSdk.onPause(activity);
    }

    public static void onResumed(Activity activity) {
        resumed = new WeakReference<>(activity);
        MediationSdk.onResume(activity);
    }

    /** A SyncConfig that comes after the activity started starts the SDK with that activity. */
    static void onConfig(SyncConfig config) {
        Activity activity = resumed != null ? resumed.get() : null;
        if (activity != null && config != null) onCreated(activity, config);
    }
}
