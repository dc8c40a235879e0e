package com.renlavel.android.gms.games.event;

/**
 * Entry point for events (declared by Games; no calls yet).
 */
public interface Events {
}
