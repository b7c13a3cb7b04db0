package xyz.valmedex;

import android.content.Context;

import java.util.Map;

/**
 * The ad that AdManager hands its caller: everything goes to the wrapped ad, and a show goes
 * through the listener, which passes each event on to the callback given to show().
 */
public class AdWrapper implements MainThreadPoster {
    private final MainThreadPoster ad;
    private final AdListenerAdapter<MainThreadPoster> listener;

    private AdWrapper(MainThreadPoster ad, AdListenerAdapter<MainThreadPoster> listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public static MainThreadPoster wrap(MainThreadPoster ad, AdListenerAdapter<MainThreadPoster> listener) {
        return new AdWrapper(ad, listener);
    }

    @Override
    public void load(Context context, AdRequest request, Map<String, Object> extras, AdCallback<MainThreadPoster> callback) {
        ad.load(context, request, extras, callback);
    }

    @Override
    public void show(AdRequest request, AdCallback<MainThreadPoster> callback) {
        listener.setDelegate(callback);
        ad.show(request, listener);
    }

    @Override
    public boolean isReady() {
        return ad.isReady();
    }

    @Override
    public void destroy() {
        ad.destroy();
    }

    @Override
    public Object getExtra(String key) {
        return ad.getExtra(key);
    }
}
