package com.evsalin.sdk.lib.and;

/**
 * Player control of a video ad, used by the controller view (EvsalinVideoConView).
 */
public interface EvsalinLifecycle {
	public void resume();

	public void pause();

	/**
	 * Duration and position are in ms, as the controller's seek bar and formatTime use them.
	 */
	public int getDuration();

	public int getCurrentPosition();

	public void seekTo(int pos);

	public boolean isPlaying();

	public int getBufferPercentage();

	public boolean canPause();

	public boolean canSeekBackward();

	public boolean canSeekForward();

	public boolean getAudioSessionId();

	/**
	 * Called once the controls have been hidden.
	 */
	public void onControlsHidden();
}
