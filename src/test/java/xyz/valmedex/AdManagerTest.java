/*
 * Tests AdManager's show path and its load timers over an ad config already stored in shared
 * preferences. A local config service with no configs runs alongside, so the stored copy stays in
 * force. start resets the singleton, writes the config and initializes the manager with a listener
 * that records each event name in events. show records what the show callback reports in heard.
 * Time moves by idling the Robolectric main looper, so delays and intervals pass without real
 * waiting.
 */
package xyz.valmedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final List<String> heard = new ArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        // Each test starts a server through start; stop(0) closes it without waiting.
        server.stop(0);
    }

    /** AdManager as SymenixAd.init sets it up, over the ad config cached from an earlier start. */
    private AdManager start(JSONObject sync, JSONObject units) throws Exception {
        // The singleton is cleared by reflection, so each test gets a fresh manager that reads the
        // config this test wrote.
        Field instance = AdManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A config service that has no configs, so the cached one stays.
        server = ConfigLoaderTest.serve(new File("no_configs"));
        // commit writes synchronously, so the config is in place before getInstance and initialize
        // run.
        context.getSharedPreferences(AdConstants.PREFS_NAME, 0).edit()
                .putString(AdConstants.CONFIG_NAME, AdConfigs.remoteConfig(sync, units)).commit();
        AdManager manager = AdManager.getInstance(context);
        manager.initialize(new AdManager.AdConfig.AdConfigBuilder().setAppId("app").setClientId("client")
                .setLogger(new AdManager.AdEventListener() {
                    @Override
                    public void onEvent(String event, Map<String, Object> extras) {
                        // Only the event name is kept; the extras are dropped.
                        events.add(event);
                    }
                }).build());
        return manager;
    }

    /**
     * One unit whose single group holds one item: the default network, the rewarded type and the
     * given placement id.
     */
    private static JSONObject rewarded(String placement) throws Exception {
        return AdConfigs.unit(AdConfigs.item(AdConstants.NETWORK_DEFAULT, StringConstants.REWARDED_TYPE, placement));
    }

    /**
     * Advances the main looper's clock by ms, running every task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void show(AdManager manager, String unit) {
        // The cap count is read inside onAdShown, so the line records how many shows were stored
        // at the moment of showing; only the reward unit's count is looked up.
        final SharedPreferences caps = context.getSharedPreferences(AdConstants.CAP_PREFS_NAME, 0);
        manager.showAd(context, new AdRequest.Builder(context, unit).setFullScreen(true).build(), new AdCallback<MainThreadPoster>() {
            @Override
            public void onAdFailedToLoad(MainThreadPoster ad, int errorCode) {
                heard.add("failed " + errorCode);
            }

            @Override
            public void onAdShown(MainThreadPoster ad) {
                heard.add("shown, shows counted " + caps.getInt(AdConstants.LIMIT_KEY_PREFIX + "reward", 0));
            }

            @Override
            public void onAdCompleted(MainThreadPoster ad) {
                heard.add("completed");
            }
        });
    }

    @Test
    public void showAdGatesInOrder() throws Exception {
        // Each unit is meant to trip one gate. off is disabled. never has a show percent of 0 and
        // a 60 s interval. spaced has a 60 s interval and a daily limit of 1. capped has only a
        // daily limit of 1.
        JSONObject units = new JSONObject()
                .put("off", rewarded("p1").put(RecordBundle.ENABLED_KEY.getName(), false))
                .put("never", rewarded("p2").put(RecordBundle.SHOW_PERCENT_KEY.getName(), 0)
                        .put(RecordBundle.SHOW_INTERVAL_KEY.getName(), 60000))
                .put("spaced", rewarded("p3").put(RecordBundle.SHOW_INTERVAL_KEY.getName(), 60000)
                        .put(RecordBundle.DAILY_SHOW_LIMIT_KEY.getName(), 1))
                .put("capped", rewarded("p4").put(RecordBundle.DAILY_SHOW_LIMIT_KEY.getName(), 1));
        AdManager manager = start(new JSONObject(), units);
        SharedPreferences.Editor caps = context.getSharedPreferences(AdConstants.CAP_PREFS_NAME, 0).edit();
        // Gives never, spaced and capped one show today, stamped now, so both the interval and the
        // daily limit of 1 are already reached.
        for (String unit : new String[] {"never", "spaced", "capped"}) {
            caps.putInt(AdConstants.LIMIT_KEY_PREFIX + unit, 1).putLong(AdConstants.DATE_KEY_PREFIX + unit, System.currentTimeMillis());
        }
        caps.commit();

        for (String unit : new String[] {"unknown", "off", "never", "spaced", "capped"}) {
            show(manager, unit);
        }
        // The failures come in the same order. An unknown unit and a disabled unit both give
        // 100001. never gives 100003 even though its interval is also reached, so the percent is
        // checked first. spaced gives 100005 even though its limit is also reached, so the
        // interval is checked before the daily limit. capped gives 100004.
        assertEquals(List.of("failed 100001", "failed 100001", "failed 100003", "failed 100005", "failed 100004"), heard);
    }

    @Test
    public void capIsRecordedOnlyWhenTheShowCompletes() throws Exception {
        // A daily limit of 1 on the reward unit, with no show recorded yet.
        JSONObject units = new JSONObject().put("reward", rewarded("reward_placement").put(RecordBundle.DAILY_SHOW_LIMIT_KEY.getName(), 1));
        AdManager manager = start(new JSONObject().put("appId", "mediation-key"), units);
        Robolectric.buildActivity(Activity.class).setup();

        show(manager, "reward");
        idle(1000);
        show(manager, "reward");
        // The count read at onAdShown is still 0, so a show is counted only once it completes.
        // After completion the limit of 1 is reached, and the second show fails with 100004.
        assertEquals(List.of("shown, shows counted 0", "completed", "failed 100004"), heard);
    }

    @Test
    public void timersStartWithTheFirstStartedActivityAndSwitchAtBackground() throws Exception {
        // Each label is a timer event name followed by :-1. Per the assertions below, the fill
        // unit is loaded by the fill timer and the idle unit by the idle timer.
        JSONObject units = new JSONObject()
                .put("fill", rewarded("fill_placement").put(RecordBundle.LABEL_KEY.getName(), AdConstants.EVENT_FILL_TIMER + ":-1"))
                .put("idle", rewarded("idle_placement").put(RecordBundle.LABEL_KEY.getName(), AdConstants.EVENT_IDLE_TIMER + ":-1"));
        // initialDelayMs of 5000 and retryDelayMs of 3000 set the timing that the idle steps below
        // walk through.
        start(new JSONObject().put("appId", "mediation-key").put("initialDelayMs", 5000).put("retryDelayMs", 3000), units);
        // The event names the manager logs when each timer loads its unit.
        String fillLoads = "ad_fill_mediation_rewarded_fill";
        String idleLoads = "ad_idle_mediation_rewarded_fill";

        // A full minute with no started activity brings no fill load, so the timers wait for an
        // activity and not for the delay alone.
        idle(60000);
        assertFalse(events.contains(fillLoads));

        // Once an activity is started, the 5000 ms initial delay passes and the fill timer loads,
        // while the idle timer has not yet loaded.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        idle(5000);
        assertTrue(events.contains(fillLoads));
        assertFalse(events.contains(idleLoads));

        // Going to the background through pause and stop switches loading to the idle timer, which
        // loads within the next 3000 ms, the retryDelayMs value.
        activity.pause().stop();
        idle(3000);
        assertTrue(events.contains(idleLoads));
    }
}
