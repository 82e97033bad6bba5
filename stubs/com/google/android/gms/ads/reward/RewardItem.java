// Stand-in for com.google.android.gms.ads.reward.RewardItem of Google Mobile Ads, which is not to be
// had here. The reward handed to RewardedVideoAdListener.onRewarded; no ad ever loads, so none is
// ever handed out.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
