/*
 * Marker type for rewarded ads; adds nothing to MainThreadPoster.
 */
package xyz.valmedex;

public interface RewardedAd extends MainThreadPoster {
}
