/*
 * Stand-in for the Vungle SDK, whose ad service can't be had here. Started with an app id, it
 * fills every load of a placement, and each play of a loaded ad runs to its end with the viewer's
 * click on the call to action. Every callback is posted to the main thread, as the SDK does. It
 * draws nothing.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static boolean initialized;
    private static final Set<String> loaded = new HashSet<>();

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void init(final String appId, Context context, final InitCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId)) {
                    callback.onError(new IllegalArgumentException("No app id"));
                    return;
                }
                synchronized (Vungle.class) {
                    initialized = true;
                }
                callback.onSuccess();
            }
        });
    }

    public static synchronized boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (Vungle.class) {
                    if (initialized) loaded.add(placementId);
                }
                if (canPlayAd(placementId)) {
                    callback.onAdLoad(placementId);
                } else {
                    callback.onError(placementId, new IllegalStateException("Vungle is not initialized"));
                }
            }
        });
    }

    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        final boolean played;
        synchronized (Vungle.class) {
            played = loaded.remove(placementId);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!played) {
                    callback.onError(placementId, new IllegalStateException("No ad loaded for " + placementId));
                    return;
                }
                callback.onAdStart(placementId);
                callback.onAdEnd(placementId, true, true);
            }
        });
    }
}
