package xyz.valmedex;

import android.content.Intent;

import com.symenix.unity.analytics.SymenixAnalytics;
import com.symenix.unity.notification.SymenixNotification;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsEvents {

	/**
	 * Returns null for a null intent, and that null is passed on as the event's parameters. A
	 * missing int extra becomes -1 and a missing long extra becomes 0.
	 */
	static Map<String, Object> extrasFromIntent(Intent intent) {
		if (intent == null) return null;
		Map<String, Object> extras = new HashMap<String, Object>();

                extras.put(AnalyticsKeys.KEY_3, intent.getIntExtra(SymenixNotification.KEY_ID, -1));
                extras.put(AnalyticsKeys.KEY_6, intent.getStringExtra(SymenixNotification.KEY_TITLE));
                extras.put(AnalyticsKeys.KEY_7, intent.getStringExtra(SymenixNotification.KEY_CONTENT));
                extras.put(AnalyticsKeys.KEY_8, intent.getLongExtra(SymenixNotification.KEY_TIME, 0));
                extras.put(AnalyticsKeys.KEY_9, intent.getStringExtra(SymenixNotification.KEY_DATA));

                return extras;
	}

	/**
	 * Uses the same keys and defaults as extrasFromIntent, except that missing strings become
	 * empty rather than null.
	 */
	static Map<String, Object> extrasFromJson(JSONObject json) {
		if (json == null) return null;
		Map<String, Object> extras = new HashMap<String, Object>();

                extras.put(AnalyticsKeys.KEY_3, json.optInt(SymenixNotification.KEY_ID, -1));
                extras.put(AnalyticsKeys.KEY_6, json.optString(SymenixNotification.KEY_TITLE));
                extras.put(AnalyticsKeys.KEY_7, json.optString(SymenixNotification.KEY_CONTENT));
                extras.put(AnalyticsKeys.KEY_8, json.optLong(SymenixNotification.KEY_TIME, 0));
                extras.put(AnalyticsKeys.KEY_9, json.optString(SymenixNotification.KEY_DATA));

                return extras;
	}

	/**
	 * The event name is KEY_10, then the campaign id, an underscore and a suffix key. For id 42
	 * that is KEY_10 + "42_" + KEY_12. The suffix selects the event kind.
	 */
	public static void logEvent(int campaign_id) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_12, (Map<String, Object>) null);
	}

	public static void logIntentEvent(int campaign_id, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_11, extrasFromIntent(intent));
	}
	
	public static void logJsonEvent(int campaign_id, JSONObject json) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_16, extrasFromJson(json));
	}


	public static void logPushEvent(int campaign_id, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_13, extrasFromIntent(intent));
	}
	
	public static void logAckEvent(int campaign_id, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_15, extrasFromIntent(intent));
	}
	public static void logTapEvent(int campaign_id, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.KEY_10+campaign_id+"_"+AnalyticsKeys.KEY_14, extrasFromIntent(intent));
	}

}
