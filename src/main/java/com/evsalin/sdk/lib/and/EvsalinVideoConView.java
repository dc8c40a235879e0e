/*
 * A horizontal bar of controls that drives an EvsalinLifecycle video player. The click and
 * seek-bar listeners call back into the handle and update methods here. ConViewHandler receives
 * the messages that showControls and hideControls send and remove. The bar starts hidden; the
 * first showControls call after it was hidden makes it visible and refreshes the progress and the
 * play state.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Media controller bar of a video ad: play, pause, back 5 s, forward 15 s, a seek bar in
 * thousandths of the duration and the position. It hides itself after the given time.
 */
class EvsalinVideoConView extends LinearLayout {
	EvsalinLifecycle player;
	ConViewHandler handler = new ConViewHandler(this);
	boolean isDragging = false;
	boolean controlsShowing = false;
	TextView currentTimeText;
	private final SeekBar seekBar;
	private final ImageView playButton;
	private final ImageView pauseButton;

	EvsalinVideoConView(Context context, EvsalinLifecycle player) {
		super(context);
		this.player = player;
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.parseColor("#9c000000"));
		ImageView rewind = button(android.R.drawable.ic_media_rew);
		rewind.setOnClickListener(new ConViewRewindClickListener(this));
		playButton = button(android.R.drawable.ic_media_play);
		playButton.setOnClickListener(new ConViewPlayClickListener(this));
		pauseButton = button(android.R.drawable.ic_media_pause);
		pauseButton.setOnClickListener(new ConViewPauseClickListener(this));
		ImageView forward = button(android.R.drawable.ic_media_ff);
		forward.setOnClickListener(new ConViewForwardClickListener(this));
		seekBar = new SeekBar(context);
		seekBar.setMax(1000);
		seekBar.setOnSeekBarChangeListener(new ConViewSeekBarListener(this));
		// Width 0 with weight 1 lets the seek bar take all the width left over by the buttons and
		// the time.
		addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		currentTimeText = new TextView(context);
		currentTimeText.setTextColor(Color.WHITE);
		addView(currentTimeText);
		setVisibility(GONE);
	}

	private ImageView button(int icon) {
		ImageView b = new ImageView(getContext());
		b.setImageResource(icon);
		addView(b);
		return b;
	}

	/**
	 * "m:ss", e.g. 75000 ms gives "1:15".
	 */
	String formatTime(int ms) {
		int seconds = ms / 1000;
		// Seconds are truncated and minutes are not wrapped into hours: 3725000 ms gives "62:05".
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	void handlePauseClick() {
		if (player != null && player.isPlaying())
			player.pause();
		updatePlayState();
	}

	void handlePlayClick() {
		if (player != null && !player.isPlaying())
			player.resume();
		updatePlayState();
	}

	void hideControls() {
		controlsShowing = false;
		handler.removeMessages(2);
		setVisibility(GONE);
		player.onControlsHidden();
	}

	void showControls(int timeoutMs) {
		// Later calls made while the bar is showing only restart the messages.
		if (!controlsShowing) {
			controlsShowing = true;
			setVisibility(VISIBLE);
			updateProgress();
			updatePlayState();
		}
		handler.sendEmptyMessage(2);
		// Removing any pending message 1 first keeps a single delayed one, so each call pushes it
		// back to timeoutMs from now.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, timeoutMs);
	}

	void updatePlayState() {
		boolean playing = player != null && player.isPlaying();
		// Only one of the play and pause buttons is visible at a time; with no player, the play
		// button shows.
		playButton.setVisibility(playing ? GONE : VISIBLE);
		pauseButton.setVisibility(playing ? VISIBLE : GONE);
	}

	/**
	 * Moves the seek bar and the time to the player's position and returns it in ms.
	 */
	int updateProgress() {
		// The thumb is not moved while the user drags it, and 0 is returned.
		if (player == null || isDragging)
			return 0;
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		if (duration > 0)
			seekBar.setProgress((int) (1000L * position / duration));
		currentTimeText.setText(formatTime(position));
		return position;
	}
}
