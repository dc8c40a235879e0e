/*
 * Implements the invitations API on top of a games service. Listener registration goes straight to
 * a service cached from the client. Loading invitations and inviting players each build a
 * LoadInvitationsImpl request, which assembles JSON parameters and dispatches itself in its
 * constructor. Each public method wraps that request in an anonymous PendingResult whose await and
 * callback setters delegate to it. When the server answers, setStatus maps the status code, parses
 * invitations for load requests, posts any stored callbacks to the client's looper and counts down
 * the response latch.
 */
package com.renlavel.android.gms.games.internal.api;

import android.content.Intent;
import android.os.Handler;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.common.api.Status;
import com.renlavel.android.gms.common.api.VPraserUtils;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.GamesStatusCodes;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;
import com.renlavel.android.gms.games.multiplayer.Invitations;
import com.renlavel.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one cached service and one listener per instance, so registering a second listener
 * replaces the one that unregister will later remove.
 */
public final class InvitationsImpl implements Invitations {

	private final static String LOAD_INVITATIONS = "loadinvitations";
	/**
	 * Action values sent when invitationType is 0 or 2, in place of the request type.
	 */
	private final static String INVITE_PLAYERS = "invitertmplayers";
	private final static String INVITE_PLAYERS_RTME = "invitertmeplayers";
	private final static String INVITATION_INTENT_ACTION_VIEW_INVITATION = "com.veniso.android.games.VIEW_INVITATIONS";
	private VGamesService mGameService;
	OnInvitationReceivedListener localListener;

	@Override
	public Intent getInvitationInboxIntent(RenlavelClient mClient) {
		// The intent is pinned to the calling app's own package, so only an activity in that app
		// declaring this action can handle it.
		Intent intent = new Intent(INVITATION_INTENT_ACTION_VIEW_INVITATION);
		intent.setPackage(mClient.getContext().getPackageName());
		return intent;
	}

	/**
	 * Fetches the service from the client only while none is cached; once found it is reused even
	 * if a different client is passed later. The client must be a RenlavelClientImpl or the cast
	 * throws ClassCastException, which no caller here catches.
	 */
	private boolean getServiceInstance(RenlavelClient mClient) {
		if (mGameService == null)
			mGameService = ((RenlavelClientImpl) mClient).getGamesService();
		return mGameService != null;
	}

	@Override
	public void registerInvitationListener(
			RenlavelClient mClient,
			OnInvitationReceivedListener listener) {

		// Stored before the service check, so unregister can still name this listener even if no
		// service was available at registration.
		localListener = listener;
		if (getServiceInstance(mClient))
			mGameService.setInvitationListener(listener);
	}

	@Override
	public void unregisterInvitationListener(RenlavelClient mClient) {

		// Passes the last registered listener, which is null if register was never called on this
		// instance.
		if (getServiceInstance(mClient))
			mGameService.unregisterInvitationListener(localListener);
	}

