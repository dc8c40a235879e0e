/*
 * Lets a game open the invitation inbox, load pending invitations with or without a sort order,
 * invite players by id, and register or unregister a listener for pushed invitations. Loads return
 * a releasable InvitationBuffer.
 */
package com.renlavel.android.gms.games.multiplayer;

import android.content.Intent;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;

import java.util.ArrayList;

/**
 * Invitations API: loading, sending and listening for room and match invitations.
 */
public interface Invitations {

    Intent getInvitationInboxIntent(RenlavelClient client);

    void registerInvitationListener(RenlavelClient client, OnInvitationReceivedListener listener);

    void unregisterInvitationListener(RenlavelClient client);

    PendingResult<LoadInvitationsResult> loadInvitations(RenlavelClient client);

    PendingResult<LoadInvitationsResult> loadInvitations(RenlavelClient client, int sortOrder);

    /**
     * Both invite calls take the same player id list and invitation type and differ only in name.
     */
    PendingResult<Result> invitePlayersNonblocking(RenlavelClient client, ArrayList<String> playerIds,
            int invitationType);

    PendingResult<Result> invitePlayers(RenlavelClient client, ArrayList<String> playerIds,
            int invitationType);

    /** Result of loading invitations. */
    interface LoadInvitationsResult extends Result, Releasable {
        InvitationBuffer getInvitations();
    }
}
