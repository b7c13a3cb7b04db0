package xyz.valmedex;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Every hook does nothing, so a subclass overrides only the events it needs.
 */
public class AdCallback<T extends MainThreadPoster> {
    public void onStart(T ad) {}
    public void onFill(T ad) {}
    public void onRewardCount(T ad, int count) {}
    public void onRewarded(T ad, RewardItem item) {}
    public void onDismiss(T ad) {}
    public void onComplete(T ad) {}
    public void onError(T ad) {}
    public void onReward(T ad) {}
    public void onFailed(T ad, int error) {}
    public void onLoaded(T ad) {}
    public void onClose(T ad) {}
}
