/*
 * Drives WebAdModule end to end under Robolectric. A module is started from a plain activity, the
 * AppModuleActivity it launches is built from the recorded Intent, and the web view's
 * page-finished callback is fired by hand. The test then watches the callbacks, the tracking
 * requests and the delayed close button. A local HTTP server receives the tracking GETs, which
 * arrive on background threads, so they are collected in a blocking queue. The heard list records
 * listener and callback events in order for comparison.
 */
package com.apptracker.android.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AdCallback;
import com.apptracker.android.listener.AdListener;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebAdModuleTest {
    /**
     * Tracking threads fill this queue, so a thread-safe queue with a timed poll is used.
     */
    private final LinkedBlockingQueue<String> tracked = new LinkedBlockingQueue<>();
    private final List<String> heard = new ArrayList<>();
    private HttpServer server;
    private WebAdModule module;

    @After
    public void stopServer() {
        // Only the first test starts a server.
        if (server != null)
            server.stop(0);
    }

    @Test
    public void showsTheHtmlTracksAndClosesAfterTheDelay() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            tracked.add(exchange.getRequestURI().getPath());
            // Status 204 with length -1 sends no body, which is enough for trackUrl to read a
            // response code.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        AdConfig config = AdConfig.fromJson(new JSONObject("{\"html\":\"<p>ad</p>\",\"\":200,\"positionX\":5,\"positionY\":5,"
                + "\"fullScreen\":1,\"closeDelay\":2,\"closeTrackingUrls\":[],\"clickTrackingUrls\":[\"" + base + "/click\"],"
                + "\"impressionUrls\":[\"" + base + "/impression\"]}"));

        AppModuleActivity activity = show(config);
        // The module's container is the first child of the content view. Its children are the
        // overlay, the web view and, added last, the close button.
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View overlay = container.getChildAt(0);
        AppWebView webView = (AppWebView) container.getChildAt(1);
        assertEquals("<p>ad</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(Arrays.asList("active true", "loaded level-end", "shown level-end"), heard);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // The two requests come from separate threads in either order, so they are compared as a
        // set, and each poll waits up to five seconds.
        assertEquals(new HashSet<>(Arrays.asList("/click", "/impression")),
                new HashSet<>(Arrays.asList(tracked.poll(5, TimeUnit.SECONDS), tracked.poll(5, TimeUnit.SECONDS))));

        Button close = (Button) container.getChildAt(2);
        // closeDelay 2 posts the reveal 2000 ms ahead, so after 1 s of looper time the button is
        // still hidden and after 2 s it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertNull(webView.getParent());
        assertTrue(activity.isFinishing());
        // Entries 3 and 4 follow the three events heard while loading.
        assertEquals(Arrays.asList("active false", "closed level-end"), heard.subList(3, 5));
    }

    @Test
    public void aConfigWithoutTrackingListsStillLoadsAndCloses() throws Exception {
        AdConfig config = AdConfig.fromJson(new JSONObject("{\"html\":\"<p>ad</p>\",\"\":200,\"positionX\":5,\"positionY\":5,"
                + "\"fullScreen\":1,\"closeTrackingUrls\":[],\"clickTrackingUrls\":[]}"));
        // Null tracking lists must not stop the ad from loading or closing.
        config.setClickTrackingUrls(null);
        config.setCloseTrackingUrls(null);
        AppModuleActivity activity = show(config);
        ViewGroup container = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        AppWebView webView = (AppWebView) container.getChildAt(1);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // Here a visibility call with true ends the ad, as the expected list shows.
        module.onVisibility(webView, true);
        assertEquals(Arrays.asList("active true", "loaded level-end", "shown level-end", "active false", "closed level-end"), heard);
    }

    private AppModuleActivity show(AdConfig config) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        module = new WebAdModule(game, new AdListener() {
            public void setActive(boolean active) {
                heard.add("active " + active);
            }

            public void notifyEvent(String event, String adId, boolean isCache) {
            }
        });
        module.setCallback(new AdCallback() {
            public void onAdLoaded(String placement, String url) {
                heard.add("loaded " + placement);
            }

            public void onAdShown(String placement) {
                heard.add("shown " + placement);
            }

            public void onAdClosed(String placement) {
                heard.add("closed " + placement);
            }
        });
        module.start(game, "level-end", config);
        // start launches AppModuleActivity through the game activity. Robolectric records the
        // Intent instead of starting it, and building the activity from that Intent runs onCreate,
        // which attaches the module.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return Robolectric.buildActivity(AppModuleActivity.class, intent).setup().get();
    }
}
