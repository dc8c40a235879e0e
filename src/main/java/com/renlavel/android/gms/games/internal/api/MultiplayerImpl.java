package com.renlavel.android.gms.games.internal.api;

import com.renlavel.android.gms.games.multiplayer.Multiplayer;

/**
 * Games.multiplayer: no calls of its own (rooms and matches are in the RealTime/TurnBased impls).
 */
public final class MultiplayerImpl implements Multiplayer {
}
