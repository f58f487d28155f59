/*
 * Turns one ad response, given as a JSON object, into an AdConfig holding display, close-button,
 * video and tracking-URL settings behind plain getters and setters. fromJson reads the object in
 * four guarded stages: basic layout, then close and resource options, then impression and video
 * defaults, then the optional nested video object. It returns null as soon as any stage throws
 * JSONException. Only after every stage succeeds does it create the instance, passing each
 * tracking-URL array except impressionUrls through parseStringArray so those lists are never null.
 * Callers mark the ad as loaded by giving setLoadTime a positive time, which isLoaded checks, and
 * decodeString is a standalone static helper that no method here calls.
 */
package com.apptracker.android.module;

import com.apptracker.android.advert.AdvertStrings;
import com.apptracker.android.nativead.StringLookup;
import com.apptracker.android.util.HashUtils;
import com.apptracker.android.util.Logger;
import com.apptracker.android.util.TrackingEntry;
import com.apptracker.android.util.TrackingIds;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A plain mutable holder filled field by field through setters. An instance made with the
 * no-argument constructor keeps Java defaults except for the expiry, clickOpenNative and
 * displayOnComplete initializers. Being Serializable, every field except the transient
 * htmlResourcePairs survives Java serialization.
 */
public class AdConfig implements Serializable
{
    // Video settings
    private int adLength;
    private int allowSkip;
    private String backgroundHtml;
    private int cache;

    private boolean clickOpenNative = false;
    private String appDetectedTrackingUrl;
    private boolean appDetectedOpen;
    private int appDetectedTime;
    private String marketplaceAppId;
    /**
     * 259200 is the same fallback fromJson uses when the expiry key is missing or unreadable, so
     * default-constructed and parsed instances start alike.
     */
    private long expiry = 259200L;
    private String html;
    private String invitationHtml;
    private String landingUrl;
    /**
     * Unlike the other URL lists, this stays null when the response has no impressionUrls key, so
     * readers must check for null.
     */
    private List<String> impressionUrls;
    private int positionX;
    private int positionY;
    private int closePosition;
    private int closeSize;
    private int closeDelay;
    private ArrayList<String> closeTrackingUrls;
    private ArrayList<String> clickTrackingUrls;

    private float maskAlpha;
    private boolean keepAspectRatio;
    private boolean autoPlay;
    private ArrayList<String> mediaSkipUrls;
    private ArrayList<String> mediaMuteUrls;
    private ArrayList<String> mediaUnmuteUrls;
    private ArrayList<String> mediaFullscreenUrls;
    private ArrayList<String> mediaExitFullscreenUrls;
    private ArrayList<String> mediaAcceptInvitationUrls;
    private ArrayList<String> mediaPauseUrls;
    private ArrayList<String> mediaResumeUrls;
    private String mediaUrl;
    private String mediaId;
    private boolean hasMedia;
    /**
     * Transient, so a deserialized copy has null here even if the original had entries. Each entry
     * pairs a URL with two strings read from one element of htmlResourceUrls.
     */
    private transient List<TrackingEntry<URL, String, String>> htmlResourcePairs;
    private int width;
    /**
     * Zero means not yet loaded. fromJson always starts it at 0 and isLoaded treats any positive
     * value as loaded.
     */
    private long loadTime;
    private String overlayHtml;
    private String startingHtml;
    private String endingHtml;
    private int rewardNotifierPercent;
    private boolean displayOnComplete = false;
    private String trackingId;

    private ArrayList<String> mediaReplayUrls;
    private ArrayList<String> mediaEndUrls;
    private ArrayList<String> mediaStartUrls;
    private ArrayList<String> mediaProgress25Urls;
    private ArrayList<String> mediaProgress50Urls;
    private ArrayList<String> mediaProgress75Urls;
    private long mediaExpiry;
    private boolean fullScreen;
    private int orientation;
    private String resourceUrl;
    private int allowRewardNotifier;

