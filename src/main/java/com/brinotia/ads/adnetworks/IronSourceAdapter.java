/*
 * Adapts the ironSource mediation SDK for rewarded video only, as a lazily created singleton with
 * one AdStatus and one AdId. init registers a listener that maps SDK callbacks onto adState and
 * then starts the SDK with the configured key. destroy and isRewardedVideoAvailable call the SDK
 * directly, and this adapter has no show method.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.LogUtil;
import com.ironsource.mediationsdk.e.l;
import com.ironsource.mediationsdk.f.r;

public class IronSourceAdapter {
    private AdStatus adState = new AdStatus();
    private AdId adId = new AdId(6, 3, "ironsource");

    private IronSourceAdapter() {
    }

    private static class SingletonHolder {
        private static final IronSourceAdapter instance = new IronSourceAdapter();
    }

    public static IronSourceAdapter getInstance() {
        return IronSourceAdapter.SingletonHolder.instance;
    }

    public void init(final Activity activity) {
        String ironKey = AdsConfig.getInstance().getIronKey();
        // An empty or null key fails init without touching the SDK.
        if (TextUtils.isEmpty(ironKey)) {
            logMessage("iron key==null");
            adState.onInitFailed(adId);
        } else {
            try {
                // The listener is set before the start call in the next statement, so it is
                // already in place when that call runs.
                com.ironsource.mediationsdk.r.a(new r() {
                    @Override
                    public void k_() {
                        logMessage("onRewardedVideoAdOpened");
                    }

                    @Override
                    public void l_() {
                        logMessage("onRewardedVideoAdClosed");
                        adState.markClosed(adId);
                    }

                    @Override
                    public void a_(boolean available) {
                        logMessage("onRewardedVideoAvailabilityChanged  " + available);
                        // Availability is mirrored exactly as given, so a false from the SDK
                        // clears the loaded flag.
                        adState.setLoaded(adId, available);
                    }

                    @Override
                    public void a(l placement) {
                        logMessage("onRewardedVideoAdRewarded");
                        adState.markFinished(adId);
                    }

                    @Override
                    public void a_(com.ironsource.mediationsdk.d.b_2 ironSourceError) {
                        // A show failure is only logged; adState is not told, so no close or
                        // finish is reported for it.
                        logMessage("onRewardedVideoAdShowFailed");
                    }

                    @Override
                    public void b(l placement) {
                        logMessage("onRewardedVideoAdClicked");
                        adState.onClicked();
                    }
                });
                com.ironsource.mediationsdk.r.a(activity, ironKey, com.ironsource.mediationsdk.r.a_2.REWARDED_VIDEO);
                // Success is reported as soon as the start call returns, without waiting for any
                // callback; only a thrown exception marks init failed.
                adState.onInitSuccess(adId);
            } catch (Throwable t) {
                t.printStackTrace();
                adState.onInitFailed(adId);
            }
        }
    }

    public void destroy() {
        try {
            if (isRewardedVideoAvailable()) {
                // The cast selects the String overload of r.a. The call is made only while
                // isRewardedVideoAvailable returns true. Exceptions are printed, while Errors
                // propagate because they are not Exceptions.
                com.ironsource.mediationsdk.r.a((String) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRewardedVideoAvailable() {
        return com.ironsource.mediationsdk.r.a();
    }

    private void logMessage(String str) {
        LogUtil.e("IronSource-->" + str);
    }
}
