package com.evsalin.sdk.lib.and;

import android.util.Log;

import java.io.IOException;

/**
 * Inner class to handle the prepare task of the MediaPlayer instance.
 */
class MediaPrepareTask implements Runnable {
	private final String url;
	final CachedMediaPlayer owner;

	MediaPrepareTask(CachedMediaPlayer owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// Only IOException is caught; any other exception thrown here propagates out of the
			// runnable.
			owner.downloadAndPlay(url);
		} catch (IOException e) {
			Log.e(getClass().getName(), "Unable to initialize the MediaPlayer for fileUrl=" + url, e);
			return;
		}
	}
}
