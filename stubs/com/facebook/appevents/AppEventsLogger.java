/*
 * Stand-in for the Facebook SDK's app event logger, which can't be had here: it prints each event
 * it receives with its parameters, as one line.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        Map<String, Object> params = new TreeMap<>();
        for (String key : parameters.keySet()) params.put(key, parameters.get(key));
        System.out.println("AppEventsLogger logEvent " + eventName + " " + params);
    }
}
