/*
 * Tests AdManager.notifyNextAdLoaded and AdRequestHelper under Robolectric. The first test
 * captures the Unity codes for two ids and for null, then checks which ids AdManager kept and how
 * a code parses back. The second gives the device an IMEI, marks ads loaded or not loaded through
 * AdStatus, and checks the request JSON. The AdStatus calls go through throwaway instances, yet
 * the request still lists those ads, so the loaded state set by setLoaded outlives the instance it
 * was called on.
 */
package com.brinotia.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.info.TestHost;
import com.brinotia.base.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdRequestHelperTest {
    private final AdManager manager = AdManager.getInstance();

    @Test
    public void nextAdIsSentAndParsedBack() {
        // Set so that notifyNextAdLoaded reports to Unity output, which unityCodes captures.
        manager.useUnity = true;
        // AdId(2, 3, "vungle") is sent as "6##2&&3": channel and type are joined by "&&" after
        // "6##", and the name is not sent. A null id is sent as "6##error".
        assertEquals(Arrays.asList("6##2&&3", "6##3&&1", "6##error"), TestHost.unityCodes(() -> {
            manager.notifyNextAdLoaded(new AdId(2, 3, "vungle"));
            manager.notifyNextAdLoaded(new AdId(3, 1, "chartboost"));
            manager.notifyNextAdLoaded(null);
        }));
        // The type 3 id landed in rewardId and the type 1 id in interstitialId; both compare equal
        // to ids with an empty name, and the null notification changed neither.
        assertEquals(new AdId(2, 3, ""), manager.rewardId);
        assertEquals(new AdId(3, 1, ""), manager.interstitialId);
        assertEquals(new AdId(2, 3, ""), AdRequestHelper.parseAdId("2&&3"));
        // "23" has no "&&" separator, so it parses to null.
        assertNull(AdRequestHelper.parseAdId("23"));
    }

    @Test
    public void requestJsonListsLoadedAdsOfTheType() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With this IMEI in place, userId begins with "356938035643809".
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        DeviceInfo.getInstance().setContext(context);
        new AdStatus().setLoaded(new AdId(0, 3, "admob"), true);
        new AdStatus().setLoaded(new AdId(0, 1, "admob"), true);
        // Reported as not loaded, so it must not appear in either request.
        new AdStatus().setLoaded(new AdId(1, 3, "applovin"), false);

        // For type 3 only admob 0/3 is listed: admob 0/1 has the other type, and applovin 1/3 is
        // not loaded. userId is the IMEI, "#0#" and the name, which gives
        // "356938035643809#0#gold".
        JSONObject request = AdRequestHelper.buildRequestJson("gold", "c7", 3);
        assertEquals("356938035643809#0#gold", request.getString("userId"));
        assertEquals("c7", request.getString("cid"));
        JSONArray ads = request.getJSONArray("ads");
        assertEquals(1, ads.length());
        assertEquals("admob", ads.getJSONObject(0).getString("name"));
        assertEquals(0, ads.getJSONObject(0).getInt("channel_id"));
        assertEquals(3, ads.getJSONObject(0).getInt("type_id"));

        // With a null name, userId is the bare IMEI. With type -1, both loaded admob ads come
        // back, whatever their type, and the applovin id still does not.
        request = AdRequestHelper.buildRequestJson(null, "c7", -1);
        assertEquals("356938035643809", request.getString("userId"));
        assertEquals(2, request.getJSONArray("ads").length());
    }
}
