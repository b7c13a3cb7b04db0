package xyz.valmedex;

/**
 * Names used by AdManager and EventLogger: preference files and keys, the broadcast action, the
 * network keys under which the ad factories are registered, the triggers dispatched to the ad
 * units, and the parts and parameter keys of the analytics events.
 */
public class AdConstants {
    public static final String LOGGER_TAG = "SymenixAdManager";

    public static final String PREFS_NAME = "symenix_ad_config";
    /** Frequency caps and last-show times; AdUnit reads the times as StringConstants.PREFS_NAME. */
    public static final String CAP_PREFS_NAME = "symenix_ad_caps";
    public static final String LIMIT_KEY_PREFIX = "cap_count_";
    public static final String DATE_KEY_PREFIX = "cap_time_";

    /** Also CryptoConstants.ACTION_ADS_UPDATED, which SymenixAd listens to. */
    public static final String ACTION_ADS_UPDATED = "xyz.valmedex.action.ADS_UPDATED";
    public static final String CONFIG_NAME = "ad_config";
    /** The getExtra key of an ad's loading delay; the ad classes read it under their own names. */
    public static final String EXTRA_LOADING_DELAY = "loading_delay";

    public static final String NETWORK_DEFAULT = "mediation";
    public static final String NETWORK_DEFAULT_ALT = "mediation_alt";
    public static final String NETWORK_AUXILIARY = "mopub";
    public static final String NETWORK_EXTRA = "vungle";

    public static final String EVENT_FIRST_ACTIVITY = "first_activity";
    public static final String EVENT_ACTIVITY_CREATED = "activity_created:";
    public static final String EVENT_ACTIVITY_DESTROYED = "activity_destroyed:";
    public static final String EVENT_ACTIVITY_PAUSED = "activity_paused:";
    public static final String EVENT_ACTIVITY_RESUMED = "activity_resumed:";
    public static final String EVENT_ACTIVITY_STARTED = "activity_started:";
    public static final String EVENT_ACTIVITY_STOPPED = "activity_stopped:";
    public static final String EVENT_APP_FOREGROUND = "app_foreground";
    public static final String EVENT_APP_BACKGROUND = "app_background";
    public static final String EVENT_FILL_TIMER = "fill_timer";
    public static final String EVENT_IDLE_TIMER = "idle_timer";
    public static final String EVENT_INITIALIZED = "initialized";
    public static final String EVENT_AD_LOADED = "ad_loaded";
    public static final String EVENT_AD_DISMISSED = "ad_dismissed";
    public static final String EVENT_AD_COMPLETED = "ad_completed";

    public static final String EVENT_PREFIX = "ad";
    public static final String GENERIC_SEGMENT = "all";
    public static final String EVENT_FILL = "fill";
    public static final String EVENT_TIMED = "timed";
    public static final String EVENT_REWARD_TIMED = "reward_timed";
    public static final String EVENT_START = "start";
    public static final String EVENT_REWARD_COUNT = "reward_count";
    public static final String EVENT_REWARD = "reward";
    public static final String EVENT_CLICK = "click";
    public static final String EVENT_ERROR = "error";
    public static final String EVENT_CLOSE = "close";
    public static final String EVENT_DISMISS = "dismiss";
    public static final String EVENT_COMPLETE = "complete";

    public static final String KEY_CREATIVE = "unit";
    public static final String KEY_LOID = "loid";
    public static final String KEY_NETWORK = "network";
    public static final String KEY_AD_TYPE = "type";
    public static final String KEY_USER_ID = "id";
    public static final String KEY_CLASS = "class";
    public static final String KEY_LAYER = "layer";
    public static final String KEY_POSITION = "position";
    public static final String KEY_RETRY_COUNT = "priority";
    public static final String KEY_COUNT = "count";
    public static final String KEY_TIME = "time";

    /** The interstitial and rewarded types (StringConstants.INTERSTITIAL_TYPE and REWARDED_TYPE). */
    public static final String TRACKED_TYPE = "interstitial";
    public static final String TRACKED_TYPE_ALT = "rewarded";
    public static final String ALL_TYPES = "all";
    public static final String TIME_KEY_TYPE_FORMAT = "last_show_%s";
    public static final String TIME_KEY_NETWORK_FORMAT = "last_show_net_%s_%s";
    public static final String TIME_KEY_CREATIVE_FORMAT = "last_show_unit_%s_%s";
}
