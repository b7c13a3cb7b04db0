/*
 * Adapts MediationSdk's placement-free rewarded video to RewardedAd, with a CallbackQueue owned by
 * each instance. Each load that passes the app ID check registers a listener bound to this
 * instance, which forwards clicks, rewards and closes to the queue. load does not request a video
 * from the SDK: it reports success at once if one is available, and otherwise only stores the
 * callback, begins the load and schedules a timeout.
 */
package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.reward.RewardItem;

import java.util.Map;

public class RewardedVideoAd implements RewardedAd, PlaceholderAd {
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
		if (TextUtils.isEmpty(syncConfig.getAppId())) {
			cb.onAdFailedToLoad(this, 100001);
			return;
		}

		final Context localContext = context.getApplicationContext();
		MediationSdk.setRewardedVideoListener(new RewardedVideoEventListener() {
			@Override
			public void onAdShowFailed(SdkError error) {

			}

			@Override
			public void onAvailabilityChanged(boolean b) {
				// Any availability change, true or false, just refreshes availability through
				// ParamBuilder.
				ParamBuilder.refreshAvailability(localContext);
			}

			@Override
			public void onAdClicked(RewardPlacement rewardInfo) {
				callbacks.notifyClicked(RewardedVideoAd.this);
			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdRewarded(RewardPlacement rewardInfo) {
				// Every reward is reported with amount 1, whatever rewardInfo holds.
				callbacks.notifyRewarded(RewardedVideoAd.this, new RewardItem() {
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

			@Override
			public void onAdClosed() {
				callbacks.notifyClosed(RewardedVideoAd.this);
			}
		});

		// Already available: report success right away
		if (MediationSdk.isRewardedVideoAvailable()) {
			cb.onAdLoaded(this);
			return;
		}

		callbacks.setLoadCallback(cb);
		callbacks.setLoadParams(params);
		callbacks.beginLoad(this);

		// Unlike the interstitial adapters, no SDK load call is made before the timeout, given
		// 100006, is scheduled.
		callbacks.scheduleLoadTimeout(this, 100006);
	}

	@Override
	public void show(AdRequest req, AdCallback<MainThreadPoster> cb) {
		callbacks.setExtras(req != null ? req.getExtras() : null);
		callbacks.setShowCallback(cb);

		// With no video available, failure 100008 is reported through the queue, which already
		// holds cb.
		if (false == MediationSdk.isRewardedVideoAvailable()) {
			callbacks.notifyShowFailed(this, 100008);
			return;
		}

		MediationSdk.showRewardedVideo();
		callbacks.notifyShowStarted(this);
	}

	@Override
	public boolean isReady() {
		return MediationSdk.isRewardedVideoAvailable();
	}

	@Override
	public void destroy() {
		callbacks.release();
	}
}
