/*
 * Schedules ad loads for one unit and serves ready ads from a shared cache. fill walks the
 * bundle's groups as layers, in order, on the main-thread handler. In each layer it picks configs
 * by chance and by weight, checks caps, resolves each through the registry and caches successful
 * loads. The cache key is built from the unit, layer, position and config fields. load starts a
 * fill and then polls that cache, preferring higher retry counts, until some slot holds an ad or
 * the timeout passes. The counting methods copy per-slot cache counts into Entry objects.
 */
package xyz.valmedex;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;

import org.json.JSONObject;

public class AdUnit {
    private static final String[] primaryKeys = {StringConstants.DEFAULT_KEY};
    private static final String[] secondaryKeys = {StringConstants.DAILY_CAP_KEY};

    private final Context context;
    final String unitName;
    final AdCache<String> cache;
    final ProviderRegistry registry;

    private final RecordBundle bundle;
    private final SyncConfig syncConfig;
    private final JSONObject settings = new JSONObject();
    private final Map<String, Object> extraParams;

    /**
     * Fill stages, per-load timeouts and cache polls all run through this handler on the main
     * looper.
     */
    static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared source for the chance and weighted picks in fill.
     */
    static final Random random = new Random();

    /**
     * Shared by all units and used by load as the start time for SESSION_KEY delays.
     */
    private static Long installTime;

    public AdUnit(Context context, ProviderRegistry registry, AdCache<String> cache, String unitName,
                  SyncConfig config, RecordBundle bundle, Map<String, Object> extras) {
        this.context = context;
        this.registry = registry;
        this.cache = cache;
        this.unitName = unitName;
        this.syncConfig = config;
        this.bundle = bundle;
        this.extraParams = extras;
        // Only the first unit constructed in the process reads the install time; later units reuse
        // it.
        if (installTime == null) installTime = DeviceInfo.getFirstInstallTime(this.context);
        // Any exception from applyTo is swallowed, keeping whatever was applied before it, so
        // getTtlMs may fall back to its one-hour default.
        try {
            this.syncConfig.applyTo(settings);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sums the positive getWeight values. Weights 30, -1 and 50 give 80.
     */
    private static int totalWeight(List<AdRequestConfig> list) {
        if (list == null) return 0;
        int total = 0;
        for (AdRequestConfig item : list) {
            if (item != null && item.getWeight() > 0) total += item.getWeight();
        }
        return total;
    }

    /**
     * Sums the cached counts of entries in one layer; the counts are only current after
     * refreshCounts.
     */
    private int countByLayer(List<Entry> list, int layer) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) {
            if (entry.layer == layer) result += entry.count;
        }
        return result;
    }

