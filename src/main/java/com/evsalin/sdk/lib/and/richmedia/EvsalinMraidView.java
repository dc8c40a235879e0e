package com.evsalin.sdk.lib.and.richmedia;

import android.content.Context;
import android.webkit.WebView;

/**
 * Rich-media (MRAID) ad view; one of the media views the interstitial dialog takes.
 */
public class EvsalinMraidView extends WebView {
	/**
	 * Built with a plain context; this constructor does no MRAID setup.
	 */
	public EvsalinMraidView(Context context) {
		super(context);
	}
}
