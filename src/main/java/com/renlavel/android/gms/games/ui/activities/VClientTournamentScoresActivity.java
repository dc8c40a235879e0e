/*
 * Shows one tournament's details and its paged leaderboard, and drives joining, paying, playing
 * and reward claiming from a single header button. Startup either loads directly or connects the
 * RenlavelClient and loads in onConnected. Both routes go through requestData into refreshUI,
 * which stores currTournament and rebuilds the header (processHeaderData, showTopScoresUI,
 * updateButtonText) and the list. Scrolling near the end appends more pages using currenpagesize,
 * and picking a period in the dropdown reloads from page 0 through refreshTournamentScores. Button
 * clicks go through handlejoinClick, which branches on tournament state, join status, transaction
 * type and entry type. Fields such as dontAskforWalletConsumtion and the entry token count carry
 * payment state between clicks.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.custom.ViewUtils;
import com.custom.headerrecylerview.VSmartRecyclerAdapter;
import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.tournament.RewardBreakdown;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentListener;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.tournament.TournamentScoreItem;
import com.renlavel.android.gms.games.tournament.Tournaments;
import com.renlavel.android.gms.games.tournament.UserWalletCallback;
import com.renlavel.android.gms.games.ui.HtmlImageGetter;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.renlavel.android.gms.games.ui.adapters.TournamentDetailsAdapter;
import com.renlavel.android.gms.games.ui.dialogues.ActionCallback;
import com.renlavel.android.gms.games.ui.dialogues.RewardsSplitDlg;
import com.renlavel.android.gms.games.ui.dialogues.UserVerificationDialog;
import com.renlavel.android.gms.games.ui.dialogues.WalletDeductionDialoge;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/*This class shows details of tournament*/
public class VClientTournamentScoresActivity extends VClientBaseActvity implements RenlavelClient.ConnectionCallbacks {
	/**
	 * Built in onCreate with this activity as its connection callback; every Games call here takes
	 * it, and a successful connect leads to requestData through onConnected.
	 */
	private RenlavelClient mRenlavelClient = null;

	private RecyclerView mRecyclerView;
	private TournamentDetailsAdapter mAdapter;
	/**
	 * Written by the scroll listener on each scroll event and read only there, to decide whether
	 * the next page is due.
	 */
	private int lastVisibleItem, totalItemCount;
	/**
	 * Blocks a second page request while one is pending; the posted runnable sets it and the
	 * result callback clears it.
	 */
	private boolean loading;
	private TextView title = null;
	private View headerView = null;
	private RelativeLayout no_items = null;
	private MCustomTextView n_vg_no_data_layout_text = null;
	private RelativeLayout progressloading = null;
	/**
	 * Null until refreshUI gets a successful result; the header, button and join handlers all read
	 * it, and refreshUI replaces it on every reload.
	 */
	private Tournament currTournament;
	private VImageViewRounded viewMyProfile = null;
	private ImageView people_search = null;

	private LinearLayout noScoresLayout = null;

	/**
	 * Podium entries from the result's top scores; refreshUI rebuilds it and leaves out of
	 * allRankers any score already in it.
	 */
	private ArrayList<TournamentScore> topRankers = new ArrayList<>();

	/**
	 * The same list object is handed to the adapter in onCreate, so refreshUI clears and refills
	 * it in place instead of replacing it.
	 */
	private ArrayList<TournamentScoreItem> allRankers = new ArrayList<>();

	/**
	 * Empty until refreshfriends reads the current player id; the adapter gets the updated value
	 * through refreshList.
	 */
	private String playerId = "";
	/**
	 * Shared with the adapter; refreshfriends replaces its contents in place and addorRemoveFriend
	 * adds or removes single ids.
	 */
	private ArrayList<String> friendsList = new ArrayList<>();
	/**
	 * Request code for the coupon redeem screen; onActivityResult reacts only to request 200, so
	 * this result is not handled here.
	 */
	private static int REQUEST_CODE = 2222;
	private LinearLayout n_vg_sub_layout = null;
	private int screenWidth = 0, screenHeight = 0;
	private VSmartRecyclerAdapter smartRecyclerAdapter = null;
	private LinearLayout n_vg_trnmt_type = null;
	private TextView n_vg_trnmt_Typetext = null;
	/**
	 * Paging starts once the last visible position is within this many items of the end, e.g. 40
	 * items with position 35 visible gives 40 <= 35 + 5, which triggers a load.
	 */
	private int visibleThreshold = 5;
	/**
	 * Tournament id from the "tournamentid" extra; requestData uses it only while no
	 * sub-tournament id has been set.
	 */
	private String sTournamentId;
	/**
	 * Id that paging and refreshes load; refreshUI overwrites it with the loaded tournament's id
	 * and the period popup sets it to the chosen entry.
	 */
	private String sSelectedSubTournamentId = "";
	/**
	 * Label of the period the user picked, kept so that redrawing the dropdown after a reload does
	 * not fall back to the first entry.
	 */
	String selectedSubTournamentText = "";
	String gameIdglobal = "";
	/**
	 * Wallet balances as numeric strings, looked up by getEntryFeeName() and parsed with
	 * Long.parseLong before comparing with the entry fee.
	 */
	HashMap<String, String> usersWallets = new HashMap<>();
	/**
	 * Page index sent with each 20-item score request; reset to 0 for a fresh load and raised by
	 * one after each non-empty page.
	 */
	int currenpagesize = 0;
	/**
	 * The "playintent" bundle; when present the screen locks to portrait, hides both descriptions,
	 * and sendPlayIntent launches its "action" instead of closing.
	 */
	Bundle directplaybundle;
	TournamentListener tournamentListenerLocal;
	/**
	 * When true, an active tournament's button always reads Play and a click goes straight to
	 * sendPlayIntent, skipping join status and fees.
	 */
	boolean directplay = false;
	/**
	 * Set while refreshTournamentScores waits for page 0, so scroll paging cannot run with the
	 * page index being reset underneath it.
	 */
	boolean doingnewrequest = false;

