/*
 * Forwards each AdCallback event, unchanged, to the delegate set last, so AdWrapper can give the
 * wrapped ad one fixed listener while each show picks its own callback.
 */
package xyz.valmedex;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Passes every event on to the callback that AdWrapper hands it when the ad is shown. Subclasses
 * that override a hook call super to keep it passing on.
 */
public class AdListenerAdapter<T extends MainThreadPoster> extends AdCallback<T> {
    /**
     * Null until setDelegate is first called; until then every event is dropped.
     */
    private AdCallback<T> delegate;

    /**
     * Each call replaces the delegate, so an event of an earlier show that arrives late goes to
     * the newer callback.
     */
    void setDelegate(AdCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onAdRequested(T ad) {
        if (delegate != null) delegate.onAdRequested(ad);
    }

    @Override
    public void onAdLoaded(T ad) {
        if (delegate != null) delegate.onAdLoaded(ad);
    }

    @Override
    public void onAdFailedToLoad(T ad, int errorCode) {
        if (delegate != null) delegate.onAdFailedToLoad(ad, errorCode);
    }

    @Override
    public void onAdShown(T ad) {
        if (delegate != null) delegate.onAdShown(ad);
    }

    @Override
    public void onAdShowFailed(T ad, int errorCode) {
        if (delegate != null) delegate.onAdShowFailed(ad, errorCode);
    }

    @Override
    public void onAdOpened(T ad) {
        if (delegate != null) delegate.onAdOpened(ad);
    }

    @Override
    public void onAdClicked(T ad) {
        if (delegate != null) delegate.onAdClicked(ad);
    }

    @Override
    public void onAdLeftApplication(T ad) {
        if (delegate != null) delegate.onAdLeftApplication(ad);
    }

    @Override
    public void onAdRewarded(T ad, RewardItem item) {
        if (delegate != null) delegate.onAdRewarded(ad, item);
    }

    @Override
    public void onAdClosed(T ad) {
        if (delegate != null) delegate.onAdClosed(ad);
    }

    /**
     * Completion is passed on like the other events; nothing here adds or suppresses an event.
     */
    @Override
    public void onAdCompleted(T ad) {
        if (delegate != null) delegate.onAdCompleted(ad);
    }
}
