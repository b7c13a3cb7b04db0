/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

public interface RewardedVideoEventListener {
    void onAdShowFailed(SdkError error);

    void onAvailabilityChanged(boolean available);

    void onAdClicked(RewardPlacement reward);

    void onAdOpened();

    void onAdRewarded(RewardPlacement reward);

    void onAdClosed();
}
