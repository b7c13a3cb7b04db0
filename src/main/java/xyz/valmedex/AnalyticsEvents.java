/*
 * Builds analytics events for notification campaigns and sends them through
 * SymenixAnalytics.onEvent. Each log method builds the event name from AnalyticsKeys.EVENT_PREFIX,
 * the campaign id, an underscore and one kind suffix. The intent methods attach a parameter map
 * from extrasFromIntent, and the JSON method attaches one from extrasFromJson. Every name and
 * parameter key is read from AnalyticsKeys, so the first call here also initialises that class.
 */
package xyz.valmedex;

import android.content.Intent;

import com.symenix.unity.analytics.SymenixAnalytics;
import com.symenix.unity.notification.SymenixNotification;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AnalyticsEvents {

	/**
	 * Copies five notification values from the intent into a map, under the analytics parameter
	 * keys. A null intent gives a null map, which is passed on to onEvent as the parameters.
	 * Missing extras take the getter defaults: -1 for the id, 0 for the time and null for each
	 * string.
	 */
	static Map<String, Object> extrasFromIntent(Intent intent) {
		if (intent == null) return null;
		Map<String, Object> extras = new HashMap<String, Object>();

                extras.put(AnalyticsKeys.ID_PARAM, intent.getIntExtra(SymenixNotification.KEY_ID, -1));
                extras.put(AnalyticsKeys.TITLE_PARAM, intent.getStringExtra(SymenixNotification.KEY_TITLE));
                extras.put(AnalyticsKeys.CONTENT_PARAM, intent.getStringExtra(SymenixNotification.KEY_CONTENT));
                extras.put(AnalyticsKeys.TIME_PARAM, intent.getLongExtra(SymenixNotification.KEY_TIME, 0));
                extras.put(AnalyticsKeys.DATA_PARAM, intent.getStringExtra(SymenixNotification.KEY_DATA));

                return extras;
	}

	/**
	 * Fills the same five keys from a JSONObject, and a null object again gives a null map. Absent
	 * strings come back from optString as non-null defaults, unlike the intent version, while the
	 * id and time default to -1 and 0 as before.
	 */
	static Map<String, Object> extrasFromJson(JSONObject json) {
		if (json == null) return null;
		Map<String, Object> extras = new HashMap<String, Object>();

                extras.put(AnalyticsKeys.ID_PARAM, json.optInt(SymenixNotification.KEY_ID, -1));
                extras.put(AnalyticsKeys.TITLE_PARAM, json.optString(SymenixNotification.KEY_TITLE));
                extras.put(AnalyticsKeys.CONTENT_PARAM, json.optString(SymenixNotification.KEY_CONTENT));
                extras.put(AnalyticsKeys.TIME_PARAM, json.optLong(SymenixNotification.KEY_TIME, 0));
                extras.put(AnalyticsKeys.DATA_PARAM, json.optString(SymenixNotification.KEY_DATA));

                return extras;
	}

	/**
	 * The event name is EVENT_PREFIX, then the campaign id, an underscore and a suffix key. For id 42
	 * that is EVENT_PREFIX + "42_" + EVENT_SUFFIX. The suffix selects the event kind.
	 */
	public static void logEvent(int campaignId) {
		// No parameter map is sent for this event kind.
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.EVENT_SUFFIX, (Map<String, Object>) null);
	}

	/**
	 * For campaign 7 the name is EVENT_PREFIX + "7_" + INTENT_EVENT_SUFFIX, and the intent's
	 * extras go with it.
	 */
	public static void logIntentEvent(int campaignId, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.INTENT_EVENT_SUFFIX, extrasFromIntent(intent));
	}
	
	/**
	 * Like logIntentEvent, but the parameters come from a JSON object.
	 */
	public static void logJsonEvent(int campaignId, JSONObject json) {
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.JSON_EVENT_SUFFIX, extrasFromJson(json));
	}


	/**
	 * Push, ack and tap events carry the same intent extras and differ only in the suffix.
	 */
	public static void logPushEvent(int campaignId, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.PUSH_EVENT_SUFFIX, extrasFromIntent(intent));
	}
	
	public static void logAckEvent(int campaignId, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.ACK_EVENT_SUFFIX, extrasFromIntent(intent));
	}
	public static void logTapEvent(int campaignId, Intent intent) {
		SymenixAnalytics.onEvent(AnalyticsKeys.EVENT_PREFIX+campaignId+"_"+AnalyticsKeys.TAP_EVENT_SUFFIX, extrasFromIntent(intent));
	}

}
