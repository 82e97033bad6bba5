// Stand-in for com.google.android.gms.ads.AdListener of Google Mobile Ads, which is not to be had here.
// The callbacks of an ad, all doing nothing; subclasses override the ones they need.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }
}
