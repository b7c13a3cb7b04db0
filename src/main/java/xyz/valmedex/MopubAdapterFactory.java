package xyz.valmedex;

/**
 * {@link AdFactory} implementation that creates
 * Mopub-backed ads.
 */
public class MopubAdapterFactory implements AdFactory
{
    /**
     * Every method ignores placementId. Only createBannerWithId uses adUnitId. The first three
     * methods build a new adapter on each call.
     */
    @Override
    public BannerAd createAd(String placementId)
    {
        return new MopubBannerAdapter();
    }

    @Override
    public NativeAd createAdWithId(String placementId, String adUnitId)
    {
        return new MopubInterstitialAdapter();
    }

    @Override
    public InterstitialAd createBanner(String placementId)
    {
        return new MopubFullscreenAdapter();
    }

    @Override
    public LoadableAd createBannerWithId(String placementId, String adUnitId)
    {
        return MopubLoadableAdapter.create(adUnitId);
    }
}
