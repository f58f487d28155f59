package com.apptracker.android.advert;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apptracker.android.module.AdModule;
import com.apptracker.android.module.AppModuleActivity;
import com.apptracker.android.util.Logger;

/**
 * The web view an ad's html shows in; it tells its module when the page has finished.
 */
@SuppressWarnings("deprecation")
public class AppWebView extends WebView {
    private boolean openNative;
    private String loadingURL;

    public AppWebView(final AppModuleActivity activity, final AdModule module) {
        super(activity);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With openNative off, returning false lets this view load the link itself.
                if (!openNative) {
                    return false;
                }
                // A link that no installed app can open is logged and then loaded in this view.
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } catch (ActivityNotFoundException e) {
                    Logger.logException("", e);
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The module hears these three calls in this order: finished, loaded, shown. Its
                // loaded and shown callbacks fire in that order too.
                module.onPageFinished(view, url);
                module.onLoaded(view);
                module.onPageShown(view);
            }
        });
    }

    /**
     * When set, a link the ad opens goes to an outside app instead of this view.
     */
    public void setOpenNative(boolean openNative) {
        this.openNative = openNative;
    }

    public void setLoadingURL(String loadingURL) {
        this.loadingURL = loadingURL;
    }
}
