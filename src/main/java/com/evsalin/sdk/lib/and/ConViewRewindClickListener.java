/*
 * Click handler that moves the view's player back by 5 seconds, then refreshes the progress
 * display and keeps the controls shown for one second.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ConViewRewindClickListener implements android.view.View.OnClickListener {
  final EvsalinVideoConView view;

  ConViewRewindClickListener(EvsalinVideoConView evsalinVideoConView) {
    view = evsalinVideoConView;
  }
  
  public void onClick(View v) {
    if (view.player == null) {
      return;
    } 
      
    int cPos = view.player.getCurrentPosition();
    cPos -= 5000;
    view.player.seekTo(cPos);
    view.updateProgress();
    view.showControls(1000);
  }
}
