/*
 * Turns turn-based multiplayer calls into JSON requests for a games service and hands the replies
 * back through callbacks. Each match or invitation operation builds one TBMLclientImpl object. Its
 * constructor writes an action-specific JSON body, tagged with a stored match version, into its
 * server parameters under the current game id. The public method wraps that object in a
 * PendingResult whose setResultCallback only stores the caller's callback on it, then hands the
 * object to VGameUtils.doProcess. setStatus, given the service status and reply text, parses the
 * result fields for the operation and posts the matching callback to the client's looper. The
 * Intent builders and listener registration are separate from this request path; the listener goes
 * through a cached VGamesService.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implementation of the turn based multiplayer service.
 */
public final class TurnBasedMultiplayerImpl implements TurnBasedMultiplayer {
    /**
     * The intent action to call select opponents activity.
     */
    private static final String TURN_INTENT_ACTION_SELECT_OPPONENTS = "com.veniso.android.games.SELECT_OPPONENTS";
    /**
     * Action of the inbox Intent built by getInboxIntent.
     */
    private static final String TURNBASED_INTENT_ACTION_VIEW_INVITATION = "com.veniso.android.games.VIEW_INVITATIONS";
    private static final String REALTIME_INTENT_ACTION_SHOW_WAITING_ROOM = "com.veniso.android.games.SHOW_WAITING_ROOM";

    /**
     * The operation types for the turn based request.
     */
    private final static String TURNBASED_MP_OPERATION_CREATEMATCH = "creatematch";
    /**
     * Each operation name is sent as the "action" field of the request and is also the string the
     * constructor, setStatus and setResultCallback branch on. A new operation therefore needs a
     * branch in all three places, or it is sent without its fields or answered without a callback.
     */
    private final static String TURNBASED_MP_OPERATION_REMATCH = "rematch";
    private final static String TURNBASED_MP_OPERATION_ACCEPTINVITATION = "acceptinvitation";
    private final static String TURNBASED_MP_OPERATION_DISMISSINVITATION = "dismissinvitation";
    private final static String TURNBASED_MP_OPERATION_CANCELMATCH = "cancelmatch";
    private final static String TURNBASED_MP_OPERATION_DECLINEINVITATION = "declineinvitation";
    private final static String TURNBASED_MP_OPERATION_TAKETURN = "taketurn";
    private final static String TURNBASED_MP_OPERATION_FINISHMATCH = "finishmatch";
    private final static String TURNBASED_MP_OPERATION_LEAVEMATCH = "leavematch";
    private final static String TURNBASED_MP_OPERATION_LEAVEMATCHDURINGTURN = "leavematchduringturn";
    private final static String TURNBASED_MP_OPERATION_DISMISSMATCH = "dismissmatch";
    /**
     * Shared by loadInboxData and both loadMatchesByStatus overloads; only the inbox path adds an
     * invitations query beside the tbm request.
     */
    private final static String TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS = "loadmatchesbystatus";
    private final static String TURNBASED_MP_OPERATION_LOADMATCH = "loadmatch";
    /**
     * Last listener passed to registerMatchUpdateListener. It is kept even when no service is
     * found, and it is the object unregisterMatchUpdateListener later hands to the service.
     */
    OnTurnBasedMatchUpdateReceivedListener localListener;
    /**
     * Set by getServiceInstance on its first successful lookup and then reused for every later
     * client passed in, whichever client that is.
     */
    private VGamesService mGameService = null;

    /**
     * The service is looked up once and cached. The client must be a RenlavelClientImpl or the
     * cast throws. Returns false while no service is available, so callers then do nothing.
     */
    private boolean getServiceInstance(RenlavelClient googleApiClient) {
        if (mGameService == null) {
            mGameService = ((RenlavelClientImpl) googleApiClient).getGamesService();
        }
        if (mGameService != null)
            return true;
        else
            return false;
    }


    @Override
    public Intent getInboxIntent(RenlavelClient googleApiClient) {

        // The Intent carries only this action and the calling app's package, so it resolves only
        // to an activity in that app that handles the action.
        Intent intent = new Intent(TURNBASED_INTENT_ACTION_VIEW_INVITATION);

        // The package comes from the client's Context, so the client must already hold a Context
        // when this is called.
        intent.setPackage(googleApiClient.getContext().getPackageName());

        return intent;
    }

    @Override
    public void registerMatchUpdateListener(RenlavelClient renlavelClient, OnTurnBasedMatchUpdateReceivedListener listener) {
        // Stored before the service check, so a later unregister call can still pass this listener
        // even if no service was available now.
        localListener = listener;
        if (getServiceInstance(renlavelClient)) {
            // The service receives the same listener object that is stored here, so register and
            // unregister refer to one instance.
            mGameService.setMatchUpdateListener(localListener);
        }
    }

    @Override
    public void unregisterMatchUpdateListener(RenlavelClient renlavelClient) {

        if (getServiceInstance(renlavelClient)) {
            // If register was never called, localListener is still null and null is what the
            // service receives.
            mGameService.unregisterMatchUpdateListener(localListener);
        }

    }

