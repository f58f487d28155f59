/*
 * Shared helper for the ads tests under Robolectric. start builds a live activity, loads a JSON
 * config into AdsConfig, initializes AdManager and the eight adapter singletons, then drains the
 * main looper so that callbacks posted during init have run before the test looks at any state.
 * reset clears what those singletons keep from one test to the next: AdManager's map, flags and
 * ids, and every AdStatus field an adapter declares. unityCodes captures System.out while an
 * action runs and keeps the payloads of the Unity message lines. Recorder is a listener that logs
 * its callbacks in call order.
 */
package com.brinotia.ads.info;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brinotia.ads.AdsConfig;
import com.brinotia.ads.adnetworks.AdColonyAds;
import com.brinotia.ads.adnetworks.AdMobAds;
import com.brinotia.ads.adnetworks.AppLovinAds;
import com.brinotia.ads.adnetworks.ChartboostAdapter;
import com.brinotia.ads.adnetworks.IronSourceAdapter;
import com.brinotia.ads.adnetworks.LeadboltAdapter;
import com.brinotia.ads.adnetworks.UnityAdapter;
import com.brinotia.ads.adnetworks.VungleAdapter;
import com.brinotia.ads.listenner.AllAdsListener;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Does the host's part for the tests: configure, start every network, record what it hears. */
public class TestHost {
    /** Applies the config, then starts AdManager and every adapter, and runs the main looper. */
    public static Activity start(String config, boolean useUnity, AllAdsListener listener) {
        // setup() drives the activity through its lifecycle, so the adapters get a resumed
        // Activity rather than a bare instance.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Asserting here makes a rejected config fail the test at its source, not in some later
        // check that depends on it.
        assertTrue(AdsConfig.getInstance().setContext(activity.getApplicationContext()).applyConfigJson(config));
        AdManager.getInstance().init(activity, useUnity, listener);
        AdMobAds.getInstance().init(activity);
        AppLovinAds.getInstance().init(activity);
        VungleAdapter.getInstance().init(activity);
        ChartboostAdapter.getInstance().init(activity);
        AdColonyAds.getInstance().init(activity);
        LeadboltAdapter.getInstance().init(activity);
        IronSourceAdapter.getInstance().init(activity);
        UnityAdapter.getInstance().init(activity);
        // Robolectric's main looper does not run posted work by itself, so without this the
        // callbacks queued during init would still be pending when start returns.
        idle();
        return activity;
    }

    /**
     * Runs, on the calling thread, every task on the main looper that is due now; delayed tasks
     * whose time has not come stay queued.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The singletons outlive a test: give AdManager and each adapter fresh statuses. */
    public static void reset() throws IllegalAccessException {
        AdManager manager = AdManager.getInstance();
        manager.adMap.clear();
        manager.initFinished = false;
        manager.initSuccessAny = false;
        // The chained assignment sets all three ids to null.
        manager.rewardId = manager.interstitialId = manager.currentAdId = null;
        for (Object adapter : new Object[]{AdMobAds.getInstance(), AppLovinAds.getInstance(), VungleAdapter.getInstance(),
                ChartboostAdapter.getInstance(), AdColonyAds.getInstance(), LeadboltAdapter.getInstance(),
                IronSourceAdapter.getInstance(), UnityAdapter.getInstance()}) {
            // getDeclaredFields sees only the adapter's own class, not its superclasses, and
            // includes static fields; for those, set ignores the adapter argument.
            for (Field field : adapter.getClass().getDeclaredFields()) {
                // == matches the declared type exactly, so a field declared as a subtype or
                // supertype of AdStatus is left as it is.
                if (field.getType() == AdStatus.class) {
                    // Needed so that set can also reach fields that are not public.
                    field.setAccessible(true);
                    field.set(adapter, new AdStatus());
                }
            }
        }
    }

    /** The codes sent to Unity while the action runs. */
    public static List<String> unityCodes(Runnable action) {
        // Kept so that stdout can be restored afterwards.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // From here on, every print during the action goes into buffer, including prints from
        // other threads.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // Restoring in finally means an action that throws does not leave stdout captured for
            // later tests.
            System.setOut(out);
        }
        List<String> codes = new ArrayList<>();
        // For example, the line "UnitySendMessage SDKManager AdsEventHandler 6##2&&3" yields
        // "6##2&&3"; lines without the prefix are dropped, and order and duplicates are kept. If
        // nothing matches, the list is empty.
        for (String line : buffer.toString().split("\n")) {
            if (line.startsWith("UnitySendMessage SDKManager AdsEventHandler ")) {
                codes.add(line.substring("UnitySendMessage SDKManager AdsEventHandler ".length()));
            }
        }
        return codes;
    }

    /** Records the name of each call but adIsLoaded, and the ids that adIsLoaded reports loaded. */
    public static class Recorder implements AllAdsListener {
        /**
         * Names in call order; repeated calls give repeated entries.
         */
        public final List<String> events = new ArrayList<>();
        /**
         * Only ids reported with isLoaded true; false reports are not stored anywhere.
         */
        public final List<AdId> loaded = new ArrayList<>();

        public void adIsLoaded(AdId adId, boolean isLoaded) {
            if (isLoaded)
                loaded.add(adId);
        }

        public void ad_INIT_DONE() {
            events.add("ad_INIT_DONE");
        }

        public void ad_INIT_FAILED() {
            events.add("ad_INIT_FAILED");
        }

        /**
         * Only the callback name is kept; the id is dropped.
         */
        public void ad_NEXT_AD_LOADED(AdId adId) {
            events.add("ad_NEXT_AD_LOADED");
        }

        public void ad_ONE_THIRD_REWORD_LOADED() {
            events.add("ad_ONE_THIRD_REWORD_LOADED");
        }

        public void ad_ONE_THIRD_INTERS_LOADED() {
            events.add("ad_ONE_THIRD_INTERS_LOADED");
        }

        public void ad_clicked() {
            events.add("ad_clicked");
        }

        public void ad_opened() {
            events.add("ad_opened");
        }

        public void ad_CLOSED() {
            events.add("ad_CLOSED");
        }

        public void ad_FINISHED() {
            events.add("ad_FINISHED");
        }
    }
}
