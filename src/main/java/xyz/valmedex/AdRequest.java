package xyz.valmedex;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

/**
 * One request to show an ad of a unit. The times are null unless set, and then the unit's config
 * gives them.
 */
public class AdRequest {
    private final String adUnitId;
    private final boolean autoShow;
    private final Long relaxMs;
    private final Long timeoutMs;
    private final ViewGroup container;
    private final boolean banner;

    private AdRequest(Builder builder) {
        adUnitId = builder.adUnitId;
        autoShow = builder.fullScreen;
        relaxMs = builder.trunkTime;
        timeoutMs = builder.loadingTime;
        container = builder.container;
        banner = builder.banner;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /** True for a full-screen ad, which AdManager shows as soon as it is loaded. */
    public boolean isAutoShow() {
        return autoShow;
    }

    /** How long only the unit's high-priority ads are taken. */
    public Long getRelaxMs() {
        return relaxMs;
    }

    /** How long to wait for a loaded ad. */
    public Long getTimeoutMs() {
        return timeoutMs;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public boolean isVisibleRequested() {
        return banner;
    }

    public boolean isWrapRequested() {
        return banner;
    }

    public Map<String, Object> getExtras() {
        return null;
    }

    public Boolean getDebugOverride() {
        return null;
    }

    public static class Builder {
        private final String adUnitId;
        private boolean fullScreen;
        private Long trunkTime;
        private Long loadingTime;
        private ViewGroup container;
        private boolean banner;

        /** The context is taken for the form of the call; a request needs none. */
        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            return this;
        }

        public Builder setTrunkTime(long trunkTime) {
            this.trunkTime = trunkTime;
            return this;
        }

        public Builder setLoadingTime(long loadingTime) {
            this.loadingTime = loadingTime;
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder setBanner(boolean banner) {
            this.banner = banner;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
