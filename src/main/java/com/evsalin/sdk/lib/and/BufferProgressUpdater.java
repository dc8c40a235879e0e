package com.evsalin.sdk.lib.and;

/**
 * Inner class to handle the updating of the progress indicator.
 */
class BufferProgressUpdater implements Runnable {
	final CachedMediaPlayer owner;

	BufferProgressUpdater(CachedMediaPlayer owner) {
		this.owner = owner;
	}

	public void run() {
		owner.setStatusText(owner.downloadedKb + " Kb read");
		// Both values are in Kb; for example 250 of 1000 gives 0.25, shown as 25 on the secondary
		// bar.
		float progress = (float) owner.downloadedKb / owner.fileSize;
		owner.progressBar.setSecondaryProgress((int) (progress * 100));
	}
}
