// Stand-in for Unity Ads' UnityAds: only the finish state of a shown ad.
package com.unity3d.ads;

public class UnityAds {
    public enum FinishState {
        /**
         * Unity Ads also has SKIPPED and ERROR.
         */
        COMPLETED
    }
}
