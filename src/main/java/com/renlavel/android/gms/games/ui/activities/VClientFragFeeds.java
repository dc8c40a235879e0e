/*
 * Shows a game's feed list in a fragment, with a header row of the current player's friends above
 * it. newInstance stores the client in a static field, and onCreateView reads it, so newInstance
 * must run before the view is built. onCreate fixes the feed types to request. onCreateView wires
 * the adapters and starts the first load through getallFeeds. A swipe and a SettingsToggle change
 * both empty the adapter's lists and call getallFeeds again, and its callback fills the header
 * through addFriendsHeader and then either the feed rows or an empty-state entry.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.WrapContentLinearLayoutManager;
import com.custom.headerrecylerview.VSmartRecyclerAdapter;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.PlayerEntity;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.adapters.SettingsToggle;
import com.renlavel.android.gms.games.ui.adapters.VClientDividerItemDecoration;
import com.renlavel.android.gms.games.ui.adapters.VClientFeedsAdapterNew;
import com.renlavel.android.gms.games.ui.adapters.VClientProfileFriendsAdapter;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class VClientFragFeeds extends Fragment {

    private View mRootView = null;
    /**
     * mRecyclreviewFriends is replaced each time addFriendsHeader inflates a new header.
     */
    private RecyclerView mRecyclreviewFriends = null, mRecyclreviewFeeds = null;
    private FrameLayout mProgressview = null;
    /**
     * Passed as the start position of every feed request; it starts at 0 and nothing in this class
     * changes it.
     */
    private int loaded = 0;
    /**
     * Passed with every feed request; this class never modifies these lists, unlike the adapter's
     * own lists of the same names, which are cleared on refresh.
     */
    public ArrayList<String> leaderids = new ArrayList<>(), tournids = new ArrayList<>();
    /**
     * Static, so the last client passed to newInstance is shared by every instance of this
     * fragment.
     */
    private static RenlavelClient renlavelClient = null;
    private Player currplayer = null;
    private VClientFeedsAdapterNew mAdapter = null;
    private FrameLayout mHeaderView = null;
    /**
     * Kept in a field and also registered through the static SettingsToggle.setClickResultListener
     * in onCreateView.
     */
    public SettingsToggle.OnClickCallback onClickListener;
    /**
     * Feed mode sent with each request; it starts at 2, and the toggle callback switches it
     * between 1 and 2.
     */
    private int requestingfeedType = 2;
    /**
     * Feed type codes filled in onCreate; each request copies all of them.
     */
    public ArrayList<Integer> requestfeedTypes = new ArrayList<>();
    /**
     * One-shot flag: the toggle callback sets it, and refreshTabData does work only while it is
     * set.
     */
    boolean refreshTabData = false;
    private SwipeRefreshLayout mSwipeLayout;
    private String gameId = null; // the opening intent's GAME_ID extra; null: the current game

    /**
     * Stores the client statically before creating the instance; the "index" argument is saved in
     * the bundle but not read in this class.
     */
    public static VClientFragFeeds newInstance(int index, RenlavelClient renlavelClient) {
        VClientFragFeeds.renlavelClient = renlavelClient;
        VClientFragFeeds f = new VClientFragFeeds();
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared first so that a repeated onCreate does not duplicate entries; for example, with
        // displayleader true and displaytour false the list becomes [0, 1, 2, 3, 5, 4, 7].
        requestfeedTypes.clear();
        requestfeedTypes.add(0);
        requestfeedTypes.add(1);
        requestfeedTypes.add(2);
        requestfeedTypes.add(3);
        requestfeedTypes.add(5);
        requestfeedTypes.add(4);
        if (VClientMyProfileScreenActivity.displayleader) {
            requestfeedTypes.add(7);
        }
        if (VClientMyProfileScreenActivity.displaytour) {
            requestfeedTypes.add(8);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        mRootView = inflater.inflate(R.layout.n_vg_view_frag_homefeeds, container, false);
        mRecyclreviewFeeds = (RecyclerView) mRootView.findViewById(R.id.recyclreview_feeds);
        // Needs the static client already set by newInstance; the player id is read later in this
        // method and in every request.
        currplayer = Games.Players.getCurrentPlayer(renlavelClient);
        mRecyclreviewFeeds.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        TextView leadertextsocial = mRootView.findViewById(R.id.n_vg_leaderboard_togle_left);
        TextView leadertextall = mRootView.findViewById(R.id.n_vg_leaderboard_togle_right);
        leadertextall.setText(TextConstants.M_LEADERBOARD_Screen_TEXT_SOCIAL);
        leadertextsocial.setText(TextConstants.M_LEADERBOARD_Screen_TEXT_ALL);
        // Read from the host activity's intent, so the feeds follow the game that activity was
        // opened for.
        gameId = getActivity().getIntent().getStringExtra("GAME_ID");
        // The adapter gets the fixed mode 2 here, independent of later changes to
        // requestingfeedType.
        mAdapter = new VClientFeedsAdapterNew(getActivity(), mRecyclreviewFeeds, renlavelClient, gameId, 2, currplayer.getPlayerId(), requestfeedTypes);
        mHeaderView = new FrameLayout(getActivity());
        mRecyclreviewFeeds.addItemDecoration(new VClientDividerItemDecoration(getActivity()));
        // The feed adapter is wrapped so that mHeaderView becomes the list's header;
        // addFriendsHeader later swaps the header's content without resetting the adapter.
        VSmartRecyclerAdapter sadapter = new VSmartRecyclerAdapter(mAdapter);
        sadapter.setHeaderView(mHeaderView);
        mRecyclreviewFeeds.setAdapter(sadapter);

        mSwipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.mSwipeLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Acts only while the spinner is showing; the fetch callback clears the spinner
                // once results arrive.
                if (mSwipeLayout.isRefreshing()) {
                    try {
                        // Clears only when the adapter holds items, then refetches; each step has
                        // its own catch, so a failed clear still reloads.
                        if (mAdapter != null && mAdapter.getItemCount() > 0) {
                            mAdapter.leaderids.clear();
                            mAdapter.tournids.clear();
                            mAdapter.getmListFeeds().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        getallFeeds();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Looked up before showProgressBar, whose runnable checks this field for null before
        // showing it.
        mProgressview = (FrameLayout) mRootView.findViewById(R.id.progressloading_layout);
        showProgressBar();
        getallFeeds();
        // The toggle passes its current state, which is inverted here; for example, true becomes
        // false and selects mode 1, and false becomes true and selects mode 2.
        onClickListener = new SettingsToggle.OnClickCallback() {
            @Override
            public void onClickResult(boolean informfeed) {
                try {
                    informfeed = !informfeed;
                    if (!informfeed) {
                        requestingfeedType = 1;
                    } else if (informfeed) {
                        requestingfeedType = 2;
                    }
                    // Must be set before refreshTabData is called, or that call does nothing.
                    refreshTabData = true;
                    showProgressBar();
                    refreshTabData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SettingsToggle.setClickResultListener(onClickListener);
        return mRootView;
    }

    /**
     * Empties the adapter's id lists and feed rows and refetches, but only once per set of
     * refreshTabData; the flag is cleared before the fetch, so a second call without a new toggle
     * click does nothing.
     */
    public void refreshTabData() {
        try {
            if (refreshTabData) {
                refreshTabData = false;
                try {
                    if (mAdapter != null) {
                        mAdapter.tournids.clear();
                        mAdapter.leaderids.clear();
                        mAdapter.getmListFeeds().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getallFeeds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the header from scratch on each fetch result: old views are removed, then a freshly
     * inflated header is added to mHeaderView.
     */
    private void addFriendsHeader(PlayerBuffer mListFriends) {
        try {
            if (mHeaderView != null) {
                mHeaderView.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            boolean attachToRoot = false;
            LayoutInflater inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent and no attach, because it is added to mHeaderView by
            // hand at the end of this method.
            View headerview = inflater1.inflate(R.layout.n_vg_profile_frnds_header, null, attachToRoot);
            LinearLayout nodata = (LinearLayout) headerview.findViewById(R.id.n_vg_no_dataafeeds);
            mRecyclreviewFriends = (RecyclerView) headerview.findViewById(R.id.recyclreview_friends);
            TextView textView = (TextView) headerview.findViewById(R.id.n_vg_addfrndsheading);
            textView.setText(TextConstants.M_HOME_MAKE_FRNDS_HEADING);
            TextView tbutton = (TextView) headerview.findViewById(R.id.n_vg_addfriends);
            tbutton.setText(TextConstants.M_HOME_MAKE_FRNDS_ADD_FRIENDS);
            // A null or empty buffer shows the no-data panel instead of the horizontal friends
            // row.
            if (mListFriends != null && mListFriends.getCount() > 0) {
                nodata.setVisibility(View.GONE);
                mRecyclreviewFriends.setVisibility(View.VISIBLE);
                LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(getActivity());
                horizontalLayoutManagaer.setOrientation(LinearLayoutManager.HORIZONTAL);
                mRecyclreviewFriends.setLayoutManager(horizontalLayoutManagaer);
                ArrayList<Player> mListplayer = new ArrayList<>();
                // Marker entry with id "#addfrnds" placed first and another with "#seemore" placed
                // last, so three friends give a five-item row.
                mListplayer.add(new PlayerEntity(0, "#addfrnds", TextConstants.M_HOME_SCREEN_INVITE, "", "", 0L, 0L, "", TextConstants.SEE_MORE, null, "", "", "", "", "", 0L, false, 0));
                for (Player p : mListFriends) {
                    mListplayer.add(p);
                }
                mListplayer.add(new PlayerEntity(0, "#seemore", TextConstants.M_HOME_SCREEN_SEE_ALL, "", "", 0L, 0L, "", TextConstants.SEE_MORE, null, "", "", "", "", "", 0L, false, 0));
                VClientProfileFriendsAdapter mProfileFriendAdapter = new VClientProfileFriendsAdapter(getActivity(), mListplayer, mRecyclreviewFriends, renlavelClient);
                mRecyclreviewFriends.setAdapter(mProfileFriendAdapter);
            } else {
                nodata.setVisibility(View.VISIBLE);
                mRecyclreviewFriends.setVisibility(View.GONE);
            }
            // The listener is attached in both branches, but the panel is visible only when there
            // are no friends; tapping it opens the search activity.
            nodata.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), VClientSearchActivity.class);
                            // Marks the intent to start as a new task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Sits inside the same try, so an exception anywhere above leaves the header empty
            // after removeAllViews.
            mHeaderView.addView(headerview);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a single request for gameId (else the current game) with all chosen feed types.
     * Pulls, toggles and the first load all go through here.
     */
    private void getallFeeds() {
        // Builds a single request for the intent's game or, failing that, the client's current
        // game, carrying every type in requestfeedTypes.
        try {
            FeedRequest request = new FeedRequest();
            request.gameId = gameId != null ? gameId : Games.GamesMetadata.getCurrentGameID(renlavelClient);
            request.feedType.addAll(requestfeedTypes);
            ArrayList<FeedRequest> requests = new ArrayList<>();
            requests.add(request);
            // Asks for pages of 10 starting at loaded, with the current requestingfeedType, the
            // fragment's id lists and the player id; the result arrives in the callback below.
            Games.Feeds.getFeedsByGameId(renlavelClient, requests, requestingfeedType, 10, loaded, leaderids, tournids, currplayer.getPlayerId(), true).setResultCallback(new ResultCallback<Feeds.FeedsResult>() {
                @Override
                public void onResult(@NonNull final Feeds.FeedsResult feedsResult) {
                    try {
                        // Ends any swipe spinner and hides the progress overlay whatever the
                        // outcome, so both are cleared on success and on failure.
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        closeProgressbar();
                        // Skips the update if the fragment is no longer attached; the view work is
                        // posted to the UI thread.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mRecyclreviewFeeds.setVisibility(View.VISIBLE);
                                    try {
                                        // Treats status code 0 as success; anything else,
                                        // including a null result or status, takes the empty-state
                                        // branch below.
                                        if (feedsResult != null && feedsResult.getStatus() != null && feedsResult.getStatus().getStatusCode() == 0) {
                                            FeedBuffer mList = feedsResult.getFeedData();
                                            PlayerBuffer mListFriends = feedsResult.getPlayerFriends();
                                            addFriendsHeader(mListFriends);
                                            // A non-empty buffer goes to refreshList; otherwise
                                            // the adapter gets an empty-state entry with id -777.
                                            if (mList != null && mList.getCount() > 0) {
                                                mAdapter.refreshList(mList);
                                            } else {
                                                // The last flag depends on the item count: 5 items
                                                // already shown give false, while 0 or 1 give true.
                                                if (mAdapter != null && mAdapter.getItemCount() > 1) {
                                                    mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, false);
                                                } else {
                                                    mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, true);
                                                }

                                            }
                                        } else {
                                            // Clears the friends header and picks between two
                                            // empty-state messages using VGameUtils.isOnline.
                                            if (VGameUtils.isOnline(getActivity())) {
                                                addFriendsHeader(null);
                                                mAdapter.noFeedsAvailbale(-777, TextConstants.M_GAME_NO_NETWORK_AVAIL, true);
                                            } else {
                                                addFriendsHeader(null);
                                                mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, true);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the show to the UI thread; if getActivity() returns null the NullPointerException is
     * caught and printed, and nothing is shown.
     */
    private void showProgressBar() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressview != null) {
                            mProgressview.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of showProgressBar that hides the overlay; getallFeeds calls it from the fetch
     * callback before posting its list updates.
     */
    private void closeProgressbar() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mProgressview != null) {
                            mProgressview.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
