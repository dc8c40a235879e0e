package com.renlavel.android.gms.games.multiplayer;

/**
 * Interface to update current Connected status.
 *
 */
public interface ConnectionUpdateListener {

  /**
   * Connection Lost retrying
   */
  public void onConnectionLostRetrying();

  /**
   * Called when the device is connected
   */
  public void onConnected();

  /**
   * Called when the device is not in a room
   */
  public void onNotinRoom();
}
