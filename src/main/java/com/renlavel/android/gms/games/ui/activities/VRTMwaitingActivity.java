/*
 * Shows a waiting room for a real-time multiplayer match. It reads a room and a minimum player
 * count from the launching intent, connects a games client and shows a loading overlay until the
 * connection is up. Once connected, it registers itself for room events, builds a grid of
 * participants and hides the overlay. Each room or peer event goes through updateCurrentRoom,
 * which stores the latest room, enables Play only when enough participants have joined, and
 * refreshes the grid. The buttons, the back press and a room disconnect all leave through
 * startGame, which returns the current room to the caller with a result code.
 */
package com.renlavel.android.gms.games.ui.activities;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGamesService;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.RenlavelClientImpl;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomEntity;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.renlavel.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.renlavel.android.gms.games.ui.adapters.VRTMwaitingAdapter;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.List;

public class VRTMwaitingActivity extends VClientBaseActvity implements RoomUpdateListener, RoomStatusUpdateListener{
	
	Button playtn, dismiss;
	
	private RenlavelClient mRenlavelClient = null;
	private Room currentRoomObj = null;
	/**
	 * Defaults to 0 when the extra is absent, so any room update then enables Play, because a
	 * count of 0 or more always meets it.
	 */
	private int min_required_players =0;
	private VRTMwaitingAdapter mAdapter  = null;
	private GridViewWithHeaderAndFooter mGridview = null;
	/**
	 * Passed to setNumColumns, so the grid shows a single column.
	 */
	private int nunmberOfRows = 1;
	private RelativeLayout no_items = null;
	private RelativeLayout progressloading = null;
	private TextView v_ng_waiting_act_nodata = null;
	
