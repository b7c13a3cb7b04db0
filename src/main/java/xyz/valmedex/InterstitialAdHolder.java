/*
 * Adapts MediationSdk's placement-based interstitials to InterstitialAd, keeping one holder per
 * placement string. Holders, their CallbackQueues and the last application Context sit in static
 * maps and fields shared by all holders, and one static listener routes SDK events by placement
 * string to that placement's queue. load validates the config and then either reports an
 * already-ready ad at once or starts the SDK load with a timeout; show plays the ad and reports
 * through the same queue.
 */
package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class InterstitialAdHolder implements InterstitialAd, PlaceholderAd {
	private static final TagLogger log = LogFactory.getLogger(StringConstants.LOG_TAG);

	private static final Map<String, InterstitialAdHolder> instances = new HashMap<String, InterstitialAdHolder>();
	private static Context appContext;
	private static final Map<String, CallbackQueue<MainThreadPoster>> callbacksByPlacement = new HashMap<String, CallbackQueue<MainThreadPoster>>();
	/**
	 * Registered with the SDK on each load that passes validation. Events for a placement with no
	 * queue are dropped; queues are only created by holders from getInstance, so a found queue
	 * always has a matching holder.
	 */
	private static final PlacementInterstitialEventListener listener = new PlacementInterstitialEventListener() {
		@Override
		public void onInterstitialAdReady(String s) {
			ParamBuilder.refreshAvailability(appContext);
		}

		@Override
		public void onInterstitialAdLoadFailed(String s, SdkError error) {

		}

		@Override
		public void onInterstitialAdOpened(String s) {

		}

		@Override
		public void onInterstitialAdClosed(String placement) {
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			InterstitialAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				callbacks.notifyClosed(adHolder);
			}
		}

		@Override
		public void onInterstitialAdShowSucceeded(String placement) {
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			InterstitialAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				callbacks.notifyShowSucceeded(adHolder);
			}
		}

		@Override
		public void onInterstitialAdShowFailed(String s, SdkError error) {

		}

		@Override
		public void onInterstitialAdClicked(String placement) {
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			InterstitialAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				callbacks.notifyClicked(adHolder);
			}
		}
	};

	private final String placement;

	private Long expiryMillis;

	private InterstitialAdHolder(String placement) {
		if (TextUtils.isEmpty(placement)) {
			throw new IllegalArgumentException();
		}

		this.placement = placement;
	}

	private CallbackQueue<MainThreadPoster> getCallbackQueue() {
		CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
		if (callbacks == null) {
			callbacks = new CallbackQueue<MainThreadPoster>();
			callbacksByPlacement.put(placement, callbacks);
		}

		return callbacks;
	}

	/**
	 * Synchronized on the class so concurrent callers for one placement get the same holder; a
	 * null or empty placement yields null instead of an exception.
	 */
	public static synchronized InterstitialAdHolder getInstance(String placement) {
		if (TextUtils.isEmpty(placement)) {
			return null;
		}

		InterstitialAdHolder instance = instances.get(placement);
		if (instance != null) {
			return instance;
		}

		instance = new InterstitialAdHolder(placement);
		instances.put(placement, instance);
		return instance;
	}

	@Override
	public Object getExtra(String param) {
		if (StringConstants.KEY_EXPIRY_MILLIS.equals(param)) {
			return expiryMillis;
		}

		return null;
	}

	@Override
	public void load(Context context, AdRequest req, Map<String, Object> params, AdCallback<MainThreadPoster> cb) {
		SyncConfig syncConfig = ParamBuilder.getSyncConfig(params);
		AdRequestConfig requestConfig = ParamBuilder.getRequestConfig(params);
		// Stored before the checks, so getExtra reports the expiry even when this load then fails.
		expiryMillis = requestConfig.getExpiryMillis();
		appContext = context.getApplicationContext();

		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.setExtras(params);

		if (TextUtils.isEmpty(syncConfig.getAppId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		// The holder's placement must equal the request config's user ID; for example a holder for
		// "main" loaded with user ID "side" fails with 100001 without touching the SDK.
		if (!placement.equals(requestConfig.getUserId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		MediationSdk.setPlacementInterstitialListener(listener);
		// Already loaded for this placement: report success right away
		if (true == MediationSdk.isPlacementInterstitialReady(placement)) {
			cb.onAdLoaded(this);
			return;
		}

		// The callback and params are stored in the placement's queue and beginLoad is called
		// before the SDK load starts; the timeout, given 100006, is scheduled after it.
		callbacks.setLoadCallback(cb);
		callbacks.setLoadParams(params);
		callbacks.beginLoad(this);
		MediationSdk.loadPlacementInterstitial(placement);
		callbacks.scheduleLoadTimeout(this, 100006);
	}

	@Override
	public void show(AdRequest req, AdCallback<MainThreadPoster> cb) {
		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.setExtras(req != null ? req.getExtras() : null);
		// The show callback is stored in the queue before the readiness check, so the 100008
		// failure is reported through the queue rather than to cb directly.
		callbacks.setShowCallback(cb);

		if (false == MediationSdk.isPlacementInterstitialReady(placement)) {
			callbacks.notifyShowFailed(this, 100008);
			return;
		}

		MediationSdk.showPlacementInterstitial(placement);
		callbacks.notifyShowStarted(this);
	}

	@Override
	public boolean isReady() {
		return MediationSdk.isPlacementInterstitialReady(placement);
	}

	@Override
	public void destroy() {
		// Releases the placement's shared queue, creating an empty one first if none exists; the
		// holder itself stays in instances and is returned again by getInstance.
		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.release();
	}
}
