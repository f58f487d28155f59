package com.apptracker.android.module;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.apptracker.android.listener.AdCallback;
import com.apptracker.android.util.Logger;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base of a module that shows an ad in AppModuleActivity: the state the module keeps, the
 * callbacks to its caller, URL tracking and the close button.
 */
public abstract class AdModule {
    protected AppModuleActivity moduleActivity;
    protected Handler handler;
    protected AdConfig adConfig;
    protected String placement;
    protected String url;
    protected String adId;
    protected AdCallback callback;
    protected boolean cancelled;
    protected boolean pending;
    protected boolean closed;
    protected boolean opened;
    private Button closeButton;

    public abstract boolean attachActivity(Activity activity);

    public abstract void start(Context context, String placement, AdConfig adConfig);

    public abstract void open();

    public abstract void setCallback(AdCallback callback);

    public abstract void onPageFinished(WebView webView, String url);

    public abstract void onVisibility(WebView webView, boolean visible);

    public abstract void onPageEvent(WebView webView, String event);

    public abstract void onPageEventFlag(WebView webView, boolean flag);

    public abstract void onClose(WebView webView);

    public abstract void onPageHidden(WebView webView);

    public abstract boolean isCached();

    public abstract boolean isCloseable();

    public abstract boolean isPending();

    public abstract void onLoaded(WebView webView);

    public abstract void onPageShown(WebView webView);

    /**
     * Each notify helper skips the call when no callback was set.
     */
    protected void notifyLoaded(AdCallback callback, String placement, String url) {
        if (callback != null) {
            callback.onAdLoaded(placement, url);
        }
    }

    protected void notifyShown(AdCallback callback, String placement) {
        if (callback != null) {
            callback.onAdShown(placement);
        }
    }

    protected void notifyClosed(AdCallback callback, String placement) {
        if (callback != null) {
            callback.onAdClosed(placement);
        }
    }

    /**
     * Sends a GET to the tracking URL on a thread of its own, so the UI thread never waits.
     */
    protected void trackUrl(final String trackingUrl) {
        // Any failure, such as a bad URL or a network error, is only logged and never retried.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getResponseCode is what sends the request, and it blocks this thread until
                    // the reply comes.
                    HttpURLConnection connection = (HttpURLConnection) new URL(trackingUrl).openConnection();
                    Logger.debug("", trackingUrl + " " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.logException("", e);
                }
            }
        }).start();
    }

    /**
     * Puts a hidden close button of closeSize in the container, at one corner of the web view:
     * 0 top right, 1 top left, 2 bottom right, 3 bottom left. A click closes the module.
     */
    protected void layoutCloseButton(int position, final WebView webView, RelativeLayout container) {
        // adConfig must be set, and the web view must already hold RelativeLayout params, or this
        // method throws.
        int size = adConfig.getCloseSize();
        RelativeLayout.LayoutParams webParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        // Even positions sit on the right edge. For a web view at left 5 and width 200 with size
        // 40, the button's left is 5 + 200 - 40 = 165.
        params.leftMargin = webParams.leftMargin + (position % 2 == 0 ? webParams.width - size : 0);
        // Positions 0 and 1 sit on the top edge; 2 and 3 add height - size to sit on the bottom.
        params.topMargin = webParams.topMargin + (position < 2 ? 0 : webParams.height - size);
        closeButton = new Button(moduleActivity);
        closeButton.setText("Close");
        // The button starts hidden and only scheduleCloseButton makes it visible.
        closeButton.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose(webView);
            }
        });
        container.addView(closeButton, params);
    }

    /**
     * Shows the close button closeDelay seconds from now.
     */
    protected void scheduleCloseButton() {
        // closeDelay is in seconds, so 3 becomes a 3000 ms post. If layoutCloseButton has not run
        // by then, nothing is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }
        }, adConfig.getCloseDelay() * 1000L);
    }
}
