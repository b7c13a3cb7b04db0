package xyz.valmedex;

import android.os.Handler;

/**
 * A repeating timer on a handler. It fires after the initial delay, then again after twice the
 * last delay, up to the max delay, until onFire() returns true or it is stopped. An initial delay
 * of 0 fires at once and then waits the max delay.
 */
public class DelayedTask {
    public interface Callback {
        /** Returns true when no further firing is wanted. */
        boolean onFire();
    }

    private final Handler handler;
    private final Callback callback;
    private long initialDelay;
    private long maxDelay;
    private long delay;

    private final Runnable fire = new Runnable() {
        @Override
        public void run() {
            if (callback.onFire()) return;
            delay = Math.min(maxDelay, delay > 0 ? delay * 2 : maxDelay);
            handler.postDelayed(this, delay);
        }
    };

    public DelayedTask(Handler handler, Callback callback, long initialDelay, long maxDelay) {
        this.handler = handler;
        this.callback = callback;
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
    }

    /** Takes effect at the next start(). */
    public void setInitialDelay(long initialDelay) {
        this.initialDelay = initialDelay;
    }

    public void setMaxDelay(long maxDelay) {
        this.maxDelay = maxDelay;
    }

    /** Starts again from the initial delay, also when already running. */
    public void start() {
        stop();
        delay = initialDelay;
        handler.postDelayed(fire, delay);
    }

    public void stop() {
        handler.removeCallbacks(fire);
    }
}