    /**
     * Returns null, after logging, for null input or when any guarded stage hits a JSONException.
     * Values are gathered into locals and the object is created only at the end, so a failed parse
     * never leaves a half-filled AdConfig behind.
     */
    public static AdConfig fromJson(JSONObject json)
    {
        if (json == null)
        {
            Logger.e("", AdvertStrings.decode(""));
            return null;
        }
        // A missing or non-numeric expiry is swallowed rather than treated as an error. For
        // example, "expiry": 60 gives 60, while no key gives 259200.
        long expiry = 259200L;
        try
        {
            expiry = json.getLong("expiry");
        }
        catch (Exception ignored) { }

        String html;
        int adLength;
        int width;
        boolean displayOnComplete;
        int orientation;
        int positionX;
        int positionY;
        JSONArray closeTrackingUrls;
        JSONArray clickTrackingUrls;
        boolean fullScreen;
        float maskAlpha;
        try
        {
            // A missing html key yields an empty string, not null, so getHtml is non-null for
            // parsed configs.
            html = json.has("html") ? (String) json.get("html") : "";
            adLength = json.has("") ? json.getInt("") : 0;
            width = json.has("") ? json.getInt("") : 0;
            // Flags arrive as ints and only exactly 1 means true. A value of 2 or 0 gives false,
            // as does a missing key.
            displayOnComplete = json.has("displayOnComplete") ? json.getInt("displayOnComplete") == 1 : false;
            orientation = json.has("orientation") ? json.getInt("orientation") : 0;
            // positionX, positionY, both tracking arrays and fullScreen have no has() guard. A
            // response missing any of them throws here, and the method returns null.
            positionX = json.getInt("positionX");
            positionY = json.getInt("positionY");
            closeTrackingUrls = json.getJSONArray("closeTrackingUrls");
            clickTrackingUrls = json.getJSONArray("clickTrackingUrls");
            fullScreen = json.getInt("fullScreen") == 1;
            // The fallback stays in place unless the value parses as a float from a string. "0.8"
            // gives 0.8f, while a bare JSON number fails the String cast, is caught, and leaves
            // 0.5f.
            maskAlpha = 0.5f;
            try {
                maskAlpha = Float.parseFloat((String) json.get("maskAlpha"));
            } catch (Exception ignored) {}
        }
        catch (JSONException e)
        {
            Logger.e("", StringLookup.decode("") + e);
            return null;
        }
        int closePosition;
        int closeDelay;
        String resourceUrl;
        boolean clickOpenNative;
        int closeSize;
        String appDetectedTrackingUrl;
        boolean appDetectedOpen;
        int appDetectedTime;
        String marketplaceAppId;
        List htmlResourcePairs;
        try
        {
            // resourceUrl and marketplaceAppId fall back to null, while appDetectedTrackingUrl
            // falls back to an empty string. Callers must handle the two absent-value styles
            // differently.
            resourceUrl = json.has("resourceUrl") ? json.getString("resourceUrl") : null;
            clickOpenNative = json.has("clickOpenNative") ? json.getInt("clickOpenNative") == 1 : false;
            closeDelay = json.has("closeDelay") ? json.getInt("closeDelay") : 0;
            closePosition = json.has("closePosition") ? json.getInt("closePosition") : 0;
            // The close size defaults to 30 when the key is absent; closeDelay and closePosition
            // default to 0.
            closeSize = json.has("closeSize") ? json.getInt("closeSize") : 30;
            marketplaceAppId = json.has("marketplaceAppId") ? json.getString("marketplaceAppId") : null;
            appDetectedTrackingUrl = json.has("appDetectedTrackingUrl") ? json.getString("appDetectedTrackingUrl") : "";
            appDetectedOpen = json.has("appDetectedOpen") ? json.getInt("appDetectedOpen") == 1 : false;
            // When the key is absent, 2592000 is used as the default.
            appDetectedTime = json.has("appDetectedTime") ? json.getInt("appDetectedTime") : 2592000;

            // An absent key gives a null list, while a present but empty array gives an empty
            // list. Readers can therefore tell the two cases apart.
            if (json.has("htmlResourceUrls"))
            {
                JSONArray jsonPairs = json.getJSONArray("htmlResourceUrls");
                htmlResourcePairs = new ArrayList<>();

                String resourceType;
                for (int i = 0; i < jsonPairs.length(); i++)
                {
                    // This read sits outside the inner try. An element that is not a JSON object
                    // throws JSONException to the outer catch, which rejects the whole response.
                    JSONObject pair = jsonPairs.getJSONObject(i);
                    // A malformed URL or missing key inside one element throws here and drops only
                    // that element; the loop continues with the next.
                    try
                    {
                        resourceType = pair.getString(AdvertStrings.decode(""));
                        // An element is added only when one of the two checks matches. Each branch
                        // builds the entry from keys produced by the decode helpers, and an
                        // element matching neither check is dropped without logging.
                        if (StringLookup.decode("").equals(resourceType))
                            htmlResourcePairs.add(new TrackingEntry(
                                    new URL(pair.getString(StringLookup.decode(""))),
                                    pair.getString(AdvertStrings.decode("")),
                                    pair.getString(StringLookup.decode(""))));
                        else if (AdvertStrings.decode("").equals(pair.getString(StringLookup.decode(""))))
                            htmlResourcePairs.add(new TrackingEntry(
                                    new URL(pair.getString(AdvertStrings.decode(""))),
                                    pair.getString(StringLookup.decode("")),
                                    pair.getString(AdvertStrings.decode(""))));
                    }
                    catch (Exception ignored) { }
                }
            }
            else htmlResourcePairs = null;
        }
        catch (JSONException e)
        {
            Logger.e("", StringLookup.decode("") + e);
            return null;
        }

        ArrayList<String> impressionUrls;
        int allowRewardNotifier;
        int rewardNotifierPercent;
        String mediaId;
        // Video
        int cache;
        int allowSkip;
        boolean autoPlay;
        boolean keepAspectRatio;
        String mediaUrl;
        String backgroundHtml;
        String startingHtml;
        String overlayHtml;
        String endingHtml;
        String invitationHtml;
        JSONArray mediaStartUrls;
        JSONArray mediaEndUrls;
        JSONArray mediaSkipUrls;
        JSONArray mediaReplayUrls;
        JSONArray mediaProgress25Urls;
        JSONArray mediaProgress50Urls;
        JSONArray mediaProgress75Urls;
        JSONArray mediaMuteUrls;
        JSONArray mediaUnmuteUrls;
        JSONArray mediaPauseUrls;
        JSONArray mediaResumeUrls;
        JSONArray mediaFullscreenUrls;
        JSONArray mediaExitFullscreenUrls;
        JSONArray mediaAcceptInvitationUrls;
        long mediaExpiry;
        try
        {
            // This is the only read in this stage that can throw. An impressionUrls value that is
            // not an array makes the method return null.
            impressionUrls = json.has("impressionUrls") ? parseStringArray(json.getJSONArray("impressionUrls")) : null;
            allowRewardNotifier = json.has("allowRewardNotifier") ? json.getInt("allowRewardNotifier") : 0;

            // Defaults
            mediaExpiry = 0;
            cache = 2;
            allowSkip = 0;
            autoPlay = true;
            keepAspectRatio = true;
            mediaUrl = null;
            backgroundHtml = startingHtml = overlayHtml = endingHtml = invitationHtml = null;
            mediaStartUrls = mediaEndUrls = mediaSkipUrls = null;
            mediaReplayUrls = mediaExitFullscreenUrls = mediaProgress25Urls = mediaProgress50Urls = null;
            mediaProgress75Urls = mediaMuteUrls = mediaUnmuteUrls = mediaPauseUrls = mediaResumeUrls = null;
            mediaFullscreenUrls = mediaAcceptInvitationUrls = null;
        }
        catch (JSONException e)
        {
            Logger.e("", StringLookup.decode("") + e);
            return null;
        }

        try
        {
            // Every key inside video is optional; each one present overrides the default set
            // above. A present key of the wrong type still throws and rejects the response.
            if (json.has("video"))
            {
                JSONObject video = json.getJSONObject("video");
                if (video.has("cache"))
                    cache = video.getInt("cache");

                if (video.has("allowSkip"))
                    allowSkip = video.getInt("allowSkip");

                // Both flags default to true, so only an explicit value other than 1 turns them
                // off. For example, "autoPlay": 0 gives false.
                if (video.has("autoPlay"))
                    autoPlay = (video.getInt("autoPlay") == 1);

                if (video.has("keepAspectRatio"))
                    keepAspectRatio = (video.getInt("keepAspectRatio") == 1);

                if (video.has("mediaStartUrls"))
                    mediaStartUrls = video.getJSONArray("mediaStartUrls");

                if (video.has("mediaEndUrls"))
                    mediaEndUrls = video.getJSONArray("mediaEndUrls");

                if (video.has("mediaSkipUrls"))
                    mediaSkipUrls = video.getJSONArray("mediaSkipUrls");

                if (video.has("mediaReplayUrls"))
                    mediaReplayUrls = video.getJSONArray("mediaReplayUrls");

                if (video.has("mediaUrl"))
                    mediaUrl = video.getString("mediaUrl");

                if (video.has("backgroundHtml"))
                    backgroundHtml = video.getString("backgroundHtml");

                if (video.has("startingHtml"))
                    startingHtml = video.getString("startingHtml");

                if (video.has("overlayHtml"))
                    overlayHtml = video.getString("overlayHtml");

                if (video.has("endingHtml"))
                    endingHtml = video.getString("endingHtml");

                if (video.has("invitationHtml"))
                    invitationHtml = video.getString("invitationHtml");

                if (video.has("mediaProgress25Urls"))
                    mediaProgress25Urls = video.getJSONArray("mediaProgress25Urls");

                if (video.has("mediaProgress50Urls"))
                    mediaProgress50Urls = video.getJSONArray("mediaProgress50Urls");

                if (video.has("mediaProgress75Urls"))
                    mediaProgress75Urls = video.getJSONArray("mediaProgress75Urls");

                // rewardNotifierPercent has no default assignment before this block, so both
                // branches here and the else branch below must assign it for the code to compile.
                if (video.has("rewardNotifierPercent"))
                    rewardNotifierPercent = video.getInt("rewardNotifierPercent");
                else
                    rewardNotifierPercent = 100;

                if (video.has("mediaMuteUrls"))
                    mediaMuteUrls = video.getJSONArray("mediaMuteUrls");

                if (video.has("mediaUnmuteUrls"))
                    mediaUnmuteUrls = video.getJSONArray("mediaUnmuteUrls");

                if (video.has("mediaPauseUrls"))
                    mediaPauseUrls = video.getJSONArray("mediaPauseUrls");

                if (video.has("mediaResumeUrls"))
                    mediaResumeUrls = video.getJSONArray("mediaResumeUrls");

                if (video.has("mediaFullscreenUrls"))
                    mediaFullscreenUrls = video.getJSONArray("mediaFullscreenUrls");

                if (video.has("mediaExitFullscreenUrls"))
                    mediaExitFullscreenUrls = video.getJSONArray("mediaExitFullscreenUrls");

                if (video.has("mediaAcceptInvitationUrls"))
                    mediaAcceptInvitationUrls = video.getJSONArray("mediaAcceptInvitationUrls");

                // Without an explicit mediaId, the id is the hash of the media URL's bytes in the
                // platform default charset. With neither key, it is null.
                if (video.has("mediaId"))
                    mediaId = video.getString("mediaId");
                else
                    mediaId = mediaUrl == null ? null : HashUtils.hash(mediaUrl.getBytes());

                // The value is read as an int and widened to long; an absent key gives 0.
                if (video.has("mediaExpiry"))
                    mediaExpiry = video.getInt("mediaExpiry");
                else
                    mediaExpiry = 0L;

                // Debug log of the three progress arrays, useful when checking which quartile
                // trackers a response carried.
                Logger.d("", AdvertStrings.decode("") + mediaProgress25Urls + StringLookup.decode("") + mediaProgress50Urls + AdvertStrings.decode("") + mediaProgress75Urls);
            }
            else
            {
                // With no video object, mediaId is null and the reward percent is 100, matching
                // the in-block fallbacks.
                mediaId = null;
                rewardNotifierPercent = 100;
            }
        }
        catch (JSONException e)
        {
            Logger.e("", StringLookup.decode("") + e);
            return null;
        }

        // hasMedia is derived only from mediaUrl being present. An empty string mediaUrl still
        // counts as having media.
        boolean hasMedia = (mediaUrl != null);
        AdConfig moduleConfig = new AdConfig();
        // General
        moduleConfig.setWidth(width);
        moduleConfig.setAdLength(adLength);
        moduleConfig.setFullScreen(fullScreen);
        moduleConfig.setPositionX(positionX);
        moduleConfig.setPositionY(positionY);
        moduleConfig.setMaskAlpha(maskAlpha);
        // parseStringArray turns null arrays into empty lists, so this list and every media list
        // below are non-null even when the response omitted them.
        moduleConfig.setCloseTrackingUrls(parseStringArray(closeTrackingUrls));
        moduleConfig.setClickTrackingUrls(parseStringArray(clickTrackingUrls));
        moduleConfig.setHtml(html);
        moduleConfig.setHasMedia(hasMedia);
        moduleConfig.setCache(cache);
        moduleConfig.setExpiry(expiry);
        moduleConfig.setAllowSkip(allowSkip);
        moduleConfig.setAutoPlay(autoPlay);
        moduleConfig.setKeepAspectRatio(keepAspectRatio);
        moduleConfig.setOrientation(orientation);
        moduleConfig.setMediaUrl(mediaUrl);
        // Landing URL and load time never come from the JSON. A new config always starts with no
        // landing URL and unloaded, until a caller sets them.
        moduleConfig.setLandingUrl(null);
        moduleConfig.setBackgroundHtml(backgroundHtml);
        moduleConfig.setStartingHtml(startingHtml);
        moduleConfig.setOverlayHtml(overlayHtml);
        moduleConfig.setEndingHtml(endingHtml);
        moduleConfig.setInvitationHtml(invitationHtml);
        moduleConfig.setLoadTime(0L);
        moduleConfig.setMediaStartUrls(parseStringArray(mediaStartUrls));
        moduleConfig.setMediaEndUrls(parseStringArray(mediaEndUrls));
        moduleConfig.setMediaSkipUrls(parseStringArray(mediaSkipUrls));
        moduleConfig.setMediaReplayUrls(parseStringArray(mediaReplayUrls));
        moduleConfig.setMediaMuteUrls(parseStringArray(mediaMuteUrls));
        moduleConfig.setMediaUnmuteUrls(parseStringArray(mediaUnmuteUrls));
        moduleConfig.setMediaPauseUrls(parseStringArray(mediaPauseUrls));
        moduleConfig.setMediaResumeUrls(parseStringArray(mediaResumeUrls));
        moduleConfig.setMediaFullscreenUrls(parseStringArray(mediaFullscreenUrls));
        moduleConfig.setMediaExitFullscreenUrls(parseStringArray(mediaExitFullscreenUrls));
        moduleConfig.setMediaAcceptInvitationUrls(parseStringArray(mediaAcceptInvitationUrls));
        moduleConfig.setMediaProgress25Urls(parseStringArray(mediaProgress25Urls));
        moduleConfig.setMediaProgress50Urls(parseStringArray(mediaProgress50Urls));
        moduleConfig.setMediaProgress75Urls(parseStringArray(mediaProgress75Urls));
        moduleConfig.setRewardNotifierPercent(rewardNotifierPercent);
        moduleConfig.setMediaId(mediaId);
        moduleConfig.setMediaExpiry(mediaExpiry);
        moduleConfig.setDisplayOnComplete(displayOnComplete);
        moduleConfig.setMarketplaceAppId(marketplaceAppId);
        moduleConfig.setClickOpenNative(clickOpenNative);
        moduleConfig.setResourceUrl(resourceUrl);
        moduleConfig.setCloseDelay(closeDelay);
        moduleConfig.setClosePosition(closePosition);
        moduleConfig.setCloseSize(closeSize);
        moduleConfig.setAppDetectedOpen(appDetectedOpen);
        moduleConfig.setAppDetectedTime(appDetectedTime);
        moduleConfig.setAppDetectedTrackingUrl(appDetectedTrackingUrl);
        // May be null, when the htmlResourceUrls key was absent, or a possibly empty list.
        moduleConfig.setHtmlResourcePairs(htmlResourcePairs);
        moduleConfig.setImpressionUrls(impressionUrls);
        // The tracking id comes from TrackingIds at parse time, not from the response.
        moduleConfig.setTrackingId(TrackingIds.get());
        moduleConfig.setAllowRewardNotifier(allowRewardNotifier);
        return moduleConfig;
    }

