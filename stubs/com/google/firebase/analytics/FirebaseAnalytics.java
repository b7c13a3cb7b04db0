/*
 * Stand-in for Firebase Analytics, which can't be had here: it prints each event it receives with
 * its parameters, as one line.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.TreeMap;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> sorted = new TreeMap<>();
        for (String key : params.keySet()) sorted.put(key, params.get(key));
        System.out.println("FirebaseAnalytics logEvent " + name + " " + sorted);
    }
}
