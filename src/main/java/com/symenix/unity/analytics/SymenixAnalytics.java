/*
 * Builds analytics events from static calls, adds the device's network state to each, and sends
 * every event to EventReporter and then to the Facebook and Firebase loggers if init created them.
 * init must run before anything else. It sets appContext, which every helper reads; it configures
 * RecorderManager from the JSON settings; and it registers lifecycle callbacks. For activities
 * that host a Unity player, those callbacks drive onGameResume and onGamePause and send session
 * JSON back to Unity. Level start times are stored in SharedPreferences, keyed by level name, so
 * finish and fail events can compute durations. Session start times live in static fields that are
 * reset on each resume.
 */
package com.symenix.unity.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import xyz.valmedex.EventReporter;
import xyz.valmedex.KeyConstants;
import xyz.valmedex.TagLogger;
import xyz.valmedex.LogFactory;
import xyz.valmedex.RecorderManager;
import xyz.valmedex.RecorderSettings;
import xyz.valmedex.ScreenRecorder;
import xyz.valmedex.StructCodec;
import xyz.valmedex.UnityMessageBridge;
import xyz.valmedex.UnityRecorder;
import xyz.valmedex.VerboseLogs;

public class SymenixAnalytics {
  private final static TagLogger logger = LogFactory.getLogger(KeyConstants.TAG);

  /**
   * Application context set by init; every helper that reads settings, prefs or connectivity
   * dereferences it.
   */
  private static Context appContext;

  /**
   * Created only when the config's debug flag is set; stays null otherwise, so onEvent skips
   * Facebook logging.
   */
  private static AppEventsLogger facebookLogger;

  /**
   * Created only when the config's verbose flag is set; null means onEvent skips Firebase logging.
   */
  private static FirebaseAnalytics firebaseAnalytics;

  private static RecorderSettings sessionConfig;

  /**
   * 当前会话的开始时间-elapsedRealtime时钟
   **/
  private static long sessionStartTime;

  /**
   * 当前会话的开始时间-wall-clock时钟
   **/
  private static long sessionStartUtc;

