/*
 * Wraps the Chartboost SDK as a lazily created singleton that tracks one interstitial slot and one
 * rewarded-video slot, each with its own AdId and AdStatus. init reads the app id and signature
 * from AdsConfig and hands them, with chartboostListener, to the SDK. It then starts a thread that
 * makes a delayed UI-thread step. Init success is never reported by init itself; it comes later
 * from the listener's no-argument callback. The show and availability methods act on the single
 * location field, and the listener callbacks update the two AdStatus objects.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;

import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.LogUtil;

public class ChartboostAdapter {
    /**
     * Every SDK call made by this class's own methods uses this one location; the listener
     * callbacks instead use the location passed to them, which shadows this field.
     */
    private String location = "Default";

    /**
     * The two ids differ only in their second argument, so state changes for the two formats are
     * reported under separate ids.
     */
    private AdId rewardedVideoAdId = new AdId(3,3,"chartboost");
    private AdId interstitialAdId = new AdId(3,1,"chartboost");

    private AdStatus rewardedVideoState = new AdStatus();
    private AdStatus interstitialState = new AdStatus();

    private ChartboostAdapter() {
    }

    /**
     * The holder class is initialized on the first getInstance call, and class initialization
     * guarantees the instance is created once even across threads.
     */
    private static class SingletonHolder {
        private static final ChartboostAdapter instance = new ChartboostAdapter();
    }

    public static ChartboostAdapter getInstance() {
        return SingletonHolder.instance;
    }

    public void init(final Activity context) {
        try {
            AdsConfig adsConfig = AdsConfig.getInstance();
            final String chartboostKey = adsConfig.getChartboostAppId();
            final String chartboostSignature = adsConfig.getChartboostSignature();
            // Init fails here only when both values are empty; a single empty value still reaches
            // the SDK calls. A null from AdsConfig throws on length() and lands in the outer
            // catch, which marks both formats failed in the same way.
            if (chartboostKey.length() == 0 && chartboostSignature.length() == 0) {
                LogUtil.e("chartboostKey==null");
                interstitialState.onInitFailed(interstitialAdId);
                rewardedVideoState.onInitFailed(rewardedVideoAdId);
            } else {
                com.chartboost.sdk.a_2.a(context, chartboostKey, chartboostSignature);
                com.chartboost.sdk.a_2.a(context);
                com.chartboost.sdk.a_2.d(context);
                com.chartboost.sdk.a_2.a(false);
                com.chartboost.sdk.a_2.a(chartboostListener);
                // The e and b calls get the same location that the availability and show methods
                // later pass to the SDK.
                com.chartboost.sdk.a_2.e(location);
                com.chartboost.sdk.a_2.b(location);

                // Wait a second, then finish the SDK's activity setup on the UI thread
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    com.chartboost.sdk.a_2.b(context);
                                    com.chartboost.sdk.a_2.c(context);
                                }
                            });
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                });
                // init returns right after starting the thread. A failure while sleeping or
                // posting is only printed inside the thread and never marks either format failed,
                // because the outer catch has already been left.
                thread.start();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            interstitialState.onInitFailed(interstitialAdId);
            rewardedVideoState.onInitFailed(rewardedVideoAdId);
        }
    }

    public boolean isRewardedVideoAvailable() {
        // Asks the SDK for the shared location on every call; rewardedVideoState is not consulted.
        return com.chartboost.sdk.a_2.d(location);
    }

    public boolean isInterstitialAvailable() {
        return com.chartboost.sdk.a_2.a(location);
    }

    /**
     * When d returns true for the location, the call goes to f. Otherwise it goes to e, the same
     * call that init and the rewarded close and completion callbacks make, and nothing else
     * happens.
     */
    public void showRewardedVideo() {
        if (com.chartboost.sdk.a_2.d(location))
            com.chartboost.sdk.a_2.f(location);
        else
            com.chartboost.sdk.a_2.e(location);
    }

    /**
     * Same pattern for interstitials: a decides between c and b, and b is also the call made by
     * init and by the interstitial close callback.
     */
    public void showInterstitial() {
        if (com.chartboost.sdk.a_2.a(location))
            com.chartboost.sdk.a_2.c(location);
        else
            com.chartboost.sdk.a_2.b(location);
    }

    /**
     * The callbacks form an interstitial group and a rewarded-video group, and each group updates
     * only its own AdStatus; the no-argument callback at the end is the one place that reports
     * init success.
     */
    private com.chartboost.sdk.b_2 chartboostListener = new com.chartboost.sdk.b_2() {
        // Interstitial
        public boolean a(String location) {
            logMessage("Should request interstitial at " + location + "?");
            // Both boolean callbacks in this group only log and return true.
            return true;
        }

        public boolean b(String location) {
            logMessage("Should display interstitial at " + location + "?");
            return true;
        }

        public void c(String location) {
            logMessage("Interstitial cached at " + location);
            interstitialState.setLoaded(interstitialAdId, true);
        }

        public void a(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            logMessage("Interstitial failed to load at " + location + " with error: " + error.name());
            // The error is logged only by its enum name, and the state is reset to not loaded
            // whatever the error was.
            interstitialState.setLoaded(interstitialAdId, false);
        }

        public void d(String location) {
            logMessage("Will display interstitial at " + location);
        }

        public void e(String location) {
            logMessage("Interstitial dismissed at " + location);
        }

        public void f(String location) {
            logMessage("Interstitial closed at " + location);
            interstitialState.onClosed(interstitialAdId);
            // After marking the interstitial closed, repeats the b call for the location it was
            // given.
            com.chartboost.sdk.a_2.b(location);
        }

        public void g(String location) {
            logMessage("Interstitial clicked at " + location);
        }

        public void h(String location) {
            logMessage("Interstitial displayed at " + location);
        }

        public void a(String location, com.chartboost.sdk.b.a_2.a_3 error) {
            // Only logged; no state changes on a failed click record.
            logMessage("Failed to record click " + (location == null ? "null" : location) + ", error: " + error.name());
        }

        // Video
        public boolean i(String location) {
            logMessage("Should display rewarded video at " + location + "?");
            // Notifies the app-wide listener on AdManager, if one is set, before returning true;
            // this is the only ad_opened call in this class.
            AllAdsListener listener = AdManager.getInstance().listener;
            if (listener != null)
                listener.ad_opened();
            return true;
        }

        public void j(String location) {
            logMessage("Did cache rewarded video " + location);
            rewardedVideoState.setLoaded(rewardedVideoAdId, true);
        }

        public void b(String location, com.chartboost.sdk.b.a_2.b_2 error) {
            logMessage("Rewarded Video failed to load at " + location + " with error: " + error.name());
            rewardedVideoState.setLoaded(rewardedVideoAdId, false);
        }

        public void k(String location) {
            logMessage("Rewarded video dismissed at " + location);
        }

        public void l(String location) {
            logMessage("Rewarded video closed at " + location);
            rewardedVideoState.onClosed(rewardedVideoAdId);
            com.chartboost.sdk.a_2.e(location);
        }

        public void m(String location) {
            logMessage("Rewarded video clicked at " + location);
            // onClicked takes no AdId, unlike the other AdStatus calls in this class.
            rewardedVideoState.onClicked();
        }

        // The reward amount is only logged. rewardedVideoState receives just the id, and then e is
        // repeated for the location, as it is after a close.
        public void a(String location, int reward) {
            logMessage("Rewarded video completed at " + location + "for reward: " + reward);
            rewardedVideoState.onFinished(rewardedVideoAdId);
            com.chartboost.sdk.a_2.e(location);
        }

        public void n(String location) {
            logMessage("Rewarded video displayed at " + location);
        }

        // Reports init success for both formats at once.
        public void a() {
            logMessage("Chartboost SDK is initialized and ready!");
            interstitialState.onInitSuccess(interstitialAdId);
            rewardedVideoState.onInitSuccess(rewardedVideoAdId);
        }
    };

    private void logMessage(String str) {
        LogUtil.e("chartboost " + str);
    }
}
