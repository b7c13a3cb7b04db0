package xyz.valmedex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Puts into and reads from the params that AdUnit hands each ad's load, and the small helpers the
 * ad classes share.
 */
public class ParamBuilder {
    private static final String SYNC_CONFIG = "sync_config";
    private static final String UNIT_ID = "unit_id";
    private static final String BUNDLE = "bundle";
    private static final String PLACEMENT = "placement";
    private static final String REQUEST_CONFIG = "request_config";
    private static final String LAYER = "layer";
    private static final String POSITION = "position";
    private static final String REWARD_KEY = "reward_key";
    private static final String DEBUG_MODE = "debug_mode";
    private static final String SIZE = "size";

    public static void addSyncConfig(Map<String, Object> params, SyncConfig config) {
        params.put(SYNC_CONFIG, config);
    }

    public static void addUnitId(Map<String, Object> params, String unitId) {
        params.put(UNIT_ID, unitId);
    }

    public static void addBundle(Map<String, Object> params, RecordBundle bundle) {
        params.put(BUNDLE, bundle);
    }

    public static void addPlacement(Map<String, Object> params, String placement) {
        params.put(PLACEMENT, placement);
    }

    public static void addRequestConfig(Map<String, Object> params, AdRequestConfig config) {
        params.put(REQUEST_CONFIG, config);
    }

    public static void addLayer(Map<String, Object> params, int layer) {
        params.put(LAYER, layer);
    }

    public static void addPosition(Map<String, Object> params, int position) {
        params.put(POSITION, position);
    }

    public static void putRewardKey(Map<String, Object> params, String rewardKey) {
        params.put(REWARD_KEY, rewardKey);
    }

    public static void putDebugMode(Map<String, Object> params, boolean debugMode) {
        params.put(DEBUG_MODE, debugMode);
    }

    public static SyncConfig getSyncConfig(Map<String, Object> params) {
        return params != null ? (SyncConfig) params.get(SYNC_CONFIG) : null;
    }

    public static String getUnitId(Map<String, Object> params) {
        return params != null ? (String) params.get(UNIT_ID) : null;
    }

    public static RecordBundle getBundle(Map<String, Object> params) {
        return params != null ? (RecordBundle) params.get(BUNDLE) : null;
    }

    public static AdRequestConfig getRequestConfig(Map<String, Object> params) {
        return params != null ? (AdRequestConfig) params.get(REQUEST_CONFIG) : null;
    }

    public static int getLayer(Map<String, Object> params) {
        return params != null && params.get(LAYER) != null ? (Integer) params.get(LAYER) : -1;
    }

    public static int getPosition(Map<String, Object> params) {
        return params != null && params.get(POSITION) != null ? (Integer) params.get(POSITION) : -1;
    }

    /** The part of a lifecycle trigger that names the activity: its class's simple name. */
    public static String describe(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static String formatNetworkSegment(String network) {
        return formatSegment(network);
    }

    public static String formatTypeSegment(String type) {
        return formatSegment(type);
    }

    /** Lower case, with every character but letters and digits made "_". */
    private static String formatSegment(String text) {
        return String.valueOf(text).toLowerCase(Locale.US).replaceAll("[^a-z0-9]", "_");
    }

    /** An SDK says its ads may have changed: the app hears CryptoConstants.ACTION_ADS_AVAILABLE. */
    public static void refreshAvailability(Context context) {
        if (context == null) return;
        Intent intent = new Intent(CryptoConstants.ACTION_ADS_AVAILABLE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /** A network's SDK has started, so its ads may now load. */
    public static void onSdkInitialized(Context context, String network) {
        refreshAvailability(context);
    }

    public static void onAdCached(Context context) {
        refreshAvailability(context);
    }

    /** The options that AdManager hands every unit (reward key, debug mode), out of an ad's params. */
    public static Map<String, Object> extras(Map<String, Object> params) {
        Map<String, Object> extras = new HashMap<>();
        for (String key : new String[] {REWARD_KEY, DEBUG_MODE}) {
            if (params != null && params.get(key) != null) extras.put(key, params.get(key));
        }
        return extras;
    }

    /** The values as a Bundle: booleans as they are, the others as text. */
    public static Bundle toBundle(Map<String, Object> values) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (entry.getValue() instanceof Boolean) {
                bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
            } else {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return bundle;
    }

    /** The banner size that the params ask for, or null. */
    public static AdSize size(Map<String, Object> params) {
        return params != null ? (AdSize) params.get(SIZE) : null;
    }

    public static AdSize toAdSize(AdSize size, AdSize fallback) {
        return size != null ? size : fallback;
    }

    /**
     * Reports the banner as shown to its queue once its view is on screen; in debug mode the log
     * tells of it too.
     */
    public static void attach(final TagLogger logger, final String adType, View view, final MainThreadPoster ad,
                              final CallbackQueue<MainThreadPoster> callbacks, final boolean debug, Object tag) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (debug) logger.debug(adType + " shown");
                callbacks.notifyShowStarted(ad);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
