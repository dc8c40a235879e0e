/*
 * Runnable whose run asks the held activity to add its video view.
 */
package com.evsalin.sdk.lib.and;

class ActivityUpdateTask implements Runnable{

	final EvsalinVideoActivity activity;
	
	ActivityUpdateTask(EvsalinVideoActivity act) {
		this.activity=act;
	}
    @Override
    public void run() {
        activity.addVideoView();
	}

}
