package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Audio ad view; one of the media views the interstitial dialog takes.
 */
public class EvsalinAudioView extends RelativeLayout {
	/**
	 * Adds nothing to RelativeLayout here.
	 */
	public EvsalinAudioView(Context context) {
		super(context);
	}
}