	ImageView tournamentIcon = null;
	TextView tournamentName = null;
	TextView  tournamentExpDate = null;
	TextView tournamentSDesc = null;
	TextView tournamentJoin = null;
	private LinearLayout layout_recurring_choosing;
	LinearLayout prizesMainLayout = null;
	ExpandableTextView expTextView = null;
	LinearLayout progressLayout = null;
	FrameLayout n_vg_topscoredlayout = null;
	/**
	 * Created only for state 1 in processHeaderData; canceltimer stops it before a reload builds a
	 * new one and when the screen is left.
	 */
	CountDownTimer countDownTimer;
	/**
	 * Marks that one paid play is ready: the pay-per-play handlers then play without the confirm
	 * dialog, and sendPlayIntent resets it so the next play asks and charges again.
	 */
	boolean dontAskforWalletConsumtion = false;
	/**
	 * Podium views; showTopScoresUI rebinds them to a freshly inflated podium layout on each call.
	 */
	private TextView topRanker1Name = null, topRanker2Name = null, topRanker3Name = null, topRanker1Rank = null, topRanker2Rank = null, topRanker3Rank = null, topRanker1Score = null, topRanker2Score = null, topRanker3Score = null;
	private VImageViewRounded topRanker1Icon = null, topRanker2Icon = null, topRanker3Icon = null;
	private LinearLayout firstRanker = null, secondRanker = null, thirdRanker = null;
	private TextView n_vg_trnmt_reward_first = null, n_vg_trnmt_reward_second = null, n_vg_trnmt_reward_third = null;
	/**
	 * Container for the prize table; processHeaderData empties it and adds a heading row plus up
	 * to a few rank rows.
	 */
	LinearLayout table_rewardsplit;
	/**
	 * Kept as a field so the list item click can dismiss the popup it belongs to.
	 */
	PopupWindow popupWindow;
	TextView n_vg_entry,n_vg_txtvw_seemore;
	ImageView n_vg_id_join_img;
	/**
	 * Order matters here: the screen metrics are read before sizing the content column, the extras
	 * before the client is built, and the scroll listener is set before the first load is started.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getDeviceWidth();
		int orientation = getResources().getConfiguration().orientation;
		setContentView(R.layout.n_vg_act_layout_tournament_topscores);
		try {
			// The two wallet maps are merged in separate try blocks so a failure in one still lets
			// the other load; the detail map goes in second, so its entries replace any keys the
			// first map also had.
			if(Games.Tournaments.getUserWalletMap() != null){
				usersWallets.putAll(Games.Tournaments.getUserWalletMap());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			if((Games.Tournaments.getUserWalletMapDetail() != null) && (Games.Tournaments.getUserWalletMapDetail().size() > 0)){
				usersWallets.putAll(Games.Tournaments.getUserWalletMapDetail());
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		Bundle b = getIntent().getExtras();
		if (b != null) {
			sTournamentId = b.getString("tournamentid");
			if(b.containsKey("gameid")){
				gameIdglobal = b.getString("gameid");
			}
			if(b.containsKey("directplay")){
				directplay = b.getBoolean("directplay",false);
			}
			if(b.containsKey("playintent")){
				directplaybundle = b.getBundle("playintent");
			}
		}
		// A direct-play launch keeps the screen in portrait; onConfigurationChanged and
		// onActivityResult re-apply the same lock.
		if(directplaybundle != null){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		tournamentListenerLocal = Games.Tournaments.getDetailTournamentListener();
		mRenlavelClient = new RenlavelClient.Builder(this).addConnectionCallbacks(this).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
		n_vg_sub_layout = (LinearLayout) findViewById(R.id.n_vg_sub_layout);

		// The column width is the display's short side in both orientations: on a 1080x2340
		// display, portrait uses widthPixels 1080 and landscape uses heightPixels 1080.
		if(orientation == Configuration.ORIENTATION_LANDSCAPE){
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenHeight, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			n_vg_sub_layout.setLayoutParams(layoutParams);
		}else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			n_vg_sub_layout.setLayoutParams(layoutParams);
		}

		no_items = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout);
		n_vg_no_data_layout_text = (MCustomTextView) findViewById(R.id.n_vg_no_data_layout_text);
		n_vg_no_data_layout_text.setText(TextConstants.M_ALL_FEEDS_Screen_NO_DATA_AVAILABLE);
		progressloading = (RelativeLayout) findViewById(R.id.progressloading_layout);
		initActionbar(TextConstants.M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING, VClientTournamentScoresActivity.this);

		// The adapter gets this activity's list objects and an empty playerId; refreshUI passes
		// the real id later through refreshList.
		mAdapter = new TournamentDetailsAdapter(this, allRankers, friendsList, playerId);
		// Wrapping in VSmartRecyclerAdapter lets showLeaderboardsUI put the tournament header
		// above the score rows.
		smartRecyclerAdapter = new VSmartRecyclerAdapter(mAdapter);

		mRecyclerView = (RecyclerView) findViewById(R.id.n_vg_id_tournaments_topscores);
		mRecyclerView.setAdapter(smartRecyclerAdapter);

		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// While a full refresh is in flight the page index is being reset to 0, so
				// appending a page now could mix results from the old and new sub-tournament.
				if(doingnewrequest){
					return;
				}
				totalItemCount = mRecyclerView.getLayoutManager().getItemCount();
				lastVisibleItem = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
				// The last condition compares a count with zero and so does not filter anything;
				// paging depends on the loading flag and the threshold test.
				if (!loading
						&& (totalItemCount <= (lastVisibleItem + visibleThreshold))
						&& mAdapter.getItemCount() >= 0) {

					// Posting moves the request out of the scroll callback; the loading flag is
					// only set once the runnable runs.
					mRecyclerView.post(new Runnable() {
						@Override
						public void run() {
							loading = true;
							// Asks for page currenpagesize with 20 scores for the selected
							// sub-tournament, e.g. the third scroll-triggered load after a fresh
							// refresh asks for page 3.
							Games.Tournaments.loadTournamentCenteredScore(mRenlavelClient, sSelectedSubTournamentId, 20, currenpagesize,gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentScoreResult>() {
								@Override
								public void onResult(Tournaments.TournamentScoreResult paramR) {
									try {
										VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (paramR != null && paramR.getStatus() != null && paramR.getStatus().getStatusCode() == 0) {
													TournamentScoreBuffer tournamentScore = paramR.getTournamentScore();
													if (tournamentScore != null && tournamentScore.getCount() > 0) {
														// The index advances only on a non-empty page, so an
														// empty reply leaves it unchanged and the same page
														// is asked for again on a later scroll.
														currenpagesize = currenpagesize + 1;
													}
													if (tournamentScore != null && tournamentScore.getCount() > 0) {
														ArrayList<TournamentScoreItem> morerankers = new ArrayList<>();
														for (TournamentScore ts : tournamentScore) {
															TournamentScoreItem item = new TournamentScoreItem();
															item.scoreItem = ts;
															morerankers.add(item);
														}
														// Appends this page to the adapter; unlike
														// refreshUI, these rows are not checked against
														// topRankers.
														mAdapter.UpdateScores(morerankers);

													}
												}
												loading = false;
											}
										});
									}catch (Exception e){
										e.printStackTrace();
									}finally {
										loading = false;
									}
								}
							});
						}
					});
				}
			}
		});

		// The scroll listener casts the layout manager to LinearLayoutManager, so swapping this
		// for another type would break paging.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

		mRecyclerView.setLayoutManager(linearLayoutManager);

		viewMyProfile = (VImageViewRounded) findViewById(R.id.viewmyprofile);// view own profile
		// When the profile icon is enabled, the current player is stored as the view's tag so the
		// click handler can open that profile; a null player makes the click do nothing.
		if (mRenlavelClient.profileIconVisibility()) {
			viewMyProfile.setBorderColor(Color.WHITE);
			viewMyProfile.setBorderWidth(7);
			viewMyProfile.setShadowRadius(5.0f);
			viewMyProfile.setShadowColor(Color.BLACK);
			Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
			if (currentPlayer != null) {
				try {
					VGameUtils.loadImages(currentPlayer.getIconImageUrl(), viewMyProfile, getApplicationContext(), R.drawable.user_default_icon);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			viewMyProfile.setTag(currentPlayer);

			viewMyProfile.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Player selfPlayer = (Player) v.getTag();
					if (selfPlayer != null) {
						openProfileActivity(selfPlayer);
					}
				}
			});
		} else {
			viewMyProfile.setVisibility(View.GONE);
		}
		people_search = (ImageView) findViewById(R.id.people_search_ach);//search for new friend option
		people_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent in = new Intent(getApplicationContext(), VClientSearchActivity.class);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// The spinner stays up until refreshUI's finally block or onConnectionFailed hides it.
		try {
			showProgressBar();
		}catch (Exception e){
			e.printStackTrace();
		}
		try {
			// With no signed-in player on a browsable client the scores load at once without
			// connecting; otherwise the friend list is read now and the scores load from
			// onConnected after the connect succeeds.
			if (Games.Players.getCurrentPlayer(mRenlavelClient) == null && mRenlavelClient.isBrowsable()) {
				requestData();
			} else {
				mRenlavelClient.connect();
				refreshfriends();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Only handlingPeriodsDropdown uses these dropdown views, and it runs when a load result
		// is processed on the UI thread.
		layout_recurring_choosing = ( LinearLayout ) findViewById(R.id.layout_recurring_choosing);

		n_vg_trnmt_type = (LinearLayout) findViewById(R.id.n_vg_trnmt_type);
		n_vg_trnmt_Typetext = (TextView) findViewById(R.id.n_vg_trnmt_Typetext);
	}

	/**
	 * Reads the current player id and that player's friend ids; any exception is printed and the
	 * previous values are kept.
	 */
	void refreshfriends(){
		try{
			playerId = Games.Players.getCurrentPlayerId(mRenlavelClient);
			ArrayList<String> friendIds = Games.Players.getFriendsList(mRenlavelClient, playerId);
			// Cleared and refilled rather than reassigned because the adapter holds this same
			// list.
			friendsList.clear();
			friendsList.addAll(friendIds);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public RenlavelClient getmRenlavelClient() {
		return mRenlavelClient;
	}

	/**
	 * Shows the period dropdown only for recurring tournaments that have a non-empty
	 * sub-tournament map, and hides it in every other case, including when no tournament is
	 * loaded.
	 */
	private void handlingPeriodsDropdown() {
		try {
			if ( currTournament != null ) {
				if ( currTournament.isRecurring() && currTournament.getSubTournamentListAsText() != null && currTournament.getSubTournamentListAsText().size() > 0 ) {
					layout_recurring_choosing.setVisibility(View.VISIBLE);
					final ArrayList<String> menuList = new ArrayList<>();
					final ArrayList<String> menuListtourids = new ArrayList<>();
					// Labels and ids are collected in one pass so that index i names the same
					// sub-tournament in both lists.
					for ( Map.Entry<String, String> mapElement : currTournament.getSubTournamentListAsText().entrySet() ) {
						String key = "" + ( mapElement.getValue() );
						menuList.add(key);
						menuListtourids.add("" + ( mapElement.getKey() ));
					}
					// Both lists are reversed together to keep that pairing, so the menu lists
					// entries in the opposite order to the map's iteration.
					Collections.reverse(menuList);
					Collections.reverse(menuListtourids);
					if (selectedSubTournamentText != null && selectedSubTournamentText.length() > 0) {
						n_vg_trnmt_Typetext.setText(selectedSubTournamentText);
					} else {
						// With no earlier pick, the label shows the first entry after reversal,
						// i.e. the last entry the map returned.
						n_vg_trnmt_Typetext.setText(menuList.get(0));
					}
					n_vg_trnmt_type.setVisibility(View.VISIBLE);
					// The click handler keeps the lists built on this render; a later reload
					// installs a new handler with new lists.
					n_vg_trnmt_type.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if ( currTournament != null && currTournament.getSubTournamentListAsText() != null && currTournament.getSubTournamentListAsText().size() > 0 ) {
								popupMenu(v, menuList, menuListtourids);
							}
						}
					});
				}else{
					layout_recurring_choosing.setVisibility(View.GONE);
				}
			}else{
				layout_recurring_choosing.setVisibility(View.GONE);
			}
		}catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a popup list of period labels under the tapped view; picking one stores its label and
	 * id and reloads the scores from page 0.
	 */
	public void popupMenu(View view, final ArrayList<String> mMenuList, final ArrayList<String> subtourids) {
		popupWindow = new PopupWindow(VClientTournamentScoresActivity.this);
		popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		View popUpView = getLayoutInflater().inflate(R.layout.n_layout_popup_overflow_leaderboards, null); // inflating popup layout
		ListView lst = (ListView) popUpView.findViewById(R.id.popup_listvw);
		// Resource id 0 is passed because getView inflates its own item layout for every row.
		ArrayAdapter<String> strVw = new ArrayAdapter<String>(VClientTournamentScoresActivity.this, 0, mMenuList) {  // List view customization
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.n_vg_menu_textitem, null);
				TextView text = (TextView) view.findViewById(R.id.textMenuitem);
				text.setTextColor(getResources().getColor(R.color.txt_color_black));
				text.setText(mMenuList.get(position));
				return view;
			}
		};
		lst.setSelector(new ColorDrawable(0));
		lst.setAdapter(strVw);
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {   // Clicking handling
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
				String filterName = mMenuList.get(position);
				if (filterName != null && !filterName.equals("")) {
					selectedSubTournamentText = filterName;
					n_vg_trnmt_Typetext.setText(filterName);
				}
				// The ids list is indexed with the same position as the labels because both were
				// filled and reversed together.
				if (position < mMenuList.size()) {
					sSelectedSubTournamentId = subtourids.get(position);
				}
				refreshTournamentScores();
			}
		});

		popupWindow.setFocusable(true);
		// The width is 230 scaled by the display density, e.g. 460 pixels at density 2.0.
		popupWindow.setWidth(pxTodp(230));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popUpView);
		popupWindow.showAsDropDown(view);
	}

	/**
	 * Sets doingnewrequest, cancels the countdown because processHeaderData will start a new one,
	 * and reloads page 0 for the selected sub-tournament; the result is applied by refreshUI on
	 * the UI thread.
	 */
	private void refreshTournamentScores() {
		try {
			doingnewrequest = true;
			canceltimer();
			showProgressBar();
			currenpagesize =0;
			Games.Tournaments.loadTournamentCenteredScore(mRenlavelClient, sSelectedSubTournamentId, 20, currenpagesize,gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentScoreResult>() {
				@Override
				public void onResult(final Tournaments.TournamentScoreResult paramR) {
					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							doingnewrequest = false;
							refreshUI(paramR);
						}
					});
				}
			});

		}catch ( Exception e ) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds or removes the given player as a friend from a list row, showing the row's progress
	 * view until the result arrives; on success the button text flips and friendsList is pushed to
	 * the adapter.
	 */
	public void addorRemoveFriend(final Player tempP, View itemView, String addorremove) {
		if (itemView != null) {
			try {
				final LinearLayout progresslayout = (LinearLayout) itemView.findViewById(R.id.itemProgressbar);
				final TextView progtext = (TextView) itemView.findViewById(R.id.prog_loading);
				progtext.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);
				final TextView addfriend = (TextView) itemView.findViewById(R.id.add_friend);
				progresslayout.setVisibility(View.VISIBLE);
				addfriend.setVisibility(View.GONE);

				// The action string is compared ignoring case, so "Add" and "ADD" both take the
				// add path.
				if (addorremove.equalsIgnoreCase("add")) {
					Games.Players.addPlayers(mRenlavelClient, tempP.getPlayerId()).setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {

						@Override
						public void onResult(Players.AddRemovePlayersResult result) {
							progresslayout.setVisibility(View.GONE);
							addfriend.setVisibility(View.VISIBLE);
							// Status code 0 counts as success, but the friend list only changes
							// when the result also carries a non-empty player id.
							if (result != null && result.getStatus().getStatusCode() == 0) {
								String id = result.getPlayerId();
								if (id != null && !id.equalsIgnoreCase("")) {
									addfriend.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
									friendsList.add(id);
									mAdapter.updateFriendsList(friendsList);
									Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_ADD_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_ADD_FRIEND_FAIL, Toast.LENGTH_LONG).show();
							}
						}
					});
				} else if (addorremove.equalsIgnoreCase("remove")) {
					Games.Players.removePlayers(mRenlavelClient, tempP.getPlayerId()).setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {

						@Override
						public void onResult(Players.AddRemovePlayersResult result) {
							progresslayout.setVisibility(View.GONE);
							addfriend.setVisibility(View.VISIBLE);
							if (result != null && result.getStatus().getStatusCode() == 0) {
								String id = result.getPlayerId();
								if (id != null && !id.equalsIgnoreCase("")) {
									addfriend.setText(TextConstants.M_PROFILE_ADD_FRIEND);
									friendsList.remove(id);
									mAdapter.updateFriendsList(friendsList);
									Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_REMOVE_FRIEND_SUCCESS, Toast.LENGTH_LONG).show();
								}
							} else {
								Toast.makeText(getApplicationContext(), TextConstants.M_PROFILE_REMOVE_FRIEND_FAIL, Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private void showProgressBar() {
		try {
			if (progressloading != null) {
				progressloading.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void closeProgressbar() {
		try {
			if (progressloading != null) {
				progressloading.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Hides the spinner and shows the empty-state panel only when no tournament has been loaded
	 * yet.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) {
		closeProgressbar();
		if (currTournament != null) {
			no_items.setVisibility(View.GONE);
		} else {
			no_items.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {

	}

	/**
	 * True when any balance was loaded, without checking for the tournament's fee currency; if
	 * that key is missing, the later get returns null and Long.parseLong throws, which the
	 * callers' catch blocks absorb.
	 */
	boolean hasUserWallet() {
		if (usersWallets != null && usersWallets.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * The header is inflated and wired once and then reused; on later calls it is detached and
	 * attached again before processHeaderData and showTopScoresUI refill it.
	 */
	private void showLeaderboardsUI() {
		try {
			if(headerView != null && smartRecyclerAdapter != null) {
				smartRecyclerAdapter.removeHeaderView();
				smartRecyclerAdapter.notifyDataSetChanged();
			}
			if(headerView == null) {
				LayoutInflater mInflater = LayoutInflater.from(this);
				headerView = mInflater.inflate(R.layout.n_vg_layout_tournament_header, null);
				MCustomTextView tourn_prizes_header_text = (MCustomTextView) headerView.findViewById(R.id.tourn_prizes_header_text);
				tourn_prizes_header_text.setText(TextConstants.M_TOURNAMENTS_Screen_PRIZES);
				MCustomTextView tourndesc = (MCustomTextView) headerView.findViewById(R.id.tourn_desc);
				tourndesc.setText(TextConstants.M_TOURNAMENTS_Screen_DESCRIPTION);
				if(directplaybundle != null){
					tourndesc.setVisibility(View.GONE);
				}
				MCustomTextView textscore = (MCustomTextView) headerView.findViewById(R.id.tourn_scores_text);
				textscore.setText(TextConstants.M_TOURNAMENTS_Screen_TOURN_SCORES);
				MCustomTextView n_vg_no_scores_available = (MCustomTextView) headerView.findViewById(R.id.no_scores_available);
				n_vg_no_scores_available.setText(TextConstants.M_TOURNAMENTS_Screen_NO_SCORES);
				table_rewardsplit = (LinearLayout) headerView.findViewById(R.id.table_rewardsplit);
				// This uses the same id as table_rewardsplit, so the shadowed background goes on
				// the reward table itself.
				LinearLayout n_vg_id_prizes_layout = (LinearLayout) headerView.findViewById(R.id.table_rewardsplit);
				n_vg_id_prizes_layout.setBackground(ViewUtils.generateBackgroundWithShadow(n_vg_id_prizes_layout, R.color.n_vg_white_ranks,
						R.dimen.dp_12,
						R.color.back_color_semitransparent,R.dimen.dp_6, Gravity.BOTTOM,R.dimen.dp_12,R.dimen.dp_12,R.dimen.dp_12,R.dimen.dp_12));


				n_vg_txtvw_seemore = (TextView) headerView.findViewById(R.id.n_vg_txtvw_seemore);
				n_vg_txtvw_seemore.setText(TextConstants.SEE_MORE);
				n_vg_txtvw_seemore.setClickable(true);
				n_vg_txtvw_seemore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Opens the full reward split for currTournament, while the header table
						// shows only the first ranks.
						RewardsSplitDlg.showRewardsplit(VClientTournamentScoresActivity.this,currTournament);
					}
				});
				tournamentIcon = ( ImageView ) headerView.findViewById(R.id.n_vg_id_trnmtIcon);
				tournamentName = ( TextView ) headerView.findViewById(R.id.n_vg_id_trnmtName);
				tournamentExpDate = ( TextView ) headerView.findViewById(R.id.n_vg_id_trnmtExpiryDate);

				txtnumberofPlayers =(TextView)headerView.findViewById(R.id.txtnumberofPlayers);
				tournamentSDesc = ( TextView ) headerView.findViewById(R.id.n_vg_id_trnmtShortDesc);
				tournamentJoin = ( TextView ) headerView.findViewById(R.id.n_vg_id_join);
				n_vg_id_join_img = ( ImageView ) headerView.findViewById(R.id.n_vg_id_join_img);
				// The fee icon and entry label start hidden; updateButtonText shows them when a
				// fee has to be displayed.
				n_vg_id_join_img.setVisibility(View.GONE);
				n_vg_entry = ( TextView ) headerView.findViewById(R.id.n_vg_entry);
				n_vg_entry.setText(TextConstants.M_ENTRY);
				n_vg_entry.setVisibility(View.GONE);
				expTextView = ( ExpandableTextView ) headerView.findViewById(R.id.expand_text_view);
				noScoresLayout = ( LinearLayout ) headerView.findViewById(R.id.n_vg_id_no_score);
				prizesMainLayout = ( LinearLayout ) headerView.findViewById(R.id.n_vg_id_prizes_layout);
				progressLayout = ( LinearLayout ) headerView.findViewById(R.id.n_vg_itemProgressbar);
				n_vg_topscoredlayout = ( FrameLayout ) headerView.findViewById(R.id.n_vg_topscoredlayout);

				LinearLayout n_vg_id_join_layout = ( LinearLayout ) headerView.findViewById(R.id.n_vg_id_join_layout);
				n_vg_id_join_layout.setClickable(true);
				n_vg_id_join_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						handlejoinClick();
					}
				});

			}
			// Guards against adding the header twice when the earlier removal did not run because
			// headerView was still null.
			if(!smartRecyclerAdapter.hasHeader()) {
				smartRecyclerAdapter.setHeaderView(headerView);
			}
			processHeaderData();
			showTopScoresUI();
			smartRecyclerAdapter.notifyDataSetChanged();
			mRecyclerView.getAdapter();
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Runs the header button: a disconnected client is only told to connect and the click ends
	 * there, and onConnected then reloads the screen.
	 */
	void handlejoinClick() {
		try {
			if ((mRenlavelClient != null) && !mRenlavelClient.isConnected()) {
				mRenlavelClient.connect();
				return;
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}

		if ( currTournament != null ) {
			if ( currTournament.getState() == 1 ) {
				// A full tournament is one whose player count equals its max; a max of -1 never
				// equals a non-negative count, so it never reads as full.
				if ( currTournament.getPlayersCount() == currTournament.getMaxPlayers() ) {
					Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_TEXT_tOURNAMENT_SLOTS_FULL, Toast.LENGTH_SHORT).show();
				}else{
					try {
						// When tournament access is disabled and a feature listener is registered,
						// the listener handles the click and nothing else runs; without a listener
						// the flow continues.
						if ((mRenlavelClient != null) && !mRenlavelClient.isTournamentAccessEnabled()) {
							if(Games.getFeatureAccesibilityListener() != null){
								Games.getFeatureAccesibilityListener().onHandleTournamentAccess();
								return;
							}
						}
					}catch ( Exception e ){
						e.printStackTrace();
					}
					if(directplay ){
						sendPlayIntent(currTournament,"","");
					}else {
						// Join status 2 goes to the join and pay flow and 1 to the play flow; any
						// other status does nothing.
						if ( currTournament.getJoinStatus() == 2 ) {
							handlenotjoinedaction();
						} else if ( currTournament.getJoinStatus() == 1 ) {
							handlejoinedstatusaction();
						}
					}
					
				}
			} else if ( currTournament.getState() == 0 ) {
				// In state 0 a joined player with an unclaimed reward claims through the server
				// for reward types 2 and 3, or opens the coupon page for type 4.
				if ( currTournament.getJoinStatus() == 1 && currTournament.getReward() != null && !currTournament.getReward().isRewardClaimed() ) {
					if ( currTournament.getReward().rewardType() == 2 || currTournament.getReward().rewardType() == 3 ) {
						doclaimRequest();
					} else if ( currTournament.getReward().rewardType() == 4 ) {
						openCouponRedeemAct(currTournament);
					}
				} else if ( currTournament.getJoinStatus() == 1 && currTournament.getReward() != null && currTournament.getReward().isRewardClaimed() ) {
					Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_REWARD_CLAIMED, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_TOURN_EXPIRED, Toast.LENGTH_SHORT).show();
				}
			} else if ( currTournament.getState() == -1 ) {
				Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_TOURN_UPCOMING, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_TOURN_EXPIRED, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Pay-per-play for transaction type 1: with enough balance, e.g. 50 against a fee of 20, it
	 * asks for confirmation and has the listener deduct the fee; with 10 against 20 it shows the
	 * insufficient-balance toast.
	 */
	void handleforgamecurrencypayperplay(long currVal, long entryval){
		try {
			if ( currVal >= entryval ) {
				// A fee already deducted for this play is used at once instead of charging again.
				if ( dontAskforWalletConsumtion ) {
					sendPlayIntent(currTournament, currTournament.getEntryFeeName(), "" + entryval);
					return;
				}
				WalletDeductionDialoge.showWalletDeductConfirmDialog(VClientTournamentScoresActivity.this, currTournament.getEntryFeeIcon(), entryval, currVal, new ActionCallback() {
					@Override
					public void onAction(boolean _type) {
						if ( _type ) {
							if ( tournamentListenerLocal != null ) {
								progressLayout.setVisibility(View.VISIBLE);
								tournamentListenerLocal.OnDeductUserWallet(currTournament.getEntryFeeName(), "" + entryval, new UserWalletCallback() {
									@Override
									public void onStatus(boolean _status) {
										progressLayout.setVisibility(View.GONE);
										if ( _status ) {
											// Marking the play as paid turns the button into Play,
											// so the next click reaches sendPlayIntent without a
											// second charge.
											dontAskforWalletConsumtion = true;
											updatejoinsuccess();
											updateButtonText();
										} else {
											Toast.makeText(getApplicationContext(), TextConstants.M_TRANSACTION_FAILED, Toast.LENGTH_SHORT).show();
										}
									}
								});
							}
						}
					}
				});
			} else {
				Toast.makeText(getApplicationContext(), TextConstants.M_INSUFFICIENT_BALANCE, Toast.LENGTH_SHORT).show();
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Pay-per-play for transaction type 2: after confirmation the fee is paid through payForEntry
	 * and the local entry token count goes up by one, which makes updateButtonText show Play.
	 */
	void handlewalletpayperplay(long currVal, long entryval){
		try {
			// Set by the caller when tokens remain, so an already bought entry is played without
			// the dialog.
			if ( dontAskforWalletConsumtion ) {
				sendPlayIntent(currTournament, currTournament.getEntryFeeName(), "" + entryval);
				return;
			}
			WalletDeductionDialoge.showWalletDeductConfirmDialog(VClientTournamentScoresActivity.this, currTournament.getEntryFeeIcon(), entryval, currVal, new ActionCallback() {
				@Override
				public void onAction(boolean _type) {
					if ( _type ) {
						progressLayout.setVisibility(View.VISIBLE);
						Games.Tournaments.payForEntry(getmRenlavelClient(), currTournament.getTournamentId(), gameIdglobal).setResultCallback(new ResultCallback<com.renlavel.android.gms.common.api.Result>() {
							@Override
							public void onResult(com.renlavel.android.gms.common.api.Result result) {
								progressLayout.setVisibility(View.GONE);
								if ( result != null && result.getStatus() != null && result.getStatus().getStatusCode() == 0 ) {
									int tokens = currTournament.getEntrytokenForpayperplay();
									currTournament.setEntrytokenForpayperplay(tokens+1);
									updatejoinsuccess();
									updateButtonText();
								}else{
									Toast.makeText(getApplicationContext(), TextConstants.M_SOMETHING_WENT_WRONG, Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
			});
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	// play action for a tournament the player has already joined
	void handlejoinedstatusaction() {
		// Play flow for a joined player: transaction types 1 and 2 need a loaded wallet, and only
		// entry type 2 charges per play, while type 0 plays at once and type 3 does nothing.
		try {
			if ( currTournament.getTournamnetTransactionType() == 1 && hasUserWallet() ) {
				try {
					// The balance and fee are parsed as longs; a missing or non-numeric value
					// throws, and the inner catch ends the click with nothing shown.
					long currVal = Long.parseLong(usersWallets.get(currTournament.getEntryFeeName()));
					long entryval = Long.parseLong(currTournament.getEntryFeeValue());
					if ( currTournament.getTournamentEntryType() == 2 ) {
						handleforgamecurrencypayperplay(currVal, entryval);
					} else {
						sendPlayIntent(currTournament, currTournament.getEntryFeeName(),""+entryval);
					}
				}catch ( Exception e ){
					e.printStackTrace();
				}
			} else if ( currTournament.getTournamnetTransactionType() == 2 && hasUserWallet() ) { // walletVal
				long currVal = Long.parseLong(usersWallets.get(currTournament.getEntryFeeName()));
				long entryval = Long.parseLong(currTournament.getEntryFeeValue());
				if ( currTournament.getTournamentEntryType() == 2 ) {
					// A remaining bought entry skips the confirm step; the token count is not
					// lowered here.
					if(currTournament.getEntrytokenForpayperplay() > 0) {
						dontAskforWalletConsumtion = true;
					}
					handlewalletpayperplay(currVal,entryval);

				} else {
					sendPlayIntent(currTournament, currTournament.getEntryFeeName(),""+entryval);
				}
			} else if ( currTournament.getTournamnetTransactionType() == 3 ) {

			} else if ( currTournament.getTournamnetTransactionType() == 0 ) {
				sendPlayIntent(currTournament, "", "");
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the player's profile level falls short of the tournament's requirement and
	 * the verification dialog has been shown, so the caller must stop; a null player, a met
	 * requirement or an exception returns false.
	 */
	boolean handleuserverification(Player player){

		if(player == null){
			return false;
		}
		boolean needVerification = false;
		int startverification = 0;
		try {
			int userProfileVerificationType = player.getVerifiedProfileType();//current profile type
			int tournamentRequestedType = currTournament.getUserVerifiedType();
			// Requested level 3 is met only by 3; a profile at 2 starts verification at step 1, at
			// 1 it starts at step 2, and any other value starts at step 3.
			switch ( tournamentRequestedType ) {
				case 3:
					if ( userProfileVerificationType != 3 ) {
						startverification = 2;
						if ( userProfileVerificationType == 2 ) {
							startverification = 1;
						} else if ( userProfileVerificationType != 1 ) {
							startverification = 3;
						}
						needVerification = true;
					}
					break;
				// Level 2 is met by a profile at 2 or 3, and level 1 by a profile at 1 or 3;
				// otherwise verification starts at the requested level.
				case 2:
					if ( userProfileVerificationType == 2 || userProfileVerificationType == 3 ) {

					} else {
						needVerification = true;
						startverification = 2;
					}
					break;
				case 1:
					if ( userProfileVerificationType == 1 || userProfileVerificationType == 3 ) {

					} else {
						needVerification = true;
						startverification = 1;
					}
					break;
				default:

					break;
			}
			if ( needVerification ) {
				UserVerificationDialog.doProfileVerification(this, mRenlavelClient, startverification, new ActionCallback() {
					@Override
					public void onAction(boolean type) {
						// A completed verification restarts the whole click flow, so state, slots
						// and verification are checked again before joining.
						if ( type ) {
							try {
								handlejoinClick();
							} catch ( Exception e ) {
								e.printStackTrace();
							}
						}
					}
				});
				return true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Leaves the tournament on the server and marks it as not joined (status 2) when the callback
	 * fires, whatever result it carries, then redraws the button.
	 */
	void leaveTournament(){
		try {
			progressLayout.setVisibility(View.VISIBLE);
			Games.Tournaments.leaveTournament(getmRenlavelClient(), currTournament.getTournamentId(),gameIdglobal).setResultCallback(new ResultCallback<com.renlavel.android.gms.common.api.Result>() {
				@Override
				public void onResult(com.renlavel.android.gms.common.api.Result result) {
					currTournament.setJoinStatus(2);
					updateButtonText();
					progressLayout.setVisibility(View.GONE);
				}
			});
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Joins first and only then asks the listener to deduct the fee; a failed deduction leaves the
	 * tournament again so the player is not left joined without paying.
	 */
	void dojoinrequestandhandlwallet(long entryvalue){
		try {
			progressLayout.setVisibility(View.VISIBLE);
			Games.Tournaments.join(mRenlavelClient, currTournament.getTournamentId(),gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentResult>() {
				@Override
				public void onResult(final Tournaments.TournamentResult r) {

					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							try {
								// Join succeeded; the fee goes through the listener, and on
								// success the play is marked as paid so the next click plays
								// without another charge.
								if ( r != null && r.getStatus() != null && r.getStatus().getStatusCode() == 0 ) {
									if ( tournamentListenerLocal != null ) {
										tournamentListenerLocal.OnDeductUserWallet(currTournament.getEntryFeeName(), "" + entryvalue, new UserWalletCallback() {
											@Override
											public void onStatus(boolean _status) {
												progressLayout.setVisibility(View.GONE);
												if ( _status ) {
													dontAskforWalletConsumtion = true;
													updatejoinsuccess();
												} else {
													leaveTournament();
												}
											}
										});
									}

								} else {
									progressLayout.setVisibility(View.GONE);
									Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_JOIN_FAILED, Toast.LENGTH_SHORT).show();
								}
							}catch ( Exception e ){
								e.printStackTrace();
							}finally {
								if(progressLayout != null){
									progressLayout.setVisibility(View.GONE);
								}
							}
						}
					});

				}
			});
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Marks the tournament as joined locally and turns the button into Play without reloading from
	 * the server.
	 */
	void updatejoinsuccess(){
		try {
			progressLayout.setVisibility(View.GONE);
			Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS, Toast.LENGTH_SHORT).show();
			currTournament.setJoinStatus(1);
			n_vg_id_join_img.setVisibility(View.GONE);
			n_vg_entry.setVisibility(View.GONE);
			tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Join flow for a player who has not joined: profile verification comes first, then
	 * transaction types 1 and 2 check the balance and ask for confirmation, type 0 joins for free
	 * and type 3 does nothing.
	 */
	void handlenotjoinedaction() {
		try {
			 if(handleuserverification(Games.Players.getCurrentPlayer(mRenlavelClient))){
                return;
            }
			if ( currTournament.getTournamnetTransactionType() == 1 && hasUserWallet() ) { //walletVal
				try {
					long currVal = Long.parseLong(usersWallets.get(currTournament.getEntryFeeName()));
					final long entryval = Long.parseLong(currTournament.getEntryFeeValue());

					// Both entry types pay on joining here; other entry types leave the click
					// without any action.
					if ( currTournament.getTournamentEntryType() == 1 || currTournament.getTournamentEntryType() == 2 ) {
						if ( currVal >= entryval ) {
							// Cleared before a new charge so a paid state from earlier clicks
							// cannot let the first play skip payment.
							dontAskforWalletConsumtion = false;
							WalletDeductionDialoge.showWalletDeductConfirmDialog(VClientTournamentScoresActivity.this, currTournament.getEntryFeeIcon(), entryval, currVal, new ActionCallback() {
								@Override
								public void onAction(boolean _type) {
									if ( _type ) {
										dojoinrequestandhandlwallet(entryval);
									}
								}
							});
						} else {
							Toast.makeText(getApplicationContext(), TextConstants.M_INSUFFICIENT_BALANCE, Toast.LENGTH_SHORT).show();
						}
					}
				}catch ( Exception e ){
					e.printStackTrace();
				}
			} else if ( currTournament.getTournamnetTransactionType() == 2 && hasUserWallet() ) { // walletVal
				try {
					long currVal = Long.parseLong(usersWallets.get(currTournament.getEntryFeeName()));
					long entryval = Long.parseLong(currTournament.getEntryFeeValue());
					if ( currTournament.getTournamentEntryType() == 1 || currTournament.getTournamentEntryType() == 2 ) {
						if ( currVal >= entryval ) {
							dontAskforWalletConsumtion = false;
							WalletDeductionDialoge.showWalletDeductConfirmDialog(VClientTournamentScoresActivity.this, currTournament.getEntryFeeIcon(), entryval, currVal, new ActionCallback() {
								@Override
								public void onAction(boolean _type) {
									if ( _type ) {
										// For type 2 the join itself is confirmed here and the
										// listener is only asked to refresh the wallet once the
										// join succeeds.
										takejoinactionforexternalwallet();
									}
								}
							});
						} else {
							Toast.makeText(getApplicationContext(), TextConstants.M_INSUFFICIENT_BALANCE, Toast.LENGTH_SHORT).show();
						}
					}
				}catch ( Exception e ){
					e.printStackTrace();
				}
			} else if ( currTournament.getTournamnetTransactionType() == 3 ) {

			} else if ( currTournament.getTournamnetTransactionType() == 0 ) {
				doJoinRequest();
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}

	}

	//tournamnetTransactionType is wallet
	void takejoinactionforexternalwallet() {
		// After a successful join, the wallet listener is told to refresh, and the entry token
		// count goes up and the play is marked as paid, so the next click plays directly.
		try {
			progressLayout.setVisibility(View.VISIBLE);
			Games.Tournaments.join(mRenlavelClient, currTournament.getTournamentId(),gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentResult>() {
				@Override
				public void onResult(final Tournaments.TournamentResult r) {
					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							try {
								progressLayout.setVisibility(View.GONE);
								if ( r != null && r.getStatus() != null && r.getStatus().getStatusCode() == 0 ) {
									if ( tournamentListenerLocal != null ) {
										tournamentListenerLocal.OnUpdateUserWallet(currTournament.getEntryFeeName());
									}
									int token = currTournament.getEntrytokenForpayperplay();
									currTournament.setEntrytokenForpayperplay(token+1);
									dontAskforWalletConsumtion = true;
									updatejoinsuccess();
									updateButtonText();

								} else {
									Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_JOIN_FAILED, Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});
				}
			});
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Claims the current tournament's reward: the listener hears that the claim started, then
	 * claimReward runs with a one-id list, and the reward counts as claimed only if the returned
	 * success ids include its tournament id.
	 */
	void doclaimRequest(){
		try{
			progressLayout.setVisibility(View.VISIBLE);
			ArrayList<String> param = new ArrayList<>();
			param.add(currTournament.getTournamentId());
			try {
				if ( tournamentListenerLocal != null ) {
					tournamentListenerLocal.OnRewardsRequestInitiated(param);
				}
			}catch ( Exception e ){
				e.printStackTrace();
			}
			Games.Tournaments.claimReward(mRenlavelClient, param,gameIdglobal).setResultCallback(new ResultCallback<Tournaments.RewardResult>() {
				@Override
				public void onResult(final Tournaments.RewardResult rewardResult) {
					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								progressLayout.setVisibility(View.GONE);
								if ( rewardResult != null && rewardResult.getStatus() != null && rewardResult.getStatus().getStatusCode() == 0 ) {
									ArrayList<String> successids = rewardResult.getClaimedSuccessIds();
									// A success status whose id list lacks this tournament changes
									// nothing and gives no toast or listener callback.
									if ( successids != null && successids.size() > 0 ) {
										if ( successids.contains(currTournament.getReward().tournamentId()) ) {
											currTournament.getReward().setRewardClaimed(true);
											updateButtonText();
											Toast.makeText(getApplicationContext(), TextConstants.M_REWARD_CLIAMED_SUCCESSFULLY, Toast.LENGTH_SHORT).show();
											if ( tournamentListenerLocal != null ) {
												ArrayList iRewardArrayList = new ArrayList<>();
												iRewardArrayList.add(currTournament.getReward());
												tournamentListenerLocal.OnRewardsRequestStatus(true, iRewardArrayList);
											}
										}
									}
								} else {
									// A failed request gives the listener a false status with an
									// empty list, so it always receives a status for the claim it
									// was told about.
									Toast.makeText(getApplicationContext(), TextConstants.M_MSG_TRY_AGAIN_LATER, Toast.LENGTH_SHORT).show();
									if ( tournamentListenerLocal != null ) {
										tournamentListenerLocal.OnRewardsRequestStatus(false, new ArrayList<>());
									}
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});

				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Free join for transaction type 0; on success it makes the same local changes as
	 * updatejoinsuccess, so the button becomes Play.
	 */
	void doJoinRequest(){
		try {
			progressLayout.setVisibility(View.VISIBLE);
			Games.Tournaments.join(mRenlavelClient, currTournament.getTournamentId(),gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentResult>() {
				@Override
				public void onResult(final Tournaments.TournamentResult r) {
					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							try {
								progressLayout.setVisibility(View.GONE);
								if ( r != null && r.getStatus() != null && r.getStatus().getStatusCode() == 0 ) {
									Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_JOIN_SUCCESS, Toast.LENGTH_SHORT).show();
									currTournament.setJoinStatus(1);
									n_vg_id_join_img.setVisibility(View.GONE);
									n_vg_entry.setVisibility(View.GONE);
									tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
								} else {
									Toast.makeText(getApplicationContext(), TextConstants.M_TOURNAMENTS_Screen_JOIN_FAILED, Toast.LENGTH_SHORT).show();
								}
							}catch (Exception e){
								e.printStackTrace();
							}
						}
					});

				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Inflates a new podium each call and adds it to the frame; refreshUI empties the frame first,
	 * so reloads do not stack podiums, and with no top scores the no-scores panel is shown.
	 */
	private void showTopScoresUI() {
		try {

			if (topRankers != null && topRankers.size() > 0) {
				noScoresLayout.setVisibility(View.GONE);
				n_vg_topscoredlayout.setVisibility(View.VISIBLE);
				View headerV = LayoutInflater.from(this).inflate(R.layout.n_vg_layout_leaderboard_topscore_header, null);

				n_vg_trnmt_reward_second = (TextView) headerV.findViewById(R.id.n_vg_trnmt_reward_second);
				n_vg_trnmt_reward_first = (TextView) headerV.findViewById(R.id.n_vg_trnmt_reward_first);
				n_vg_trnmt_reward_third = (TextView) headerV.findViewById(R.id.n_vg_trnmt_reward_third);

				firstRanker = (LinearLayout) headerV.findViewById(R.id.firstranker);
				secondRanker = (LinearLayout) headerV.findViewById(R.id.secondranker);
				thirdRanker = (LinearLayout) headerV.findViewById(R.id.thirdranker);

				topRanker1Name = (TextView) headerV.findViewById(R.id.n_vg_rank1_name);
				topRanker1Icon = (VImageViewRounded) headerV.findViewById(R.id.n_vg_rank1_icon);
				topRanker1Rank = (TextView) headerV.findViewById(R.id.n_vg_rank1_rank);
				topRanker1Score = (TextView) headerV.findViewById(R.id.n_vg_rank1_score);

				topRanker2Name = (TextView) headerV.findViewById(R.id.n_vg_rank2_name);
				topRanker2Icon = (VImageViewRounded) headerV.findViewById(R.id.n_vg_rank2_icon);
				topRanker2Rank = (TextView) headerV.findViewById(R.id.n_vg_rank2_rank);
				topRanker2Score = (TextView) headerV.findViewById(R.id.n_vg_rank2_score);

				topRanker3Name = (TextView) headerV.findViewById(R.id.n_vg_rank3_name);
				topRanker3Icon = (VImageViewRounded) headerV.findViewById(R.id.n_vg_rank3_icon);
				topRanker3Rank = (TextView) headerV.findViewById(R.id.n_vg_rank3_rank);
				topRanker3Score = (TextView) headerV.findViewById(R.id.n_vg_rank3_score);
				topRanker1Icon.setBorderColor(Color.WHITE);
				topRanker1Icon.setBorderWidth(5);
				topRanker1Icon.setShadowRadius(5.0f);
				topRanker1Icon.setShadowColor(Color.BLACK);

				topRanker2Icon.setBorderColor(Color.WHITE);
				topRanker2Icon.setBorderWidth(5);
				topRanker2Icon.setShadowRadius(5.0f);
				topRanker2Icon.setShadowColor(Color.BLACK);

				topRanker3Icon.setBorderColor(Color.WHITE);
				topRanker3Icon.setBorderWidth(5);
				topRanker3Icon.setShadowRadius(5.0f);
				topRanker3Icon.setShadowColor(Color.BLACK);

				try {
					for ( int i = 0; i < topRankers.size(); i++ ) {
						Player p = topRankers.get(i).getScoreHolder();

						// Entries are matched by display rank text "1", "2" or "3"; other ranks
						// and entries with no score holder are skipped, and a slot with no match
						// keeps the layout's own visibility.
						if ( p != null ) {
							// Rank 1 fills the views named second and topRanker2 and the
							// reward_first label, while rank 2 fills first and topRanker1 with
							// reward_second; a change to the podium layout must keep this pairing.
							if ( topRankers.get(i).getDisplayRank().equalsIgnoreCase("1") ) {
								secondRanker.setVisibility(View.VISIBLE);
								secondRanker.setTag(p);
								topRanker2Name.setText(p.getDisplayName());
								topRanker2Rank.setText(topRankers.get(i).getDisplayRank());
								topRanker2Score.setText(topRankers.get(i).getDisplayScore());
								// The reward line appears only for a positive reward value and is
								// hidden otherwise, so an earlier value cannot linger.
								if ( topRankers.get(i).getRewardValue() > 0 ) {
									n_vg_trnmt_reward_first.setVisibility(View.VISIBLE);
									n_vg_trnmt_reward_first.setText(TextConstants.M_TOURNAMENTS_Screen_Reward + ":" + VGameUtils.coinConversion(topRankers.get(i).getRewardValue()));
								} else {
									n_vg_trnmt_reward_first.setVisibility(View.GONE);
								}
								VGameUtils.loadImages(p.getIconImageUrl(), topRanker2Icon, getApplicationContext(), R.drawable.user_default_icon);
							}
							if ( topRankers.get(i).getDisplayRank().equalsIgnoreCase("2") ) {
								firstRanker.setVisibility(View.VISIBLE);
								firstRanker.setTag(p);
								topRanker1Name.setText(p.getDisplayName());
								topRanker1Rank.setText(topRankers.get(i).getDisplayRank());
								topRanker1Score.setText(topRankers.get(i).getDisplayScore());
								if ( topRankers.get(i).getRewardValue() > 0 ) {
									n_vg_trnmt_reward_second.setVisibility(View.VISIBLE);
									n_vg_trnmt_reward_second.setText(TextConstants.M_TOURNAMENTS_Screen_Reward + ":" + VGameUtils.coinConversion(topRankers.get(i).getRewardValue()));
								} else {
									n_vg_trnmt_reward_second.setVisibility(View.GONE);
								}
								VGameUtils.loadImages(p.getIconImageUrl(), topRanker1Icon, getApplicationContext(), R.drawable.user_default_icon);
							}
							if ( topRankers.get(i).getDisplayRank().equalsIgnoreCase("3") ) {
								thirdRanker.setVisibility(View.VISIBLE);
								thirdRanker.setTag(p);
								topRanker3Name.setText(p.getDisplayName());
								topRanker3Rank.setText(topRankers.get(i).getDisplayRank());
								topRanker3Score.setText(topRankers.get(i).getDisplayScore());
								if ( topRankers.get(i).getRewardValue() > 0 ) {
									n_vg_trnmt_reward_third.setVisibility(View.VISIBLE);
									n_vg_trnmt_reward_third.setText(TextConstants.M_TOURNAMENTS_Screen_Reward + ":" + VGameUtils.coinConversion(topRankers.get(i).getRewardValue()));
								} else {
									n_vg_trnmt_reward_third.setVisibility(View.GONE);
								}
								VGameUtils.loadImages(p.getIconImageUrl(), topRanker3Icon, getApplicationContext(), R.drawable.user_default_icon);
							}
						}
					}
					// Each slot opens the profile stored in its tag; a slot with no matching rank
					// has a null tag and the click does nothing.
					firstRanker.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Player p = (Player) v.getTag();
							VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if ( p != null )
										openProfileActivity(p);
								}
							});
						}
					});
					secondRanker.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Player p = (Player) v.getTag();
							VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if ( p != null )
										openProfileActivity(p);
								}
							});
						}
					});
					thirdRanker.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final Player p = (Player) v.getTag();
							VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if ( p != null )
										openProfileActivity(p);
								}
							});
						}
					});
				}catch ( Exception e ){
					e.printStackTrace();
				}

				n_vg_topscoredlayout.addView(headerV);
			} else {
				n_vg_topscoredlayout.setVisibility(View.GONE);
				noScoresLayout.setVisibility(View.VISIBLE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Stops the expiry countdown if one exists; it is called before reloads, when going back and
	 * before leaving for play.
	 */
	void canceltimer(){
		try {
			if ( countDownTimer != null ) {
				countDownTimer.cancel();
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The countdown is cancelled before finishing so its ticks stop writing to this screen's
		// views.
		canceltimer();
		finish();
	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// Only the direct-play launch uses request 200; a result code of 200 re-locks portrait and
		// reloads the scores from page 0.
		if(requestCode == 200 && resultCode == 200) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			refreshTournamentScores();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Starts a play: a direct-play bundle with "action" and "url" keys and a non-empty action
	 * launches that action for result 200 and keeps this screen open; otherwise the listener is
	 * told to play and the screen closes.
	 */
	private void sendPlayIntent( Tournament tournamnt,String currencyname, String currencyvalue) {
		try {
			// Clearing the flag here means each paid play is used once, so the next pay-per-play
			// click asks and charges again.
			dontAskforWalletConsumtion = false;
			if(directplaybundle != null && directplaybundle.containsKey("action") && directplaybundle.containsKey("url")){
				String appname = directplaybundle.getString("action","");
				if(appname != null && appname.length() > 0){
					Intent _intent = new Intent(appname);
					_intent.putExtra("bundle", directplaybundle);
					startActivityForResult(_intent,200);
					return;
				}
			}
			if ( tournamentListenerLocal != null ) {
				tournamentListenerLocal.OnPlayTournament(tournamnt.getTournamentId(),tournamnt.getTournamentEntryType(),currencyname,currencyvalue);
			}
			canceltimer();
			finish();
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}


	/**
	 * Opens the in-app coupon page with the reward's claim URL passed as CONTENT_URL.
	 */
	public void openCouponRedeemAct( Tournament tournament ) {
		try {
			Intent couponRedeem = new Intent(VClientTournamentScoresActivity.this, VClientCouponRedeemWebView.class);
			couponRedeem.putExtra("CONTENT_URL", tournament.getReward().rewardClaimUrl());
			couponRedeem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(couponRedeem, REQUEST_CODE);
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Set when the header is first inflated in showLeaderboardsUI and filled in processHeaderData.
	 */
	TextView txtnumberofPlayers;
	/**
	 * Fills the header from currTournament: name, descriptions, player count, the time line by
	 * state, the prize table, the button through updateButtonText, and the icon.
	 */
	private void processHeaderData() {
		try {
			if (currTournament != null) {
				if(!currTournament.getTournamentName().equals("")) {
					tournamentName.setVisibility(View.VISIBLE);
					tournamentName.setText(currTournament.getTournamentName());
				}else {
					tournamentName.setVisibility(View.GONE);
				}
				if(!currTournament.getShortDescription().equals("")) {
					tournamentSDesc.setVisibility(View.VISIBLE);
					tournamentSDesc.setText(currTournament.getShortDescription());
				}else {
					tournamentSDesc.setVisibility(View.GONE);
				}
					
				// A max of -1 shows only the player count; otherwise it shows count and max, e.g.
				// 12 and 50 become "12 / 50" and then the players label on the next line, each
				// number formatted by VGameUtils.coinConversion.
				if ( currTournament.getMaxPlayers() == -1 ) {
					txtnumberofPlayers.setText(VGameUtils.coinConversion(currTournament.getPlayersCount()) +"\n"+ TextConstants.M_PLAYERS);
				} else {
					txtnumberofPlayers.setText(VGameUtils.coinConversion(currTournament.getPlayersCount()) + " / " + VGameUtils.coinConversion(currTournament.getMaxPlayers())+"\n"+TextConstants.M_PLAYERS);
				}
				
				tournamentExpDate.setVisibility(View.VISIBLE);
				// State 1 counts down the milliseconds left to expiry, ticking each second to
				// rewrite the end-date text; when it runs out the text switches to the expired
				// wording, and a past expiry makes the CountDownTimer finish right after starting.
				if ( currTournament.getState() == 1 ) {
					long time = currTournament.getExpiryDate() - System.currentTimeMillis();
						 countDownTimer = new CountDownTimer(time, 1000) {
							 @Override
							 public void onTick( long millisUntilFinished ) {
								 try {
									 long timeleft = currTournament.getExpiryDate() - System.currentTimeMillis();
									 String sDate  = VGameUtils.getDateCurrentTimeZoneNew(currTournament.getExpiryDate());
									 tournamentExpDate.setText(TextConstants.M_TOURNAMENTS_Screen_TOURN_ENDS_IN+"\n"+sDate);
								 }catch ( Exception e ){
									 e.printStackTrace();
								 }
							 }
		
							 @Override
							 public void onFinish() {
								 cancel();
								 String sDate = VGameUtils.getDateCurrentTimeZoneNewHistory(System.currentTimeMillis());
								 tournamentExpDate.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_EXPIRED + sDate+ " "+TextConstants.M_TOURNAMENTS_Screen_TEXT_AGO);
							 }
						 }.start();
				} else if ( currTournament.getState() == -1 ) {
						// State -1 shows the start date and state 0 the expiry date; any other
						// state hides the line.
						String sDate = VGameUtils.convertLongToDate(currTournament.getStartDate());
						tournamentExpDate.setText(TextConstants.M_TOURNAMENTS_Screen_Starts_On+":\n" + sDate);
				} else if ( currTournament.getState() == 0 ) {
						String sDate = VGameUtils.convertLongToDate(currTournament.getExpiryDate());
						tournamentExpDate.setText(TextConstants.M_TOURNAMENTS_Screen_Expired_On+":\n" + sDate);
				} else {
					tournamentExpDate.setVisibility(View.GONE);
				}

				// Each breakdown covers ranks min to max and is put in for every rank in between,
				// e.g. 1-1, 2-3 and 4-10 give ten keys "1" to "10"; LinkedHashMap keeps them in
				// insertion order, and a breakdown with min above max adds no key.
				if ( currTournament.getRewardBreakDown() != null && currTournament.getRewardBreakDown().size() > 0 ) {
					prizesMainLayout.setVisibility(View.VISIBLE);
					final LinkedHashMap<String,RewardBreakdown> splitmap = new LinkedHashMap<>();
					for ( int z = 0; z < currTournament.getRewardBreakDown().size(); z++ ) {
						RewardBreakdown rewardBreakdown = currTournament.getRewardBreakDown().get(z);
						int startIndex = rewardBreakdown.getMinPlayers();
						int endIndex = rewardBreakdown.getMaxPlayers();

						int i = startIndex;
						while ( i <= endIndex ) {
							// When ranges overlap, a later breakdown replaces the value for a rank
							// but the key keeps its first position.
							splitmap.put(""+i, rewardBreakdown);
							++i;
						}
					}
					Set<String> listkeys = splitmap.keySet();

					if(table_rewardsplit != null){
						table_rewardsplit.removeAllViews();
					}
					int rowcount = 1;

					LayoutInflater inflaterHeading = VClientTournamentScoresActivity.this.getLayoutInflater();
					View rowHeading = inflaterHeading.inflate(R.layout.n_vg_layout_reward_split_heading, null);
					TextView temp2down = (TextView) rowHeading.findViewById(R.id.heading2);
					TextView temp3down = (TextView) rowHeading.findViewById(R.id.heading3);
					temp2down.setText(TextConstants.M_HEAD_RANK);
					temp3down.setText(TextConstants.M_HEAD_PRIZE);
					rowHeading.setBackground(ViewUtils.generateBackgroundWithShadow(rowHeading, R.color.n_vg_semi_blue,
							R.dimen.dp_12,
							R.color.back_color_transparent,R.dimen.dp_0, 0,R.dimen.dp_12,R.dimen.dp_12,R.dimen.dp_0,R.dimen.dp_0));
					table_rewardsplit.addView(rowHeading);

					// one row per rank; the rest is behind "see more"
					for (String key : listkeys) {
						// With more than four keys, three rank rows are drawn and "see more"
						// appears at the fourth; with exactly four keys all four rows show and
						// "see more" stays hidden.
						if(rowcount == 4 && listkeys.size() > 4){
							n_vg_txtvw_seemore.setVisibility(View.VISIBLE);
							break;
						}
						n_vg_txtvw_seemore.setVisibility(View.GONE);

						LayoutInflater inflater = VClientTournamentScoresActivity.this.getLayoutInflater();
					    View row = inflater.inflate(R.layout.n_vg_layout_prize_row, null);

						TextView temp2 = (TextView) row.findViewById(R.id.heading2);
						TextView temp3 = (TextView) row.findViewById(R.id.heading3);
						temp2.setText(TextConstants.M_HEAD_RANK);
						temp3.setText(TextConstants.M_HEAD_PRIZE);

						temp2.setText((""+key));
						// The prize cell is rendered from HTML: an img tag with the currency icon
						// followed by the reward value formatted by coinConversion.
						temp3.setText(HtmlImageGetter.getSpan(this, temp3,"<img  src=\""+splitmap.get(key).getCurrencyIcon()+"\" > "+VGameUtils.coinConversion(splitmap.get(key).getRewardvalue())));
						table_rewardsplit.addView(row);
						rowcount++;
					}
				} else {
					prizesMainLayout.setVisibility(View.GONE);
				}
				if(directplaybundle != null){
					expTextView.setVisibility(View.GONE);
				}else{
					if(!currTournament.getLongDescription().equals("")) {
						expTextView.setVisibility(View.VISIBLE);
						expTextView.setText(""+currTournament.getLongDescription());
					}else {
						expTextView.setVisibility(View.GONE);
					}

				}
				// The fee views are reset to hidden before updateButtonText decides whether this
				// state should show them.
				n_vg_id_join_img.setVisibility(View.GONE);
				n_vg_entry.setVisibility(View.GONE);
				updateButtonText();
				try {
					VGameUtils.loadImages(currTournament.getIconImageUrl(), tournamentIcon, getApplicationContext());
				}catch ( Exception e ){
					e.printStackTrace();
				}
			}
			// showTopScoresUI runs right after this and sets noScoresLayout again from topRankers,
			// so that setting is the one that stays.
			if(allRankers !=null && allRankers.size() <= 0) {
				noScoresLayout.setVisibility(View.VISIBLE);
			}else {
				noScoresLayout.setVisibility(View.GONE);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Chooses the button label and fee icon from state, direct play, join status, transaction type
	 * and entry type; it is called after every join, payment and claim to match the new local
	 * state.
	 */
	void updateButtonText(){
		try {
			if ( currTournament != null && currTournament.getState() == 1 ) {
				try {
					if(directplay){
						n_vg_id_join_img.setVisibility(View.GONE);
						n_vg_entry.setVisibility(View.GONE);
						tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
						return;
					}
				}catch ( Exception e ){
					e.printStackTrace();
				}
				if ( currTournament.getJoinStatus() == 1 ) {
					tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
					// For a joined player, entry type 1 shows Play, while entry type 2 shows the
					// fee until a play has been paid; type 1 tracks this with the paid flag and
					// type 2 with the entry token count.
					if ( currTournament.getTournamnetTransactionType() == 1 ) {
						if ( currTournament.getTournamentEntryType() == 1 ) {
							n_vg_id_join_img.setVisibility(View.GONE);
							n_vg_entry.setVisibility(View.GONE);
							tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
						} else if ( currTournament.getTournamentEntryType() == 2 ) {
							if(dontAskforWalletConsumtion) {
								n_vg_id_join_img.setVisibility(View.GONE);
								n_vg_entry.setVisibility(View.GONE);
								tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
							}else {
								// With a fee icon the button shows the icon and the number only;
								// without one it shows the number followed by the fee name.
								if ( currTournament.getEntryFeeIcon() != null && currTournament.getEntryFeeIcon().length() > 0 ) {
									n_vg_id_join_img.setVisibility(View.VISIBLE);
									n_vg_entry.setVisibility(View.VISIBLE);
									VGameUtils.loadImages(currTournament.getEntryFeeIcon(), n_vg_id_join_img, getApplicationContext());
									tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()));
								} else {
									n_vg_id_join_img.setVisibility(View.GONE);
									n_vg_entry.setVisibility(View.GONE);
									tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()) + " " + currTournament.getEntryFeeName());
								}
							}
						}
					} else if ( currTournament.getTournamnetTransactionType() == 2 ) {
						if ( currTournament.getTournamentEntryType() == 1 ) {
							n_vg_id_join_img.setVisibility(View.GONE);
							n_vg_entry.setVisibility(View.GONE);
							tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
						} else if ( currTournament.getTournamentEntryType() == 2 ) {
							if(currTournament.getEntrytokenForpayperplay() > 0) {
								n_vg_id_join_img.setVisibility(View.GONE);
								n_vg_entry.setVisibility(View.GONE);
								tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_PLAY);
							}else {
								if ( currTournament.getEntryFeeIcon() != null && currTournament.getEntryFeeIcon().length() > 0 ) {
									n_vg_id_join_img.setVisibility(View.VISIBLE);
									n_vg_entry.setVisibility(View.VISIBLE);
									VGameUtils.loadImages(currTournament.getEntryFeeIcon(), n_vg_id_join_img, getApplicationContext());
									tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()));
								} else {
									n_vg_id_join_img.setVisibility(View.GONE);
									n_vg_entry.setVisibility(View.GONE);
									tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()) + " " + currTournament.getEntryFeeName());
								}
							}
						}
					}
				} else if ( currTournament.getJoinStatus() == 2 ) {
					// A player who has not joined sees the full-slots label when count equals max,
					// otherwise the fee for transaction types 1 and 2, nothing new for type 3, and
					// the plain join label for any other type.
					if ( currTournament.getPlayersCount() == currTournament.getMaxPlayers() ) {
						tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_SLOTS_FULL);
					} else {
						if ( currTournament.getTournamnetTransactionType() == 1 ) {
							if ( currTournament.getEntryFeeIcon() != null && currTournament.getEntryFeeIcon().length() > 0 ) {
								n_vg_id_join_img.setVisibility(View.VISIBLE);
								n_vg_entry.setVisibility(View.VISIBLE);
								VGameUtils.loadImages(currTournament.getEntryFeeIcon(), n_vg_id_join_img, getApplicationContext());
								tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()));
							} else {
								n_vg_id_join_img.setVisibility(View.GONE);
								n_vg_entry.setVisibility(View.GONE);
								tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()) + " " + currTournament.getEntryFeeName());
							}
						} else if ( currTournament.getTournamnetTransactionType() == 2 ) {
							if ( currTournament.getEntryFeeIcon() != null && currTournament.getEntryFeeIcon().length() > 0 ) {
								n_vg_id_join_img.setVisibility(View.VISIBLE);
								n_vg_entry.setVisibility(View.VISIBLE);
								VGameUtils.loadImages(currTournament.getEntryFeeIcon(), n_vg_id_join_img, getApplicationContext());
								tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()));
							} else {
								n_vg_id_join_img.setVisibility(View.GONE);
								n_vg_entry.setVisibility(View.GONE);
								tournamentJoin.setText(VGameUtils.coinConversion(currTournament.getEntryFeeValue()) + " " + currTournament.getEntryFeeName());
							}
						} else if ( currTournament.getTournamnetTransactionType() == 3 ) {

						} else {
							tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_JOIN);
						}
					}
				}
			} else if ( currTournament != null && currTournament.getState() == 0 ) {
				// In state 0 the label shows pending when rewards are enabled but none exists and
				// processing is not done, claim or claimed for a joined player holding a reward,
				// and expired otherwise.
				if ( currTournament.isRewardsEnabled() && currTournament.getReward() == null && !currTournament.isRewardsProcessed() ) {
					tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_REWARDS_PENDING);
				} else if ( currTournament.getJoinStatus() == 1 && currTournament.getReward() != null && !currTournament.getReward().isRewardClaimed() ) {
					tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIM);
				} else if ( currTournament.getJoinStatus() == 1 && currTournament.getReward() != null && currTournament.getReward().isRewardClaimed() ) {
					tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_CLAIMED);
				} else {
					tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_EXPIRED);
				}
			} else if ( currTournament != null && currTournament.getState() == -1 ) {
				tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_UPCOMING);
			} else {
				tournamentJoin.setText(TextConstants.M_TOURNAMENTS_Screen_TEXT_EXPIRED);
			}
		}catch ( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * The signed-in player's own profile opens through Games.ProfileOperations; any other player
	 * opens VClientUserProfileScreenActivity with the player in the "playerdata" extra.
	 */
	public void openProfileActivity(Player selfPlayer) {
		try {

			Player myplayer = Games.Players.getCurrentPlayer(mRenlavelClient);
			if (myplayer != null && selfPlayer != null && myplayer.getPlayerId().equals(selfPlayer.getPlayerId())) {
				Games.ProfileOperations.showProfileScreen(mRenlavelClient, myplayer, getApplicationContext());
			}else{
				Intent i = new Intent(getApplicationContext(), VClientUserProfileScreenActivity.class);
				i.putExtra("playerdata", selfPlayer);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Resets the adapter, the rankers and the podium, then on a successful result stores the
	 * tournament, updates the dropdown, splits top scores from the list and rebuilds the header; a
	 * failed or empty result shows the no-data panel, and the spinner is always closed at the end.
	 */
	void refreshUI(Tournaments.TournamentScoreResult paramR) {
		try {
			if (mAdapter != null) {
				mAdapter.clearData();
			}

			if (allRankers != null) {
				allRankers.clear();
			}
			if(n_vg_topscoredlayout != null) {
				n_vg_topscoredlayout.removeAllViews();
				n_vg_topscoredlayout.setVisibility(View.GONE);
			}
			if (topRankers != null) {
				topRankers.clear();
			}
			if (paramR != null && paramR.getStatus() != null && paramR.getStatus().getStatusCode() == 0) {
				TournamentScoreBuffer tournamentScore = paramR.getTournamentScore();
				currTournament = paramR.getTournament();
				// From here on, paging and later refreshes use the id of the tournament that was
				// actually returned.
				sSelectedSubTournamentId = currTournament.getTournamentId();
				handlingPeriodsDropdown();
				TournamentScoreBuffer topScores = paramR.getTopScores();

				if (topScores != null && topScores.getCount() > 0) {
					topRankers.clear();

					for (TournamentScore score : topScores) {
						String rank = score.getDisplayRank();
						topRankers.add(score);
					}
				}else{
					if(n_vg_topscoredlayout != null) {
						n_vg_topscoredlayout.removeAllViews();
						n_vg_topscoredlayout.setVisibility(View.GONE);
					}
				}

				if (tournamentScore != null && tournamentScore.getCount() > 0) {
					// The first page has been consumed, so the next scroll-triggered load asks for
					// page 1.
					currenpagesize = currenpagesize+1;
					no_items.setVisibility(View.GONE);
					mRecyclerView.setVisibility(View.VISIBLE);
					allRankers.clear();
					for (TournamentScore ts : tournamentScore) {
						TournamentScoreItem item = new TournamentScoreItem();
						item.scoreItem = ts;
						if (!topRankers.contains(item.scoreItem)) { // skip scores already shown at the top
							allRankers.add(item);
						}

					}
					showLeaderboardsUI();
					// Passes the refilled list with the current friends and player id so rows can
					// mark friends and the viewer's own entry.
					mAdapter.refreshList(allRankers, friendsList, playerId);

				} else {
					// A tournament with no scores still gets its header, so the join button stays
					// reachable; the empty panel appears only when there is no tournament at all.
					if (currTournament != null) {
						no_items.setVisibility(View.GONE);
						mRecyclerView.setVisibility(View.VISIBLE);
						showLeaderboardsUI();
					} else {
						mRecyclerView.setVisibility(View.GONE);
						no_items.setVisibility(View.VISIBLE);
					}
				}
			} else {
				mRecyclerView.setVisibility(View.GONE);
				no_items.setVisibility(View.VISIBLE);
			}

		}catch ( Exception e ){
			e.printStackTrace();
		}finally{
			closeProgressbar();
		}
	}
	/**
	 * Loads page 0: it refreshes friends first, then uses the selected sub-tournament id when set
	 * and the launch id otherwise, and hands the result to refreshUI on the UI thread.
	 */
	void requestData() {
		try {
			refreshfriends();
			currenpagesize = 0;
			String loadId = (sSelectedSubTournamentId != null && sSelectedSubTournamentId.length() > 0) ? sSelectedSubTournamentId : sTournamentId;
			Games.Tournaments.loadTournamentCenteredScore(mRenlavelClient, loadId, 20, currenpagesize,gameIdglobal).setResultCallback(new ResultCallback<Tournaments.TournamentScoreResult>() {
				@Override
				public void onResult(final Tournaments.TournamentScoreResult paramR) {
					VClientTournamentScoresActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							refreshUI(paramR);
						}
					});
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Scales a density-independent value to pixels and rounds it, e.g. 230 at density 2.625 gives
	 * 603.75, which rounds to 604; if reading the metrics fails it returns the value truncated and
	 * unscaled.
	 */
	public int pxTodp(final float px) {
		try {
			return Math.round(px * getResources().getDisplayMetrics().density);
		}catch(Exception e){
			e.printStackTrace();
		}
		return (int)px;
	}
	/**
	 * Each successful connection reloads the screen, including the connect started by a join click
	 * on a disconnected client.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestData();
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// While a direct-play bundle is present, rotation only re-locks portrait and skips the
		// resize.
		if(directplaybundle != null) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			super.onConfigurationChanged(newConfig);
			return;
		}
		// Without a direct-play bundle, the metrics are read again and the column is resized to
		// the display's short side, as in onCreate.
		getDeviceWidth();
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenHeight, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			n_vg_sub_layout.setLayoutParams(layoutParams);
		} else {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			layoutParams.gravity = Gravity.CENTER;
			n_vg_sub_layout.setLayoutParams(layoutParams);
		}
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * Reads the default display's current pixel size; width and height swap with the orientation,
	 * which is why the sizing code picks one or the other.
	 */
	private void getDeviceWidth() {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
	}


}
