/*
 * Forwards a pause-button click to the controls view, then keeps the controls shown for one more
 * second.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class ConViewPauseClickListener implements android.view.View.OnClickListener {
  final EvsalinVideoConView view;

  ConViewPauseClickListener(EvsalinVideoConView evsalinVideoConView) {
    view = evsalinVideoConView;
  }
  
  public void onClick(View v) {
    view.handlePauseClick();
    view.showControls(1000);
  }
}
