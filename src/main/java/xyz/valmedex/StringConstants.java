package xyz.valmedex;

/**
 * Names used by AdUnit, ProviderRegistry and the ad classes: log tags, the four ad types, the
 * triggers and cap keys of the ad config, and the getExtra keys.
 */
public class StringConstants {
    public static final String LOG_TAG = "SymenixAds";
    public static final String VUNGLE_TAG = "SymenixVungle";

    public static final String BANNER_TYPE = "banner";
    public static final String INTERSTITIAL_TYPE = "interstitial";
    public static final String NATIVE_TYPE = "native";
    public static final String REWARDED_TYPE = "rewarded";

    public static final String DEFAULT_KEY = "default";
    public static final String DAILY_CAP_KEY = "total";
    public static final String LAYER_CAP_KEY = "layer";
    public static final String LOWER_LAYER_CAP_KEY = "lower";
    public static final String SAME_AD_CAP_KEY = "same";
    public static final String MIN_PRIORITY_CAP_KEY = "at_least";
    public static final String MAX_PRIORITY_CAP_KEY = "above";
    public static final String EXCLUDE_KEY = "uncapped";
    public static final String SESSION_KEY = "install";

    public static final String PREFS_NAME = AdConstants.CAP_PREFS_NAME;
    public static final String TTL_SUFFIX = "_ttl";
    public static final String COMMON_KEY = AdConstants.NETWORK_DEFAULT_ALT;
    public static final String ALIAS_KEY = AdConstants.NETWORK_DEFAULT;
    public static final String VUNGLE_NETWORK = AdConstants.NETWORK_EXTRA;

    public static final String KEY_EXPIRY_MILLIS = AdConstants.EXTRA_LOADING_DELAY;
    public static final String KEY_START_TIME = AdConstants.EXTRA_LOADING_DELAY;
    public static final String EXPIRY_KEY = AdConstants.EXTRA_LOADING_DELAY;
    public static final String SECRET_KEY = "secret";
}
