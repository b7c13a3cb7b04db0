package xyz.valmedex;

/** Process-wide switch for what TagLogger prints below warn. */
public class VerboseLogs {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
