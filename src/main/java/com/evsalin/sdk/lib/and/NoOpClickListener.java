/*
 * Click listener with an empty body; FullscreenAdDialog sets it on its layout so clicks there are
 * consumed.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	final FullscreenAdDialog dialog;

	NoOpClickListener(FullscreenAdDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
	}
}
