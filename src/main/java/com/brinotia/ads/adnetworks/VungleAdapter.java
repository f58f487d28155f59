/*
 * Adapts the Vungle SDK for one rewarded placement, as a lazily created singleton. init reads the
 * app id and placement id from AdsConfig and passes the id, the application context and
 * initListener to the SDK. initListener reports the init outcome and cache availability to
 * adState. playListener, which playAd uses, reports open, click, finish and close.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;

import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.LogUtil;
import com.vungle.warren.g_2;
import com.vungle.warren.i_2;
import com.vungle.warren.m;


public class VungleAdapter {
    /**
     * Set by init and used by playAd and isRewardedVideoAvailable; it is null until init runs.
     */
    private String placementId;
    AdStatus adState=new AdStatus();
    private AdId adId = new AdId(2,3,"vungle");;


    private VungleAdapter() {
    }

    private static class SingletonHolder {
        private static final VungleAdapter instance = new VungleAdapter();
    }

    public static VungleAdapter getInstance() {
        return VungleAdapter.SingletonHolder.instance;
    }



    public void init(Activity activity) {
       try {
           AdsConfig adsConfig = AdsConfig.getInstance();
           final String vungleKey = adsConfig.getVungleAppId();
           placementId = adsConfig.getVunglePlacementId();
           // Init fails when either value is empty. A null from the config throws into the
           // catch and fails there.
           if(placementId.length()==0||vungleKey.length()==0){
               LogUtil.e("vungleKey==null");
               adState.onInitFailed(adId);
           }else {
               // Init success or failure is reported later by initListener, not here.
               m.a(vungleKey, activity.getApplicationContext(), initListener);
           }
       }catch (Throwable t){
           t.printStackTrace();
           adState.onInitFailed(adId);
       }
    }


    public void playAd() {
        // Passes null as the middle argument along with playListener; the placement id is the one
        // read during init.
        m.a(placementId, null,playListener);
    }

    public boolean isRewardedVideoAvailable(){
      return m.a(placementId);
    }

    private g_2 initListener = new g_2() {
        @Override
        public void a() {
            LogUtil.e("vungle init success");
            adState.onInitSuccess(adId);
        }

        @Override
        public void a(Throwable throwable) {
            adState.onInitFailed(adId);
            LogUtil.e("vungle init error "+throwable.getMessage());

        }

        @Override
        public void a(String placementId) {
            LogUtil.e("vungle  onAutoCacheAdAvailable");
            adState.setLoaded(adId,true);

        }
    };

    private i_2 playListener = new i_2() {
        @Override
        public void a(String placementId) {
            // Clears the loaded flag as soon as this callback runs, then notifies AdManager's
            // listener if one is set.
            adState.setLoaded(adId,false);
            AllAdsListener listener = AdManager.getInstance().listener;
            if (listener != null)
                listener.ad_opened();
        }

        @Override
        public void a(String placementId, boolean completed, boolean clicked) {
            // A click is reported before the close, and a completed play adds markFinished ahead
            // of markClosed.
            if(clicked){
                adState.onClicked();
            }
            if(completed){
                adState.markFinished(adId);
                adState.markClosed(adId);
            }else {
                adState.markClosed(adId);
            }
        }

        @Override
        public void a(String placementId, Throwable throwable) {
            // A play error reports only a close, with no finish.
            adState.markClosed(adId);
        }
    };
}
