package xyz.valmedex;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the caps and delays of the ad config. Both are written as comma-separated name:number
 * pairs, for example "default:2,fill_timer:-1" (a negative cap means no limit) or
 * "install:60000,last_show_rewarded:30000" (milliseconds). Spaces around the parts are ignored,
 * and a pair that isn't of this form is skipped.
 */
public class CapParser {
    /** Never null, and the map may be added to. */
    public static Map<String, Integer> parseCaps(String text) {
        Map<String, Integer> result = new HashMap<>();
        if (TextUtils.isEmpty(text)) return result;
        for (String pair : text.split(",")) {
            int colon = pair.lastIndexOf(':');
            if (colon <= 0) continue;
            try {
                result.put(pair.substring(0, colon).trim(), Integer.parseInt(pair.substring(colon + 1).trim()));
            } catch (NumberFormatException e) {
                // not a pair of this form
            }
        }
        return result;
    }

    /** Null when nothing is given. */
    public static Map<String, Integer> parseDelays(String text) {
        return TextUtils.isEmpty(text) ? null : parseCaps(text);
    }
}
