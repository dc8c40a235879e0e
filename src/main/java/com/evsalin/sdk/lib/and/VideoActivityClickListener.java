/*
 * Click handler for the video activity: once a media player exists, playing or paused, it sends
 * click tracking for the current ad through the static current view and then runs the ad's click
 * handling. With no player, a tap does nothing.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class VideoActivityClickListener implements View.OnClickListener{

	final EvsalinVideoActivity activity;
	
	VideoActivityClickListener(EvsalinVideoActivity acti) {
		this.activity=acti;
	}
	
	@Override
	public void onClick(View v) {
		try {
			if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
				EvsalinVideoActivity.currentView.sendClickTrack(EvsalinVideoActivity.currentAd);
				EvsalinVideoActivity.currentAd.handleClick();
			} 
			else if (activity.mediaPlayer != null && !activity.mediaPlayer.isPlaying()) {
				EvsalinVideoActivity.currentView.sendClickTrack(EvsalinVideoActivity.currentAd);
				EvsalinVideoActivity.currentAd.handleClick();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

}
