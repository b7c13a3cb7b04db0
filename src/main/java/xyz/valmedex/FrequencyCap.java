package xyz.valmedex;

import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * How often a unit may be shown: at least intervalMs apart, and at most maxCount times a calendar
 * day. The count and the time of the last show are kept in the preferences under the given keys,
 * so a new cap over the same preferences carries on where the last one stopped.
 */
public class FrequencyCap {
    private final SharedPreferences prefs;
    private final String countKey;
    private final long intervalMs;
    private final String timeKey;
    private final int maxCount;

    /** The last argument is taken for the form of the call; every caller passes false. */
    public FrequencyCap(SharedPreferences prefs, String countKey, long intervalMs, String timeKey,
                        int maxCount, boolean unused) {
        this.prefs = prefs;
        this.countKey = countKey;
        this.intervalMs = intervalMs;
        this.timeKey = timeKey;
        this.maxCount = maxCount;
    }

    /** An interval of 0 or less lets every show through. */
    public boolean passesIntervalCheck(long now) {
        return intervalMs <= 0 || now - prefs.getLong(timeKey, 0L) >= intervalMs;
    }

    public boolean passesCountCheck(long now) {
        return countOn(now) < maxCount;
    }

    public void recordShow() {
        long now = System.currentTimeMillis();
        prefs.edit().putInt(countKey, countOn(now) + 1).putLong(timeKey, now).apply();
    }

    /** The shows counted on the day of now; a count from an earlier day is over. */
    private int countOn(long now) {
        long last = prefs.getLong(timeKey, 0L);
        return dayOf(last) == dayOf(now) ? prefs.getInt(countKey, 0) : 0;
    }

    private static long dayOf(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) * 1000L + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
