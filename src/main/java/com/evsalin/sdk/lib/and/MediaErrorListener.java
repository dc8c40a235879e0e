package com.evsalin.sdk.lib.and;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * Inner class to handle the errors triggered by the {@link MediaPlayer} instance.
 */
class MediaErrorListener implements MediaPlayer.OnErrorListener {
	final CachedMediaPlayer owner;

	MediaErrorListener(CachedMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(getClass().getName(), "Error in MediaPlayer: (" + what + ") with extra (" + extra + ")");
		// Returning false will cause the OnCompletionListener to be triggered after an error.
		return false;
	}
}
