package com.renlavel.android.gms.games.internal.api;

import com.renlavel.android.gms.games.event.Events;

/**
 * Games.Events: no events calls yet.
 */
public final class EventsImpl implements Events {
}
