/*
 * Wraps android.util.Log with one static level filter. Each method writes only when the configured
 * level's value is at or below its own level, so a higher configured level drops more messages.
 * The caller passes the tag on each call.
 */
package xyz.valmedex;

import android.util.Log;

public class Logger {
    /**
     * Starts at error, so only logError and logErrorWithThrowable print. Setting none (6) would
     * silence every method.
     */
    private static Level level = Level.error;
    private static String TAG = "VAST";

    public static void logDebug(String tag, String message) {
        if (level.getValue() <= Level.debug.getValue()) {
            android.util.Log.d(tag, message);
        }
    }

    public static void logError(String tag, String message) {
        if (level.getValue() <= Level.error.getValue()) {
            Log.e(tag, message);
        }
    }

    public static void logVerbose(String tag, String message) {
        if (level.getValue() <= Level.verbose.getValue()) {
            Log.v(tag, message);
        }
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable e) {
        if (level.getValue() <= Level.error.getValue()) {
            Log.e(tag, message, e);
        }
    }

    public static void logInfo(String tag, String message) {
        if (level.getValue() <= Level.info.getValue()) {
            Log.i(tag, message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (level.getValue() <= Level.warning.getValue()) {
            Log.w(tag, message);
        }
    }

    /**
     * The numeric order from verbose 1 up to none 6 is what the less-or-equal checks depend on.
     * Reordering the values changes what gets logged.
     */
    public enum Level {
        verbose(1),
        debug(2),
        info(3),
        warning(4),
        error(5),
        none(6);
        private int value;

        Level(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
