// Stand-in for com.google.android.gms.ads.InterstitialAd of Google Mobile Ads, which is not to be had
// here. No ad ever loads: isLoaded() stays false and the listener is never called (the app's
// listener answers a failed load by loading again at once, so a failure report would never end).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
