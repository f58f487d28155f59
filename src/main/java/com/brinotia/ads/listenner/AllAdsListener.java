package com.brinotia.ads.listenner;

import com.brinotia.ads.info.AdId;

/**
 * Handed in by the host to AdManager.init when it does not use Unity.
 */
public interface AllAdsListener {
    void adIsLoaded(AdId adId, boolean isLoaded);

    /**
     * This comes first after init, even when a network's key is missing (see AdManagerTest).
     */
    void ad_INIT_DONE();

    void ad_INIT_FAILED();

    void ad_NEXT_AD_LOADED(AdId adId);

    void ad_ONE_THIRD_REWORD_LOADED();

    void ad_ONE_THIRD_INTERS_LOADED();

    void ad_clicked();

    void ad_opened();

    /**
     * For rewarded ads, ad_FINISHED comes before this.
     */
    void ad_CLOSED();

    void ad_FINISHED();
}
