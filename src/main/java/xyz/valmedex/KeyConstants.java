package xyz.valmedex;

/** Names used by SymenixAnalytics: its logger tag and the preferences that keep level start times. */
public class KeyConstants {
    public static final String TAG = "SymenixAnalytics";
    public static final String PREFS_NAME = "symenix_analytics";
}
