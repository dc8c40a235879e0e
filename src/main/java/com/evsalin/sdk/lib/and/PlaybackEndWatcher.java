package com.evsalin.sdk.lib.and;

/**
 * Inner class that reloads the buffered content when playback gets close to its end.
 */
class PlaybackEndWatcher implements Runnable {
	final CachedMediaPlayer owner;

	PlaybackEndWatcher(CachedMediaPlayer owner) {
		this.owner = owner;
	}

	/**
	 * Checks whether playback is within one second of the end of the current content.
	 */
	@Override
	public void run() {
		// Duration and position are in milliseconds, so 1000 means within one second of the end.
		if (owner.getDuration() - owner.getCurrentPosition() <= 1000) {
			// Near the end of the current content: reload what has been buffered so far.
			owner.reloadBufferedContent();
		}
	}
}
