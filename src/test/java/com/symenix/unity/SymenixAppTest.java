/*
 * Checks how SymenixApp's start reacts to settings in its bundled config, each test under its own
 * Robolectric application. Each nested class passes name/value pairs through TestApp, which lays
 * them over the shipped config before SymenixApp's onCreate runs. The tests then read the
 * AppSettings flags back by reflection and ask the crash reporter for the context and app id it
 * was started with.
 */
package com.symenix.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static xyz.valmedex.NotificationKeys.CONFIG_NAME;
import static xyz.valmedex.NotificationKeys.DEBUG_MODE;
import static xyz.valmedex.NotificationKeys.TEST_MODE;
import static xyz.valmedex.NotificationKeys.BUGLY_APP_KEY;
import static xyz.valmedex.NotificationKeys.BUGLY_DEBUG;

import android.app.Application;

import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import xyz.valmedex.AppSettings;
import xyz.valmedex.ConfigLoader;
import xyz.valmedex.LogFactory;

/**
 * SymenixApp's start from bundled configs with the debug, test and crash-report settings. Bugly
 * starts once a process and keeps the first key it is given, but takes each start's context.
 */
@RunWith(RobolectricTestRunner.class)
public class SymenixAppTest {
    /**
     * Debug, test and crash-report debug are all on, so both AppSettings flags are expected to be
     * set.
     */
    public static class DebugAndTest extends TestApp {
        public DebugAndTest() { super(DEBUG_MODE, true, TEST_MODE, true, BUGLY_DEBUG, true); }
    }

    /**
     * Test mode is on while debug is off, and the test expects testEnabled to stay false along
     * with debugEnabled.
     */
    public static class TestAlone extends TestApp {
        public TestAlone() { super(DEBUG_MODE, false, TEST_MODE, true); }
    }

    /**
     * Only the crash-report key is overridden, and it is set to an empty string.
     */
    public static class NoCrashKey extends TestApp {
        public NoCrashKey() { super(BUGLY_APP_KEY, ""); }
    }

    /**
     * get(null) reads the field as a static. The cast to Boolean unboxes the value for the
     * assertions.
     */
    private static boolean flag(String name) throws Exception {
        return (Boolean) TestApp.field(AppSettings.class, name).get(null);
    }

    @Test
    @Config(application = DebugAndTest.class)
    public void debugAndTestOnSetBothFlagsAndStartCrashReportingWithTheConfiguredKey() throws Exception {
        assertTrue(flag("debugEnabled"));
        assertTrue(flag("testEnabled"));
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, CrashReport.getContext());
        // No key is overridden here, so the expected id is read back from the same config
        // SymenixApp loaded, by the same loader.
        String key = new JSONObject(ConfigLoader.load(app, CONFIG_NAME, LogFactory.getLogger("test"))).getString(BUGLY_APP_KEY);
        assertEquals(key, CrashReport.getAppID());
    }

    @Test
    @Config(application = TestAlone.class)
    public void testOnAloneIsIgnored() throws Exception {
        assertFalse(flag("debugEnabled"));
        assertFalse(flag("testEnabled"));
    }

    @Test
    @Config(application = NoCrashKey.class)
    public void anEmptyCrashReportKeyStartsNoCrashReporting() {
        // Bugly keeps the context from an earlier start in this process, so the context may not be
        // null. The check is only that this application's context was not handed to it.
        assertNotSame(RuntimeEnvironment.getApplication(), CrashReport.getContext());
    }
}
