package xyz.valmedex;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import java.util.Map;

/**
 * {@link BannerAd} implementation that wraps
 * Mopub SDK; supports ad loading, event callbacks
 * and passing extra parameters.
 */
public class MopubBannerAdapter implements BannerAd
{
    /**
     * Logger passed to the view attachment helper.
     */
    private static final TagLogger log = LogFactory
            .getLogger(StringConstants.LOG_TAG);

    /**
     * Mopub mediation ad banner instance.
     */
    private final MediationBannerAdapter bannerAdapter;

    /**
     * Flag set to `true` when ad is loaded
     * successfully.
     */
    private boolean adLoaded;

    /**
     * Flag taken from the request options, used
     * when the request gives no override.
     */
    private boolean debugMode;

    /**
     * Callback queue.
     */
    private final CallbackQueue<MainThreadPoster> callbackHolder;

    /**
     * Value returned for the secret extra key.
     */
    private String secret;

    /**
     * Default constructor.
     */
    public MopubBannerAdapter()
    {
        adLoaded = false;
        callbackHolder = new CallbackQueue<>();
        debugMode = false;
        bannerAdapter = new MoPubAdapter();
    }

    @Override
    public Object getExtra(String key)
    {
        // Only the secret key yields a value. It stays null until load() copies it from the
        // request config.
        if (StringConstants.SECRET_KEY.equals(key)) {
            return secret;
        }
        return null;
    }

    @Override
    public void load(Context context, AdRequest adRequest,
                     Map<String, Object> parameters,
                     AdCallback<MainThreadPoster> callback)
    {
        // Parameters are decoded once here. The queue is filled below before the request starts,
        // so a listener call made from inside requestBannerAd already finds the callback, params
        // and ad.
        RecordBundle options = ParamBuilder.getBundle(parameters);
        AdRequestConfig requestConfig = ParamBuilder.getRequestConfig(parameters);

        // Unit identifier must be provided
        // via request parameters.

        Bundle requestBundle = new Bundle();
        requestBundle.putString("adUnitId", requestConfig.getUserId());

        // Process request parameters.

        AdSize requestedSize = ParamBuilder.toAdSize(ParamBuilder.size(parameters),
                AdSize.MEDIUM_RECTANGLE);

        // Keep reference for later use.

        debugMode = options.isVisible();
        // Kept for getExtra(). Each load() replaces it.
        secret = requestConfig.getSecret();
        callbackHolder.setLoadCallback(callback);
        callbackHolder.setLoadParams(parameters);
        callbackHolder.beginLoad(this);

        // Start loading the ad.

        final long startTime = SystemClock.elapsedRealtime();

        // Durations use elapsedRealtime, which a wall-clock change does not shift. Example: a
        // request at 1000 that loads at 1350 reports 350 ms.
        bannerAdapter.requestBannerAd(context,
                new MediationBannerListener()
                {
                    @Override
                    public void zza(MediationBannerAdapter adapter, String name, String data)
                    {
                        // Ignore.
                    }

                    @Override
                    public void onAdLoaded(MediationBannerAdapter adapter)
                    {
                        // Set before notifying, so a listener that checks isReady() in the loaded
                        // callback sees true.
                        adLoaded = true;

                        callbackHolder.notifyLoaded(MopubBannerAdapter.this,
                                SystemClock.elapsedRealtime() - startTime);
                    }

                    @Override
                    public void onAdFailedToLoad(MediationBannerAdapter adapter,
                                                 int error)
                    {
                        callbackHolder.notifyFailed(MopubBannerAdapter.this,
                                error, SystemClock.elapsedRealtime() - startTime);
                    }

                    @Override
                    public void onAdOpened(MediationBannerAdapter adapter)
                    {
                        // Ignore.
                    }

                    @Override
                    public void onAdClicked(MediationBannerAdapter adapter)
                    {
                        callbackHolder.notifyClicked(MopubBannerAdapter.this);
                    }

                    @Override
                    public void onAdLeftApplication(MediationBannerAdapter adapter)
                    {
                        callbackHolder.notifyLeftApplication(MopubBannerAdapter.this);
                    }

                    @Override
                    public void onAdClosed(MediationBannerAdapter adapter)
                    {
                        callbackHolder.notifyClosed(MopubBannerAdapter.this);
                    }
                },
                requestBundle, requestedSize,
                ParamBuilder.toBundle(ParamBuilder.extras(parameters)), new Bundle());
    }

    /**
     * Without a container the method returns with no callback and leaves the stored display
     * callback unchanged.
     */
    @Override
    public void show(AdRequest adRequest,
                        AdCallback<MainThreadPoster> callback)
    {
        // Obtain container for the banner.

        ViewGroup bannerContainer = adRequest.getContainer();
        if (bannerContainer == null) {
            // No container; return.
            return;
        }

        callbackHolder.setShowCallback(callback);

        // Now obtain the banner view.

        View bannerView = bannerAdapter.getBannerView();

        // The container is only made visible when requested. Otherwise its current visibility is
        // kept.
        if (adRequest.isVisibleRequested()) {
            bannerContainer.setVisibility(View.VISIBLE);
        }
        // Runs before the already-attached check, so it happens on every display call, repeats
        // included.
        if (adRequest.isWrapRequested()) {
            ViewUtil.prepareParent(bannerContainer, bannerView);
        }

        // Do not proceed if banner is already added.

        if (bannerView.getParent() == bannerContainer) {
            // A repeated display of an attached view does nothing more. addView throws for a child
            // that already has a parent.
            return;
        }

        // Request override takes precedence over the stored flag.
        boolean debug;
        // The override is a Boolean. Checking for null first avoids the NullPointerException that
        // unboxing null would throw.
        if (adRequest.getDebugOverride() != null) {
            debug = adRequest.getDebugOverride();
        } else {
            debug = debugMode;
        }

        // Attach callback handler.

        ParamBuilder.attach(log, StringConstants.BANNER_TYPE, bannerView,
                this, callbackHolder, debug, null);

        // Show the banner.
        ViewUtil.prepare(bannerView);
        // Attach and prepare run before the view is added.
        bannerContainer.addView(bannerView);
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
        bannerAdapter.onDestroy();
        adLoaded = false;
        callbackHolder.release();
    }
}
