/*
 * Checks SymenixConfig as a whole under Robolectric. Starting a key fetches its config from the
 * local config service. The value is then sent to the Unity player as a UnitySendMessage line and
 * becomes readable through get. After the loader map is cleared, a later start answers from the
 * stored preferences. Before each test the recorded message list is cleared and the Unity activity
 * is set up, so each test sees only its own deliveries.
 */
package com.symenix.unity.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static xyz.valmedex.ConfigLoaderTest.waitFor;

import com.symenix.unity.TestApp;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import xyz.valmedex.ConfigLoader;
import xyz.valmedex.KeyConstants;
import xyz.valmedex.KeyNames;
import xyz.valmedex.VerboseLogs;

/** SymenixConfig as SymenixApp starts it, against the config service stand-in and its configs, with the Unity activity up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SymenixConfigTest {
    @Before
    public void startUnity() {
        // The recorded messages are reached through a static call and would otherwise carry over
        // from an earlier test.
        UnityPlayer.clearMessages();
        VerboseLogs.setEnabled(true);
        // setup takes the activity through create, start and resume, so messages sent later are
        // delivered at once instead of waiting for a resume.
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
    }

    /** What a new process starts with: no loaders, the same preferences. */
    private static void restart() throws Exception {
        ((Map<?, ?>) TestApp.field(SymenixConfig.class, "clients").get(null)).clear();
    }

    /**
     * Builds the exact line UnityPlayer records for one delivery: the prefix, the object name and
     * the callback method, then the JSON text of an object holding the key and the value.
     */
    private static String message(String key, String value) throws Exception {
        return "UnitySendMessage " + KeyNames.OBJECT_NAME + " " + KeyNames.CALLBACK_METHOD + " "
                + new JSONObject().put(KeyNames.FIELD_KEY, key).put(KeyNames.FIELD_VALUE, value);
    }

    /**
     * Reads the body the config service serves for a key, which is the file of that name under
     * TestApp.CONFIGS, decoded as UTF-8.
     */
    private static String served(String key) throws Exception {
        return new String(Files.readAllBytes(new File(TestApp.CONFIGS, key).toPath()), "UTF-8");
    }

    @Test
    public void aKeyReachesUnityAndGetThenTheNextStartAnswersFromTheCache() throws Exception {
        // The first start has nothing stored, so it returns null and the fetch goes on in the
        // background.
        assertNull(SymenixConfig.start("welcome_message"));
        String expected = message("welcome_message", served("welcome_message"));
        // Starting a key also delivers the default key's config, so the wait needs both lines
        // before it stops.
        String defaultKey = message(KeyNames.DEFAULT_KEY, served(KeyNames.DEFAULT_KEY));
        waitFor(() -> UnityPlayer.getMessages().contains(expected) && UnityPlayer.getMessages().contains(defaultKey));
        assertEquals(served("welcome_message"), SymenixConfig.get("welcome_message"));

        // With the loaders cleared and the preferences kept, start returns the value stored by the
        // first fetch straight away.
        restart();
        assertEquals(served("welcome_message"), SymenixConfig.start("welcome_message"));
    }

    @Test
    public void anUnknownKeyGivesAFailureEventAndNoMessageAndAKeyNeverStartedHasNoValue() throws Exception {
        // For an unknown key, start returns null, a failure event naming the key is logged under
        // KeyConstants.TAG, and Unity gets no line that mentions it.
        assertNull(SymenixConfig.start("no_such_key"));
        waitFor(() -> ShadowLog.getLogsForTag(KeyConstants.TAG).stream()
                .anyMatch(log -> log.msg.contains(ConfigLoader.EVENT_FAILED) && log.msg.contains("no_such_key")));
        assertTrue(UnityPlayer.getMessages().stream().noneMatch(line -> line.contains("no_such_key")));
        assertNull(SymenixConfig.get("no_such_key"));
        // get on a key that no start asked for returns null rather than throwing.
        assertNull(SymenixConfig.get("never_started"));
    }
}
