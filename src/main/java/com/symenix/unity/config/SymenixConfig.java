/*
 * Keeps remote config loaders in a static map so Unity can start a key once and read its value
 * later. init must run first, because start builds every loader from appContext and the tokens
 * parsed there; init also starts the default key. Each loader sends its analytics events through
 * SymenixAnalytics.onEvent. On every update it pushes a key/value JSON to the Unity callback
 * through UnityMessageBridge.
 */
package com.symenix.unity.config;

import android.content.Context;

import com.symenix.unity.analytics.SymenixAnalytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import xyz.valmedex.KeyNames;
import xyz.valmedex.TagLogger;
import xyz.valmedex.LogFactory;
import xyz.valmedex.ConfigLoader;
import xyz.valmedex.SessionToken;
import xyz.valmedex.StructCodec;
import xyz.valmedex.UnityMessageBridge;

/**
 * Keeps one ConfigLoader per key for the process lifetime. Entries are never removed.
 */
public class SymenixConfig {

  private final static TagLogger logger = LogFactory.getLogger(KeyNames.OBJECT_NAME);

  private static Context appContext;

  private static SessionToken config;

  private static ConcurrentHashMap<String, ConfigLoader> clients = new ConcurrentHashMap<>();

  /**
   * Returns null for a key that start has not been called with yet.
   */
  public static String get(String key) {
    ConfigLoader c = clients.get(key);
    String v = null;
    if (c != null) {
      v = c.getValue();
    }
    return v;
  }

  public static void init(Context context, JSONObject config) {
    appContext = context.getApplicationContext();

    SymenixConfig.config = StructCodec.fromJsonObject(config, SessionToken.class);

    start(KeyNames.DEFAULT_KEY);
  }

  /**
   * A put failure is ignored, so the JSON may lack fields but is never null.
   */
  private static String buildEventJson(String key, String value) {
    JSONObject root = new JSONObject();

    try {
      root.put(KeyNames.FIELD_KEY, key);
      root.put(KeyNames.FIELD_VALUE, value);
    } catch (Exception e) {

    }

    return root.toString();
  }

  public static String start(final String key) {
    // A key that is already cached returns its current value without building a second loader.
    ConfigLoader c = clients.get(key);
    if (c != null) {
      return c.getValue();
    }

    ConfigLoader remoteConfig = new ConfigLoader.Builder<>(appContext, null, config.getAccessToken(), config.getRefreshToken(), key, 1, "1.0.1")
      .setConfigName(key)
      .setEventListener(new ConfigLoader.EventListener() {
        @Override
        public void onEvent(String name, Map<String, Object> params) {
          SymenixAnalytics.onEvent(name, params);
        }
      })
      .setInitialDelay(Math.max(0L, config.getInitialDelayMillis()))
      .setRefreshInterval(Math.max(300000L, config.getTtlMillis()))
      .build();

    remoteConfig.setUpdateListener(new ConfigLoader.UpdateListener() {
      @Override
      public void onUpdate() {
        // Reads the value at callback time, so Unity receives the latest loaded value for this
        // key.
        final String value = remoteConfig.getValue();
        UnityMessageBridge.send(
          KeyNames.OBJECT_NAME,
          KeyNames.CALLBACK_METHOD,
          buildEventJson(key, value)
        );
      }
    });

    // Cached before start(), so get and start calls made during loading find this instance. A
    // client that another thread cached first for the same key is the one kept, and this one is
    // never started.
    ConfigLoader first = clients.putIfAbsent(key, remoteConfig);
    if (first != null) {
      return first.getValue();
    }
    return remoteConfig.start();
  }
}
