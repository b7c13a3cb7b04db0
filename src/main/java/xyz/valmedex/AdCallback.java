/*
 * Base listener for ad lifecycle events, typed by the ad object it reports on. Every method is an
 * empty default, so a subclass overrides only the events it needs.
 */
package xyz.valmedex;

import com.google.android.gms.ads.reward.RewardItem;

public class AdCallback<T extends MainThreadPoster> {
    public void onAdShown(T ad) {}
    public void onAdRequested(T ad) {}
    public void onAdShowFailed(T ad, int errorCode) {}
    public void onAdRewarded(T ad, RewardItem item) {}
    public void onAdClosed(T ad) {}
    public void onAdCompleted(T ad) {}
    public void onAdLeftApplication(T ad) {}
    public void onAdOpened(T ad) {}
    public void onAdFailedToLoad(T ad, int errorCode) {}
    public void onAdLoaded(T ad) {}
    public void onAdClicked(T ad) {}
}
