/* Stand-in for Google Mobile Ads' RewardItem (play-services-ads; an ad service, not rebuilt). */
package com.google.android.gms.ads.reward;

public interface RewardItem {
    int getAmount();
}
