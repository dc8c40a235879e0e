/*
 * Lets the player choose match participants from two tabs of invitable players, a paged player
 * search and auto-match slots, then returns the chosen IDs to the caller through setResult.
 * onCreate reads the player limits and flags from the Intent extras, inflates the views, then
 * builds and connects the client. Each connection callback calls getInvitablePlayer, whose result
 * builds the tab fragments. Fragments and the search adapter report picks through addItemtoLayout
 * and removeItemfromlayout, which keep the static playerCount, the flowlayoutItems map and the
 * play button in step. The play button either sends invitations first, for a direct invite while a
 * room exists, or goes straight to sendResulttoActivity, which packs the result Intent and
 * finishes.
 */
package com.renlavel.android.gms.games.ui.activities;

import static com.renlavel.localization.TextConstants.*;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.custom.textView.MCustomTextView;
import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.Invitee;
import com.renlavel.android.gms.games.ui.adapters.ParticipantSelectionAdapterNew;
import com.renlavel.android.gms.games.ui.adapters.ParticipantsPagerAdapter;
import com.renlavel.android.gms.games.ui.adapters.VClientPartcipantSelectedItemAdapter;
import com.suke.widget.SwitchButton;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.tabs.CommonTabLayout;
import com.tabs.CustomTabEntity;
import com.tabs.OnTabSelectListener;
import com.tabs.TabEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the connection callbacks for its own client: onCreate passes this to
 * addConnectionCallbacks, and the onConnected, onConnectionSuspended and onConnectionFailed
 * overrides below all end in getInvitablePlayer.
 */
