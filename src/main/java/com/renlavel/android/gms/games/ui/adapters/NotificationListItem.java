package com.renlavel.android.gms.games.ui.adapters;

import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * One inbox row: a header (strHeadertext), an invitation or a turn-based match, told apart by
 * ITEM_TYPE.
 */
public class NotificationListItem {
    /**
     * Decides which of the fields below the row reads: header text, invitation or match.
     */
    public int ITEM_TYPE;
    public Invitation mInvitation;
    public TurnBasedMatch mTurnbasedMatch;
    public String strHeadertext;
}
