/*
 * Wraps one ad zone as a singleton that reports its lifecycle through an AdStatus tagged AdId(4,
 * 3, "adcolony"). init reads the app id and zone id from AdsConfig and reports an init failure if
 * either is empty. Otherwise it passes them to a_2.a, registers a reward callback, and calls a_2.a
 * with the zone, adListener and adOptions. adListener stores each ad it receives and reports loads
 * and failures. showOrLoad plays the stored ad when isReady holds and otherwise repeats the zone
 * call.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;
import android.text.TextUtils;

import com.adcolony.sdk.a_2;
import com.adcolony.sdk.b_2;
import com.adcolony.sdk.g;
import com.adcolony.sdk.h;
import com.adcolony.sdk.j;
import com.adcolony.sdk.k;
import com.adcolony.sdk.l;
import com.adcolony.sdk.m;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.LogUtil;

public class AdColonyAds {
    //控制初始化和广告播放的状态
    private AdStatus adStatus;
    private AdId adId;

    /**
     * Stored by adListener's a(g) callback and null until then; isReady checks it.
     */
    private g ad;
    private b_2 adOptions;
    private String zoneId;

    private static class InstanceHolder {
        private static final AdColonyAds instance = new AdColonyAds();
    }

    private AdColonyAds() {
        zoneId = "";
        adStatus = new AdStatus();
        adId = new AdId(4, 3, "adcolony");
    }

    public static AdColonyAds getInstance() {
        return InstanceHolder.instance;
    }

    public void init(Activity context) {
        try {
            AdsConfig config = AdsConfig.getInstance();
            String appId = config.getAdcolonyAppId();
            zoneId = config.getAdcolonyZoneId();
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(zoneId)) {
                logMessage("adcolony key is null");
                adStatus.onInitFailed(adId);
                return;
            }
            a_2.a(context, appId, zoneId);
            new l().a(26).b("bachelors_degree").a("male");
            adOptions = new b_2().a(false).b(false);
            // When reward.b() is true, the status gets onFinished before onClosed; otherwise it
            // gets only onClosed. Either way a_2.a is called again with the zone so another ad can
            // follow.
            a_2.a(new k() {
                @Override
                public void a(j reward) {
                    logMessage(reward.a());
                    logMessage("onReward");
                    if (reward.b()) {
                        adStatus.onFinished(adId);
                        adStatus.onClosed(adId);
                    } else {
                        adStatus.onClosed(adId);
                    }
                    a_2.a(zoneId, adListener, adOptions);
                }
            });
            a_2.a(zoneId, adListener, adOptions);
        } catch (Throwable e) {
            e.printStackTrace();
            adStatus.onInitFailed(adId);
        }
    }

    private void logMessage(String msg) {
        LogUtil.e("adcolony " + msg);
    }

    /**
     * Shared by init, showOrLoad and the callbacks below; zoneId is read when each call runs, not
     * when this listener is built.
     */
    private h adListener = new h() {
        @Override
        public void a(g ad) {
            logMessage("onRequestFilled");
            AdColonyAds.this.ad = ad;
            adStatus.onLoaded(adId);
        }

        @Override
        public void a(m zone) {
            logMessage("onRequestNotFilled");
            adStatus.onLoadFailed(adId);
        }

        @Override
        public void b(g ad) {
            logMessage("onOpened");
        }

        // Clears the loaded flag before calling a_2.a again with this same listener.
        @Override
        public void d(g ad) {
            logMessage("onExpiring");
            adStatus.setLoaded(adId, false);
            a_2.a(zoneId, this, adOptions);
        }
    };

    public void showOrLoad() {
        try {
            if (isReady()) {
                ad.a();
            } else {
                a_2.a(zoneId, adListener, adOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isReady() {
        return (ad != null) && !ad.d();
    }
}
