/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

public interface InterstitialEventListener {
    void onAdLoadFailed(SdkError error);

    void onAdReady();

    void onAdOpened();

    void onAdShowSucceeded();

    void onAdClosed();

    void onAdShowFailed(SdkError error);

    void onAdClicked();
}
