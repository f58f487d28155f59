/*
 * Keeps one process-wide registry of ad slots, mapping AdId to AdStatus, and turns status changes
 * into events. Each event goes either to a Unity object through UnitySendMessage or to an
 * AllAdsListener, chosen by useUnity. init must run first: it registers one AdStatus per
 * configured network slot, and those AdStatus objects then call back the notify methods here. When
 * every slot has reported its init outcome, notifyInitDone sends success or failure once and
 * starts polling for a loaded rewarded ad and a loaded interstitial ad. checkAdAvailable asks the
 * network singletons directly and may switch rewardId or interstitialId to the first fallback
 * network that is ready.
 */
package com.brinotia.ads.info;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.adnetworks.AdColonyAds;
import com.brinotia.ads.adnetworks.AdMobAds;
import com.brinotia.ads.adnetworks.AppLovinAds;
import com.brinotia.ads.adnetworks.ChartboostAdapter;
import com.brinotia.ads.adnetworks.IronSourceAdapter;
import com.brinotia.ads.adnetworks.LeadboltAdapter;
import com.brinotia.ads.adnetworks.UnityAdapter;
import com.brinotia.ads.adnetworks.VungleAdapter;
import com.brinotia.ads.listenner.AllAdsListener;
import com.brinotia.base.LogUtil;
import com.unity3d.player.UnityPlayer;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AdManager {
    public boolean useUnity;
    private Activity activity;
    public AllAdsListener listener;
    /**
     * Every Unity event is a string sent to this object and method: "0" init done, "1" init
     * failed, "2" finished, "3" closed, "4" rewarded loaded, "5" interstitial loaded, "6##..."
     * next ad, "7" clicked. The listener path gets the same events as method calls.
     */
    private final String unityTargetName="SDKManager";
    private final String unityEventMethod="AdsEventHandler";

    /**
     * Each AdStatus puts itself back under its id on every state change. Because AdId hashes to a
     * constant, every get and put here compares the key against the entries with equals.
     */
    public ConcurrentHashMap<AdId, AdStatus> adMap ;
    /**
     * Set once every registered slot has reported init. After that, notifyInitDone skips all its
     * work and only returns true.
     */
    boolean initFinished = false;
    /**
     * Becomes true when any slot's status shows init success during a notifyInitDone scan. While
     * it is false, both polling methods return at once.
     */
    boolean initSuccessAny = false;
    /**
     * rewardId and interstitialId hold the last chosen slot of type 3 (rewarded) and type 1
     * (interstitial). notifyNextAdLoaded and findAvailableAd set them. notifyAdClosed and
     * notifyAdFinished report only for the slot equal to currentAdId.
     */
    public AdId rewardId,interstitialId,currentAdId;

    /**
     * The holder class is initialised on the first call, so the single instance is created lazily,
     * and the JVM's class-init locking keeps it to one.
     */
    public static AdManager getInstance(){
        return SingletonHolder.instance;
    }

    private static class SingletonHolder{
        private static final AdManager instance=new AdManager();
    }

    private AdManager() {
        adMap = new ConcurrentHashMap<>();
    }

    /**
     * Registers a fresh AdStatus for each network whose key is present. Type 3 is rewarded and
     * type 1 is interstitial. Calling init again replaces the statuses of slots already registered
     * with new, un-initialised ones.
     */
    public void init(Activity activity,boolean isUseUnity,AllAdsListener adsListener){
        this.useUnity=isUseUnity;
        this.activity=activity;
        listener=adsListener;
        AdsConfig adsConfig = AdsConfig.getInstance();
        String admobRewardedKey =adsConfig.getAdmobRewardedKey();
        String admobInterstitialKey = adsConfig.getAdmobInterstitialKey();
        String chartboostAppId =adsConfig.getChartboostAppId();
        String applovinKey =adsConfig.getApplovinKey();
        String vungleAppId =adsConfig.getVungleAppId();
        String adcolonyAppId =adsConfig.getAdcolonyAppId();
        String leadboltKey =adsConfig.getLeadboltKey();
        String ironKey =adsConfig.getIronKey();
        String unityKey =adsConfig.getUnityKey();

        // The first six keys are tested with length(), so their getters must not return null. The
        // last three use TextUtils.isEmpty, which treats null as empty. For example, setting only
        // the AdMob rewarded key gives one entry, (0,3).
        if (admobRewardedKey.length()>0){
            adMap.put(new AdId(0,3,"admob"),new AdStatus());
        }
        if (admobInterstitialKey.length()>0){
            adMap.put(new AdId(0,1,"admob"),new AdStatus());
        }
        if (applovinKey.length()>0){
            adMap.put(new AdId(1,3,"applovin"),new AdStatus());
        }
        if (vungleAppId.length()>0){
            adMap.put(new AdId(2,3,"vungle"),new AdStatus());
        }
        if (adcolonyAppId.length()>0){
            adMap.put(new AdId(4,3,"adcolony"),new AdStatus());
        }
        // Chartboost is the only network here that registers both an interstitial slot and a
        // rewarded slot from a single key.
        if (chartboostAppId.length()>0){
            adMap.put(new AdId(3,1,"chartboost"),new AdStatus());
            adMap.put(new AdId(3,3,"chartboost"),new AdStatus());
        }
        if (!TextUtils.isEmpty(leadboltKey)){
            adMap.put(new AdId(5,3,"leadbolt"),new AdStatus());
        }
        if (!TextUtils.isEmpty(ironKey)){
            adMap.put(new AdId(6,3,"ironsource"),new AdStatus());
        }
        if (!TextUtils.isEmpty(unityKey)){
            adMap.put(new AdId(7,3,"unity"),new AdStatus());
        }
    }

    /**
     * Per-slot load changes go only to the listener, never to Unity. Nothing is sent if no
     * listener is set.
     */
    public void notifyAdLoaded(AdId adId,boolean isloaded){

        if (listener!=null){
            listener.adIsLoaded(adId, isloaded);
        }
    }
    /**
     * Each AdStatus calls this after it records an init outcome. It returns false while any
     * registered slot is not initDone. For example, with three slots, the first two reports return
     * false and the third one fires the event. initSuccessAny can be set during a scan that later
     * stops early, and it stays set. An empty map passes the loop and reports failure.
     */
    public boolean notifyInitDone(){
        if (!initFinished){
            Set<Map.Entry<AdId,AdStatus>> entries=adMap.entrySet();
            for (Map.Entry<AdId, AdStatus> entry:entries){
                AdStatus status= entry.getValue();
                if (status!=null){
                    if (status.isInitSuccess()){
                        initSuccessAny=true;
                    }
                    if (!status.isInitDone()){
                        return initFinished;
                    }
                }else {
                    return initFinished;
                }
            }
            // A failure while sending the result is only printed, so the state change below still
            // happens.
            try {
                if(!initSuccessAny)// no network initialised successfully
                {
                    LogUtil.e("AdsEventHandler   1");
                    if(useUnity){
                        UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "1");
                    }else {
                        listener.ad_INIT_FAILED();
                    }
                }else {
                    LogUtil.e("AdsEventHandler   0");
                    if(useUnity){
                        UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "0");
                    }else {
                        listener.ad_INIT_DONE();
                    }
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
            try {
                // initFinished is set before polling starts, so later reports return right away.
                // Each poll starting at 5 checks six times, at counts 5 to 0, two seconds apart,
                // covering about ten seconds.
                initFinished=true;
                scheduleRewardNotify(5);
                scheduleInterstitialNotify(5);
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
        return initFinished;
    }

    /**
     * A null id sends "6##error". Otherwise the id is stored by its type and "6##channel&&type" is
     * sent. For example, AdId(2,3) gives "6##2&&3", the form AdRequestHelper.parseAdId reads back.
     * An id of any other type is still sent but stored in neither field.
     */
    public void notifyNextAdLoaded(AdId defaultAdId) {
        if (defaultAdId==null){
            try {
                LogUtil.e("AdsEventHandler   6##error");
                if(useUnity){
                    UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "6##error");
                }else {
                    listener.ad_NEXT_AD_LOADED(null);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }else {
            if (defaultAdId.getAdTypeId()==3){
                rewardId = defaultAdId;
            }else if (defaultAdId.getAdTypeId()==1){
                interstitialId = defaultAdId;
            }
            try {
                LogUtil.e("AdsEventHandler   6##"+defaultAdId.getAdChannelId()+"&&"+defaultAdId.getAdTypeId());
                if(useUnity){
                    UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "6##"+defaultAdId.getAdChannelId()+"&&"+defaultAdId.getAdTypeId());
                }else {
                    listener.ad_NEXT_AD_LOADED(defaultAdId);
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Scans for any loaded type-3 slot. On the first match it sends "4" once and stops for good.
     * Otherwise a new thread sleeps two seconds and retries with count-1, and a call with a
     * negative count does nothing. Retries run on these new threads, so a match found on a retry
     * calls the listener off the caller's thread.
     */
    private void scheduleRewardNotify(final int count){
        if (initSuccessAny ){
            if (count>=0){
                Set<Map.Entry<AdId,AdStatus>> entries=adMap.entrySet();
                for (Map.Entry<AdId, AdStatus> entry:entries){
                    AdStatus status= entry.getValue();
                    AdId rid = entry.getKey();
                    if (status!=null&&rid!=null){
                        if (rid.getAdTypeId()==3&&status.isLoaded()){// a rewarded ad is loaded
                            try {
                                LogUtil.e("AdsEventHandler   4");
                                if (useUnity){
                                    UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "4");
                                }else {
                                    listener.ad_ONE_THIRD_REWORD_LOADED();
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            // Returning here ends both the scan and the retry chain, so "4" is
                            // sent at most once per poll.
                            return;
                        }
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            scheduleRewardNotify(count-1);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Sends "7" on any click, without looking up a slot or currentAdId.
     */
    public void notifyAdClicked() {
        try {
            LogUtil.e("AdsEventHandler   7");
            if (useUnity){
                UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "7");
            }else {
                listener.ad_clicked();
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Works the same way as the rewarded poll, for type-1 slots, and sends "5".
     */
    private void scheduleInterstitialNotify(final int count) {
        if (initSuccessAny ){
            if (count>=0){
                Set<Map.Entry<AdId,AdStatus>> entries=adMap.entrySet();
                for (Map.Entry<AdId, AdStatus> entry:entries){
                    AdStatus status= entry.getValue();
                    AdId rid = entry.getKey();
                    if (status!=null&&rid!=null){
                        if (rid.getAdTypeId()==1&&status.isLoaded()){// an interstitial ad is loaded
                            try {
                                LogUtil.e("AdsEventHandler   5");
                                if (useUnity){
                                    UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "5");
                                }else {
                                    listener.ad_ONE_THIRD_INTERS_LOADED();
                                }
                            }catch (Throwable e){
                                e.printStackTrace();
                            }
                            return;
                        }
                    }
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            scheduleInterstitialNotify(count-1);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Returns 1 if the named slot's network reports ready, else -1. An unknown channel or a type
     * other than 1 or 3 leaves -1. When the slot is not ready and userCloseErrorCode is not 1, the
     * result comes from findAvailableAd, which may pick another network and overwrite rewardId or
     * interstitialId. Any exception, including one from a null adId, is printed and -1 is
     * returned.
     */
    public int checkAdAvailable(AdId adId, int userCloseErrorCode){
        // when userCloseErrorCode is 1, no other channel is tried
        int rt=-1;
        try{
            int adTypeId = adId.getAdTypeId();
            int adChannelId = adId.getAdChannelId();
            if (adTypeId==3){
                switch (adChannelId){
                    case 0://admob
                        if (AdMobAds.getInstance().isRewardedReady()){
                            rt=1;
                        }
                        break;
                    case 1://applovin
                        if (AppLovinAds.getInstance().isReady()){
                            rt=1;
                        }
                        break;
                    case 2://vungle
                        if (VungleAdapter.getInstance().isRewardedVideoAvailable()){
                            rt=1;
                        }
                        break;
                    case 3://chartboost
                        if (ChartboostAdapter.getInstance().isRewardedVideoAvailable()){
                            rt=1;
                        }
                        break;
                    case 4://adcolony
                        if (AdColonyAds.getInstance().isReady()){
                            rt=1;
                        }
                        break;
                    case 5://leadbolt
                        if (LeadboltAdapter.getInstance().isRewardedVideoAvailable()){
                            rt=1;
                        }
                        break;
                    case 6://ironsource
                        if (IronSourceAdapter.getInstance().isRewardedVideoAvailable()){
                            rt=1;
                        }
                        break;
                    case 7://unity
                        if (UnityAdapter.getInstance().isRewardedVideoAvailable()){
                            rt=1;
                        }
                        break;
                }
                if (rt!=1&&userCloseErrorCode!=1){
                    rt=findAvailableAd(3);
                }
            }else if (adTypeId==1){
                // For interstitials only channels 0 and 3 are checked directly. Any other channel
                // goes straight to the fallback.
                switch (adChannelId){
                    case 0://admob
                        if (AdMobAds.getInstance().isInterstitialReady()){
                            rt=1;
                        }
                        break;
                    case 3://chartboost
                        if (ChartboostAdapter.getInstance().isInterstitialAvailable()){
                            rt=1;
                        }
                        break;
                }
                if (rt!=1&&userCloseErrorCode!=1){
                    rt=findAvailableAd(1);
                }
            }
        }catch (Throwable e){
            e.printStackTrace();
        }

        return rt;
    }

    /**
     * The order is fixed. Rewarded tries adcolony, admob, applovin, chartboost, vungle,
     * ironsource, leadbolt, then unity. Interstitial tries admob, then chartboost. adMap is not
     * consulted, so a network that was not registered in init is still picked if its adapter
     * reports ready. The stored id has an empty name but equals the registered id.
     */
    private int findAvailableAd(int adType) {
        // pick the first ready network of the given type
        if (adType==3){
            if (AdColonyAds.getInstance().isReady()){
                this.rewardId = new AdId(4, adType, "");
                return 1;//adcolony
            }
            if (AdMobAds.getInstance().isRewardedReady()){
                this.rewardId = new AdId(0, adType, "");
                return 1;  //admob
            }
            if (AppLovinAds.getInstance().isReady()){
                this.rewardId = new AdId(1, adType, "");
                return 1;  //applovin
            }
            if (ChartboostAdapter.getInstance().isRewardedVideoAvailable()){
                this.rewardId = new AdId(3,adType,"");
                return 1;  //chartboost
            }
            if (VungleAdapter.getInstance().isRewardedVideoAvailable()){
                this.rewardId = new AdId(2,adType,"");
                return 1;  //vungle
            }
            if (IronSourceAdapter.getInstance().isRewardedVideoAvailable()){
                this.rewardId = new AdId(6,adType,"");
                return 1;  //ironsource
            }
            if (LeadboltAdapter.getInstance().isRewardedVideoAvailable()){
                this.rewardId = new AdId(5,adType,"");
                return 1;  //leadbolt
            }
            if (UnityAdapter.getInstance().isRewardedVideoAvailable()){
                this.rewardId = new AdId(7,adType,"");
                return 1;  //unity
            }
        }
        if (adType==1){
            if (AdMobAds.getInstance().isInterstitialReady()){
                this.interstitialId = new AdId(0, adType, "");
                return 1;  //admob
            }
            if (ChartboostAdapter.getInstance().isInterstitialAvailable()){
                this.interstitialId = new AdId(3,adType,"");
                return 1;  //chartboost
            }
        }
        // Also reached for any type other than 1 or 3.
        return -1;
    }

    /**
     * Acts only on the entry equal to currentAdId. If its closed flag is set, "3" is sent, and the
     * flag is then cleared either way, so each close is reported at most once. A close recorded on
     * some other slot stays set and sends nothing. A null or unregistered currentAdId matches no
     * entry.
     */
    public void notifyAdClosed() {
        Set<Map.Entry<AdId,AdStatus>> entries=adMap.entrySet();
        for (Map.Entry<AdId, AdStatus> entry:entries){
            if (entry.getKey().equals(currentAdId)){
                try {
                    if (entry.getValue().isClosed()){
                        LogUtil.e("AdsEventHandler   3");
                        if (useUnity){
                            UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "3");
                        }else {
                            listener.ad_CLOSED();
                        }
                    }
                    // The status is read again through get, and the put stores the same object
                    // back under the same key.
                    AdStatus adStatus = adMap.get(currentAdId);
                    adStatus.setClosed(false);
                    adMap.put(currentAdId,adStatus);
                }catch (Throwable e){
                    e.printStackTrace();
                }
                return;
            }
        }
    }
    /**
     * Mirrors notifyAdClosed for the finished flag and sends "2" only when currentAdId's status
     * has finished set.
     */
    public void notifyAdFinished() {
        Set<Map.Entry<AdId,AdStatus>> entries=adMap.entrySet();
        for (Map.Entry<AdId, AdStatus> entry:entries){
            if (entry.getKey().equals(currentAdId)){
                try {
                    if (entry.getValue().isFinished()){
                        LogUtil.e("AdsEventHandler   2");
                        if (useUnity){
                            UnityPlayer.UnitySendMessage(unityTargetName, unityEventMethod, "2");
                        }else {
                            listener.ad_FINISHED();
                        }
                    }
                    AdStatus adStatus = adMap.get(currentAdId);
                    adStatus.setFinished(false);
                    adMap.put(currentAdId, adStatus);
                }catch (Throwable e){
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
