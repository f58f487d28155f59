/*
 * Converts the "channel&&type" strings exchanged with Unity into AdId, and builds a JSON request
 * body. The body lists the currently loaded slots from AdManager's map with a device-based user id
 * and the caller's cid. Errors while building are printed, and whatever was filled in so far is
 * returned.
 */
package com.brinotia.ads.util;

import android.support.annotation.NonNull;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.base.DeviceInfo;
import com.brinotia.base.LogUtil;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdRequestHelper {
    /**
     * Returns null if the separator is missing. For example, "2&&3" gives AdId(2,3,""). A missing
     * second part, as in "3&&", or a non-numeric part throws, because only the separator is
     * checked.
     */
    public static AdId parseAdId(String message){
        AdId rtAdId=null;
        if (message.contains("&&")){
            // message format: adChannelId&&adTypeId
            String[] ids=message.split("&&");
            LogUtil.e("adcid-->"+ids[0]);
            LogUtil.e("adtype-->"+ids[1]);
            rtAdId = new AdId(Integer.valueOf(ids[0].trim()),Integer.valueOf(ids[1].trim()),"");
        }
        return rtAdId;
    }

    /**
     * userId is the IMEI, with "#0#" and rewardStr appended when rewardStr is not empty. For
     * example, reward "gold" gives IMEI#0#gold. adTypeId -1 lists every type.
     */
    public static JSONObject buildRequestJson(String rewardStr, String cid, int adTypeId) {
        JSONObject rt = new JSONObject();
        try {

            String userId = DeviceInfo.getInstance().getImei();
            if (rewardStr!=null&& rewardStr.length()>0) {
                userId = userId + "#0#" + rewardStr;
            }

            rt.put("ads",buildAdsArray(adTypeId));
            rt.put("userId",userId);
            rt.put("cid",cid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rt;
    }

    @NonNull
    private static JSONArray buildAdsArray(int adTypeId) {
        JSONArray adsJsonArray = new JSONArray();
        try {
            Set<Map.Entry<AdId,AdStatus>> entries=AdManager.getInstance().adMap.entrySet();
            for (Map.Entry<AdId, AdStatus> entry:entries){
                AdId adId = entry.getKey();
                boolean matchedType=true;
                if (adTypeId!=-1&&adTypeId!=adId.getAdTypeId()){
                    matchedType=false;
                }
                if (matchedType&&entry.getValue().isLoaded()){
                    JSONObject adJson = new JSONObject();
                    adJson.put("name",adId.getChannelName());
                    adJson.put("channel_id",adId.getAdChannelId());
                    adJson.put("type_id",adId.getAdTypeId());
                    adsJsonArray.put(adJson);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return adsJsonArray;
    }
}
