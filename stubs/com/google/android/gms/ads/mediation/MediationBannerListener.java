/*
 * Stand-in for Google Mobile Ads' mediation banner listener; zza carries an app event's name and
 * data.
 */
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
    void zza(MediationBannerAdapter adapter, String name, String data);

    void onAdLoaded(MediationBannerAdapter adapter);

    void onAdFailedToLoad(MediationBannerAdapter adapter, int error);

    void onAdOpened(MediationBannerAdapter adapter);

    void onAdClicked(MediationBannerAdapter adapter);

    void onAdLeftApplication(MediationBannerAdapter adapter);

    void onAdClosed(MediationBannerAdapter adapter);
}
