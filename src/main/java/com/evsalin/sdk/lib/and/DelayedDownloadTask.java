/*
 * Waits 10 seconds, then downloads a URL in full to a file on the thread that runs it; it reports
 * nothing back and ignores every failure.
 */
package com.evsalin.sdk.lib.and;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class DelayedDownloadTask implements Runnable {
	final CachedMediaPlayer cachedPlayer;

	DelayedDownloadTask(CachedMediaPlayer player, String videoUrl, File file) {
		super();
		cachedPlayer = player;
		url = videoUrl;
		outputFile = file;
	}

	public void run() {
		try {
			// 10000 ms. An interrupt cuts the wait short, and the download still runs.
			Thread.sleep(10000);
		} catch (Exception e) {
		}
		
		try {
			URL address = new URL(url);
			// This connection is separate from the one openStream opens below; the data is read
			// through openStream.
			URLConnection urlconnection = address.openConnection();
			urlconnection.connect();
			InputStream inputstream = new BufferedInputStream(address.openStream(),
					8192);
			OutputStream outputstream = new FileOutputStream(outputFile);
			byte buffer[] = new byte[1024];
			int bytesread;
			// Copies in 1 KB reads until end of stream; if an exception occurs midway, the bytes
			// already written stay in the file.
			while ((bytesread = inputstream.read(buffer)) != -1) {
				outputstream.write(buffer, 0, bytesread);
			}

			outputstream.flush();
			outputstream.close();
			inputstream.close();
		} catch (Exception e) {
		}
	}

	private final String url;
	private final File outputFile;
}
