/*
 * Stand-in for the Bugly crash-reporting service, which can't be had here. initCrashReport only
 * prints that crash reporting started and with which key.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        System.out.println("CrashReport started with key " + appId + (isDebug ? " (debug)" : ""));
    }
}