	@Override
	public PendingResult<LoadInvitationsResult> loadInvitations(
			final RenlavelClient mClient) {
		
		// Constructing the request sends it immediately; -1 for sort order and type plus null
		// players make the action loadinvitations with sortorder -1.
		final LoadInvitationsImpl mInvimpl = new LoadInvitationsImpl(
				LOAD_INVITATIONS, mClient, -1, null, -1, false);
		try{

		PendingResult<LoadInvitationsResult> pendingResult = new PendingResult<LoadInvitationsResult>() {

			@Override
			public LoadInvitationsResult await() {

				return mInvimpl.awaitResponse();
			}

			@Override
			public LoadInvitationsResult await(long timeout, TimeUnit units) {

				return mInvimpl.awaitResponse(timeout, units);
			}

			@Override
			public void setResultCallback(
					ResultCallback<LoadInvitationsResult> callback) {

				// Only the callback is stored; it is read when the runnable posted by setStatus
				// runs, so a callback set after that runnable has run is never invoked.
				mInvimpl.loadResultObject = callback;
			}

			@Override
			public void setResultCallback(
					ResultCallback<LoadInvitationsResult> callback, long time,
					TimeUnit timeunits) {
				// The timeout arguments are ignored; this behaves like the one-argument form.
				mInvimpl.loadResultObject = callback;
			}

			@Override
			public void addBatchCallback(
					com.renlavel.android.gms.common.api.PendingResult.BatchCallback callback) {
			}

			@Override
			public boolean isCanceled() {
				// Cancellation is not supported: cancel does nothing and this always reports
				// false.
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return pendingResult;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<LoadInvitationsResult> loadInvitations(
			final RenlavelClient mClient, final int sortOrder) {
		
		// Same as the no-argument load, but sortOrder is written into the request as sortorder.
		final LoadInvitationsImpl mInvimpl = new LoadInvitationsImpl(
				LOAD_INVITATIONS, mClient, sortOrder, null, -1, false);
		try{

		PendingResult<LoadInvitationsResult> pendingResult = new PendingResult<LoadInvitationsResult>() {

			@Override
			public LoadInvitationsResult await() {

				return mInvimpl.awaitResponse();
			}

			@Override
			public LoadInvitationsResult await(long timeout, TimeUnit units) {

				return mInvimpl.awaitResponse(timeout, units);
			}

			@Override
			public void setResultCallback(
					ResultCallback<LoadInvitationsResult> callback) {

				mInvimpl.loadResultObject = callback;
			}

			@Override
			public void setResultCallback(
					ResultCallback<LoadInvitationsResult> callback, long time,
					TimeUnit timeunits) {
				mInvimpl.loadResultObject = callback;
			}

			@Override
			public void addBatchCallback(
					com.renlavel.android.gms.common.api.PendingResult.BatchCallback callback) {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return pendingResult;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<Result> invitePlayersNonblocking(
			final RenlavelClient client, final ArrayList<String> list,
			final int invitationType) {

		// Passing true stores isnonblocking as true, so this request is sent with blocking set to
		// false.
		final LoadInvitationsImpl invitationInsta = new LoadInvitationsImpl(INVITE_PLAYERS, 
				client, -1, list, invitationType,true);
		try{

		PendingResult<Result> presult = new PendingResult<Result>() {

			@Override
			public Result await() {

				// Returns the request object at once without waiting on the response; its
				// getStatus stays null until setStatus has run.
				return invitationInsta;
			}

			@Override
			public Result await(long time, TimeUnit timeunit) {
				return invitationInsta;
			}

			@Override
			public void setResultCallback(ResultCallback<Result> callback) {
				// Invite callbacks use a separate field from load callbacks; setStatus invokes
				// whichever is set.
				invitationInsta.sendInvitationResultObject = callback;
			}

			@Override
			public void setResultCallback(ResultCallback<Result> callback,
					long time, TimeUnit timeunit) {

				invitationInsta.sendInvitationResultObject = callback;
			}

			@Override
			public void addBatchCallback(
					com.renlavel.android.gms.common.api.PendingResult.BatchCallback callback) {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return presult;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public PendingResult<Result> invitePlayers(final RenlavelClient client,
			final ArrayList<String> list, final int invitationType) {
		
		// Passing false here makes the request carry blocking set to true.
		final LoadInvitationsImpl invitationInsta = new LoadInvitationsImpl(
				INVITE_PLAYERS, client, -1, list, invitationType,false);
		try{

		PendingResult<Result> presult = new PendingResult<Result>() {

			@Override
			public Result await() {

				return invitationInsta;
			}

			@Override
			public Result await(long time, TimeUnit timeunit) {
				return invitationInsta;
			}

			@Override
			public void setResultCallback(ResultCallback<Result> callback) {
				invitationInsta.sendInvitationResultObject = callback;
			}

			@Override
			public void setResultCallback(ResultCallback<Result> callback,
					long time, TimeUnit timeunit) {

				invitationInsta.sendInvitationResultObject = callback;
			}

			@Override
			public void addBatchCallback(
					com.renlavel.android.gms.common.api.PendingResult.BatchCallback callback) {
			}

			@Override
			public boolean isCanceled() {
				return false;
			}

			@Override
			public void cancel() {
			}
		};

		return presult;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * One server request plus its eventual result: the constructor fills serverParams and hands
	 * itself to VGameUtils.doProcess, and setStatus later records the outcome. The same object is
	 * handed to callbacks as both the LoadInvitationsResult and the plain Result.
	 */
	private static class LoadInvitationsImpl extends
			Games.BaseGamesApiMethodImpl<LoadInvitationsResult> {

		private String requestType = "";
		private Status currentstatus;
		private InvitationBuffer invitationBuffer = null;
		private ResultCallback<LoadInvitationsResult> loadResultObject;
		private ResultCallback<Result> sendInvitationResultObject;
		/**
		 * Self reference used inside the posted runnable, where this would refer to the Runnable.
		 */
		private LoadInvitationsImpl mInstace = null;
		private ArrayList<String> invitedPlayers = new ArrayList<>();
		private int invitationType = -1;
		/**
		 * Set from the constructor's isblocking argument and sent inverted as the blocking flag.
		 */
		boolean isnonblocking =false;

		public LoadInvitationsImpl(String requestType,
				RenlavelClient renlavelClient, int sortOrder,
				ArrayList<String> invitedPlayers, int invitationType,boolean isblocking) {
			
			this.renlavelClient = renlavelClient;
			this.requestType = requestType;
			mInstace = this;
			serverParams = new HashMap<String, Object>();
			// Copies the caller's list into this request's own list, so later changes to the
			// caller's list do not alter what is sent.
			this.invitedPlayers.clear();
			if (invitedPlayers != null)
				this.invitedPlayers.addAll(invitedPlayers);
			this.invitationType = invitationType;
			this.isnonblocking = isblocking;
			try {
				JSONObject dataObject = new JSONObject();
				
				// Example: invitationType 0 sends action invitertmplayers, 2 sends
				// invitertmeplayers, and -1 (every load) sends the requestType, loadinvitations.
				if (this.invitationType == 0)
					dataObject.put("action", INVITE_PLAYERS);
				else if (this.invitationType == 2)
					dataObject.put("action", INVITE_PLAYERS_RTME);
				else
				dataObject.put("action", this.requestType);
				
				
				// Invite requests get player ids, inviter, type and room data; every other request
				// gets only sortorder.
				if (this.requestType.equalsIgnoreCase(INVITE_PLAYERS)) {

					if (this.invitedPlayers != null && this.invitedPlayers.size() > 0) {
						JSONArray playersarray = new JSONArray();
						for (int i = 0; i < this.invitedPlayers.size(); i++) {
							playersarray.put(this.invitedPlayers.get(i));
						}
						dataObject.put("invitedplayerids", playersarray);
					}

					dataObject.put("blocking", !isnonblocking);
					
					Player currentplayer = Games.Players
							.getCurrentPlayer(this.renlavelClient);
					if (currentplayer != null
							&& currentplayer.getPlayerId() != null) {
						dataObject.put("inviterplayerid",
								currentplayer.getPlayerId());
					}
					
					dataObject.put("invitationtype", this.invitationType);
					
					/* Attach the current room information, if any */

					Room currentroom = Games.RealTimeMultiplayer
							.getCurrentRoom();
					// Both objects are created even when there is no current room, so room is then
					// sent as an empty object.
					JSONObject roomobject = new JSONObject();
					JSONObject participantobject = new JSONObject();
					if (currentroom != null) {
						roomobject.put("variant", currentroom.getVariant() + "");
						roomobject.put("isautomatch", currentroom.isAutoMatch());
						roomobject.put("roomid", currentroom.getRoomId());
						roomobject.put("creationtimestamp",
								currentroom.getCreationTimestamp());

						int maxusersallowed = 0;

						if (currentroom.isAutoMatch()
								&& currentroom.getAutoMatchCriteria() != null) {

							// Only auto-match rooms with criteria set a maximum; otherwise it
							// stays 0 and zero slots are reported.
							maxusersallowed = currentroom
									.getAutoMatchCriteria().getInt(
											"max_automatch_players",
											0);
						}

						// Count participants with status 2 (joined)
						int currentparticipants = 0;
						for (int i = 0; i < currentroom.getParticipants()
								.size(); i++) {

							Participant participant = currentroom
									.getParticipants().get(i);
							if (participant != null
									&& participant.getStatus() == 2) {
								currentparticipants = currentparticipants + 1;
							}
						}
						
						// Example: a maximum of 4 with 2 joined participants gives 2 slots; a
						// maximum of 0 gives 0 whatever the participant count.
						roomobject.put("avilautomatchslots", 
								(maxusersallowed > 0) ? (maxusersallowed - currentparticipants): 0);
						
						// participant is attached only when the current player has a non-empty id,
						// and stays an empty object if that player is not found in the room.
						if(currentplayer != null && currentplayer.getPlayerId() != null && !currentplayer.getPlayerId().equalsIgnoreCase("")){
							Participant participant = currentroom.getParticipant(currentplayer.getPlayerId());
							if(participant != null){
								participantobject.put("participantid", participant.getParticipantId());
								participantobject.put("status", participant.getStatus());
								participantobject.put("isconnected", participant.isConnectedToRoom());
								
								if(participant.getResult() != null){
									participantobject.put("result", participant.getResult().getResult());
									participantobject.put("placing", participant.getResult().getPlacing());
								}
								if(participant.getPlayer() != null){
									participantobject.put("id", participant.getPlayer().getPlayerId());
								}
								participantobject.put("name", participant.getDisplayName());
								participantobject.put("profileicon",  participant.getIconImageUrl());
								participantobject.put("profilehiresimg",  participant.getHiResImageUrl());
							}
							roomobject.put("participant", participantobject);
						}
					}

					dataObject.put("room", roomobject);
					
				}else
				dataObject.put("sortorder", sortOrder);

				// Final shape is gamespcfcreq mapped to {gameID: {invitations: dataObject}}; with
				// a null game id the gamespcfcreq object is empty.
				JSONObject challengeobject = new JSONObject();
				challengeobject.put("invitations", dataObject);

				JSONObject challengeinput = new JSONObject();
				String gameID = Games.GamesMetadata.getCurrentGameID(renlavelClient);
				if (gameID != null)
					challengeinput.put(gameID, challengeobject);

				serverParams.put("gamespcfcreq", challengeinput);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Dispatch happens at the end of construction, before the caller receives the
			// PendingResult or sets any callback.
			VGameUtils.getinstance().doProcess(renlavelClient, this);
		}

		@Override
		public void setServerparams(HashMap<String, Object> serverParams) {

			this.serverParams = serverParams;
		}

		@Override
		public HashMap<String, Object> getServerparams() {
			return serverParams;
		}

		@Override
		public Status getStatus() {
			return currentstatus;
		}

		// Called with the server response; stores the result and notifies callbacks on the client's looper.
		@Override
		public void setStatus(Status status, String serverData) {

			// A null status or an empty requestType skips all processing, but the latch below is
			// still counted down.
			if (status != null && !requestType.equals("")) {
				int statuscode = status.getStatusCode();
				if (statuscode == 0) {
					statuscode = 0;
					// Invitations are parsed only for load requests whose invitationType is
					// neither 0 nor 2; both load methods pass -1, so every successful load is
					// parsed.
					if (invitationType != 0
							&& invitationType != 2)
					if (requestType.equals(LOAD_INVITATIONS)) {
						invitationBuffer = VPraserUtils
								.getInvitationsfromresponse(serverData,
										renlavelClient);
					}
				} else if (statuscode == 6) {
					// Code 6 is reported as 4 and clears the buffer for loads; any other nonzero
					// code passes through unchanged and leaves the buffer as it was.
					statuscode = 4;
					if (invitationType != 0
							&& invitationType != 2)
					if (requestType.equals(LOAD_INVITATIONS)) {
						invitationBuffer = null;
					}
				}

				currentstatus = GamesStatusCodes
						.createStatusInstance(statuscode);

				// Without a looper no callback is invoked, though the status is still stored for
				// getStatus.
				if (renlavelClient.getLooper() != null) {
					Runnable mUi = new Runnable() {

						@Override
						public void run() {
							if (loadResultObject != null && mInstace != null) {
								loadResultObject.onResult(mInstace);
							}
							if (sendInvitationResultObject != null && mInstace != null) {
								sendInvitationResultObject.onResult(mInstace);
							}
						}
					};
					Handler mHandler = new Handler(renlavelClient.getLooper());
					mHandler.post(mUi);
				}
			}
			// Clearing requestType makes any later setStatus call skip processing, so the result
			// is recorded once.
			requestType = "";
			// Counted down on every call, even when the status is null, so waiters on
			// responseLatch are released in all cases.
			responseLatch.countDown();
		}

		@Override
		public InvitationBuffer getInvitations() {

			// Null until a successful load response has been parsed, and for every invite request.
			return invitationBuffer;
		}
	}
}
