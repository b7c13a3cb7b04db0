/*
 * Stand-in for MoPub's adapter to Google Mobile Ads mediation, whose ad service can't be had
 * here. A request that names an ad unit ("adUnitId" in the server parameters) fills, else it fails
 * with an invalid-request error (1). The banner is a plain view of the requested size in one solid
 * colour; a click on it is reported as a click that leaves the app. A shown interstitial opens, is
 * clicked and closes. Every callback is posted to the main thread, as the SDK does.
 */
package com.mopub.mobileads.dfp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationBannerAdapter;
import com.google.android.gms.ads.mediation.MediationBannerListener;
import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;
import com.google.android.gms.ads.mediation.MediationInterstitialListener;

public class MoPubAdapter implements MediationBannerAdapter, MediationInterstitialAdapter {
    private static final int ERROR_INVALID_REQUEST = 1;
    private static final Handler main = new Handler(Looper.getMainLooper());

    private View bannerView;
    private MediationInterstitialListener interstitialListener;
    private boolean interstitialLoaded;

    @Override
    public void requestBannerAd(final Context context, final MediationBannerListener listener, Bundle serverParameters,
            final AdSize adSize, Bundle mediationAdRequest, Bundle mediationExtras) {
        final boolean filled = !TextUtils.isEmpty(serverParameters.getString("adUnitId"));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!filled) {
                    listener.onAdFailedToLoad(MoPubAdapter.this, ERROR_INVALID_REQUEST);
                    return;
                }
                float density = context.getResources().getDisplayMetrics().density;
                View view = new View(context);
                view.setBackgroundColor(Color.rgb(0x1e, 0x88, 0xe5));
                view.setLayoutParams(new ViewGroup.LayoutParams(Math.round(adSize.getWidth() * density),
                        Math.round(adSize.getHeight() * density)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClicked(MoPubAdapter.this);
                        listener.onAdLeftApplication(MoPubAdapter.this);
                    }
                });
                bannerView = view;
                listener.onAdLoaded(MoPubAdapter.this);
            }
        });
    }

    @Override
    public View getBannerView() {
        return bannerView;
    }

    @Override
    public void requestInterstitialAd(Context context, final MediationInterstitialListener listener,
            Bundle serverParameters, Bundle mediationAdRequest, Bundle mediationExtras) {
        final boolean filled = !TextUtils.isEmpty(serverParameters.getString("adUnitId"));
        interstitialListener = listener;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!filled) {
                    listener.onAdFailedToLoad(MoPubAdapter.this, ERROR_INVALID_REQUEST);
                    return;
                }
                interstitialLoaded = true;
                listener.onAdLoaded(MoPubAdapter.this);
            }
        });
    }

    @Override
    public void showInterstitial() {
        final MediationInterstitialListener listener = interstitialListener;
        if (!interstitialLoaded || listener == null) return;
        interstitialLoaded = false;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdOpened(MoPubAdapter.this);
                listener.onAdClicked(MoPubAdapter.this);
                listener.onAdClosed(MoPubAdapter.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        bannerView = null;
        interstitialListener = null;
        interstitialLoaded = false;
    }
}
