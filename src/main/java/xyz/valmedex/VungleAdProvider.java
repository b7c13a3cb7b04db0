package xyz.valmedex;

/**
 * Only createBannerWithId produces an ad here; the other factory methods return null.
 */
public class VungleAdProvider implements AdFactory {
    @Override
    public BannerAd createAd(String s) {
        return null;
    }

    @Override
    public NativeAd createAdWithId(String id, String appId) {
        return null;
    }

    @Override
    public InterstitialAd createBanner(String s) {
        return null;
    }

    @Override
    public LoadableAd createBannerWithId(String placementId, String id) {
        return VungleAd.getInstance(id);
    }
}
