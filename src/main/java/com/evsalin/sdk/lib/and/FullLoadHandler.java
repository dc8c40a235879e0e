package com.evsalin.sdk.lib.and;

/**
 * Inner class to handle the full load of the media file in the MediaPlayer instance.
 */
class FullLoadHandler implements Runnable {
	final CachedMediaPlayer owner;

	FullLoadHandler(CachedMediaPlayer owner) {
		this.owner = owner;
	}

	public void run() {
		// The buffered content is reloaded before the temporary download file is deleted.
		owner.reloadBufferedContent();
		owner.downloadFile.delete();
		owner.setStatusText("Audio full loaded: " + owner.downloadedKb + " Kb read");
	}
}
