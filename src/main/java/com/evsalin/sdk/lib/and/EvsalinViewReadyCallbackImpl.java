/*
 * When finished, posts an empty message with code 2 to the view's handler.
 */
package com.evsalin.sdk.lib.and;

class EvsalinViewReadyCallbackImpl implements FinishCallback {
  final EvsalinView view;
  
  EvsalinViewReadyCallbackImpl(EvsalinView evsalinView) {
    view = evsalinView;
  }
  
  public void onFinished() {
    view.handler.sendEmptyMessage(2);
  }
}
