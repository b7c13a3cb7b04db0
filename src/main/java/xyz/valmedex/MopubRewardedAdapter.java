package xyz.valmedex;

import android.text.TextUtils;

/**
 * Mopub's full-screen ad under the {@link RewardedAd} tag: loaded and shown as
 * {@link MopubInterstitialAdapter} does it, for the ad unit that its load params name.
 */
public class MopubRewardedAdapter extends MopubInterstitialAdapter implements RewardedAd
{
    /**
     * A new adapter for the ad unit, or null when no ad unit is given.
     */
    public static MopubRewardedAdapter create(String adUnitId)
    {
        return TextUtils.isEmpty(adUnitId) ? null : new MopubRewardedAdapter();
    }
}
