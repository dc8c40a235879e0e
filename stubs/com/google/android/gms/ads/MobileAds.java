/*
 * Stand-in for Google Mobile Ads' MobileAds (play-services-ads; an ad service, not rebuilt). Its
 * setting `fills` serves every ad stand-in of this SDK: true (the default) loads each ad, false
 * fails each load with no fill (error 3).
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static boolean fills = true;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
