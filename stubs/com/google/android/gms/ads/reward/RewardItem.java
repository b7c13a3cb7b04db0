/*
 * Stand-in for Google Mobile Ads' reward, which the ad SDKs hand to a rewarded ad's listener.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
