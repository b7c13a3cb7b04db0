package xyz.valmedex;

import android.util.Log;

/**
 * A logger for one tag, over android.util.Log. Warnings and errors always go out; trace, debug and
 * info only while VerboseLogs is enabled.
 */
public class TagLogger {
    private final String tag;

    TagLogger(String tag) {
        this.tag = tag;
    }

    /** Logs the calling method's name. */
    public void trace() {
        if (VerboseLogs.isEnabled()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            Log.v(tag, stack.length > 1 ? stack[1].getClassName() + "." + stack[1].getMethodName() : "trace");
        }
    }

    public void debug(String message) {
        if (VerboseLogs.isEnabled()) {
            Log.d(tag, message);
        }
    }

    public void info(String message) {
        if (VerboseLogs.isEnabled()) {
            Log.i(tag, message);
        }
    }

    public void warn(String message) {
        Log.w(tag, message);
    }

    public void error(String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
