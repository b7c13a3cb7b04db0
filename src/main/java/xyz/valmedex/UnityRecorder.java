package xyz.valmedex;

import android.os.SystemClock;

import com.symenix.unity.analytics.Recorder;

/**
 * The recorder that the game's C# holds. start, check and stop run on the render thread, which
 * owns the GL context; check is called once a rendered frame, touch from any thread.
 */
public class UnityRecorder {
    private final RecorderManager.Options options;
    private final Recorder recorder;
    private Recorder.Frame frame;
    private boolean started;
    private long startedAt;

    public UnityRecorder(ScreenRecorder screenRecorder, int width, int outputRotation) {
        options = screenRecorder.options;
        recorder = screenRecorder.newRecorder(width, outputRotation);
    }

    public synchronized void start() {
        recorder.start();
        started = true;
        startedAt = SystemClock.elapsedRealtime();
        frame = recorder.allocateFrame();
    }

    /** Captures the frame just rendered, with the touches made since the last check. */
    public synchronized void check() {
        if (!started && options.autoStart) start();
        if (!recorder.running()) return;
        if (options.durationMillis > 0 && SystemClock.elapsedRealtime() - startedAt >= options.durationMillis) {
            stop();
            return;
        }
        recorder.check(frame);
        frame = recorder.allocateFrame();
    }

    /** A touch of the given kind at screen pixel (x, y), marked on the next frame captured. */
    public synchronized void touch(int what, int x, int y) {
        if (frame != null) recorder.addFrameTouch(frame, what, x, y);
    }

    public synchronized void stop() {
        recorder.stop();
        frame = null;
    }
}
