/*
 * Close-button handler that cancels the view's interstitial dialog if it is showing, then calls
 * vCloseView.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {
	final EvsalinView adView;

	CloseButtonListener(EvsalinView evsalinView) {
		adView = evsalinView;
	}

	@Override
	public void onClick(View v) {
		if (adView.interstitialDialog != null
				&& adView.interstitialDialog.isShowing())
			adView.interstitialDialog.cancel();
		adView.vCloseView();
	}

}
