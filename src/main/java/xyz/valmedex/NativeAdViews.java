/*
 * Defines a holder for one inflated native-ad layout. It has a getter for each ad element, the
 * root view, and a setPrice hook for a purchase amount.
 */
package xyz.valmedex;

import android.view.View;
import android.view.ViewGroup;

public interface NativeAdViews {
    ViewGroup getBodyContainer();
    View getCallToAction();
    View getIcon();
    View getRootView();
    void setPrice(Double purchaseAmount);

    View getTitle();

    ViewGroup getMediaContainer();

    View getAdvertiser();

    View getBody();

    View getPrivacyIcon();

    View getRating();

    View getSocialContext();

    View getHeadline();

    View getAdChoices();
}
