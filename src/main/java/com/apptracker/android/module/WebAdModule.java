/*
 * Shows an HTML ad in a WebView layered over the host activity, optionally above a dimmed
 * full-screen mask, and fires tracking URLs when the page loads, shows and closes. start stores
 * the placement and config and launches AppModuleActivity. attachActivity then takes that
 * activity, copies size, position, orientation lock, mask settings and tracking lists from the
 * config into static fields, and calls loadContent, which starts the page load and calls
 * buildLayout. WebView callbacks drive the rest: onLoaded fires impressions and notifies shown,
 * onPageShown reveals the views, and onClose tears the WebView down on the UI thread and finishes
 * the activity. Most of the layout state is static, so every instance shares it.
 */
package com.apptracker.android.module;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.apptracker.android.advert.AppWebView;
import com.apptracker.android.listener.AdCallback;
import com.apptracker.android.listener.AdListener;
import com.apptracker.android.nativead.StringLookup;
import com.apptracker.android.nativead.template.TemplateLookup;
import com.apptracker.android.util.DeviceInfo;
import com.apptracker.android.util.Logger;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class WebAdModule extends AdModule {

	/**
	 * Root view added to the activity through addContentView; it holds the optional mask and the
	 * WebView, is created once in buildLayout and is reused after that.
	 */
	private RelativeLayout container;
	/**
	 * Static, so all instances share one live WebView; attachActivity sets it and closeWebView
	 * sets it to null, which is why later steps check it for null.
	 */
	private static AppWebView webView;
	private static ViewGroup parentView;
	/**
	 * With lockMode 0, updateLayout may swap the ad's width and height in portrait; the screen
	 * sizes are the display metrics read in attachActivity.
	 */
	private static int screenHeight = 0, screenWidth = 0, lockMode = 0;
	/**
	 * Ad size and offsets in pixels, taken from the config; buildLayout applies the margins, but
	 * the updateLayout call that follows replaces them with centered margins.
	 */
	private static int webWidth, webHeight, marginLeft, marginTop;
	/**
	 * urlList holds the click-tracking URLs fired in onPageFinished; pageUrls holds the
	 * close-tracking list copied from the config.
	 */
	private static ArrayList<String> urlList, pageUrls;
	private boolean activityStarted;
	private AdListener listener;
	private static boolean overlayEnabled = true, showing = false;
	/**
	 * Mask opacity from 0 to 1, scaled to 0 to 255 in buildLayout, so 0.5 gives (int)127.5 = 127.
	 */
	private static float overlayAlpha = 0.5f;
	private static boolean finished = false;
	private static boolean failed = false;
	private View overlayView = null;
	private static String startUrl = "";
	
	/**
	 * Relies on start having stored adConfig and placement. A null act keeps the previous
	 * moduleActivity, and the method returns true whenever it completes.
	 */
	public boolean attachActivity(Activity act) {

		Logger.debug("", StringLookup.decode(""));
		if(act != null)
			this.moduleActivity = (AppModuleActivity)act;

		// new Handler() binds to the looper of the thread that calls attachActivity.
		handler = new Handler();
		this.webView = new AppWebView(moduleActivity, this);
		webView.setOpenNative(adConfig.isClickOpenNative());
		Logger.debug("", TemplateLookup.decode(""));

		DisplayMetrics metrics = moduleActivity.getApplicationContext()
				.getResources().getDisplayMetrics();

		// Screen size is read only once here, whereas updateLayout reads it again through
		// DeviceInfo on each call, so it picks up rotation.
		screenHeight = metrics.heightPixels;
		screenWidth = metrics.widthPixels;
		this.webHeight = adConfig.getAdLength();
		this.webWidth = adConfig.getWidth();
		this.lockMode = adConfig.getOrientation();
		this.marginLeft = adConfig.getPositionX();
		this.marginTop = adConfig.getPositionY();
		this.pageUrls = adConfig.getCloseTrackingUrls();
		this.urlList = adConfig.getClickTrackingUrls();
		this.overlayEnabled = adConfig.isFullScreen();
		this.overlayAlpha = adConfig.getMaskAlpha();
		this.startUrl = adConfig.getHtml();
		loadContent(startUrl);
		return true;
	}

        /**
         * With null content nothing is loaded or laid out and the listener is not activated.
         * Otherwise a non-empty module url takes priority over the HTML string. The HTML is loaded
         * with a base URL built from AdFiles' base path and the placement, so its relative links
         * resolve against that base.
         */
        private void loadContent(String content) {
		String baseURL = StringLookup.decode("") + AdFiles.getBasePath() + TemplateLookup.decode("") + this.placement + StringLookup.decode("");

		if (content != null) {
			listener.setActive(true);

			Logger.debug("", StringLookup.decode("") + content);
			webView.setLoadingURL(null);
			if(this.url == null || "".equals(url)){
				webView.loadDataWithBaseURL(baseURL, content, TemplateLookup.decode(""),
						StringLookup.decode(""), null);
			}else{
				webView.loadUrl(this.url);
			}
			// The layout is built right after the load starts, without waiting for the page to
			// finish.
			buildLayout();

		} else {
			Logger.debug("", TemplateLookup.decode(""));
		}
	}


        @Override
        public void start(Context context, String placement, AdConfig adConfig) {
                this.cancelled = false;
                this.pending = false;
                this.closed = false;
                if(this.opened){
			Logger.debug("", StringLookup.decode(""));
                }
		this.adConfig = adConfig;
		this.activityStarted = false;
		this.placement = placement;
		if(this.overlayEnabled){
		}
		try {
			AppModuleActivity.launch(context, this, adConfig);
			this.activityStarted = true;
		} catch (ActivityNotFoundException e) {
			Logger.report(TemplateLookup.decode(""));
		}
   }

	@Override
	public void open(){
        	if(!this.opened){
                	this.opened = true;
                	onVisibility(webView, false);
        	}
	}

	@Override
	public void setCallback(AdCallback callback){
		this.callback = callback;
	}

	/**
	 * The context is not stored; only the listener is kept.
	 */
	public WebAdModule(Context context, AdListener listener) {
		this.listener = listener;
	}


	/**
	 * Order matters here. The mask is added before the WebView, so the WebView draws above it. The
	 * WebView is detached from any earlier parent because a view can have only one parent.
	 * updateLayout runs last because updateViewLayout throws for views that are not children of
	 * the container.
	 */
	private void buildLayout() {
		Logger.debug("", StringLookup.decode(""));
		if (container == null) {
			Logger.debug("", TemplateLookup.decode(""));

			container = new RelativeLayout(moduleActivity);
		}

		Logger.debug("", StringLookup.decode("") + screenWidth + TemplateLookup.decode("") + screenHeight);

		try {
			if (overlayEnabled) {
				Logger.debug("", StringLookup.decode(""));
				overlayView = new View(moduleActivity);
				overlayView.setMinimumHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				overlayView.setMinimumWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				overlayView.setBackgroundColor(Color.BLACK);
				int alpha = (int)(overlayAlpha*255.0f);
				overlayView.getBackground().setAlpha(alpha);
				// The mask starts invisible; onPageShown makes it visible.
				overlayView.setVisibility(View.INVISIBLE);
				overlayView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Consume clicks so they do not reach the views behind the overlay
					}
				});
				ViewGroup.MarginLayoutParams overlayViewParams = new ViewGroup.MarginLayoutParams(
						screenWidth, screenHeight);
				overlayViewParams.setMargins(0, 0, 0, 0);
				RelativeLayout.LayoutParams overlayParamsRL = new RelativeLayout.LayoutParams(
						overlayViewParams);
				container.addView(overlayView, overlayParamsRL);
				Logger.debug("", TemplateLookup.decode(""));
			}

		} catch (Exception e) {
			Logger.error("", e.getMessage());
		}

		if (webView != null) {
			Logger.debug("", StringLookup.decode(""));

			parentView = (ViewGroup) webView.getParent();
			if (parentView == null) {
				Logger.debug("", TemplateLookup.decode(""));
			} else {
				parentView.removeView(webView);
			}

			ViewGroup.MarginLayoutParams wvParams = new ViewGroup.MarginLayoutParams(
					webWidth, webHeight);
			wvParams.setMargins(marginLeft, marginTop, 0, 0);
			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
					wvParams);
			container.addView(webView, containerParams);
			Logger.debug("", StringLookup.decode(""));
			// A transparent background lets the mask or the activity show around the page content.
			webView.setBackgroundColor(Color.TRANSPARENT);
			webView.requestFocus();
		}

		updateLayout(moduleActivity.getResources()
				.getConfiguration().orientation);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // When addContentView throws, for example because the reused container is still attached
        // to a parent, the container is removed from that parent and added once more; a failure on
        // that second add propagates.
        try{
                moduleActivity.addContentView(container, containerParams);
        }catch(Exception e){
                Logger.debug("", TemplateLookup.decode(""));
		try{
			ViewGroup parent = ((ViewGroup) container.getParent());
			parent.removeView(container);
		}catch(Exception ee){
			Logger.logException("", ee);
			Logger.error("", StringLookup.decode("") + ee.getMessage());
		}
		moduleActivity.addContentView(container, containerParams);
        }
		Logger.debug("", TemplateLookup.decode(""));
	}

	/**
	 * Centers the WebView on the current screen and resizes the mask to the full screen, so both
	 * views must already be in the container.
	 */
	public void updateLayout(int orientation) {
		Logger.debug("", TemplateLookup.decode(""));
		// These locals shadow the static fields, so centering uses the fresh size while the
		// statics keep the values read in attachActivity.
		int[] size = DeviceInfo.getScreenSize(moduleActivity);
		int screenWidth = size[0];
		int screenHeight = size[1];
		if (webView != null) {

			// Swap width and height when the ad's shape does not match the current orientation
			if (lockMode == 0 && orientation == Configuration.ORIENTATION_PORTRAIT
					&& webWidth > webHeight || orientation == Configuration.ORIENTATION_LANDSCAPE
					&& webWidth < webHeight) {
				ViewGroup.MarginLayoutParams wvParams = new ViewGroup.MarginLayoutParams(
						webHeight, webWidth);
				wvParams.setMargins((screenWidth - webHeight) / 2,
						(screenHeight - webWidth) / 2, 0, 0);
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
						wvParams);
				container.updateViewLayout(webView, containerParams);

			} else {
				ViewGroup.MarginLayoutParams wvParams = new ViewGroup.MarginLayoutParams(
						webWidth, webHeight);
				// When the ad is larger than the screen, the margins go negative and the view
				// overhangs both edges equally.
				wvParams.setMargins((screenWidth - webWidth) / 2,
						(screenHeight - webHeight) / 2, 0, 0);
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(
						wvParams);
				container.updateViewLayout(webView, containerParams);
			}
		}
		if(overlayEnabled){
			ViewGroup.MarginLayoutParams overlayViewParams = new ViewGroup.MarginLayoutParams(
					screenWidth, screenHeight);
			overlayViewParams.setMargins(0, 0, 0, 0);
			RelativeLayout.LayoutParams overlayParamsRL = new RelativeLayout.LayoutParams(
					overlayViewParams);
			container.updateViewLayout(overlayView, overlayParamsRL);
		}
	}

	@Override
	public void onPageFinished(WebView webview, String url) {
		Logger.debug("", TemplateLookup.decode("") + url);
		if(webview == webView){
			notifyLoaded(callback, placement, url);
			scheduleCloseButton();
		}
		Logger.debug("", StringLookup.decode("") + this.urlList);
		if (this.urlList != null && this.urlList.size() > 0) {
			for (int i = 0; i < this.urlList.size(); i++) {
				// Each URL is tracked inside its own try, so one failure does not stop the rest.
				try{
					Logger.debug("", TemplateLookup.decode("") + this.urlList.get(i));
					trackUrl(this.urlList.get(i));
				}catch(Exception e){

				}
			}
		}

	}

	@Override
	public void onVisibility(WebView wv, boolean visible){
		Logger.debug("", StringLookup.decode(""));
		if(visible){
			ArrayList<String> pageTrackURLs = adConfig.getCloseTrackingUrls();
			Logger.debug("", TemplateLookup.decode("") + pageTrackURLs);
			if (pageTrackURLs != null && pageTrackURLs.size() > 0) {
				for (int i = 0; i < pageTrackURLs.size(); i++) {
					try{
						Logger.debug("", StringLookup.decode("") + pageTrackURLs.get(i));
						trackUrl(pageTrackURLs.get(i));
					}catch(Exception e)
					{

					}
				}
			}
		}
		onClose(webView);
	}

	@Override
	public void onPageEvent(WebView wv, String event){
	}

	@Override
	public void onPageEventFlag(WebView wv, boolean flag){
	}

	@Override
	public void onClose(WebView wv){
		Logger.warn("", StringLookup.decode(""));
		finished = true;
		stopAndClose();

		isCached();
		listener.setActive(false);
		if(this.activityStarted && moduleActivity != null)
		{
			moduleActivity.finishAd();
		}
		if(pending){
        		notifyClosed(callback, placement);
		}
	}

	/**
	 * Failures are logged, not thrown; overlayView is cleared only when the removal succeeds.
	 */
	private void removeOverlay(){
		Logger.debug("", StringLookup.decode(""));
		try{
			container.removeView(overlayView);
			overlayView = null;
		}catch(Exception e)
		{
			Logger.error("", TemplateLookup.decode("") + e.getMessage());
		}
	}

	/**
	 * The parameter shadows the static field, and stopAndClose passes that same field. The method
	 * hides and destroys the WebView and sets it to null so later callbacks skip it, then removes
	 * the mask and detaches the container from the activity; a container without a parent is only
	 * logged.
	 */
	private void closeWebView(final View webView) {

		webView.setVisibility(View.GONE);
		container.removeView(this.webView);
		this.webView.destroy();
		this.webView = null;
		removeOverlay();

		try{
			ViewGroup parent = ((ViewGroup) container.getParent());
			parent.removeView(container);
		}catch(Exception e){
			Logger.error("", TemplateLookup.decode("") + e.getMessage());
		}
	}

	@Override
	public void onPageHidden(WebView wv) {
		try{
			webView.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
		}catch(Exception e)
		{

		}
	}

	@Override
	public boolean isCached(){
		boolean isCached = false;
                try{
                        Logger.info("", StringLookup.decode("") + this.placement);
                        File testFile = AdFiles.getFile(this.placement, adConfig,"");
                        Logger.info("", TemplateLookup.decode("") + testFile.getAbsolutePath());
                        isCached = AdFiles.fileExists(testFile);
                }catch(Exception e){
                        Logger.logException("", e);
                }

		return isCached;
	}

	public boolean isShowing(){
		return showing;
	}

	@Override
	public boolean isCloseable(){
        	return (this.url!=null)?false:adConfig.isLoaded();
	}

	@Override
        public boolean isPending(){
                return pending;
        }

	@Override
        public void onLoaded(WebView wv){
		this.pending = true;
		showing = true;
		listener.notifyEvent("", this.adId, false);
		if (adConfig.getImpressionUrls() != null && adConfig.getImpressionUrls().size() > 0) {
			for (String feedUrl : adConfig.getImpressionUrls()){
				trackUrl(feedUrl);
			}
		}
		notifyShown(callback, placement);
		isCached();
        }

	/**
	 * Stopping the load is best effort, because webView may already be null after an earlier
	 * close. runOnUiThread runs the removal at once on the UI thread and posts it otherwise, and
	 * the runnable checks webView again, so a second close does nothing.
	 */
	private void stopAndClose() {
		try{
			webView.setLoadingURL(null);
			webView.stopLoading();
		}catch(Exception e){

		}
		Logger.warn("", StringLookup.decode(""));
		this.finished = true;
		showing = false;
		failed = false;

		try{
			moduleActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (webView != null) {
						closeWebView(webView);
					}
				}

			});
		}catch(Exception e){
			Logger.error("", TemplateLookup.decode("") + e.getMessage());
		}
	}

	@Override
	public void onPageShown(WebView wv){
		try {
			if(overlayEnabled && overlayView != null) {
				overlayView.setVisibility(View.VISIBLE);
			}
			webView.setVisibility(View.VISIBLE);
			webView.requestFocus();
			container.setVisibility(View.VISIBLE);
			layoutCloseButton(adConfig.getClosePosition(), webView, container);
		} catch (Exception e) {

        	}
	}

}
