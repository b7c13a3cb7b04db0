/*
 * Keeps one process-wide coordinator that takes a single AdConfig, loads a remote configuration
 * and builds one AdUnit per configured unit id. showAd checks a request against the unit's enable
 * flag, a random percentage draw and a frequency cap, then loads through the matching AdUnit. The
 * caller receives a wrapper whose show events feed EventLogger and dispatchEvent. initialize
 * registers providers, applies the cached remote config, starts the loader and hooks the activity
 * lifecycle; later fetched configs replace the unit map through applyConfig. Lifecycle changes
 * become events that dispatchEvent posts to the main thread for each matching unit's fill, and two
 * timers switch with foreground and background state.
 */
package xyz.valmedex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.reward.RewardItem;
import com.unity3d.player.UnityPlayer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class AdManager {
    /**
     * Created lazily by getInstance; the public constructor does not set it.
     */
    private static AdManager instance;
    private final ProviderRegistry providers = new ProviderRegistry();
    /**
     * Shared by every AdUnit built in applyConfig. Its listener is set in initialize, and it is
     * purged before each dispatched event is delivered.
     */
    private final AdCache<String> adCache = new AdCache<>();

    /**
     * Immutable settings handed once to initialize. The constructor is private, so instances come
     * only from AdConfigBuilder.
     */
    public static class AdConfig {
        public final AdEventListener logger;

        public final String appId;
        public final String clientId;

        /**
         * Passed to the config loader as its initial delay.
         */
        public final long delayMillis;
        /**
         * Passed to the loader as its refresh period after initialize raises anything under five
         * minutes to five minutes.
         */
        public final long refreshIntervalMillis;

        /**
         * Copied into the options map that applyConfig gives to every AdUnit.
         */
        public final String rewardKey;
        /**
         * When non-empty, initialize registers it as a test device with the Facebook ads
         * AdSettings.
         */
        public final String testDeviceId;
        public final boolean debugMode;
        /**
         * When true, initialize sets up the shared MediaLoader unless it is already initialized.
         */
        public final boolean analyticsEnabled;

        private AdConfig(final AdEventListener logger, final String appId, final String clientId,
                          final long delayMillis, final long refreshIntervalMillis,
                          final String rewardKey, final String testDeviceId,
                          final boolean debugMode, boolean analyticsEnabled) {
            this.logger = logger;
            this.appId = appId;
            this.clientId = clientId;
            this.delayMillis = delayMillis;
            this.refreshIntervalMillis = refreshIntervalMillis;
            this.rewardKey = rewardKey;
            this.testDeviceId = testDeviceId;
            this.debugMode = debugMode;
            this.analyticsEnabled = analyticsEnabled;
        }

        public static class AdConfigBuilder {
            private AdEventListener logger;

            private String appId;
            private String clientId;

            /**
             * Defaults: no initial delay, a one-hour refresh, and analytics on unless turned off.
             */
            private long delayMillis = 0;
            private long refreshIntervalMillis = TimeUnit.HOURS.toMillis(1L);

            private String rewardKey;
            private String testDeviceId;
            private boolean debugMode;
            private boolean analyticsEnabled = true;

            public AdManager.AdConfig.AdConfigBuilder setAppId(final String appId) {
                this.appId = appId;
                return this;
            }

            public AdManager.AdConfig.AdConfigBuilder setLogger(final AdEventListener logger) {
                this.logger = logger;
                return this;
            }

            public AdManager.AdConfig.AdConfigBuilder setDebugMode(final boolean debugMode) {
                this.debugMode = debugMode;
                return this;
            }

            /**
             * Unset fields stay null or false. Nothing is validated here, and initialize rejects
             * only a null config.
             */
            public AdManager.AdConfig build() {
                return new AdManager.AdConfig(logger, appId, clientId, delayMillis,
                        refreshIntervalMillis, rewardKey, testDeviceId, debugMode, analyticsEnabled);
            }

            public AdManager.AdConfig.AdConfigBuilder setRewardKey(final String rewardKey) {
                this.rewardKey = rewardKey;
                return this;
            }

            public AdManager.AdConfig.AdConfigBuilder setTestDeviceId(final String testDeviceId) {
                this.testDeviceId = testDeviceId;
                return this;
            }

            public AdManager.AdConfig.AdConfigBuilder setClientId(final String clientId) {
                this.clientId = clientId;
                return this;
            }

            public AdManager.AdConfig.AdConfigBuilder setAnalyticsEnabled(final boolean analyticsEnabled) {
                this.analyticsEnabled = analyticsEnabled;
                return this;
            }
        }
    }

    /**
     * Last applied remote configuration. applyConfig replaces it only when the new one differs
     * according to isSameAs.
     */
    private RemoteConfig remoteConfig;
    /**
     * Set once by initialize. A non-null value marks the manager as initialized for
     * ensureInitialized and reportEvent.
     */
    private AdConfig config;
    /**
     * Rebuilt as a whole new map on each applied config, so readers see either the old map or the
     * new one. It is null until the first non-null config is applied.
     */
    private Map<String, AdUnit> adUnits;

    /**
     * Receives loader events and every EventLogger event through reportEvent.
     */
    public static interface AdEventListener {
        public void onEvent(final String event, final Map<String, Object> extras);
    }

    private static final TagLogger logger = LogFactory.getLogger(AdConstants.LOGGER_TAG);

    private static final String prefsName = AdConstants.PREFS_NAME;
    /**
     * The cap file is also where EventLogger writes its per-type show timestamps.
     */
    private static final String capPrefsName = AdConstants.CAP_PREFS_NAME;
    private static final String limitKeyPrefix = AdConstants.LIMIT_KEY_PREFIX;
    private static final String dateKeyPrefix = AdConstants.DATE_KEY_PREFIX;

    /**
     * Application context, so the long-lived instance does not hold an activity.
     */
    private final Context appContext;
    private final String packageName;

    /**
     * Only keeps the application context and package name; nothing is loaded until initialize.
     */
    public AdManager(Context context) {
        appContext = context.getApplicationContext();
        packageName = appContext.getPackageName();
    }

    /**
     * Builds a cap over the cap preferences file, with keys per unit made from the limit and date
     * prefixes, the unit's remote show interval and its daily limit. A negative daily limit
     * becomes Integer.MAX_VALUE, so the count never limits. With no remote config or no entry for
     * the unit this returns null, and showAd then skips both cap checks.
     */
    private FrequencyCap createFrequencyCap(final String adUnitId) {
        final RecordBundle bundle = remoteConfig != null && remoteConfig.getUnitCount() > 0
                ? (RecordBundle) remoteConfig.getUnits().get(adUnitId) : null;

        if (bundle == null) {
            return null;
        }

        return new FrequencyCap(
                appContext.getSharedPreferences(capPrefsName, 0),
                limitKeyPrefix + adUnitId, bundle.getShowIntervalMs(),
                dateKeyPrefix + adUnitId, bundle.getDailyShowLimit() < 0 ? Integer.MAX_VALUE : bundle.getDailyShowLimit(), false);
    }

    /**
     * Compares the current thread with the main looper's thread and throws
     * IllegalThreadStateException on any other thread.
     */
    private void checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            throw new IllegalThreadStateException();
        }
    }

    /**
     * Scans only the fields declared by the activity's own class, not inherited ones, for one of
     * type UnityPlayer and returns its value, which may itself be null. Any reflection error gives
     * null.
     */
    private static ViewGroup findUnityView(Activity activity) {
        try {
            for (Field field : activity.getClass().getDeclaredFields()) {
                if (field.getType() == UnityPlayer.class) {
                    field.setAccessible(true);
                    return (UnityPlayer) field.get(activity);
                }
            }
        } catch (final Throwable throwable) {
            // Reflection failures are ignored; the caller falls back to the content view.
        }

        return null;
    }

    /**
     * Picks the overlay root in this order: the activity's UnityPlayer field, the
     * android.R.id.content view, then the window decor view. A null activity, or no usable root,
     * gives null.
     */
    private static ViewGroup findContentView(Activity activity) {
        if (activity == null) {
            return null;
        }

        ViewGroup unityRoot = findUnityView(activity);
        if (unityRoot != null) {
            return unityRoot;
        }

        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            return content;
        }

        try {
            return (ViewGroup) activity.getWindow().getDecorView();
        } catch (final Throwable throwable) {
            // No usable root view is available.
        }

        return null;
    }

    /**
     * Lazy singleton with a second check under the class lock. The first caller's context is the
     * one the instance keeps, and later contexts are ignored. EventLogger.initialize runs outside
     * the lock on every call that finds no instance yet.
     */
    public static AdManager getInstance(Context appContext) {
        if (instance != null) {
            return instance;
        }

        EventLogger.initialize(appContext);

        synchronized (AdManager.class) {
            if (instance != null) {
                return instance;
            }

            instance = new AdManager(appContext);
        }

        return instance;
    }

    /**
     * Shared source for the percentage draw in showAd.
     */
    private static final Random random = new Random();

    /**
     * Copies the remote sync config when one is present, otherwise uses a default SyncConfig.
     */
    private SyncConfig createTimingConfig() {
        return remoteConfig != null && remoteConfig.hasSyncConfig() ?
                new SyncConfig(remoteConfig.getSyncConfig()) :
                new SyncConfig();
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences(prefsName, 0);
    }

    /**
     * Throws IllegalStateException until initialize has stored a config.
     */
    private void ensureInitialized() {
        if (config == null) {
            throw new IllegalStateException();
        }
    }


    /**
     * setPackage limits the broadcast to receivers in this app's own package.
     */
    private void sendBroadcastUpdate() {
        Intent intent = new Intent(AdConstants.ACTION_ADS_UPDATED);
        intent.setPackage(appContext.getPackageName());
        appContext.sendBroadcast(intent);
    }

    /**
     * Returns 0 for an empty id, before the first config, or for an id missing from the current
     * unit map. Otherwise it returns the unit's countAvailable.
     */
    public synchronized int getAvailableCount(final String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return 0;
        }

        AdUnit adUnit = adUnits != null ? adUnits.get(adUnitId) : null;
        return adUnit != null ? adUnit.countAvailable() : 0;
    }

    /**
     * Same lookup rules as getAvailableCount, but delegates to countForRetry with the given
     * priority.
     */
    public synchronized int getAvailableCountAt(final String adUnitId, final int priority) {
        if (TextUtils.isEmpty(adUnitId)) {
            return 0;
        }

        AdUnit adUnit = adUnits != null ? adUnits.get(adUnitId) : null;
        return adUnit != null ? adUnit.countForRetry(priority) : 0;
    }

    /**
     * Null until a remote config has been applied. Unlike the count methods, it is not
     * synchronized.
     */
    public String getConfigKey() {
        return remoteConfig != null ? remoteConfig.getConfigKey() : null;
    }

    /**
     * Must be called on the main thread after initialize, or it throws. Rejections reach
     * callback.onAdFailedToLoad with a null ad and a code: 100001 when there is no enabled remote
     * entry or no unit, 100003 when the percentage draw is lost, 100005 when the interval check
     * fails, and 100004 when the count check fails. The checks run in that order, so a request
     * that fails several of them reports only the first.
     */
    public synchronized void showAd(final Context context, final AdRequest request,
                                    final AdCallback<MainThreadPoster> callback) {
        ensureInitialized();
        checkMainThread();

        final String adUnitId = request.getAdUnitId();
        final RecordBundle bundle = remoteConfig != null && remoteConfig.getUnitCount() > 0
                ? (RecordBundle) remoteConfig.getUnits().get(adUnitId) : null;
        AdUnit adUnit = adUnits != null ? adUnits.get(adUnitId) : null;

        if (bundle == null || !bundle.isEnabled() || adUnit == null) {
            if (callback != null) {
                callback.onAdFailedToLoad(null, 100001);
            }
            return;
        }

        // Randomly skip showing according to the configured percentage
        int percent = bundle.getShowPercent();
        int randomNumber = random.nextInt(100);

        // With a percent of 30, draws 0 to 29 pass, about 30 percent. A negative percent turns the
        // gate off, 0 always skips, and 100 or more always passes.
        if (percent >= 0 && percent <= randomNumber) {
            if (callback != null) {
                callback.onAdFailedToLoad(null, 100003);
            }
            return;
        }

        // One timestamp serves both cap checks, so they judge the same moment.
        final long time = System.currentTimeMillis();
        // Built fresh for this request; showListener captures it so a completed show can be
        // recorded.
        final FrequencyCap cap = createFrequencyCap(adUnitId);

        // Check the interval of the frequency cap
        if (cap != null && !cap.passesIntervalCheck(time)) {
            if (callback != null) {
                callback.onAdFailedToLoad(null, 100005);
            }
            return;
        }

        // Check the count of the frequency cap
        if (cap != null && !cap.passesCountCheck(time)) {
            if (callback != null) {
                callback.onAdFailedToLoad(null, 100004);
            }
            return;
        }

        // Each callback first runs the adapter's default behaviour, then logs an EventLogger event
        // under the unit id. Closed and completed also dispatch an event to that unit.
        final AdListenerAdapter<MainThreadPoster> showListener = new AdListenerAdapter<MainThreadPoster>() {

            @Override
            public void onAdClicked(MainThreadPoster ad) {
                super.onAdClicked(ad);
                EventLogger.logClickEvent(adUnitId);
            }

            @Override
            public void onAdOpened(MainThreadPoster ad) {
                super.onAdOpened(ad);
                EventLogger.logRewardEvent(adUnitId);
            }

            @Override
            public void onAdShowFailed(MainThreadPoster ad, int errorCode) {
                super.onAdShowFailed(ad, errorCode);
                EventLogger.logRewardCountEvent(adUnitId, errorCode);
            }

            @Override
            public void onAdRewarded(MainThreadPoster ad, RewardItem item) {
                super.onAdRewarded(ad, item);
                EventLogger.logCloseEvent(adUnitId);
            }

            @Override
            public void onAdClosed(MainThreadPoster ad) {
                super.onAdClosed(ad);
                EventLogger.logDismissEvent(adUnitId);
                dispatchEvent(AdConstants.EVENT_AD_DISMISSED, adUnitId);
            }

            @Override
            public void onAdLeftApplication(MainThreadPoster ad) {
                super.onAdLeftApplication(ad);
                EventLogger.logErrorEvent(adUnitId);
            }

            @Override
            public void onAdShown(MainThreadPoster ad) {
                super.onAdShown(ad);
                EventLogger.logStartEvent(adUnitId);
            }

            @Override
            public void onAdCompleted(MainThreadPoster ad) {
                super.onAdCompleted(ad);
                EventLogger.logCompleteEvent(adUnitId);

                // Update the frequency cap
                if (cap != null) {
                    cap.recordShow();
                }

                dispatchEvent(AdConstants.EVENT_AD_COMPLETED, adUnitId);
            }
        };

        // Only onAdLoaded is overridden here, so the caller's callback hears only of a successful
        // load, through the wrapper.
        adUnit.load(context, request, new AdCallback<MainThreadPoster>() {

            @Override
            public void onAdLoaded(final MainThreadPoster ad) {
                // The caller gets the wrapper, not the raw ad, so show events pass through showListener.
                final MainThreadPoster wrapper = AdWrapper.wrap(ad, showListener);
                if (callback != null) {
                    callback.onAdLoaded(wrapper);
                }

                dispatchEvent(AdConstants.EVENT_AD_LOADED, adUnitId);
                // With auto show, the caller receives onAdLoaded before showing begins.
                if (request.isAutoShow()) {
                    showAdWithLoading(context, wrapper, request, callback);
                }
            }
        });
    }

    /**
     * Reads the loading delay from the ad's extras. A missing, zero or negative delay, or no root
     * view, shows the ad at once. Otherwise a spinner overlay is added to the root, and after the
     * delay in milliseconds the ad is shown, then the overlay is removed and its animation
     * cleared. The method is static, so it reaches the current activity through
     * getInstance(context).
     */
    public static void showAdWithLoading(final Context context, final MainThreadPoster ad,
                                         final AdRequest adRequest, final AdCallback<MainThreadPoster> callback) {
        Long delay = (Long) ad.getExtra(AdConstants.EXTRA_LOADING_DELAY);

        if (delay != null && delay > 0) {
            // The current activity is held weakly and set on start and resume, so it can be null
            // here, which leads to the immediate show below.
            ViewGroup root = findContentView(AdManager.getInstance(context).getCurrentActivity());

            if (root == null) {
                ad.show(adRequest, callback);
                return;
            }

            // Inflated with attachToRoot false, so the addView below is the only attach.
            final ViewGroup layoutView = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.ad_layout_loading, root, false);
            final View loadingImage = layoutView.findViewById(R.id.ad_loading_image);

            Animation rotation = AnimationUtils.loadAnimation(context, R.anim.ad_loading);
            rotation.setInterpolator(new LinearInterpolator());

            root.addView(layoutView);
            loadingImage.setAnimation(rotation);

            // Show the ad after the loading indicator has been visible for the delay
            layoutView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    ad.show(adRequest, callback);
                    // The show is requested before the overlay is removed, so the spinner stays up
                    // until the show call returns.
                    root.removeView(layoutView);
                    loadingImage.clearAnimation();
                }
            }, delay);
        } else {
            ad.show(adRequest, callback);
        }
    }

    /**
     * All dispatched events and both timers run on the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Started when the app comes to the foreground and stopped when it goes to the background.
     * Each firing sends a lifecycle event to every unit. applyTimers later replaces its initial
     * and maximum delay with values from the sync config.
     */
    private final DelayedTask fillTimer = new DelayedTask(mainHandler, new DelayedTask.Callback() {

        @Override
        public boolean onFire() {
            AdManager.this.logLifecycleEvent(AdConstants.EVENT_FILL_TIMER);
            return false;
        }
    }, 30 * 1000, 2 * 60 * 1000);

    /**
     * The counterpart of fillTimer: started when the last started activity stops, and stopped when
     * the app returns to the foreground.
     */
    private final DelayedTask idleTimer = new DelayedTask(mainHandler, new DelayedTask.Callback() {

        @Override
        public boolean onFire() {
            AdManager.this.logLifecycleEvent(AdConstants.EVENT_IDLE_TIMER);
            return false;
        }
    }, 30 * 1000, 2 * 60 * 1000);

    /**
     * Events arriving before the first config are dropped. The posted task re-reads adUnits when
     * it runs, so it sees the unit set current at that moment. A null or empty adUnitId reaches
     * every unit, otherwise only the matching key. The ad cache is purged before each delivery.
     */
    public synchronized void dispatchEvent(final String event, final String adUnitId) {
        if (adUnits == null) {
            return;
        }

        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                adCache.purge();

                final Map<String, AdUnit> adUnits = AdManager.this.adUnits;
                if (adUnits == null) {
                    return;
                }

                for (String key : adUnits.keySet()) {
                    AdUnit adUnit = adUnits.get(key);

                    if (adUnit == null) {
                        continue;
                    }

                    if (!TextUtils.isEmpty(adUnitId) && !adUnitId.equals(key)) {
                        continue;
                    }

                    adUnit.fill(AdManager.this.appContext, event);
                }
            }
        });
    }

    /**
     * Drops events silently before initialize or when no logger was configured. Otherwise it calls
     * the logger on the caller's thread.
     */
    void reportEvent(final String eventName, final Map<String, Object> extras) {
        if (config == null || config.logger == null) {
            return;
        }

        config.logger.onEvent(eventName, extras);
    }

    /**
     * One-time setup. A null config throws IllegalArgumentException, and a second call throws
     * IllegalStateException. Order matters: the timers and the sync store get the cached config's
     * values, providers are registered before applyConfig builds units that use the registry, and
     * the loader starts only after the cached config is applied.
     */
    public synchronized void initialize(final AdConfig value) {
        if (value == null) {
            throw new IllegalArgumentException();
        }

        if (config != null) {
            // initialize() must be called only once
            throw new IllegalStateException();
        }

        config = value;

        // Register the test device ID with the Facebook ads SDK
        if (!TextUtils.isEmpty(config.testDeviceId)) {
            AdSettings.addTestDevice(config.testDeviceId);
        }

        // Build the loader of the remote configuration
        final ConfigLoader loader = new ConfigLoader.Builder<>(appContext, RemoteConfig.class, config.appId,
                config.clientId, AdConstants.CONFIG_NAME, 187, "1.0.187")
                .setPreferences(getPrefs()).setConfigName(AdConstants.CONFIG_NAME)
                .setEventListener(new ConfigLoader.EventListener() {

                    @Override
                    public void onEvent(String event, Map<String, Object> extras) {
                        reportEvent(event, extras);
                    }
                })
                .setInitialDelay(config.delayMillis)
                .setRefreshInterval(Math.max(5 * 60 * 1000, config.refreshIntervalMillis))
                .build();

        // Fetched configs arrive here and replace the unit map through applyConfig. A null result
        // is ignored.
        loader.setUpdateListener(new ConfigLoader.UpdateListener() {
            @Override
            public void onUpdate() {
                RemoteConfig result = (RemoteConfig) loader.getLatest();
                if (result != null) {
                    // Apply the newly fetched configuration
                    AdManager.this.applyConfig(result);
                }
            }
        });

        // getCurrent gives the config known now. It can be null, for example on a first run, and
        // applyConfig below then ignores it.
        RemoteConfig result = (RemoteConfig) loader.getCurrent();
        // A null result and a result with no sync config both give the timers a default
        // SyncConfig. SyncConfigStore receives the raw value, which is null when a non-null result
        // has no sync config.
        final SyncConfig syncConfig = result != null ? result.getSyncConfig() : new SyncConfig();
        applyTimers(syncConfig != null ? syncConfig : new SyncConfig());

        SyncConfigStore.initialize(appContext, syncConfig);

        if (config.analyticsEnabled) {
            if (!MediaLoader.getInstance().isInitialized()) {
                // Caching is on disk only, with a fade-in displayer. An existing MediaLoader
                // initialization is left as it is.
                final DisplayOptions options = new DisplayOptions.Builder()
                        .setCacheInMemory(false)
                        .setCacheOnDisk(true)
                        .setDisplayer(new FadeInDisplayer(5 * 60))
                        .build();
                final MediaLoaderConfig configuration = new MediaLoaderConfig
                        .Builder(appContext)
                        .setDisplayOptions(options)
                        .build();
                MediaLoader.getInstance().init(configuration);
            }
        }

        // Register the ad providers
        providers.register(AdConstants.NETWORK_DEFAULT, new DefaultAdAdapter());
        providers.register(AdConstants.NETWORK_DEFAULT_ALT, new DefaultAdAdapter());
        providers.register(AdConstants.NETWORK_AUXILIARY, new MopubAdapterFactory());
        providers.register(AdConstants.NETWORK_EXTRA, new VungleAdProvider());

        applyConfig(result);
        // Loading starts once the cached config is applied, so a newer one can't be overwritten by it.
        loader.start();

        // Broadcast an update whenever a cached ad changes
        adCache.setListener(new AdCache.Listener<String>() {

            @Override
            public void onRemoved(String s, MainThreadPoster ad) {
                sendBroadcastUpdate();
            }

            @Override
            public void onTimedOut(String s, MainThreadPoster ad, long time) {
                sendBroadcastUpdate();
            }

            @Override
            public void onExpired(String s, MainThreadPoster ad, long time) {
                sendBroadcastUpdate();
            }
        });

        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // The callback aliases the manager's two weak maps, so entries disappear when an
            // activity is garbage collected. activityStates holds 0 after create, 3 after start, 4
            // after resume, 2 after pause and 1 after stop, and destroy removes the entry.
            private final WeakHashMap<Activity, Integer> activityStates = AdManager.this.activityStates;
            private final WeakHashMap<Activity, Integer> startedActivities = AdManager.this.startedActivities;


            // Only the first onActivityCreated after initialize sends the first-activity event.
            private boolean firstActivityCreated = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityStates.put(activity, 0);

                if (!firstActivityCreated) {
                    logLifecycleEvent(AdConstants.EVENT_FIRST_ACTIVITY);
                    firstActivityCreated = true;
                }

                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_CREATED + ParamBuilder.describe(activity));

                // This local shadows the outer config field and holds the remote sync config.
                // Without a sync config, ActivityMonitor is not told about the activity.
                final SyncConfig config = remoteConfig != null ? remoteConfig.getSyncConfig() : null;
                if (config != null) {
                    ActivityMonitor.onCreated(activity, config);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityStates.remove(activity);
                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_DESTROYED + ParamBuilder.describe(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only activities seen by onActivityCreated get a state, so activities created
                // before initialize are not tracked here.
                if (activityStates.containsKey(activity)) {
                    activityStates.put(activity, 2);
                }

                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_PAUSED + ParamBuilder.describe(activity));

                ActivityMonitor.onPaused(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activityStates.containsKey(activity)) {
                    activityStates.put(activity, 4);
                }

                currentActivity = new WeakReference<Activity>(activity);
                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_RESUMED + ParamBuilder.describe(activity));

                ActivityMonitor.onResumed(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (activityStates.containsKey(activity)) {
                    activityStates.put(activity, 3);
                }

                // The size is read before the put, so 0 means no activity was started and the app
                // is moving to the foreground.
                final int count = startedActivities.size();
                startedActivities.put(activity, activity.getTaskId());

                currentActivity = new WeakReference<Activity>(activity);

                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_STARTED + ParamBuilder.describe(activity));

                // The app comes to the foreground
                if (count <= 0) {
                    logLifecycleEvent(AdConstants.EVENT_APP_FOREGROUND);
                    idleTimer.stop();
                    fillTimer.start();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (activityStates.containsKey(activity)) {
                    activityStates.put(activity, 1);
                }

                // The size is read before the removal, so 1 means this was the last started
                // activity and the app goes to the background.
                final int count = startedActivities.size();

                startedActivities.remove(activity);

                logLifecycleEvent(AdConstants.EVENT_ACTIVITY_STOPPED + ParamBuilder.describe(activity));

                // The last started activity was stopped, so the app goes to the background
                if (count == 1) {
                    logLifecycleEvent(AdConstants.EVENT_APP_BACKGROUND);
                    fillTimer.stop();
                    idleTimer.start();
                }
            }
        });

        logLifecycleEvent(AdConstants.EVENT_INITIALIZED);
    }

    /**
     * Ignores null, and ignores a config equal to the current one per isSameAs, which keeps the
     * existing units. Otherwise it builds a fresh AdUnit for each remote entry, all sharing the
     * provider registry, the ad cache, the effective sync config and one options map. It then
     * swaps in the new map and re-applies the timers.
     */
    private void applyConfig(final RemoteConfig value) {
        logger.trace();

        if (value == null) {
            return;
        }

        if (remoteConfig != null && remoteConfig.isSameAs(value)) {
            return;
        }

        remoteConfig = value;

        // Pass the updated settings on
        final SyncConfig effective = createTimingConfig();
        SyncConfigStore.update(effective);

        // Stays empty when the remote config has no units, so every later lookup misses and showAd
        // fails with 100001.
        final Map<String, AdUnit> units = new HashMap<>();

        // Extract the per-ad configuration
        Map<String, RecordBundle> unitsRemote = remoteConfig.getUnitCount() > 0 ?
                remoteConfig.getUnits() : null;

        if (unitsRemote != null) {
            // The same map object is passed to every unit built below.
            Map<String, Object> options = new HashMap<>();

            // Options shared by every ad unit
            ParamBuilder.putRewardKey(options, config.rewardKey);
            ParamBuilder.putDebugMode(options, config.debugMode);

            for (String key : unitsRemote.keySet()) {
                final RecordBundle unitRemote = unitsRemote.get(key);
                final AdUnit unit = new AdUnit(appContext, providers, adCache, key, effective, unitRemote, options);
                units.put(key, unit);
            }
        }

        adUnits = units;
        applyTimers(effective);
    }

    /**
     * Shared with the lifecycle callback. Weak keys let activities drop out once they are
     * collected.
     */
    private final WeakHashMap<Activity, Integer> activityStates = new WeakHashMap<>();
    private final WeakHashMap<Activity, Integer> startedActivities = new WeakHashMap<>();

    /**
     * Weak, so the stored activity can still be collected. The lifecycle callbacks write it on
     * start and resume.
     */
    private WeakReference<Activity> currentActivity = null;

    /**
     * Clamps the values: delays below 0 become 0, and maximums below 10 s become 10 s. For
     * example, an idle timeout of 3000 ms is set as 10000. A null config leaves both timers
     * unchanged.
     */
    private void applyTimers(final SyncConfig config) {
        if (config == null) {
            return;
        }

        fillTimer.setInitialDelay(Math.max(0, config.getInitialDelayMs()));
        fillTimer.setMaxDelay(Math.max(10 * 1000, config.getMaxDelayMs()));

        idleTimer.setInitialDelay(Math.max(0, config.getRetryDelayMs()));
        idleTimer.setMaxDelay(Math.max(10 * 1000, config.getIdleTimeoutMs()));
    }

    /**
     * Returns the text "null", not a null reference, for an empty id or an unknown unit.
     */
    public synchronized String describeAdUnit(final String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return "null";
        }

        AdUnit adUnit = adUnits != null ? adUnits.get(adUnitId) : null;
        return adUnit != null ? adUnit.describe() : "null";
    }

    /**
     * Reaches every unit, because dispatchEvent treats a null unit id as all units.
     */
    public synchronized void logLifecycleEvent(String event) {
        dispatchEvent(event, null);
    }

    /**
     * Same lookup rules as getAvailableCount, but delegates to countForBundle.
     */
    public synchronized int getLoadedCount(final String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) {
            return 0;
        }

        AdUnit adUnit = adUnits != null ? adUnits.get(adUnitId) : null;
        return adUnit != null ? adUnit.countForBundle() : 0;
    }

    /**
     * Null before any activity starts, or once the last recorded activity has been collected.
     */
    public synchronized Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }
}
