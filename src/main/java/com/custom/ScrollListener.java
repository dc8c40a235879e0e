package com.custom;

/**
 * Told when scrolling content should hide or show floating controls (e.g. the create-post button).
 */
public interface ScrollListener {
    /**
     * Called when the floating controls should go out of view. onShow brings them back.
     */
    void onHide();

    void onShow();
}