    public AdConfig() { }

    public void setMaskAlpha(float maskAlpha) {
        this.maskAlpha = maskAlpha;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaReplayUrls(ArrayList<String> mediaReplayUrls) {
        this.mediaReplayUrls = mediaReplayUrls;
    }

    public ArrayList<String> getMediaFullscreenUrls()
    {
        return this.mediaFullscreenUrls;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 0 unless the video object supplies allowSkip.
     */
    public int getAllowSkip() {
        return this.allowSkip;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public void setPositionX(int positionX) {
        this.positionX = positionX;
    }

    public void setAdLength(int adLength) {
        this.adLength = adLength;
    }

    public int getWidth() {
        return this.width;
    }

    public void setCloseTrackingUrls(ArrayList<String> closeTrackingUrls) {
        this.closeTrackingUrls = closeTrackingUrls;
    }

    public void setMediaResumeUrls(ArrayList<String> mediaResumeUrls) {
        this.mediaResumeUrls = mediaResumeUrls;
    }

    public void setMediaStartUrls(ArrayList<String> mediaStartUrls) {
        this.mediaStartUrls = mediaStartUrls;
    }

    public int getAdLength() {
        return this.adLength;
    }

    public void setCache(int cache) {
        this.cache = cache;
    }

    public void setMediaMuteUrls(ArrayList<String> mediaMuteUrls) {
        this.mediaMuteUrls = mediaMuteUrls;
    }

    public int getPositionY() {
        return this.positionY;
    }

    public ArrayList<String> getClickTrackingUrls()
    {
        return this.clickTrackingUrls;
    }

    public int getPositionX() {
        return this.positionX;
    }

    public void setMediaSkipUrls(ArrayList<String> mediaSkipUrls) {
        this.mediaSkipUrls = mediaSkipUrls;
    }

    public ArrayList<String> getMediaPauseUrls()
    {
        return this.mediaPauseUrls;
    }

    /**
     * Set by fromJson to whether a mediaUrl was present in the video object.
     */
    public boolean hasMedia()
    {
        return this.hasMedia;
    }

    public ArrayList<String> getMediaExitFullscreenUrls()
    {
        return this.mediaExitFullscreenUrls;
    }

    public boolean isKeepAspectRatio()
    {
        return this.keepAspectRatio;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getLandingUrl()
    {
        return this.landingUrl;
    }

    public void setMediaPauseUrls(ArrayList<String> mediaPauseUrls) {
        this.mediaPauseUrls = mediaPauseUrls;
    }

    public void setKeepAspectRatio(boolean keepAspectRatio) {
        this.keepAspectRatio = keepAspectRatio;
    }

    public void setMediaExitFullscreenUrls(ArrayList<String> mediaExitFullscreenUrls) {
        this.mediaExitFullscreenUrls = mediaExitFullscreenUrls;
    }

    public ArrayList<String> getMediaEndUrls()
    {
        return this.mediaEndUrls;
    }

    public void setMediaEndUrls(ArrayList<String> mediaEndUrls) {
        this.mediaEndUrls = mediaEndUrls;
    }

    public ArrayList<String> getMediaStartUrls()
    {
        return this.mediaStartUrls;
    }

    public void setAllowSkip(int allowSkip) {
        this.allowSkip = allowSkip;
    }

    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    public ArrayList<String> getMediaReplayUrls()
    {
        return this.mediaReplayUrls;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setMediaFullscreenUrls(ArrayList<String> mediaFullscreenUrls) {
        this.mediaFullscreenUrls = mediaFullscreenUrls;
    }

    public void setMediaAcceptInvitationUrls(ArrayList<String> mediaAcceptInvitationUrls) {
        this.mediaAcceptInvitationUrls = mediaAcceptInvitationUrls;
    }

    public long getExpiry() {
        return this.expiry;
    }

    public ArrayList<String> getMediaSkipUrls()
    {
        return this.mediaSkipUrls;
    }

    public String getBackgroundHtml()
    {
        return this.backgroundHtml;
    }

    public boolean isAutoPlay()
    {
        // True by default; false only when the video object gives an autoPlay value other than 1.
        return this.autoPlay;
    }

    public ArrayList<String> getMediaMuteUrls()
    {
        return this.mediaMuteUrls;
    }

    public ArrayList<String> getCloseTrackingUrls()
    {
        return this.closeTrackingUrls;
    }

    public void setPositionY(int positionY) {
        this.positionY = positionY;
    }

    public ArrayList<String> getMediaResumeUrls()
    {
        return this.mediaResumeUrls;
    }

    public float getMaskAlpha()
    {
        return this.maskAlpha;
    }

    public boolean isFullScreen()
    {
        return this.fullScreen;
    }

    public ArrayList<String> getMediaUnmuteUrls()
    {
        return this.mediaUnmuteUrls;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setClickTrackingUrls(ArrayList<String> clickTrackingUrls) {
        this.clickTrackingUrls = clickTrackingUrls;
    }

    public void setMediaUnmuteUrls(ArrayList<String> mediaUnmuteUrls) {
        this.mediaUnmuteUrls = mediaUnmuteUrls;
    }

    public String getMediaUrl()
    {
        return this.mediaUrl;
    }

    public int getCache()
    {
        // 2 unless the video object supplies cache.
        return this.cache;
    }

    public ArrayList<String> getMediaAcceptInvitationUrls()
    {
        return this.mediaAcceptInvitationUrls;
    }

    public String getHtml()
    {
        return this.html;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    public void setBackgroundHtml(String backgroundHtml) {
        this.backgroundHtml = backgroundHtml;
    }

    public int getRewardNotifierPercent()
    {
        // 100 unless the video object supplies rewardNotifierPercent.
        return this.rewardNotifierPercent;
    }

    public ArrayList<String> getMediaProgress50Urls()
    {
        return this.mediaProgress50Urls;
    }

    public void setMediaProgress75Urls(ArrayList<String> mediaProgress75Urls) {
        this.mediaProgress75Urls = mediaProgress75Urls;
    }

    public void setStartingHtml(String startingHtml) {
        this.startingHtml = startingHtml;
    }

    /**
     * Always returns a fresh mutable list, never null. A null or empty array gives an empty list,
     * and ["a","b"] gives [a, b].
     */
    public static ArrayList<String> parseStringArray(JSONArray array)
    {
        ArrayList<String> toReturn = new ArrayList<>();

        if ((array == null) || (array.length() == 0))
            return toReturn;

        // Elements whose getString call throws are skipped, so the result can be shorter than the
        // input array while keeping the remaining order.
        int i = 0;
        for (; i < array.length(); i++) {
            try {
                toReturn.add(array.getString(i));
            } catch (Exception ignored) { }
        }
        return toReturn;
    }

    /**
     * Builds a labelled dump of the main fields, with labels from the decode helpers. The media
     * lists are dereferenced directly, so they must be non-null, as fromJson leaves them.
     */
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder(AdvertStrings.decode("")).append(this.width);
        sb.append(StringLookup.decode("")).append(this.adLength);
        sb.append(AdvertStrings.decode("")).append(this.positionX);
        sb.append(StringLookup.decode("")).append(this.positionY);
        sb.append(AdvertStrings.decode("")).append(this.fullScreen);
        sb.append(StringLookup.decode("")).append(this.maskAlpha);
        sb.append(AdvertStrings.decode("")).append(this.expiry);
        sb.append(StringLookup.decode("")).append(this.closeTrackingUrls);
        sb.append(AdvertStrings.decode("")).append(this.clickTrackingUrls);
        sb.append(StringLookup.decode("")).append(this.expiry);
        sb.append(AdvertStrings.decode("")).append(this.loadTime);
        sb.append(StringLookup.decode("")).append(this.html);
        sb.append(AdvertStrings.decode("")).append(this.mediaProgress25Urls.toString());
        sb.append(StringLookup.decode("")).append(this.mediaProgress50Urls.toString());
        sb.append(AdvertStrings.decode("")).append(this.mediaProgress75Urls.toString());
        sb.append(StringLookup.decode("")).append(this.mediaMuteUrls.toString());
        sb.append(AdvertStrings.decode("")).append(this.mediaUnmuteUrls.toString());
        sb.append(StringLookup.decode("")).append(this.mediaFullscreenUrls.toString());
        sb.append(AdvertStrings.decode("")).append(this.mediaExitFullscreenUrls.toString());
        sb.append(StringLookup.decode("")).append(this.mediaAcceptInvitationUrls.toString());
        sb.append(AdvertStrings.decode("")).append(this.mediaPauseUrls.toString());
        sb.append(StringLookup.decode("")).append(this.mediaResumeUrls.toString());
        return sb.toString();
    }

    public void setMediaProgress25Urls(ArrayList<String> mediaProgress25Urls) {
        this.mediaProgress25Urls = mediaProgress25Urls;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public void setDisplayOnComplete(boolean displayOnComplete) {
        this.displayOnComplete = displayOnComplete;
    }

    public String getStartingHtml() {
        return startingHtml;
    }

    public ArrayList<String> getMediaProgress75Urls() {
        return this.mediaProgress75Urls;
    }

    public void setMediaProgress50Urls(ArrayList<String> mediaProgress50Urls) {
        this.mediaProgress50Urls = mediaProgress50Urls;
    }

    public long getLoadTime() {
        return this.loadTime;
    }

    /**
     * Only a strictly positive load time counts. The 0 set by fromJson, or any negative value,
     * reads as not loaded.
     */
    public boolean isLoaded() {
        return this.loadTime > 0;
    }

    public void setEndingHtml(String endingHtml) {
        this.endingHtml = endingHtml;
    }

    public long getMediaExpiry() {
        // 0 when the video object had no mediaExpiry, or when there was no video object.
        return this.mediaExpiry;
    }

    public void setAllowRewardNotifier(int allowRewardNotifier) {
        this.allowRewardNotifier = allowRewardNotifier;
    }

    public void setMediaExpiry(long mediaExpiry) {
        this.mediaExpiry = mediaExpiry;
    }

    public String getOverlayHtml() {
        return this.overlayHtml;
    }

    public void setRewardNotifierPercent(int rewardNotifierPercent) {
        this.rewardNotifierPercent = rewardNotifierPercent;
    }

    public ArrayList<String> getMediaProgress25Urls() {
        return this.mediaProgress25Urls;
    }

    public int getAllowRewardNotifier() {
        return this.allowRewardNotifier;
    }

    public boolean isDisplayOnComplete() {
        return this.displayOnComplete;
    }

    public void setInvitationHtml(String invitationHtml) {
        this.invitationHtml = invitationHtml;
    }

    public String getEndingHtml() {
        return this.endingHtml;
    }

    public void setOverlayHtml(String overlayHtml) {
        this.overlayHtml = overlayHtml;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    public String getInvitationHtml() {
        return this.invitationHtml;
    }

    /**
     * Either the explicit id from the video object, a hash of mediaUrl, or null when neither was
     * present.
     */
    public String getMediaId() {
        return this.mediaId;
    }

    public void setAppDetectedOpen(boolean appDetectedOpen) {
        this.appDetectedOpen = appDetectedOpen;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAppDetectedTrackingUrl(String appDetectedTrackingUrl) {
        this.appDetectedTrackingUrl = appDetectedTrackingUrl;
    }

    public String getAppDetectedTrackingUrl() {
        return this.appDetectedTrackingUrl;
    }

    public void setImpressionUrls(List<String> impressionUrls) {
        this.impressionUrls = impressionUrls;
    }

    public void setCloseDelay(int closeDelay) {
        this.closeDelay = closeDelay;
    }

    /**
     * Returns null when the response had no htmlResourceUrls, and always after Java
     * deserialization, because the field is transient.
     */
    public List<TrackingEntry<URL, String, String>> getHtmlResourcePairs()
    {
        return this.htmlResourcePairs;
    }

    public void setHtmlResourcePairs(List<TrackingEntry<URL, String, String>> pairs)
    {
        this.htmlResourcePairs = pairs;
    }

    public int getCloseSize() {
        // 30 unless the response supplied closeSize.
        return this.closeSize;
    }

    public String getMarketplaceAppId()
    {
        return this.marketplaceAppId;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public void setClickOpenNative(boolean clickOpenNative) {
        this.clickOpenNative = clickOpenNative;
    }

    public boolean isAppDetectedOpen() {
        return this.appDetectedOpen;
    }

    public boolean isClickOpenNative() {
        return this.clickOpenNative;
    }

    public int getAppDetectedTime() {
        // 2592000 unless the response supplied appDetectedTime.
        return this.appDetectedTime;
    }

    public void setMarketplaceAppId(String marketplaceAppId) {
        this.marketplaceAppId = marketplaceAppId;
    }

    public String getTrackingId() {
        return this.trackingId;
    }

    public String getResourceUrl()
    {
        return this.resourceUrl;
    }

    public int getClosePosition() {
        return this.closePosition;
    }

    public int getCloseDelay() {
        return this.closeDelay;
    }

    /**
     * Can be null, unlike the other URL list getters, when the response had no impressionUrls key.
     */
    public List<String> getImpressionUrls() {
        return this.impressionUrls;
    }

    public void setClosePosition(int closePosition) {
        this.closePosition = closePosition;
    }

    public void setAppDetectedTime(int appDetectedTime) {
        this.appDetectedTime = appDetectedTime;
    }

    public void setCloseSize(int closeSize) {
        this.closeSize = closeSize;
    }

    // Decodes from the last character backwards, alternating XOR keys 0x4A and 0x7B
    public static String decodeString(String encodedData) {
        // The output always has the same length as the input. A zero-length input skips the loop
        // and returns an empty string.
        char[] buf = new char[encodedData.length()];
        int xorWith = 0x4A;
        int xorWithFlip = 0x7B;
        // Working from the last index backwards, the last character and every second one before it
        // take 0x4A, and the others take 0x7B. For length 4, indexes 3 and 1 use 0x4A and indexes
        // 2 and 0 use 0x7B.
        int charPos = buf.length - 1;

        while (charPos >= 0) {
            buf[charPos] = (char)(encodedData.charAt(charPos) ^ xorWith);
            charPos--;
            // This check stops an odd-length input once index 0 is written. For length 3, indexes
            // 2 and 0 use 0x4A, index 1 uses 0x7B, and then the loop exits here.
            if (charPos < 0) break;
            buf[charPos] = (char)(encodedData.charAt(charPos) ^ xorWithFlip);
            charPos--;
        }

        return new String(buf);
    }
}
