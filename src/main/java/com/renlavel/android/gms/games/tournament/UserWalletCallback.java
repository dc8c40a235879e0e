/*
 * Callback interface whose single method receives a boolean status.
 */
package com.renlavel.android.gms.games.tournament;

public interface UserWalletCallback {

    public void onStatus(boolean status);
}
