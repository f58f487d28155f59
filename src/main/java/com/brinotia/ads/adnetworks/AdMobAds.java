/*
 * Drives a Google Mobile Ads interstitial unit and rewarded video unit as a singleton. Each unit
 * reports to its own AdStatus, tagged AdId(0, 1, "admob") or AdId(0, 3, "admob"). init reads three
 * values from AdsConfig, initializes MobileAds with the app key and builds one shared AdRequest.
 * It then sets up each unit whose id is non-empty; each setup registers a listener and starts the
 * first load. The listeners forward load, failure, completion and close events to the status
 * objects, and reload after every close so a fresh ad is requested after each showing. An empty
 * app key, or any exception during init, marks both units as failed to load.
 */
package com.brinotia.ads.adnetworks;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.LogUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class AdMobAds {
    /**
     * Both unit fields stay null unless init reaches their setup, which needs a non-empty app key
     * and a non-empty unit id.
     */
    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Built once in init and reused for every load of both units.
     */
    private AdRequest adRequest;

    private AdStatus interstitialStatus;
    private AdStatus rewardedStatus;
    private AdId interstitialId;
    private AdId rewardedId;

    private static class InstanceHolder {
        private static final AdMobAds instance = new AdMobAds();
    }

    private AdMobAds() {
        interstitialStatus = new AdStatus();
        rewardedStatus = new AdStatus();
        interstitialId = new AdId(0, 1, "admob");
        rewardedId = new AdId(0, 3, "admob");
    }

    public static AdMobAds getInstance() {
        return InstanceHolder.instance;
    }

    @SuppressLint("MissingPermission")
    public void init(@NonNull Activity activity) {
        try {
            AdsConfig config = AdsConfig.getInstance();
            String admobKey = config.getAdmobAppKey();
            String admobIntersKey = config.getAdmobInterstitialKey();
            String admobRewardedKey = config.getAdmobRewardedKey();
            // With no app key, neither unit is set up and both statuses report a load failure.
            if (admobKey.length() == 0) {
                LogUtil.e("admobkey==null");
                interstitialStatus.onLoadFailed(interstitialId);
                rewardedStatus.onLoadFailed(rewardedId);
                return;
            }
            Context context = activity.getApplicationContext();
            MobileAds.initialize(context, admobKey);
            adRequest = new AdRequest.Builder().build();
            // Each unit is set up independently, so a missing id for one does not stop the other.
            if (admobIntersKey.length() != 0) {
                setupInterstitialAd(context, admobIntersKey);
            } else {
                LogUtil.e("admobIntersKey==nul");
                interstitialStatus.onLoadFailed(interstitialId);
            }
            if (admobRewardedKey.length() != 0) {
                setupRewardedAd(context, admobRewardedKey);
            } else {
                LogUtil.e("admobIntersKey==nul");
                rewardedStatus.onLoadFailed(rewardedId);
            }
        } catch (Throwable e) {
            interstitialStatus.onLoadFailed(interstitialId);
            rewardedStatus.onLoadFailed(rewardedId);
            e.printStackTrace();
        }
    }

    /**
     * adKey is final so the listener can reload with the same unit id after every close.
     */
    private void setupRewardedAd(@NonNull Context context, @NonNull final String adKey) {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
                LogUtil.e("admob  onRewarded! currency: " + rewardItem.getType() + "  amount: " +
                        rewardItem.getAmount());
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                rewardedStatus.onClicked();
                LogUtil.e("admob onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                LogUtil.e("admob  onRewardedVideoAdClosed");
                rewardedStatus.onClosed(rewardedId);
                // Reports the close first, then loads the next ad with the same unit id and
                // request.
                loadRewardedAd(adKey);
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                LogUtil.e("admob onRewardedVideoAdFailedToLoad " + errorCode);
                rewardedStatus.onLoadFailed(rewardedId);
            }

            @Override
            public void onRewardedVideoAdLoaded() {
                LogUtil.e("admob onRewardedVideoAdLoaded");
                rewardedStatus.onLoaded(rewardedId);
            }

            @Override
            public void onRewardedVideoAdOpened() {
                LogUtil.e("admob onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                LogUtil.e("onRewardedVideoStarted");

                // AdManager's listener is read at callback time and may be null, so the opened
                // notice goes out only when one is set.
                AllAdsListener allAdsListener = AdManager.getInstance().listener;
                if (null != allAdsListener) {
                    allAdsListener.ad_opened();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                LogUtil.e("admob onRewardedVideoCompleted");
                // Completion reports onFinished here; onClosed comes separately from the close
                // callback.
                rewardedStatus.onFinished(rewardedId);
            }
        });
        loadRewardedAd(adKey);
    }

    /**
     * Needs rewardedVideoAd from setupRewardedAd and adRequest from init.
     */
    private void loadRewardedAd(String adKey) {
        rewardedVideoAd.loadAd(adKey, adRequest);
    }

    @SuppressLint("MissingPermission")
    private void setupInterstitialAd(@NonNull Context context, @NonNull final String adKey) {
        interstitialAd = new InterstitialAd(context.getApplicationContext());
        interstitialAd.setAdUnitId(adKey);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.e("admob onAdLoaded");
                interstitialStatus.onLoaded(interstitialId);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                LogUtil.e("admob onAdFailedToLoad-->" + errorCode);
                interstitialStatus.onLoadFailed(interstitialId);
            }

            @Override
            public void onAdOpened() {
                LogUtil.e("admob   onAdLeftApplication");
            }

            @Override
            public void onAdLeftApplication() {
                LogUtil.e("admob   onAdLeftApplication");
            }

            @Override
            @SuppressLint("MissingPermission")
            public void onAdClosed() {
                // Reports the close and immediately loads the next interstitial with the shared
                // request.
                interstitialStatus.onClosed(interstitialId);
                interstitialAd.loadAd(adRequest);
            }
        });
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it is already loaded and otherwise does nothing. Unlike
     * isInterstitialReady, it reads interstitialAd without a null check, so it relies on
     * setupInterstitialAd having run.
     */
    public void showInterstitial() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Has no readiness or null check of its own. Callers can check isRewardedReady first, and the
     * rewarded unit must have been set up.
     */
    public void showRewardedAd() {
        rewardedVideoAd.show();
    }

    /**
     * False when the unit was never set up; otherwise the SDK's loaded state.
     */
    public boolean isInterstitialReady(){
        if (null != interstitialAd){
            return interstitialAd.isLoaded();
        } else {
            return false;
        }
    }

    public boolean isRewardedReady(){
        if (null != rewardedVideoAd){
            return rewardedVideoAd.isLoaded();
        } else {
            return false;
        }
    }

}
