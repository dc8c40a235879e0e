/*
 * Shows a fixed "Loading..." placeholder page and keeps taps from reaching it. The constructor
 * builds inline HTML and CSS: a line with three dark break marks that slide across it on a
 * 2-second cycle, started 0, 0.5 and 1 seconds apart. The sizes come from EvsalinView.screenWidth.
 * It also passes this WebView's default user agent to the parent view, so adView must be non-null
 * at construction. onAdmDestroy is empty here, so references are released only through
 * vEvsalinCleanup.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.MotionEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evsalin.sdk.lib.and.utils.AndroidVersion;

class LoadingWebView extends WebView implements AdapterLifecycle {

	// Notified when the view animation ends.
	private FinishCallback listener = null;

	Handler handler = null;
	EvsalinView adView = null;

	public LoadingWebView(Context ctx, Handler handler,
			FinishCallback listener, EvsalinView adView) {
		super(ctx);

		this.listener = listener;
		this.handler = handler;
		this.adView = adView;

		WebSettings settings = getSettings();
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		setVerticalScrollBarEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

		// Nearly transparent background.
		setBackgroundColor(Color.argb(1, 0, 0, 0));

        // Alpha 1 out of 255 leaves the view almost fully see-through.
        if (AndroidVersion.getInstance().isAtLeast(AndroidVersion.HONEYCOMB)) {
            setBackgroundColor(Color.argb(1, 0, 0, 0));
        } 

		setWebViewClient(new LoadingWebViewClient(this));
// Side slider: on wide screens a 200px line, centered; otherwise the full screen width.
int slidewidth=0,stroke=EvsalinView.screenWidth;
if(stroke>400)
{
	stroke -= 200;
	slidewidth=stroke/2;
	stroke = 200;
}
		// The keyframes end at the line width, so each break mark travels exactly the length of
		// the line before the cycle restarts.
		this.loadDataWithBaseURL(
				null,
				new StringBuilder()
						.append("<html><head>")
						.append("<meta name=\"viewport\" content=\"initial-scale=1.0, width=device-width, height=device-height, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\" />")
						.append("<style>")
						.append("body{\n  background:#222;\n  height:100%;\n\n}\nblocky {\n  position:relative;\n}\nh1{\n  position:absolute;\n  color:#4a8df8;\n  font-weight:100; \n  font-size:3em;\n  text-align:center;\n  width:100%;\n  bottom:10px;\n  \n}\n.slider{\n  position:absolute;\n  height:2px;\n  display: inline-block;\n  margin-left:"+slidewidth+"px;\n  bottom:50px;\n  left:0;\n  right:0;\n}\n.line{\n  \n  position:absolute;\n  background:#4a8df8;\n  width:"+stroke+"px;\n  height:2px;\n  \n}\n.break{\n  position:absolute;\n  background:#222;\n  width:6px;\n  height:2px;  \n}\n\n.dot1{\n-webkit-animation: loading 2s infinite;\n-moz-animation: loading 2s infinite;\n-ms-animation: loading 2s infinite;\n-o-animation: loading 2s infinite;\nanimation: loading 2s infinite;\n}\n.dot2{\n-webkit-animation: loading 2s 0.5s infinite;\n-moz-animation: loading 2s 0.5s infinite;\n-ms-animation: loading 2s 0.5s infinite;\n-o-animation: loading 2s 0.5s infinite;\nanimation: loading 2s 0.5s infinite;\n}\n.dot3{\n-webkit-animation: loading 2s 1s infinite;\n-moz-animation: loading 2s 1s infinite;\n-ms-animation: loading 2s 1s infinite;\n-o-animation: loading 2s 1s infinite;\nanimation: loading 2s 1s infinite;\n}\n\n@keyframes \"loading\" {\n from { left: 0; }\n to { left: "+stroke+"px; }\n}\n@-moz-keyframes loading {\n from { left: 0; }\n to { left: "+stroke+"px; }\n}\n@-webkit-keyframes \"loading\" {\n from { left: 0; }\n to { left: "+stroke+"px; }\n}\n@-ms-keyframes \"loading\" {\n\tfrom { left: 0; }\n to { left: "+stroke+"px; }\n}\n @-o-keyframes \"loading\" {\n\tfrom { left: 0; }\n to { left: "+stroke+"px; }\n")
						.append("</style>").append("</head>").append("<body>")
						.append("<div class\"blocky\">\n<h1>Loading...</h1>\n<div class=\"slider\"><br>\n\t<div class=\"line\"></div>\n  <div class=\"break dot1\"></div>\n  <div class=\"break dot2\"></div>\n  <div class=\"break dot3\"></div>\n</div>\n</div>")
						.append("</body>").append("</html>").toString(),
				"text/html", "UTF-8", null);

		// Reads the user agent only after the settings exist, and hands it to the parent view for
		// its own use.
		this.adView.setUserAgent(this.getSettings().getUserAgentString());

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
	}

	protected void onAnimationEnd() {
		super.onAnimationEnd();
		if (listener != null)
			this.listener.onFinished();
	}

	@Override
	public boolean showinterstitial() {
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		// The WebView never receives the down event, so the placeholder page cannot be clicked.
		// Returning true still makes the rest of the gesture come to this view, where it goes
		// through the normal path.
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
			return true;
		} else {
			return super.dispatchTouchEvent(arg0);
		}
	}

	@Override
	public void onAdmBackPressed() {
	}

	 @Override
	    public void vEvsalinCleanup() {
	        // Fields are cleared before destroy, so they are released even if destroy throws.
	        // Exceptions are ignored.
	        try {
	        	this.listener=null;
	        	handler=null;
	        	adView=null;
	        	destroy();
	        } catch (final Exception e) {
	        }
	    }
}
