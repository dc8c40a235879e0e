package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Reads the WebView's default user agent into EvsalinUtil. Creating a WebView requires running on
 * the UI thread.
 */
class WebViewUserAgentTask implements Runnable {

    private final Activity activity;

    WebViewUserAgentTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            WebView webview = new WebView(activity);
            WebSettings webSettings = webview.getSettings();
            EvsalinUtil.setUserAgent(webSettings.getUserAgentString());
            // A user agent reported as unavailable is replaced with an empty string.
            if (EvsalinUtil.userAgent.contains("UNAVAILABLE"))
                EvsalinUtil.setUserAgent("");
        } catch (Exception e) {
        }
    }
}
