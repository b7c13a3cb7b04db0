/*
 * Starts the app's services from one JSON config read through ConfigLoader. Debug and test flags
 * are set first, then crash reporting, then the same config object is passed to analytics, ads,
 * notifications and config, in that order, and AppModule is set up last. An exception from these
 * outer steps, such as config text that does not parse, is rethrown as a RuntimeException and
 * stops the start-up. A failure in AppModule.init alone is printed and start-up goes on.
 */
package com.symenix.unity;

import android.content.Context;
import android.text.TextUtils;

import com.symenix.unity.ad.SymenixAd;
import com.symenix.unity.analytics.SymenixAnalytics;
import com.symenix.unity.config.SymenixConfig;
import com.symenix.unity.notification.SymenixNotification;
import com.tencent.bugly.crashreport.CrashReport;

import org.json.JSONObject;

import xyz.valmedex.BaseApplication;
import xyz.valmedex.ConfigLoader;
import xyz.valmedex.LogFactory;
import xyz.valmedex.AppSettings;
import xyz.valmedex.NotificationKeys;
import xyz.valmedex.AppModule;
import xyz.valmedex.TagLogger;

public class SymenixApp extends BaseApplication {

	private static final TagLogger logger = LogFactory.getLogger(NotificationKeys.LOG_TAG);

	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		try{
			AppSettings.init(this, false);

			// Load config and initialize all modules
			String configJson = ConfigLoader.load(this, NotificationKeys.CONFIG_NAME, logger);
			JSONObject config = new JSONObject(configJson);

			boolean isDebugMode = config.optBoolean(NotificationKeys.DEBUG_MODE, false);
			if(isDebugMode) {
				AppSettings.setDebugEnabled(true);
			}
			// Test mode needs debug mode as well: a config with test mode true and debug mode
			// false leaves test mode off.
			boolean isTestMode = isDebugMode && config.optBoolean(NotificationKeys.TEST_MODE, false);
			if(isTestMode) {
				AppSettings.setTestEnabled(true);
			}

			String buglyAppkey = config.optString(NotificationKeys.BUGLY_APP_KEY);
			// Crash reporting starts only when the config holds a non-empty key, so leaving the
			// key out skips it.
			if(!TextUtils.isEmpty(buglyAppkey)){
				CrashReport.initCrashReport(this, buglyAppkey, config.optBoolean(NotificationKeys.BUGLY_DEBUG, false));
			}

			// Initialize modules
			SymenixAnalytics.init(this, config);
			SymenixAd.init(this, config);
			SymenixNotification.init(this, config);
			SymenixConfig.init(this, config);

			// This inner catch also takes Errors, so an AppModule failure cannot reach the outer
			// handler that rethrows.
			try {
				AppModule.init(this ,new AppModule.Options.Builder().build());
			} catch (Throwable e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
