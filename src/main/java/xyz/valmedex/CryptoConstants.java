package xyz.valmedex;

/**
 * Names of SymenixAd's Unity messages: keyOne is the GameObject (and SymenixAd's log tag),
 * keyTwo to keyThirteen the methods, keyFourteen to keyEighteen the JSON keys of every message,
 * and keyTwenty and keyTwentyOne the two broadcast actions SymenixAd passes on.
 */
public class CryptoConstants {
    public static final String keyOne = "SymenixAd";
    public static final String keyTwo = "OnAdRequested";
    public static final String keyThree = "OnAdLoaded";
    public static final String keyFour = "OnAdFailed";
    public static final String keyFive = "OnAdShown";
    public static final String keySix = "OnAdClicked";
    public static final String keySeven = "OnAdCompleted";
    public static final String keyEight = "OnAdOpened";
    public static final String keyNine = "OnAdClosed";
    public static final String keyTen = "OnAdRewarded";
    public static final String keyEleven = "OnNetworkConnected";
    public static final String keyTwelve = "OnAdsUpdated";
    public static final String keyThirteen = "OnAdsAvailable";
    public static final String keyFourteen = "session";
    public static final String keyFifteen = "placement";
    public static final String keySixteen = "tag";
    public static final String keySeventeen = "error";
    public static final String keyEighteen = "time";
    public static final String keyTwenty = AdConstants.ACTION_ADS_UPDATED;
    public static final String keyTwentyOne = "xyz.valmedex.action.ADS_AVAILABLE";
}
