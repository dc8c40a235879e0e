package com.renlavel.android.gms.games.internal.api;

import com.renlavel.android.gms.games.Notifications;

/**
 * Games.Notifications: no notification calls yet.
 */
public final class NotificationsImpl implements Notifications {
}
