/*
 * Turns the calls of one ad's class into callbacks and analytics events. Load calls go to the load
 * callback and show calls to the show callback. Each callback is captured when its notify method
 * is called and is run on the main thread, inline when already there, else posted to
 * MainThreadPoster.HANDLER. A load runs beginLoad, then optionally scheduleLoadTimeout, then
 * notifyLoaded or notifyFailed, and the loading flag lets the timeout report only a load that has
 * not ended yet.
 */
package xyz.valmedex;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.Map;
import java.util.UUID;

/**
 * The state of one ad that its class reports to: the load and show callbacks, the load params,
 * the extras and a load timeout. Each event reaches the right callback on the main thread and is
 * logged through EventLogger under the unit and slot in the params. A show that finishes (the
 * first of rewarded or closed) also reports completed, once.
 */
public class CallbackQueue<T extends MainThreadPoster> {
    private AdCallback<T> loadCallback;
    private AdCallback<T> showCallback;
    private Map<String, Object> loadParams;
    private Map<String, Object> extras;
    /**
     * True from beginLoad until the load ends or release; the timeout does nothing once it is
     * false.
     */
    private boolean loading;
    private long loadStart;
    private Runnable timeout;
    /**
     * A random id per show, logged with each show event so a show's events can be tied together.
     */
    private String showId;
    /**
     * Set by the first rewarded or closed event of a show, so completion is reported once;
     * setShowCallback clears it.
     */
    private boolean completed;

    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public void setLoadParams(Map<String, Object> params) {
        this.loadParams = params;
    }

    public void setLoadCallback(AdCallback<T> callback) {
        this.loadCallback = callback;
    }

    /** Begins a new show. */
    public void setShowCallback(AdCallback<T> callback) {
        this.showCallback = callback;
        // A new id per call, so events from two shows of the same ad are logged apart.
        showId = UUID.randomUUID().toString();
        completed = false;
    }

