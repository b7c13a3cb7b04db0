package xyz.valmedex;

/**
 * Names of SymenixAd's Unity messages: the GameObject (also SymenixAd's log tag), the methods, the
 * JSON keys of every message, and the two broadcast actions that SymenixAd passes on.
 */
public class CryptoConstants {
    public static final String GAME_OBJECT = "SymenixAd";
    public static final String ON_AD_REQUESTED = "OnAdRequested";
    public static final String ON_AD_LOADED = "OnAdLoaded";
    public static final String ON_AD_FAILED = "OnAdFailed";
    public static final String ON_AD_SHOWN = "OnAdShown";
    public static final String ON_AD_CLICKED = "OnAdClicked";
    public static final String ON_AD_COMPLETED = "OnAdCompleted";
    public static final String ON_AD_OPENED = "OnAdOpened";
    public static final String ON_AD_CLOSED = "OnAdClosed";
    public static final String ON_AD_REWARDED = "OnAdRewarded";
    public static final String ON_NETWORK_CONNECTED = "OnNetworkConnected";
    public static final String ON_ADS_UPDATED = "OnAdsUpdated";
    public static final String ON_ADS_AVAILABLE = "OnAdsAvailable";
    public static final String KEY_SESSION = "session";
    public static final String KEY_PLACEMENT = "placement";
    public static final String KEY_TAG = "tag";
    public static final String KEY_ERROR = "error";
    public static final String KEY_TIME = "time";
    public static final String ACTION_ADS_UPDATED = AdConstants.ACTION_ADS_UPDATED;
    public static final String ACTION_ADS_AVAILABLE = "xyz.valmedex.action.ADS_AVAILABLE";
}
