/*
 * Fires one tracking request: opens a connection to the URL, reads and logs the response code with
 * the event name, and waits at most five seconds to connect and five to read.
 */
package com.evsalin.sdk.lib.and;

import java.net.HttpURLConnection;
import java.net.URL;

class EvsalinViewHttpTrackTask implements Runnable {
  final EvsalinView view;
  
  private final String url;
  
  private final String eventName;
  
  EvsalinViewHttpTrackTask(EvsalinView evsalinView, String trackingUrl, String trackingEvent) {
    this.view = evsalinView;
    this.url = trackingUrl;
    this.eventName = trackingEvent;
  }
  
  public void run() {
    // An empty URL sends nothing.
    if (this.url.length() == 0) {
      return;
    }
    
    synchronized (this) {
      try {
        URL httpUrl = new URL(this.url);
        HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
        conn.setRequestProperty("http.useragent", EvsalinUtil.getUA());
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        EvsalinUtil.logMessage(null, 3, "Sending request");
        // getResponseCode sends the request and waits for the status; the body is never read, and
        // any error is only printed.
        int responseCode = conn.getResponseCode();
        EvsalinUtil.logMessage(null, 3, "Response Code => " + responseCode);
        EvsalinUtil.logMessage("EvsalinView", 3, "Tracking:" + this.eventName + ":" + responseCode + ":" + this.url);
      } catch (Exception e) {
        e.printStackTrace();
      } 
    } 
  }
}
