/*
 * Single-method callback that hands its receiver one boolean flag, userAction.
 */
package com.renlavel.android.gms.games.ui.dialogues;

public interface ActionCallback {
    void onAction(boolean userAction);
}
