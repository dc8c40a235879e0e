/*
 * Shows one tab of a participant picker as a paged, vertical list of players: friends when the
 * index argument is 0, and recently played-with players when it is 1. newInstance stores the
 * client and the player limits in static fields and copies the settings and the first player lists
 * into the arguments bundle. onCreateView reads these back, builds the list, and shows the first
 * page from the bundle through showParticipantsUI, which creates the adapter. Scrolling near the
 * end calls loadMoredata, which requests the next page from the games client and appends it to
 * that adapter. The scroll listener and the asynchronous callbacks share pageCount and loading.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.realtime.Room;
import com.renlavel.android.gms.games.ui.adapters.Invitee;
import com.renlavel.android.gms.games.ui.adapters.ParticipantSelectionAdapterNew;

import java.util.ArrayList;
import java.util.Iterator;

public class VClientFragAllParticipants extends Fragment {

    private View mRootView = null;
    /**
     * Selects which list this tab shows. It stays -1 when there are no arguments, and then
     * onCreateView loads nothing and loadMoredata issues no request.
     */
    private int iFIndex = -1;
    private RecyclerView recyclerview_frnds = null;
    private ProgressBar progress_view = null;
    private LinearLayout no_dataview = null;


    /**
     * These four are held on the class, so every instance sees the values from the most recent
     * newInstance call until onCreateView overwrites the three settings from its own arguments.
     */
    private static RenlavelClient mRenlavelClient;
    private static int minPlayers;
    private static int maxPlayers;
    private static boolean allowAutomatch;

    private ArrayList<Invitee> mParticipantsList = new ArrayList<>();
    public ParticipantSelectionAdapterNew mAdapter = null;

    /**
     * Set when a page request starts, so further scroll events don't send duplicate requests. It
     * is cleared only when a non-empty page arrives, so a failed or empty result leaves it set and
     * scrolling requests no more pages.
     */
    private boolean loading;
    /**
     * Number of rows from the end at which the next page is requested. For example, with 20 items
     * a load starts once the last visible position reaches 15, because 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private Player mCurrentPlayer = null;

    /**
     * Index of the next page to request. It starts at 0, becomes 1 once the bundle list is shown,
     * and grows by one with each non-empty page that arrives.
     */
    private int pageCount=0;

    /**
     * A list goes into the bundle only when it is non-empty. A null or empty list therefore reads
     * back as null, which the load methods treat as having no players.
     */
    public static VClientFragAllParticipants newInstance(int i, RenlavelClient renlavelClient, int minPlayersCount, int maxPlayersCount, boolean autoMatch, ArrayList<Player> playerList,  ArrayList<Player> friendslist) {
        mRenlavelClient = renlavelClient;
        minPlayers = minPlayersCount;
        maxPlayers = maxPlayersCount;
        allowAutomatch = autoMatch;

        VClientFragAllParticipants allparticpants = new VClientFragAllParticipants();
        Bundle bun = new Bundle();
        bun.putInt("index",i);
        bun.putInt("minplayers",minPlayersCount);
        bun.putInt("maxplayers",maxPlayersCount);
        bun.putBoolean("automatch",autoMatch);
        if(playerList != null && playerList.size() > 0){
            bun.putParcelableArrayList("playerlist",playerList);
        }
        if(friendslist != null && friendslist.size() > 0){
            bun.putParcelableArrayList("friendslist",friendslist);
        }
        allparticpants.setArguments(bun);
        return allparticpants;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bun = getArguments();
        if(bun != null) {
            iFIndex = bun.getInt("index",-1);
            // A fragment the system restores in a new process did not come through newInstance,
            // so the settings come back from its arguments and the client from the builder.
            minPlayers = bun.getInt("minplayers",minPlayers);
            maxPlayers = bun.getInt("maxplayers",maxPlayers);
            allowAutomatch = bun.getBoolean("automatch",allowAutomatch);
        }
        // The client must exist before the next line, because the current player's id is needed
        // later to request friend pages.
        if (mRenlavelClient == null) mRenlavelClient = new RenlavelClient.Builder(getActivity()).addApi(Games.API).build();


        mCurrentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);

        mRootView = inflater.inflate(R.layout.ng_view_allparticipants, container, false);
        recyclerview_frnds = mRootView.findViewById(R.id.recyclerview_frnds);
        final LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview_frnds.setLayoutManager(llm);

        recyclerview_frnds.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Both values are read from the layout manager on every scroll event, so they
                // always match the adapter's current size, including any loading row.
                totalItemCount = llm.getItemCount();
                lastVisibleItem = llm.findLastVisibleItemPosition();
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    loading = true;
                    loadMoredata(pageCount);
                }
            }
        });

        progress_view = mRootView.findViewById(R.id.progress_view);
        no_dataview = mRootView.findViewById(R.id.no_dataview);

        // iFIndex is 0 or 1 only when the bundle was non-null, so bun is never dereferenced when
        // it is null.
        if(iFIndex == 0)
            loadFriendsofplayer(bun.getParcelableArrayList("friendslist"), pageCount);
        else if(iFIndex == 1 )
            loadRcentconnectedPlayers(bun.getParcelableArrayList("playerlist"));

        return mRootView;
    }

    int currentpagesize = 0;
    public int getCurrentpagesize(){
        return currentpagesize;
    }
    /**
     * Shows the initial recently played-with list from the bundle. When there are no players, the
     * empty list stays visible if automatch is allowed, so the adapter-free list is shown instead
     * of the no-data view. Otherwise the no-data view replaces it. The progress bar is shown and
     * hidden within this same synchronous call.
     */
    private void loadRcentconnectedPlayers(ArrayList<Player> players){
        try{
            recyclerview_frnds.setVisibility(View.GONE);
            progress_view.setVisibility(View.VISIBLE);
            no_dataview.setVisibility(View.GONE);

            if(players != null && players.size() > 0)
            {
                // The bundle list counts as page 0, so the first scroll-triggered request asks for
                // page 1.
                pageCount++;
                recyclerview_frnds.setVisibility(View.VISIBLE);
                no_dataview.setVisibility(View.GONE);

                showParticipantsUI(players);
            }
            else{
                if(allowAutomatch)
                {
                    recyclerview_frnds.setVisibility(View.VISIBLE);
                    no_dataview.setVisibility(View.GONE);
                }
                else{
                    recyclerview_frnds.setVisibility(View.GONE);
                    no_dataview.setVisibility(View.VISIBLE);
                }
            }
            progress_view.setVisibility(View.GONE);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Fetches page pageIndex for the current tab and appends it to the existing adapter. A loading
     * row is added first and removed when the callback runs, whatever the result. Each returned
     * player is wrapped as an unselected Invitee with item type 1, the same shape
     * showParticipantsUI builds.
     */
    private void loadMoredata(int pageIndex){
        try {
            if (iFIndex == 0) {
                mAdapter.addLoadingView(recyclerview_frnds);
                // The friend list is requested for the current player's id, which onCreateView
                // fetched.
                Games.Players.LoadPlayerFriends(mRenlavelClient, mCurrentPlayer.getPlayerId(), pageIndex).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult playersRes) {
                        mAdapter.removeLoadingView();
                        // Only a status code of 0 counts as success. Any other code, or a null
                        // result or status, drops the page and leaves loading set.
                        if (playersRes != null && playersRes.getStatus() != null && playersRes.getStatus().getStatusCode() == 0) {
                            PlayerBuffer playersBuff = playersRes.getPlayers();
                            if (playersBuff != null && playersBuff.getCount() > 0) {
                                loading = false;
                                pageCount++;
                                ArrayList<Invitee> friends = new ArrayList<>();
                                Invitee invitee = null;
                                // The iterator is raw, so each element is cast to Player.
                                Iterator iterator = playersBuff.iterator();
                                while (iterator.hasNext()) {
                                    invitee = new Invitee();
                                    invitee.player = (Player) iterator.next();
                                    invitee.itemType = 1;
                                    invitee.selectionStatus = false;
                                    friends.add(invitee);
                                }
                                mAdapter.updateFriends(friends);
                            }
                        }
                    }
                });
            } else if (iFIndex == 1) {
                mAdapter.addLoadingView(recyclerview_frnds);
                // Recently played-with pages are requested by page index alone, without a player
                // id.
                Games.Players.loadMoreRecentlyPlayedWithPlayers(mRenlavelClient, pageIndex).setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult playersRes) {
                        mAdapter.removeLoadingView();
                        if (playersRes != null && playersRes.getStatus() != null && playersRes.getStatus().getStatusCode() == 0) {
                            PlayerBuffer playersBuff = playersRes.getPlayers();
                            // This branch also checks that the adapter still exists before
                            // changing the pagination state.
                            if (playersBuff != null && playersBuff.getCount() > 0 && mAdapter != null) {
                                loading = false;
                                pageCount++;
                                ArrayList<Invitee> friends = new ArrayList<>();
                                Invitee invitee = null;
                                Iterator iterator = playersBuff.iterator();
                                while (iterator.hasNext()) {
                                    invitee = new Invitee();
                                    invitee.player = (Player) iterator.next();
                                    invitee.itemType = 1;
                                    invitee.selectionStatus = false;
                                    friends.add(invitee);
                                }
                                mAdapter.updateFriends(friends);
                            }
                        }
                    }
                });
            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Shows the initial friend list from the bundle, with the same visibility rules as the
     * recently played-with tab. When automatch is allowed, an empty list stays visible. Otherwise
     * the no-data view is shown.
     */
    private void loadFriendsofplayer(ArrayList<Player> players, int pageIndex){
        try{
            recyclerview_frnds.setVisibility(View.GONE);
            progress_view.setVisibility(View.VISIBLE);
            no_dataview.setVisibility(View.GONE);

            if(players != null && players.size() > 0)
            {
                pageCount++;
                recyclerview_frnds.setVisibility(View.VISIBLE);
                no_dataview.setVisibility(View.GONE);
                showParticipantsUI(players);
            }
            else{
                if(allowAutomatch)
                {
                    recyclerview_frnds.setVisibility(View.VISIBLE);
                    no_dataview.setVisibility(View.GONE);
                }
                else{
                    recyclerview_frnds.setVisibility(View.GONE);
                    no_dataview.setVisibility(View.VISIBLE);
                }
            }
            progress_view.setVisibility(View.GONE);

        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Rebuilds mParticipantsList from scratch and attaches a new adapter configured with the
     * player limits and the automatch flag. Later pages reach the list only through that adapter's
     * updateFriends, so calling this again would replace any appended pages.
     */
    private void showParticipantsUI(ArrayList<Player> players) {
        try{
            mParticipantsList.clear();

            Invitee invitee = null;
            for (int i = 0; i < players.size(); i++) {
                invitee = new Invitee();
                invitee.player = players.get(i);
                invitee.itemType = 1;
                invitee.selectionStatus = false;
                mParticipantsList.add(invitee);
            }

            // The current real-time room is checked for automatch, but allowAutomatch keeps the
            // value it already had either way.
            Room rmm = Games.RealTimeMultiplayer.getCurrentRoom();
            if (rmm != null && rmm.isAutoMatch()) {
                if (allowAutomatch) {
                    allowAutomatch =true;
                }
            }


            // The adapter receives the same list instance this fragment keeps in
            // mParticipantsList.
            mAdapter = new ParticipantSelectionAdapterNew(getActivity(), mParticipantsList, minPlayers, maxPlayers, allowAutomatch);
            recyclerview_frnds.setAdapter(mAdapter);

        }catch (Exception e){e.printStackTrace();}
    }

}
