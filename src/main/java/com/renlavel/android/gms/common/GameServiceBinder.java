package com.renlavel.android.gms.common;

import android.app.Service;
import android.os.Binder;

/**
 * Local binder of VGamesService: hands the bound client the service itself.
 */
public abstract class GameServiceBinder extends Binder {
    /**
     * Returns the running service so a client in the same process can call it directly.
     */
    public abstract Service getService();
}
