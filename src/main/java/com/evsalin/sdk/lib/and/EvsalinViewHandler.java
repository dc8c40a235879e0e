/*
 * Handles view messages on the handler's looper. The view is held through a WeakReference, so a
 * queued message does nothing once the view has been collected.
 */
package com.evsalin.sdk.lib.and;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

class EvsalinViewHandler extends Handler {
	private final WeakReference viewRef;

	EvsalinViewHandler(EvsalinView view) {
		viewRef = new WeakReference(view);
	}

	public void handleMessage(Message message) {
		EvsalinView view = (EvsalinView) viewRef.get();
		if (view == null) {
			return;
		}
		// what 8 removes the ad views and hides the view, 0 shows it, and 2 only removes the ad
		// views; other codes are ignored.
		switch (message.what) {
		case 8:
			view.removeAdViews();
			view.setVisibility(View.GONE);
			return;

		case 0:
			view.setVisibility(View.VISIBLE);
			return;

		case 2:
			view.removeAdViews();
			break;
		}
	}
}
