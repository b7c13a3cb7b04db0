/*
 * Builds native-ad view holders from one layout resource and a set of view ids. Callers chain the
 * setters to record an id for each ad element, then call createViewHolder. Each call inflates a
 * fresh view tree and returns a holder whose getters look views up by id inside that tree. Ids
 * that are never set stay 0 and are passed to findViewById as they are.
 */
package xyz.valmedex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NativeAdViewBinder implements ViewHolderFactory {
    /**
     * Used only to get the LayoutInflater for createViewHolder.
     */
    private final Context context;
    private final int layoutResId;
    /**
     * The id fields are read at lookup time by every holder this binder creates. Changing one
     * after createViewHolder also changes what existing holders return.
     */
    private int titleId;
    private int bodyId;
    private int mediaContainerId;
    private int iconId;
    private int callToActionId;
    private int advertiserId;
    private int ratingId;
    private int socialContextId;
    private int headlineId;
    private int privacyIconId;
    private int bodyContainerId;
    private int adChoicesId;

    public NativeAdViewBinder(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    /**
     * Each setter stores one id and returns this so the calls can be chained.
     */
    public NativeAdViewBinder setMediaContainerId(int mediaContainerId) {
        this.mediaContainerId = mediaContainerId;
        return this;
    }

    public NativeAdViewBinder setTitleId(int titleId) {
        this.titleId = titleId;
        return this;
    }

    public NativeAdViewBinder setIconId(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public NativeAdViewBinder setSocialContextId(int socialContextId) {
        this.socialContextId = socialContextId;
        return this;
    }

    public NativeAdViewBinder setHeadlineId(int headlineId) {
        this.headlineId = headlineId;
        return this;
    }

    public NativeAdViewBinder setPrivacyIconId(int privacyIconId) {
        this.privacyIconId = privacyIconId;
        return this;
    }

    @Override
    public NativeAdViews createViewHolder(ViewGroup parent) {
        final View rootView = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        // The anonymous holder keeps the inflated root and a reference to this binder. No views
        // are looked up until a getter is called.
        return new NativeAdViews() {
            @Override
            public ViewGroup getBodyContainer() {
                // findViewById's generic return is cast to ViewGroup here, so an id that points to
                // a plain View throws ClassCastException.
                return rootView.findViewById(bodyContainerId);
            }

            @Override
            public View getCallToAction() {
                return rootView.findViewById(callToActionId);
            }

            @Override
            public View getIcon() {
                return rootView.findViewById(iconId);
            }

            @Override
            public View getRootView() {
                return rootView;
            }

            // Does nothing, so any price passed in is dropped.
            @Override
            public void setPrice(Double purchaseAmount) {

            }

            @Override
            public View getTitle() {
                return rootView.findViewById(titleId);
            }

            @Override
            public ViewGroup getMediaContainer() {
                // The same ViewGroup cast applies as in getBodyContainer.
                return rootView.findViewById(mediaContainerId);
            }

            @Override
            public View getAdvertiser() {
                return rootView.findViewById(advertiserId);
            }

            @Override
            public View getBody() {
                return rootView.findViewById(bodyId);
            }

            @Override
            public View getPrivacyIcon() {
                return rootView.findViewById(privacyIconId);
            }

            @Override
            public View getRating() {
                return rootView.findViewById(ratingId);
            }

            @Override
            public View getSocialContext() {
                return rootView.findViewById(socialContextId);
            }

            @Override
            public View getHeadline() {
                return rootView.findViewById(headlineId);
            }

            @Override
            public View getAdChoices() {
                return rootView.findViewById(adChoicesId);
            }
        };
    }

    /**
     * Same chaining pattern as the other setters: store the id and return this.
     */
    public NativeAdViewBinder setRatingId(int ratingId) {
        this.ratingId = ratingId;
        return this;
    }

    public NativeAdViewBinder setAdChoicesId(int adChoicesId) {
        this.adChoicesId = adChoicesId;
        return this;
    }

    public NativeAdViewBinder setBodyId(int bodyId) {
        this.bodyId = bodyId;
        return this;
    }

    public NativeAdViewBinder setCallToActionId(int callToActionId) {
        this.callToActionId = callToActionId;
        return this;
    }

    public NativeAdViewBinder setAdvertiserId(int advertiserId) {
        this.advertiserId = advertiserId;
        return this;
    }

    public NativeAdViewBinder setBodyContainerId(int bodyContainerId) {
        this.bodyContainerId = bodyContainerId;
        return this;
    }
}
