package xyz.valmedex;

/**
 * Only createRewarded produces an ad here; the other factory methods return null.
 */
public class VungleAdProvider implements AdFactory {
    @Override
    public BannerAd createBanner(String s) {
        return null;
    }

    @Override
    public InterstitialAd createInterstitial(String id, String appId) {
        return null;
    }

    @Override
    public NativeAd createNative(String s) {
        return null;
    }

    @Override
    public RewardedAd createRewarded(String placementId, String id) {
        return VungleAd.getInstance(id);
    }
}
