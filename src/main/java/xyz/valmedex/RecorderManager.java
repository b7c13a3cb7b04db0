package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

/**
 * One per app run: the session id, which stays the same for every caller, and the recording
 * options that SymenixAnalytics.init hands in. A recorder is had only once the options name a
 * video file to write.
 */
public class RecorderManager {
    private static RecorderManager instance;

    private final String sessionId = UUID.randomUUID().toString();
    private Context context;
    private Options options;

    public static synchronized RecorderManager getInstance(Context context) {
        if (instance == null) instance = new RecorderManager();
        if (context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public synchronized void configure(Options options) {
        this.options = options;
    }

    /** Null until configured with an output path. */
    public synchronized ScreenRecorder getRecorder() {
        if (options == null || TextUtils.isEmpty(options.outputPath)) return null;
        return new ScreenRecorder(context, options);
    }

    /**
     * name: the recorder's name in the logs. tag: the logger tag of the recording results.
     * path: the folder of the video, outputPath: its file name (a whole path when path is empty).
     * autoStart: the first check starts the recording. quality: bitrate in bits per second.
     * durationMillis: longest recording, 0 for no limit. scale: video width over the width that
     * createRecorder is given. threshold: seconds between key frames. width: largest video width,
     * 0 for no limit.
     */
    public static class Options {
        String name, tag, path, outputPath;
        boolean autoStart;
        int quality, threshold, width;
        long durationMillis;
        float scale;

        public static class Builder {
            private final Options options = new Options();

            public Builder setName(String name) { options.name = name; return this; }
            public Builder setTag(String tag) { options.tag = tag; return this; }
            public Builder setPath(String path) { options.path = path; return this; }
            public Builder setOutputPath(String outputPath) { options.outputPath = outputPath; return this; }
            public Builder setAutoStart(boolean autoStart) { options.autoStart = autoStart; return this; }
            public Builder setQuality(int quality) { options.quality = quality; return this; }
            public Builder setDurationMillis(long durationMillis) { options.durationMillis = durationMillis; return this; }
            public Builder setScale(float scale) { options.scale = scale; return this; }
            public Builder setThreshold(int threshold) { options.threshold = threshold; return this; }
            public Builder setWidth(int width) { options.width = width; return this; }

            public Options build() {
                return options;
            }
        }
    }
}
