package com.symenix.unity.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import xyz.valmedex.AnalyticsEvents;

/**
 * The notification module. Its extras are also the keys of a notification's JSON; the time is in
 * ms and the data is the game's own. init logs a tap when an activity starts from an intent that
 * carries a notification id.
 */
public class SymenixNotification {
    public static final String KEY_ID = "id";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_TIME = "time";
    public static final String KEY_DATA = "data";

    public static void init(Context context, JSONObject config) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                // A recreated activity gets its first intent again: its tap is already logged.
                if (savedInstanceState == null && intent != null && intent.hasExtra(KEY_ID)) {
                    AnalyticsEvents.logTapEvent(intent.getIntExtra(KEY_ID, -1), intent);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
