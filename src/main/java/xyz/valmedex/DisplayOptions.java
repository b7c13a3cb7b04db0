/*
 * Display choices put together step by step: the builder collects the two caching flags and a
 * fade-in displayer, and build copies them into a new DisplayOptions whose fields are final, so
 * later setter calls on the builder don't change options already built.
 */
package xyz.valmedex;

/** How MediaLoader would keep and show an image: memory and disk caching, and the displayer. */
public class DisplayOptions {
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final FadeInDisplayer displayer;

    /**
     * Copies the builder's values at the moment build runs; any setting never called stays false
     * or null.
     */
    private DisplayOptions(Builder builder) {
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;
        displayer = builder.displayer;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private FadeInDisplayer displayer;

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }

        public Builder setDisplayer(FadeInDisplayer displayer) {
            this.displayer = displayer;
            return this;
        }

        public DisplayOptions build() {
            return new DisplayOptions(this);
        }
    }
}
