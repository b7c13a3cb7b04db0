/*
 * Drives SymenixAd through the static calls the game makes, against the ad config that the local
 * config service serves. It checks what reached Unity by reading the messages UnityPlayer has
 * recorded. Before each test, the recorded messages are cleared, the Unity activity is started,
 * and the test waits until SymenixAd reports the served config's label, so the ad config is in
 * place before any call. Main-looper time is moved on with idle. Calls the game makes off the main
 * thread go through unity.
 */
package com.symenix.unity.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static xyz.valmedex.ConfigLoaderTest.waitFor;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.symenix.unity.TestApp;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import xyz.valmedex.CryptoConstants;
import xyz.valmedex.R;
import xyz.valmedex.RemoteConfig;

/**
 * SymenixAd as SymenixApp starts it, with the shipped ad config from the config service stand-in
 * and the Unity activity stand-in up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SymenixAdTest {
    private UnityPlayerActivity activity;

    @Before
    public void startUnity() throws Exception {
        UnityPlayer.clearMessages();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // SymenixAd's extra equals the served config's label only once that config has been
        // applied.
        waitFor(() -> label().equals(SymenixAd.getExtra()));
    }

    private static String label() throws Exception {
        // The label is read from the same ad_config file the service serves. Its JSON name comes
        // from RemoteConfig.LABEL_FIELD, so a rename there carries over here.
        String config = new String(Files.readAllBytes(new File(TestApp.CONFIGS, "ad_config").toPath()), "UTF-8");
        return new JSONObject(config).getString(RemoteConfig.LABEL_FIELD.getName());
    }

    private static void idle(long ms) {
        // Robolectric's main looper runs posted tasks only as its clock is moved. idleFor runs
        // everything due within the given milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Calls from a Unity thread, as the game does, while the main thread runs. */
    private static <T> T unity(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task, "Unity").start();
        waitFor(task::isDone);
        // get rethrows any exception from the call, wrapped in an ExecutionException, so a failing
        // call fails the test.
        return task.get();
    }

    /** The methods of SymenixAd's Unity messages with the session, in order; each names the placement and tag. */
    private static List<String> messages(String session, String placement, String tag) throws Exception {
        List<String> methods = new ArrayList<>();
        for (String line : UnityPlayer.getMessages()) {
            // A limit of 4 keeps the JSON whole even if it holds spaces. The words are the
            // command, the game object, the method and the data.
            String[] words = line.split(" ", 4);
            JSONObject data = new JSONObject(words[3]);
            // Skips lines sent to other game objects and lines for other sessions. Every line kept
            // must carry the given placement and tag, or the test fails.
            if (!words[1].equals(CryptoConstants.GAME_OBJECT) || !session.equals(data.getString(CryptoConstants.KEY_SESSION))) continue;
            assertEquals(placement, data.getString(CryptoConstants.KEY_PLACEMENT));
            assertEquals(tag, data.getString(CryptoConstants.KEY_TAG));
            // Adds a nonzero error code to the method name, as in "OnAdFailed 100001". A zero code
            // adds nothing.
            methods.add(words[2] + (data.getInt(CryptoConstants.KEY_ERROR) != 0 ? " " + data.getInt(CryptoConstants.KEY_ERROR) : ""));
        }
        return methods;
    }

    private static List<String> methods() {
        List<String> methods = new ArrayList<>();
        for (String line : UnityPlayer.getMessages()) {
            // Keeps the method name, the third word, of each message to SymenixAd's game object,
            // whatever its session.
            if (line.startsWith("UnitySendMessage " + CryptoConstants.GAME_OBJECT + " ")) methods.add(line.split(" ")[2]);
        }
        return methods;
    }

    @Test
    public void aRewardedThenAnInterstitialShowSendEachEventInOrder() throws Exception {
        // show returns the session id that messages uses to pick out this show's events.
        String rewarded = SymenixAd.show("rewarded_video", null, null, "tag1");
        idle(2000);
        String interstitial = SymenixAd.show("interstitial", null, null, "tag2");
        idle(2000);
        // The two orders differ. The rewarded ad closes last, while the interstitial also sends
        // OnAdOpened and completes after it closes.
        assertEquals(List.of("OnAdLoaded", "OnAdShown", "OnAdClicked", "OnAdRewarded", "OnAdCompleted", "OnAdClosed"),
                messages(rewarded, "rewarded_video", "tag1"));
        assertEquals(List.of("OnAdLoaded", "OnAdShown", "OnAdOpened", "OnAdClicked", "OnAdClosed", "OnAdCompleted"),
                messages(interstitial, "interstitial", "tag2"));
    }

    @Test
    public void anUnknownAndADisabledPlacementFail() throws Exception {
        String unknown = SymenixAd.show("unknown", null, null, "tag");
        String disabled = SymenixAd.show("disabled", null, null, "tag");
        idle(2000);
        // The same error code is expected for a placement the config lacks and for one it
        // disables.
        assertEquals(List.of("OnAdFailed 100001"), messages(unknown, "unknown", "tag"));
        assertEquals(List.of("OnAdFailed 100001"), messages(disabled, "disabled", "tag"));
    }

    @Test
    public void aShowPastTheCapFailsWithTheCapsCode() throws Exception {
        String first = SymenixAd.show("vungle_rewarded", null, null, "tag");
        idle(2000);
        String second = SymenixAd.show("vungle_rewarded", null, null, "tag");
        idle(2000);
        assertEquals(List.of("OnAdLoaded", "OnAdShown", "OnAdClicked", "OnAdRewarded", "OnAdCompleted", "OnAdClosed"),
                messages(first, "vungle_rewarded", "tag"));
        // The first show runs through in full, and the second is expected to fail with code 100004
        // without loading.
        assertEquals(List.of("OnAdFailed 100004"), messages(second, "vungle_rewarded", "tag"));
    }

    @Test
    public void aBannerShowsInTheUnityPlayersAdContainerUntilHidden() throws Exception {
        SymenixAd.showBanner("banner");
        idle(2000);
        // The banner is put in the container from the Unity activity's layout, wrapped in a single
        // child view.
        ViewGroup container = activity.findViewById(R.id.unity_ad_container);
        assertEquals(1, container.getChildCount());
        ViewGroup canvas = (ViewGroup) container.getChildAt(0);
        assertEquals(1, canvas.getChildCount());
        // isAttachedToWindow shows the banner is in the activity's window, not only added to a
        // parent.
        assertTrue(canvas.getChildAt(0).isAttachedToWindow());

        SymenixAd.hideBanner();
        // Hiding runs on the main looper, so it takes effect only after this idle.
        idle(100);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void cacheCountsBeforeAndAfterAdsAreCached() throws Exception {
        // Nothing is cached before any chance is posted.
        assertEquals(0, (int) unity(() -> SymenixAd.cacheCount("vungle_rewarded")));
        assertEquals(0, (int) unity(() -> SymenixAd.cacheCountOfShowPriority("vungle_rewarded")));
        SymenixAd.postChance("level_end", null);
        idle(2000);
        assertEquals(1, (int) unity(() -> SymenixAd.cacheCount("vungle_rewarded")));
        assertEquals(1, (int) unity(() -> SymenixAd.cacheCountOfShowPriority("vungle_rewarded")));
        // The priority bound is checked at its edge. A bound of 10 still counts the cached ad, and
        // 11 no longer does.
        assertEquals(1, (int) unity(() -> SymenixAd.cacheCountOfShowPriority("vungle_rewarded", 10)));
        assertEquals(0, (int) unity(() -> SymenixAd.cacheCountOfShowPriority("vungle_rewarded", 11)));
    }

    @Test
    public void cacheCountAsyncAnswersZeroFirstThenTheCount() throws Exception {
        SymenixAd.postChance("level_end", null);
        idle(2000);
        // The first call answers 0 even though an ad is cached. After the main looper runs for 100
        // ms, the same call gives 1.
        assertEquals(0, SymenixAd.cacheCountAsync("vungle_rewarded", 0));
        idle(100);
        assertEquals(1, SymenixAd.cacheCountAsync("vungle_rewarded", 0));
    }

    @Test
    public void debugInfoListsAUnitsCachedAdsAndIsNullForAnUnknownOne() throws Exception {
        SymenixAd.postChance("level_end", null);
        idle(2000);
        String info = unity(() -> SymenixAd.debugInfo("vungle_rewarded"));
        // info is passed as the failure message, so a mismatch prints what was returned.
        assertTrue(info, info.contains("vungle_placement") && info.contains("-> 1"));
        // An unknown unit gives the string "null", not a Java null.
        assertEquals("null", unity(() -> SymenixAd.debugInfo("unknown")));
    }

    @Test
    public void postChanceLoadsOnlyForATriggerTheUnitLists() throws Exception {
        // level_start is not a trigger the vungle_rewarded unit lists, so nothing loads.
        // level_end, further down, does load an ad.
        SymenixAd.postChance("level_start", null);
        idle(2000);
        assertEquals(0, (int) unity(() -> SymenixAd.cacheCount("vungle_rewarded")));
        SymenixAd.postChance("level_end", null);
        idle(2000);
        assertEquals(1, (int) unity(() -> SymenixAd.cacheCount("vungle_rewarded")));
    }

    @Test
    public void aConnectivityChangeAfterTheFirstSecondAndAnAdsUpdatedBroadcastReachUnity() throws Exception {
        // The connectivity change must come after the first second, so a real second is waited out
        // before the broadcast.
        Thread.sleep(1000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // Exactly one message is expected: the network one, with no ads update yet.
        assertEquals(List.of(CryptoConstants.ON_NETWORK_CONNECTED), methods());

        // A banner handed out of the cache changes what is cached.
        SymenixAd.showBanner("banner");
        idle(2000);
        assertEquals(List.of(CryptoConstants.ON_NETWORK_CONNECTED, CryptoConstants.ON_ADS_UPDATED), methods());
    }
}
