// Stand-in for com.google.android.gms.ads.AdRequest of Google Mobile Ads, which is not to be had here.
// An empty request made by its Builder; nothing ever reads it, as no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