	private VGamesService mGameService = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.n_vg_act_layout_waitingroom);
		
		// If reading the extras throws, the room stays null and the minimum stays 0.
		try {
			Bundle bundles = getIntent().getExtras();
			if (bundles != null) {
				if (bundles.containsKey("room")) currentRoomObj = (RoomEntity) bundles.getParcelable("room");
				if (bundles.containsKey("min_players")) min_required_players = bundles.getInt("min_players");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		progressloading = (RelativeLayout) findViewById(R.id.progressloading_layout);
		try {
			// The overlay stays visible until onConnected finishes its setup on the UI thread.
			showProgressBar();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		v_ng_waiting_act_nodata = (TextView) findViewById(R.id.v_ng_waiting_act_nodata);
		v_ng_waiting_act_nodata.setText(TextConstants.M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE);
		
		initActionbar(TextConstants.M_Waititng_Screen_WAIT_PLAYERS, VRTMwaitingActivity.this);
		
		playtn = (Button) findViewById(R.id.n_vg_id_waitingroom_play_btn);
		playtn.setText(TextConstants.M_Waititng_Screen_PLAY);
		playtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// -1 equals Activity.RESULT_OK.
				startGame(-1);
			}
		});
		
		dismiss = (Button) findViewById(R.id.n_vg_id_waitingroom_dismiss_btn);
		dismiss.setText(TextConstants.M_Waititng_Screen_LEAVE_ROOM);
		dismiss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same result code that onDisconnectedFromRoom uses.
				startGame(10005);
			}
		});
		
		// This activity is the connection callback, so setup continues in onConnected.
		this.mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		this.mRenlavelClient.connect();
	}
	
	
	private void showProgressBar() {
		try {
			if (progressloading!=null) {
				progressloading.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void closeProgressbar() {
		try {
			if (progressloading!=null) {
				progressloading.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void processWaitingRoomParticipants() {
		try {
			mGridview = (GridViewWithHeaderAndFooter) findViewById(R.id.n_vg_id_waitingroom_list_grid);
			// With no room yet, getParticipants throws inside the try, mAdapter stays null and
			// updateCurrentRoom builds the grid later.
			mAdapter = new VRTMwaitingAdapter(this,currentRoomObj.getParticipants());
			mGridview.setAdapter(mAdapter);
			mGridview.setNumColumns(nunmberOfRows);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// 0 equals Activity.RESULT_CANCELED.
		startGame(0);
	}
	
	private void updateCurrentRoom(Room currentRoom) {
		this.currentRoomObj = currentRoom;
		try {
			ArrayList<Participant> participants = new ArrayList<>();
			participants = this.currentRoomObj.getParticipants();
			// Example: participants with statuses 2, 2 and 1 and a minimum of 2 give a count of 2,
			// so Play is enabled.
			int player_count = 0;
			for (int i = 0; i < participants.size(); i++) {
				// status 2: participant has joined the room
				if (participants.get(i).getStatus() == 2) player_count++;
			}
			if (player_count >= min_required_players) {
				playtn.setEnabled(true);
			} else {
				playtn.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// An empty participant list leaves the grid as it was.
		if ((this.currentRoomObj!=null) && (this.currentRoomObj.getParticipants().size() > 0)) {
			// The adapter is missing when the screen opened without a room; the first room builds it.
			if (mAdapter == null) processWaitingRoomParticipants();
			else mAdapter.refreshList(this.currentRoomObj.getParticipants());
		}
	}

	
	public void startGame(int pResult) {
		Intent returnIntent = new Intent();
		// After a disconnect the room is null, so the caller gets a null "room" extra.
		returnIntent.putExtra("room", this.currentRoomObj);
		setResult(pResult, returnIntent);
		finish();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Stops connection callbacks from reaching this instance once it is destroyed.
		if (mRenlavelClient != null) mRenlavelClient.unregisterConnectionCallbacks(this);
		super.onDestroy();
	}

	@Override
	public void onConnected(Bundle bundle) {
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				// Checked again inside the runnable, because the connection may have changed
				// before it runs.
				if (mRenlavelClient != null && mRenlavelClient.isConnected() == true) {
					if (mGameService == null) {
						// Fetched once and reused if onConnected fires again.
						mGameService = ((RenlavelClientImpl) mRenlavelClient).getGamesService();
					}
					
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							
							// This activity is passed as both the room update listener and the
							// status listener, so all the room callbacks below reach it.
							if (mGameService!=null) mGameService.initRoomListensers(null, VRTMwaitingActivity.this, VRTMwaitingActivity.this);
							processWaitingRoomParticipants();
							closeProgressbar();
						}
					});
				}
			}
		});
	}
	
	@Override
	public void onRoomConnecting(Room room) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onRoomAutoMatching(Room room) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerInvitedToRoom(Room room,List<String> list) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerDeclined(Room room, List<String> peers) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerJoined(Room room, List<String> peers) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onConnectedToRoom(Room room) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onDisconnectedFromRoom(Room room) {
		// Cleared first so the result returned by startGame carries no room.
		currentRoomObj = null;
		startGame(10005);
	}
	
	@Override
	public void onPeersConnected(Room room, List<String> peers) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		updateCurrentRoom(room);
	}
	
	/**
	 * Callbacks that carry no Room object, or reachability changes, leave the screen unchanged.
	 */
	@Override
	public void onP2PConnected(String participantId) {
	}
	

	@Override
	public void onPeerNowReachable(Room room, List<String> participantIds) {
	}
	
	@Override
	public void onPeerDeclinedNonblocking(String participantId) {
		
	}
	
	/**
	 * Connection failure or suspension changes nothing, so the loading overlay stays visible.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		
	}
	
	@Override
	public void onConnectionSuspended(int cause) {
		
	}
	
	@Override
	public void onLeftRoom(int statusCode, String roomId) {

	}
	
	@Override
	public void onP2PDisconnected(String participantId) {
		
	}
	
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		// Each room lifecycle callback ignores its status code and only refreshes from the room it
		// is given.
		updateCurrentRoom(room);
	}
	
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onKickedFromRoom(Room room) {
		// Being kicked refreshes the grid like any other update and does not close the screen.
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerKickedFromRoom(Room room, List<String> participantIds) {
		updateCurrentRoom(room);
	}
	
	@Override
	public void onPeerUnreachable(Room room, List<String> participantIds) {
		
	}
	
}
