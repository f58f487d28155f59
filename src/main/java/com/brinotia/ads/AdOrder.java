package com.brinotia.ads;

public class AdOrder {

    /**
     * Network ids in the order they are tried: 0 admob, 1 applovin, 3 chartboost, 6 iron, 2 vungle.
     */
    public static final int[] slotOrder = new int[]{
            0, 1, 3,
            6, 2,};
	
}
