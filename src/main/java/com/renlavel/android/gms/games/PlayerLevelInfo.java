package com.renlavel.android.gms.games;

/**
 * Level of a player; the services send none, so PlayerEntity holds null.
 */
public final class PlayerLevelInfo {
}
