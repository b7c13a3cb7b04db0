package xyz.valmedex;

/**
 * Marks a long-lived ad that stands for one placement of an SDK, which tracks its readiness. It
 * is cached before it loads, stays cached when it is shown, and is not destroyed when a load fails.
 */
public interface PlaceholderAd {
}
