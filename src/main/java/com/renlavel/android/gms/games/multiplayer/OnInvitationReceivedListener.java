package com.renlavel.android.gms.games.multiplayer;

/**
 * Told of invitations pushed to the current player.
 */
public interface OnInvitationReceivedListener {

    /**
     * The invitation is Parcelable, so it can go into an intent as it is.
     */
    void onInvitationReceived(Invitation invitation);
}
