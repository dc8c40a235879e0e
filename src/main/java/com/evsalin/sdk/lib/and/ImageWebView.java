/*
 * Displays an image or markup ad in a WebView. The constructor sizes the view by the parent's ad
 * type, turns on JavaScript, and loads either the ad's own markup or a generated page that centers
 * the banner image. The first touch-down sends one click track. For non-markup ads, touch-down
 * also calls handleClick and is consumed. Orientation changes rescale type-2 ads through
 * applyZoom. onAdmDestroy drops all references and destroys the WebView.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.evsalin.sdk.lib.and.utils.AndroidVersion;

import java.util.ArrayList;

class ImageWebView extends WebView implements AdapterLifecycle {

	private static String TAG = "EvsalinImageView";
	// Notified when the view animation ends.
	private FinishCallback listener;
	/**
	 * Makes sure the click track is sent at most once per view instance.
	 */
	private boolean clickTracked = false;
	
	boolean ready = true;
	Object jsBridge = new ImageJsBridge(this);
	// The parent ad
	EvsalinAd ad;
	// The parent View
	EvsalinView adView;
	// The handler passed in by the caller
	Handler handler;

	// Constructor takes the Android context, the ad, a handler, the callback
	// for finishing and the parent view.
	public ImageWebView(Context ctx, EvsalinAd ad, Handler handler,
			FinishCallback listener, EvsalinView av) {
		super(ctx);

		this.listener = listener;
		this.ad = ad;
		this.adView = av;
		this.handler=handler;
		setVerticalScrollBarEnabled(true);
		setHorizontalScrollBarEnabled(true);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// Ad type 1 uses the ad's own size; other types fill the parent.
		setLayoutParams(this.adView.getAdType() == 1 ? new FrameLayout.LayoutParams(
				ad.getWidth(), ad.getHeight()) : new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

		WebSettings webSettings = getSettings();
		// Cached resources are used even when expired. The network is used only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);

		// Fully transparent background.
		setBackgroundColor(0x00000000);

		setOnTouchListener(new ImageTouchListener(this));

		// Remove the padding so the content starts at the very corner of the
		// view.
		setPadding(0, 0, 0, 0);

		// On Honeycomb and later, use a black background.
		if (AndroidVersion.getInstance().isAtLeast(AndroidVersion.HONEYCOMB)) {
			// Replaces the transparent background set above, so on these versions the background
			// ends up black.
			setBackgroundColor(0xff000000);
		}

		setWebViewClient(new ImageWebViewClient(this));

		// The style depends on the ad type.
		String cssStyle=(this.ad.getAdType() == 1? 
				"<style>body {margin:0;padding:1;position: absolute;top: 50%;left: 50%;max-width: 100%;max-height: 100%;object-fit:contain;-webkit-transform: translate(-50%, -50%);-o-transform: translate(-50%, -50%);transform: translate(-50%, -50%);display:block;}</style>":
				    "<style>img {margin:0;padding:0;position: absolute;top: 50%;left: 50%;max-height: 100%;max-width:100%;object-fit:contain;-webkit-transform: translate(-50%, -50%);-o-transform: translate(-50%, -50%);transform: translate(-50%, -50%);display:block;}   </style>");

			// replaceAll turns the "body" selector of the type-1 style into "img", so both styles
			// apply to the image element. The banner URL is HTML-encoded so that quotes in it
			// cannot break the src attribute.
			this.loadDataWithBaseURL(null,
					(ad.isLoaddableViaMarkup() ? ad
							.getMarkup()
							: "<html><head>"
									+ "<meta name=\"viewport\" content=\"initial-scale=1.0, width=device-width, height=device-height \" />"
									+ cssStyle.replaceAll("body", "img")
									+ "</head><body><img src=\""
									+ TextUtils.htmlEncode(String.valueOf(ad.getBannerUrl()))
									+ "\" style='max-width: 100%; width:auto; height: auto;'  /></body></html>"),
					"text/html", "UTF-8", null);
	}

	/**
	 * Builds one 1x1 image tag per tracking URL, each URL HTML-encoded. Returns "" when there is
	 * no ad or the list is empty.
	 */
	private String buildTrackingPixels() {
		String pixels = "";
		if (ad == null || ad.getTrackingUrls().size() == 0) {
			return "";
		} else {
			ArrayList urls = ad.getTrackingUrls();
			for (int c = 0; c < urls.size(); c++) {
				pixels += "<img src=\"" + TextUtils.htmlEncode(String.valueOf((String) urls.get(c)))
						+ "\" width='1px' height='1px'/>";
			}
			return pixels;
		}
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (listener != null)
			this.listener.onFinished();
	}

	/**
	 * Scales the page down to fit the view height, for ad type 2 only. For example, a content
	 * height of 800 and a view height of 600 give percentH 75, so zoom is 0.75. At 100 or more
	 * nothing changes. A content height of 0 makes the float division infinite, and the int cast
	 * becomes Integer.MAX_VALUE, so no zoom is applied.
	 */
	public void applyZoom() {
		if (ad.getAdType() == 2) {
			int orgHeight = this.getContentHeight();
			int height = this.getHeight();
			int percentH = (int) (((float) height / orgHeight) * 100);
			if (percentH < 100)
				this.loadUrl("javascript:document.body.style.zoom = "
						+ (percentH / 100.0f) + ";");
		}
	}

	@Override
	public void onAdmCreate() {
	}

	@Override
	public void onAdmStart() {
	}

	@Override
	public void onAdmResume() {
	}

	@Override
	public void onAdmPause() {
	}

	@Override
	public void onAdmStop() {
	}

	@Override
	public void onAdmDestroy() {
		vEvsalinCleanup();
	}

	@Override
	public boolean showinterstitial() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
			if (!this.clickTracked) {
			adView.sendClickTrack(ad);
			this.clickTracked = true;
			}
			// Markup ads get the event passed to the WebView so their own links respond. Image ads
			// are handled here and the event stops.
			if (!this.ad.isLoaddableViaMarkup()) {

				ad.handleClick();
				return true;
			}
		}
		return super.dispatchTouchEvent(arg0);
	}

	@Override
	public void onAdmBackPressed() {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
				|| newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			applyZoom();
		}
	}

	@Override
	public void destroy() {
		setWebViewClient(null);
		super.destroy();
	}
	
	@Override
    public void vEvsalinCleanup() {
        // References are cleared before destroy, so they are released even if destroy throws. Any
        // exception is swallowed.
        try {
        	ad = null;
    		adView = null;
    		this.listener = null;
    		this.handler=null;
    		this.destroy();
        } catch (final Exception e) {
        }
    }

}
