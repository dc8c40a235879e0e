package com.renlavel.android.gms.games.internal.api;

import com.renlavel.android.gms.games.request.Requests;

/**
 * Games.Requests: no requests calls yet.
 */
public final class RequestsImpl implements Requests {
}
