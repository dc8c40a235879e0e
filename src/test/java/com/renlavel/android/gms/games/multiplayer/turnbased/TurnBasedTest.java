/*
 * Drives the turn-based multiplayer calls of Games.TurnBasedMultiplayer against the rig's game
 * server. Before each test Bob is registered and Alice signs in; after it the rig is stopped.
 * Every request is read through result, which blocks until the pending result's callback has
 * fired. The first test takes Alice's matches through create, turn, finish, rematch, leave and
 * cancel, then signs in as Bob to answer the invitations those matches left, so its steps must run
 * in this order. The second test checks that a second turn in a row comes back refused.
 */
package com.renlavel.android.gms.games.multiplayer.turnbased;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.Rig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TurnBasedTest {
    /**
     * A new rig is built before each test and stopped after it, so no match or player carries over
     * between tests.
     */
    Rig rig;
    /**
     * Bob's player id as addPlayer returns it; it is both the invitee of every match and the
     * player the first test later signs in as.
     */
    String bob;

    @Before
    public void aliceSignedIn() throws Exception {
        rig = new Rig();
        // Bob has to exist on the server before Alice signs in, because every match she creates
        // invites him.
        bob = rig.game.server.addPlayer("Bob", "bob@players.example", "", "");
        rig.signIn("Alice");
    }

    @After
    public void stop() throws Exception {
        rig.stop();
    }

    /** The result a pending request hands its callback. */
    static <R extends Result> R result(PendingResult<R> pending) throws InterruptedException {
        // A one-slot array, because the lambda can only capture an effectively final local but
        // still has to hand the result out.
        Object[] got = {null};
        pending.setResultCallback(r -> got[0] = r);
        // The wait ends only once the callback has stored a non-null result.
        Rig.waitFor(() -> got[0] != null);
        // The cast is unchecked, but the callback registered on a PendingResult<R> only ever
        // stores an R.
        @SuppressWarnings("unchecked") R r = (R) got[0];
        return r;
    }

    /**
     * Creates a match with exactly one invited player and returns the match carried by the result.
     */
    TurnBasedMatch create(String invitee) throws InterruptedException {
        return result(Games.TurnBasedMultiplayer.createMatch(rig.client(),
                TurnBasedMatchConfig.builder().addInvitedPlayers(new ArrayList<>(Arrays.asList(invitee))).build())).getMatch();
    }

    LoadMatchesResponse inbox() throws InterruptedException {
        // Asks for matches in all four statuses 0 through 3, so one call returns both the my-turn
        // list and the invitations.
        return result(Games.TurnBasedMultiplayer.loadMatchesByStatus(rig.client(), new int[]{0, 1, 2, 3})).getMatches();
    }

    /**
     * A player's matches: created, turns taken with match data that comes back as sent, finished,
     * rematched, left and canceled; the invited player accepts one invitation, declines one and
     * dismisses one.
     */
    @Test
    public void matchesAreCreatedPlayedAndAnswered() throws Exception {
        TurnBasedMatch first = create(bob);
        String id = first.getMatchId();
        assertEquals(1, first.getTurnStatus()); // my turn
        // The last byte is (byte) 0xff, which is -1, so the round trip also has to carry a
        // negative byte.
        byte[] board = {0, 1, 2, (byte) 0xff};
        TurnBasedMatch played = result(Games.TurnBasedMultiplayer.takeTurn(rig.client(), id, board, first.getPendingParticipantId())).getMatch();
        assertArrayEquals(board, played.getData());
        // Writing to a Parcel and reading it back checks that the entity survives being passed
        // between processes.
        android.os.Parcel parcel = android.os.Parcel.obtain(); // as the system passes the match in an Intent
        ((TurnBasedMatchEntity) played).writeToParcel(parcel, 0);
        // Rewinds the parcel before the read; without this, reading would start past the written
        // data.
        parcel.setDataPosition(0);
        assertEquals(played.toString(), TurnBasedMatchEntity.CREATOR.createFromParcel(parcel).toString());
        // Reloading the match from the server must return the same bytes that the turn sent.
        assertArrayEquals(board, result(Games.TurnBasedMultiplayer.loadMatch(rig.client(), id)).getMatch().getData());
        assertEquals(id, inbox().getMyTurnMatches().get(0).getMatchId());

        TurnBasedMatch finished = result(Games.TurnBasedMultiplayer.finishMatch(rig.client(), id)).getMatch();
        assertEquals(2, finished.getStatus()); // complete
        assertTrue(finished.canRematch()); // no rematch yet
        TurnBasedMatch again = result(Games.TurnBasedMultiplayer.rematch(rig.client(), id)).getMatch();
        // The rematch counts as the second match in the series.
        assertEquals(2, again.getMatchNumber());
        result(Games.TurnBasedMultiplayer.leaveMatch(rig.client(), again.getMatchId()));
        String canceled = create(bob).getMatchId();
        // Cancel returns the id of the match it canceled.
        assertEquals(canceled, result(Games.TurnBasedMultiplayer.cancelMatch(rig.client(), canceled)).getMatchId());

        // From here on Bob answers the three invitations left by Alice's first match, her rematch
        // and her canceled match.
        rig.signInAs(bob);
        ArrayList<Invitation> invitations = new ArrayList<>();
        for (Invitation i : inbox().getInvitations()) invitations.add(i);
        assertEquals(3, invitations.size()); // most recent first: the canceled match, the rematch, the first match
        assertEquals(1, invitations.get(0).getInvitationType()); // turn-based
        // Index 1 is the rematch in the order stated above, so the accepted match must carry the
        // rematch's id.
        TurnBasedMatch accepted = result(Games.TurnBasedMultiplayer.acceptInvitation(rig.client(), invitations.get(1).getInvitationId())).getMatch();
        assertEquals(again.getMatchId(), accepted.getMatchId());
        // Neither decline nor dismiss waits for its result, so the wait below checks the server's
        // log of requests for both before the inbox is read.
        Games.TurnBasedMultiplayer.declineInvitation(rig.client(), invitations.get(2).getInvitationId());
        Games.TurnBasedMultiplayer.dismissInvitation(rig.client(), invitations.get(0).getInvitationId());
        Rig.waitFor(() -> rig.game.server.seen.contains("tbm.dismissinvitation") && rig.game.server.seen.contains("tbm.declineinvitation"));
        // Once every invitation has been answered, the inbox gives null rather than an empty list.
        assertNull(inbox().getInvitations());
    }

    /** A turn taken when it is the other player's turn reaches the game as the server's refusal, with no match. */
    @Test
    public void turnOutOfTurnIsRefused() throws Exception {
        TurnBasedMatch match = create(bob);
        // This turn hands play to Bob, so the next call is Alice's second turn in a row.
        result(Games.TurnBasedMultiplayer.takeTurn(rig.client(), match.getMatchId(), new byte[]{1}, match.getParticipantId(bob)));
        TurnBasedMultiplayer.UpdateMatchResult again = result(Games.TurnBasedMultiplayer.takeTurn(rig.client(), match.getMatchId(), new byte[]{2}, match.getParticipantId(bob)));
        assertEquals(6502, again.getStatus().getStatusCode()); // not your turn
        // The refusal comes with a status code and no match.
        assertNull(again.getMatch());
    }
}
