/*
 * Connects the ad layer in AdManager to a Unity game. Each Unity-facing static method does its
 * work on the main thread. Some block the caller until a count or a description comes back. Others
 * return at once, and show returns a session id. Ad lifecycle callbacks are sent to Unity as JSON
 * strings through UnityMessageBridge. init must run before the other methods, because it stores
 * the application context that every AdManager lookup uses. It also configures AdManager, binds
 * the UnityPlayer of each created activity, and listens for connectivity and ad broadcasts.
 * Banners are placed in a container view that is added to the bound UnityPlayer.
 */
package com.symenix.unity.ad;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.reward.RewardItem;
import com.symenix.unity.analytics.SymenixAnalytics;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import xyz.valmedex.AdManager;
import xyz.valmedex.AdCallback;
import xyz.valmedex.MainThreadPoster;
import xyz.valmedex.AdRequest;
import xyz.valmedex.UnityMessageBridge;
import xyz.valmedex.R;
import xyz.valmedex.AdSettings;
import xyz.valmedex.CryptoConstants;
import xyz.valmedex.StructCodec;
import xyz.valmedex.TagLogger;
import xyz.valmedex.LogFactory;

public class SymenixAd {

	private static final TagLogger logger = LogFactory.getLogger(CryptoConstants.GAME_OBJECT);

	/**
	 * All AdManager calls and all view changes in this class are posted to this main-looper
	 * handler.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Context appContext;
	/**
	 * Held weakly so that a destroyed activity's player can be collected. getAdContainer returns
	 * null once the reference has been cleared.
	 */
	private static WeakReference<UnityPlayer> playerRef;

	/**
	 * Per-placement state for cacheCountAsync. Reads and inserts on the map are synchronized on
	 * the map.
	 */
	private static final HashMap<String, CacheEntry> cacheEntries = new HashMap<>();

	/**
	 * Stores the last known count, the time the last refresh was posted, and the time a refresh
	 * last finished, all in epoch milliseconds.
	 */
	static class CacheEntry {
		public int count;
		public long requestTime, loadTime;
		private CacheEntry(int count,long requestTime,long loadTime){
			this.count = count;
			this.requestTime = requestTime;
			this.loadTime = loadTime;
		}
	}

	/**
	 * Serves as both the lock and the result slot for debugInfo's wait and notify handshake.
	 */
	static class DebugInfo {
		private String text = "null";

		private DebugInfo() {
		}
	}

	/**
	 * Serves as both the lock and the result slot for the blocking count methods.
	 */
	static class CountResult {
		private int value = 0;

		private CountResult() {
		}
	}

