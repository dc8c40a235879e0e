package com.renlavel.android.gms.games.request;

/**
 * Entry point for requests (declared by Games; no calls yet).
 */
public interface Requests {
}
