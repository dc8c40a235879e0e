package com.evsalin.sdk.lib.and;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of an image or markup ad: when the page is in, it is fitted and shown; a link
 * followed inside a markup ad opens outside the ad.
 */
class ImageWebViewClient extends WebViewClient {
	final ImageWebView owner;

	ImageWebViewClient(ImageWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Marks the page as loaded, fits it to the view, then notifies the handler; with no
		// handler, only the message is skipped.
		owner.ready = true;
		owner.applyZoom();
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			view.getContext().startActivity(intent);
		} catch (Exception e) {
			EvsalinUtil.logMessage(null, 3, "Cannot open " + url + ": " + e);
		}
		// Returning true keeps the WebView from loading the link itself, even when no app can open
		// it.
		return true;
	}
}
