/*
 * Wraps the Vungle SDK as a rewarded ad for one placement id. Instances are shared through a
 * static map, so getInstance returns the same object for the same id. load starts SDK init if
 * needed, validates the config, and then either reports a cached ad or starts a load. Load results
 * go through a per-placement CallbackQueue, posted to the main thread. show plays the ad and turns
 * the SDK's end event into clicked, rewarded and closed notifications. The static maps and the
 * init flag are shared by every placement.
 */
package xyz.valmedex;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.util.HashMap;
import java.util.Map;

public class VungleAd implements RewardedAd, PlaceholderAd {

    private static final TagLogger LOGGER = LogFactory.getLogger(StringConstants.VUNGLE_TAG);
    /**
     * Only getInstance touches this map, and getInstance is synchronized.
     */
    private static final Map<String, VungleAd> instances = new HashMap<>();
    /**
     * Set while an SDK init is in flight, so a second load does not start another init. It is
     * cleared on success and on error.
     */
    private static boolean initializing = false;
    /**
     * One queue per placement id. Because there is one instance per id, each instance has its own
     * queue.
     */
    private static final Map<String, CallbackQueue<MainThreadPoster>> callbacks = new HashMap<>();
    private Context appContext;
    private final String placementId;
    private Long startTime;

    /**
     * Rejects an empty id. getInstance has already filtered that case out before calling here.
     */
    private VungleAd(String placeId) {
        if (TextUtils.isEmpty(placeId)) {
            throw new IllegalArgumentException();
        }
        this.placementId = placeId;
    }

    /**
     * Returns early when the app id is empty, the SDK is already initialized, or an init is
     * already running. Callers do not wait for init to finish.
     */
    private static void initVungle(final Context context, final String appId) {
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        if (Vungle.isInitialized()) {
            return;
        }
        if (initializing) {
            return;
        }
        // The application context is captured for the callbacks, so no Activity is kept alive by
        // them.
        final Context applicationContext = context.getApplicationContext();

        initializing = true;
        Vungle.init(appId, context.getApplicationContext(), new InitCallback() {
            @Override
            public void onSuccess() {
                initializing = false;
                ParamBuilder.onSdkInitialized(applicationContext, StringConstants.VUNGLE_NETWORK);
            }

            @Override
            public void onError(Throwable throwable) {
                // Cleared on error too, so a later load can retry the init.
                initializing = false;
            }

            @Override
            public void onAutoCacheAdAvailable(String s) {
                ParamBuilder.onAdCached(applicationContext);
            }
        });
    }

    /**
     * Creates the queue on first use and reuses it for later loads, shows and destroy.
     */
    private CallbackQueue<MainThreadPoster> getCallbackQueue() {
        CallbackQueue<MainThreadPoster> queue = callbacks.get(placementId);
        if (queue == null) {
            queue = new CallbackQueue<>();
            callbacks.put(placementId, queue);
        }
        return queue;
    }

    /**
     * Returns null for an empty id. Otherwise it returns the cached instance, or creates and
     * stores one.
     */
    public static synchronized VungleAd getInstance(String placementId) {
        if (TextUtils.isEmpty(placementId)) {
            return null;
        }
        VungleAd ad = instances.get(placementId);
        if (ad != null) {
            return ad;
        }
        ad = new VungleAd(placementId);
        instances.put(placementId, ad);
        return ad;
    }

    @Override
    public Object getExtra(String key) {
        if (StringConstants.KEY_START_TIME.equals(key)) {
            return startTime;
        }
        return null;
    }

    @Override
    public void load(Context context, AdRequest request, Map<String, Object> args, AdCallback<MainThreadPoster> callback) {
        SyncConfig config = ParamBuilder.getSyncConfig(args);

        AdRequestConfig requestConfig = ParamBuilder.getRequestConfig(args);
        startTime = requestConfig.getExpiryMillis();
        appContext = context.getApplicationContext();
        CallbackQueue<MainThreadPoster> queue = getCallbackQueue();
        queue.setExtras(args);

        if (TextUtils.isEmpty(config.getVungleAppId())) {
            callback.onAdFailedToLoad(this, 100001);
            return;
        }
        // 初始化
        initVungle(context, config.getVungleAppId());

        if (!placementId.equals(requestConfig.getUserId())) {
            callback.onAdFailedToLoad(this, 100001);
            return;
        }
        if (Vungle.canPlayAd(placementId)) {
            callback.onAdLoaded(this);
            return;
        }
        queue.setLoadCallback(callback);
        queue.setLoadParams(args);
        queue.beginLoad(this);

        // A monotonic start time, so the load durations passed to the queue are not affected by
        // changes to the wall clock.
        final long begin = SystemClock.elapsedRealtime();
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String s) {
                // The SDK callback may arrive on another thread, so the result is posted to the
                // main thread before the queue is notified.
                MainThreadPoster.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        queue.notifyLoaded(VungleAd.this, SystemClock.elapsedRealtime() - begin);
                    }
                });
            }

            @Override
            public void onError(String s, final Throwable throwable) {
                MainThreadPoster.HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        // The SDK's error is not passed on; the queue always receives code 0.
                        queue.notifyFailed(VungleAd.this, 0, SystemClock.elapsedRealtime() - begin);
                    }
                });

            }
        });
    }

    @Override
    public void show(AdRequest request, AdCallback<MainThreadPoster> callback) {

        CallbackQueue<MainThreadPoster> queue = getCallbackQueue();
        queue.setExtras(request != null ? request.getExtras() : null);
        queue.setShowCallback(callback);
        if (!Vungle.canPlayAd(placementId)) {
            queue.notifyShowFailed(this, 100008);
            return;
        }
        AdConfig adConfig = new AdConfig();

        Vungle.playAd(placementId, adConfig, new PlayAdCallback() {
            @Override
            public void onAdStart(String placementReferenceId) {

            }

            @Override
            public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
                if (isCTAClicked) {
                    queue.notifyClicked(VungleAd.this);
                }
                if (completed) {
                    queue.notifyRewarded(VungleAd.this, new RewardItem() {
                        @Override
                        public String getType() {
                            return "";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                }
                queue.notifyClosed(VungleAd.this);
            }

            // Empty, so a playback error sends no notification to the queue.
            @Override
            public void onError(String placementReferenceId, Throwable exception) {

            }
        });
        queue.notifyShowStarted(this);
    }

    @Override
    public boolean isReady() {
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public void destroy() {
        CallbackQueue<MainThreadPoster> queue = getCallbackQueue();
        queue.release();
    }
}
