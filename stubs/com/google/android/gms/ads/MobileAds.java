// Stand-in for com.google.android.gms.ads.MobileAds of Google Mobile Ads, which is not to be had here.
// Initialising does nothing; the rewarded video ad it hands out never loads.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
