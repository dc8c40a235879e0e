package com.renlavel.android.gms.games.multiplayer;

/**
 * Marker type of Games.multiplayer; it has no members.
 */
public interface Multiplayer {
}
