/*
 * Adapts MediationSdk's single, placement-free interstitial to InterstitialAd. Each instance owns
 * its CallbackQueue, and each load registers a new SDK listener bound to that instance, which
 * forwards show-succeeded, close and click events to the queue. After the app ID check, load
 * reports success at once if an interstitial is already ready; otherwise it stores the callback,
 * starts the SDK load and schedules a timeout.
 */
package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class PlainInterstitialAd implements InterstitialAd, PlaceholderAd {
	private static final TagLogger log = LogFactory.getLogger(StringConstants.LOG_TAG);

	private Long expiryMillis;

	private Context appContext;

	private final CallbackQueue<MainThreadPoster> callbacks = new CallbackQueue<MainThreadPoster>();

	@Override
	public Object getExtra(String param) {
		if (StringConstants.KEY_EXPIRY_MILLIS.equals(param)) {
			return expiryMillis;
		}

		return null;
	}

	@Override
	public void load(Context context, AdRequest req, Map<String, Object> params, AdCallback<MainThreadPoster> cb) {
		appContext = context.getApplicationContext();

		AdRequestConfig cfg = ParamBuilder.getRequestConfig(params);
		expiryMillis = cfg.getExpiryMillis();

		callbacks.setExtras(params);

		SyncConfig syncConfig = ParamBuilder.getSyncConfig(params);
		// An empty or null app ID fails the load with 100001 before any listener is set.
		if (TextUtils.isEmpty(syncConfig.getAppId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		final Context localContext = context.getApplicationContext();
		MediationSdk.setInterstitialListener(new InterstitialEventListener() {
			@Override
			public void onAdLoadFailed(SdkError error) {

			}

			@Override
			public void onAdReady() {
				// Uses the application Context captured at this load, not the field, so the
				// callback keeps the context it was registered with.
				ParamBuilder.refreshAvailability(localContext);
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdShowSucceeded() {
				callbacks.notifyShowSucceeded(PlainInterstitialAd.this);
			}

			@Override
			public void onAdClosed() {
				callbacks.notifyClosed(PlainInterstitialAd.this);
			}

			@Override
			public void onAdShowFailed(SdkError error) {

			}

			@Override
			public void onAdClicked() {
				callbacks.notifyClicked(PlainInterstitialAd.this);
			}
		});
		// Already loaded: report success right away
		if (MediationSdk.isInterstitialReady()) {
			cb.onAdLoaded(this);
			return;
		}

		callbacks.setLoadCallback(cb);
		callbacks.setLoadParams(params);
		callbacks.beginLoad(this);

		MediationSdk.loadInterstitial();
		callbacks.scheduleLoadTimeout(this, 100006);
	}

	@Override
	public void show(AdRequest req, AdCallback<MainThreadPoster> cb) {
		callbacks.setExtras(req != null ? req.getExtras() : null);
		callbacks.setShowCallback(cb);

		// If nothing is ready, the failure 100008 goes through the queue, which already holds cb.
		if (false == MediationSdk.isInterstitialReady()) {
			callbacks.notifyShowFailed(this, 100008);
			return;
		}

		MediationSdk.showInterstitial();
		callbacks.notifyShowStarted(this);
	}

	@Override
	public boolean isReady() {
		return MediationSdk.isInterstitialReady();
	}

	@Override
	public void destroy() {
		callbacks.release();
	}
}
