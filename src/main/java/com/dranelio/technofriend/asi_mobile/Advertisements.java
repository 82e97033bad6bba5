/*
 * Wraps the Google Mobile Ads rewarded-video and interstitial ads behind load and show calls, and
 * tracks whether each ad is on screen. The constructor gets the rewarded-video instance and
 * creates the interstitial, and registers this object as the listener for both, so every ad event
 * comes back into the callbacks below. Callers run initializeMobileAds, then a load method, then
 * the matching show method, which does nothing until the ad reports loaded. After the first load,
 * closing, completing or failing to load an ad starts a new load, so one ad stays queued. The ad
 * objects, context and rewarded flag are static and shared by every instance, and each constructor
 * call replaces them.
 */
package com.dranelio.technofriend.asi_mobile;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class Advertisements extends AdListener implements RewardedVideoAdListener {
    private static InterstitialAd interstitialAd;
    private static Context context;
    private static RewardedVideoAd mRewardedVideoAd;
    /**
     * Set true on open, start and reward, and set false on close, completion, leaving the app or
     * load failure; read through isReawaredVideoAdShowing.
     */
    private static boolean rewardedVideoAdShowing = false;
    /**
     * An instance field, unlike the rewarded flag: true from onAdOpened until onAdClosed or
     * onAdFailedToLoad.
     */
    private boolean isInterstitialAdShowing = false;
    public Advertisements(Context context1){
        context = context1;
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        //==========================================================
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdListener(this);
        // The interstitial needs its unit id before loadInterstitialAd calls loadAd.
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intertitial_unit_id));
    }

    //======================================================================
    //for initializing ADMob mobile
    public void initializeMobileAds(){
        MobileAds.initialize(context,context.getResources().getString(R.string.appID));
    }
    //======================================================================
    //for rewarded ad
    public void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(context.getResources().getString(R.string.admob_rewarded_unit_id),
                new AdRequest.Builder().build());
    }

    public void showRewardedVideoAd() {
        // Show runs only once isLoaded reports ready; before that the call quietly does nothing,
        // so the caller gets no sign that nothing was shown.
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }
    //====================================================================================
    //for interstitial ad
    public void loadInterstitialAd(){
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd(){
        if(interstitialAd != null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }
    }
    //=====================================================================================
    //Listener for rewarded ad
    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdOpened() {
        rewardedVideoAdShowing = true;
    }

    @Override
    public void onRewardedVideoStarted() {
        rewardedVideoAdShowing = true;
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Queues the next rewarded ad so a later showRewardedVideoAd has one ready.
        loadRewardedVideoAd();
        rewardedVideoAdShowing = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        rewardedVideoAdShowing = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        rewardedVideoAdShowing = false;
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Releases the rewarded ad object and asks a fresh one for the next load.
        mRewardedVideoAd.destroy(context);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        // The fresh instance needs this listener again, or its events would not reach these
        // callbacks.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        rewardedVideoAdShowing = false;
        // Starts another load at once, so each failure triggers the next attempt.
        loadRewardedVideoAd();
    }
    @Override
    public void onRewardedVideoCompleted() {
        loadRewardedVideoAd();
        rewardedVideoAdShowing = false;
    }
    //==================================================================================
    //listener for interstitial Ad
    public void onAdClosed(){
        super.onAdClosed();
        loadInterstitialAd();
        isInterstitialAdShowing = false;
    }

    /**
     * Reloads right after a failure, as onAdClosed does after a close.
     */
    public void onAdFailedToLoad(int errorCode){
        super.onAdFailedToLoad(errorCode);
        loadInterstitialAd();
        isInterstitialAdShowing = false;
    }

    public void onAdOpened(){
        super.onAdOpened();
        isInterstitialAdShowing = true;
    }

    public void onAdLeftApplication(){
        super.onAdLeftApplication();
    }

    /**
     * Releases only the rewarded ad; the interstitial is not released here.
     */
    public void destroyAds(){
        mRewardedVideoAd.destroy(context);
    }

    public boolean isReawaredVideoAdShowing(){
        return rewardedVideoAdShowing;
    }

    public boolean isInterstitialAdShowing(){
        return isInterstitialAdShowing;
    }


}
