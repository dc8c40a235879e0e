package com.evsalin.sdk.lib.and;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page events of the "Loading..." placeholder: shown once its page is in; it follows no links.
 */
class LoadingWebViewClient extends WebViewClient {
	final LoadingWebView owner;

	LoadingWebViewClient(LoadingWebView owner) {
		this.owner = owner;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (owner.handler != null)
			owner.handler.sendEmptyMessage(0);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Always true, so the WebView never navigates away from the placeholder page.
		return true;
	}
}
