package xyz.valmedex;

import android.content.Context;

/**
 * Holds the SyncConfig in effect for the process: the cached one at start, then each one that a
 * new ad config brings, which it hands on to ActivityMonitor.
 */
public class SyncConfigStore {
    private static SyncConfig current;

    /** A null config, as when nothing is cached yet, leaves the held one. */
    public static synchronized void initialize(Context context, SyncConfig config) {
        if (config != null) current = config;
    }

    public static synchronized void update(SyncConfig config) {
        current = config;
        ActivityMonitor.onConfig(config);
    }
}
