package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * Landing screen of the ad SDK: shows the page named by the extra "url" (or the message of the
 * extra "msg" in a dialog). AdStartHandler drives it.
 */
public class EvsalinAdStart extends Activity {
	/** GCM sender id of the ad push service (GCMIntentService). */
	public static String senderId = "";
	static String dialogTitle = "";
	AdStartHandler handler;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		handler = new AdStartHandler(this);
		// A url takes precedence over a msg. With neither extra, the handler gets message 2.
		String url = getIntent().getStringExtra("url");
		String msg = getIntent().getStringExtra("msg");
		// The message codes 1, 4 and 2 are read by AdStartHandler.
		if (url != null)
			handler.obtainMessage(1, url).sendToTarget();
		else if (msg != null)
			handler.obtainMessage(4, msg).sendToTarget();
		else
			handler.sendEmptyMessage(2);
	}

	void updateUrl(String url) {
		webView.loadUrl(url);
	}

	void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	void finishAd() {
		finish();
	}
}
