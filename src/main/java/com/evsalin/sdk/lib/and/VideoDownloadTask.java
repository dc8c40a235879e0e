/*
 * Downloads a URL in full to a file on the thread that runs it, then reports to an
 * EvsalinVideoActivity. On success it calls loadVideo(true, path); on any exception it calls
 * loadVideo(false, "").
 */
package com.evsalin.sdk.lib.and;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class VideoDownloadTask implements Runnable {
	final CachedMediaPlayer cachedPlayer;

	VideoDownloadTask(CachedMediaPlayer player, String videoUrl, File file,
			EvsalinVideoActivity videoActivity) {
		super();
		cachedPlayer = player;
		url = videoUrl;
		outputFile = file;
		activity = videoActivity;
	}

	public void run() {
		try {
			URL address = new URL(url);
			URLConnection urlconnection = address.openConnection();
			urlconnection.connect();
			InputStream inputstream = new BufferedInputStream(address.openStream(),
					8192);
			// The output file is overwritten from its start; data moves in 1 KB reads from an 8 KB
			// buffered stream.
			OutputStream outputstream = new FileOutputStream(outputFile);
			byte buffer[] = new byte[1024];
			int bytesread;
			while ((bytesread = inputstream.read(buffer)) != -1) {
				outputstream.write(buffer, 0, bytesread);
			}

			outputstream.flush();
			outputstream.close();
			inputstream.close();
			// Called on the download thread, after both streams are closed.
			activity.loadVideo(true, outputFile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			activity.loadVideo(false, "");
		}
	}

	private final EvsalinVideoActivity activity;
	private final String url;
	private final File outputFile;
}
