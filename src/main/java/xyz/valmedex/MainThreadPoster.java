/*
 * Contract for ad objects: load reports through an AdCallback, show displays, isReady reports
 * readiness, destroy releases, and HANDLER posts to the main looper.
 */
package xyz.valmedex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public interface MainThreadPoster {
    Handler HANDLER = new Handler(Looper.getMainLooper());

    void load(Context context, AdRequest request, Map<String, Object> extras, AdCallback<MainThreadPoster> callback);
    void show(AdRequest request, AdCallback<MainThreadPoster> callback);
    boolean isReady();
    void destroy();

    Object getExtra(String key);
}
