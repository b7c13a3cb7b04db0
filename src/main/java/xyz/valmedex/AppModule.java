package xyz.valmedex;

import android.content.Context;

/**
 * The last start-up step. Nothing shows what it does beyond taking its options, so it only keeps
 * them.
 */
public class AppModule {
    private static Options options;

    public static void init(Context context, Options options) {
        AppModule.options = options;
    }

    public static class Options {
        public static class Builder {
            public Options build() {
                return new Options();
            }
        }
    }
}
