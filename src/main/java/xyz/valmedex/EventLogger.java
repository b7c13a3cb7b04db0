/*
 * Turns ad callbacks into named events and sends them through AdManager.reportEvent to the logger
 * set in the AdConfig. The short forms build the name from the creative and a fixed generic
 * segment, and carry no extras or only a count. The WithParams forms put formatted network and
 * type segments in the name and add a parameter map from the request config. initialize must run
 * first, which AdManager.getInstance does, because sending resolves the manager with the stored
 * context. logRewardWithParams also stamps show times into the cap preferences before sending.
 */
package xyz.valmedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {
    /**
     * Set by initialize; every send and the timestamp write use it.
     */
    private static Context appContext;

    private static final TagLogger logger = LogFactory.getLogger(AdConstants.LOGGER_TAG);

    static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Returns null for an empty creative or a null config. Otherwise it returns nine entries,
     * where loid may be null.
     */
    private static Map<String, Object> buildParams(final String creative, final AdRequestConfig config,
                                                   final String adClass, final int layer, final int position, final String loid) {
        if (TextUtils.isEmpty(creative) || config == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        params.put(AdConstants.KEY_CREATIVE, creative);
        params.put(AdConstants.KEY_LOID, loid);
        params.put(AdConstants.KEY_NETWORK, config.getNetwork());
        params.put(AdConstants.KEY_AD_TYPE, config.getAdType());
        params.put(AdConstants.KEY_USER_ID, config.getUserId());
        params.put(AdConstants.KEY_CLASS, adClass);
        params.put(AdConstants.KEY_LAYER, layer);
        params.put(AdConstants.KEY_POSITION, position);
        params.put(AdConstants.KEY_RETRY_COUNT, config.getRetryCount());

        return params;
    }

    /**
     * Has the same null rule as buildParams, but returns only four entries: creative, network,
     * type and user id.
     */
    private static Map<String, Object> buildBasicParams(final String creative, final AdRequestConfig config) {
        if (TextUtils.isEmpty(creative) || config == null) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();

        params.put(AdConstants.KEY_CREATIVE, creative);
        params.put(AdConstants.KEY_NETWORK, config.getNetwork());
        params.put(AdConstants.KEY_AD_TYPE, config.getAdType());
        params.put(AdConstants.KEY_USER_ID, config.getUserId());

        return params;
    }

    /**
     * Goes through getInstance with the stored context, so initialize must have run. The manager
     * drops the event when no AdConfig logger is set.
     */
    private static void sendEvent(final String eventName, final Map<String, Object> extras) {
        AdManager.getInstance(appContext).reportEvent(eventName, extras);
    }

    /**
     * Joins the prefix, creative, generic segment and event name with underscores. A null creative
     * appears as the text null through string concatenation.
     */
    private static String buildEventName(final String creative, final String eventName) {
        return AdConstants.EVENT_PREFIX + "_" + creative + "_" + AdConstants.GENERIC_SEGMENT + "_" + eventName;
    }

    /**
     * config must be non-null. Network and type go through ParamBuilder formatting before
     * joining.
     */
    private static String buildEventNameWithParams(final String creative, final AdRequestConfig config, final String eventName) {
        return AdConstants.EVENT_PREFIX + "_" + creative + "_" + ParamBuilder.formatNetworkSegment(config.getNetwork())
                + "_" + ParamBuilder.formatTypeSegment(config.getAdType()) + "_" + eventName;
    }

    /**
     * Only the two tracked types are stored. Six timestamps are written: by type, by network and
     * type, and by creative and type, then the same three under ALL_TYPES. They go to the cap
     * preferences file, and apply() writes them asynchronously.
     */
    private static void recordTimestamps(final String creative, final AdRequestConfig config) {
        // A null config or any untracked type returns here, so nothing is written for them.
        if (config == null || !(AdConstants.TRACKED_TYPE.equals(config.getAdType())
                || AdConstants.TRACKED_TYPE_ALT.equals(config.getAdType()))) {
            return;
        }

        // One timestamp for all six keys, so they match exactly.
        final long time = System.currentTimeMillis();

        SharedPreferences.Editor editor = appContext.getSharedPreferences(AdConstants.CAP_PREFS_NAME, 0).edit();

        if (AdConstants.TRACKED_TYPE.equals(config.getAdType()) || AdConstants.TRACKED_TYPE_ALT.equals(config.getAdType())) {
            final String typeTimeKey = String.format(AdConstants.TIME_KEY_TYPE_FORMAT, config.getAdType());
            final String networkTimeKey = String.format(AdConstants.TIME_KEY_NETWORK_FORMAT, config.getNetwork(), config.getAdType());
            final String creativeTimeKey = String.format(AdConstants.TIME_KEY_CREATIVE_FORMAT, creative, config.getAdType());
            final String allTypesTimeKey = String.format(AdConstants.TIME_KEY_TYPE_FORMAT, AdConstants.ALL_TYPES);
            final String networkAllTypesTimeKey = String.format(AdConstants.TIME_KEY_NETWORK_FORMAT, config.getNetwork(), AdConstants.ALL_TYPES);
            final String creativeAllTypesTimeKey = String.format(AdConstants.TIME_KEY_CREATIVE_FORMAT, creative, AdConstants.ALL_TYPES);

            editor.putLong(typeTimeKey, time);
            editor.putLong(networkTimeKey, time);
            editor.putLong(creativeTimeKey, time);
            editor.putLong(allTypesTimeKey, time);
            editor.putLong(networkAllTypesTimeKey, time);
            editor.putLong(creativeAllTypesTimeKey, time);
        }

        editor.apply();
    }

    /**
     * Short form with no extras; the name is built from the creative alone.
     */
    static void logFillEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_FILL), null);
    }

    static void logRewardEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_REWARD), null);
    }

    /**
     * The params carry a null loid.
     */
    public static void logFillWithParams(final String creative, final AdRequestConfig config,
                                         final String adClass, final int layer, final int position) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_FILL),
                buildParams(creative, config, adClass, layer, position, null));
    }

    /**
     * The name uses EVENT_REWARD, and the params carry the loid.
     */
    public static void logFillWithId(final String creative, final AdRequestConfig config,
                                     final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_REWARD),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    /**
     * Adds errorCode under KEY_COUNT to the full params before sending.
     */
    public static void logFillWithIdAndCount(final String creative, final AdRequestConfig config,
                                             final String adClass, final int layer, final int position, final String loid,
                                             final int errorCode) {
        final Map<String, Object> params = buildParams(creative, config, adClass, layer, position, loid);
        params.put(AdConstants.KEY_COUNT, errorCode);
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_REWARD_COUNT), params);
    }

    /**
     * Writes the cap timestamps first, for tracked types only, then sends an event whose name uses
     * EVENT_COMPLETE.
     */
    public static void logRewardWithParams(final String creative, final AdRequestConfig config,
                                           final String adClass, final int layer, final int position, final String loid) {
        recordTimestamps(creative, config);
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_COMPLETE),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    static void logStartEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_START), null);
    }

    public static void logStartEventWithParams(final String creative, final AdRequestConfig config,
                                               final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_START),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    static void logClickEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_CLICK), null);
    }

    /**
     * The name uses EVENT_CLOSE, with the full params.
     */
    public static void logClickWithParams(final String creative, final AdRequestConfig config,
                                          final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_CLOSE),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    /**
     * Sends the error code under KEY_COUNT with no other extras.
     */
    static void logRewardCountEvent(final String creative, final int errorCode) {
        final Map<String, Object> params = new HashMap<>();
        params.put(AdConstants.KEY_COUNT, errorCode);
        sendEvent(buildEventName(creative, AdConstants.EVENT_REWARD_COUNT), params);
    }

    /**
     * A negative elapsedMs leaves KEY_TIME out.
     */
    static void logRewardTimedEvent(final String creative, final int errorCode, final long elapsedMs) {
        final Map<String, Object> params = new HashMap<>();
        params.put(AdConstants.KEY_COUNT, errorCode);

        if (elapsedMs >= 0) {
            params.put(AdConstants.KEY_TIME, elapsedMs);
        }

        sendEvent(buildEventName(creative, AdConstants.EVENT_REWARD_TIMED), params);
    }

    /**
     * Adds the count and an optional time to the full params. For example, an elapsedMs of -1
     * sends only the count, while 250 adds KEY_TIME 250.
     */
    public static void logFillWithCountAndTime(final String creative, final AdRequestConfig config,
                                               final String adClass, final int layer, final int position, final int errorCode,
                                               final long elapsedMs) {
        final Map<String, Object> params = buildParams(creative, config, adClass, layer, position, null);
        params.put(AdConstants.KEY_COUNT, errorCode);

        if (elapsedMs >= 0) {
            params.put(AdConstants.KEY_TIME, elapsedMs);
        }

        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_REWARD_TIMED), params);
    }

    /**
     * Adds KEY_TIME only when elapsedMs is 0 or more, and names the event with EVENT_TIMED.
     */
    public static void logFillWithTime(final String creative, final AdRequestConfig config,
                                       final String adClass, final int layer, final int position, final long elapsedMs) {
        final Map<String, Object> params = buildParams(creative, config, adClass, layer, position, null);

        if (elapsedMs >= 0) {
            params.put(AdConstants.KEY_TIME, elapsedMs);
        }

        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_TIMED), params);
    }

    static void logErrorEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_ERROR), null);
    }

    /**
     * The name uses EVENT_DISMISS, with the full params.
     */
    public static void logErrorWithParams(final String creative, final AdRequestConfig config,
                                          final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_DISMISS),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    static void logDismissEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_DISMISS), null);
    }

    /**
     * The name uses EVENT_CLICK, with the full params.
     */
    public static void logDismissWithParams(final String creative, final AdRequestConfig config,
                                            final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_CLICK),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    static void logCloseEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_CLOSE), null);
    }


    static void logCompleteEvent(String creative) {
        sendEvent(buildEventName(creative, AdConstants.EVENT_COMPLETE), null);
    }

    /**
     * The name uses EVENT_ERROR, with the full params.
     */
    public static void logCompleteWithParams(final String creative, final AdRequestConfig config,
                                             final String adClass, final int layer, final int position, final String loid) {
        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_ERROR),
                buildParams(creative, config, adClass, layer, position, loid));
    }

    /**
     * Carries only creative, network, type and user id. A negative elapsedMs leaves KEY_TIME
     * out.
     */
    static void logTimedEvent(final String creative, final AdRequestConfig config,
                              final long elapsedMs) {
        final Map<String, Object> params = buildBasicParams(creative, config);

        if (elapsedMs >= 0) {
            params.put(AdConstants.KEY_TIME, elapsedMs);
        }

        sendEvent(buildEventNameWithParams(creative, config, AdConstants.EVENT_TIMED), params);
    }
}
