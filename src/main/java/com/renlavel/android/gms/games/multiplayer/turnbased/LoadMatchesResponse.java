/*
 * Immutable holder that keeps the four buffers it is given and hands back the same references
 * unchanged.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;

/**
 * The inbox: invitations and the matches grouped by whose turn it is. Any part may be null.
 */
public final class LoadMatchesResponse {

    /**
     * These are the caller's own buffer objects, not copies, so anything done to a buffer through
     * a getter is seen by every holder of it.
     */
    private final InvitationBuffer invitations;
    private final TurnBasedMatchBuffer myTurnMatches;
    private final TurnBasedMatchBuffer theirTurnMatches;
    private final TurnBasedMatchBuffer completedMatches;

    /**
     * The three match buffers have the same type, so passing them in the wrong order still
     * compiles and silently mislabels the groups.
     */
    public LoadMatchesResponse(InvitationBuffer invitations, TurnBasedMatchBuffer myTurnMatches,
            TurnBasedMatchBuffer theirTurnMatches, TurnBasedMatchBuffer completedMatches) {
        this.invitations = invitations;
        this.myTurnMatches = myTurnMatches;
        this.theirTurnMatches = theirTurnMatches;
        this.completedMatches = completedMatches;
    }

    public InvitationBuffer getInvitations() {
        return invitations;
    }

    public TurnBasedMatchBuffer getMyTurnMatches() {
        return myTurnMatches;
    }

    public TurnBasedMatchBuffer getTheirTurnMatches() {
        return theirTurnMatches;
    }

    public TurnBasedMatchBuffer getCompletedMatches() {
        return completedMatches;
    }
}