    public void beginLoad(final T ad) {
        loading = true;
        loadStart = SystemClock.elapsedRealtime();
        // The callback is read now, not when the runnable runs, so a later setLoadCallback or
        // release does not reroute this event.
        final AdCallback<T> callback = loadCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdRequested(ad);
                if (logs()) EventLogger.logFillWithParams(unit(), config(), className(ad), layer(), position());
            }
        });
    }

    /**
     * When the load is still pending after the slot's timeout (at least a second), it ends: loaded
     * if the ad is ready by then, else failed with the code.
     */
    public void scheduleLoadTimeout(final T ad, final int code) {
        // Replaces any timeout already pending, so two calls leave only one queued.
        cancelTimeout();
        AdRequestConfig config = config();
        timeout = new Runnable() {
            @Override
            public void run() {
                // A load that has already ended, or was released, makes this a no-op.
                if (!loading) return;
                long ms = SystemClock.elapsedRealtime() - loadStart;
                // An ad can turn ready without reporting it; the timeout then reports it loaded,
                // with the elapsed time.
                if (ad.isReady()) {
                    notifyLoaded(ad, ms);
                } else {
                    notifyFailed(ad, code, ms);
                }
            }
        };
        // Example: a config timeout of 500 ms waits 1000 ms, one of 5000 ms waits 5000 ms, and no
        // config waits 1000 ms.
        MainThreadPoster.HANDLER.postDelayed(timeout, Math.max(1000L, config != null ? config.getTimeoutMillis() : 0L));
    }

    public void notifyLoaded(final T ad, final long ms) {
        loading = false;
        // Clearing both the flag and the pending runnable stops the timeout from reporting this
        // load again.
        cancelTimeout();
        final AdCallback<T> callback = loadCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdLoaded(ad);
                if (logs()) EventLogger.logFillWithTime(unit(), config(), className(ad), layer(), position(), ms);
            }
        });
    }

    public void notifyFailed(final T ad, final int code, final long ms) {
        loading = false;
        cancelTimeout();
        final AdCallback<T> callback = loadCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdFailedToLoad(ad, code);
                if (logs()) EventLogger.logFillWithCountAndTime(unit(), config(), className(ad), layer(), position(), code, ms);
            }
        });
    }

    public void notifyShowStarted(final T ad) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdShown(ad);
                if (logs()) EventLogger.logStartEventWithParams(unit(), config(), className(ad), layer(), position(), showId);
            }
        });
    }

    public void notifyShowFailed(final T ad, final int code) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdShowFailed(ad, code);
                if (logs()) EventLogger.logFillWithIdAndCount(unit(), config(), className(ad), layer(), position(), showId, code);
            }
        });
    }

    public void notifyShowSucceeded(final T ad) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdOpened(ad);
                if (logs()) EventLogger.logFillWithId(unit(), config(), className(ad), layer(), position(), showId);
            }
        });
    }

    public void notifyClicked(final T ad) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdClicked(ad);
                if (logs()) EventLogger.logDismissWithParams(unit(), config(), className(ad), layer(), position(), showId);
            }
        });
    }

    public void notifyLeftApplication(final T ad) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdLeftApplication(ad);
                if (logs()) EventLogger.logCompleteWithParams(unit(), config(), className(ad), layer(), position(), showId);
            }
        });
    }

    public void notifyRewarded(final T ad, final RewardItem item) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdRewarded(ad, item);
                if (logs()) EventLogger.logClickWithParams(unit(), config(), className(ad), layer(), position(), showId);
                // A rewarded event also completes the show, unless a close already did.
                complete(callback, ad);
            }
        });
    }

    public void notifyClosed(final T ad) {
        final AdCallback<T> callback = showCallback;
        onMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onAdClosed(ad);
                if (logs()) EventLogger.logErrorWithParams(unit(), config(), className(ad), layer(), position(), showId);
                // Closing completes the show if no reward came first; the completed flag keeps the
                // second path quiet.
                complete(callback, ad);
            }
        });
    }

    /** Drops the callbacks and params and the pending timeout. */
    public void release() {
        // showId and completed are kept; the next setShowCallback resets them.
        cancelTimeout();
        loading = false;
        loadCallback = null;
        showCallback = null;
        loadParams = null;
        extras = null;
    }

    private void complete(AdCallback<T> callback, T ad) {
        if (completed) return;
        completed = true;
        if (callback != null) callback.onAdCompleted(ad);
        if (logs()) EventLogger.logRewardWithParams(unit(), config(), className(ad), layer(), position(), showId);
    }

    private void cancelTimeout() {
        if (timeout != null) MainThreadPoster.HANDLER.removeCallbacks(timeout);
        timeout = null;
    }

    private static void onMain(Runnable runnable) {
        // Running inline on the main thread keeps events in call order without a hop through the
        // queue; from other threads the posts run in the order they were made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadPoster.HANDLER.post(runnable);
        }
    }

    /** The load params, or the extras when this ad reported ready without a pending load. */
    private Map<String, Object> params() {
        return loadParams != null ? loadParams : extras;
    }

    /** EventLogger's with-params methods need a unit and a request config. */
    private boolean logs() {
        // Evaluated when each runnable runs, so it uses the params as they are then, not as they
        // were when the event was raised.
        return config() != null && !TextUtils.isEmpty(unit());
    }

    private AdRequestConfig config() {
        return ParamBuilder.getRequestConfig(params());
    }

    private String unit() {
        return ParamBuilder.getUnitId(params());
    }

    private int layer() {
        return ParamBuilder.getLayer(params());
    }

    private int position() {
        return ParamBuilder.getPosition(params());
    }

    private static String className(MainThreadPoster ad) {
        // Null for a null ad; otherwise the simple name of the ad's runtime class, which is what
        // the log records.
        return ad != null ? ad.getClass().getSimpleName() : null;
    }
}
