/*
 * Copies the content at a URL into a local file in 1 KB chunks, then tells the video view whether
 * it worked. On success it passes the file's absolute path. On any exception it passes false and
 * an empty path.
 */
package com.evsalin.sdk.lib.and;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

// Downloads a video file to local storage and reports the result to the view.
class VideoViewDownloadTask implements Runnable {
	private final String url;
	private final File file;
	private final EvsalinVideoView view;
	final CachedMediaPlayer owner;

	VideoViewDownloadTask(CachedMediaPlayer owner, String url, File file, EvsalinVideoView view) {
		this.owner = owner;
		this.url = url;
		this.file = file;
		this.view = view;
	}

	@Override
	public void run() {
		try {
			URL address = new URL(url);
			URLConnection connection = address.openConnection();
			connection.connect();

			InputStream in = new BufferedInputStream(address.openStream(), 8192);

			OutputStream out = new FileOutputStream(file);

			byte data[] = new byte[1024];

			int count;
			// read returns -1 at end of stream. Each chunk writes only the bytes actually read.
			while ((count = in.read(data)) != -1) {
				out.write(data, 0, count);
			}
			out.flush();
			out.close();
			in.close();
			// Success is reported only after the output is flushed and closed, so the file is
			// complete when the view gets the path.
			view.setDownloadstatus(true, file.getAbsolutePath());

		} catch (Exception e) {
			e.printStackTrace();
			view.setDownloadstatus(false, "");
		}
	}
}
