/*
 * Exposes a list of invitations through the shared data-buffer type for load results.
 */
package com.renlavel.android.gms.games.multiplayer;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;

/**
 * Invitation Buffer
 */
public final class InvitationBuffer extends AbstractDataBuffer<Invitation> {

    public InvitationBuffer(ArrayList<Invitation> invitations) {
        super(invitations);
    }

    @Override
    public Invitation get(int index) {
        // Indexes straight into the inherited holder and does no bounds check of its own.
        return dataHolder.get(index);
    }
}
