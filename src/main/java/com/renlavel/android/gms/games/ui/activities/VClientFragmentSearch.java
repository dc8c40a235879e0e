/*
 * Provides a player search screen in which a text box drives paged queries through Games.Players,
 * either among all players or, with the switch off, among the current player's friends, by user
 * name or user id picked from a popup. Text changes, the switch and the popup each reset pageCount
 * to 0 and call loadSearchString with fromEditText true, which replaces the rows. The scroll
 * listener calls it with the current pageCount and false, which appends. Each response moves to
 * the UI thread and is dropped unless its captured generation still equals searchGeneration;
 * otherwise it fills the shared VClientFragSearchAdapter.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import com.renlavel.android.gms.games.ui.adapters.Invitee;
import com.renlavel.android.gms.games.ui.adapters.VClientFragSearchAdapter;
import com.suke.widget.SwitchButton;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

/******************************************************************************************************************************
 * FileName : VClientFragmentSearch.java
 * Description : This is fragment class for search. It allows to search by user name or user id, among all players or among friends.
 ******************************************************************************************************************************/
public class VClientFragmentSearch extends Fragment implements View.OnClickListener {
    private View mRootview = null;
    private RecyclerView searchFriends = null;
    private TextView search_text = null;
    private SwitchButton toggleSwitch = null;
    private EditText tv_search_contact = null;
    private ImageView ic_clearserach = null;
    private LinearLayout n_vg_searchtype_list = null;
    private TextView n_vg_search_type_text = null;
    private ImageView ic_serach_contact = null;
    private LinearLayout n_vg_player_type = null;
    /**
     * Search scope: 1 searches all players and 0 searches friends. It is set from the switch and
     * starts at 1.
     */
    private int currToggleVal = 1;
    /**
     * Index of the next page to request. A new search resets it to 0 and each non-empty response
     * adds one, so after two non-empty pages the scroll listener asks for page 2.
     */
    private int pageCount = 0;
    /**
     * Sent as the only element of searchTypes: 2 for the first popup entry (user name) and 1 for
     * the second (user id). It starts at 2, matching the label set in onCreateView.
     */
    private int searchType = 2;
    private VClientFragSearchAdapter mAdapter = null;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; onCreateView
     * builds a client only while it is still null.
     */
    private static RenlavelClient renlavelClient;
    /**
     * Built on the first popupMenu call and reused afterwards.
     */
    PopupWindow popupWindow;
    /**
     * With 5 and a 20-row list, the next page is requested once the last visible position reaches
     * 15, since 20 <= 15 + 5.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True while a request is pending. Only a response that brings players clears it, so after an
     * empty or failed page the scroll listener sends no further requests.
     */
    private boolean loading;
    private boolean isEndless = false;
    /**
     * Counter bumped by each page-0 request; every callback compares its captured copy against it.
     */
    private int searchGeneration = 0;

