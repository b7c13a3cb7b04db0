/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

public interface PlacementInterstitialEventListener {
    void onInterstitialAdReady(String placement);

    void onInterstitialAdLoadFailed(String placement, SdkError error);

    void onInterstitialAdOpened(String placement);

    void onInterstitialAdClosed(String placement);

    void onInterstitialAdShowSucceeded(String placement);

    void onInterstitialAdShowFailed(String placement, SdkError error);

    void onInterstitialAdClicked(String placement);
}
