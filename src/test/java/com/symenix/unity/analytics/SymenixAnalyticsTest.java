/*
 * Runs SymenixAnalytics under a TestApp whose bundled config sets its own recording and logging
 * options, and checks what was sent by capturing stdout. Each sink prints a line of the form sink,
 * logEvent, event name, parameters, and sent picks out the parameters of the last matching line.
 * Level times are driven by moving Robolectric's clock and sleeping for the same span. Recorder
 * tests go through UnityRecorder and reach its engine by reflection. The video goes to a temporary
 * path that tearDown deletes, and the other nested apps each change one setting for one test.
 */
package com.symenix.unity.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.symenix.unity.TestApp;
import com.symenix.unity.notification.SymenixNotification;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import xyz.valmedex.KeyConstants;
import xyz.valmedex.UnityRecorder;

/** SymenixAnalytics as SymenixApp starts it, from a bundled config with its own recording settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SymenixAnalyticsTest.App.class)
public class SymenixAnalyticsTest {
    /**
     * nanoTime in the file name keeps this run's video apart from files left by other runs.
     */
    private static final File VIDEO = new File(System.getProperty("java.io.tmpdir"), "play" + System.nanoTime() + ".mp4");
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final PrintStream stdout = System.out;

    public static class App extends TestApp {
        public App() {
            // width 12 sets the recorded frame's width, which gives the 12-wide frame the
            // recording test reads.
            super("muted", true, "debug", true, "verbose", true, "fps", 15, "outputPath", VIDEO.getPath(), "width", 12, "quality", 100_000, "threshold", 1);
        }
    }

    public static class Fps30 extends TestApp {
        public Fps30() { super("fps", 30); }
    }

    public static class NoOutputPlace extends TestApp {
        public NoOutputPlace() { super("outputPath", ""); }
    }

    /** The video's folder would be the project's pom.xml, a file, so the encoder can't open it. */
    public static class OutputInAFile extends TestApp {
        public OutputInAFile() { super("outputPath", "pom.xml/play.mp4"); }
    }

    @Before
    public void setUp() {
        // The sinks print to System.out, so it is swapped for an autoflushing stream into printed
        // and restored in tearDown.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void tearDown() {
        System.setOut(stdout);
        VIDEO.delete();
    }

    /** The parameters of the last event of this name that the sink printed. */
    private String sent(String sink, String event) {
        String last = null;
        for (String line : printed.toString().split("\n")) {
            // Skips the sink name, the 10 characters of " logEvent " and the event name plus the
            // space after it, hence the 11. For "FirebaseAnalytics logEvent shop_open {a=1}", this
            // keeps "{a=1}".
            if (line.startsWith(sink + " logEvent " + event + " ")) last = line.substring(sink.length() + event.length() + 11);
        }
        return last;
    }

    private long number(String params, String key) {
        // The \b keeps the key from matching the tail of a longer name. The = after the key keeps
        // level_duration from matching inside level_duration_utc.
        Matcher m = Pattern.compile("\\b" + key + "=(\\d+)").matcher(params);
        assertTrue(params, m.find());
        return Long.parseLong(m.group(1));
    }

    @Test
    public void eventWithJsonParamsReachesTheThreeSinksWithNetworkFields() {
        SymenixAnalytics.onEvent("shop_open", "{\"coins\":5,\"from\":\"menu\"}");

        // Parameters print sorted by key, so the event's own fields and the network fields
        // interleave by name.
        String expected = "{coins=5, from=menu, is_airplane_mode_on=0, is_mobile_data_on=1, network_type=";
        assertTrue(sent("AppEventsLogger", "shop_open"), sent("AppEventsLogger", "shop_open").startsWith(expected));
        // Both sinks are expected to print exactly the same parameters.
        assertEquals(sent("AppEventsLogger", "shop_open"), sent("FirebaseAnalytics", "shop_open"));
        // The start's own config loads may be reported before it.
        String reported = ShadowLog.getLogsForTag(KeyConstants.TAG).stream().map(log -> log.msg)
                .filter(msg -> msg.startsWith("event shop_open ")).findFirst().orElse("none");
        assertTrue(reported, reported.startsWith("event shop_open {") && reported.contains("coins=5") && reported.contains("network_type="));
    }

    @Test
    public void eventWithBrokenJsonGoesOutWithOnlyNetworkFields() {
        SymenixAnalytics.onEvent("shop_open", "{coins:");

        // The JSON that cannot be parsed is dropped, and the event still goes out with only the
        // network fields, network_type being a number.
        assertTrue(sent("FirebaseAnalytics", "shop_open").matches("\\{is_airplane_mode_on=0, is_mobile_data_on=1, network_type=\\d+}"));
    }

    @Test
    public void itemEvents() {
        SymenixAnalytics.onGameItemConsume("potion", 2);
        SymenixAnalytics.onGameItemGain("gem", 3, "chest");
        SymenixAnalytics.onGameItemPay("pack_1", 1, 0.99);

        assertTrue(sent("FirebaseAnalytics", "ga_item_consume").startsWith("{is_airplane_mode_on=0, is_mobile_data_on=1, item_name=potion, item_number=2,"));
        assertTrue(sent("FirebaseAnalytics", "ga_item_gain").contains("item_gain_reason=chest, item_name=gem, item_number=3,"));
        assertTrue(sent("FirebaseAnalytics", "ga_item_pay").contains("product_count=1, product_id=pack_1, product_money_paid=0.99}"));
    }

    @Test
    public void levelDurationsRunFromEachLevelsOwnStart() throws Exception {
        SymenixAnalytics.onGamePlayStartLevel("1-1", "{\"mode\":\"hard\"}");
        assertTrue(sent("FirebaseAnalytics", "ga_play_start_level").contains("level=1-1, mode=hard"));
        // Level 1-1 starts at time 0 and 1-2 starts at 300. Both end at 500, so 1-1 finishes with
        // 500 and 1-2 fails with 200.
        pass(300);
        SymenixAnalytics.onGamePlayStartLevel("1-2", null);
        pass(200);

        SymenixAnalytics.onGamePlayFinishLevel("1-1", null);
        String finished = sent("FirebaseAnalytics", "ga_play_finish_level");
        assertEquals(500, number(finished, "level_duration"));
        // The UTC duration comes from real time, so it is at least 500 but may run longer on a
        // slow machine.
        assertTrue(finished, number(finished, "level_duration_utc") >= 500 && number(finished, "level_duration_utc") < 5000);
        SymenixAnalytics.onGamePlayFailLevel("1-2", null);
        assertEquals(200, number(sent("FirebaseAnalytics", "ga_play_fail_level"), "level_duration"));
    }

    /** Lets time pass on both clocks the level times read. */
    private static void pass(long millis) throws InterruptedException {
        // SystemClock is Robolectric's and moves only when advanced. Wall time moves only by
        // actually sleeping.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        Thread.sleep(millis);
    }

    @Test
    public void levelFinishedThatNeverStartedStillReports_levelInfoWinsOnMerge() {
        // This level was never started. The level key in the info, boss, replaces the name passed
        // in, and a positive UTC duration is still reported.
        SymenixAnalytics.onGamePlayFinishLevel("never", "{\"level\":\"boss\",\"score\":7}");

        String finished = sent("FirebaseAnalytics", "ga_play_finish_level");
        assertTrue(finished, finished.contains("level=boss") && finished.contains("score=7"));
        assertTrue(number(finished, "level_duration_utc") > 0);
    }

    @Test
    public void pausingAndResumingUnityActivitySendsSessionIdToUnity() {
        UnityPlayer.clearMessages();
        // setup takes the activity through resume, and pause follows, so Unity should get resume
        // and then pause, each with the session id.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup().pause();

        String session = "{\"session_id\":\"" + SymenixAnalytics.getSessionId() + "\"}";
        assertEquals(Arrays.asList(
                "UnitySendMessage SymenixAnalytics OnGameResume " + session,
                "UnitySendMessage SymenixAnalytics OnGamePause " + session), UnityPlayer.getMessages().stream()
                .filter(line -> line.startsWith("UnitySendMessage SymenixAnalytics ")).collect(Collectors.toList()));
        assertTrue(sent("FirebaseAnalytics", "ga_game_pause").contains("session_duration="));
    }

    @Test
    public void videoCheckFrameRateIsAtLeast20() {
        // The config sets fps to 15, yet 20 is expected, so lower rates are raised to 20.
        assertEquals(20, SymenixAnalytics.getVideoCheckFrameRate());
    }

    @Test
    @Config(application = Fps30.class)
    public void videoCheckFrameRateAbove20IsTheConfigs() {
        assertEquals(30, SymenixAnalytics.getVideoCheckFrameRate());
    }

    @Test
    public void recordingStartedFedAndStoppedLeavesVideoFile() throws Exception {
        // Asks for a 320-wide recorder, while the config's width of 12 is what the frame check
        // below reads.
        UnityRecorder recorder = SymenixAnalytics.createRecorder(320, 0);
        recorder.start();
        // This touch comes before any check, so it goes onto the frame that start allocated.
        recorder.touch(0, 160, 235);
        // Holding the touches keeps the encoder from reading the frame's own until a touch for the
        // next frame has come in.
        synchronized (TestApp.field(Recorder.class, "touchBuffer").get(engine(recorder))) {
            recorder.check();
            Thread.sleep(100);
            recorder.touch(10001, 100, 100);
        }
        recorder.check();
        recorder.stop();

        // The encoder writes on its own, so this waits up to 10 seconds, 100 tries of 100 ms, for
        // the file to appear.
        for (int i = 0; i < 100 && !VIDEO.exists(); i++) Thread.sleep(100);
        // GL is inert here, so the 12x16 frame is blank (Y 16) but for the first touch, drawn white
        // (Y 235) and fading over 500 ms from the touch's time: near white a few ms later.
        byte[] frame = Files.readAllBytes(VIDEO.toPath());
        assertEquals(16, frame[0]);
        // Index 8 * 12 + 6 = 102 is row 8, column 6 of the 12-wide Y plane, where the first touch
        // is drawn.
        assertTrue(String.valueOf(frame[8 * 12 + 6] & 0xff), (frame[8 * 12 + 6] & 0xff) > 200);
    }

    private static Recorder engine(UnityRecorder recorder) throws Exception {
        return (Recorder) TestApp.field(UnityRecorder.class, "recorder").get(recorder);
    }

    @Test
    @Config(application = OutputInAFile.class)
    public void recordingStopsWhenTheEncoderFails() throws Exception {
        UnityRecorder recorder = SymenixAnalytics.createRecorder(320, 0);
        recorder.start();
        // Polls for up to 5 seconds, 100 tries of 50 ms, for the engine to stop once the encoder
        // fails to open its output.
        for (int i = 0; i < 100 && engine(recorder).running(); i++) Thread.sleep(50);
        assertFalse(engine(recorder).running());
    }

    @Test
    @Config(application = NoOutputPlace.class)
    public void createRecorderWithoutOutputPlaceReturnsNull() {
        // With an empty outputPath there is nowhere to write, and no recorder is made.
        assertNull(SymenixAnalytics.createRecorder(320, 0));
    }

    @Test
    public void notificationTapIsLogged() {
        // Opens the Unity activity as a notification tap would, with the notification's id and
        // title as extras.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), UnityPlayerActivity.class)
                .putExtra(SymenixNotification.KEY_ID, 7).putExtra(SymenixNotification.KEY_TITLE, "Daily gift");
        Robolectric.buildActivity(UnityPlayerActivity.class, tap).create();

        // (?s) lets the match run across printed lines. An event name with the id 7 in it is
        // expected to carry the title as a value.
        assertTrue(printed.toString(), printed.toString().matches("(?s).*FirebaseAnalytics logEvent \\w+7_\\w+ \\{.*=Daily gift.*"));
    }
}
