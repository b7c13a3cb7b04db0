package xyz.valmedex;

/**
 * Creates ad objects for a placement id, and the WithId variants take a second id.
 */
public interface AdFactory {
    BannerAd createAd(final String placementId);

    InterstitialAd createBanner(final String placementId);

    LoadableAd createBannerWithId(final String placementId, final String id);

    NativeAd createAdWithId(final String placementId, final String id);
}
