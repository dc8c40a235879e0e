package com.renlavel.android.gms.games;

/**
 * Entry point for notifications (declared by Games; no calls yet).
 */
public interface Notifications {
}
