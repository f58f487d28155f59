/*
 * Parses a JSON reply that describes ad networks into flat string settings, keeps them in the
 * private SharedPreferences file "AdsInfo", and hands each one back through its own getter.
 * applyConfigJson walks the "message" array, picks each network's fields by its numeric id, and
 * saves every field together in one commit. The getters read those stored values and fall back to
 * "" or "0" when nothing has been saved. The preferences file is opened lazily from the context
 * given to setContext, so setContext must run before applyConfigJson or any getter. Several
 * preference key names are not written as literals but are assembled from bytes when the instance
 * is built.
 */
package com.brinotia.ads;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsConfig {

    /**
     * Set at most once, by the first setContext call that finds it null; it is only used to open
     * the preferences file.
     */
    private Context context;
    /**
     * Opened on first use by getPreferences and reused by every later read and write.
     */
    private SharedPreferences preferences;
    /**
     * Preference key under which the Vungle app id is stored. The name is assembled once when the
     * instance is built: each byte is an int shifted right and cut to its low eight bits, and the
     * nine bytes are then turned into a String with the platform default charset.
     */
    private final String vungleAppIdKey = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[9];
            t = 730652078 + 1;
            buf[0] = (byte) (t >>> 6);
            t = 495381060 + 1;
            buf[1] = (byte) (t >>> 9);
            t = -3838426 + 1;
            buf[2] = (byte) (t >>> 8);
            t = 453831088 + 1;
            buf[3] = (byte) (t >>> 13);
            t = 1749135486 + 1;
            buf[4] = (byte) (t >>> 10);
            t = -2014046638 + 1;
            buf[5] = (byte) (t >>> 4);
            t = 79016115 + 1;
            buf[6] = (byte) (t >>> 15);
            t = 1717183421 + 1;
            buf[7] = (byte) (t >>> 20);
            t = 1510198295 + 1;
            buf[8] = (byte) (t >>> 11);
            return new String(buf);
        }
    }.toString();
    /**
     * Key for the Vungle placement id, assembled the same way from fifteen bytes. Changing any
     * constant or shift renames the key, so values stored under the old name would no longer be
     * found.
     */
    private final String vunglePlacementIdKey = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[15];
            t = -1650763475 + 1;
            buf[0] = (byte) (t >>> 22);
            t = 572380542 + 1;
            buf[1] = (byte) (t >>> 10);
            t = -496210274 + 1;
            buf[2] = (byte) (t >>> 8);
            t = 2067455041 + 1;
            buf[3] = (byte) (t >>> 19);
            t = 1443294424 + 1;
            buf[4] = (byte) (t >>> 1);
            t = 1771870559 + 1;
            buf[5] = (byte) (t >>> 6);
            t = -123653744 + 1;
            buf[6] = (byte) (t >>> 17);
            t = -1920749245 + 1;
            buf[7] = (byte) (t >>> 21);
            t = -1564242106 + 1;
            buf[8] = (byte) (t >>> 17);
            t = -1561238531 + 1;
            buf[9] = (byte) (t >>> 8);
            t = -1685605638 + 1;
            buf[10] = (byte) (t >>> 7);
            t = 1062057283 + 1;
            buf[11] = (byte) (t >>> 10);
            t = -742077597 + 1;
            buf[12] = (byte) (t >>> 9);
            t = 1267916216 + 1;
            buf[13] = (byte) (t >>> 9);
            t = 2013742240 + 1;
            buf[14] = (byte) (t >>> 12);
            return new String(buf);
        }
    }.toString();
    /**
     * Key name for the AdMob app id, built from eight bytes as above. applyConfigJson declares a
     * local variable with the same name to hold the value, so inside that method the key has to be
     * reached as this.admobAppKey.
     */
    private final String admobAppKey = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[8];
            t = -1939285941 + 1;
            buf[0] = (byte) (t >>> 6);
            t = 1472986514 + 1;
            buf[1] = (byte) (t >>> 2);
            t = -43178087 + 1;
            buf[2] = (byte) (t >>> 16);
            t = 932976974 + 1;
            buf[3] = (byte) (t >>> 23);
            t = -1344697388 + 1;
            buf[4] = (byte) (t >>> 10);
            t = 361928222 + 1;
            buf[5] = (byte) (t >>> 9);
            t = -1554418083 + 1;
            buf[6] = (byte) (t >>> 14);
            t = 49143375 + 1;
            buf[7] = (byte) (t >>> 6);
            return new String(buf);
        }
    }.toString();
    /**
     * Key for the AdMob interstitial placement, assembled from nineteen bytes as above.
     */
    private final String admobInterstitialKey = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[19];
            t = 583732886 + 1;
            buf[0] = (byte) (t >>> 11);
            t = 1466231594 + 1;
            buf[1] = (byte) (t >>> 16);
            t = -1225829890 + 1;
            buf[2] = (byte) (t >>> 23);
            t = 42859319 + 1;
            buf[3] = (byte) (t >>> 13);
            t = -733559613 + 1;
            buf[4] = (byte) (t >>> 9);
            t = -341533451 + 1;
            buf[5] = (byte) (t >>> 15);
            t = -1533942049 + 1;
            buf[6] = (byte) (t >>> 4);
            t = -1035452977 + 1;
            buf[7] = (byte) (t >>> 2);
            t = -1251658978 + 1;
            buf[8] = (byte) (t >>> 16);
            t = 2136471327 + 1;
            buf[9] = (byte) (t >>> 4);
            t = -683720056 + 1;
            buf[10] = (byte) (t >>> 20);
            t = -386352617 + 1;
            buf[11] = (byte) (t >>> 7);
            t = -1035162306 + 1;
            buf[12] = (byte) (t >>> 5);
            t = 1563422642 + 1;
            buf[13] = (byte) (t >>> 22);
            t = 1768864051 + 1;
            buf[14] = (byte) (t >>> 24);
            t = 1290550401 + 1;
            buf[15] = (byte) (t >>> 13);
            t = 1326524109 + 1;
            buf[16] = (byte) (t >>> 4);
            t = -589000063 + 1;
            buf[17] = (byte) (t >>> 9);
            t = -86020963 + 1;
            buf[18] = (byte) (t >>> 5);
            return new String(buf);
        }
    }.toString();
    /**
     * Key for the AdMob rewarded placement, assembled from fifteen bytes as above.
     */
    private final String admobRewardedKey = new Object() {
        int t;

        @Override
        public String toString() {
            byte[] buf = new byte[15];
            t = -1857502256 + 1;
            buf[0] = (byte) (t >>> 9);
            t = 674354754 + 1;
            buf[1] = (byte) (t >>> 4);
            t = 402704079 + 1;
            buf[2] = (byte) (t >>> 4);
            t = -1546217762 + 1;
            buf[3] = (byte) (t >>> 1);
            t = -1372489604 + 1;
            buf[4] = (byte) (t >>> 15);
            t = 1880407978 + 1;
            buf[5] = (byte) (t >>> 14);
            t = 1453102485 + 1;
            buf[6] = (byte) (t >>> 2);
            t = -1352966930 + 1;
            buf[7] = (byte) (t >>> 1);
            t = -718735857 + 1;
            buf[8] = (byte) (t >>> 4);
            t = 1790938716 + 1;
            buf[9] = (byte) (t >>> 5);
            t = -1082289655 + 1;
            buf[10] = (byte) (t >>> 10);
            t = 715839816 + 1;
            buf[11] = (byte) (t >>> 6);
            t = 1488339941 + 1;
            buf[12] = (byte) (t >>> 12);
            t = 1973671064 + 1;
            buf[13] = (byte) (t >>> 4);
            t = 1529320217 + 1;
            buf[14] = (byte) (t >>> 19);
            return new String(buf);
        }
    }.toString();
    //chartboost
    private final String chartboostAppIdKey = "ChartboostAppId";
    /**
     * Both Chartboost keys hold one half each of a single configured value that applyConfigJson
     * splits.
     */
    private final String chartboostSignatureKey = "ChartboostSignature";
    //adcolony
    private final String adcolonyAppIdKey = "AdcolonyAppId";
    private final String adcolonyZoneIdKey = "AdcolonyZoneId";
    // apploving
    private final String applovinKeyName = "ApplovinKey";

    /**
     * Keys for the plain key values of networks 5, 6 and 7 in the config.
     */
    private final String leadboltKeyName = "LEADBOLT_KEY";
    private final String ironKeyName = "IRON_KEY";
    private final String unityKeyName = "UNITY_KEY";

    //广告版本更新
    private final String adsVersionKey = "Ads_version";

    /**
     * The JVM creates the shared instance on the first getInstance call, and class initialization
     * makes that creation happen only once, even across threads.
     */
    private static class InstanceHolder {
        private static final AdsConfig instance = new AdsConfig();
    }

    public AdsConfig() {
    }

    /**
     * Only the first non-null context is kept and later calls are ignored. A null argument leaves
     * the field empty, so a later call can still set it. Returns this for chaining, as in
     * getInstance().setContext(ctx).applyConfigJson(json).
     */
    public AdsConfig setContext(Context context) {
        if (this.context == null) {
            this.context = context;
        }
        return this;
    }

    public static AdsConfig getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns true when ret is 0 or when every entry was read and saved, and false when parsing
     * failed. saveValues runs only after the whole loop, so a failure anywhere leaves all stored
     * values as they were. Such a failure can be invalid JSON, a missing field or a malformed
     * Chartboost key.
     */
    public boolean applyConfigJson(String config) {
        try {
            JSONObject root = new JSONObject(config);
            int ret = root.getInt("ret");
            // A ret of 0 counts as success with nothing to apply: the stored values and version
            // stay unchanged and "message" is not read.
            if (ret == 0) {
                return true;
            }
            JSONArray array = root.getJSONArray("message");
            // Every value starts empty and all fourteen are saved together, so a network missing
            // from the array has its stored value replaced by an empty string. ads_version is
            // saved as 0 when the array is empty.
            int ads_version = 0;
            String applovin = "";
            String vungleAppId = "";
            String vunglePlacementId = "";
            String chartboostAppId = "";
            String chartboostSignature = "";
            String admobAppKey = "";
            String admobInterstitial = "";
            String admobRewarded = "";
            String adcolonyAppId = "";
            String adcolonyZoneId = "";
            String leadboltkey = "";
            String ironkey = "";
            String unitykey = "";
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // Each entry overwrites the version, so the last entry decides: entries with
                // versions 3 and then 5 store "5". Entries with an unknown id still set it.
                ads_version = obj.getInt("version");
                int id = obj.getInt("id");
                // Ids follow the same network numbering as AdOrder. A later entry with a repeated
                // id overwrites the earlier one, and ids outside 0 to 7 contribute only their
                // version.
                switch (id) {
                    //admob
                    case 0:
                        admobAppKey = obj.getString("key");
                        // Within "types", id 1 gives the interstitial placement and id 3 the
                        // rewarded one. Other ids are ignored, and if an id repeats, the last one
                        // wins.
                        JSONArray admobArray = obj.getJSONArray("types");
                        for (int j = 0; j < admobArray.length(); j++) {
                            JSONObject adObj = admobArray.getJSONObject(j);
                            if (adObj.getInt("id") == 1) {
                                admobInterstitial = adObj.getString("placement");
                            } else if (adObj.getInt("id") == 3) {
                                admobRewarded = adObj.getString("placement");
                            }
                        }
                        break;
                    //applovin
                    case 1:
                        applovin = obj.getString("key");
                        break;
                    case 2:
                        vungleAppId = obj.getString("key");
                        // Only a type with id 3 supplies the Vungle placement.
                        JSONArray vungleArray = obj.getJSONArray("types");
                        for (int j = 0; j < vungleArray.length(); j++) {
                            JSONObject adObj = vungleArray.getJSONObject(j);
                            if (adObj.getInt("id") == 3) {
                                vunglePlacementId = adObj.getString("placement");
                            }
                        }
                        break;
                    //chartboost
                    case 3:
                        // The key packs two values around the literal separator "#0#", so "A#0#B"
                        // gives app id "A" and signature "B". Without the separator the array has
                        // a single element and reading index 1 throws, which fails the whole call.
                        // The same happens with nothing after it, as in "A#0#", because split
                        // drops the trailing empty string.
                        String[] chartboostTemps = obj.getString("key").split("#0#");
                        chartboostAppId = chartboostTemps[0];
                        chartboostSignature = chartboostTemps[1];
                        break;
                    //adcolony
                    case 4:
                        adcolonyAppId = obj.getString("key");
                        // As with Vungle, only a type with id 3 supplies the zone id.
                        JSONArray adcolonyArray = obj.getJSONArray("types");
                        for (int j = 0; j < adcolonyArray.length(); j++) {
                            JSONObject adObj = adcolonyArray.getJSONObject(j);
                            if (adObj.getInt("id") == 3) {
                                adcolonyZoneId = adObj.getString("placement");
                            }
                        }
                        break;
                    case 5:
                        leadboltkey = obj.getString("key");
                        break;
                    case 6:
                        ironkey = obj.getString("key");
                        break;
                    case 7:
                        unitykey = obj.getString("key");
                        break;
                    default:
                        break;
                }
            }
            // The two arrays are paired by position, so a key added, removed or moved must change
            // the value array at the same index. this.admobAppKey is the key name, while the plain
            // admobAppKey is the local value read above. The version is stored as decimal text.
            saveValues(new String[]{adsVersionKey, vungleAppIdKey, vunglePlacementIdKey, this.admobAppKey, admobInterstitialKey, admobRewardedKey, chartboostAppIdKey,
                    chartboostSignatureKey, adcolonyAppIdKey, adcolonyZoneIdKey, applovinKeyName, leadboltKeyName, ironKeyName, unityKeyName}, new String[]{ads_version + "", vungleAppId, vunglePlacementId, admobAppKey, admobInterstitial,
                    admobRewarded, chartboostAppId, chartboostSignature, adcolonyAppId, adcolonyZoneId, applovin, leadboltkey, ironkey, unitykey});
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getAdsVersion() {
        // Parses the version back from text and defaults to 0 until a config has been saved.
        // Values written by applyConfigJson parse back because they came from an int.
        return Integer.valueOf(getValue(adsVersionKey, "0"));
    }

    /**
     * Each getter returns the last saved value, or an empty string if no config was ever saved; a
     * network absent from the last config also reads as empty.
     */
    public String getApplovinKey() {
        return getValue(applovinKeyName, "");
    }

    public String getVungleAppId() {
        return getValue(vungleAppIdKey, "");
    }

    public String getLeadboltKey() {
        return getValue(leadboltKeyName, "");
    }

    public String getIronKey() {
        return getValue(ironKeyName, "");
    }

    public String getUnityKey() {
        return getValue(unityKeyName, "");
    }

    public String getVunglePlacementId() {
        return getValue(vunglePlacementIdKey, "");
    }

    public String getAdmobAppKey() {
        return getValue(admobAppKey, "");
    }

    public String getAdmobInterstitialKey() {
        return getValue(admobInterstitialKey, "");
    }

    public String getAdmobRewardedKey() {
        return getValue(admobRewardedKey, "");
    }

    public String getChartboostAppId() {
        return getValue(chartboostAppIdKey, "");
    }

    public String getChartboostSignature() {
        return getValue(chartboostSignatureKey, "");
    }

    public String getAdcolonyAppId() {
        return getValue(adcolonyAppIdKey, "");
    }

    public String getAdcolonyZoneId() {
        return getValue(adcolonyZoneIdKey, "");
    }

    /**
     * Puts every pair into one editor and commits it synchronously on the calling thread, so the
     * new values are readable once this returns. keys and values are indexed together, so values
     * must be at least as long as keys.
     */
    private void saveValues(String[] keys, String[] values) {
        SharedPreferences.Editor editor = getPreferences().edit();
        for (int i = 0; i < keys.length; i++) {
            editor.putString(keys[i], values[i]);
        }
        editor.commit();
    }

    private String getValue(String key, String defaultValue) {
        return getPreferences().getString(key, defaultValue);
    }

    /**
     * Opens the private file "AdsInfo" on first use. context must already be set through
     * setContext before any getter, save or applyConfigJson reaches here.
     */
    private SharedPreferences getPreferences() {
        if (preferences == null)
            preferences = context.getSharedPreferences("AdsInfo", Context.MODE_PRIVATE);
        return preferences;
    }
}
