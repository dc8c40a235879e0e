/*
 * Downloads the video at the given URL into the given file, then moves to the host activity's UI
 * thread to report the ad as ready. Any failure, including a host context that isn't an Activity,
 * calls vThirdPartyAdFailed with code 3 for the current ad's network.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class EvsalinViewVideoDownloadTask implements Runnable {
  final EvsalinView view;
  private final File file;
  
  private final String url;
  
  EvsalinViewVideoDownloadTask(EvsalinView evsalinView, File file, String videoUrl) {
    this.view = evsalinView;
    this.file = file;
    this.url = videoUrl;
  }
  
  public void run() {
    try {
      EvsalinUtil.logMessage(null, 3, "Evsalin downloading video ad :: " + this.file.getAbsolutePath());
      URL conUrl = new URL(this.url);
      URLConnection conn = conUrl.openConnection();
      conn.connect();
      // Bytes are copied 1024 at a time through an 8192-byte buffered stream until read returns
      // -1; FileOutputStream overwrites any earlier file contents from the start.
      InputStream input = new BufferedInputStream(conUrl.openStream(), 8192);
      OutputStream output = new FileOutputStream(this.file);
      byte[] fileBuff = new byte[1024];
      int h = input.read(fileBuff);
      while (h != -1) {
        output.write(fileBuff, 0, h);
        h = input.read(fileBuff);
      } 
      output.flush();
      output.close();
      input.close();
      EvsalinUtil.logMessage(null, 3, "Evsalin downloaded video ad :: " + this.file.getAbsolutePath());
      try {
        Activity activity = (Activity) this.view.hostContext;
        // Readiness is posted only after the output is flushed and closed, so the file is complete
        // when the ready notice runs.
        activity.runOnUiThread(new EvsalinViewDownloadReadyTask(this));
      } catch (Exception e) {
        e.printStackTrace();
        this.view.vThirdPartyAdFailed(this.view.currentAd.getAdnetwork(), 3);
      }
    } catch (Exception e) {
      EvsalinUtil.logMessage(null, 3, "Evsalin downloading video ad failed ");
      e.printStackTrace();
      this.view.vThirdPartyAdFailed(this.view.currentAd.getAdnetwork(), 3);
    } 
  }
}
