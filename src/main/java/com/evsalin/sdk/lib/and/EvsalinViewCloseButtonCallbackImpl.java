/*
 * Hands a ready view group to the view's vAddCloseButton; a null group is ignored, and the string
 * callback argument is never used.
 */
package com.evsalin.sdk.lib.and;

import android.view.ViewGroup;

// Callback invoked when the close-button container is ready.
class EvsalinViewCloseButtonCallbackImpl implements ViewReadyCallback {
  final EvsalinView view;

  EvsalinViewCloseButtonCallbackImpl(EvsalinView view) {
    this.view = view;
  }

  public void onViewReady(ViewGroup viewGroup, StringCallback callback) {
      if (viewGroup != null) {
          view.vAddCloseButton(viewGroup);
      }
  }
}
