package com.renlavel.android.gms.games.multiplayer.turnbased;

/**
 * Told of match updates pushed to the current player.
 */
public interface OnTurnBasedMatchUpdateReceivedListener {

    /**
     * Receives the updated match object itself, not only its id.
     */
    void onTurnBasedMatchReceived(TurnBasedMatch match);
}
