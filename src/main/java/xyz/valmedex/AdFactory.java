/*
 * Declares one creation method per ad format, each taking a placement id; the rewarded and
 * interstitial methods also take a second id.
 */
package xyz.valmedex;

public interface AdFactory {
    BannerAd createBanner(final String placementId);

    NativeAd createNative(final String placementId);

    RewardedAd createRewarded(final String placementId, final String id);

    InterstitialAd createInterstitial(final String placementId, final String id);
}
