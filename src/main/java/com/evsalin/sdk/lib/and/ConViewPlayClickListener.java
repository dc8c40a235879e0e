/*
 * Forwards a play-button click to the controls view, then keeps the controls shown for one more
 * second.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ConViewPlayClickListener implements android.view.View.OnClickListener {
  final EvsalinVideoConView view;

  ConViewPlayClickListener(EvsalinVideoConView evsalinVideoConView) {
    view = evsalinVideoConView;
  }
  
  public void onClick(View v) {
    view.handlePlayClick();
    view.showControls(1000);
  }
}
