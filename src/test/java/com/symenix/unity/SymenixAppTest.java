package com.symenix.unity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static xyz.valmedex.NotificationKeys.KEY_3;
import static xyz.valmedex.NotificationKeys.KEY_4;
import static xyz.valmedex.NotificationKeys.KEY_5;
import static xyz.valmedex.NotificationKeys.KEY_6;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import xyz.valmedex.AppSettings;

/** SymenixApp's start from bundled configs with the debug, test and crash-report settings. */
@RunWith(RobolectricTestRunner.class)
public class SymenixAppTest {
    private static final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private static final PrintStream stdout = System.out;

    public static class DebugAndTest extends TestApp {
        public DebugAndTest() { super(KEY_3, true, KEY_4, true, KEY_5, "crash-key", KEY_6, true); }
    }

    public static class TestAlone extends TestApp {
        public TestAlone() { super(KEY_3, false, KEY_4, true); }
    }

    public static class NoCrashKey extends TestApp {
        public NoCrashKey() { super(KEY_5, ""); }
    }

    // The app starts before each test, so what it prints is caught from the first on.
    @BeforeClass
    public static void catchPrinted() {
        System.setOut(new PrintStream(printed, true));
    }

    @AfterClass
    public static void releasePrinted() {
        System.setOut(stdout);
    }

    @After
    public void forgetPrinted() {
        printed.reset();
    }

    private static boolean flag(String name) throws Exception {
        return (Boolean) TestApp.field(AppSettings.class, name).get(null);
    }

    @Test
    @Config(application = DebugAndTest.class)
    public void debugAndTestOnSetBothFlagsAndStartCrashReportingWithTheKeyInDebug() throws Exception {
        assertTrue(flag("debugEnabled"));
        assertTrue(flag("testEnabled"));
        assertTrue(printed.toString(), printed.toString().contains("CrashReport started with key crash-key (debug)"));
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
        assertFalse(printed.toString(), printed.toString().contains("CrashReport"));
    }
}
