/*
 * Plays media while it is still downloading. downloadAndPlay streams a URL into
 * downloadingMedia.dat in the cache directory. Each playback start or reload copies that growing
 * file to a new numbered playingMediaN.dat and plays the copy, so the download keeps writing to a
 * different file. Progress, buffer and completion events are posted as runnables to a Handler
 * bound to the thread that built the player. A paused flag set by pausePlayback ends the download
 * loop and pauses playback. Separate task classes fetch whole files on new threads for an
 * activity, a view, or after a delay.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class CachedMediaPlayer extends MediaPlayer {
	private Context context;
	private ImageView previewImage;
	private TextView statusText;
	File downloadFile;
	long fileSize;
	private boolean autoStart = false;
	/**
	 * Media length in seconds, as used by updateProgress, which divides the seconds played by it.
	 */
	private long duration;
	/**
	 * Total bytes downloaded divided by 1000 with integer division, so 16384 bytes gives 16.
	 */
	int downloadedKb = 0;
	/**
	 * Bound to the looper of the thread that constructs the player; every posted runnable runs
	 * there.
	 */
	private final Handler handler = new Handler();
	ProgressBar progressBar;
	private boolean paused;
	/**
	 * Suffix for the next playingMediaN.dat copy; it is incremented on each copy, so the copy in
	 * use is numbered one less than the counter.
	 */
	private int mediaCounter = 0;

	public CachedMediaPlayer(Context context, TextView statusText,
			ImageView previewImage, Button startPauseButton,
			ProgressBar progressBar, boolean autoStart) {
		this.context = context;
		this.statusText = statusText;
		this.previewImage = previewImage;
		this.progressBar = progressBar;
		this.autoStart = autoStart;
	}

	/**
	 * Prepares synchronously, so callers can seek or start right after this returns.
	 */
	private void playFile(File file) throws IOException {
		setOnErrorListener(new MediaErrorListener(this));
		setDataSource((new FileInputStream(file)).getFD());
		prepare();
	}

	final void setStatusText(String str) {
		if (statusText != null)
			statusText.setText(str);
	}

	/**
	 * Doubles as the download loop's continue test: once paused is set it pauses playback and
	 * returns false.
	 */
	private boolean shouldContinue() {
		if (paused) {
			pause();
			return false;
		} else {
			return true;
		}
	}

	private void postProgressUpdate() {
		PlaybackEndWatcher playbackendwatcher = new PlaybackEndWatcher(this);
		handler.post(playbackendwatcher);
	}

	/**
	 * Moves playback to a fresh copy of the now longer download while keeping the position. For
	 * example, with mediaCounter 3 it plays playingMedia3.dat, deletes playingMedia2.dat and
	 * leaves the counter at 4.
	 */
	final void reloadBufferedContent() {
		try {
			boolean reStart = isPlaying();
			int position = getCurrentPosition();
			// previousCopy is deleted only once playback has moved to newCopy.
			File previousCopy = new File(context.getCacheDir(), "playingMedia"
					+ (mediaCounter - 1) + ".dat");
			File newCopy = new File(context.getCacheDir(), "playingMedia"
					+ mediaCounter++ + ".dat");
			newCopy.deleteOnExit();
			copyFile(downloadFile, newCopy);
			pause();
			playFile(newCopy);
			seekTo(position);
			// Playback restarts if it was playing, or if the seek lands within 1000 ms of the
			// copy's end, for example at 29200 of 30000 ms.
			boolean nearEnd = getDuration() - getCurrentPosition() <= 1000;
			if (reStart || nearEnd)
				start();
			previousCopy.delete();
		} catch (Exception exception) {
			Log.e(getClass().getName(),
					"Error updating to newly loaded content.", exception);
		}
	}

	private void postBufferUpdate() {
		BufferProgressUpdater bufferprogressupdater = new BufferProgressUpdater(
				this);
		handler.post(bufferprogressupdater);
	}

	private void postDownloadComplete() {
		FullLoadHandler fullloadhandler = new FullLoadHandler(this);
		handler.post(fullloadhandler);
	}

	/**
	 * Plays the first copy of the download; later copies come from reloadBufferedContent. start
	 * runs before updateProgress, so the first update sees isPlaying true and schedules the next
	 * one.
	 */
	public void startBufferedPlayback() {
		try {
			File file = new File(context.getCacheDir(), "playingMedia"
					+ mediaCounter++ + ".dat");
			copyFile(downloadFile, file);
			Log.e(getClass().getName(), "Buffered File path: "
					+ file.getAbsolutePath());
			Log.e(getClass().getName(), "Buffered File length: " + file.length());
			playFile(file);
			start();
			updateProgress();
			previewImage.setEnabled(true);
			return;
		} catch (IOException ioexception) {
			Log.e(getClass().getName(), "Error initializing the MediaPlayer.",
					ioexception);
		}
	}

	/**
	 * The download runs on its own thread. Only a failure to create or start that thread reaches
	 * this catch, which reports loadVideo(false, "").
	 */
	public void downloadToActivity(EvsalinVideoActivity evsalinVideoActivity,
			String url, File file) {
		try {
			VideoDownloadTask downloadtaskasync = new VideoDownloadTask(this, url,
					file, evsalinVideoActivity);
			(new Thread(downloadtaskasync)).start();
		} catch (Exception exception) {
			evsalinVideoActivity.loadVideo(false, "");
		}
	}

	public void downloadToView(EvsalinVideoView evsalinVideoView, String url,
			File file) {
		try {
			VideoViewDownloadTask downloadtaskasync = new VideoViewDownloadTask(this,
					url, file, evsalinVideoView);
			(new Thread(downloadtaskasync)).start();
		} catch (Exception exception) {
			evsalinVideoView.setDownloadstatus(false, "");
		}
	}

	/**
	 * Overwrites target with source in 8 KB chunks. A missing source throws before any file is
	 * opened, and a read or write error is rethrown with both paths after the streams are closed.
	 */
	public void copyFile(File source, File target) throws IOException {
		if (source.exists()) {
			BufferedInputStream bufferedinputstream = new BufferedInputStream(
					new FileInputStream(source));
			BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(
					new FileOutputStream(target, false));
			try {
				byte buffer[] = new byte[8192];
				int bytesread = 0;
				do {
					bytesread = bufferedinputstream.read(buffer, 0,
							buffer.length);
					if (bytesread == -1)
						break;
					bufferedoutputstream.write(buffer, 0, bytesread);
				} while (true);
			} catch (IOException ioexception) {
				throw new IOException("IOException when transferring "
						+ source.getPath() + " to " + target.getPath());
			} finally {
				try {
					// The output stream is closed first, which flushes its buffer into target.
					bufferedoutputstream.close();
					bufferedinputstream.close();
				} catch (IOException closeException) {
					Log.e(getClass().getName(),
							"Error closing files when transferring "
									+ source.getPath() + " to "
									+ target.getPath());
				}
			}
			return;
		} else {
			throw new IOException("Old location does not exist when transferring "
					+ source.getPath() + " to " + target.getPath());
		}
	}

	/**
	 * Blocks until the stream ends or playback is paused. Any earlier downloadingMedia.dat is
	 * deleted, then the stream is written in 16 KB reads, with a progress and a buffer update
	 * posted after each read.
	 */
	public void downloadAndPlay(String mediaUrl) throws IOException {
		URL url = new URL(mediaUrl);
		URLConnection urlconnection = url.openConnection();
		urlconnection.connect();
		InputStream inputstream = urlconnection.getInputStream();
		if (inputstream == null)
			Log.e(getClass().getName(), "Unable to create InputStream for mediaUrl:" + mediaUrl);
		downloadFile = new File(context.getCacheDir(), "downloadingMedia.dat");
		if (downloadFile.exists())
			downloadFile.delete();
		FileOutputStream fileoutputstream = new FileOutputStream(downloadFile);
		byte buffer[] = new byte[16384];
		int totalBytesRead = 0;
		// The loop stops at end of stream, when read returns -1 or 0, or once paused is set;
		// completion is posted only if not paused.
		do {
			int bytesRead = inputstream.read(buffer);
			if (bytesRead <= 0)
				break;
			fileoutputstream.write(buffer, 0, bytesRead);
			totalBytesRead += bytesRead;
			downloadedKb = totalBytesRead / 1000;
			postProgressUpdate();
			postBufferUpdate();
		} while (shouldContinue());
		inputstream.close();
		if (shouldContinue())
			postDownloadComplete();
	}

	/**
	 * Stores the size and duration, then prepares the media on a new thread through
	 * MediaPrepareTask.
	 */
	public void startDownloadWithSize(String mediaUrl, long filesize, long mediaduration) {
		fileSize = filesize;
		duration = mediaduration;
		MediaPrepareTask mediapreparetask = new MediaPrepareTask(this, mediaUrl);
		(new Thread(mediapreparetask)).start();
	}

	public void downloadInBackground(String url, File file, boolean shouldDownload) {
		// With shouldDownload false nothing is downloaded.
		if(!shouldDownload)
			return;
		try {
			DelayedDownloadTask delayeddownloadtask = new DelayedDownloadTask(this,
					url, file);
			(new Thread(delayeddownloadtask)).start();
		} catch (Exception exception) {

		}
	}

	/**
	 * Percent played is position in seconds divided by duration, times 100: 15000 ms of a
	 * 60-second duration gives 25. While playing, PlaybackStarter is scheduled one second later.
	 */
	public void updateProgress() {
		float secondsPlayed = (float) getCurrentPosition() / 1000F;
		float fractionPlayed = secondsPlayed / duration;
		float percentPlayed = fractionPlayed * 100F;
		progressBar.setProgress((int) percentPlayed);
		if (isPlaying()) {
			PlaybackStarter playbackstarter = new PlaybackStarter(this);
			handler.postDelayed(playbackstarter, 1000L);
		}
	}

	/**
	 * Pauses playback at once through shouldContinue; the download loop stops at its next check of
	 * paused.
	 */
	public void pausePlayback() {
		previewImage.setEnabled(false);
		paused = true;
		shouldContinue();
	}
}