  /**
   * 飞行模式 0： 未开启飞行模式
   * 1： 开启飞行模式
   */
  private static int isAirplaneModeOn() {
    int airplane_setting = 0;
    // Settings.Global exists from API 17; older releases keep the flag in Settings.System.
    if (Build.VERSION.SDK_INT >= 17) {
      airplane_setting = Settings.Global.getInt(appContext.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    } else {
      airplane_setting = Settings.System.getInt(appContext.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
    }
    // Any nonzero setting is reported as 1.
    return airplane_setting == 0 ? 0 : 1;
  }

  /**
   * Mutates and returns the caller's map when one is given; on null it allocates a new map so
   * callers can pass parseJsonToMap's null result.
   */
  private static Map<String, Object> addNetworkParams(Map<String, Object> params) {
    if (params == null) {
      params = new HashMap<>();
    }
    params.put("network_type", getNetworkType());
    params.put("is_airplane_mode_on", isAirplaneModeOn());
    params.put("is_mobile_data_on", isMobileDataOn());
    return params;
  }

  /**
   * 保存关卡开始时间
   *
   */
  private static void saveLevelStartTime(String levelName) {
    // Stores both clocks so the elapsed and wall-clock durations can be computed independently;
    // apply() writes asynchronously.
    getPrefs()
      .edit()
      .putLong("level_start_time_" + levelName, SystemClock.elapsedRealtime())
      .putLong("level_start_time_utc_" + levelName, System.currentTimeMillis())
      .apply();
  }

  private static void mergeParams(Map<String, Object> source, Map<String, Object> target) {
    // Keys in source overwrite same-named keys in target, so level info can replace "level" or the
    // durations.
    if (source == null) return;
    target.putAll(source);
  }

  /**
   * 移动数据 0： 未开启移动数据
   * 1： 开启移动数据
   */
  private static int isMobileDataOn() {
    try {
      // A missing "mobile_data" setting defaults to 1, which counts as on; only an exception
      // yields 0.
      int mobile_setting = 1;
      if (Build.VERSION.SDK_INT >= 17) {
        mobile_setting = Settings.Global.getInt(appContext.getContentResolver(), "mobile_data", 1); // 移动数据
      } else {
        mobile_setting = Settings.Secure.getInt(appContext.getContentResolver(), "mobile_data", 1);
      }
      return mobile_setting == 1 ? 1 : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * 获取关卡开始时间
   *
   */
  private static long getLevelStartTimeUtc(String levelName) {
    // Returns 0 for a level never started, which makes the UTC duration roughly the current epoch
    // milliseconds.
    return getPrefs().getLong("level_start_time_utc_" + levelName, 0);
  }

  private static SharedPreferences getPrefs() {
    return appContext.getSharedPreferences(KeyConstants.PREFS_NAME, Context.MODE_PRIVATE);
  }

  /**
   * 获取网络类型---TYPE_MOBILE， TYPE_WIFI
   * TYPE_WIMAX, TYPE_ETHERNET, TYPE_BLUETOOTH,
   * TYPE_DUMMY, TYPE_MIN, TYPE_MAX, TYPE_MOBILE_DUN,...
   * 0：NULL，1：0，2：1...
   */
  private static int getNetworkType() {
    ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    // Returns 0 for "no network" and the ConnectivityManager type plus one otherwise, e.g.
    // TYPE_MOBILE (0) gives 1 and TYPE_WIFI (1) gives 2.
    if (connectivity == null) {
      return 0;
    } else {
      NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
      if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
        return activeNetwork.getType() + 1;
      }
    }
    return 0;
  }

  /**
   * 解析json到map对象
   *
   */
  private static Map<String, Object> parseJsonToMap(String json) {
    try {
      // Empty or null input, and JSON that fails to parse, both give null rather than an empty
      // map.
      if (!TextUtils.isEmpty(json)) {
        Map<String, Object> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject(json);
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
          String key = iterator.next();
          // opt returns the raw JSON value, so nested objects and arrays stay as JSONObject or
          // JSONArray here.
          params.put(key, jsonObject.opt(key));
        }
        return params;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  public static UnityRecorder createRecorder(int width, int outputRotation) {
    RecorderManager manager = RecorderManager.getInstance(appContext);

    ScreenRecorder recorder = manager.getRecorder();
    // Returns null when RecorderManager has no recorder, so callers must check before use.
    if (recorder == null) return null;
    return new UnityRecorder(recorder, width, outputRotation);
  }

  public static String getSessionId() {
    return RecorderManager.getInstance(appContext).getSessionId();
  }

  public static int getVideoCheckFrameRate() {
    if (sessionConfig != null) {
      // Floors the rate at 20, e.g. fps 15 gives 20 and fps 30 gives 30; before init it is 20.
      return Math.max(20, sessionConfig.getFps());
    }
    return 20;
  }

  public static void init(Context context, JSONObject config) {
    appContext = context.getApplicationContext();

    // Every setting read below comes from this parsed object, so the config JSON must decode into
    // RecorderSettings.
    sessionConfig = StructCodec.fromJsonObject(config, RecorderSettings.class);
    RecorderManager.Options.Builder builder = new RecorderManager.Options.Builder();
    builder.setName(sessionConfig.getName());
    builder.setTag(sessionConfig.getTag());
    builder.setPath(sessionConfig.getPath());
    builder.setOutputPath(sessionConfig.getOutputPath());
    if (sessionConfig.isMuted()) {
      VerboseLogs.setEnabled(true);
    }
    builder.setAutoStart(sessionConfig.isAutoStart());
    builder.setQuality(sessionConfig.getQuality());
    builder.setDurationMillis(sessionConfig.getDurationMillis());
    builder.setScale((float)sessionConfig.getScale());
    builder.setThreshold(sessionConfig.getThreshold());
    builder.setWidth(sessionConfig.getWidth());
    RecorderManager.getInstance(appContext).configure(builder.build());

    if (sessionConfig.isDebug()) {
      if (sessionConfig.isMuted()) {
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
      }

      facebookLogger = AppEventsLogger.newLogger(appContext);
    }

    if (sessionConfig.isVerbose()) {
      firebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
    }

    Application.ActivityLifecycleCallbacks callbacks = new LifecycleCallbacks();
    ((Application)appContext).registerActivityLifecycleCallbacks(callbacks);
  }

  /**
   * 获取关卡开始时间
   *
   */
  private static long getLevelStartTime(String levelName) {
    // Returns 0 when the level was never started, so the duration becomes time since boot.
    return getPrefs().getLong("level_start_time_" + levelName, 0);
  }

  /**
   * 将参数有java对象传换成安卓专有的
   *
   */
  private static Bundle toBundle(Map<String, Object> params) {
    Bundle bundle = new Bundle();
    if (params == null) return bundle;
    // Each value is tested against every type. Values of any other type, including null,
    // JSONObject and JSONArray, are silently left out of the Bundle but still reach EventReporter.
    for (String k : params.keySet()) {
      Object value = params.get(k);
      if (value instanceof Boolean) {
        bundle.putBoolean(k, (Boolean)value);
      }
      if (value instanceof Byte) {
        bundle.putByte(k, (Byte)value);
      }
      if (value instanceof Short) {
        bundle.putShort(k, (Short)value);
      }
      if (value instanceof Integer) {
        bundle.putInt(k, (Integer)value);
      }
      if (value instanceof Long) {
        bundle.putLong(k, (Long)value);
      }
      if (value instanceof Float) {
        bundle.putFloat(k, (Float)value);
      }
      if (value instanceof Double) {
        bundle.putDouble(k, (Double)value);
      }
      if (value instanceof String) {
        bundle.putString(k, (String)value);
      }
      if (value instanceof boolean[]) {
        bundle.putBooleanArray(k, (boolean[])value);
      }
      if (value instanceof byte[]) {
        bundle.putByteArray(k, (byte[])value);
      }
      if (value instanceof short[]) {
        bundle.putShortArray(k, (short[])value);
      }
      if (value instanceof int[]) {
        bundle.putIntArray(k, (int[])value);
      }
      if (value instanceof long[]) {
        bundle.putLongArray(k, (long[])value);
      }
      if (value instanceof float[]) {
        bundle.putFloatArray(k, (float[])value);
      }
      if (value instanceof double[]) {
        bundle.putDoubleArray(k, (double[])value);
      }
      if (value instanceof String[]) {
        bundle.putStringArray(k, (String[])value);
      }
      if (value instanceof ArrayList) {
        // Any ArrayList is stored as a string list without checking its elements.
        bundle.putStringArrayList(k, (ArrayList<String>)value);
      }
    }
    return bundle;
  }


  private static String buildSessionJson() {
    try {
      JSONObject root = new JSONObject();
      root.put("session_id", getSessionId());
      return root.toString();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // A null result is still passed on to UnityMessageBridge.send by the lifecycle callbacks.
    return null;
  }

  public static long nanoTime() {
    return System.nanoTime();
  }

  /**
   * 上传自定义事件
   *
   */
  public static void onEvent(String eventName, String params) {
    // The JSON string's keys become the base map, and the network fields are added on top,
    // overwriting same-named keys.
    Map<String, Object> p = parseJsonToMap(params);
    p = addNetworkParams(p);

    EventReporter.report(eventName, null, null, p);

    Bundle bundle = toBundle(p);

    // Each SDK call has its own catch, so a failure in Facebook logging does not stop Firebase
    // logging.
    try {
      if (facebookLogger != null) {
        facebookLogger.logEvent(eventName, bundle);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      if (firebaseAnalytics != null) {
        firebaseAnalytics.logEvent(eventName, bundle);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * 上传自定义事件
   *
   */
  public static void onEvent(String eventName, Map<String, Object> params) {
    // The network fields are written into the caller's map itself when it is non-null.
    Map<String, Object> p = addNetworkParams(params);

    EventReporter.report(eventName, null, null, p);

    Bundle bundle = toBundle(p);

    try {
      if (facebookLogger != null) {
        facebookLogger.logEvent(eventName, bundle);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    try {
      if (firebaseAnalytics != null) {
        firebaseAnalytics.logEvent(eventName, bundle);
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  /**
   * 道具消耗事件
   *
   */
  public static void onGameItemConsume(String itemName, int itemNumber) {
    Map<String, Object> p = new HashMap<>();
    p.put("item_name", itemName);
    p.put("item_number", itemNumber);
    onEvent("ga_item_consume", p);
  }

  /**
   * 道具获得事件
   *
   */
  public static void onGameItemGain(String itemName, int itemNumber, String gainReason) {
    Map<String, Object> p = new HashMap<>();
    p.put("item_name", itemName);
    p.put("item_number", itemNumber);
    p.put("item_gain_reason", gainReason);
    onEvent("ga_item_gain", p);
  }

  /**
   * 收益事件
   *
   */
  public static void onGameItemPay(String productId, int productCount, double productMoneyPaid) {
    Map<String, Object> p = new HashMap<>();
    p.put("product_id", productId);
    p.put("product_count", productCount);
    p.put("product_money_paid", productMoneyPaid);
    onEvent("ga_item_pay", p);
  }

  /**
   * 游戏暂停事件
   *
   */
  public static void onGamePause() {
    Map<String, Object> p = new HashMap<>();
    // Math.max keeps the duration non-negative if the clock reads earlier than the stored start.
    p.put("session_duration", Math.max(0, SystemClock.elapsedRealtime() - sessionStartTime));
    p.put("session_duration_utc", Math.max(0, System.currentTimeMillis() - sessionStartUtc));
    onEvent("ga_game_pause", p);
  }

  /**
   * 游戏失败事件
   *
   */
  public static void onGamePlayFailLevel(String levelName, String levelInfo) {
    Map<String, Object> p = new HashMap<>();
    p.put("level", levelName);
    long levelStartTime = getLevelStartTime(levelName);
    // With a start at elapsedRealtime 10000 and a fail at 25000, level_duration is 15000. After a
    // reboot the stored start can exceed the current value, and Math.max clamps the result to 0.
    p.put("level_duration", Math.max(0, SystemClock.elapsedRealtime() - levelStartTime));
    long levelStartTimeUtc = getLevelStartTimeUtc(levelName);
    p.put("level_duration_utc", Math.max(0, System.currentTimeMillis() - levelStartTimeUtc));
    // Merged after the durations, so levelInfo keys with the same names replace them.
    mergeParams(parseJsonToMap(levelInfo), p);
    onEvent("ga_play_fail_level", p);
  }

  /**
   * 游戏通关事件
   *
   */
  public static void onGamePlayFinishLevel(String levelName, String levelInfo) {
    Map<String, Object> p = new HashMap<>();
    p.put("level", levelName);
    long levelStartTime = getLevelStartTime(levelName);
    p.put("level_duration", Math.max(0, SystemClock.elapsedRealtime() - levelStartTime));
    long levelStartTimeUtc = getLevelStartTimeUtc(levelName);
    p.put("level_duration_utc", Math.max(0, System.currentTimeMillis() - levelStartTimeUtc));
    mergeParams(parseJsonToMap(levelInfo), p);
    onEvent("ga_play_finish_level", p);
  }

  /**
   * 游戏开始事件
   *
   */
  public static void onGamePlayStartLevel(String levelName, String levelInfo) {
    // Must be saved before the event so a later finish or fail call for the same name measures
    // from this point.
    saveLevelStartTime(levelName);
    Map<String, Object> p = new HashMap<>();
    p.put("level", levelName);
    mergeParams(parseJsonToMap(levelInfo), p);
    onEvent("ga_play_start_level", p);
  }

  /**
   * 游戏恢复事件
   *
   */
  public static void onGameResume() {
    // Resets both session clocks that onGamePause subtracts from.
    sessionStartTime = SystemClock.elapsedRealtime();
    sessionStartUtc = System.currentTimeMillis();
    Map<String, Object> p = new HashMap<>();
    onEvent("ga_game_resume", p);
  }

  static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private LifecycleCallbacks() {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      // Only activities hosting a Unity player are forwarded; others are ignored by every
      // callback.
      if (UnityMessageBridge.hasUnityPlayer(activity)) {
        UnityMessageBridge.onResume(activity);
      }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      if (UnityMessageBridge.hasUnityPlayer(activity)) {
        UnityMessageBridge.onPause(activity);
      }
    }

    @Override
    public void onActivityPaused(Activity activity) {
      if (UnityMessageBridge.hasUnityPlayer(activity)) {
        // Unity is stopped before the pause event and session JSON are produced.
        UnityMessageBridge.onStop(activity);

        SymenixAnalytics.onGamePause();

        UnityMessageBridge.send("SymenixAnalytics", "OnGamePause", buildSessionJson());
      }
    }

    @Override
    public void onActivityResumed(Activity activity) {
      if (UnityMessageBridge.hasUnityPlayer(activity)) {
        // The session clocks are reset and Unity is notified before UnityMessageBridge.onStart is
        // called.
        SymenixAnalytics.onGameResume();

        UnityMessageBridge.send("SymenixAnalytics", "OnGameResume", buildSessionJson());

        UnityMessageBridge.onStart(activity);
      }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {}
  }
}
