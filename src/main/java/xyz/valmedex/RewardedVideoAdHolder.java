/*
 * Adapts MediationSdk's placement-based rewarded video to RewardedAd, keeping one holder per
 * placement string. Holders, their CallbackQueues and the last application Context are static and
 * shared by all holders. One static listener routes close, reward and click events by placement
 * string to that placement's queue and holder. load checks the app ID and that the placement
 * equals the request config's user ID. It then either reports an available video at once, or only
 * stores the callback and schedules a timeout without asking the SDK to load.
 */
package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.HashMap;
import java.util.Map;

public class RewardedVideoAdHolder implements RewardedAd, PlaceholderAd {
	private static final TagLogger log = LogFactory.getLogger(StringConstants.LOG_TAG);

	private static final Map<String, RewardedVideoAdHolder> instances = new HashMap<String, RewardedVideoAdHolder>();
	/**
	 * Set by every load and read when availability changes; it is null until some holder has
	 * loaded.
	 */
	private static Context appContext;
	private static final Map<String, CallbackQueue<MainThreadPoster>> callbacksByPlacement = new HashMap<String, CallbackQueue<MainThreadPoster>>();
	private static final PlacementRewardedVideoEventListener listener = new PlacementRewardedVideoEventListener() {
		@Override
		public void onRewardedVideoAvailabilityChanged(String s, boolean b) {
			// Any availability change for any placement refreshes availability once, using the
			// last loaded context.
			ParamBuilder.refreshAvailability(appContext);
		}

		@Override
		public void onRewardedVideoAdOpened(String s) {

		}

		@Override
		public void onRewardedVideoAdClosed(String placement) {
			// Queues are only created by holders obtained from getInstance, so a found queue
			// always has a non-null adHolder.
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			RewardedVideoAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				callbacks.notifyClosed(adHolder);
			}
		}

		@Override
		public void onRewardedVideoAdRewarded(String placement, RewardPlacement data) {
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			RewardedVideoAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				// Every reward is reported with amount 1, ignoring data.
				callbacks.notifyRewarded(adHolder, new RewardItem() {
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
		}

		@Override
		public void onRewardedVideoAdShowFailed(String s, SdkError error) {

		}

		@Override
		public void onRewardedVideoAdClicked(String placement, RewardPlacement data) {
			CallbackQueue<MainThreadPoster> callbacks = callbacksByPlacement.get(placement);
			RewardedVideoAdHolder adHolder = instances.get(placement);
			if (callbacks != null) {
				callbacks.notifyClicked(adHolder);
			}
		}
	};

	private final String placement;

	private Long expiryMillis;

	private RewardedVideoAdHolder(String placement) {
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
	 * Synchronized on the class so concurrent callers for one placement share a holder; a null or
	 * empty placement gives null rather than an exception.
	 */
	public static synchronized RewardedVideoAdHolder getInstance(String placement) {
		if (TextUtils.isEmpty(placement)) {
			return null;
		}

		RewardedVideoAdHolder instance = instances.get(placement);
		if (instance != null) {
			return instance;
		}

		instance = new RewardedVideoAdHolder(placement);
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
		// Stored before validation, so getExtra reports the expiry even after a failed load.
		expiryMillis = requestConfig.getExpiryMillis();
		appContext = context.getApplicationContext();

		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.setExtras(params);

		if (TextUtils.isEmpty(syncConfig.getAppId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		// For example, a holder for "main" loaded with user ID "side" fails with 100001 and
		// registers no listener.
		if (!placement.equals(requestConfig.getUserId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		MediationSdk.setPlacementRewardedVideoListener(listener);
		// Already available for this placement: report success right away
		if (true == MediationSdk.isPlacementRewardedVideoAvailable(placement)) {
			cb.onAdLoaded(this);
			return;
		}

		callbacks.setLoadCallback(cb);
		callbacks.setLoadParams(params);
		callbacks.beginLoad(this);
		// Only the timeout, given 100006, is scheduled; no load request is sent to the SDK here.
		callbacks.scheduleLoadTimeout(this, 100006);
	}

	@Override
	public void show(AdRequest req, AdCallback<MainThreadPoster> cb) {
		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.setExtras(req != null ? req.getExtras() : null);
		callbacks.setShowCallback(cb);

		if (false == MediationSdk.isPlacementRewardedVideoAvailable(placement)) {
			callbacks.notifyShowFailed(this, 100008);
			return;
		}

		MediationSdk.showPlacementRewardedVideo(placement);
		callbacks.notifyShowStarted(this);
	}

	@Override
	public boolean isReady() {
		return MediationSdk.isPlacementRewardedVideoAvailable(placement);
	}

	@Override
	public void destroy() {
		// Releases the shared queue for this placement, creating one first if absent; the holder
		// stays in instances.
		CallbackQueue<MainThreadPoster> callbacks = getCallbackQueue();
		callbacks.release();
	}
}
