// Stand-in for com.google.android.gms.ads.reward.RewardedVideoAd of Google Mobile Ads, which is not to
// be had here. Made by MobileAds.getRewardedVideoAdInstance. No ad ever loads: isLoaded() stays false
// and the listener is never called (the app's listener answers a failed load by loading again at
// once, so a failure report would never end).
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy(Context context) {
    }
}
