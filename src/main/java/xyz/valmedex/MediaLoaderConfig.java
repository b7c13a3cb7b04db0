/*
 * Settings put together through a builder that takes the context up front and the display options
 * optionally; build copies both into a new config with final fields.
 */
package xyz.valmedex;

import android.content.Context;

/** The settings of MediaLoader: its context and the default display options. */
public class MediaLoaderConfig {
    final Context context;
    final DisplayOptions displayOptions;

    private MediaLoaderConfig(Builder builder) {
        context = builder.context;
        displayOptions = builder.displayOptions;
    }

    public static class Builder {
        private final Context context;
        private DisplayOptions displayOptions;

        public Builder(Context context) {
            // Keeps the application context rather than the one passed in, so an activity handed
            // here isn't held; a null context throws here.
            this.context = context.getApplicationContext();
        }

        public Builder setDisplayOptions(DisplayOptions displayOptions) {
            this.displayOptions = displayOptions;
            return this;
        }

        public MediaLoaderConfig build() {
            return new MediaLoaderConfig(this);
        }
    }
}
