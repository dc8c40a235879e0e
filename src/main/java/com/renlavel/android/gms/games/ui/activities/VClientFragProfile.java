/*
 * Shows the current player's profile header above a scrolling feed list, and offers profile
 * editing, sign-out and account deletion from a popup menu. newInstance stores the client in a
 * static field, onCreate fills the feed-type list, and onCreateView builds the list with its
 * adapter wrapped for a header, plus reload hooks for pull-to-refresh and new posts.
 * isFragmentVisible starts the first load once: it builds the header, attaches it and calls
 * getMyFeeds, whose callback fills the adapter on the UI thread. A profile-edit result comes back
 * through onActivityResult into updateUserData, which rewrites the header views kept as fields.
 */
package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.custom.headerrecylerview.VSmartRecyclerAdapter;
import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.adapters.VClientDividerItemDecoration;
import com.renlavel.android.gms.games.ui.adapters.VClientFeedsAdapterNew;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;
import java.util.List;

public class VClientFragProfile extends Fragment {

    /**
     * Static, so every instance shares the client from the most recent newInstance call; it must
     * be set before onCreateView, which reads the current player through it.
     */
    private static RenlavelClient renlavelClient = null;
    private View mRootView = null;
    private SwipeRefreshLayout mSwipeLayout = null;
    private RecyclerView mRecyclreviewFeeds = null;
    private FrameLayout mProgressview = null;
    /**
     * Sent with every feed request in getMyFeeds; nothing in this class changes it from 0.
     */
    private int loaded = 0;
    /**
     * These two lists are passed to getFeedsByGameId in getMyFeeds; the reload paths clear the
     * adapter's lists of the same names, not these.
     */
    public ArrayList<String> leaderids = new ArrayList<String>();
    public ArrayList<String> tournids = new ArrayList<String>();
    /**
     * Set in onCreateView; getMyFeeds and the adapter constructor call getPlayerId on it, so a
     * null player there throws.
     */
    private Player currplayer = null;
    private VClientFeedsAdapterNew mAdapter = null;
    private View mHeaderViewProfile = null;
    private ImageView n_vg_edit_profile = null;
    /**
     * Wraps mAdapter so a header view can sit above the feed rows; the header is attached in
     * isFragmentVisible.
     */
    VSmartRecyclerAdapter smartRecyclerAdapter;

    /**
     * Created on the first popupMenu call and reused after that.
     */
    PopupWindow popupWindow;

    /**
     * Feed type codes, filled in onCreate; the same list object is handed to the adapter and
     * copied into each FeedRequest.
     */
    public ArrayList<Integer> requestfeedTypes = new ArrayList<Integer>();

    /**
     * Set in getMyFeeds and never cleared in this class, so isFragmentVisible starts its first
     * load at most once per instance.
     */
    private boolean isRequestInitialted = false;