    /**
     * Matches by reference, so only entries holding this same config object are summed.
     */
    private int countByAd(List<Entry> list, AdRequestConfig config) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) {
            if (entry.ad == config) result += entry.count;
        }
        return result;
    }

    /**
     * Reads key plus TTL_SUFFIX from settings, with COMMON_KEY mapped to ALIAS_KEY first; a
     * missing value gives 3,600,000 ms.
     */
    private long getTtlMs(String key) {
        if (StringConstants.COMMON_KEY.equals(key)) key = StringConstants.ALIAS_KEY;
        return settings.optLong(key + StringConstants.TTL_SUFFIX, 1L * 60L * 60L * 1000L);
    }

    /**
     * Makes one Entry per non-null enabled config: layer is the group index and position the index
     * inside that group. Skipped configs still use up their index, so the keys of the other slots
     * do not shift. Null or empty input gives an empty list.
     */
    private static List<Entry> flatten(Vector<Vector<AdRequestConfig>> groups) {
        List<Entry> result = new ArrayList<>();
        if (groups != null && groups.size() > 0) {
            for (int layer = 0; layer < groups.size(); layer++) {
                Vector<AdRequestConfig> group = groups.get(layer);
                if (group != null && group.size() > 0) {
                    for (int position = 0; position < group.size(); position++) {
                        AdRequestConfig config = group.get(position);
                        if (config != null && config.isEnabled()) {
                            result.add(new Entry(config, layer, position));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * One cache slot, a config at a layer and position; count stays 0 until refreshCounts fills it
     * from the cache.
     */
    static class Entry {
        final AdRequestConfig ad;
        final int layer;
        final int position;
        int count;

        private Entry(AdRequestConfig ad, int layer, int position) {
            this.ad = ad;
            this.layer = layer;
            this.position = position;
        }
    }

    /**
     * Copies extraParams into a new map first, so the unit's own extras map is not written to by
     * the adds below.
     */
    final Map<String, Object> buildParams(String placement, AdRequestConfig config, int layer, int position) {
        Map<String, Object> map = new HashMap<>(extraParams);
        ParamBuilder.addSyncConfig(map, syncConfig);
        ParamBuilder.addUnitId(map, unitName);
        ParamBuilder.addBundle(map, bundle);
        ParamBuilder.addPlacement(map, placement);
        ParamBuilder.addRequestConfig(map, config);
        ParamBuilder.addLayer(map, layer);
        ParamBuilder.addPosition(map, position);
        return map;
    }

    /**
     * An absent key returns false, so a missing cap never lets a config through; a null or
     * negative value uses fallback. Example: caps {k: -1}, fallback 3, current 2 gives 2 < 3, so
     * true.
     */
    private static boolean isBelowCap(Map<String, Integer> caps, String key, int fallback, int current) {
        if (caps != null && caps.containsKey(key)) {
            Integer value = caps.get(key);
            int limit = (value == null || value < 0) ? fallback : value;
            return current < limit;
        }
        return false;
    }

    /**
     * State of one fill run: stage is the current layer, started counts loads begun in it, and
     * inFlight holds keys still waiting for a result or timeout.
     */
    static class Progress {
        int stage = 0;
        int started = 0;
        final Map<String, Integer> inFlight = new HashMap<>();

        private Progress() {
        }
    }

    /**
     * Sum of all entry counts; fill compares it with the placement cap and the daily cap.
     */
    final int totalCount(List<Entry> list) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) result += entry.count;
        return result;
    }

    /**
     * Counts cached ads whose config retry count is strictly above amount; countAtLeast is the
     * inclusive form.
     */
    final int countAbove(List<Entry> list, int amount) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) {
            if (entry.ad.getRetryCount() > amount) result += entry.count;
        }
        return result;
    }

    /**
     * Adds at most one positive-weight item. pick is drawn below the larger of 100 and the weight
     * total, so weights summing under 100 can let the draw pass every item and add nothing.
     * Example: weights 30 and 50 with pick 40: the first fails 30 > 40, pick drops to 10, and the
     * second is taken if its gate passes.
     */
    static void pickWeighted(List<AdRequestConfig> source, List<AdRequestConfig> target, Random random) {
        int pick = random.nextInt(Math.max(100, totalWeight(source)));
        for (AdRequestConfig item : source) {
            int weight = item.getWeight();
            if (weight <= 0) continue;
            int limit = item.getChance();
            int roll = random.nextInt(100);
            // getChance is a percent gate, and a negative value always passes. A hit that fails
            // its gate pushes pick below zero, so the next positive-weight item whose gate passes
            // is taken.
            if (weight > pick && (limit < 0 || limit > roll)) {
                target.add(item);
                return;
            }
            // Subtracting each weight walks pick through the cumulative weight ranges.
            pick -= weight;
        }
    }

    /**
     * Inclusive form of countAbove; countForRetry and the MIN_PRIORITY cap in fill use it.
     */
    final int countAtLeast(List<Entry> list, int amount) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) {
            if (entry.ad.getRetryCount() >= amount) result += entry.count;
        }
        return result;
    }

    /**
     * Takes only negative-weight items, each on its own percent gate. A limit of 30 passes when
     * roll < 30. Weight 0 items are in neither pool.
     */
    static void pickChance(List<AdRequestConfig> source, List<AdRequestConfig> target, Random random) {
        for (AdRequestConfig item : source) {
            if (item.getWeight() >= 0) continue;
            int limit = item.getChance();
            int roll = random.nextInt(100);
            if (limit >= 0 && limit <= roll) continue;
            target.add(item);
        }
    }

    /**
     * Cached ads in layers before the given one; fill checks this against LOWER_LAYER_CAP_KEY.
     */
    final int countBelowLayer(List<Entry> list, int layer) {
        if (list == null) return 0;
        int result = 0;
        for (Entry entry : list) {
            if (entry.layer < layer) result += entry.count;
        }
        return result;
    }

    /**
     * Returns a new list, so null input gives an empty list and the source group is not changed.
     */
    static List<AdRequestConfig> filterEnabled(List<AdRequestConfig> list) {
        List<AdRequestConfig> result = new ArrayList<>();
        if (list == null) return result;
        for (AdRequestConfig item : list) {
            if (item == null) continue;
            if (!item.isEnabled()) continue;
            result.add(item);
        }
        return result;
    }

    /**
     * Replaces each count with the cache's current count for that slot's key. fill calls it again
     * per layer, so the counts include ads cached since the fill began.
     */
    final void refreshCounts(List<Entry> list) {
        if (list == null) return;
        for (Entry entry : list) {
            entry.count = cache.countOf(buildKey(unitName, entry.layer, entry.position, entry.ad));
        }
    }

    // Cache key identifying an ad slot of this unit together with its configuration.
    private static String buildKey(String unit, int layer, int position, AdRequestConfig config) {
        // Changing any config field used here moves that config to a new key, and ads cached under
        // the old key are no longer found.
        return unit + "#" + layer + "_" + position + "#" + config.getNetwork() + "@" + config.getAdType() + "@" + config.getDescription() + "@" + config.getUserId() + "@" + config.getToken() + "@" + config.getSecret() + "@" + config.getRefreshInterval();
    }

    /**
     * An empty placement string passes. Otherwise every parsed delay must have elapsed:
     * SESSION_KEY is measured from startTime, and any other name from the time stored under it in
     * prefs, 0 when absent. Example: a delay of 60000 with a stored time 30000 ms ago fails.
     */
    private static boolean passesDelays(SharedPreferences prefs, AdRequestConfig config, long startTime, long now) {
        if (TextUtils.isEmpty(config.getPlacement())) return true;
        Map<String, Integer> delays = CapParser.parseDelays(config.getPlacement());
        if (delays != null && delays.size() > 0) {
            for (String placement : delays.keySet()) {
                if (StringConstants.SESSION_KEY.equals(placement)) {
                    if (now - startTime < delays.get(placement)) return false;
                } else {
                    if (now - prefs.getLong(placement, 0L) < delays.get(placement)) return false;
                }
            }
        }
        return true;
    }

    /**
     * Total cached ads over all enabled slots, recomputed from the cache on every call.
     */
    int countAvailable() {
        if (bundle == null) return 0;
        List<Entry> list = flatten(bundle.getGroups());
        refreshCounts(list);
        return totalCount(list);
    }

    /**
     * Cached ads in slots whose retry count is at least level.
     */
    int countForRetry(int level) {
        if (bundle == null) return 0;
        List<Entry> list = flatten(bundle.getGroups());
        refreshCounts(list);
        return countAtLeast(list, level);
    }

    /**
     * Fills with no completion callback.
     */
    void fill(final Context context, String placement) {
        fill(context, placement, null);
    }

    // Loads ads group by group; the next group starts once every load of the current one has finished or timed out.
    void fill(final Context context, final String placement, final Runnable finish) {
        // finish is not run on this or the next early returns.
        if (bundle == null || !bundle.isEnabled() || bundle.groupCount() <= 0) return;
        Map<String, Integer> caps = CapParser.parseCaps(bundle.getLabel());
        // An empty cap list becomes {DEFAULT_KEY: -1}, so only the default placement can fill, and
        // with no limit.
        if (caps.size() <= 0) caps.put(StringConstants.DEFAULT_KEY, -1);
        if (!caps.containsKey(placement)) return;
        final Vector<Vector<AdRequestConfig>> groups = bundle.getGroups();
        final List<Entry> entries = flatten(groups);
        Integer limit = caps.get(placement);
        // A cap of 0 or more stops the fill once the unit holds that many cached ads; a negative
        // cap means unlimited. Example: cap 2 with 2 cached ads returns here.
        if (limit != null && limit >= 0) {
            refreshCounts(entries);
            int count = totalCount(entries);
            if (count >= limit) return;
        }
        final Progress progress = new Progress();
        final Runnable next = new Runnable() {
            // Moves to the next layer and clears its counters. The reposted run then starts that
            // layer or, past the last one, runs finish.
            private void advance() {
                progress.stage += 1;
                progress.started = 0;
                progress.inFlight.clear();
                mainHandler.post(this);
            }

            // A load can reach this twice, from its timeout and from its result. A call for an
            // older stage only removes its key. The layer advances when at least one load started
            // and none is left in flight.
            final void onFinished(int stage, String key) {
                progress.inFlight.remove(key);
                if (progress.stage != stage) return;
                if (progress.started > 0 && progress.inFlight.size() <= 0) advance();
            }

            @Override
            public void run() {
                // The stage is captured so late results from this layer can be told apart from the
                // current one.
                final int stage = progress.stage;
                if (stage >= groups.size()) {
                    if (finish != null) finish.run();
                    return;
                }
                final List<AdRequestConfig> group = groups.get(progress.stage);
                List<AdRequestConfig> allowed = filterEnabled(group);
                // A layer with nothing enabled is skipped.
                if (allowed.size() <= 0) {
                    advance();
                    return;
                }
                List<AdRequestConfig> selected = new ArrayList<>();
                // Chance picks and the weighted pick never overlap, because they need weight < 0
                // and > 0.
                pickChance(allowed, selected, random);
                pickWeighted(allowed, selected, random);
                // If no chance item passes and the weighted draw misses, the layer is skipped.
                if (selected.size() <= 0) {
                    advance();
                    return;
                }
                // Counts are taken once per layer, before its loads start, so every pick in the
                // layer is checked against the same totals.
                refreshCounts(entries);
                final int totalCount = totalCount(entries);
                final int layerCount = countByLayer(entries, stage);
                int pendingCount = countBelowLayer(entries, stage);
                for (final AdRequestConfig item : selected) {
                    // Position is the index in the unfiltered group, the same index flatten gives
                    // this slot.
                    final int position = group.indexOf(item);
                    final String key = buildKey(unitName, stage, position, item);
                    int sameCount = countByAd(entries, item);
                    int atLeast = countAtLeast(entries, item.getRetryCount());
                    int above = countAbove(entries, item.getRetryCount());
                    final Map<String, Integer> perAd = TextUtils.isEmpty(item.getPayload()) ? null : CapParser.parseCaps(item.getPayload());
                    // With a payload, the config needs its own cap for this placement; without
                    // one, no per-config placement check applies.
                    if (perAd != null && !perAd.containsKey(placement)) continue;
                    Integer adLimit = (perAd == null) ? null : perAd.get(placement);
                    // Example: adLimit 1 with one ad already cached for this config skips it.
                    if (adLimit != null && adLimit >= 0 && sameCount >= adLimit) continue;
                    Map<String, Integer> extra = CapParser.parseCaps(item.getExtras());
                    // An empty extras list becomes a daily cap equal to the bundle level.
                    if (extra.size() <= 0) extra.put(StringConstants.DAILY_CAP_KEY, bundle.getLevel());
                    // With EXCLUDE_KEY present no cap is checked. Otherwise the config is skipped
                    // only when all six caps are absent or reached, and one cap still below its
                    // limit lets it load. Example: extras {DAILY_CAP_KEY: 5} with totalCount 3
                    // passes.
                    if (!extra.containsKey(StringConstants.EXCLUDE_KEY) && !isBelowCap(extra, StringConstants.DAILY_CAP_KEY, bundle.getLevel(), totalCount) && !isBelowCap(extra, StringConstants.LAYER_CAP_KEY, 1, layerCount) && !isBelowCap(extra, StringConstants.LOWER_LAYER_CAP_KEY, 1, pendingCount) && !isBelowCap(extra, StringConstants.SAME_AD_CAP_KEY, item.getPriority(), sameCount) && !isBelowCap(extra, StringConstants.MIN_PRIORITY_CAP_KEY, 1, atLeast) && !isBelowCap(extra, StringConstants.MAX_PRIORITY_CAP_KEY, 1, above)) continue;
                    MainThreadPoster poster = registry.resolve(item.getNetwork(), item.getAdType(), item.getDescription(), item.getUserId());
                    // Configs whose network or type the registry cannot resolve are dropped and
                    // not counted as started.
                    if (poster == null) continue;
                    final long ttl = getTtlMs(item.getNetwork());
                    // A PlaceholderAd is cached before loading, under the same key and TTL.
                    if (poster instanceof PlaceholderAd) cache.put(key, poster, ttl);
                    progress.started += 1;
                    // The key stays in inFlight until onFinished removes it on result or timeout.
                    progress.inFlight.put(key, 1);
                    // Ends this load's wait if no result arrives in time; either callback cancels
                    // it.
                    final Runnable timeout = new Runnable() {
                        @Override
                        public void run() {
                            onFinished(stage, key);
                        }
                    };
                    poster.load(context, new AdRequest.Builder(context, unitName).build(), buildParams(placement, item, stage, position), new AdCallback<MainThreadPoster>() {
                        // Only the first of onAdLoaded or onAdFailedToLoad is acted on.
                        boolean finished = false;

                        @Override
                        public void onAdLoaded(MainThreadPoster result) {
                            mainHandler.removeCallbacks(timeout);
                            if (finished) return;
                            finished = true;
                            // A successful result is cached under the slot key with the network's
                            // TTL.
                            cache.put(key, result, ttl);
                            onFinished(stage, key);
                        }

                        @Override
                        public void onAdFailedToLoad(MainThreadPoster result, int code) {
                            mainHandler.removeCallbacks(timeout);
                            if (finished) return;
                            finished = true;
                            // Only non-placeholder results are destroyed; a PlaceholderAd poster
                            // was already cached before the load.
                            if (!(result instanceof PlaceholderAd)) result.destroy();
                            onFinished(stage, key);
                        }
                    });
                    // The timeout is at least one second, even when getTimeoutMillis is smaller.
                    mainHandler.postDelayed(timeout, Math.max(1000L, item.getTimeoutMillis()));
                }
                // If every pick was skipped, no callback will come, so the layer advances here.
                if (progress.started <= 0) {
                    advance();
                    return;
                }
            }
        };
        // The first stage runs on a later pass of the main looper, not inside this call.
        mainHandler.post(next);
    }

    // Polls the cache for a ready ad until one is found or the timeout runs out.
    void load(final Context context, AdRequest request, AdCallback<MainThreadPoster> callback) {
        // Starts a default-placement fill with an empty finish; the polling below runs on its own,
        // separate from that fill.
        fill(context, StringConstants.DEFAULT_KEY, new Runnable() {
            @Override
            public void run() {
            }
        });
        final String unitName = this.unitName;
        final RecordBundle bundle = this.bundle;
        // A unit without a bundle has no slots, so it fails below with 100001.
        final Vector<Vector<AdRequestConfig>> groups = bundle != null ? bundle.getGroups() : null;
        EventLogger.logFillEvent(unitName);
        // onAdRequested gets null because no ad object exists yet.
        if (callback != null) callback.onAdRequested(null);
        final long startTime = SystemClock.elapsedRealtime();
        final List<Entry> candidates = flatten(groups);
        if (candidates.size() <= 0) {
            EventLogger.logRewardTimedEvent(unitName, 100001, SystemClock.elapsedRealtime() - startTime);
            if (callback != null) callback.onAdFailedToLoad(null, 100001);
            return;
        }
        // Shuffling before the stable sort keeps the highest retry counts first and puts ties in
        // random order.
        Collections.shuffle(candidates);
        Collections.sort(candidates, new Comparator<Entry>() {
            public int compareEntries(Entry a, Entry b) {
                return (b.ad.getRetryCount() - a.ad.getRetryCount());
            }

            @Override
            public int compare(Entry x, Entry y) {
                return compareEntries(x, y);
            }
        });
        final SharedPreferences prefs = this.context.getSharedPreferences(StringConstants.PREFS_NAME, Context.MODE_PRIVATE);
        // Wall-clock start time that the relax and timeout periods are measured from.
        final long now = System.currentTimeMillis();
        Long relax = request.getRelaxMs();
        Long timeout = request.getTimeoutMs();
        // Request values override the bundle's. Both results are clamped to 0 or more. With no
        // request timeout and a load timeout of -1, the timeout is 20000 ms.
        long relaxMs = Math.max(0, relax != null ? relax : bundle.getRelaxMs());
        long timeoutMs = Math.max(0, timeout != null ? timeout : (bundle.getLoadTimeoutMs() >= 0 ? bundle.getLoadTimeoutMs() : 20 * 1000L));
        // Until relaxMs has passed, only slots whose retry count is at least the bundle size are
        // taken.
        final int minRetry = bundle.getSize();
        Runnable checker = new Runnable() {
            boolean done = false;

            @Override
            public void run() {
                if (done) return;
                long current = System.currentTimeMillis();
                boolean relaxed = (current - now > relaxMs);
                // After relaxMs, a minimum of -1 admits every slot whose retry count is -1 or
                // more.
                int minimum = relaxed ? -1 : minRetry;
                // Candidates are scanned in sorted order, so the first cached hit has the highest
                // retry count among ready slots.
                for (Entry entry : candidates) {
                    if (!passesDelays(prefs, entry.ad, installTime, System.currentTimeMillis())) continue;
                    if (entry.ad.getRetryCount() >= minimum) {
                        String key = buildKey(unitName, entry.layer, entry.position, entry.ad);
                        AdCache.CacheEntry result = cache.get(key);
                        if (result != null) {
                            // done makes any further run of this checker return at once.
                            done = true;
                            EventLogger.logTimedEvent(unitName, entry.ad, SystemClock.elapsedRealtime() - startTime);
                            if (callback != null) callback.onAdLoaded(result.value);
                            return;
                        }
                    }
                }
                // Example: timeoutMs 20000 with 19900 ms elapsed gives a last wait of 100 ms
                // instead of 250.
                long remaining = timeoutMs - (System.currentTimeMillis() - now);
                if (remaining <= 0) {
                    done = true;
                    EventLogger.logRewardTimedEvent(unitName, 100002, SystemClock.elapsedRealtime() - startTime);
                    if (callback != null) callback.onAdFailedToLoad(null, 100002);
                    return;
                }
                mainHandler.postDelayed(this, Math.min(250L, remaining));
            }
        };
        mainHandler.post(checker);
    }

    /**
     * Same as countForRetry, with the bundle priority as the level.
     */
    int countForBundle() {
        if (bundle == null) return 0;
        return countForRetry(bundle.getPriority());
    }

    /**
     * Debug text with one line per slot that holds cached ads: its key, then $ and the retry
     * count, then -> and the count; with none it is "[]".
     */
    String describe() {
        if (bundle == null) return "null";
        List<Entry> list = flatten(bundle.getGroups());
        refreshCounts(list);
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (Entry entry : list) {
            if (entry == null || entry.count <= 0) continue;
            builder.append("\n");
            builder.append(buildKey(unitName, entry.layer, entry.position, entry.ad) + "$" + entry.ad.getRetryCount() + " -> " + entry.count);
        }
        // The closing newline is added only when at least one line was written.
        if (builder.length() > 1) builder.append("\n");
        builder.append("]");
        return builder.toString();
    }
}