    @Override
    public Intent getSelectOpponentsIntent(RenlavelClient renlavelClient,
                                           int minPlayers, int maxPlayers) {
        // This overload always asks for automatch; the four-argument overload below takes that
        // flag from the caller. Both write the same three extras, min_players, max_players and
        // automatch.
        Intent intent = new Intent(TURN_INTENT_ACTION_SELECT_OPPONENTS);
        intent.setPackage(renlavelClient.getContext().getPackageName());
        intent.putExtra("min_players", minPlayers);
        intent.putExtra("max_players", maxPlayers);
        intent.putExtra("automatch", true);
        return intent;
    }

    @Override
    public Intent getSelectOpponentsIntent(RenlavelClient renlavelClient, int minPlayers, int maxPlayers, boolean allowAutomatch) {
        // Identical to the overload above except that the automatch extra comes from
        // allowAutomatch.
        Intent intent = new Intent(TURN_INTENT_ACTION_SELECT_OPPONENTS);
        intent.setPackage(renlavelClient.getContext().getPackageName());
        intent.putExtra("min_players", minPlayers);
        intent.putExtra("max_players", maxPlayers);
        intent.putExtra("automatch", allowAutomatch);
        return intent;
    }

    @Override
    public PendingResult<InitiateMatchResult> createMatch(final RenlavelClient renlavelClient, TurnBasedMatchConfig config) {

        // Only creatematch passes a TurnBasedMatchConfig. The invitation id and match id are
        // empty, and no match data, pending participant or participant results are sent.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_CREATEMATCH, renlavelClient, config, "", "", this, null, null, null));

        // The returned PendingResult is a thin view on the request object. Both await overloads
        // return it at once without blocking or honouring the timeout, so its status and match
        // fields hold only what setStatus has stored by that moment.
        PendingResult<InitiateMatchResult> pendingResult = new PendingResult<InitiateMatchResult>() {


            @Override
            public InitiateMatchResult await() {
                return impl;
            }

            @Override
            public InitiateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result) {
                // Only stores the callback. The Runnable that setResultCallback posts reads this
                // field when it runs, so a callback set here after process has started is still
                // used if it is set before that Runnable runs.
                impl.initiateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result, long duration, TimeUnit units) {
                // The duration and unit are ignored; this behaves exactly like the one-argument
                // form.
                impl.initiateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        // process runs after the PendingResult exists but before the caller receives it and can
        // attach a callback. This is why callbacks are looked up only inside the posted Runnable.
        impl.process();
        return pendingResult;

    }


    @Override
    public PendingResult<InitiateMatchResult> rematch(final RenlavelClient renlavelClient, String matchId) {

        // Rematch sends only the earlier match id. On success setStatus parses the new match from
        // the reply and delivers it through the initiate-match callback, the same slot createMatch
        // uses.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_REMATCH, renlavelClient, null, "", matchId, this, null, null, null));

        PendingResult<InitiateMatchResult> pendingResult = new PendingResult<InitiateMatchResult>() {


            @Override
            public InitiateMatchResult await() {
                return impl;
            }

            @Override
            public InitiateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result) {
                impl.initiateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result, long duration, TimeUnit units) {
                impl.initiateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<InitiateMatchResult> acceptInvitation(final RenlavelClient renlavelClient, String invitationId) {

        // The invitation id goes into the "invitationid" field. The match id is empty, so the
        // constructor's version lookup runs for an empty id.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_ACCEPTINVITATION, renlavelClient, null, invitationId, "", this, null, null, null));

        PendingResult<InitiateMatchResult> pendingResult = new PendingResult<InitiateMatchResult>() {


            @Override
            public InitiateMatchResult await() {
                return impl;
            }

            @Override
            public InitiateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result) {
                // Accepting an invitation shares the initiate-match callback slot with createMatch
                // and rematch.
                impl.initiateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<InitiateMatchResult> Result, long duration, TimeUnit units) {
                impl.initiateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public void declineInvitation(final RenlavelClient renlavelClient, String invitationId) {

        // Nothing is returned and setResultCallback has no branch for this operation. The reply
        // only sets the request's status, and no caller code is told about it.
        TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_DECLINEINVITATION, renlavelClient, null, invitationId, "", this, null, null, null));
        impl.process();

    }

    @Override
    public void dismissInvitation(final RenlavelClient renlavelClient, String invitationId) {

        // Like declineInvitation: the invitation id is sent, and the reply triggers no callback.
        TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_DISMISSINVITATION, renlavelClient, null, invitationId, "", this, null, null, null));
        impl.process();

    }

    @Override
    public PendingResult<UpdateMatchResult> takeTurn(final RenlavelClient renlavelClient, String matchId, byte[] matchData, String pendingParticipantId) {

        // No participant results are passed, so the request has no "participantresults" array. The
        // constructor Base64-encodes matchData; a null or empty array leaves the encoded text
        // null, and org.json then omits the "matchdata" key.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_TAKETURN, renlavelClient, null, "", matchId, this, matchData, pendingParticipantId, null));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                // One UpdateMatchResult slot serves both takeTurn and finishMatch;
                // setResultCallback fires it for either operation.
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<UpdateMatchResult> takeTurn(final RenlavelClient renlavelClient, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult... results) {

        // The varargs are copied into a new list. A null or empty array gives an empty list, which
        // the constructor treats like no results and sends no results array for.
        List<ParticipantResult> list = new ArrayList<ParticipantResult>();

        if (results != null && results.length > 0) {
            for (int i = 0; i < results.length; i++) {
                list.add(results[i]);
            }
        }

        // Same request as the four-argument form plus participant results. Each result is sent as
        // an object with versioncode, participantid, result and placing, in array order.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_TAKETURN, renlavelClient, null, "", matchId, this, matchData, pendingParticipantId, list));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<UpdateMatchResult> takeTurn(final RenlavelClient renlavelClient, String matchId, byte[] matchData, String pendingParticipantId, List<ParticipantResult> results) {

        // The caller's list is passed as is. The constructor copies its items into its own list
        // but builds the JSON from this argument. A null element throws inside the constructor's
        // try, which stops the payload build and leaves serverParams empty.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_TAKETURN, renlavelClient, null, "", matchId, this, matchData, pendingParticipantId, results));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<UpdateMatchResult> finishMatch(final RenlavelClient renlavelClient, String matchId) {

        // Sends only the match id; matchData is null, so no "matchdata" key is written and there
        // is no results array.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_FINISHMATCH, renlavelClient, null, "", matchId, this, null, null, null));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<UpdateMatchResult> finishMatch(final RenlavelClient renlavelClient, String matchId, byte[] matchData, ParticipantResult... results) {

        // Same varargs copy as takeTurn. finishMatch passes null as the pending participant, which
        // the constructor turns into the empty string; the finish payload does not send that field
        // at all.
        List<ParticipantResult> list = new ArrayList<ParticipantResult>();

        if (results != null && results.length > 0) {
            for (int i = 0; i < results.length; i++) {
                list.add(results[i]);
            }
        }

        // Example: matchData of 3 bytes and two results give a payload with matchid, the Base64
        // text of those bytes, a two-element participantresults array and the version.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_FINISHMATCH, renlavelClient, null, "", matchId, this, matchData, null, list));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<UpdateMatchResult> finishMatch(final RenlavelClient renlavelClient, String matchId, byte[] matchData, List<ParticipantResult> results) {
        // List overload of finishMatch. The list is read directly for the JSON, as in the list
        // form of takeTurn.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_FINISHMATCH, renlavelClient, null, "", matchId, this, matchData, null, results));

        PendingResult<UpdateMatchResult> pendingResult = new PendingResult<UpdateMatchResult>() {


            @Override
            public UpdateMatchResult await() {
                return impl;
            }

            @Override
            public UpdateMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<UpdateMatchResult> Result, long duration, TimeUnit units) {
                impl.UpdateMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<LeaveMatchResult> leaveMatch(final RenlavelClient renlavelClient, String matchId) {

        // The reply goes to the LeaveMatchResult slot. On success setStatus parses the updated
        // match from the reply, so getMatch returns it.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LEAVEMATCH, renlavelClient, null, "", matchId, this, null, null, null));

        PendingResult<LeaveMatchResult> pendingResult = new PendingResult<LeaveMatchResult>() {


            @Override
            public LeaveMatchResult await() {
                return impl;
            }

            @Override
            public LeaveMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LeaveMatchResult> Result) {
                impl.LeaveMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LeaveMatchResult> Result, long duration, TimeUnit units) {
                impl.LeaveMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;

    }

    @Override
    public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(final RenlavelClient renlavelClient, String matchId, String pendingParticipantId) {


        // Also sends pendingparticipantid, the empty string when the caller passes null; it shares
        // the LeaveMatchResult slot with leaveMatch.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LEAVEMATCHDURINGTURN, renlavelClient, null, "", matchId, this, null, pendingParticipantId, null));

        PendingResult<LeaveMatchResult> pendingResult = new PendingResult<LeaveMatchResult>() {


            @Override
            public LeaveMatchResult await() {
                return impl;
            }

            @Override
            public LeaveMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LeaveMatchResult> Result) {
                impl.LeaveMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LeaveMatchResult> Result, long duration, TimeUnit units) {
                impl.LeaveMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public PendingResult<CancelMatchResult> cancelMatch(final RenlavelClient renlavelClient, String matchId) {

        // On success setStatus stores only the match id parsed from the reply in responseMatchId;
        // getMatch stays null for this operation.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_CANCELMATCH, renlavelClient, null, "", matchId, this, null, null, null));

        PendingResult<CancelMatchResult> pendingResult = new PendingResult<CancelMatchResult>() {


            @Override
            public CancelMatchResult await() {
                return impl;
            }

            @Override
            public CancelMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<CancelMatchResult> Result) {
                impl.cancelMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<CancelMatchResult> Result, long duration, TimeUnit units) {
                impl.cancelMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public void dismissMatch(final RenlavelClient renlavelClient, String matchId) {

        // No result object is returned and no callback branch exists for dismissmatch, so the
        // reply is only recorded in the request's status.
        TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_DISMISSMATCH, renlavelClient, null, "", matchId, this, null, null, null));
        impl.process();

    }

    @Override
    public PendingResult<LoadMatchesResult> loadInboxData(final RenlavelClient renlavelClient, int[] matchTurnStatuses) {

        // Built as a load-by-status request. processForInbox then adds an invitations query beside
        // it and always uses sort order 0.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS, renlavelClient, null, "", "", this, null, null, null));

        PendingResult<LoadMatchesResult> pendingResult = new PendingResult<LoadMatchesResult>() {


            @Override
            public LoadMatchesResult await() {
                return impl;
            }

            @Override
            public LoadMatchesResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result, long duration, TimeUnit units) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        // processForInbox, not process: it copies the statuses, rebuilds the payload with the
        // invitations part and then calls doProcess itself.
        impl.processForInbox(matchTurnStatuses, 0);
        return pendingResult;

    }

    @Override
    public PendingResult<LoadMatchesResult> loadMatchesByStatus(final RenlavelClient renlavelClient, int[] matchTurnStatuses) {

        // The constructor cannot see the statuses yet, so its payload has only sort order 0.
        // process(int[], int) copies the statuses, rebuilds the payload and replaces the one the
        // constructor stored.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS, renlavelClient, null, "", "", this, null, null, null));

        PendingResult<LoadMatchesResult> pendingResult = new PendingResult<LoadMatchesResult>() {


            @Override
            public LoadMatchesResult await() {
                return impl;
            }

            @Override
            public LoadMatchesResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result, long duration, TimeUnit units) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        // Sort order 0 is sent when this overload is used.
        impl.process(matchTurnStatuses, 0);
        return pendingResult;


    }

    @Override
    public PendingResult<LoadMatchesResult> loadMatchesByStatus(final RenlavelClient renlavelClient, int invitationSortOrder, int[] matchTurnStatuses) {

        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS, renlavelClient, null, "", "", this, null, null, null));

        PendingResult<LoadMatchesResult> pendingResult = new PendingResult<LoadMatchesResult>() {


            @Override
            public LoadMatchesResult await() {
                return impl;
            }

            @Override
            public LoadMatchesResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchesResult> Result, long duration, TimeUnit units) {
                impl.loadMatchesResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        // The caller's sort order is written to "invitationsortorder" in the tbm request; no
        // invitations query is added on this path.
        impl.process(matchTurnStatuses, invitationSortOrder);
        return pendingResult;


    }

    @Override
    public PendingResult<LoadMatchResult> loadMatch(final RenlavelClient renlavelClient, String matchId) {

        // Load-match replies are parsed into a full match like the create and turn operations, and
        // go to the loadMatchResult slot.
        final TBMLclientImpl impl = (new TBMLclientImpl(TURNBASED_MP_OPERATION_LOADMATCH, renlavelClient, null, "", matchId, this, null, null, null));

        PendingResult<LoadMatchResult> pendingResult = new PendingResult<LoadMatchResult>() {


            @Override
            public LoadMatchResult await() {
                return impl;
            }

            @Override
            public LoadMatchResult await(long duration, TimeUnit units) {
                return impl;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchResult> Result) {
                impl.loadMatchResult = Result;
            }

            @Override
            public void setResultCallback(ResultCallback<LoadMatchResult> Result, long duration, TimeUnit units) {
                impl.loadMatchResult = Result;
            }

            @Override
            public void cancel() {

            }

            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void addBatchCallback(BatchCallback callback) {

            }
        };
        impl.process();
        return pendingResult;


    }

    @Override
    public int getMaxMatchDataSize(RenlavelClient renlavelClient) {

        // A fixed limit, returned without consulting the client or the service.
        return 128000;
    }

    /**
     * Holds one request and, after setStatus, its result. The same object is the request handed to
     * doProcess, the value every await returns and the argument every callback receives. It keeps
     * the built serverParams, the parsed match, match list or match id, and one slot per callback
     * type, of which setResultCallback fires only the slot that matches requestType.
     */
    private static class TBMLclientImpl extends Games.BaseGamesApiMethodImpl<Object> {
        /**
         * Always this object; the posted Runnables pass it to the callbacks as the result.
         */
        private TBMLclientImpl mInstace;
        /**
         * Set by setStatus for create, rematch, accept, take-turn, finish, leave,
         * leave-during-turn and load-match replies, and cleared to null when the server reports an
         * error.
         */
        TurnBasedMatch tbmatch;
        /**
         * Set only for load-by-status replies, and cleared to null on a server error.
         */
        LoadMatchesResponse matchesResponse;
        /**
         * Set only for cancel replies; the empty string after a server error, null if never set.
         */
        String responseMatchId;
        /**
         * This field is static, so one version number is shared by every request in the process. A
         * load-by-status request sends the last version seen by any earlier request. That can be a
         * version stored for a match, one parsed from an earlier response, or the starting 0.
         */
        static int currentMatchversion = 0;
        /**
         * One callback slot per result type. Each is written only by the PendingResult returned
         * for that operation and read only by the Runnable for that operation.
         */
        ResultCallback<UpdateMatchResult> UpdateMatchResult;
        ResultCallback<InitiateMatchResult> initiateMatchResult;
        ResultCallback<LeaveMatchResult> LeaveMatchResult;
        ResultCallback<CancelMatchResult> cancelMatchResult;
        ResultCallback<LoadMatchesResult> loadMatchesResult;
        ResultCallback<LoadMatchResult> loadMatchResult;

        int operationStatus = 0;


        /**
         * Copied from the caller by process or processForInbox; still null when the constructor
         * runs.
         */
        int[] matchTurnStatuses;
        int invitationSortOrder;

        TurnBasedMultiplayerImpl multiplayerInstance = null;
        TurnBasedMatchConfig matchConfig;
        /**
         * matchData holds the Base64 text, not the raw bytes. pendingParticipantId defaults to the
         * empty string, so the JSON always gets a string for it.
         */
        String matchId = "", pendingParticipantId = "", matchData;
        List<ParticipantResult> participantResult = new ArrayList<ParticipantResult>();

        /**
         * Builds the whole request payload up front. Everything runs inside one try, so an
         * exception at any step prints a trace and leaves the object with only what was set before
         * it. The public methods still call process afterwards.
         */
        public TBMLclientImpl(String requesttype, RenlavelClient mclient, TurnBasedMatchConfig matchConfig, String invitationid, String matchid, TurnBasedMultiplayerImpl mpInstance, byte[] matchData, String pendingParticipantId, List<ParticipantResult> matchResults) {


            try {


                mInstace = this;

                multiplayerInstance = mpInstance;
                // renlavelClient, currentGameId, requestType, serverParams and currentstatus are
                // not declared here; they come from Games.BaseGamesApiMethodImpl.
                renlavelClient = mclient;
                // currentGameId is passed to the VPraserUtils parsers in setStatus.
                currentGameId = Games.GamesMetadata.getCurrentGameID(mclient);
                this.matchConfig = matchConfig;
                requestType = requesttype;
                // A fresh map for each request; the whole payload goes in under the single key
                // "gamespcfcreq".
                serverParams = new HashMap<String, Object>();
                if (matchId != null)
                    this.matchId = matchid;
                if (matchData != null && matchData.length > 0) {
                    // URL_SAFE writes '-' and '_' in place of '+' and '/'. Without NO_WRAP,
                    // Android's Base64 also inserts a line break every 76 output characters, so
                    // long match data is wrapped.
                    this.matchData = Base64.encodeToString(matchData, Base64.URL_SAFE);
                }
                if (pendingParticipantId != null)
                    this.pendingParticipantId = pendingParticipantId;
                // Results are copied into this object's list, but the JSON below still reads them
                // from the matchResults argument.
                if (matchResults != null && matchResults.size() > 0)
                    this.participantResult.addAll(matchResults);

                JSONObject finalJsonreq = new JSONObject();
                // Every payload starts with the action name; the branches below add only the
                // fields each action needs.
                finalJsonreq.put("action", requestType);

                if (requesttype.equals(TURNBASED_MP_OPERATION_CREATEMATCH)) {

                    if (this.matchConfig != null) {

                        try {

                            // The invited ids have their own try, so a failure here still lets the
                            // automatch fields below be added.
                            String[] invitedPlayerIds = this.matchConfig.getInvitedPlayerIds();
                            if (invitedPlayerIds != null && invitedPlayerIds.length > 0) {
                                JSONArray invitedArray = new JSONArray();
                                for (int i = 0; i < invitedPlayerIds.length; i++) {
                                    invitedArray.put(invitedPlayerIds[i]);
                                }
                                finalJsonreq.put("invitedplayerids", invitedArray);

                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }


                        Bundle bundle = this.matchConfig.getAutoMatchCriteria();

                        // Automatch fields, and the variant too, are written only when the
                        // criteria bundle has entries. Missing keys default to 0.
                        if (bundle != null && !bundle.isEmpty()) {
                            finalJsonreq.put("variant", this.matchConfig.getVariant());
                            int minAutoMatchPlayer = bundle.getInt("min_automatch_players", 0);
                            int maxAutoMatchPlayer = bundle.getInt("max_automatch_players", 0);
                            long exclusiveBitMask = bundle.getLong("exclusive_bit_mask", 0);
                            finalJsonreq.put("min_automatch_players", minAutoMatchPlayer);
                            finalJsonreq.put("max_automatch_players", maxAutoMatchPlayer);
                            finalJsonreq.put("exclusive_bit_mask", exclusiveBitMask);
                        }

                    }

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_ACCEPTINVITATION)) {

                    // Invitation operations name the invitation, not a match; the match id stays
                    // empty.
                    if (invitationid != null)
                        finalJsonreq.put("invitationid", invitationid);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_DISMISSINVITATION)) {

                    if (invitationid != null)
                        finalJsonreq.put("invitationid", invitationid);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_CANCELMATCH)) {


                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_REMATCH)) {
                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);
                } else if (requesttype.equals(TURNBASED_MP_OPERATION_DECLINEINVITATION)) {

                    if (invitationid != null)
                        finalJsonreq.put("invitationid", invitationid);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_TAKETURN)) {


                    // matchid and pendingparticipantid are written whatever their value. matchdata
                    // is dropped by org.json when the encoded text is null.
                    finalJsonreq.put("matchid", this.matchId);
                    finalJsonreq.put("matchdata", this.matchData);
                    finalJsonreq.put("pendingparticipantid", this.pendingParticipantId);

                    // The array is written only when results exist. Example: two ParticipantResult
                    // objects give a two-element "participantresults" array in the same order as
                    // the list.
                    if (matchResults != null && matchResults.size() > 0) {

                        JSONArray jsonarray = new JSONArray();
                        for (int i = 0; i < matchResults.size(); i++) {

                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("versioncode", matchResults.get(i).getVersionCode());
                            jsonobj.put("participantid", matchResults.get(i).getParticipantId());
                            jsonobj.put("result", matchResults.get(i).getResult());
                            jsonobj.put("placing", matchResults.get(i).getPlacing());
                            jsonarray.put(jsonobj);


                        }

                        finalJsonreq.put("participantresults", jsonarray);

                    }


                } else if (requesttype.equals(TURNBASED_MP_OPERATION_FINISHMATCH)) {

                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);
                    // Finish has no pending participant field, unlike take turn.
                    finalJsonreq.put("matchdata", this.matchData);
                    if (matchResults != null && matchResults.size() > 0) {

                        JSONArray jsonarray = new JSONArray();
                        for (int i = 0; i < matchResults.size(); i++) {

                            JSONObject jsonobj = new JSONObject();
                            jsonobj.put("versioncode", matchResults.get(i).getVersionCode());
                            jsonobj.put("participantid", matchResults.get(i).getParticipantId());
                            jsonobj.put("result", matchResults.get(i).getResult());
                            jsonobj.put("placing", matchResults.get(i).getPlacing());
                            jsonarray.put(jsonobj);


                        }

                        finalJsonreq.put("participantresults", jsonarray);

                    }


                } else if (requesttype.equals(TURNBASED_MP_OPERATION_LEAVEMATCH)) {

                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_LEAVEMATCHDURINGTURN)) {

                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);
                    // Written even when empty, unlike matchid.
                    finalJsonreq.put("pendingparticipantid", this.pendingParticipantId);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_DISMISSMATCH)) {

                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS)) {

                    // At construction matchTurnStatuses is still null, so this branch writes only
                    // invitationsortorder 0. process or processForInbox later rebuilds the payload
                    // with the real values.
                    if (this.matchTurnStatuses != null && this.matchTurnStatuses.length > 0) {

                        JSONArray jsonarray = new JSONArray();
                        for (int matchTurnStatus : this.matchTurnStatuses) {
                            jsonarray.put(matchTurnStatus);
                        }

                        finalJsonreq.put("matchturnstatuses", jsonarray);

                    }

                    finalJsonreq.put("invitationsortorder", this.invitationSortOrder);

                } else if (requesttype.equals(TURNBASED_MP_OPERATION_LOADMATCH)) {

                    if (this.matchId != null)
                        finalJsonreq.put("matchid", this.matchId);

                }
                // Looks up the stored version for this match id. If no row is found or the lookup
                // throws, 0 is sent.
                TurnBasedMatch currentmatch = null;
                int matchVersion = 0;
                try {

                    // An empty match id, as for create, accept or load-by-status, goes through the
                    // same lookup.
                    currentmatch = VGameUtils.getSqliteInstance().getMatchVersion(this.matchId);

                    if (currentmatch != null) {
                        matchVersion = currentmatch.getVersion();
                        currentMatchversion = matchVersion;
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Added after the action fields, so every action carries a version, including
                // those that sent no match id.
                finalJsonreq.put("version", matchVersion);

                try {

                    JSONObject finalTbmload = new JSONObject();
                    // Nesting is {gameId: {"tbm": request}}. Example: game id G and a leave
                    // request with stored version 3 give
                    // {"G":{"tbm":{"action":"leavematch","matchid":"m1","version":3}}}.
                    finalTbmload.put("tbm", finalJsonreq);

                    JSONObject gamesreq = new JSONObject();

                    String GameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);

                    if (GameId != null) {

                        // With no game id the outer object stays empty, yet it is still stored, so
                        // the request goes out without a tbm body.
                        gamesreq.put(GameId, finalTbmload);
                    }


                    serverParams.put("gamespcfcreq", gamesreq);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public TurnBasedMatch getMatch() {
            // Null until setStatus parses a match, and null again after a server error.
            if (tbmatch != null) {
                return tbmatch;
            }

            return null;
        }

        @Override
        public LoadMatchesResponse getMatches() {


            // Null for every operation except a successful load-by-status reply.
            return matchesResponse;
        }

        @Override
        public String getMatchId() {
            return responseMatchId;
        }

        @Override
        public void setServerparams(HashMap<String, Object> serverparams) {

            // Replaces the whole map; later process calls put their payload into the map given
            // here.
            serverParams = serverparams;

        }

        @Override
        public HashMap<String, Object> getServerparams() {
            return serverParams;
        }

        private void process() {
            // Sends the payload built by the constructor unchanged.
            VGameUtils.getinstance().doProcess(this.renlavelClient, this);
        }

        /**
         * Rebuilds the load-by-status payload with the real statuses and adds an invitations query
         * beside it before sending.
         */
        private void processForInbox(int[] matchTurnStatuses, int invitationSortOrder) {
            try {
                JSONObject finalJson = new JSONObject();
                finalJson.put("action", this.requestType);
                if (matchTurnStatuses != null && matchTurnStatuses.length > 0) {
                    this.matchTurnStatuses = new int[matchTurnStatuses.length];
                    // Arrays.copyOf makes the copy, so later changes to the caller's array do not
                    // reach this request. A null or empty argument leaves the field null and omits
                    // "matchturnstatuses".
                    this.matchTurnStatuses = Arrays.copyOf(matchTurnStatuses, matchTurnStatuses.length);

                }

                this.invitationSortOrder = invitationSortOrder;
                if (this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS)) {

                    if (this.matchTurnStatuses != null && this.matchTurnStatuses.length > 0) {

                        JSONArray jsonarray = new JSONArray();
                        for (int matchTurnStatus : this.matchTurnStatuses) {
                            jsonarray.put(matchTurnStatus);
                        }

                        finalJson.put("matchturnstatuses", jsonarray);

                    }

                    finalJson.put("invitationsortorder", this.invitationSortOrder);

                }

                // The payload is rebuilt only when serverParams exists; doProcess runs either way,
                // then with whatever the map holds.
                if (this.serverParams != null) {

                    JSONObject invitateJson = new JSONObject();
                    invitateJson.put("action", "loadinvitations");
                    // The invitations query uses the key "sortorder" and the tbm part
                    // "invitationsortorder"; both get the same value.
                    invitateJson.put("sortorder", this.invitationSortOrder);
                    // Unlike the constructor, this sends the shared static version, not one looked
                    // up for a match id.
                    finalJson.put("version", this.currentMatchversion);


                    try {
                        JSONObject finalTbmload = new JSONObject();
                        finalTbmload.put("tbm", finalJson);
                        // Example: game id G gives
                        // {"G":{"tbm":{...},"invitations":{"action":"loadinvitations","sortorder":0}}}.
                        finalTbmload.put("invitations", invitateJson);

                        JSONObject gamesreq = new JSONObject();

                        String GameId = Games.GamesMetadata.getCurrentGameID(this.renlavelClient);

                        if (GameId != null) {

                            gamesreq.put(GameId, finalTbmload);
                        }


                        // Overwrites the payload the constructor stored under the same key.
                        this.serverParams.put("gamespcfcreq", gamesreq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                VGameUtils.getinstance().doProcess(this.renlavelClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Same rebuild as processForInbox but without the invitations object, for the
         * loadMatchesByStatus overloads.
         */
        private void process(int[] matchTurnStatuses, int invitationSortOrder) {
            try {
                JSONObject finalJson = new JSONObject();
                finalJson.put("action", this.requestType);
                if (matchTurnStatuses != null && matchTurnStatuses.length > 0) {
                    this.matchTurnStatuses = new int[matchTurnStatuses.length];
                    this.matchTurnStatuses = Arrays.copyOf(matchTurnStatuses, matchTurnStatuses.length);

                }

                this.invitationSortOrder = invitationSortOrder;
                if (this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS)) {

                    if (this.matchTurnStatuses != null && this.matchTurnStatuses.length > 0) {

                        JSONArray jsonarray = new JSONArray();
                        for (int matchTurnStatus : this.matchTurnStatuses) {
                            jsonarray.put(matchTurnStatus);
                        }

                        finalJson.put("matchturnstatuses", jsonarray);

                    }

                    finalJson.put("invitationsortorder", this.invitationSortOrder);

                }

                if (this.serverParams != null) {

                    // The shared static version, last set by any request's lookup or parsed reply,
                    // is what goes out here.
                    finalJson.put("version", this.currentMatchversion);


                    try {
                        JSONObject finalTbmload = new JSONObject();
                        finalTbmload.put("tbm", finalJson);

                        JSONObject gamesreq = new JSONObject();

                        String GameId = Games.GamesMetadata.getCurrentGameID(this.renlavelClient);

                        if (GameId != null) {

                            gamesreq.put(GameId, finalTbmload);
                        }


                        // Replaces the constructor's payload, which lacked the statuses and the
                        // caller's sort order.
                        this.serverParams.put("gamespcfcreq", gamesreq);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
                VGameUtils.getinstance().doProcess(this.renlavelClient, this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public Status getStatus() {
            // Reflects the last setStatus call; it is what callers read through await or the
            // callback argument.
            return currentstatus;
        }

        @Override
        public void setStatus(com.renlavel.android.gms.common.api.Status status, String responseMsg) {
            // code ends as 0 here, the value the incoming status must equal to count as success.
            int code = status.getStatusCode();
            code = 0;
            // Any missing input, an already-cleared requestType or a non-zero service code gives
            // status code 4 with no parsing. Because requestType is cleared at the end, a second
            // call on the same object lands here and fires no callback.
            if (status == null || responseMsg == null || this.requestType.equals("")
                    || responseMsg.equalsIgnoreCase("")
                    || status.getStatusCode() != code) {
                code = 4;
            } else {
                try {
                    JSONObject reqobj = new JSONObject(responseMsg);
                    // The reply must hold a reqQuery object with a msg string. If either is
                    // missing the JSON call throws, the trace is printed and the code stays 0 with
                    // no result parsed.
                    reqobj = reqobj.getJSONObject("reqQuery");
                    String msg = reqobj.getString("msg").trim();
                    // A statuscode that is absent or not numeric counts as 0, which is treated as
                    // success.
                    int status_code = reqobj.optInt("statuscode", 0);

                    if (status_code == 0) {

                        // These operations all answer with a full match, which is parsed and
                        // exposed through getMatch.
                        if (!this.requestType.equals("") && (this.requestType.equals(TURNBASED_MP_OPERATION_CREATEMATCH) || this.requestType.equals(TURNBASED_MP_OPERATION_REMATCH)
                                || this.requestType.equals(TURNBASED_MP_OPERATION_ACCEPTINVITATION) || this.requestType.equals(TURNBASED_MP_OPERATION_TAKETURN)
                                || this.requestType.equals(TURNBASED_MP_OPERATION_FINISHMATCH) || this.requestType.equals(TURNBASED_MP_OPERATION_LEAVEMATCH)
                                || this.requestType.equals(TURNBASED_MP_OPERATION_LEAVEMATCHDURINGTURN) || this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCH))) {

                            tbmatch = VPraserUtils.getTurnBasedDetailsfromjson(responseMsg, currentGameId);
                            // Keeps the shared version in step with the latest match seen, for
                            // later load-by-status requests.
                            if (tbmatch != null)
                                currentMatchversion = tbmatch.getVersion();

                        } else if (!this.requestType.equals("") && (this.requestType.equals(TURNBASED_MP_OPERATION_CANCELMATCH))) {

                            // Cancel replies yield only a match id, read through getMatchId.
                            responseMatchId = VPraserUtils.getMatchId(responseMsg, currentGameId);

                        } else if (!this.requestType.equals("") && this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS)) {
                            // Load-by-status replies yield the match list, read through
                            // getMatches.
                            matchesResponse = VPraserUtils.getMatchesResponsefromjson(responseMsg, currentGameId);

                        }
                    } else {

                        // A non-zero server status code clears all result fields, so callers see
                        // null or empty results, and is the status the caller gets.
                        code = status_code;
                        tbmatch = null;
                        responseMatchId = "";
                        matchesResponse = null;

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }


            }


            // Example: service code 0 and a reply with statuscode 7 give Status(7) and cleared
            // results; service code 1 gives Status(4).
            currentstatus = new Status(code);
            // Must run before requestType is cleared, since setResultCallback picks the callback
            // by requestType; clearing first would fire nothing.
            setResultCallback();
            // Clearing marks the request as answered, so any later setStatus call takes the status
            // code 4 path.
            this.requestType = "";
        }

        /**
         * Posts one Runnable to a Handler on the client's looper, choosing the callback slot by
         * requestType. Nothing is posted when the looper is null or the operation has no branch,
         * as for decline, dismiss-invitation and dismiss-match.
         */
        private void setResultCallback() {

            try {
                if (this.requestType.equals(TURNBASED_MP_OPERATION_CREATEMATCH) ||
                        this.requestType.equals(TURNBASED_MP_OPERATION_REMATCH) ||
                        this.requestType.equals(TURNBASED_MP_OPERATION_ACCEPTINVITATION)

                        ) {

                    // With a null looper there is no thread to deliver on, so no callback fires;
                    // await still returns the filled object.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                // The slot is read when the Runnable runs, not when it is posted,
                                // and the null check lets a request without a callback finish
                                // silently.
                                if (initiateMatchResult != null && mInstace != null) {

                                    initiateMatchResult.onResult(mInstace);
                                }

                            }
                        };
                        // A new Handler for each delivery; the callback runs on the looper's
                        // thread, not on the thread that called setStatus.
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                } else if (this.requestType.equals(TURNBASED_MP_OPERATION_TAKETURN) ||
                        this.requestType.equals(TURNBASED_MP_OPERATION_FINISHMATCH)

                        ) {

                    // Take-turn and finish replies share the UpdateMatchResult slot.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                if (UpdateMatchResult != null && mInstace != null) {

                                    UpdateMatchResult.onResult(mInstace);
                                }

                            }
                        };
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                } else if (this.requestType.equals(TURNBASED_MP_OPERATION_LEAVEMATCH) ||
                        this.requestType.equals(TURNBASED_MP_OPERATION_LEAVEMATCHDURINGTURN)

                        ) {

                    // Leave and leave-during-turn replies share the LeaveMatchResult slot.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                if (LeaveMatchResult != null && mInstace != null) {

                                    LeaveMatchResult.onResult(mInstace);
                                }

                            }
                        };
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                } else if (this.requestType.equals(TURNBASED_MP_OPERATION_CANCELMATCH)) {

                    // Cancel replies go to cancelMatchResult, whose receiver reads getMatchId.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                if (cancelMatchResult != null && mInstace != null) {

                                    cancelMatchResult.onResult(mInstace);
                                }

                            }
                        };
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                } else if (this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCHBYSTATUS)) {

                    // Load-by-status, including the inbox path, goes to loadMatchesResult, whose
                    // receiver reads getMatches.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                if (loadMatchesResult != null && mInstace != null) {

                                    loadMatchesResult.onResult(mInstace);
                                }

                            }
                        };
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                } else if (this.requestType.equals(TURNBASED_MP_OPERATION_LOADMATCH)) {

                    // Load-match replies go to loadMatchResult, whose receiver reads getMatch.
                    if (this.renlavelClient.getLooper() != null) {


                        Runnable r = new Runnable() {

                            @Override
                            public void run() {
                                if (loadMatchResult != null && mInstace != null) {

                                    loadMatchResult.onResult(mInstace);
                                }

                            }
                        };
                        Handler h = new Handler(this.renlavelClient.getLooper());
                        h.post(r);
                    }

                }

            } catch (Exception e) {
                // A failure while posting is printed only; the status set by setStatus stays on
                // the object.
                e.printStackTrace();
            }

        }
    }


}
