package xyz.valmedex;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Hands the activity lifecycle to the mediation SDK, which needs an activity: it starts with the
 * first activity created once a SyncConfig names its app key, then hears each pause and resume.
 */
public class ActivityMonitor {
    private static boolean initialized;

    public static synchronized void onCreated(Activity activity, SyncConfig config) {
        if (initialized || TextUtils.isEmpty(config.getAppId())) return;
        initialized = true;
        MediationSdk.init(activity, config.getAppId());
    }

    public static void onPaused(Activity activity) {
        MediationSdk.onPause(activity);
    }

    public static void onResumed(Activity activity) {
        MediationSdk.onResume(activity);
    }
}
