package xyz.valmedex;

/**
 * Creates the mediation SDK's ads: with a placement (the second id) the holder of that placement,
 * else the ad without placements. It has interstitials and rewarded videos only.
 */
public class DefaultAdAdapter implements AdFactory {
    @Override
    public BannerAd createBanner(String placementId) {
        return null;
    }

    @Override
    public NativeAd createNative(String placementId) {
        return null;
    }

    @Override
    public RewardedAd createRewarded(String placementId, String id) {
        RewardedVideoAdHolder holder = RewardedVideoAdHolder.getInstance(id);
        return holder != null ? holder : new RewardedVideoAd();
    }

    @Override
    public InterstitialAd createInterstitial(String placementId, String id) {
        InterstitialAdHolder holder = InterstitialAdHolder.getInstance(id);
        return holder != null ? holder : new PlainInterstitialAd();
    }
}
