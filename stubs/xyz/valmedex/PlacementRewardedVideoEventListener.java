/*
 * Part of the stand-in for the mediation SDK (see MediationSdk).
 */
package xyz.valmedex;

public interface PlacementRewardedVideoEventListener {
    void onRewardedVideoAvailabilityChanged(String placement, boolean available);

    void onRewardedVideoAdOpened(String placement);

    void onRewardedVideoAdClosed(String placement);

    void onRewardedVideoAdRewarded(String placement, RewardPlacement reward);

    void onRewardedVideoAdShowFailed(String placement, SdkError error);

    void onRewardedVideoAdClicked(String placement, RewardPlacement reward);
}
