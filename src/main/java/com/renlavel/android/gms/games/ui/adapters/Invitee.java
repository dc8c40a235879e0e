package com.renlavel.android.gms.games.ui.adapters;

import com.renlavel.android.gms.games.Player;

/**
 * One row of the participant and friend lists: itemType 0 friend row, 1 selectable or search row,
 * -999 loading placeholder.
 */
public class Invitee {
    public Player player;
    public int itemType;
    /**
     * Tracks whether a selectable (itemType 1) row is checked.
     */
    public boolean selectionStatus;
}
