package xyz.valmedex;

/**
 * The process-wide loader of ad images. Nothing in this version loads an image, so it only keeps
 * the config it was set up with.
 */
public class MediaLoader {
    private static final MediaLoader instance = new MediaLoader();
    private MediaLoaderConfig config;

    public static MediaLoader getInstance() {
        return instance;
    }

    public synchronized boolean isInitialized() {
        return config != null;
    }

    public synchronized void init(MediaLoaderConfig config) {
        this.config = config;
    }
}
