/*
 * Stand-in for the mediation SDK that serves the plug-in's interstitials and rewarded videos; the
 * service can't be had here. Once started with an app key it fills every request, and each show
 * plays through to its end, with the viewer's click on the ad: every event goes to the listener
 * the plug-in installed, posted to the main thread as the SDK does. Rewarded videos load by
 * themselves, as in the SDK: from the first time they are asked about, and again after each show.
 * It draws nothing on screen, so it needs no activity.
 */
package xyz.valmedex;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediationSdk {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static String appKey;

    private static PlacementInterstitialEventListener placementInterstitialListener;
    private static PlacementRewardedVideoEventListener placementRewardedVideoListener;
    private static RewardedVideoEventListener rewardedVideoListener;
    private static InterstitialEventListener interstitialListener;

    private static final Set<String> readyInterstitials = new HashSet<>();
    /** Rewarded video per placement: absent until asked about, then whether one is loaded. */
    private static final Map<String, Boolean> rewardedVideos = new HashMap<>();
    private static boolean interstitialReady;
    /** The rewarded video without placement: null until asked about. */
    private static Boolean rewardedVideo;

    public static synchronized void init(Activity activity, String key) {
        appKey = key;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    private static boolean started() {
        return !TextUtils.isEmpty(appKey);
    }

    // Interstitials of a placement

    public static synchronized void setPlacementInterstitialListener(PlacementInterstitialEventListener listener) {
        placementInterstitialListener = listener;
    }

    public static synchronized boolean isPlacementInterstitialReady(String placement) {
        return readyInterstitials.contains(placement);
    }

    public static synchronized void loadPlacementInterstitial(final String placement) {
        final boolean filled = started();
        post(new Runnable() {
            @Override
            public void run() {
                PlacementInterstitialEventListener listener;
                synchronized (MediationSdk.class) {
                    if (filled) readyInterstitials.add(placement);
                    listener = placementInterstitialListener;
                }
                if (listener == null) return;
                if (filled) {
                    listener.onInterstitialAdReady(placement);
                } else {
                    listener.onInterstitialAdLoadFailed(placement, new SdkError());
                }
            }
        });
    }

    public static synchronized void showPlacementInterstitial(final String placement) {
        final boolean shown = readyInterstitials.remove(placement);
        final PlacementInterstitialEventListener listener = placementInterstitialListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!shown) {
                    listener.onInterstitialAdShowFailed(placement, new SdkError());
                    return;
                }
                listener.onInterstitialAdOpened(placement);
                listener.onInterstitialAdShowSucceeded(placement);
                listener.onInterstitialAdClicked(placement);
                listener.onInterstitialAdClosed(placement);
            }
        });
    }

    // Rewarded videos of a placement

    public static synchronized void setPlacementRewardedVideoListener(PlacementRewardedVideoEventListener listener) {
        placementRewardedVideoListener = listener;
    }

    public static synchronized boolean isPlacementRewardedVideoAvailable(String placement) {
        Boolean available = rewardedVideos.get(placement);
        if (available == null) fillRewardedVideo(placement);
        return available != null && available;
    }

    public static synchronized void showPlacementRewardedVideo(final String placement) {
        final boolean shown = Boolean.TRUE.equals(rewardedVideos.get(placement));
        final PlacementRewardedVideoEventListener listener = placementRewardedVideoListener;
        if (shown) rewardedVideos.put(placement, false);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!shown) {
                    listener.onRewardedVideoAdShowFailed(placement, new SdkError());
                    return;
                }
                listener.onRewardedVideoAvailabilityChanged(placement, false);
                listener.onRewardedVideoAdOpened(placement);
                listener.onRewardedVideoAdClicked(placement, new RewardPlacement());
                listener.onRewardedVideoAdRewarded(placement, new RewardPlacement());
                listener.onRewardedVideoAdClosed(placement);
            }
        });
        if (shown) fillRewardedVideo(placement);
    }

    /** Loads the placement's next rewarded video, when started. */
    private static void fillRewardedVideo(final String placement) {
        if (!started()) return;
        rewardedVideos.put(placement, false);
        post(new Runnable() {
            @Override
            public void run() {
                PlacementRewardedVideoEventListener listener;
                synchronized (MediationSdk.class) {
                    rewardedVideos.put(placement, true);
                    listener = placementRewardedVideoListener;
                }
                if (listener != null) listener.onRewardedVideoAvailabilityChanged(placement, true);
            }
        });
    }

    // The rewarded video without placement

    public static synchronized void setRewardedVideoListener(RewardedVideoEventListener listener) {
        rewardedVideoListener = listener;
    }

    public static synchronized boolean isRewardedVideoAvailable() {
        if (rewardedVideo == null) fillRewardedVideo();
        return rewardedVideo != null && rewardedVideo;
    }

    public static synchronized void showRewardedVideo() {
        final boolean shown = Boolean.TRUE.equals(rewardedVideo);
        final RewardedVideoEventListener listener = rewardedVideoListener;
        if (shown) rewardedVideo = false;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!shown) {
                    listener.onAdShowFailed(new SdkError());
                    return;
                }
                listener.onAvailabilityChanged(false);
                listener.onAdOpened();
                listener.onAdClicked(new RewardPlacement());
                listener.onAdRewarded(new RewardPlacement());
                listener.onAdClosed();
            }
        });
        if (shown) fillRewardedVideo();
    }

    private static void fillRewardedVideo() {
        if (!started()) return;
        rewardedVideo = false;
        post(new Runnable() {
            @Override
            public void run() {
                RewardedVideoEventListener listener;
                synchronized (MediationSdk.class) {
                    rewardedVideo = true;
                    listener = rewardedVideoListener;
                }
                if (listener != null) listener.onAvailabilityChanged(true);
            }
        });
    }

    // The interstitial without placement

    public static synchronized void setInterstitialListener(InterstitialEventListener listener) {
        interstitialListener = listener;
    }

    public static synchronized boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static synchronized void loadInterstitial() {
        final boolean filled = started();
        post(new Runnable() {
            @Override
            public void run() {
                InterstitialEventListener listener;
                synchronized (MediationSdk.class) {
                    if (filled) interstitialReady = true;
                    listener = interstitialListener;
                }
                if (listener == null) return;
                if (filled) {
                    listener.onAdReady();
                } else {
                    listener.onAdLoadFailed(new SdkError());
                }
            }
        });
    }

    public static synchronized void showInterstitial() {
        final boolean shown = interstitialReady;
        interstitialReady = false;
        final InterstitialEventListener listener = interstitialListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (!shown) {
                    listener.onAdShowFailed(new SdkError());
                    return;
                }
                listener.onAdOpened();
                listener.onAdShowSucceeded();
                listener.onAdClicked();
                listener.onAdClosed();
            }
        });
    }

    private static void post(Runnable runnable) {
        main.post(runnable);
    }
}
