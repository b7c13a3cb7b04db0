/*
 * Tests AdUnit's cache and load logic against a ProviderRegistry with two fake networks. net
 * builds a FakeAd that loads at once, and slow hands out one shared FakePlaceholder that never
 * loads by itself. unit builds an AdUnit whose sync config gives net a time to live of 1000 ms.
 * fill loads ads into the unit's cache, and load hands one out through a callback, with the main
 * looper idled so posted work and expiries run. Further tests cover a missing bundle, an
 * interstitial without placement, and counting by priority, retry and relax time.
 */
package xyz.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdUnitTest {
    /** An ad that loads at once; a PlaceholderAd is cached before it loads and loads when told to. */
    static class FakeAd implements RewardedAd {
        /**
         * Returned by isReady. It is set when load runs, or set by hand on the placeholder.
         */
        boolean ready;

        @Override
        public void load(Context context, AdRequest request, Map<String, Object> extras, AdCallback<MainThreadPoster> callback) {
            ready = true;
            // Loads synchronously: the callback fires before load returns.
            callback.onAdLoaded(this);
        }

        @Override
        public void show(AdRequest request, AdCallback<MainThreadPoster> callback) {
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void destroy() {
        }

        @Override
        public Object getExtra(String key) {
            return null;
        }
    }

    /**
     * load does nothing, so the ad stays not ready until the test sets ready itself.
     */
    static class FakePlaceholder extends FakeAd implements PlaceholderAd {
        @Override
        public void load(Context context, AdRequest request, Map<String, Object> extras, AdCallback<MainThreadPoster> callback) {
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One instance per test, so the test can flip ready on the very object the unit caches and
     * compare the handed-out ad by identity.
     */
    private final FakePlaceholder placeholder = new FakePlaceholder();
    private final ProviderRegistry registry = new ProviderRegistry();

    @Before
    public void setUp() {
        // Makes sure the AdManager singleton exists before any unit is built; the instance itself
        // is not kept.
        AdManager.getInstance(context);
        registry.register("net", new AdFactory() {
            public BannerAd createBanner(String id) {
                return null;
            }

            public NativeAd createNative(String id) {
                return null;
            }

            public RewardedAd createRewarded(String id, String second) {
                return new FakeAd();
            }

            public InterstitialAd createInterstitial(String id, String second) {
                return null;
            }
        });
        // slow overrides only rewarded creation and returns the same placeholder every time.
        registry.register("slow", new DefaultAdAdapter() {
            @Override
            public RewardedAd createRewarded(String id, String second) {
                return placeholder;
            }
        });
    }

    private AdUnit unit(JSONObject unit) throws Exception {
        // net_ttl gives ads of network net a time to live of 1000 ms, which the cache test steps
        // across.
        SyncConfig sync = AdConfigs.sync(new JSONObject().put("net_ttl", 1000));
        // Each unit gets its own empty cache, the name unit, and no extra params.
        return new AdUnit(context, registry, new AdCache<String>(), "unit", sync, AdConfigs.bundle(unit), new HashMap<String, Object>());
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Loads through AdUnit.load and returns what its callback heard: the ad or the error code. */
    private static List<Object> load(AdUnit unit, AdRequest request, long realMs) throws Exception {
        // Collects either the loaded ad or the error code, in the order the callback reports them.
        final List<Object> heard = new ArrayList<>();
        unit.load(RuntimeEnvironment.getApplication(), request, new AdCallback<MainThreadPoster>() {
            @Override
            public void onAdLoaded(MainThreadPoster ad) {
                heard.add(ad);
            }

            @Override
            public void onAdFailedToLoad(MainThreadPoster ad, int errorCode) {
                heard.add(errorCode);
            }
        });
        // Real time passes first, so a loading time such as 50 ms can run out; then a second of
        // looper time runs the posted callbacks.
        Thread.sleep(realMs);
        idle(1000);
        return heard;
    }

    @Test
    public void cacheKeepsAdsForTheirTimeToLiveAndPlaceholdersWhenHandedOut() throws Exception {
        AdUnit network = unit(AdConfigs.unit(AdConfigs.item("net", "rewarded", "a")));
        // Filling with net loads one FakeAd at once, and idle(0) runs whatever was posted.
        network.fill(context, StringConstants.DEFAULT_KEY);
        idle(0);
        assertEquals(1, network.countAvailable());
        // After 1000 ms the ad has reached its time to live and is no longer counted.
        idle(1000);
        assertEquals(0, network.countAvailable());

        network.fill(context, StringConstants.DEFAULT_KEY);
        idle(0);
        // A request with a loading time of 0 gets the cached FakeAd, and handing it out leaves the
        // cache empty.
        AdRequest request = new AdRequest.Builder(context, "unit").setLoadingTime(0).build();
        assertEquals(FakeAd.class, load(network, request, 0).get(0).getClass());
        assertEquals(0, network.countAvailable());

        AdUnit slow = unit(AdConfigs.unit(AdConfigs.item("slow", "rewarded", "b")));
        // The placeholder is cached without loading, but it is not counted while it is not ready.
        slow.fill(context, StringConstants.DEFAULT_KEY);
        idle(0);
        assertEquals(0, slow.countAvailable());
        // Once ready it counts. A load hands out that same object, yet it stays counted, unlike
        // the FakeAd above.
        placeholder.ready = true;
        assertEquals(1, slow.countAvailable());
        assertSame(placeholder, load(slow, request, 0).get(0));
        assertEquals(1, slow.countAvailable());
    }

    @Test
    public void loadWithoutABundleFailsThroughTheCallback() throws Exception {
        // With a null bundle, load still answers through onAdFailedToLoad, with 100001, rather
        // than throwing.
        AdUnit bare = new AdUnit(context, registry, new AdCache<String>(), "unit", AdConfigs.sync(new JSONObject()), null, new HashMap<String, Object>());
        assertEquals(100001, load(bare, new AdRequest.Builder(context, "unit").build(), 0).get(0));
    }

    @Test
    public void anInterstitialWithoutPlacementReportsItsClose() throws Exception {
        // The mediation SDK is started on an activity that is built but not set up, with the same
        // key as the sync appId below.
        MediationSdk.init(Robolectric.buildActivity(Activity.class).get(), "key");
        Map<String, Object> params = new HashMap<>();
        // The params carry the sync config and a default AdRequestConfig, so no placement is set.
        ParamBuilder.addSyncConfig(params, AdConfigs.sync(new JSONObject().put("appId", "key")));
        ParamBuilder.addRequestConfig(params, new AdRequestConfig());
        PlainInterstitialAd ad = new PlainInterstitialAd();
        // Loads with a null request and a callback that overrides nothing.
        ad.load(context, null, params, new AdCallback<MainThreadPoster>());
        idle(1000);
        final List<Object> closed = new ArrayList<>();
        // Shows with a null request; the close must come back carrying the ad itself.
        ad.show(null, new AdCallback<MainThreadPoster>() {
            @Override
            public void onAdClosed(MainThreadPoster shown) {
                closed.add(shown);
            }
        });
        idle(1000);
        assertEquals(List.of(ad), closed);
    }

    @Test
    public void countsByPriorityAndRelaxTime() throws Exception {
        // Two items in one group, with retry counts of 5 and 0; the bundle has level 2 and
        // priority 3.
        JSONObject high = AdConfigs.item("net", "rewarded", "high").put(AdRequestConfig.retryCountKey.getName(), 5);
        JSONObject low = AdConfigs.item("net", "rewarded", "low").put(AdRequestConfig.retryCountKey.getName(), 0);
        JSONObject config = AdConfigs.unit(high, low).put(RecordBundle.LEVEL_KEY.getName(), 2)
                .put(RecordBundle.PRIORITY_KEY.getName(), 3);
        AdUnit unit = unit(config);
        unit.fill(context, StringConstants.DEFAULT_KEY);
        idle(0);
        // Both items are cached, yet only one of them counts toward the bundle, while both count
        // for retry 0.
        assertEquals(2, unit.countAvailable());
        assertEquals(1, unit.countForBundle());
        assertEquals(2, unit.countForRetry(0));

        // Until the relax time has passed, only ads of the bundle's size in priority or more are taken.
        AdUnit lowOnly = unit(AdConfigs.unit(low).put(RecordBundle.SIZE_KEY.getName(), 3));
        // The low item alone, in a bundle of size 3.
        lowOnly.fill(context, StringConstants.DEFAULT_KEY);
        idle(0);
        // A trunk time of 60 s has not passed, so the low ad is not taken. After the 50 ms loading
        // time, covered by 60 ms of real time, the load fails with 100002.
        AdRequest waiting = new AdRequest.Builder(context, "unit").setTrunkTime(60000).setLoadingTime(50).build();
        assertEquals(100002, load(lowOnly, waiting, 60).get(0));
        // With a trunk time of 0 the relax time has passed, and the same low ad is handed out.
        AdRequest relaxed = new AdRequest.Builder(context, "unit").setTrunkTime(0).setLoadingTime(50).build();
        assertEquals(FakeAd.class, load(lowOnly, relaxed, 2).get(0).getClass());
    }
}
