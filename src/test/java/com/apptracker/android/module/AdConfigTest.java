/*
 * Checks that AdConfig.fromJson maps each JSON setting onto its getters, that a video entry
 * without a media URL yields no media, and that null or incomplete JSON yields null rather than an
 * exception.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdConfigTest {

    @Test
    public void fromJsonReadsTheSettings() throws Exception {
        AdConfig config = AdConfig.fromJson(new JSONObject("{\"html\":\"<p>ad</p>\",\"\":320,\"positionX\":10,\"positionY\":20,"
                + "\"fullScreen\":1,\"maskAlpha\":\"0.7\",\"closeDelay\":3,\"closePosition\":2,\"closeSize\":40,\"orientation\":1,"
                + "\"closeTrackingUrls\":[\"http://t/close\"],\"clickTrackingUrls\":[\"http://t/click\"],\"impressionUrls\":[\"http://t/imp\"],"
                + "\"video\":{\"mediaUrl\":\"http://t/v.mp4\",\"allowSkip\":1,\"mediaStartUrls\":[\"http://t/start\"]}}"));
        assertEquals("<p>ad</p>", config.getHtml());
        assertEquals(320, config.getWidth());
        // The single 320 in the JSON comes back from both getWidth and getAdLength.
        assertEquals(320, config.getAdLength());
        assertEquals(10, config.getPositionX());
        assertEquals(20, config.getPositionY());
        assertTrue(config.isFullScreen());
        // maskAlpha arrives as the string 0.7 and is read back as a float, so the check allows a
        // small tolerance.
        assertEquals(0.7f, config.getMaskAlpha(), 0.001f);
        assertEquals(3, config.getCloseDelay());
        assertEquals(2, config.getClosePosition());
        assertEquals(40, config.getCloseSize());
        assertEquals(1, config.getOrientation());
        assertEquals(Arrays.asList("http://t/close"), config.getCloseTrackingUrls());
        assertEquals(Arrays.asList("http://t/click"), config.getClickTrackingUrls());
        assertEquals(Arrays.asList("http://t/imp"), config.getImpressionUrls());
        assertTrue(config.hasMedia());
        assertEquals(1, config.getAllowSkip());
        assertEquals(Arrays.asList("http://t/start"), config.getMediaStartUrls());
        // Only the media id's length of 32 characters is checked, not its content.
        assertEquals(32, config.getMediaId().length());
        // A freshly parsed config starts out not loaded.
        assertFalse(config.isLoaded());
    }

    @Test
    public void aVideoWithoutMediaUrlOrIdHasNoMedia() throws Exception {
        AdConfig config = AdConfig.fromJson(new JSONObject("{\"html\":\"<p>ad</p>\",\"\":320,\"positionX\":0,\"positionY\":0,"
                + "\"fullScreen\":1,\"closeTrackingUrls\":[],\"clickTrackingUrls\":[],\"video\":{\"allowSkip\":1}}"));
        // allowSkip on its own is not enough: without a media URL, hasMedia is false and the media
        // id stays null.
        assertFalse(config.hasMedia());
        assertNull(config.getMediaId());
    }

    @Test
    public void nullOrIncompleteJsonGivesNull() throws Exception {
        assertNull(AdConfig.fromJson(null));
        // This JSON lacks html, positionX and the width value, and fromJson returns null for it.
        assertNull(AdConfig.fromJson(new JSONObject("{\"positionY\":20,\"fullScreen\":1,"
                + "\"closeTrackingUrls\":[],\"clickTrackingUrls\":[]}")));
    }
}
