/*
 * Tests AdManager's bookkeeping across all eight networks: init events, availability checks with
 * and without fallback, show and close reporting, reloading after a show, clicks and destroy. Each
 * test begins from TestHost.start with the example config, and the Recorder collects the host
 * events and the loaded ad ids in order. Main-thread work posted by the adapters runs only when
 * TestHost.idle is called. Several checks rely on this to look at state before and after the
 * reload.
 */
package com.brinotia.ads.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinotia.ads.AdsExample;
import com.brinotia.ads.adnetworks.AdColonyAds;
import com.brinotia.ads.adnetworks.AdMobAds;
import com.brinotia.ads.adnetworks.AppLovinAds;
import com.brinotia.ads.adnetworks.ChartboostAdapter;
import com.brinotia.ads.adnetworks.IronSourceAdapter;
import com.brinotia.ads.adnetworks.LeadboltAdapter;
import com.brinotia.ads.adnetworks.UnityAdapter;
import com.brinotia.ads.adnetworks.VungleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final AdManager manager = AdManager.getInstance();
    private TestHost.Recorder recorder;

    @Before
    public void startAllNetworks() throws Exception {
        TestHost.reset();
        recorder = new TestHost.Recorder();
        TestHost.start(AdsExample.CONFIG, false, recorder);
    }

    @Test
    public void initReportsDoneThenLoadedAds() {
        // Init done comes first, then the one-third rewarded event and the one-third interstitial
        // event.
        assertEquals(Arrays.asList("ad_INIT_DONE", "ad_ONE_THIRD_REWORD_LOADED", "ad_ONE_THIRD_INTERS_LOADED"), recorder.events);
        // There are ten statuses for eight networks, and the tests use both type 1 and type 3 for
        // ids 0 and 3.
        assertEquals(10, manager.adMap.size());
        for (AdStatus status : manager.adMap.values()) {
            assertTrue(status.isInitSuccess());
        }
    }

    @Test
    public void initAndShowSendUnityCodes() throws Exception {
        TestHost.reset();
        List<String> codes = TestHost.unityCodes(() -> {
            TestHost.start(AdsExample.CONFIG, true, null);
            manager.currentAdId = new AdId(0, 3, "admob");
            AdMobAds.getInstance().showRewardedAd();
            TestHost.idle();
        });
        // The Unity codes must arrive in exactly this order across init and the rewarded show.
        assertEquals(Arrays.asList("0", "4", "5", "2", "3"), codes);
    }

    @Test
    public void emptyKeyReportsFailedInit() throws Exception {
        TestHost.reset();
        recorder.events.clear();
        // Only network id 1 has a key here. Network 0 is still marked done but not successful, and
        // INIT_DONE is reported first regardless.
        TestHost.start("{\"ret\":1,\"message\":[{\"id\":1,\"version\":3,\"key\":\"applovin-key\"}]}", false, recorder);
        assertEquals("ad_INIT_DONE", recorder.events.get(0));
        AdStatus admob = manager.adMap.get(new AdId(0, 3, ""));
        assertTrue(admob.isInitDone());
        assertFalse(admob.isInitSuccess());
        assertTrue(manager.adMap.get(new AdId(1, 3, "")).isInitSuccess());
    }

    @Test
    public void checkAdAvailableFallsBackToFirstReadyNetwork() {
        // Network 1 is ready itself, so the check succeeds without choosing a fallback and
        // rewardId stays null.
        assertEquals(1, manager.checkAdAvailable(new AdId(1, 3, ""), 0));
        assertEquals(null, manager.rewardId);
        AdMobAds.getInstance().showRewardedAd();
        AdMobAds.getInstance().showInterstitial();
        // No idle follows the two shows, so network 0 has no ad yet. Mode 1 therefore returns -1,
        // while mode 0 picks network 4 for rewarded and network 3 for interstitial.
        assertEquals(-1, manager.checkAdAvailable(new AdId(0, 3, ""), 1));
        assertEquals(1, manager.checkAdAvailable(new AdId(0, 3, ""), 0));
        assertEquals(new AdId(4, 3, ""), manager.rewardId);
        assertEquals(1, manager.checkAdAvailable(new AdId(0, 1, ""), 0));
        assertEquals(new AdId(3, 1, ""), manager.interstitialId);
    }

    @Test
    public void chartboostSlotsAreCheckedAndRecachedByKind() {
        ChartboostAdapter chartboost = ChartboostAdapter.getInstance();
        chartboost.showInterstitial();
        AdMobAds.getInstance().showInterstitial();
        // Once both interstitials are used, none is available, yet the Chartboost rewarded slot is
        // unaffected.
        assertEquals(-1, manager.checkAdAvailable(new AdId(3, 1, ""), 1));
        assertEquals(-1, manager.checkAdAvailable(new AdId(0, 1, ""), 0));
        assertEquals(1, manager.checkAdAvailable(new AdId(3, 3, ""), 1));
        TestHost.idle();
        // Idling lets Chartboost reload the interstitial it showed.
        assertTrue(chartboost.isInterstitialAvailable());

        recorder.loaded.clear();
        chartboost.showRewardedVideo();
        assertEquals(-1, manager.checkAdAvailable(new AdId(3, 3, ""), 1));
        TestHost.idle();
        assertTrue(chartboost.isRewardedVideoAvailable());
        // After the rewarded show and the idle, the loaded list holds the Chartboost rewarded id
        // twice.
        assertEquals(Arrays.asList(new AdId(3, 3, ""), new AdId(3, 3, "")), recorder.loaded);
    }

    @Test
    public void showReportsFinishedAndClosedThenLoadsNextAd() {
        check(new AdId(0, 3, ""), () -> AdMobAds.getInstance().showRewardedAd(), () -> AdMobAds.getInstance().isRewardedReady(), true);
        check(new AdId(1, 3, ""), () -> AppLovinAds.getInstance().showAd(), () -> AppLovinAds.getInstance().isReady(), true);
        check(new AdId(2, 3, ""), () -> VungleAdapter.getInstance().playAd(), () -> VungleAdapter.getInstance().isRewardedVideoAvailable(), true);
        check(new AdId(3, 3, ""), () -> ChartboostAdapter.getInstance().showRewardedVideo(), () -> ChartboostAdapter.getInstance().isRewardedVideoAvailable(), true);
        check(new AdId(4, 3, ""), () -> AdColonyAds.getInstance().showOrLoad(), () -> AdColonyAds.getInstance().isReady(), true);
        check(new AdId(7, 3, ""), () -> UnityAdapter.getInstance().showRewardedVideo(), () -> UnityAdapter.getInstance().isRewardedVideoAvailable(), true);
        check(new AdId(0, 1, ""), () -> AdMobAds.getInstance().showInterstitial(), () -> AdMobAds.getInstance().isInterstitialReady(), false);
        check(new AdId(3, 1, ""), () -> ChartboostAdapter.getInstance().showInterstitial(), () -> ChartboostAdapter.getInstance().isInterstitialAvailable(), false);
    }

    /**
     * Sets currentAdId to the ad being shown so its close is reported, then runs the show and
     * idles so the close and the reload both happen before the checks.
     */
    private void check(AdId adId, Runnable show, BooleanSupplier ready, boolean rewarded) {
        recorder.events.clear();
        manager.currentAdId = adId;
        show.run();
        TestHost.idle();
        // List.remove takes out only the first ad_opened and does nothing if none came, so only
        // finish and close are compared.
        recorder.events.remove("ad_opened");
        // Rewarded shows report FINISHED before CLOSED, while interstitials report only CLOSED.
        assertEquals(adId.toString(), rewarded ? Arrays.asList("ad_FINISHED", "ad_CLOSED") : Arrays.asList("ad_CLOSED"), recorder.events);
        // Being ready again afterwards means the next ad was loaded.
        assertTrue(adId.toString(), ready.getAsBoolean());
    }

    @Test
    public void closeOfAnotherAdIsNotReported() {
        recorder.events.clear();
        manager.currentAdId = new AdId(1, 3, "");
        AdMobAds.getInstance().showRewardedAd();
        TestHost.idle();
        // currentAdId names network 1 while network 0's ad is shown, so only ad_opened reaches the
        // host.
        assertEquals(Arrays.asList("ad_opened"), recorder.events);
    }

    @Test
    public void clickIsReported() throws Exception {
        // Reaches the private chartboostListener field by reflection and makes the call below on
        // it directly with Default. The last recorded event must then be ad_clicked.
        Field field = ChartboostAdapter.class.getDeclaredField("chartboostListener");
        field.setAccessible(true);
        ((com.chartboost.sdk.b_2) field.get(ChartboostAdapter.getInstance())).m("Default");
        assertEquals("ad_clicked", recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void destroyDropsIronSourceAndLeadboltAds() {
        assertTrue(IronSourceAdapter.getInstance().isRewardedVideoAvailable());
        assertTrue(LeadboltAdapter.getInstance().isRewardedVideoAvailable());
        // After destroy, neither adapter has an ad available.
        IronSourceAdapter.getInstance().destroy();
        LeadboltAdapter.getInstance().destroy();
        assertFalse(IronSourceAdapter.getInstance().isRewardedVideoAvailable());
        assertFalse(LeadboltAdapter.getInstance().isRewardedVideoAvailable());
    }
}
