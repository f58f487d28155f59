// Stand-in for Unity Ads' UnityMonetization. No network and the game id is not checked: init
// loads the rewarded placement that a new Unity Ads game has, and the listener hears it on the
// main thread after the call returns. A shown ad is replaced at once, so the placement stays ready.
package com.unity3d.services.monetization;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import java.util.HashMap;
import java.util.Map;

public class UnityMonetization {
    /**
     * Unity Ads also has NOT_AVAILABLE, DISABLED, WAITING and NO_FILL.
     */
    public enum PlacementContentState {
        READY
    }

    private static final String REWARDED_PLACEMENT = "rewardedVideo";
    private static final Map<String, PlacementContent> ready = new HashMap<>();

    public static void initialize(Activity activity, String gameId, final IUnityMonetizationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlacementContent content = new ShowAdPlacementContent(REWARDED_PLACEMENT);
                ready.put(REWARDED_PLACEMENT, content);
                listener.onPlacementContentReady(REWARDED_PLACEMENT, content);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return ready.containsKey(placementId);
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return ready.get(placementId);
    }
}
