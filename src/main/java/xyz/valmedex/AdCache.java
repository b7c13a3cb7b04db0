package xyz.valmedex;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loaded ads per slot key, each until its time-to-live runs out. Only ready ads count and are
 * handed out. A PlaceholderAd is cached before it is ready and stays when handed out; any other ad
 * leaves the cache when handed out.
 */
public class AdCache<K> {
    public interface Listener<K> {
        void onRemoved(K key, MainThreadPoster ad);

        void onTimedOut(K key, MainThreadPoster ad, long time);

        void onExpired(K key, MainThreadPoster ad, long time);
    }

    public static class CacheEntry {
        public final MainThreadPoster value;
        long deadline;

        CacheEntry(MainThreadPoster value, long deadline) {
            this.value = value;
            this.deadline = deadline;
        }

        boolean isLive(long now) {
            return now < deadline && value.isReady();
        }
    }

    private final Map<K, List<CacheEntry>> entries = new HashMap<>();
    private Listener<K> listener;

    public synchronized void setListener(Listener<K> listener) {
        this.listener = listener;
    }

    /** An ad already cached under the key is not added twice: its time-to-live starts again. */
    public synchronized void put(K key, MainThreadPoster ad, long ttlMs) {
        List<CacheEntry> list = entries.get(key);
        if (list == null) {
            list = new ArrayList<>();
            entries.put(key, list);
        }
        long deadline = SystemClock.elapsedRealtime() + ttlMs;
        for (CacheEntry entry : list) {
            if (entry.value == ad) {
                entry.deadline = deadline;
                return;
            }
        }
        list.add(new CacheEntry(ad, deadline));
    }

    public synchronized int countOf(K key) {
        List<CacheEntry> list = entries.get(key);
        if (list == null) return 0;
        long now = SystemClock.elapsedRealtime();
        int count = 0;
        for (CacheEntry entry : list) {
            if (entry.isLive(now)) count++;
        }
        return count;
    }

    /** Returns null when the key holds no ready ad within its time-to-live. */
    public synchronized CacheEntry get(K key) {
        List<CacheEntry> list = entries.get(key);
        if (list == null) return null;
        long now = SystemClock.elapsedRealtime();
        for (CacheEntry entry : list) {
            if (!entry.isLive(now)) continue;
            if (!(entry.value instanceof PlaceholderAd)) {
                list.remove(entry);
                if (listener != null) listener.onRemoved(key, entry.value);
            }
            return entry;
        }
        return null;
    }

    /**
     * Drops the ads past their time-to-live, and the ones that are no longer ready, except a
     * PlaceholderAd, which waits for its SDK. A dropped ad that is no PlaceholderAd is destroyed.
     */
    public synchronized void purge() {
        long now = SystemClock.elapsedRealtime();
        for (Map.Entry<K, List<CacheEntry>> slot : entries.entrySet()) {
            Iterator<CacheEntry> iterator = slot.getValue().iterator();
            while (iterator.hasNext()) {
                CacheEntry entry = iterator.next();
                boolean timedOut = now >= entry.deadline;
                if (!timedOut && (entry.value.isReady() || entry.value instanceof PlaceholderAd)) continue;
                iterator.remove();
                if (!(entry.value instanceof PlaceholderAd)) entry.value.destroy();
                if (listener == null) continue;
                if (timedOut) {
                    listener.onTimedOut(slot.getKey(), entry.value, now - entry.deadline);
                } else {
                    listener.onExpired(slot.getKey(), entry.value, entry.deadline - now);
                }
            }
        }
    }
}