public class VClientParticipantSelectionActivityNew extends VClientBaseActvity {
    /**
     * Number of occupied slots, auto-match ones included. It is static, so it outlives an
     * instance; infalteLayout and every cancel path set it back to 0. addItemtoLayout increments
     * it after its max check, and removeItemfromlayout decrements it.
     */
    public static int playerCount = 0;
    /**
     * Set in onCreate to 2 for a landscape layout and 1 for a portrait one.
     */
    private int nunmberOfRows = 2;
    private RenlavelClient mRenlavelClient = null;
    /**
     * Current selection keyed by player ID; auto-match entries use IDs that contain "#automatch#".
     * Putting an ID that is already present replaces the earlier entry.
     */
    public HashMap<String, Invitee> flowlayoutItems = new HashMap<String, Invitee>();
    private TextView play_button = null;
    private TextView mActionbar = null;
    private TextView mActionbar_subtext = null;
    private ImageView ic_actionbar_back = null;
    /**
     * Read from the "min_players" and "max_players" extras, else left at 0. With maxPlayers 0,
     * every add attempt fails the check playerCount >= maxPlayers and shows the maximum-players
     * toast.
     */
    private int minPlayers = 0, maxPlayers = 0;
    private boolean allowAutomatch = false;
    /**
     * Number of selected keys holding the auto-match marker; sendResulttoActivity recounts it from
     * zero before writing it into the result.
     */
    private int automatchPlayersCount = 0;
    private VImageViewRounded viewMyProfile = null;
    private RelativeLayout progressLoading = null;
    private ViewPager mViewPager = null;
    private ParticipantsPagerAdapter viewPagerAdapter = null;
    private CommonTabLayout mTabs = null;
    private View view_automatch = null;
    /**
     * Number shown on the auto-match tile: up by one on each accepted tile tap, down by one when
     * removeItemfromlayout drops an auto-match entry.
     */
    private int incrementCounter = 0;
    private EditText tv_search_contact = null;
    private ImageView ic_serach_contact = null, ic_clearserach = null;
    /**
     * From the "directinvite" extra; picks the action bar title and, together with a current room,
     * makes the play button send invitations before returning.
     */
    private boolean isdirecinvite = false;
    private RecyclerView invitedFriends = null, searchFriends = null;
    private LinearLayout search_layout = null;
    private TextView search_text = null;
    /**
     * True once a query of at least three characters has run; decides whether back closes the
     * search panel or cancels the activity, and whether updateAdapters also updates the search
     * list.
     */
    private boolean isSearchOpened = false;
    private VClientPartcipantSelectedItemAdapter mAdapterItemSelected = null;
    private ParticipantSelectionAdapterNew mSearchAdapter = null;
    private SwitchButton toggleSwitch = null;
    /**
     * 1 while the switch is checked, which is the start value, and 0 when unchecked;
     * loadSearchString calls searchPlayersFriend on 0 and searchPlayers otherwise.
     */
    private int currToggleVal = 1;
    /**
     * Next search page to request. It goes back to 0 whenever the query or a filter changes and
     * rises by one after each page that returns players; the result callbacks compare against it
     * to drop replies that arrive late.
     */
    private int pageCount = 0;
    private LinearLayout n_vg_searchtype_list = null;
    private TextView n_vg_search_type_text = null;
    /**
     * The scroll listener asks for the next page when the last visible position is within
     * visibleThreshold of the item count. Example: 20 items with position 15 last visible gives 20
     * <= 15 + 5, so a page is requested.
     */
    private int visibleThreshold = 5, lastVisibleItem, totalItemCount;
    /**
     * loading is set when the scroll listener starts a page request and cleared only when a page
     * returns players. isEndless picks 2 or 0 as the last invitation argument; isNoBlocking picks
     * the nonblocking invitation call and the plain subtitle.
     */
    private boolean loading, isEndless = false, isNoBlocking = false;
    MaterialSpinner searchSpinner = null;
    /**
     * 2 for the first filter entry, 1 for any other; both the popup and the spinner set it the
     * same way.
     */
    int searchType = 2;
    /**
     * Only afterTextChanged acts: it shows or hides the search panel and starts a search once the
     * text reaches three characters.
     */
    TextWatcher edittextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Does nothing while mViewPager is null; onConfigurationChanged nulls it before
            // infalteLayout looks it up again.
            if (mViewPager != null) {
                if (editable.toString().length() > 0) {
                    ic_serach_contact.setVisibility(View.GONE);
                    ic_clearserach.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.VISIBLE);
                    // Under three characters, any earlier results are cleared and a prompt is
                    // shown. Example: "ab" has length 2 and only shows the prompt; "abc" has
                    // length 3 and requests page 0.
                    if (editable.toString().length() < 3) {
                        if (mSearchAdapter != null && mSearchAdapter.getmParticipants() != null && mSearchAdapter.getmParticipants().size() > 0) {
                            mSearchAdapter.getmParticipants().clear();
                            mSearchAdapter.notifyDataSetChanged();
                        }
                        search_text.setText(M_ENTER_3_CHARACTERS + "...");

                    } else {
                        isSearchOpened = true;
                        search_text.setText(M_SEARCH_FOR + "..." + editable.toString());
                        // Starting again at page 0 makes loadSearchString clear the list, and
                        // makes the callbacks for the earlier query fail their pagecount and text
                        // check.
                        pageCount = 0;
                        loadSearchString(editable.toString(), pageCount);
                    }

                } else {
                    ic_serach_contact.setVisibility(View.VISIBLE);
                    ic_clearserach.setVisibility(View.GONE);
                    isSearchOpened = false;
                    search_layout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Returns the same map the activity changes, so a caller sees the live selection and any
     * change it makes affects it.
     */
    public HashMap<String, Invitee> getFlowlayoutItems() {
        return flowlayoutItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout chosen here must match the current orientation, because
        // onConfigurationChanged swaps between these same two layouts.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            nunmberOfRows = 2;
            setContentView(R.layout.n_vg_view_friends_new_landscape);
        } else {
            nunmberOfRows = 1;
            setContentView(R.layout.n_vg_view_friends_list_new);
        }
        // Guarded because findViewById returns null when a layout lacks the view, and the
        // resulting exception is only logged.
        try {
            MCustomTextView txtvw_players = (MCustomTextView) findViewById(R.id.txtvw_players);
            txtvw_players.setText(M_PLAYERS);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        // Each extra is read only when present, so a missing one keeps the field's start value of
        // 0 or false.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("min_players"))
                minPlayers = intent.getIntExtra("min_players", 0);
            if (intent.hasExtra("directinvite"))
                isdirecinvite = intent.getBooleanExtra("directinvite", false);
            if (intent.hasExtra("isendless"))
                isEndless = intent.getBooleanExtra("isendless", false);
            if (intent.hasExtra("max_players"))
                maxPlayers = intent.getIntExtra("max_players", 0);
            if (intent.hasExtra("automatch"))
                allowAutomatch = intent.getBooleanExtra("automatch", false);
            if (intent.hasExtra("automatch"))
                allowAutomatch = intent.getBooleanExtra("automatch", false);
            if (intent.hasExtra("isnonblocking")) {
                isNoBlocking = intent.getBooleanExtra("isnonblocking", false);
            }
        }
        // Registers this activity for the connection callbacks; connect() runs last, after
        // infalteLayout has looked up the views that those callbacks use.
        mRenlavelClient = new RenlavelClient.Builder(this)
                .addConnectionCallbacks(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                .build();

        // The progress layout stays visible until a connection callback or the getInvitablePlayer
        // result closes it.
        try {
            progressLoading = (RelativeLayout) findViewById(R.id.progressloading_layout);
            showProgressBar();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        infalteLayout();
        mRenlavelClient.connect();
    }

    PopupWindow popupWindow;


    /**
     * Builds the popup once and reuses it afterwards, so the menuList and click handling from the
     * first call stay in use on every later call; each call shows it below the given view.
     */
    public void popupMenu(View view, final ArrayList<String> menuList) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            View popupView = getLayoutInflater().inflate(R.layout.n_layout_popup_overflow_leaderboards, null);
            final ListView mListView = (ListView) popupView.findViewById(R.id.popup_listvw);
            // Resource 0 is never inflated because getView inflates its own row for every position
            // and ignores the recycled view passed in.
            ArrayAdapter adapt = new ArrayAdapter(this, 0, menuList) {


                @Override
                public View getView(final int position, View arg1, ViewGroup arg2) {
                    LayoutInflater inflater1 = (LayoutInflater) getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater1.inflate(R.layout.n_vg_menu_textitem, null);
                    TextView textview = (TextView) view.findViewById(R.id.textMenuitem);
                    textview.setTextColor(getResources().getColor(R.color.txt_color_black));
                    textview.setText(menuList.get(position));
                    return view;
                }
            };
            mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            mListView.setAdapter(adapt);
            // Sets the label and searchType and restarts paging; the search runs again only when
            // the field holds at least three characters, after clearing the old results.
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                    try {
                        n_vg_search_type_text.setText(menuList.get(position));
                        // Position 0 gives searchType 2, any other position gives 1, the same
                        // mapping the spinner uses.
                        if (position == 0)
                            searchType = 2;
                        else
                            searchType = 1;
                        pageCount = 0;
                        if (tv_search_contact.getText().toString().length() > 0) {
                            if (tv_search_contact.getText().toString().length() < 3) {
                                return;
                            } else {
                                if (mSearchAdapter != null && mSearchAdapter.getmParticipants() != null && mSearchAdapter.getmParticipants().size() > 0) {
                                    mSearchAdapter.getmParticipants().clear();
                                    mSearchAdapter.notifyDataSetChanged();
                                }
                                search_text.setText(M_SEARCH_FOR + "..." + tv_search_contact.getText().toString());
                                loadSearchString(tv_search_contact.getText().toString(), pageCount);
                            }


                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }

                    popupWindow.dismiss();
                }
            });
            popupWindow.setFocusable(true);
            // 120 multiplied by the display density and rounded; a density of 2.0 gives a popup
            // 240 wide.
            int w_width = pxTodp(120);
            popupWindow.setWidth(w_width);
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);
        }
        popupWindow.showAsDropDown(view);
    }

    /**
     * Multiplies val by the display density and rounds to the nearest int; density 1.5 turns 120
     * into 180. If reading the density throws, val is returned truncated.
     */
    public int pxTodp(float val) {
        try {
            final float scale = getResources().getDisplayMetrics().density;
            return Math.round(scale * val);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return (int) val;
    }

    /**
     * Looks up every view, creates both adapters and wires all listeners; it runs from onCreate
     * and again from onConfigurationChanged after the content view is replaced. The whole body
     * sits in one try, so an exception at any step skips all the wiring after it.
     */
    private void infalteLayout() {
        try {
            // A fresh layout has an empty selection, so the static count starts again at 0.
            playerCount = 0;
            VImageViewRounded imgview = (VImageViewRounded) findViewById(R.id.n_vg_id_frnd_img);
            imgview.setBorderWidth(0);
            imgview.setBorderColor(Color.WHITE);
            toggleSwitch = (SwitchButton) findViewById(R.id.toggleSwitch);
            // Changing the switch runs the current query again from page 0 against the other
            // search source; loadSearchString clears the list because the page is 0.
            toggleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                    if (isChecked)
                        currToggleVal = 1;
                    else
                        currToggleVal = 0;
                    pageCount = 0;
                    if (tv_search_contact.getText().toString().length() > 0) {
                        if (tv_search_contact.getText().toString().length() < 3) {
                            return;
                        } else {
                            search_text.setText(M_SEARCH_FOR + "..." + tv_search_contact.getText().toString());
                            loadSearchString(tv_search_contact.getText().toString(), pageCount);
                        }
                    }
                }
            });

            n_vg_searchtype_list = (LinearLayout) findViewById(R.id.n_vg_searchtype_list);
            n_vg_search_type_text = (TextView) findViewById(R.id.n_vg_search_type_text);
            // The popup's filter labels; index 0 maps to searchType 2 and index 1 to searchType 1
            // in the click handler.
            final ArrayList<String> list = new ArrayList<String>();
            list.add("User Name");
            list.add("User Id");
            n_vg_search_type_text.setText(list.get(0));
            n_vg_searchtype_list.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupMenu(v, list);
                }
            });

            view_automatch = findViewById(R.id.view_automatch);
            search_layout = (LinearLayout) findViewById(R.id.search_layout);
            search_text = (TextView) findViewById(R.id.search_text);
            searchFriends = (RecyclerView) findViewById(R.id.searchFriends);
            // Declared final because the scroll listener reads the item count and last visible
            // position from it.
            final LinearLayoutManager managerVerticl = new LinearLayoutManager(VClientParticipantSelectionActivityNew.this);
            managerVerticl.setOrientation(LinearLayoutManager.VERTICAL);
            searchFriends.setLayoutManager(managerVerticl);
            // Starts with an empty list and the same limits and auto-match flag as the tab
            // fragments; loadSearchString appends each page through updateFriends.
            mSearchAdapter = new ParticipantSelectionAdapterNew(VClientParticipantSelectionActivityNew.this, new ArrayList<Invitee>(), minPlayers, maxPlayers, allowAutomatch);
            searchFriends.setAdapter(mSearchAdapter);
            // Runs on every scroll event; the loading flag keeps one page request in flight at a
            // time. After an empty or failed page, loading stays true, which stops further
            // requests until a later request returns players.
            searchFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = managerVerticl.getItemCount();
                    lastVisibleItem = managerVerticl.findLastVisibleItemPosition();
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached, load the next page
                        loading = true;
                        // Adds a loading row before the request; a matching reply removes it with
                        // removeLoadingView before handling the page.
                        mSearchAdapter.addLoadingView(searchFriends);
                        loadSearchString(tv_search_contact.getText().toString(), pageCount);
                    }
                }
            });

            setUpSearchFilters();

            // Runs before the tabs are set up because it depends only on allowAutomatch and the
            // tile views.
            inflateAutoMatchView();

            mTabs = (CommonTabLayout) findViewById(R.id.tl_2);
            mViewPager = (ViewPager) findViewById(R.id.pager);
            ic_actionbar_back = (ImageView) findViewById(R.id.ic_action_back);
            mActionbar_subtext = (TextView) findViewById(R.id.ic_actionabr_subtext);
            try {
                viewMyProfile = (VImageViewRounded) findViewById(R.id.viewmyprofile);
                viewMyProfile.setBorderColor(Color.WHITE);
                viewMyProfile.setBorderWidth(6);
                viewMyProfile.setShadowRadius(5f);
                viewMyProfile.setShadowColor(Color.BLACK);
                // Set own profile icon and save to tag
                Player mCurrentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
                try {
                    VGameUtils.loadImages(mCurrentPlayer.getIconImageUrl(), viewMyProfile, getApplicationContext(), R.drawable.user_default_icon);
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }

                // The Player stored in the tag is what the click listener further down reads to
                // open the profile screen.
                viewMyProfile.setTag(mCurrentPlayer);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            // Looked up again because onConfigurationChanged replaces the content view, which
            // leaves the earlier reference pointing to a view that is no longer shown.
            try {
                progressLoading = (RelativeLayout) findViewById(R.id.progressloading_layout);
                showProgressBar();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            mActionbar = (TextView) findViewById(R.id.ic_actionabr);
            if (isdirecinvite)
                mActionbar.setText(M_INVITE_PLAYERS);
            else
                mActionbar.setText(M_NEW_MATCH);
            // The subtitle appears only when maxPlayers is positive. Example: min 2 and max 4 show
            // "2", M_TO, "4" and M_PLAYERS joined by spaces, unless isNoBlocking replaces that
            // with M_SELECT_PLAYERS.
            if (minPlayers >= 0 && maxPlayers > 0) {
                mActionbar_subtext.setVisibility(View.VISIBLE);
                if (isNoBlocking) {
                    mActionbar_subtext.setText(M_SELECT_PLAYERS);
                } else
                    mActionbar_subtext.setText(minPlayers + " " + M_TO + " " + maxPlayers + " " + M_PLAYERS);
            }
            // Mirrors onBackPressed: with the search panel open it clears the results and hides
            // the panel, otherwise it cancels and finishes. Unlike onBackPressed, it blanks
            // search_text but leaves the query text in tv_search_contact.
            ic_actionbar_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (isSearchOpened) {
                            if (mSearchAdapter != null) {
                                mSearchAdapter.getmParticipants().clear();
                                mSearchAdapter.notifyDataSetChanged();
                                search_text.setText("");
                                search_layout.setVisibility(View.GONE);
                                isSearchOpened = false;
                            } else {
                                ArrayList<String> list = new ArrayList<String>();
                                playerCount = 0;
                                Intent i = new Intent();
                                i.putStringArrayListExtra("players", list);
                                i.putExtra("max_automatch_players", automatchPlayersCount);
                                i.putExtra("min_automatch_players", minPlayers);
                                // The static count is reset so the next instance starts from an
                                // empty selection.
                                setResult(RESULT_CANCELED, new Intent());

                                finish();
                            }
                        } else {
                            ArrayList<String> list = new ArrayList<String>();
                            playerCount = 0;
                            Intent i = new Intent();
                            i.putStringArrayListExtra("players", list);
                            i.putExtra("max_automatch_players", automatchPlayersCount);
                            i.putExtra("min_automatch_players", minPlayers);
                            setResult(RESULT_CANCELED, new Intent());

                            finish();
                        }
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                }
            });
            play_button = (TextView) findViewById(R.id.n_vg_id_invitation_play_btn);
            play_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The minimum is checked at tap time because the button stays visible while
                    // the count drops below minPlayers but above 0. The invitation branch runs
                    // only for a direct invite while a room exists; every other case returns the
                    // selection at once.
                    if (playerCount >= minPlayers) {
                        if (Games.RealTimeMultiplayer.getCurrentRoom() != null && isdirecinvite) {
                            final ArrayList<String> invitePlayers = new ArrayList<String>();
                            // Splits the selection: auto-match keys are only counted, while every
                            // other key becomes a player ID to invite.
                            for (Map.Entry<String, Invitee> entry : flowlayoutItems.entrySet()) {
                                if (entry.getKey().toString().contains("#automatch#")) {
                                    // This adds to automatchPlayersCount and does not reset it.
                                    // sendResulttoActivity, which runs on success, resets it and
                                    // counts again.
                                    automatchPlayersCount += 1;
                                    continue;
                                } else
                                    invitePlayers.add(entry.getKey().toString());
                            }
                            // When the selection holds only auto-match entries, the list is empty
                            // and nothing further happens on this tap.
                            if (invitePlayers != null && invitePlayers.size() > 0) {
                                if (mRenlavelClient != null) {
                                    showProgressBar();
                                    // isEndless and isNoBlocking pick one of four calls, which
                                    // differ in the method and in the last argument (2 when
                                    // endless, 0 otherwise); all four callbacks handle the result
                                    // the same way.
                                    if (isEndless) {
                                        if (isNoBlocking) {
                                            // A status code of 0 is the only one treated as
                                            // success and leads to sendResulttoActivity; any other
                                            // code, a null result or an exception cancels with no
                                            // data and finishes.
                                            Games.Invitations.invitePlayersNonblocking(mRenlavelClient, invitePlayers, 2).setResultCallback(new ResultCallback<Result>() {
                                                @Override
                                                public void onResult(Result result) {
                                                    try {
                                                        closeProgressbar();
                                                        if (result != null) {
                                                            if (result.getStatus().getStatusCode() == 0) {
                                                                sendResulttoActivity();
                                                            } else {
                                                                playerCount = 0;
                                                                setResult(RESULT_CANCELED, null);
                                                                finish();
                                                            }
                                                        } else {
                                                            playerCount = 0;
                                                            setResult(RESULT_CANCELED, null);
                                                            finish();
                                                        }
                                                    } catch (Exception ignore) {
                                                        ignore.printStackTrace();
                                                        playerCount = 0;
                                                        setResult(RESULT_CANCELED, null);
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else {
                                            Games.Invitations.invitePlayers(mRenlavelClient, invitePlayers, 2).setResultCallback(new ResultCallback<Result>() {
                                                @Override
                                                public void onResult(Result result) {
                                                    try {
                                                        closeProgressbar();
                                                        if (result != null) {
                                                            if (result.getStatus().getStatusCode() == 0) {
                                                                sendResulttoActivity();
                                                            } else {
                                                                playerCount = 0;
                                                                setResult(RESULT_CANCELED, null);
                                                                finish();
                                                            }
                                                        } else {
                                                            playerCount = 0;
                                                            setResult(RESULT_CANCELED, null);
                                                            finish();
                                                        }
                                                    } catch (Exception ignore) {
                                                        ignore.printStackTrace();
                                                        playerCount = 0;
                                                        setResult(RESULT_CANCELED, null);
                                                        finish();
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        if (isNoBlocking) {
                                            Games.Invitations.invitePlayersNonblocking(mRenlavelClient, invitePlayers, 0).setResultCallback(new ResultCallback<Result>() {
                                                @Override
                                                public void onResult(Result result) {
                                                    try {
                                                        closeProgressbar();
                                                        if (result != null) {
                                                            if (result.getStatus().getStatusCode() == 0) {
                                                                sendResulttoActivity();
                                                            } else {
                                                                playerCount = 0;
                                                                setResult(RESULT_CANCELED, null);
                                                                finish();
                                                            }
                                                        } else {
                                                            playerCount = 0;
                                                            setResult(RESULT_CANCELED, null);
                                                            finish();
                                                        }
                                                    } catch (Exception ignore) {
                                                        ignore.printStackTrace();
                                                        playerCount = 0;
                                                        setResult(RESULT_CANCELED, null);
                                                        finish();
                                                    }
                                                }
                                            });
                                        } else {
                                            Games.Invitations.invitePlayers(mRenlavelClient, invitePlayers, 0).setResultCallback(new ResultCallback<Result>() {
                                                @Override
                                                public void onResult(Result result) {
                                                    try {
                                                        closeProgressbar();
                                                        if (result != null) {
                                                            if (result.getStatus().getStatusCode() == 0) {
                                                                sendResulttoActivity();
                                                            } else {
                                                                playerCount = 0;
                                                                setResult(RESULT_CANCELED, null);
                                                                finish();
                                                            }
                                                        } else {
                                                            playerCount = 0;
                                                            setResult(RESULT_CANCELED, null);
                                                            finish();
                                                        }
                                                    } catch (Exception ignore) {
                                                        ignore.printStackTrace();
                                                        playerCount = 0;
                                                        setResult(RESULT_CANCELED, null);
                                                        finish();
                                                    }
                                                }
                                            });

                                        }

                                    }
                                }

                            }

                        } else
                            sendResulttoActivity();
                    } else {
                        // Shows M_MINIMUM_PLAYERS followed by the limit; with min 2 and one slot
                        // taken, the text ends in 2 and the activity stays open.
                        Toast.makeText(getApplicationContext(), M_MINIMUM_PLAYERS + minPlayers, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            ic_serach_contact = (ImageView) findViewById(R.id.ic_serach_contact);
            ic_clearserach = (ImageView) findViewById(R.id.ic_clearserach);
            // Setting empty text triggers the watcher's empty branch, which hides the panel and
            // clears isSearchOpened; the results are then cleared here.
            ic_clearserach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_search_contact.setText("");
                    mSearchAdapter.getmParticipants().clear();
                    mSearchAdapter.notifyDataSetChanged();
                }
            });

            // The watcher is attached only after the field is found, and setHint does not trigger
            // it.
            tv_search_contact = (EditText) findViewById(R.id.tv_search_contact);
            tv_search_contact.setHint(M_SEARCH_FOR_FRIEND);
            tv_search_contact.addTextChangedListener(edittextWatcher);
            invitedFriends = (RecyclerView) findViewById(R.id.invitedFriends);
            LinearLayoutManager managerHorizontal = new LinearLayoutManager(VClientParticipantSelectionActivityNew.this);
            managerHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
            invitedFriends.setLayoutManager(managerHorizontal);
            // Horizontal strip of chosen players; it starts empty and is refilled from
            // flowlayoutItems by updateInvitedFriends.
            mAdapterItemSelected = new VClientPartcipantSelectedItemAdapter(VClientParticipantSelectionActivityNew.this, new ArrayList<Invitee>(), invitedFriends);
            invitedFriends.setAdapter(mAdapterItemSelected);
            // If the profile view lookup above threw, viewMyProfile is null, this call throws, and
            // the outer catch ends the wiring here.
            viewMyProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Player mPlayer = (Player) v.getTag();
                    if (mPlayer != null) {
                        viewMyProfile(mPlayer);
                    }
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The spinner offers the same two filters as the popup and sets searchType the same way; a
     * query of three or more characters is cleared and run again from page 0.
     */
    private void setUpSearchFilters() {
        try {
            searchSpinner = (MaterialSpinner) findViewById(R.id.spinner);
            String[] items = new String[]{M_USER_NAME, M_USER_ID};
            searchSpinner.setItems(items);
            searchSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
                @Override
                public void onItemSelected(MaterialSpinner view, int position, long id, String item) {

                    if (position == 0)
                        searchType = 2;
                    else
                        searchType = 1;
                    pageCount = 0;
                    if (tv_search_contact.getText().toString().length() > 0) {
                        if (tv_search_contact.getText().toString().length() < 3) {
                            return;
                        } else {
                            if (mSearchAdapter != null && mSearchAdapter.getmParticipants() != null && mSearchAdapter.getmParticipants().size() > 0) {
                                mSearchAdapter.getmParticipants().clear();
                                mSearchAdapter.notifyDataSetChanged();
                            }
                            search_text.setText(M_SEARCH_FOR + "..." + tv_search_contact.getText().toString());
                            loadSearchString(tv_search_contact.getText().toString(), pageCount);
                        }


                    }
                }
            });
            searchSpinner.setOnNothingSelectedListener(new MaterialSpinner.OnNothingSelectedListener() {
                @Override
                public void onNothingSelected(MaterialSpinner spinner) {


                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Hands the whole selection map to the strip adapter; both addItemtoLayout and
     * removeItemfromlayout call it after changing the map.
     */
    public void updateInvitedFriends() {
        try {
            mAdapterItemSelected.updateList(flowlayoutItems);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Requests one page of matches for the query. Page 0 clears the list first, and the switch
     * value picks friend search or general search. Replies move to the UI thread and are dropped
     * when the field text or pageCount has moved on. Example: typing "abc" then "abcd" makes the
     * "abc" reply compare "abc" with "abcd" and return without touching the list.
     */
    void loadSearchString(final String searchstring, final int pagecount) {
        try {
            // The local array hides the field of the same name and carries its current value to
            // the search calls.
            int[] searchType = new int[]{this.searchType};
            if (pagecount == 0) {
                mSearchAdapter.getmParticipants().clear();
                mSearchAdapter.notifyDataSetChanged();
            }
            if (currToggleVal == 0) {
                // The friend search needs the current player's ID as its last argument.
                Player player = Games.Players.getCurrentPlayer(mRenlavelClient);
                Games.Players.searchPlayersFriend(mRenlavelClient, searchType, searchstring, pagecount, player.getPlayerId()).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(final Players.LoadPlayersResult loadResult) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Drops a reply whose query or page no longer matches, so only the
                                // latest request can change the list.
                                if (!searchstring.equals(tv_search_contact.getText().toString()) || pagecount != pageCount)
                                    return;
                                searchFriends.requestFocus();
                                mSearchAdapter.removeLoadingView();
                                if (loadResult != null && loadResult.getStatus() != null && loadResult.getStatus().getStatusCode() == 0) {
                                    PlayerBuffer buffer = loadResult.getPlayers();
                                    // Only a non-empty page clears loading and advances pageCount.
                                    // An empty or failed page changes the display only on page 0,
                                    // where it shows the no-results text. Example: page 0 with 10
                                    // players sets pageCount to 1; an empty page 1 leaves the list
                                    // as it was.
                                    if (buffer != null && buffer.getCount() > 0) {
                                        loading = false;
                                        pageCount += 1;
                                        final ArrayList<Invitee> list = new ArrayList<Invitee>();
                                        // Each found player is wrapped as an unselected Invitee
                                        // with itemType 1.
                                        for (Player mPlayer : buffer) {
                                            Invitee mInvitee = new Invitee();
                                            mInvitee.player = mPlayer;
                                            mInvitee.itemType = 1;
                                            mInvitee.selectionStatus = false;
                                            list.add(mInvitee);
                                        }
                                        if (list != null && list.size() > 0) {
                                            search_text.setText(M_SEARCH_FOR + "..." + searchstring);
                                            mSearchAdapter.updateFriends(list);
                                        } else {
                                            if (pagecount == 0) {
                                                search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                mSearchAdapter.getmParticipants().clear();
                                                mSearchAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    } else {
                                        if (pagecount == 0) {
                                            search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                            mSearchAdapter.getmParticipants().clear();
                                            mSearchAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    if (pagecount == 0) {
                                        search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                        mSearchAdapter.getmParticipants().clear();
                                        mSearchAdapter.notifyDataSetChanged();
                                    }
                                }
                                // Focus goes back to the search field after the list took it at
                                // the start of this handler.
                                tv_search_contact.requestFocus();
                            }
                        });
                    }
                });
            } else {
                // Same handling as the friend search above, but without the current player's ID.
                Games.Players.searchPlayers(mRenlavelClient, searchType, searchstring, pagecount).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(final Players.LoadPlayersResult loadResult) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!searchstring.equals(tv_search_contact.getText().toString()) || pagecount != pageCount)
                                    return;
                                searchFriends.requestFocus();
                                mSearchAdapter.removeLoadingView();
                                if (loadResult != null && loadResult.getStatus() != null && loadResult.getStatus().getStatusCode() == 0) {
                                    PlayerBuffer buffer = loadResult.getPlayers();
                                    if (buffer != null && buffer.getCount() > 0) {
                                        loading = false;
                                        pageCount += 1;
                                        final ArrayList<Invitee> list = new ArrayList<Invitee>();
                                        for (Player mPlayer : buffer) {
                                            Invitee mInvitee = new Invitee();
                                            mInvitee.player = mPlayer;
                                            mInvitee.itemType = 1;
                                            mInvitee.selectionStatus = false;
                                            list.add(mInvitee);
                                        }
                                        if (list != null && list.size() > 0) {
                                            search_text.setText(M_SEARCH_FOR + "..." + searchstring);
                                            mSearchAdapter.updateFriends(list);
                                        } else {
                                            if (pagecount == 0) {
                                                search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                mSearchAdapter.getmParticipants().clear();
                                                mSearchAdapter.notifyDataSetChanged();
                                            }
                                        }

                                    } else {
                                        if (pagecount == 0) {
                                            search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                            mSearchAdapter.getmParticipants().clear();
                                            mSearchAdapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    if (pagecount == 0) {
                                        search_text.setText(M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                        mSearchAdapter.getmParticipants().clear();
                                        mSearchAdapter.notifyDataSetChanged();
                                    }
                                }
                                tv_search_contact.requestFocus();
                            }
                        });

                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * Shows the auto-match tile when auto-match is allowed and hides it otherwise. The
     * PlayerEntity built here only supplies the tile's name; each tap creates a separate entry in
     * addItemtoLayout.
     */
    private void inflateAutoMatchView() {
        try {
            if (allowAutomatch) {
                Invitee invitee = new Invitee();
                PlayerEntity entity = new PlayerEntity(1, "#automatch#" + id_2, "Auto match", "", "", 0, 0, "", "", null, "", "", "", "", "", 0, false, 0);
                invitee.player = entity;
                view_automatch.setVisibility(View.VISIBLE);
                TextView n_vg_id_frnd_name = (TextView) view_automatch.findViewById(R.id.n_vg_id_frnd_name);
                // Kept in a field because removeItemfromlayout updates this count when an
                // auto-match entry is removed.
                txtAutoFrndsCount = (TextView) view_automatch.findViewById(R.id.n_vg_id_selected_frnds_count);
                RelativeLayout itemLayout = (RelativeLayout) findViewById(R.id.n_vg_id_frnds_item_layout);
                VImageViewRounded autoMatchView = (VImageViewRounded) findViewById(R.id.n_vg_id_frnd_img);
                autoMatchView.setBorderWidth(0);

                autoMatchView.setBorderColor(Color.WHITE);
                // Both branches make the count visible; it shows incrementCounter, or 0 when the
                // counter is zero or below.
                if (incrementCounter > 0) {
                    txtAutoFrndsCount.setVisibility(View.VISIBLE);
                    txtAutoFrndsCount.setText("" + incrementCounter);
                } else {
                    txtAutoFrndsCount.setVisibility(View.VISIBLE);
                    txtAutoFrndsCount.setText("" + 0);
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (allowAutomatch) {
                            // Checked before the counter moves, so a tap with playerCount already
                            // at maxPlayers only shows the toast. Example: max 4 and 4 taken
                            // leaves the counter unchanged.
                            if (playerCount < maxPlayers) {
                                incrementCounter = incrementCounter + 1;
                                txtAutoFrndsCount.setText("" + incrementCounter);
                                if (incrementCounter > 0) {
                                    // A null adapter with position 0 is the signal addItemtoLayout
                                    // uses to create a new auto-match entry.
                                    addItemtoLayout(null, 0);

                                }

                            } else {
                                showmaxplayyerstoast();
                            }
                        } else {
                            if (!allowAutomatch) {
                                Toast.makeText(VClientParticipantSelectionActivityNew.this, M_NO_AUTO_MATCH, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

                n_vg_id_frnd_name.setText(invitee.player.getDisplayName());
            } else {
                view_automatch.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Links the tab strip and the pager both ways: picking a tab moves the pager and empties the
     * search field, which closes the search panel through the watcher, and swiping the pager
     * updates the selected tab.
     */
    private void setUpTabs(ArrayList<CustomTabEntity> listdata) {

        mTabs.setTabData(listdata);

        mTabs.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
                tv_search_contact.setText("");

            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabs.setCurrentTab(position);
                if (position == 0) {
                    // Both pages get the same hint text.
                    tv_search_contact.setHint("Search Players");
                } else {
                    tv_search_contact.setHint("Search Players");

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setCurrentItem(0);
    }

    /**
     * Rebuilt by inflateTabs; updateAdapters casts each element to VClientFragAllParticipants to
     * reach its adapter.
     */
    ArrayList<Fragment> mFragments = null;

    /**
     * Opens the profile screen for the given player through the client; a null player does
     * nothing.
     */
    public void viewMyProfile(Player player) {
        if (player != null) {
            try {
                Games.ProfileOperations.showProfileScreen(mRenlavelClient, player, getApplicationContext());
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }
    }

    /**
     * Starts the profile activity with the player in the "playerdata" extra; the Intent is built
     * from the application context and carries FLAG_ACTIVITY_NEW_TASK.
     */
    public void viewPlayerProfile(Player player) {
        try {
            if (player != null) {
                Intent intent = new Intent(getApplicationContext(), VClientUserProfileScreenActivity.class);
                intent.putExtra("playerdata", player);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * Guarded because progressLoading is null if its lookup failed.
     */
    private void showProgressBar() {
        try {
            progressLoading.setVisibility(RelativeLayout.VISIBLE);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    private void closeProgressbar() {
        try {
            progressLoading.setVisibility(RelativeLayout.GONE);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The first back press with the search panel open only closes it and returns early. Otherwise
     * the result is set to canceled, finish() runs, and super.onBackPressed still runs after it.
     */
    @Override
    public void onBackPressed() {
        try {
            if (isSearchOpened) {
                if (mSearchAdapter != null) {
                    mSearchAdapter.getmParticipants().clear();
                    mSearchAdapter.notifyDataSetChanged();
                    // Empty text also runs the watcher's empty branch, which hides the panel and
                    // shows the search icon again.
                    tv_search_contact.setText("");
                    search_layout.setVisibility(View.GONE);
                    isSearchOpened = false;
                    return;
                } else {
                    ArrayList<String> list = new ArrayList<String>();
                    playerCount = 0;
                    Intent i = new Intent();
                    i.putStringArrayListExtra("players", list);
                    i.putExtra("max_automatch_players", automatchPlayersCount);
                    i.putExtra("min_automatch_players", minPlayers);
                    setResult(RESULT_CANCELED, new Intent());

                    finish();
                }
            } else {
                ArrayList<String> list = new ArrayList<String>();
                playerCount = 0;
                Intent i = new Intent();
                i.putStringArrayListExtra("players", list);
                i.putExtra("max_automatch_players", automatchPlayersCount);
                i.putExtra("min_automatch_players", minPlayers);
                setResult(RESULT_CANCELED, new Intent());

                finish();
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        super.onBackPressed();
    }

    TextView txtAutoFrndsCount = null;

    /**
     * Builds the success result: non-auto-match IDs go into "players", the limits are copied, the
     * auto-match count becomes the maximum, and the minimum is 1 when any auto-match slot exists.
     * Example: keys p1, p2 and "#automatch#100010" give players [p1, p2], max_automatch_players 1
     * and min_automatch_players 1. The players order follows HashMap iteration, not the order of
     * selection.
     */
    private void sendResulttoActivity() {
        try {

            final ArrayList<String> invitePlayers = new ArrayList<String>();
            final Intent i = new Intent();
            // Reset because the play button's invitation loop may already have added to this count
            // before the invitation succeeded.
            automatchPlayersCount = 0;
            for (Map.Entry<String, Invitee> entry : flowlayoutItems.entrySet()) {
                if (entry.getKey().toString().contains("#automatch#")) {
                    automatchPlayersCount += 1;
                    continue;
                } else
                    invitePlayers.add(entry.getKey().toString());
            }
            i.putStringArrayListExtra("players", invitePlayers);
            i.putExtra("min_players", minPlayers);
            i.putExtra("max_players", maxPlayers);
            i.putExtra("max_automatch_players", automatchPlayersCount);
            if (automatchPlayersCount >= 1)
                i.putExtra("min_automatch_players", 1);
            else
                i.putExtra("min_automatch_players", 0);
            setResult(RESULT_OK, i);
            finish();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }

    /**
     * Players are loaded even when the connection fails, so the tabs are still built, possibly
     * with empty lists.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        closeProgressbar();
        getInvitablePlayer();
    }

    @Override
    public void onConnected(Bundle i) {

        // Only this callback moves its work to the UI thread; the failed and suspended callbacks
        // call the same steps directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeProgressbar();
                getInvitablePlayer();
            }
        });

    }

    @Override
    public void onConnectionSuspended(int i) {
        closeProgressbar();
        getInvitablePlayer();
    }

    /**
     * Loads invitable players and splits the result into the players list and the friends list,
     * skipping null entries. A failed result, or any status code other than 0, still builds the
     * tabs with two empty lists.
     */
    private void getInvitablePlayer() {
        try {
            showProgressBar();
            Games.Players.loadInvitablePlayers(mRenlavelClient, 0, true).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                @Override
                public void onResult(Players.LoadPlayersResult loadPlayersResult) {
                    closeProgressbar();
                    if (loadPlayersResult != null && loadPlayersResult.getStatus() != null && loadPlayersResult.getStatus().getStatusCode() == 0) {

                        final ArrayList<Player> players = new ArrayList<Player>();
                        if (loadPlayersResult.getPlayers() != null && loadPlayersResult.getPlayers().getCount() > 0) {
                            for (Player player : loadPlayersResult.getPlayers()) {
                                if (player != null) {
                                    players.add(player);
                                }
                            }
                        }
                        final ArrayList<Player> friends = new ArrayList<Player>();
                        if (loadPlayersResult.getFriends() != null && loadPlayersResult.getFriends().getCount() > 0) {
                            for (Player player : loadPlayersResult.getFriends()) {
                                if (player != null) {
                                    friends.add(player);
                                }
                            }
                        }
                        inflateTabs(players, friends);

                    } else {
                        final ArrayList<Player> players = new ArrayList<Player>();
                        final ArrayList<Player> friends = new ArrayList<Player>();
                        inflateTabs(players, friends);
                    }
                }
            });
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Two titles produce two fragments; each gets its tab index, the limits and both lists. Every
     * call replaces mFragments and the pager adapter with new instances.
     */
    private void inflateTabs(ArrayList<Player> players, ArrayList<Player> friends) {
        try {

            ArrayList<String> mTabArylstTitles = new ArrayList<String>();
            mFragments = new ArrayList<>();
            ArrayList<CustomTabEntity> listdata = new ArrayList<CustomTabEntity>();
            mTabArylstTitles.add(M_PROFILE_Screen_HEADING_FRIENDS);
            mTabArylstTitles.add(M_PROFILE_Screen_HEADING_RECENT);
            for (int i = 0; i < mTabArylstTitles.size(); i++) {
                mFragments.add(VClientFragAllParticipants.newInstance(i, mRenlavelClient, minPlayers, maxPlayers, allowAutomatch, players, friends));
                listdata.add(new TabEntity(mTabArylstTitles.get(i), 0, 0));
            }
            viewPagerAdapter = new ParticipantsPagerAdapter(getSupportFragmentManager(), mFragments, mTabArylstTitles);
            mViewPager.setAdapter(viewPagerAdapter);
            setUpTabs(listdata);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Clears the selected flag for this invitee's player ID, compared without case, in every tab
     * list and, while the search panel is open, in the search list too. It expects invitee.player
     * to be set; if not, the exception is only logged.
     */
    public void updateAdapters(Invitee invitee) {
        try {
            if (isSearchOpened) {
                if (mSearchAdapter != null && mSearchAdapter.getmParticipants() != null && mSearchAdapter.getmParticipants().size() > 0) {
                    for (int k = 0; k < mSearchAdapter.getmParticipants().size(); k++) {
                        if (mSearchAdapter.getmParticipants().get(k) != null && mSearchAdapter.getmParticipants().get(k).player != null && mSearchAdapter.getmParticipants().get(k).player.getPlayerId().equalsIgnoreCase(invitee.player.getPlayerId())) {
                            mSearchAdapter.getmParticipants().get(k).selectionStatus = false;
                            mSearchAdapter.notifyItemChanged(k);
                        }
                    }
                }
                for (int i = 0; i < mFragments.size(); i++) {
                    VClientFragAllParticipants fragment = (VClientFragAllParticipants) mFragments.get(i);
                    ParticipantSelectionAdapterNew adapter = fragment.mAdapter;
                    if (adapter != null && adapter.getmParticipants() != null && adapter.getmParticipants().size() > 0) {

                        for (int k = 0; k < adapter.getmParticipants().size(); k++) {
                            if (adapter.getmParticipants().get(k).player != null && adapter.getmParticipants().get(k).player.getPlayerId().equalsIgnoreCase(invitee.player.getPlayerId())) {
                                adapter.getmParticipants().get(k).selectionStatus = false;
                                adapter.notifyItemChanged(k);
                            }
                        }

                    }
                }
            } else {
                for (int i = 0; i < mFragments.size(); i++) {
                    VClientFragAllParticipants fragment = (VClientFragAllParticipants) mFragments.get(i);
                    ParticipantSelectionAdapterNew adapter = fragment.mAdapter;
                    if (adapter != null && adapter.getmParticipants() != null && adapter.getmParticipants().size() > 0) {

                        for (int k = 0; k < adapter.getmParticipants().size(); k++) {
                            if (adapter.getmParticipants().get(k).player != null && adapter.getmParticipants().get(k).player.getPlayerId().equalsIgnoreCase(invitee.player.getPlayerId())) {
                                adapter.getmParticipants().get(k).selectionStatus = false;
                                adapter.notifyItemChanged(k);
                            }
                        }

                    }
                }
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Undoes one add: it lowers the count, removes the map entry, lowers the auto-match counter
     * for auto-match IDs, and refreshes the strip. The play button hides only when the count
     * reaches 0 or below.
     */
    public void removeItemfromlayout(Invitee invitee) {
        try {
            if (invitee != null && invitee.player != null) {
                playerCount--;
                if (flowlayoutItems.containsKey(invitee.player.getPlayerId()))
                    flowlayoutItems.remove(invitee.player.getPlayerId());
                // Auto-match entries are told apart by the marker in their ID, the same test
                // sendResulttoActivity uses.
                if (invitee.player.getPlayerId().contains("#automatch#")) {
                    incrementCounter = incrementCounter - 1;
                    txtAutoFrndsCount.setText(Integer.toString(incrementCounter));
                }
            }
            updateInvitedFriends();
            if (playerCount <= 0) {
                play_button.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    public void updateSearchAdapter(Invitee invitee) {
        try {
            if (mSearchAdapter != null && invitee != null && invitee.player != null) {
                mSearchAdapter.updateSearchItems(invitee);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Handles two kinds of add. A null adapter at position 0 with auto-match allowed creates a new
     * auto-match entry with a fresh ID; any other call takes the invitee at that position from the
     * adapter. Both paths check the maximum before counting, and the play button appears once the
     * count reaches minPlayers.
     */
    public void addItemtoLayout(ParticipantSelectionAdapterNew adapter, final int position) {
        try {
            Invitee invite = null;
            if (position == 0 && allowAutomatch && adapter == null) {
                if (playerCount >= maxPlayers) {
                    showmaxplayyerstoast();
                    return;
                }
                invite = new Invitee();

                // Appending "10" makes each auto-match ID distinct so the entries do not replace
                // each other in the map: "1000" becomes "100010", then "10001010".
                id_2 = id_2 + "10";
                invite.player = new PlayerEntity(1, "#automatch#" + id_2, "Auto match", "", "", 0, 0, "", "", null, "", "", "", "", "", 0, false, 0);
                playerCount++;
            } else {
                if (playerCount >= maxPlayers) {
                    showmaxplayyerstoast();

                    return;
                } else
                    playerCount++;
                if (adapter != null && adapter.getmParticipants() != null) {
                    invite = adapter.getmParticipants().get(position);
                }
            }
            if (invite != null && invite.player != null) {
                flowlayoutItems.put(invite.player.getPlayerId(), invite);
            }
            updateInvitedFriends();
            // With min 2, the first add leaves the button hidden and the second shows it; with min
            // 0 the first add shows it.
            if (playerCount >= minPlayers) {
                play_button.setVisibility(View.VISIBLE);

            }

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Shows M_MAXIMUM_PLAYERS followed by the limit, for example the text ending in 4 when max is
     * 4.
     */
    void showmaxplayyerstoast() {
        try {
            Toast.makeText(getApplicationContext(), M_MAXIMUM_PLAYERS + maxPlayers, Toast.LENGTH_LONG).show();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Android calls this only for changes the activity handles itself. It swaps in the layout for
     * the new orientation, empties the selection and the strip, tears down the pager, then runs
     * infalteLayout and reloads players, so the player picks again from an empty selection after
     * rotating.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setContentView(R.layout.n_vg_view_friends_list_new);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.n_vg_view_friends_new_landscape);
        }
        try {
            MCustomTextView txtvw_players = (MCustomTextView) findViewById(R.id.txtvw_players);

            txtvw_players.setText(M_PLAYERS);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        try {
            if (mAdapterItemSelected != null && mAdapterItemSelected.getmParticipants().size() > 0) {
                // The map is cleared together with the strip, and infalteLayout later sets
                // playerCount to 0, so the count and the map stay in agreement.
                flowlayoutItems.clear();
                mAdapterItemSelected.getmParticipants().clear();
                mAdapterItemSelected.notifyDataSetChanged();
            }
            try {
                for (int i = 0; i < viewPagerAdapter.getCount(); i++) {
                    viewPagerAdapter.removeFragment(i);
                }
                viewPagerAdapter.notifyDataSetChanged();
                // The pager and its adapter are released here; infalteLayout looks up the pager in
                // the new layout and inflateTabs creates a new adapter.
                mViewPager.removeAllViews();
                viewPagerAdapter = null;
                mViewPager = null;

            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            mTabs.removeAllViews();
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        infalteLayout();
        getInvitablePlayer();
    }

    /**
     * Base for auto-match IDs; addItemtoLayout appends "10" to it before each new auto-match
     * entry.
     */
    String id_2 = "1000";


    private void updateSearchResults(int position, String searchstring) {

    }


}
