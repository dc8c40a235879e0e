/*
 * Close click handler that cancels the interstitial dialog if one is showing, then calls
 * vCloseView in every case, with or without a dialog.
 */
package com.evsalin.sdk.lib.and;

import android.view.View;

class EvsalinViewCloseClickListener implements android.view.View.OnClickListener {
  final EvsalinView view;
  
  EvsalinViewCloseClickListener(EvsalinView evsalinView) {
    this.view = evsalinView;
  }
  
  public void onClick(View v) {
    if (view.interstitialDialog != null && view.interstitialDialog.isShowing()) {
      view.interstitialDialog.cancel();
    } 
      
    view.vCloseView();
  }
}
