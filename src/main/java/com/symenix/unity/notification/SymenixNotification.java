package com.symenix.unity.notification;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import xyz.valmedex.AnalyticsEvents;

/**
 * The notification module. Its extras, which are also the keys of a notification's JSON: k the
 * id, U the title, E the text, K the time in ms, z the game's own data. init logs a tap when an
 * activity starts from an intent that carries a notification id.
 */
public class SymenixNotification {
    public static final String k = "id";
    public static final String U = "title";
    public static final String E = "content";
    public static final String K = "time";
    public static final String z = "data";

    public static void init(Context context, JSONObject config) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Intent intent = activity.getIntent();
                // A recreated activity gets its first intent again: its tap is already logged.
                if (savedInstanceState == null && intent != null && intent.hasExtra(k)) {
                    AnalyticsEvents.logTapEvent(intent.getIntExtra(k, -1), intent);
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
