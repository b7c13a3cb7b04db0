package xyz.valmedex;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.symenix.unity.analytics.Recorder;
import com.symenix.unity.analytics.SymenixAnalytics;

import java.io.File;

/** Builds the recording engine from RecorderManager's options and logs how each video ends. */
public class ScreenRecorder implements Recorder.EncodeCallback {
    final RecorderManager.Options options;
    private final Context context;
    private final TagLogger log;

    ScreenRecorder(Context context, RecorderManager.Options options) {
        this.context = context;
        this.options = options;
        this.log = LogFactory.getLogger(TextUtils.isEmpty(options.tag) ? "ScreenRecorder" : options.tag);
    }

    /**
     * A recorder of the whole screen into a video of the given width, scaled and capped by the
     * options; the height keeps the screen's aspect. Both sides are even, as YUV 4:2:0 needs.
     */
    Recorder newRecorder(int width, int outputRotation) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int videoWidth = Math.round(width * (options.scale > 0 ? options.scale : 1f));
        if (options.width > 0) videoWidth = Math.min(videoWidth, options.width);
        videoWidth &= ~1;
        int videoHeight = (videoWidth * screen.heightPixels / screen.widthPixels) & ~1;
        File file = TextUtils.isEmpty(options.path) ? new File(options.outputPath) : new File(options.path, options.outputPath);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        return new Recorder(options.name, file.getPath(), screen.widthPixels, screen.heightPixels, videoWidth, videoHeight,
                SymenixAnalytics.getVideoCheckFrameRate(), options.threshold, options.quality, 0, outputRotation, this);
    }

    @Override
    public void onEncodeFinished(boolean success, String filePath, String error) {
        if (success) {
            log.info("video written: " + filePath);
        } else {
            log.warn("video not written: " + filePath + " " + error);
        }
    }
}
