/*
 * Stand-in for Google Mobile Ads' mediation interstitial adapter, which a network's adapter
 * implements. The request's fourth argument carries the request's options as a Bundle.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;

public interface MediationInterstitialAdapter {
    void requestInterstitialAd(Context context, MediationInterstitialListener listener,
            Bundle serverParameters, Bundle mediationAdRequest, Bundle mediationExtras);

    void showInterstitial();

    void onDestroy();
}
