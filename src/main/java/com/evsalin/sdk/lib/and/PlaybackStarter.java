package com.evsalin.sdk.lib.and;

/**
 * Inner class that runs the owner's progress update.
 */
class PlaybackStarter implements Runnable {
	final CachedMediaPlayer owner;

	PlaybackStarter(CachedMediaPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Only delegates to the owner's progress update.
		owner.updateProgress();
	}
}
