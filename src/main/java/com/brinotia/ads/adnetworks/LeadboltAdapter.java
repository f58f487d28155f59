/*
 * Adapts the com.apptracker SDK for one module named "reward", as a lazily created singleton. init
 * keeps the activity, registers listener, passes the configured key to the SDK, and then makes the
 * d and a(context, "reward") calls. listener repeats that same pair after every close. Listener
 * callbacks update adState, some of them on the UI thread through the stored activity. Nothing in
 * this class reports init success.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.LogUtil;

public class LeadboltAdapter {

    private LeadboltAdapter() {
    }

    private static class SingletonHolder {
        private static final LeadboltAdapter instance = new LeadboltAdapter();
    }

    public static LeadboltAdapter getInstance() {
        return LeadboltAdapter.SingletonHolder.instance;
    }

    /**
     * Set by init and needed by destroy and by the UI-thread posts in listener; it stays null
     * until init runs.
     */
    private Activity activity;
    private AdStatus adState = new AdStatus();
    private AdId adId = new AdId(5, 3, "leadbolt");

    public void init(Activity activity) {
        try {
            this.activity = activity;
            String lead_key = AdsConfig.getInstance().getLeadboltKey();
            // Logs only whether the key is set, never the key itself.
            logMessage("lead-key->" + (TextUtils.isEmpty(lead_key) ? "<empty>" : "<set>"));
            if (!TextUtils.isEmpty(lead_key)) {
                // listener is registered before the key is handed to the SDK.
                com.apptracker.android.track.a_2.a(listener);
                com.apptracker.android.track.a_2.c(activity.getApplicationContext(), lead_key);
                com.apptracker.android.track.a_2.d();
                com.apptracker.android.track.a_2.a(this.activity.getApplicationContext(), "reward");
            } else {
                logMessage("lead_key==null");
                adState.onInitFailed(adId);
            }
        } catch (Throwable t) {
            adState.onInitFailed(adId);
            t.printStackTrace();
        }
    }

    public void destroy() {
        try {
            // Uses the stored activity; if init never ran, the resulting NullPointerException is
            // caught and printed.
            com.apptracker.android.track.a_2.b(activity.getApplicationContext(), "reward");
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public boolean isRewardedVideoAvailable() {
        boolean available = false;
        try {
            // Any throwable from the SDK is printed, and the method then reports the ad as not
            // available.
            available = com.apptracker.android.track.a_2.a("reward");
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return available;
    }

    private com.apptracker.android.a.c_2 listener = new com.apptracker.android.a.c_2() {
        // Posted to the UI thread through the stored activity. Only the "reward" module marks
        // adState loaded; other module types are just logged.
        public void a(final String moduleType) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logMessage("Module " + moduleType + " cached successfully");
                    if (moduleType.equals("reward")) {
                        adState.onLoaded(adId);
                    }
                }
            });

        }

        public void b(String moduleType) {
            logMessage("Ad clicked");
            adState.onClicked();
        }

        public void a(final String moduleType, final boolean completed) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // When completed is true, onFinished is reported before onClosed; when it is
                    // false, only onClosed is reported. Either way the d and a(context, "reward")
                    // pair from init is repeated afterwards.
                    if (completed) {
                        adState.onFinished(adId);
                        adState.onClosed(adId);
                    } else {
                        adState.onClosed(adId);
                    }
                    com.apptracker.android.track.a_2.d();
                    com.apptracker.android.track.a_2.a(activity.getApplicationContext(), "reward");
                }
            });

        }

        public void a(String moduleType, String message, boolean isCache) {
            // Unlike the cache callback, marks the load failed for any module type and runs on the
            // calling thread.
            adState.onLoadFailed(adId);
            if (isCache) {
                logMessage("Ad failed to cache - " + message);
            } else {
                logMessage("Ad failed to load - " + message);
            }
        }

        public void c(String moduleType) {
            // Only the "reward" module notifies AdManager's listener, and only when a listener is
            // set.
            if (moduleType.equals("reward")) {
                logMessage("Rewarded Ad displayed");
                AllAdsListener adsListener = AdManager.getInstance().listener;
                if (adsListener != null)
                    adsListener.ad_opened();
            }
        }
    };

    private void logMessage(String str) {
        LogUtil.e("lead-->" + str);
    }
}
