// Stand-in for Unity Ads' PlacementContent: what a ready placement holds.
package com.unity3d.services.monetization.placementcontent.core;

public class PlacementContent {
    private final String type;

    protected PlacementContent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
