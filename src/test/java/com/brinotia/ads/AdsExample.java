/*
 * Walks through the host's sequence under Robolectric. It applies the network config, gives
 * DeviceInfo a context, and starts AdManager and every network adapter. It then shows an AdMob
 * rewarded ad if one is ready, prints an ad request, and runs a web ad from launch to its Close
 * click. Main-looper tasks run only when the test idles the looper, so each step that posts work
 * is followed by an idle. CONFIG is also the config the other tests load.
 */
package com.brinotia.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AdCallback;
import com.apptracker.android.listener.AdListener;
import com.apptracker.android.module.AdConfig;
import com.apptracker.android.module.AppModuleActivity;
import com.apptracker.android.module.WebAdModule;
import com.brinotia.ads.adnetworks.AdColonyAds;
import com.brinotia.ads.adnetworks.AdMobAds;
import com.brinotia.ads.adnetworks.AppLovinAds;
import com.brinotia.ads.adnetworks.ChartboostAdapter;
import com.brinotia.ads.adnetworks.IronSourceAdapter;
import com.brinotia.ads.adnetworks.LeadboltAdapter;
import com.brinotia.ads.adnetworks.UnityAdapter;
import com.brinotia.ads.adnetworks.VungleAdapter;
import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdManager;
import com.brinotia.ads.util.AdRequestHelper;
import com.brinotia.base.DeviceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The host's part, as a game does it: configure, start the networks, show a rewarded ad, build
 * the ad request, then show a web ad. Run with: mvn -q test -Dtest=AdsExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {
    /**
     * One entry for each network id from 0 to 7, each with version 3. Types with id 1 are
     * interstitial and id 3 are rewarded, and the Chartboost key packs the app id and signature
     * around # separators.
     */
    public static final String CONFIG = "{\"ret\":1,\"message\":["
            + "{\"id\":0,\"version\":3,\"key\":\"admob-app\",\"types\":[{\"id\":1,\"placement\":\"admob-inter\"},{\"id\":3,\"placement\":\"admob-reward\"}]},"
            + "{\"id\":1,\"version\":3,\"key\":\"applovin-key\"},"
            + "{\"id\":2,\"version\":3,\"key\":\"vungle-app\",\"types\":[{\"id\":3,\"placement\":\"vungle-placement\"}]},"
            + "{\"id\":3,\"version\":3,\"key\":\"cb-app#0#cb-sig\"},"
            + "{\"id\":4,\"version\":3,\"key\":\"adcolony-app\",\"types\":[{\"id\":3,\"placement\":\"adcolony-zone\"}]},"
            + "{\"id\":5,\"version\":3,\"key\":\"leadbolt-key\"},"
            + "{\"id\":6,\"version\":3,\"key\":\"iron-key\"},"
            + "{\"id\":7,\"version\":3,\"key\":\"unity-game\"}]}";

    @Test
    public void run() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the shadow TelephonyManager a fixed IMEI so that DeviceInfo.getImei has a value to
        // return.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setImei("356938035643809");
        AdsConfig.getInstance().setContext(game.getApplicationContext()).applyConfigJson(CONFIG);
        // DeviceInfo keeps only its first context, so this call must come before any getImei call.
        DeviceInfo.getInstance().setContext(game.getApplicationContext());

        AdManager manager = AdManager.getInstance();
        // Passes true with a null listener, the form used when events go to Unity instead of to an
        // AllAdsListener.
        manager.init(game, true, null);
        AdMobAds.getInstance().init(game);
        AppLovinAds.getInstance().init(game);
        VungleAdapter.getInstance().init(game);
        ChartboostAdapter.getInstance().init(game);
        AdColonyAds.getInstance().init(game);
        LeadboltAdapter.getInstance().init(game);
        IronSourceAdapter.getInstance().init(game);
        UnityAdapter.getInstance().init(game);
        // Runs the callbacks the adapters posted during init.
        shadowOf(Looper.getMainLooper()).idle();

        AdId rewarded = new AdId(0, 3, "admob");
        // A result of 1 means an ad is ready, and the 0 lets the manager fall back to another
        // network, as AdManagerTest shows.
        if (manager.checkAdAvailable(rewarded, 0) == 1) {
            // currentAdId must match the ad being shown, or its close is not reported.
            manager.currentAdId = rewarded;
            AdMobAds.getInstance().showRewardedAd();
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("request " + AdRequestHelper.buildRequestJson("gold", "42", 3));

        AdConfig adConfig = AdConfig.fromJson(new JSONObject("{\"html\":\"<p>Play now</p>\",\"\":300,\"positionX\":0,"
                + "\"positionY\":0,\"fullScreen\":1,\"closeDelay\":3,\"closeTrackingUrls\":[],\"clickTrackingUrls\":[]}"));
        WebAdModule module = new WebAdModule(game, new AdListener() {
            public void setActive(boolean active) {
                System.out.println("web ad active " + active);
            }

            public void notifyEvent(String event, String adId, boolean isCache) {
            }
        });
        module.setCallback(new AdCallback() {
            public void onAdLoaded(String placement, String url) {
                System.out.println("web ad loaded " + placement);
            }

            public void onAdShown(String placement) {
                System.out.println("web ad shown " + placement);
            }

            public void onAdClosed(String placement) {
                System.out.println("web ad closed " + placement);
            }
        });
        module.start(game, "level-end", adConfig);
        // AppModuleActivity holds the module in a static field set by launch, so building the
        // activity from the recorded Intent attaches this module.
        AppModuleActivity adActivity = Robolectric.buildActivity(AppModuleActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        ViewGroup content = adActivity.findViewById(android.R.id.content);
        // The module's container is the last view in the content frame, and the web view is found
        // by its type, not by its position.
        ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        WebView webView = null;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof AppWebView) {
                webView = (WebView) container.getChildAt(i);
            }
        }
        // What the WebView does once the html has loaded.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        // closeDelay 3 posts the button's reveal 3000 ms ahead, so idling for 3 s makes it
        // visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // What the user does: a click on the Close button.
        View close = container.getChildAt(container.getChildCount() - 1);
        System.out.println("close button shown " + (close.getVisibility() == View.VISIBLE));
        // The click calls the module's onClose for the web view.
        close.performClick();
    }
}
