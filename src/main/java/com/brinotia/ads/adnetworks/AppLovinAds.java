/*
 * Wraps an AppLovin incentivized interstitial as a singleton that reports to an AdStatus tagged
 * AdId(1, 3, "applovin"). init keeps the application context and reads the SDK key from AdsConfig.
 * When the key is non-empty, it initializes the SDK, creates the ad with the device id as user
 * identifier, and preloads it. showAd plays the preloaded ad when one is ready and otherwise only
 * preloads. The display callbacks send the playback start to the AdManager listener and completion
 * or close to the status, then preload again once the ad is hidden. Load results reach the status
 * only through preloadAd's listener.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;
import android.content.Context;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.DeviceIdUtil;
import com.brinotia.base.LogUtil;

public class AppLovinAds {

    /**
     * Application context taken in init, used to initialize the SDK, create the ad and show it.
     */
    private Context context;
    private AppLovinIncentivizedInterstitial incentivizedAd;
    private AdStatus adStatus;
    private AdId adId;

    private static class InstanceHolder {
        private static final AppLovinAds instance = new AppLovinAds();
    }

    private AppLovinAds() {
        adStatus = new AdStatus();
        adId = new AdId(1, 3, "applovin");
    }

    public static AppLovinAds getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Activity context) {
        try {
            this.context = context.getApplicationContext();
            String applovinKey = AdsConfig.getInstance().getApplovinKey();
            if (applovinKey.length() > 0) {
                initSdk(applovinKey);
            } else {
                LogUtil.e("applovinKey==null");
                adStatus.onInitFailed(adId);
            }
        } catch (Throwable e) {
            adStatus.onInitFailed(adId);
            e.printStackTrace();
        }
    }

    private void initSdk(String applovinKey) {
        AppLovinSdk.initializeSdk(context, null, applovinKey);
        incentivizedAd = AppLovinIncentivizedInterstitial.create(context);
        // The device id becomes the user identifier attached to this ad.
        String userId = DeviceIdUtil.getDeviceId(context);
        incentivizedAd.setUserIdentifier(userId);
        preloadAd();
    }

    /**
     * Each call starts a new preload with a new listener, whose result reaches the status as
     * loaded or load failed.
     */
    private void preloadAd() {
        incentivizedAd.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                LogUtil.e("applivon success");
                adStatus.onLoaded(adId);
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                LogUtil.e("applivon errorCode-->" + errorCode);
                adStatus.onLoadFailed(adId);
            }
        });
    }

    /**
     * When no ad is ready, this only starts a preload and shows nothing, leaving the caller to try
     * again later. If init never created incentivizedAd, the exception is caught and printed and
     * nothing is shown.
     */
    public void showAd() {
        try {
            if (!incentivizedAd.isAdReadyToDisplay()) {
               preloadAd();
            } else {
                incentivizedAd.show(context, null, new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(final AppLovinAd ad) {
                        LogUtil.e("applivon videoPlaybackBegan");

                        AllAdsListener allAdsListener = AdManager.getInstance().listener;
                        if (null != allAdsListener) {
                            allAdsListener.ad_opened();
                        }
                    }

                    @Override
                    public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
                        LogUtil.e("applivon videoPlaybackEnded");
                        // A full watch reports onFinished and then onClosed, while a partial one
                        // reports only onClosed, so status users can tell the two apart.
                        if (fullyWatched) {
                            adStatus.onFinished(adId);
                            adStatus.onClosed(adId);
                        } else {
                            adStatus.onClosed(adId);
                        }
                    }
                }, new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd ad) {
                        LogUtil.e("applivon adDisplayed");
                    }

                    @Override
                    public void adHidden(AppLovinAd ad) {
                        LogUtil.e("applivon adHidden");
                        // Preloads the next ad once this one is hidden, so another is on its way
                        // after every showing.
                        preloadAd();
                    }
                }, new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd ad) {
                        LogUtil.e("applivon adClicked");
                        adStatus.onClicked();
                    }
                });
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * False before init has created the ad, and also when the SDK reports none ready to display.
     */
    public boolean isReady() {
        return incentivizedAd != null && incentivizedAd.isAdReadyToDisplay();
    }
}
