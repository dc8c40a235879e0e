/*
 * Click handler that moves the view's player forward by 15 seconds, then refreshes the progress
 * display and keeps the controls shown for one second.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ConViewForwardClickListener implements android.view.View.OnClickListener {
  final EvsalinVideoConView view;

  ConViewForwardClickListener(EvsalinVideoConView evsalinVideoConView) {
    view = evsalinVideoConView;
  }
  
  public void onClick(View v) {
    if (view.player == null) {
      return;
    } 
      
    int cPos = view.player.getCurrentPosition();
    cPos += 15000;
    view.player.seekTo(cPos);
    view.updateProgress();
    view.showControls(1000);
  }
}