	/**
	 * Blocks the calling thread until the main thread has stored the available count. The lock is
	 * taken before posting, so the runnable cannot notify until wait has released the lock, and no
	 * notification is lost. The method must not be called on the main thread: it would wait while
	 * the posted runnable could never run.
	 */
	public static int cacheCount(final String placement) {
		final CountResult result = new CountResult();

		synchronized (result) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (result) {
						result.value = AdManager.getInstance(appContext).getAvailableCount(placement);
						result.notifyAll();
					}
				}
			});
			try {
				result.wait();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}

		return result.value;
	}
	/**
	 * Returns the cached count at once and posts a refresh only when both the last load and the
	 * last request are older than trunkTime. For example, with trunkTime 5000 and an entry loaded
	 * and requested at 0, a call at 3000 returns the cached count. A call at 6000 posts a refresh,
	 * sets requestTime to 6000 and still returns the old count. A call at 7000 does not post
	 * again. A new placement's entry starts with 0 for all three fields, so its first call returns
	 * 0 and starts a load.
	 */
	public static int cacheCountAsync(final String placement, long trunkTime) {
		long now = System.currentTimeMillis();
		CacheEntry cacheEntry;

		synchronized (cacheEntries) {
			cacheEntry = cacheEntries.get(placement);
			if (cacheEntry == null) {
				cacheEntry = new CacheEntry(0,0,0);
				cacheEntries.put(placement, cacheEntry);
			}
		}

		// The requestTime check stops a second refresh from being posted while one is still
		// waiting to run.
		boolean needRequest = now - cacheEntry.loadTime > trunkTime && (now - cacheEntry.requestTime) > trunkTime;
		if (needRequest) {
			cacheEntry.requestTime = now;
			final CacheEntry target = cacheEntry;

			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					int count = AdManager.getInstance(appContext).getAvailableCount(placement);
					long loadTime = System.currentTimeMillis();
					target.count = count;
					target.loadTime = loadTime;
				}
			});
		}
		return cacheEntry.count;
	}

	/**
	 * Follows the same blocking handshake as cacheCount, but reads the loaded count instead of the
	 * available count.
	 */
	public static int cacheCountOfShowPriority(final String placement){
		final CountResult result = new CountResult();
		synchronized (result) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (result) {
						result.value = AdManager.getInstance(appContext).getLoadedCount(placement);
						result.notifyAll();
					}
				}
			});
			try {
				result.wait();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return result.value;
	}

	/**
	 * Follows the same blocking handshake, counting available ads for one priority of the
	 * placement.
	 */
	public static int cacheCountOfShowPriority(final String placement,final int priority){
		final CountResult result = new CountResult();
		synchronized (result) {
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (result) {
						result.value = AdManager.getInstance(appContext).getAvailableCountAt(placement,priority);
						result.notifyAll();
					}
				}
			});
			try {
				result.wait();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return result.value;
	}

	/**
	 * Same blocking pattern, returning a description of the placement's unit and its cached ads.
	 */
	public static String debugInfo(final String placement) {
		final DebugInfo info = new DebugInfo();
		synchronized (info){
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (info) {
						info.text = AdManager.getInstance(appContext).describeAdUnit(placement);
						info.notifyAll();
					}
				}
			});
			try {
				info.wait();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return info.text;
	}

	/**
	 * Unlike the other calls, this one reads from AdManager directly on the calling thread,
	 * without posting to the main thread.
	 */
	public static String getExtra(){

		return AdManager.getInstance(appContext).getConfigKey();
	}

	/**
	 * Clears every view from the banner container later, on the main thread. If no player is
	 * bound, it only logs a warning.
	 */
	public static void hideBanner() {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup adContainer = getAdContainer();
				if(adContainer == null){
					logger.warn("hideBanner no adContainer");
					return;
				}
				adContainer.removeAllViews();
			}
		});
	}

	/**
	 * Maps the config to AdSettings and builds the AdManager configuration. Optional keys are set
	 * only when present. Every AdManager event is forwarded to SymenixAnalytics.onEvent.
	 */
	public static void init(Context context, JSONObject config) {
		appContext = context.getApplicationContext();

		AdSettings adConfig = StructCodec.fromJsonObject(config, AdSettings.class);

		AdManager.AdConfig.AdConfigBuilder builder = new AdManager.AdConfig.AdConfigBuilder();
		builder.setLogger(new AdManager.AdEventListener() {
			@Override
			public void onEvent(String event, Map<String, Object> params) {
				SymenixAnalytics.onEvent(event, params);
			}
		});
		builder.setAppId(adConfig.getAppId());
		builder.setClientId(adConfig.getClientId());
		if (adConfig.hasRewardKey()) builder.setRewardKey(adConfig.getRewardKey());
		if (adConfig.hasTestDeviceId()) builder.setTestDeviceId(adConfig.getTestDeviceId());
		if (adConfig.hasDebugMode()) builder.setDebugMode(adConfig.isDebugMode());
		builder.setAnalyticsEnabled(true);

		AdManager.getInstance(appContext).initialize(builder.build());

		((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
				// The player lookup runs on a later main-thread pass. Each created activity that
				// holds a UnityPlayer replaces the earlier binding.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						bindActivity(activity);
					}
				});
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction(CryptoConstants.ACTION_ADS_UPDATED);
		filter.addAction(CryptoConstants.ACTION_ADS_AVAILABLE);
		// startTime is captured when this receiver is created, just before registration, and sets
		// the start of the one-second quiet window.
		appContext.registerReceiver(new BroadcastReceiver() {
			// connectivity changes within the first second after registering are ignored
			final long startTime = System.currentTimeMillis();
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = null;
				if(intent != null) action = intent.getAction();

				try {
					// A connectivity broadcast that arrives, for example, 400 ms after
					// registration is ignored, such as one delivered right at registration. One
					// that arrives at 1500 ms is checked.
					boolean isStartReceiver = System.currentTimeMillis() - startTime < 1000;
					if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && !isStartReceiver) {
						ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
						NetworkInfo ni = cm.getActiveNetworkInfo();
						if (ni != null && ni.isConnected()) {
							// These broadcast events carry empty session, placement and tag
							// values, with error 0.
							UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_NETWORK_CONNECTED, buildEventData("", "", "", 0));
						}
					}else if (CryptoConstants.ACTION_ADS_UPDATED.equals(action)) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_ADS_UPDATED, buildEventData("", "", "", 0));
					} else if (CryptoConstants.ACTION_ADS_AVAILABLE.equals(action)) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_ADS_AVAILABLE, buildEventData("", "", "", 0));
					}
				} catch (Exception ignored) {
				}
			}
		}, filter);
	}

	/**
	 * Builds the JSON payload sent with each Unity message: session, placement, tag, error code
	 * and the current time in milliseconds. It returns null if the JSON cannot be built.
	 */
	private static String buildEventData(String session, String placement, String tag, int error){
		try {
			JSONObject j = new JSONObject();
			j.put(CryptoConstants.KEY_SESSION, session);
			j.put(CryptoConstants.KEY_PLACEMENT, placement);
			j.put(CryptoConstants.KEY_TAG, tag);
			j.put(CryptoConstants.KEY_ERROR, error);
			j.put(CryptoConstants.KEY_TIME, System.currentTimeMillis());
			return j.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private static void bindActivity(Activity activity){
		UnityPlayer player = UnityMessageBridge.findUnityPlayer(activity);
		if(player == null) return;
		bind(player);
	}

	/**
	 * Public so that Unity code can bind a player directly. A null player keeps the existing
	 * binding.
	 */
	public static void bind(UnityPlayer player){
		if(player == null) return;
		playerRef = new WeakReference<>(player);
	}

	/**
	 * Finds the container under the bound player by id, or inflates one and adds it, so later
	 * calls reuse the same container. It touches views, so it must run on the main thread.
	 */
	private static ViewGroup getAdContainer(){
		UnityPlayer player = (playerRef != null) ? playerRef.get() : null;
		if(player == null) return null;
		ViewGroup adContainer = player.findViewById(R.id.unity_ad_container);
		if (adContainer == null) {
			adContainer = (ViewGroup) LayoutInflater.from(player.getContext()).inflate(R.layout.unity_ad_container, player, false);
			player.addView(adContainer);
		}
		return adContainer;
	}

	// keeps only the given view in the container
	private static void removeOtherViews(ViewGroup adContainer,View view){
		int endIndex = adContainer.indexOfChild(view);
		if(endIndex < 0){
			adContainer.removeAllViews();
			return;
		}
		adContainer.removeViews(0,endIndex);
		adContainer.removeViews(1,adContainer.getChildCount() - 1);
	}

	/**
	 * Forwards the event directly on the calling thread.
	 */
	public static void postChance(final String event,final String adUnitId){
		AdManager.getInstance(appContext).dispatchEvent(event,adUnitId);
	}

	/**
	 * Returns a new UUID session id before the ad is requested. Every callback tags its Unity
	 * message with this id, so the game can match events to the call. A null trunkTime or
	 * loadingTime leaves the builder's default in place.
	 */
	public static String show(final String placement, final Long trunkTime, final Long loadingTime, final String customTag) {
		final String session = UUID.randomUUID().toString();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdRequest.Builder req = new AdRequest.Builder(appContext, placement).setFullScreen(true);
				if (trunkTime != null) req.setTrunkTime(trunkTime);
				if (loadingTime != null) req.setLoadingTime(loadingTime);

				AdManager.getInstance(appContext).showAd(appContext, req.build(), new AdCallback<MainThreadPoster>() {
					@Override
					public void onAdRewarded(MainThreadPoster ctx, RewardItem item) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_REWARDED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdFailedToLoad(MainThreadPoster ctx, int errorCode) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_FAILED, buildEventData(session, placement, customTag, errorCode));
					}

					@Override
					public void onAdRequested(MainThreadPoster param) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_REQUESTED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdLoaded(MainThreadPoster ctx) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_LOADED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdClosed(MainThreadPoster ctx) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_CLOSED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdClicked(MainThreadPoster param) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_CLICKED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdOpened(MainThreadPoster ctx) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_OPENED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdCompleted(MainThreadPoster ctx) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_COMPLETED, buildEventData(session, placement, customTag, 0));
					}

					@Override
					public void onAdShown(MainThreadPoster param) {
						UnityMessageBridge.send(CryptoConstants.GAME_OBJECT, CryptoConstants.ON_AD_SHOWN, buildEventData(session, placement, customTag, 0));
					}
				});
			}
		});
		return session;
	}

	/**
	 * Each call adds a new canvas view to the container and requests a banner into that canvas. It
	 * returns a session id at once. Only onAdLoaded acts; the other callbacks send nothing to
	 * Unity.
	 */
	public static String showBanner(final String placement){
		final String session = UUID.randomUUID().toString();
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				ViewGroup adContainer = getAdContainer();
				if(adContainer == null) {
					logger.warn("showBanner no adContainer: session:"+session+" placement:"+placement);
					return;
				}

				ViewGroup canvasView = (ViewGroup) LayoutInflater.from(adContainer.getContext()).inflate(R.layout.unity_ad_parent, adContainer, false);
				adContainer.addView(canvasView);
				AdRequest req = new AdRequest.Builder(appContext, placement).setContainer(canvasView)
						.setBanner(true).setFullScreen(false).build();

				AdManager.getInstance(appContext).showAd(appContext, req, new AdCallback<MainThreadPoster>() {
					@Override
					public void onAdLoaded(MainThreadPoster poster) {
						// When the newest canvas has loaded, older canvases are dropped, so only
						// one banner stays. The ad is then shown with the same request and the
						// same callback.
						removeOtherViews(adContainer,canvasView);
						AdManager.showAdWithLoading(appContext,poster,req,this);
					}

					@Override
					public void onAdFailedToLoad(MainThreadPoster poster, int errorCode) {

					}

					@Override
					public void onAdRequested(MainThreadPoster param) {

					}

					@Override
					public void onAdShown(MainThreadPoster param) {

					}
				});

			}
		});
		return session;
	}
}
