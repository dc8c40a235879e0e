/*
 * Runnable that, when run, makes the held video activity add its video view; the activity is its
 * only state.
 */
package com.evsalin.sdk.lib.and;

class VideoActivityUpdateTask implements Runnable{

	final EvsalinVideoActivity activity;
	
	VideoActivityUpdateTask(EvsalinVideoActivity act) {
		this.activity=act;
	}
    @Override
    public void run() {
        activity.addVideoView();
	}

}
