package xyz.valmedex;

/**
 * {@link AdFactory} implementation that creates
 * Mopub-backed ads.
 */
public class MopubAdapterFactory implements AdFactory
{
    /**
     * Every method ignores placementId. Only createRewarded uses adUnitId. The first three
     * methods build a new adapter on each call.
     */
    @Override
    public BannerAd createBanner(String placementId)
    {
        return new MopubBannerAdapter();
    }

    @Override
    public InterstitialAd createInterstitial(String placementId, String adUnitId)
    {
        return new MopubInterstitialAdapter();
    }

    @Override
    public NativeAd createNative(String placementId)
    {
        return new MopubFullscreenAdapter();
    }

    @Override
    public RewardedAd createRewarded(String placementId, String adUnitId)
    {
        return MopubRewardedAdapter.create(adUnitId);
    }
}