    /**
     * Stores mtrClient in the static field before creating the fragment, so it affects every
     * instance, and passes index in the arguments Bundle.
     */
    public static VClientFragmentSearch newInstance(int index, RenlavelClient mtrClient) {
        renlavelClient = mtrClient;
        VClientFragmentSearch f = new VClientFragmentSearch();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Defaults to "" so the equalsIgnoreCase check below works when there are no arguments or
        // no "source" key; only "fromsearch" hides the player-type row.
        String source = "";
        Bundle arguments = getArguments();
        if (arguments != null) {
            source = arguments.getString("source", "");

        }
        mRootview = LayoutInflater.from(getActivity()).inflate(R.layout.n_vg_view_frag_search, container, false);
        n_vg_player_type = (LinearLayout) mRootview.findViewById(R.id.n_vg_player_type);

        if (source.equalsIgnoreCase("fromsearch")) {
            n_vg_player_type.setVisibility(View.GONE);
        } else {
            n_vg_player_type.setVisibility(View.VISIBLE);
        }
        final TextView n_vg_frnds_menu = (TextView) mRootview.findViewById(R.id.n_vg_frnds_menu);
        n_vg_frnds_menu.setText(TextConstants.M_PROFILE_Screen_HEADING_FRIENDS);
        final TextView n_vg_players_menu = (TextView) mRootview.findViewById(R.id.n_vg_players_menu);
        n_vg_players_menu.setText(TextConstants.M_PLAYERS);

        searchFriends = (RecyclerView) mRootview.findViewById(R.id.searchFriends);
        final LinearLayoutManager managerVerticl = new LinearLayoutManager(getActivity());
        managerVerticl.setOrientation(LinearLayoutManager.VERTICAL);
        searchFriends.setLayoutManager(managerVerticl);

        // Recomputes the item count and last visible position on every scroll, because rows are
        // added and cleared from several places.
        searchFriends.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalItemCount = managerVerticl.getItemCount();
                lastVisibleItem = managerVerticl.findLastVisibleItemPosition();

                // Load the next page when near the end of a full page of results
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    // This compares against every row held, not the last page, so a first page of
                    // fewer than 20 rows is never paged. addLoadingView adds a row before the
                    // request, and each response's callback removes it.
                    if (mAdapter.getmParticipants().size() >= 20) {
                        loading = true;
                        mAdapter.addLoadingView(searchFriends);

                        // pageCount here counts the non-empty pages already shown, so it names the
                        // next page; false makes the callback append instead of replacing.
                        loadSearchString(tv_search_contact.getText().toString(), pageCount, false);
                    }
                }
            }
        });
        search_text = (TextView) mRootview.findViewById(R.id.search_text);
        toggleSwitch = (SwitchButton) mRootview.findViewById(R.id.toggleSwitch);
        tv_search_contact = (EditText) mRootview.findViewById(R.id.tv_search_contact);
        tv_search_contact.setHint(TextConstants.M_SEARCH_FOR_FRIEND);
        tv_search_contact.addTextChangedListener(edittextWatcher);
        ic_clearserach = (ImageView) mRootview.findViewById(R.id.ic_clearserach);

        ic_clearserach.setOnClickListener(this);

        n_vg_searchtype_list = (LinearLayout) mRootview.findViewById(R.id.n_vg_searchtype_list);
        n_vg_searchtype_list.setOnClickListener(this);

        n_vg_search_type_text = (TextView) mRootview.findViewById(R.id.n_vg_search_type_text);
        n_vg_search_type_text.setText(TextConstants.M_USER_NAME);

        ic_serach_contact = (ImageView) mRootview.findViewById(R.id.ic_serach_contact);

        // Flipping the switch changes the scope and restarts at page 0. A search is rerun only for
        // text of 3 or more characters; empty or shorter text just changes the scope used by the
        // next search.
        toggleSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    currToggleVal = 1;
                } else {
                    currToggleVal = 0;
                }
                pageCount = 0;

                if (tv_search_contact.getText().toString().length() > 0) {
                    if (tv_search_contact.getText().toString().length() < 3) {
                        return;
                    } else {
                        search_text.setText(TextConstants.M_SEARCH_FOR + "..." + tv_search_contact.getText().toString());
                        loadSearchString(tv_search_contact.getText().toString(), pageCount, true);
                    }
                }
            }
        });

        String playerid = "";
        // The current player's id goes to the adapter. It falls back to "" when no player or id is
        // available.
        // A fragment the system restores in a new process did not come through newInstance, so it
        // takes the process's one client from the builder.
        if (renlavelClient == null) renlavelClient = new RenlavelClient.Builder(getActivity()).addApi(Games.API).build();
        Player player = Games.Players.getCurrentPlayer(renlavelClient);
        if (player != null && player.getPlayerId() != null) {
            playerid = player.getPlayerId();
        }
        // The adapter starts empty; later rows arrive only through updateFriends, and the fragment
        // clears them directly through getmParticipants.
        mAdapter = new VClientFragSearchAdapter(getActivity(), renlavelClient, new ArrayList<Invitee>(), playerid);

        searchFriends.setAdapter(mAdapter);


        return mRootview;
    }

    /**
     * Handles two views: the clear icon and the search-type row. Setting the text to "" also fires
     * afterTextChanged's empty branch, which restores the icons and clears the rows before the
     * lines below repeat the prompt and clear.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ic_clearserach) {
            tv_search_contact.setText("");

            search_text.setText(TextConstants.M_ENTER_3_CHARACTERS + "...");
            mAdapter.getmParticipants().clear();
            mAdapter.notifyDataSetChanged();

        } else if (v.getId() == R.id.n_vg_searchtype_list) {

            // The order matters: onItemClick maps position 0 to searchType 2 and any other
            // position to 1. Because popupMenu builds its adapter once, the list from the first
            // click is the one kept.
            final ArrayList<String> menuList = new ArrayList<>();
            menuList.add(TextConstants.M_USER_NAME);
            menuList.add(TextConstants.M_USER_ID);
            popupMenu(v, menuList);

        }
    }

    /**
     * Only afterTextChanged acts; it sees the final text after each edit.
     */
    TextWatcher edittextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        // Three cases: empty text restores the search icon and prompt and clears the rows; 1 or 2
        // characters clear the rows and prompt for more; 3 or more start a new search at page 0.
        // Typing "abcd" sends one search at "abc" and another at "abcd", and the generation check
        // drops the first if it answers late.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                ic_serach_contact.setVisibility(View.GONE);
                ic_clearserach.setVisibility(View.VISIBLE);
                if (s.toString().length() < 3) {

                    if (mAdapter != null && mAdapter.getmParticipants() != null && mAdapter.getmParticipants().size() > 0) {
                        mAdapter.getmParticipants().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    search_text.setVisibility(View.VISIBLE);
                    search_text.setText(TextConstants.M_ENTER_3_CHARACTERS + "...");
                    return;
                }
                search_text.setText(TextConstants.M_SEARCH_FOR + "..." + s.toString());
                pageCount = 0;
                // Blocks scroll paging until this search's response brings at least one player.
                loading = true;
                loadSearchString(s.toString(), pageCount, true);
            } else {
                ic_serach_contact.setVisibility(View.VISIBLE);
                ic_clearserach.setVisibility(View.GONE);

                search_text.setVisibility(View.VISIBLE);
                search_text.setText(TextConstants.M_ENTER_3_CHARACTERS + "...");
                if (mAdapter != null && mAdapter.getmParticipants() != null && mAdapter.getmParticipants().size() > 0) {
                    mAdapter.getmParticipants().clear();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Synchronized on the fragment, so calls from the watcher, switch, popup and scroll listener
     * run one at a time. Both branches handle results the same way. Rows are replaced only when
     * fromEditText is true, and the no-results message appears only for page 0, so an empty or
     * failed later page leaves the shown rows as they are.
     */
    private synchronized void loadSearchString(final String searchstring, final int page, final boolean fromEditText) {
        try {
            // The API takes an array of types; here it always holds just the one selected type.
            int[] searchTypes = {searchType};
            // A first-page request starts a new search. Responses from an older search are ignored.
            final int generation = page == 0 ? ++searchGeneration : searchGeneration;
            if (currToggleVal == 0) {
                // The friend search also sends the current player's id, fetched again for every
                // request.
                Player player = Games.Players.getCurrentPlayer(renlavelClient);
                Games.Players.searchPlayersFriend(renlavelClient, searchTypes, searchstring, page, player.getPlayerId())
                        .setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult playerResult) {
                        try {
                            // If the fragment is detached, getActivity() returns null; the
                            // exception is caught below and printed, and that result is lost.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (generation != searchGeneration) {
                                            return;
                                        }

                                        searchFriends.requestFocus();

                                        // Removed first, so the loading row added for a scroll
                                        // page never stays, whatever the result.
                                        mAdapter.removeLoadingView();
                                        // A new first page (text, toggle or search type change)
                                        // replaces the old rows. Paging passes false and appends.
                                        if (fromEditText) {
                                            if (mAdapter != null && mAdapter.getmParticipants().size() > 0) {
                                                mAdapter.getmParticipants().clear();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // A status code of 0 counts as success. Any other code, a
                                        // null status or a null result is handled like an empty
                                        // result.
                                        if (playerResult != null && playerResult.getStatus() != null) {
                                            if (playerResult.getStatus().getStatusCode() == 0) {
                                                PlayerBuffer pBuffer = playerResult.getPlayers();
                                                if (pBuffer != null && pBuffer.getCount() > 0) {
                                                    loading = false;
                                                    // The only place pageCount grows, so it always names
                                                    // the next page to fetch after this one.
                                                    ++pageCount;
                                                    ArrayList<Invitee> iList = new ArrayList<>();
                                                    for (Player p : pBuffer) {
                                                        Invitee invitee = new Invitee();
                                                        invitee.player = p;
                                                        // Every result row is built the same way: itemType 1
                                                        // and not selected.
                                                        invitee.itemType = 1;
                                                        invitee.selectionStatus = false;
                                                        iList.add(invitee);
                                                    }
                                                    if (iList.size() > 0) {
                                                        // The label is rewritten with the string this
                                                        // request used, not the current box text.
                                                        search_text.setText(TextConstants.M_SEARCH_FOR + "..." + searchstring);
                                                        mAdapter.updateFriends(iList);
                                                    } else {
                                                        // A later page with nothing new keeps the rows
                                                        // already shown and changes no text.
                                                        if (page == 0) {
                                                            search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                            mAdapter.getmParticipants().clear();
                                                            mAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                } else {
                                                    if (page == 0) {
                                                        search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                        mAdapter.getmParticipants().clear();
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                if (page == 0) {
                                                    search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                    mAdapter.getmParticipants().clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            if (page == 0) {
                                                search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                mAdapter.getmParticipants().clear();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        // Focus goes briefly to the list at the top of this block
                                        // and then returns to the text box here.
                                        tv_search_contact.requestFocus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } else {
                // All-players branch: same result handling as the friend branch, without the
                // player id.
                Games.Players.searchPlayers(renlavelClient, searchTypes,
                        searchstring, page)
                        .setResultCallback(new ResultCallback<Players.LoadPlayersResult>() {
                    @Override
                    public void onResult(Players.LoadPlayersResult playerResult) {
                        try {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Same generation check as the friend branch; a stale page
                                        // 0 or paging response returns before touching the rows.
                                        if (generation != searchGeneration) {
                                            return;
                                        }
                                        searchFriends.requestFocus();
                                        mAdapter.removeLoadingView();

                                        // A new first page replaces the rows; paging requests pass
                                        // false and append.
                                        if (fromEditText) {
                                            if (mAdapter != null && mAdapter.getmParticipants().size() > 0) {
                                                mAdapter.getmParticipants().clear();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }

                                        if (playerResult != null && playerResult.getStatus() != null) {
                                            // Status code 0 counts as success, as in the friend
                                            // branch.
                                            if (playerResult.getStatus().getStatusCode() == 0) {
                                                PlayerBuffer pBuffer = playerResult.getPlayers();
                                                if (pBuffer != null && pBuffer.getCount() > 0) {
                                                    loading = false;
                                                    // Counts only non-empty pages, so the scroll
                                                    // listener asks for the page after this one.
                                                    ++pageCount;
                                                    ArrayList<Invitee> iList = new ArrayList<>();
                                                    for (Player p : pBuffer) {
                                                        Invitee invitee = new Invitee();
                                                        invitee.player = p;
                                                        invitee.itemType = 1;
                                                        invitee.selectionStatus = false;
                                                        iList.add(invitee);
                                                    }
                                                    if (iList.size() > 0) {
                                                        search_text.setText(TextConstants.M_SEARCH_FOR + "..." + searchstring);
                                                        mAdapter.updateFriends(iList);
                                                    } else {
                                                        if (page == 0) {
                                                            search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                            mAdapter.getmParticipants().clear();
                                                            mAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                } else {
                                                    if (page == 0) {
                                                        search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                        mAdapter.getmParticipants().clear();
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            } else {
                                                if (page == 0) {
                                                    search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                    mAdapter.getmParticipants().clear();
                                                    mAdapter.notifyDataSetChanged();
                                                }
                                            }
                                        } else {
                                            // A null result or status counts as no results, but
                                            // only page 0 shows the message and clears the rows.
                                            if (page == 0) {
                                                search_text.setText(TextConstants.M_NO_RESULTS_FOUND_WITH + "..." + searchstring);
                                                mAdapter.getmParticipants().clear();
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Returns focus to the text box after the list took it
                                        // above.
                                        tv_search_contact.requestFocus();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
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

    /**
     * The popup, its list and its click handler are built only when popupWindow is null; later
     * calls reuse them and only show the popup again below the anchor.
     */
    public void popupMenu(final View anchor, final ArrayList<String> menuList) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            // A background drawable is set so the popup draws with a transparent frame around the
            // inflated layout.
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            View layout = getLayoutInflater().inflate(R.layout.n_layout_popup_overflow_leaderboards, null);
            ListView listView = (ListView) layout.findViewById(R.id.popup_listvw);
            // Resource id 0 is passed because getView inflates its own row layout for each
            // position and never uses the adapter's.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 0, menuList) {
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View convertView1 = inflater.inflate(R.layout.n_vg_menu_textitem, null);
                    TextView textMenuitem = (TextView) convertView1.findViewById(R.id.textMenuitem);
                    textMenuitem.setTextColor(getResources().getColor(R.color.txt_color_black));
                    textMenuitem.setText(menuList.get(position));
                    return convertView1;
                }
            };


            // Color 0 is fully transparent ARGB, so a touched row shows no selector highlight.
            listView.setSelector(new ColorDrawable(0));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        n_vg_search_type_text.setText(menuList.get(position));
                        // Position 0 (user name) maps to searchType 2 and position 1 (user id) to
                        // 1, matching the menuList order from onClick.
                        if (position == 0) {
                            searchType = 2;
                        } else {
                            searchType = 1;
                        }

                        // Changing the search type restarts at page 0 and reruns a query of 3 or
                        // more characters, replacing the rows with fromEditText true.
                        pageCount = 0;
                        if (tv_search_contact.getText().toString().length() > 0) {
                            if (tv_search_contact.getText().toString().length() < 3) {
                                return;
                            } else {
                                search_text.setText(TextConstants.M_SEARCH_FOR + "..." + tv_search_contact.getText().toString());
                                loadSearchString(tv_search_contact.getText().toString(), pageCount, true);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    popupWindow.dismiss();
                }

            });

            // Focusable with a background set, so the popup takes key input and closes on a touch
            // outside it.
            popupWindow.setFocusable(true);
            // 120 is treated as dip and converted to pixels, so at density 3.0 the popup is 360
            // pixels wide.
            popupWindow.setWidth(pxTodp(120));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(layout);
        }
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Treats the value as dip and converts it with applyDimension, which multiplies by the display
     * density, then rounds. At density 2.0, 120 becomes 240. If getResources throws, the input is
     * returned unchanged as an int.
     */
    public int pxTodp(float px) {
        try {
            Resources r = getResources();
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics()));
        } catch (Exception e) {
            e.printStackTrace();

        }

        return (int) px;
    }
}
