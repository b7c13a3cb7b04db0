package xyz.valmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.WindowManager;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import java.util.Map;

/**
 * {@link InterstitialAd} implementation that wraps
 * Mopub SDK; supports ad loading, event callbacks
 * and passing extra parameters.
 */
public class MopubInterstitialAdapter implements InterstitialAd
{
    /**
     * Mopub mediation ad instance.
     */
    private final MediationInterstitialAdapter interstitialAdapter;

    /**
     * Flag set to `true` when ad is loaded
     * successfully.
     */
    private boolean adLoaded;

    /**
     * Ad expiry time.
     */
    private Long expiryTime;

    /**
     * Callback queue.
     */
    private final CallbackQueue<MainThreadPoster> callbackHolder;

    /**
     * Returns the context itself if it is an activity,
     * otherwise an activity wrapping it.
     */
    private static Activity toActivity(final Context context) {
        // The interstitial request needs an Activity. A non-Activity context is wrapped in a new
        // one on every call.
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return new Activity() {
                {
                    // Attaching the base context makes the inherited Context methods delegate to
                    // the given context.
                    attachBaseContext(context);
                }

                @Override
                public Object getSystemService(String name) {
                    return context.getSystemService(name);
                }

                @Override
                public WindowManager getWindowManager() {
                    return (WindowManager) context.getSystemService(WINDOW_SERVICE);
                }

                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                // Android throws without it.
                @Override
                public void startActivity(Intent intent) {
                    // Launch in a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            };
        }
    }

    /**
     * Default constructor.
     */
    public MopubInterstitialAdapter()
    {
        adLoaded = false;
        callbackHolder = new CallbackQueue<>();
        interstitialAdapter = new MoPubAdapter();
    }

    @Override
    public Object getExtra(String key)
    {
        // Null before the first load(). Otherwise it holds the config value, which is -1 when the
        // config had no expiry.
        if (StringConstants.EXPIRY_KEY.equals(key)) {
            return expiryTime;
        }
        return null;
    }

    @Override
    public void load(Context context, AdRequest adRequest,
                     Map<String, Object> parameters,
                     AdCallback<MainThreadPoster> callback)
    {
        AdRequestConfig requestConfig = ParamBuilder.getRequestConfig(parameters);
        // The long is boxed into the Long that getExtra() returns.
        this.expiryTime = requestConfig.getExpiryMillis();

        // Unit identifier must be provided
        // via request parameters.

        Bundle requestBundle = new Bundle();
        requestBundle.putString("adUnitId", requestConfig.getUserId());

        // Keep reference for later use.

        callbackHolder.setLoadCallback(callback);
        callbackHolder.setLoadParams(parameters);
        callbackHolder.beginLoad(this);

        // Start loading the ad.

        final long startTime = SystemClock.elapsedRealtime();

        // The callback, params and ad are stored before this call, so listener calls made during
        // the request find them.
        interstitialAdapter.requestInterstitialAd(toActivity(context),
                new MediationInterstitialListener()
                {
                    @Override
                    public void onAdLoaded(MediationInterstitialAdapter adapter)
                    {
                        // Set before notifying, so listeners see isReady() as true.
                        adLoaded = true;

                        callbackHolder.notifyLoaded(MopubInterstitialAdapter.this,
                                SystemClock.elapsedRealtime() - startTime);
                    }

                    @Override
                    public void onAdFailedToLoad(MediationInterstitialAdapter adapter,
                                                 int error)
                    {
                        callbackHolder.notifyFailed(MopubInterstitialAdapter.this,
                                error, SystemClock.elapsedRealtime() - startTime);
                    }

                    @Override
                    public void onAdOpened(MediationInterstitialAdapter adapter)
                    {
                        // Ignore.
                    }

                    @Override
                    public void onAdClicked(MediationInterstitialAdapter adapter)
                    {
                        callbackHolder.notifyClicked(MopubInterstitialAdapter.this);
                    }

                    @Override
                    public void onAdLeftApplication(MediationInterstitialAdapter adapter)
                    {
                        callbackHolder.notifyLeftApplication(MopubInterstitialAdapter.this);
                    }

                    @Override
                    public void onAdClosed(MediationInterstitialAdapter adapter)
                    {
                        callbackHolder.notifyClosed(MopubInterstitialAdapter.this);
                    }
                },
                requestBundle, ParamBuilder.toBundle(ParamBuilder.extras(parameters)),
                new Bundle());
    }

    @Override
    public void show(AdRequest adRequest,
                        AdCallback<MainThreadPoster> callback)
    {
        // Stored before the loaded check, so it is replaced even when display fails.
        callbackHolder.setShowCallback(callback);

        // Do not proceed if ad is not loaded.

        if (!adLoaded) {
            // Reports the show failure with this fixed code. showInterstitial is not called.
            callbackHolder.notifyShowFailed(this,
                    100008);
            return;
        }

        // A shown interstitial is used up, so adLoaded is cleared. The shown notification is sent
        // once showInterstitial returns, because onAdOpened is ignored.
        interstitialAdapter.showInterstitial();
        adLoaded = false;
        callbackHolder.notifyShowStarted(this);
    }

    @Override
    public boolean isReady()
    {
        return adLoaded;
    }

    @Override
    public void destroy()
    {
        // Afterwards isReady() returns false and the queued callbacks are dropped.
        interstitialAdapter.onDestroy();
        adLoaded = false;
        callbackHolder.release();
    }
}
