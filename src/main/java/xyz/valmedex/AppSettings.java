/*
 * Stores the debug and test flags in volatile statics, so a write on one thread is seen by the
 * next read on any other; init sets only the debug flag.
 */
package xyz.valmedex;

import android.content.Context;

/** Process-wide debug and test flags of the SDK. */
public class AppSettings {
    private static volatile boolean debugEnabled;
    private static volatile boolean testEnabled;

    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static void setTestEnabled(boolean enabled) {
        testEnabled = enabled;
    }
}
