/*
 * Reacts to the result close, in any letter case, by clearing and dropping the activity's root
 * layout, running vEvsalinCleanup and finishing the activity; other results are ignored.
 */
package com.evsalin.sdk.lib.and;

class VideoActivityCloseListener implements StringCallback {
  final EvsalinVideoActivity activity;
  
  VideoActivityCloseListener(EvsalinVideoActivity videoActivity) {
    this.activity = videoActivity;
  }
  
  public void onResult(String response) {
    if (response.equalsIgnoreCase("close")) {
      if (activity.rootLayout != null) {
        this.activity.rootLayout.removeAllViews();
      }
      
      this.activity.rootLayout = null;
      this.activity.vEvsalinCleanup();
      this.activity.finish();
    } 
  }
}