    /**
     * The client is stored before the fragment exists; index goes into the arguments under
     * "index", which nothing in this class reads back.
     */
    public static VClientFragProfile newInstance(int index, RenlavelClient renlavelClientpass) {
        renlavelClient = renlavelClientpass;
        VClientFragProfile f = new VClientFragProfile();
        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first keeps a repeated onCreate on the same instance from adding the codes
        // twice; the order 0, 1, 2, 3, 5, 4 is kept in what gets sent.
        requestfeedTypes.clear();
        requestfeedTypes.add(0);
        requestfeedTypes.add(1);
        requestfeedTypes.add(2);
        requestfeedTypes.add(3);
        requestfeedTypes.add(5);
        requestfeedTypes.add(4);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.n_vg_view_frag_profile, container, false);
        mRecyclreviewFeeds = mRootView.findViewById(R.id.recyclreview_feeds);
        // Depends on renlavelClient having been set by newInstance; the adapter construction below
        // calls getPlayerId on this result.
        currplayer = Games.Players.getCurrentPlayer(renlavelClient);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclreviewFeeds.setLayoutManager(llm);
        mAdapter = new VClientFeedsAdapterNew(getActivity(), mRecyclreviewFeeds, renlavelClient, "", 0, currplayer.getPlayerId(), requestfeedTypes);
        smartRecyclerAdapter = new VSmartRecyclerAdapter(mAdapter);
        mRecyclreviewFeeds.addItemDecoration(new VClientDividerItemDecoration(getActivity()));
        // The recycler gets the header wrapper, not mAdapter, so header and feed rows share one
        // list.
        mRecyclreviewFeeds.setAdapter(smartRecyclerAdapter);
        mSwipeLayout = mRootView.findViewById(R.id.mSwipeLayout);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mSwipeLayout.isRefreshing()) {
                    try {
                        // Existing rows and the adapter's id lists are cleared before refetching
                        // so the new result replaces rather than adds to the old one; a failure
                        // here is logged and the fetch still runs.
                        if (mAdapter != null && mAdapter.getItemCount() > 0) {
                            mAdapter.leaderids.clear();
                            mAdapter.tournids.clear();
                            mAdapter.getmListFeeds().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getMyFeeds();
                }
            }
        });
        // Uses the same clear-and-reload as pull-to-refresh, run only when the post callback
        // reports isFeedpost as true.
        VClientFeedPostAct.setFeedUpdateListener(new VClientFeedPostAct.OnFeedUpdateListener() {
            @Override
            public void onPostedSuccess(boolean isFeedpost) {
                if(isFeedpost){
                    try {
                        if (mAdapter != null && mAdapter.getItemCount() > 0) {
                            mAdapter.leaderids.clear();
                            mAdapter.tournids.clear();
                            mAdapter.getmListFeeds().clear();
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getMyFeeds();
                }

            }
        });

        // Looked up last; showProgressBar and closeProgressbar null-check it in case they run
        // before this point.
        mProgressview = mRootView.findViewById(R.id.progressloading_layout);
        return mRootView;
    }


    /**
     * Positions map to actions in onItemClick: 0 edits the profile, 1 signs out, 2 deletes the
     * account. The list is rebuilt on each call, but the adapter is only made on the first, so
     * later calls keep showing the first list.
     */
    public void popupMenu(View view) {
        final List<String> menuList = new ArrayList<String>();
        menuList.add(TextConstants.M_EDIT_PROFILE);
        menuList.add(TextConstants.M_EDIT_LOGOUT);
        menuList.add(TextConstants.M_DELETE_ACCOUNT);

        // Everything inside builds the popup once; later calls skip straight to showing it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            View convertView = getLayoutInflater().inflate(R.layout.n_vg_pop_layout, null);
            ListView listView = convertView.findViewById(R.id.popup_listvw);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), 0, menuList) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = layoutInflater.inflate(R.layout.n_vg_menu_textitem, null);
                    TextView textItem = convertView.findViewById(R.id.textMenuitem);
                    textItem.setTextColor(getResources().getColor(R.color.txt_color_black));
                    // Each row's text comes from menuList at the same position the click handler
                    // switches on.
                    textItem.setText(menuList.get(position));
                    return convertView;
                }
            };

            listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View clikedview, int pos, long l) {
                    try {
                        // Opens the profile editor for a result; its reply comes back in
                        // onActivityResult under the same request code.
                        if (pos == 0) {
                            try {
                                Intent intent = new Intent(getActivity(),
                                        VClientUpdateProfile.class);
                                startActivityForResult(intent, VClientMyProfileScreenActivity.PROFILE_UPDATE_REQCODE);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } else if (pos == 1) {
                            showsignoutdlg();
                        } else {
                            showdeleteaccountdlgconfirm1();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs after any choice, even when the action threw, so the menu always
                    // closes.
                    popupWindow.dismiss();
                }
            });
            popupWindow.setFocusable(true);
            // px converts dp for the current screen; at a density of 2.0, 150 dp becomes 300 px.
            popupWindow.setWidth(px(150));
            popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(convertView);
        }
        popupWindow.showAsDropDown(view);

        popupWindow.showAsDropDown(view);
    }


    /**
     * First deletion step: the user must type the confirmation word and tick the checkbox before
     * the final confirmation dialog opens.
     */
    void showdeleteaccountdlgconfirm1() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.n_vg_layout_delete_account_dlg);

            TextView yes = (TextView) dialog.findViewById(R.id.del_accnt);
            TextView no = (TextView) dialog.findViewById(R.id.cancel);
            TextView dlg_heading = (TextView) dialog.findViewById(R.id.n_vg_heading);
            dlg_heading.setText(TextConstants.M_DELETE_ACCOUNT);
            yes.setText(TextConstants.YES);
            no.setText(TextConstants.NO);
            final CheckBox n_vg_show_pwd_check = (CheckBox) dialog.findViewById(R.id.n_vg_show_pwd_check);
            n_vg_show_pwd_check.setChecked(false);
            TextView desc = (TextView) dialog.findViewById(R.id.n_vg_desc_dlg);
            desc.setText(TextConstants.M_SURE_DELETE_ACCOUNT);
            TextView type_deletetxt = (TextView) dialog.findViewById(R.id.type_deletetxt);
            type_deletetxt.setText(TextConstants.M_TYPE_DELETE_TEXT);
            final TextView delete_edittxt = (TextView) dialog.findViewById(R.id.delete_edittxt);
            delete_edittxt.setHint(TextConstants.M_TYPE_DELETE_TEXT_HINT);
            TextView delete_checkboxtxt = (TextView) dialog.findViewById(R.id.delete_checkboxtxt);
            delete_checkboxtxt.setText(TextConstants.M_TYPE_DELETE_TEXT_CHECKBOX);
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String comparetxt = delete_edittxt.getText().toString();
                    // The match ignores case but not spaces, so "DELETE" passes and "delete "
                    // fails; the two toasts tell apart wrong text and an unticked box.
                    if (comparetxt != null && comparetxt.equalsIgnoreCase("delete")) {
                        // This dialog is dismissed only on success, so a failed attempt leaves it
                        // open for another try.
                        if (n_vg_show_pwd_check.isChecked()) {
                            dialog.dismiss();
                            showdeleteaccountdlg();
                        } else {
                            Toast.makeText(getActivity(), TextConstants.M_TYPE_DELETE_MY_ACCOUNT_TOAST_1, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), TextConstants.M_TYPE_DELETE_MY_ACCOUNT_TOAST_2, Toast.LENGTH_LONG).show();
                    }
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final deletion step; it reuses the sign-out layout with a different message.
     */
    void showdeleteaccountdlg() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.n_vg_layout_signout_dlg);

            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView no = (TextView) dialog.findViewById(R.id.no);

            yes.setText(TextConstants.YES);
            no.setText(TextConstants.NO);

            TextView desc = (TextView) dialog.findViewById(R.id.n_vg_desc_dlg);
            desc.setText(TextConstants.M_TYPE_DELETE_MY_ACCOUNT_FINAL_MSG);

            // The host activity is cast to VClientMyProfileScreenActivity, so this fragment must
            // live in that activity; the surrounding try covers building the dialog, not this
            // click handler.
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VClientMyProfileScreenActivity) getActivity()).signout();
                    dialog.dismiss();
                    // Runs after the activity's signout and the dismiss, in that order.
                    renlavelClient.deleteLoggedinUser();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog pattern as the final deletion step, but confirming ends with the client's
     * signOut instead of deleting the user.
     */
    void showsignoutdlg() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(colorDrawable);
            dialog.setContentView(R.layout.n_vg_layout_signout_dlg);

            TextView yes = (TextView) dialog.findViewById(R.id.yes);
            TextView no = (TextView) dialog.findViewById(R.id.no);
            yes.setText(TextConstants.YES);
            no.setText(TextConstants.NO);

            TextView desc = (TextView) dialog.findViewById(R.id.n_vg_desc_dlg);
            desc.setText(TextConstants.M_SURE_LOGOUT);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((VClientMyProfileScreenActivity) getActivity()).signout();
                    dialog.dismiss();
                    // Called after the host activity's own signout, matching the order used for
                    // deletion.
                    renlavelClient.signOut();
                }
            });
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to whole pixels for the current display, rounding to nearest; at density 1.5,
     * 150 dp gives 225 px.
     */
    private int px(float dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result from the profile editor request is handled; anything else is
        // ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == VClientMyProfileScreenActivity.PROFILE_UPDATE_REQCODE) {
            if (data != null) {
                try {
                    // A missing extra becomes an empty string, so the equalsIgnoreCase check and
                    // updateUserData's equals checks get a non-null value.
                    String status = data.hasExtra("status") ? data.getStringExtra("status") : "";
                    // Nothing is updated unless the editor reports "success", compared without
                    // case.
                    if (status.equalsIgnoreCase("success")) {
                        String userid = data.hasExtra("userid") ? data.getStringExtra("userid") : "";
                        String username = data.hasExtra("username") ? data.getStringExtra("username") : "";
                        String email = data.hasExtra("email") ? data.getStringExtra("email") : "";
                        String phno = data.hasExtra("phno") ? data.getStringExtra("phno") : "";
                        String image = data.hasExtra("image") ? data.getStringExtra("image") : "";
                        updateUserData(userid, username, email, phno, image);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts the first load only when the fragment is visible, the adapter holds no feeds and no
     * request has been started yet; it shows the spinner, builds and attaches the header, then
     * fetches.
     */
    public void isFragmentVisible(boolean isvisible) {
        if (mAdapter != null && mAdapter.getmListFeeds().size() <= 0 && isvisible && !isRequestInitialted) {
            showProgressBar();
            addProfileHeader();
            smartRecyclerAdapter.setHeaderView(mHeaderViewProfile);
            getMyFeeds();
        }
    }

    /**
     * Header views kept so updateUserData can change them; they stay null until addProfileHeader
     * runs.
     */
    TextView userid = null, my_user_name = null;
    VImageViewRounded my_user_icon = null;

    /**
     * An empty value leaves the matching header view unchanged, and a view that is still null is
     * skipped. A null argument throws and is caught below, leaving later fields unchanged.
     */
    public void updateUserData(String userid1, String user_name, String email, String phno, String image) {
        try {
            if (userid != null && !userid1.equals("")) {
                userid.setText(userid1);
            }
            if (my_user_name != null && !user_name.equals("")) {
                my_user_name.setText(user_name);
            }
            if (my_user_icon != null && !image.equals("")) {
                VGameUtils.loadImages(image, my_user_icon, getActivity(), R.drawable.user_default_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates a new header and keeps its views in fields. With no current player the main layout
     * is hidden and the fields are still set; any failure is logged and leaves the header as far
     * as it got.
     */
    private void addProfileHeader() {
        try {
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            mHeaderViewProfile = mInflater.inflate(R.layout.n_vg_view_frag_profile_header, null);
            n_vg_edit_profile = mHeaderViewProfile.findViewById(R.id.n_vg_edit_profile);
            n_vg_edit_profile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupMenu(view);
                }
            });
            LinearLayout my_profile_main_layout = mHeaderViewProfile.findViewById(R.id.my_profile_main_layout);
            // A fresh lookup here shadows the currplayer field, so the header always reflects the
            // client's current player at build time.
            Player currplayer = Games.Players.getCurrentPlayer(renlavelClient);
            userid = mHeaderViewProfile.findViewById(R.id.my_user_id);
            my_user_name = mHeaderViewProfile.findViewById(R.id.my_user_name);
            TextView my_friends_count = mHeaderViewProfile.findViewById(R.id.my_friends_count);
            TextView my_friends_text = mHeaderViewProfile.findViewById(R.id.my_friends_text);
            my_friends_text.setText(TextConstants.M_PROFILE_Screen_HEADING_FRIENDS);
            LinearLayout view_friends_count = mHeaderViewProfile.findViewById(R.id.view_friends_count);


            my_user_icon = mHeaderViewProfile.findViewById(R.id.my_user_icon);
            my_user_icon.setBorderWidth(5);
            my_user_icon.setBorderColor(Color.WHITE);
            my_user_icon.setShadowRadius(5);
            if (currplayer != null) {
                my_profile_main_layout.setVisibility(View.VISIBLE);
                // The header shows the unique user ID, while feed requests use getPlayerId.
                userid.setText("Id : " + currplayer.getUniqueUserID());
                my_user_name.setText(currplayer.getDisplayName());
                VGameUtils.loadImages(currplayer.getIconImageUrl(), my_user_icon, getActivity(), R.drawable.user_default_icon);

                // The friend count is the size of this list; a null or empty list shows "0".
                ArrayList<String> followers = Games.Players.getFriendsList(renlavelClient, currplayer.getPlayerId());
                view_friends_count.setVisibility(View.VISIBLE);
                if (followers != null && followers.size() > 0)
                    my_friends_count.setText(followers.size() + "");
                else
                    my_friends_count.setText("0");
            } else {
                my_profile_main_layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one FeedRequest for the current game carrying every requested feed type, together with
     * the fragment's id lists and the player id. The callback stops the refresh spinner, then on
     * the UI thread hides the progress view and either fills the adapter or shows the no-feeds
     * row.
     */
    private void getMyFeeds() {
        try {
            // Set before the request is built, so even a failing request blocks isFragmentVisible
            // from starting another first load.
            isRequestInitialted = true;
            FeedRequest feedRequest = new FeedRequest();
            feedRequest.gameId = Games.GamesMetadata.getCurrentGameID(renlavelClient);
            feedRequest.feedType.addAll(requestfeedTypes);
            ArrayList<FeedRequest> feedRequestArrayList = new ArrayList<>();
            feedRequestArrayList.add(feedRequest);

            Games.Feeds.getFeedsByGameId(renlavelClient, feedRequestArrayList, 0, 10, loaded, leaderids, tournids, currplayer.getPlayerId()).setResultCallback(new ResultCallback<Feeds.FeedsResult>() {
                @Override
                public void onResult(final Feeds.FeedsResult feedsResult) {
                    try {
                        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
                            mSwipeLayout.setRefreshing(false);
                        }
                        // If the fragment is no longer attached, getActivity is null and the UI
                        // update is skipped entirely, leaving the progress view as it was.
                        if (getActivity() != null)
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        closeProgressbar();
                                        mRecyclreviewFeeds.setVisibility(View.VISIBLE);
                                        // A status code of 0 counts as success; a null result or
                                        // null status falls through to the no-feeds row.
                                        if (feedsResult != null && feedsResult.getStatus() != null && feedsResult.getStatus().getStatusCode() == 0) {
                                            FeedBuffer buffer = feedsResult.getFeedData();
                                            // A successful but empty buffer is shown the same way
                                            // as a failed request.
                                            if (buffer != null && buffer.getCount() > 0) {
                                                mRecyclreviewFeeds.setVisibility(View.VISIBLE);
                                                mAdapter.refreshList(buffer);
                                            } else {
                                                mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, false);
                                                mRecyclreviewFeeds.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            mAdapter.noFeedsAvailbale(-777, TextConstants.NO_FEEDS_AVILABLE, false);
                                            mRecyclreviewFeeds.setVisibility(View.VISIBLE);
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
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null-checked because it can run before onCreateView has found the view.
     */
    private void showProgressBar() {
        try {
            if (mProgressview != null) {
                mProgressview.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the feed callback on the UI thread; the null check covers a call before the view
     * exists.
     */
    private void closeProgressbar() {
        try {
            if (mProgressview != null) {
                mProgressview.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
