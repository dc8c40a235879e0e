/*
 * Touch listener for ImageWebView that never consumes an event: every action returns false, so
 * touches go on to the view's own handling.
 */
package com.evsalin.sdk.lib.and;

import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
	final ImageWebView owner;

	ImageTouchListener(ImageWebView owner) {
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return false;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			return false;
		} else {
			event.getAction();
			return false;
		}
	}
}
