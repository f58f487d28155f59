/*
 * Adapts Unity Monetization for a single rewarded placement named "rewardedVideo", as a lazily
 * created singleton. init stores the activity and initializes the SDK with a listener that mirrors
 * the placement's readiness into adState. showRewardedVideo later uses that activity to show the
 * placement and reports finish and close through adState. Availability is read from
 * UnityMonetization.isReady rather than from adState.
 */
package com.brinotia.ads.adnetworks;

import android.app.Activity;
import android.text.TextUtils;

import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.LogUtil;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.ads.IShowAdListener;
import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class UnityAdapter  {
    /**
     * The listener compares placement ids against this name case-insensitively, so "RewardedVideo"
     * also matches.
     */
    private final String placementName = "rewardedVideo";
    private AdStatus adState = new AdStatus();
    private AdId adId = new AdId(7, 3, "unity");

    /**
     * Stored by init and passed to show; it is null before init runs.
     */
    private Activity activity;

    private UnityAdapter() {
    }

    private static class SingletonHolder {
        private static final UnityAdapter instance = new UnityAdapter();
    }

    public static UnityAdapter getInstance() {
        return UnityAdapter.SingletonHolder.instance;
    }

    public void init(final Activity activity) {
        this.activity = activity;
        String unityAdKey = AdsConfig.getInstance().getUnityKey();
        // The configured key is the Unity game id; an empty one fails init without reaching the SDK.
        if (TextUtils.isEmpty(unityAdKey)) {
            logMessage("iron key==null");
            adState.onInitFailed(adId);
        } else {
            try {
                UnityMonetization.initialize(activity, unityAdKey, new IUnityMonetizationListener() {
                    @Override
                    public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {
                        // Callbacks for any other placement are ignored.
                        if (placementId.equalsIgnoreCase(placementName)) {
                            logMessage("onPlacementContentStateChange");
                            // Only a new state of READY counts as loaded; any other new state
                            // clears the flag, whatever the previous state was.
                            if (newState != UnityMonetization.PlacementContentState.READY)
                                adState.setLoaded(adId, false);
                            else
                                adState.setLoaded(adId, true);
                        }
                    }

                    @Override
                    public void onPlacementContentReady(String placementId, PlacementContent placementContent) {
                        if (placementId.equalsIgnoreCase(placementName)) {
                            logMessage("onPlacementContentReady");
                            adState.setLoaded(adId, true);
                        }
                    }

                    @Override
                    public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {
                        logMessage("onUnityServicesError");
                        // Clears the flag whatever the error, since this callback carries no
                        // placement id to filter on.
                        adState.setLoaded(adId, false);
                    }
                });
                // Reported right after initialize returns. Readiness arrives later through the
                // listener, and only a thrown exception marks init failed.
                adState.onInitSuccess(adId);
            } catch (Throwable t) {
                t.printStackTrace();
                adState.onInitFailed(adId);
            }
        }
    }


    public void showRewardedVideo() {
        // Does nothing when the placement is not ready, or when its content type is not SHOW_AD
        // (case-insensitive); no state is reported in either case.
        if (UnityMonetization.isReady(placementName)) {
            PlacementContent placementContent = UnityMonetization.getPlacementContent(placementName);
            if (placementContent.getType().equalsIgnoreCase("SHOW_AD")) {
                // The cast relies on the content-type check just above.
                ShowAdPlacementContent showAdPlacementContent = (ShowAdPlacementContent) placementContent;
                showAdPlacementContent.show(activity, new IShowAdListener() {
                    @Override
                    public void onAdStarted(String placementId) {

                    }

                    @Override
                    public void onAdFinished(String placementId, UnityAds.FinishState finishState) {
                        // Only COMPLETED counts as finished. A SKIPPED or ERROR finish state
                        // reports markClosed alone.
                        if (finishState == UnityAds.FinishState.COMPLETED) {
                            adState.markFinished(adId);
                        }
                        adState.markClosed(adId);
                    }
                });
            }
        }
    }

    public boolean isRewardedVideoAvailable() {
        return UnityMonetization.isReady(placementName);
    }

    private void logMessage(String str) {
        LogUtil.e("Unity-->" + str);
    }
}
