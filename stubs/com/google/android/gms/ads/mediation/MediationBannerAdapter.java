/*
 * Stand-in for Google Mobile Ads' mediation banner adapter, which a network's adapter implements.
 * The request's fifth argument carries the request's options as a Bundle.
 */
package com.google.android.gms.ads.mediation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;

public interface MediationBannerAdapter {
    void requestBannerAd(Context context, MediationBannerListener listener, Bundle serverParameters,
            AdSize adSize, Bundle mediationAdRequest, Bundle mediationExtras);

    View getBannerView();

    void onDestroy();
}
