// Stand-in for com.google.android.gms.ads.AdView of Google Mobile Ads, which is not to be had here.
// An empty view in the layouts: no ad ever loads, so it shows nothing (no children, so it takes no
// room when wrap_content).
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
