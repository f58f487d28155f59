/*
 * Checks how AdsConfig.applyConfigJson stores each network's key, version and placements. It also
 * checks that a reply with ret 0, or with a malformed Chartboost key, leaves the stored values as
 * they were.
 */
package com.brinotia.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsConfigTest {
    private final AdsConfig config = AdsConfig.getInstance();

    @Before
    public void applyConfig() {
        assertTrue(config.setContext(RuntimeEnvironment.getApplication()).applyConfigJson(AdsExample.CONFIG));
    }

    @Test
    public void applyConfigJsonStoresEachNetwork() {
        // The version 3 carried by the message entries is kept as the ads version.
        assertEquals(3, config.getAdsVersion());
        assertEquals("admob-app", config.getAdmobAppKey());
        assertEquals("admob-inter", config.getAdmobInterstitialKey());
        assertEquals("admob-reward", config.getAdmobRewardedKey());
        assertEquals("applovin-key", config.getApplovinKey());
        assertEquals("vungle-app", config.getVungleAppId());
        assertEquals("vungle-placement", config.getVunglePlacementId());
        assertEquals("cb-app", config.getChartboostAppId());
        // The Chartboost key is split on #, with its first part as the app id and its last part as
        // the signature.
        assertEquals("cb-sig", config.getChartboostSignature());
        assertEquals("adcolony-app", config.getAdcolonyAppId());
        assertEquals("adcolony-zone", config.getAdcolonyZoneId());
        assertEquals("leadbolt-key", config.getLeadboltKey());
        assertEquals("iron-key", config.getIronKey());
        assertEquals("unity-game", config.getUnityKey());
    }

    @Test
    public void retZeroKeepsStoredValues() {
        // ret 0 still returns true but changes nothing.
        assertTrue(config.applyConfigJson("{\"ret\":0}"));
        assertEquals("applovin-key", config.getApplovinKey());
    }

    @Test
    public void chartboostKeyWithoutSeparatorSavesNothing() {
        // One bad entry rejects the whole reply, so the other entry, with version 4, is not stored
        // either.
        assertFalse(config.applyConfigJson("{\"ret\":1,\"message\":[{\"id\":1,\"version\":4,\"key\":\"other\"},"
                + "{\"id\":3,\"version\":4,\"key\":\"cb-app\"}]}"));
        assertEquals("applovin-key", config.getApplovinKey());
        assertEquals(3, config.getAdsVersion());
    }
}
