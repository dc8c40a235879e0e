/*
 * Drives a RecyclerView feed screen from a list of FeedItem wrappers. Each wrapper holds either a
 * server Feed or a locally made marker row: a loading spinner or a "no feeds" placeholder.
 * getItemViewType turns each feed's type code into a layout code, onCreateViewHolder inflates that
 * layout and looks up its views, and onBindViewHolder fills them and attaches click handlers. A
 * scroll listener set up in the constructor requests the next page when the user nears the end,
 * then appends it after removing the spinner. It also starts the video of the first fully visible
 * video row. Leaderboard and tournament ids seen while binding are collected and sent with every
 * later page request.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.Result;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.comments.Comment;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientCouponRedeemWebView;
import com.renlavel.android.gms.games.ui.activities.VClientFeedPostAct;
import com.renlavel.android.gms.games.ui.activities.VClientFullScreenFeedImageActivity;
import com.renlavel.android.gms.games.ui.activities.VClientUserFriendsManagerActivity;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvd;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvdStd;
import com.renlavel.android.gms.games.ui.spannablestring.CustomClickableSpan;
import com.renlavel.android.gms.games.ui.spannablestring.OnClickableSpanListener;
import com.renlavel.android.gms.games.ui.spannablestring.SimplifySpanBuild;
import com.renlavel.android.gms.games.ui.spannablestring.SpecialClickableUnit;
import com.renlavel.android.gms.games.ui.spannablestring.SpecialTextUnit;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedEntity;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.listvideoplay.mvideoplayer.controller.VideoControllerView;
import com.renlavel.listvideoplay.mvideoplayer.manager.SingleVideoPlayerManager;
import com.renlavel.listvideoplay.mvideoplayer.manager.VideoPlayerManager;
import com.renlavel.listvideoplay.mvideoplayer.meta.CurrentItemMetaData;
import com.renlavel.listvideoplay.mvideoplayer.meta.MetaData;
import com.renlavel.listvideoplay.mvideoplayer.ui.MediaPlayerWrapper;
import com.renlavel.listvideoplay.mvideoplayer.ui.VideoPlayerView;
import com.renlavel.localization.TextConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the same int row codes.
 * Negative codes mark rows made in this class (-999 spinner, -888 and -777 placeholders), and
 * positive codes pick an inflated feed layout. A new row kind therefore needs a matching branch in
 * all three methods, or the holder fields it binds will be null and the bind will fail inside its
 * catch.
 */
public class VClientFeedsAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * System layout inflater. The leaderboard and tournament bind branches use it to inflate one
     * score line per player, with no parent, before adding that line to the holder's score
     * container.
     */
    private LayoutInflater layoutInfalter = null;

    /**
     * Backing list for the adapter; getItemCount returns its size. The pager, the refresh methods,
     * the spinner helpers, the placeholder helper and the delete dialog all change it in place.
     * Each change is paired with a notify call so RecyclerView positions stay in step with list
     * indexes.
     */
    private ArrayList<FeedItem> mListFeeds = new ArrayList<>();

    private RecyclerView mRecyclerview = null;
    private Activity mActivity = null;
    /**
     * Player id passed in by the caller. getallFeeds sends it with each page request, and openAct
     * compares against it so tapping your own name opens nothing.
     */
    private String currentPlayerID = "";
    private RenlavelClient mRenlavelClient = null;

    /**
     * Game whose feeds are shown. If it is null or empty, getallFeeds asks the client for the
     * current game id instead. Like and delete requests pass this field as is.
     */
    private String curregameId = "";
    /**
     * Passed unchanged as the third argument of getFeedsByGameId on every page request; this class
     * never reads it otherwise.
     */
    private int iFeedType = 0;

    /**
     * Static handle set by the constructor, so getInstance returns the adapter built most
     * recently, or null before any adapter is built.
     */
    private static VClientFeedsAdapterNew mInstance;

    /**
     * Set on every bind of a non-placeholder row, so it points at the holder bound last, which is
     * not necessarily a visible or playing row. playVideo reads it to reset the previous player's
     * views.
     */
    private FeedsViewHolder currentHolder;

    private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(null);

    private VideoControllerView mCurrentVideoControllerView = null;

    /**
     * Adapter position of the row playVideo last started; used there to look up that row's video
     * URL in mListFeeds.
     */
    private int mCurrentActiveVideoItem = -1;

    /**
     * Last buffering percentage reported by the media player listener in playVideo, returned to
     * the video controller through getBufferPercentage.
     */
    private int mCurrentBuffer;

    /**
     * Screen size in pixels. It is static, so every adapter instance shares the value written by
     * the last getDeviceMetrics call. Row heights in create and bind are derived from it.
     */
    private static int mScreenWidth;
    private static int mScreenHeight;


    /**
     * Ids of the leaderboards (here) and parent tournaments (tournids) bound so far. Binding adds
     * each id once, thanks to a contains check, and getallFeeds sends both lists with every page
     * request. This class never clears them, so they grow for the adapter's lifetime.
     */
    public ArrayList<String> leaderids = new ArrayList<>();
    public ArrayList<String> tournids = new ArrayList<String>();
    /**
     * Feed type codes copied into every FeedRequest. The constructor fills the list from the
     * caller's list or from six defaults.
     */
    public ArrayList<Integer> requestfeedTypes;


    /**
     * How close to the end the last visible row must be before the next page is requested. With 30
     * rows, loading starts once the last visible position reaches 25, since 30 <= 25 + 5.
     */
    private int visibleThreshold = 5;

    private int totalItemCount;
    private int lastVisibleItem;

    /**
     * True while a page request is outstanding, which blocks further requests from the scroll
     * listener. Within this class it is cleared only when a page with at least one feed arrives.
     * An empty or failed page therefore leaves it true, and scrolling requests nothing more.
     */
    public boolean loading;
    private int pageCount = 0;

    /**
     * URL of the video the scroll listener last started; "-1" means none. It is compared ignoring
     * case so the same video is not set up again on every scroll event.
     */
    String urll = "-1";

    int scrolledDistance = 0;
    boolean controlsVisible = true;

    int HIDE_THRESHOLD = 20;


    /**
     * Returns the static instance written by the constructor; it is not a lazily created
     * singleton.
     */
    public static VClientFeedsAdapterNew getInstance() {
        return mInstance;
    }

    /**
     * Returns the live backing list, not a copy. A caller that changes it must call the matching
     * notify method itself.
     */
    public ArrayList<FeedItem> getmListFeeds() {

        return mListFeeds;
    }

    /**
     * Stores its arguments, reads screen size and the feed type list, and fetches the logged-in
     * player id. It then attaches the scroll listener that drives paging and video autoplay. The
     * RecyclerView must already have a LinearLayoutManager, because the listener casts its layout
     * manager to that type.
     */
    public VClientFeedsAdapterNew(Activity act, RecyclerView recyclerView, RenlavelClient client,
                                  String gameId, int feedType, String currentPlayerId, ArrayList<Integer> feedTypeIndex ) {

        mInstance = this;

        mRecyclerview = recyclerView;
        mListFeeds.clear();


        this.mActivity = act;
        this.currentPlayerID = currentPlayerId;
        this.mRenlavelClient = client;

        curregameId = gameId;
        iFeedType = feedType;


        // Inflater taken from the activity; used only for the score lines built inside leaderboard
        // and tournament rows.
        layoutInfalter = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);


        // Screen size must be known before any holder is created, because onCreateViewHolder sizes
        // the score card from it.
        getDeviceMetrics(this.mActivity);

        requestfeedTypes = new ArrayList<>();
        // A null or empty list falls back to six default codes, added in the order shown. The list
        // is sent as is in every FeedRequest, so that order is the order the server receives.
        if(feedTypeIndex != null && feedTypeIndex.size() > 0) {
            requestfeedTypes.addAll(feedTypeIndex);
        }else {

            requestfeedTypes.add(0);
            requestfeedTypes.add(1);
            requestfeedTypes.add(2);
            requestfeedTypes.add(3);
            requestfeedTypes.add(5);
            requestfeedTypes.add(4);
        }

        // Read once here; later bindings compare against it to show the delete menu only on the
        // player's own posts and to label the player's score line with the "you" text.
        loginplayerID = Games.Players.getCurrentPlayerId(mRenlavelClient);


        // Runs on every scroll callback, including ones with zero movement after layout. It has
        // two jobs: start or reset inline video playback for the first fully visible row, and
        // trigger the next page near the end of the list.
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            // This count includes the spinner row when one is present.
            totalItemCount = mRecyclerview.getLayoutManager().getItemCount();

            try {


                // Returns -1 when no row is fully visible; findViewByPosition then gives null, the
                // getTag call throws, and the inner catch skips autoplay for this event.
                int visID = ((LinearLayoutManager) mRecyclerview.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

                try {
                    // Only view type 10 rows put their holder in the item view tag (see
                    // onBindViewHolder), so a null tag means the fully visible row is not a video
                    // row.
                    FeedsViewHolder viewHolder = (FeedsViewHolder) ((LinearLayoutManager) mRecyclerview.getLayoutManager()).findViewByPosition(visID).getTag();
                    if (viewHolder == null) {


                        // A non-video row is fully on screen, so any running video is reset. urll
                        // goes back to "-1" so the next video row reached is set up and started
                        // again.
                        if (VJzvd.CURRENT_JZVD != null) {
                            VJzvd jz_videoor = VJzvd.CURRENT_JZVD;
                            jz_videoor.reset();
                            urll = "-1";
                        }
                    } else {


                        if (viewHolder.v_jz_video != null) {
                            // The player is set up and started only when the visible video differs
                            // from the last one started. Without this check every scroll event
                            // would restart the same clip.
                            if(urll.equalsIgnoreCase("-1") || !urll.equalsIgnoreCase(viewHolder.videourl)) {
                                urll = viewHolder.videourl;
                                viewHolder.v_jz_video.setUp(viewHolder.videourl, "");
                                viewHolder.v_jz_video.startVideo();
                            }
                        }
                    }
                } catch (Exception e) {

                }

                if (visID >= 0) {

                    try {
                        mListFeeds.size();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Last row at least partly visible; compared with the total count to decide on paging.
            lastVisibleItem = ((LinearLayoutManager)mRecyclerview.getLayoutManager()).findLastVisibleItemPosition();

            // Paging needs no outstanding request, the end within visibleThreshold rows, and more
            // than five rows already listed. Example: 12 rows with the last visible at 8 gives 12
            // <= 13, so a page is requested. A short first list of 5 rows never pages.
            if (!loading && (totalItemCount <= (lastVisibleItem + visibleThreshold) ) && mListFeeds.size() > 5){

               // Set before the request so scroll events arriving while it runs do not start a
               // second request.
               loading = true;

                // The spinner is added before the request, so getallFeeds subtracts it when
                // computing the offset.
                addLoadingView(mRecyclerview);


                getallFeeds();

            }

            }

        });



    }

    /**
     * Offset of the last page request, computed in getallFeeds from the row count minus the
     * spinner.
     */
    int loaded = 0;


    /**
     * True while a spinner row is in the list. addLoadingView uses it to add at most one spinner,
     * and getallFeeds uses it to leave that row out of the offset.
     */
    private boolean isloading = false;


    /**
     * Builds one FeedRequest for the current game and feed types and asks for the next 10 feeds
     * after those already listed. On the UI thread it removes the spinner and appends whatever
     * came back.
     */
    private void getallFeeds() {

        try {

            FeedRequest feedRequest = new FeedRequest();
            // An explicit game id wins; otherwise the client's current game id is used.
            if (curregameId != null && !curregameId.equals("")) {
                feedRequest.gameId = curregameId;
            } else {
                feedRequest.gameId = Games.GamesMetadata.getCurrentGameID(mRenlavelClient);
            }

            feedRequest.feedType.addAll(requestfeedTypes);

            ArrayList<FeedRequest> mfeedReqList = new ArrayList<>();
            mfeedReqList.add(feedRequest);

            loaded = getItemCount() - (isloading ? 1 : 0); // the spinner row is not a loaded feed
            // Example: 20 feeds plus the spinner give getItemCount 21 and an offset of 20, so
            // feeds 20 to 29 are requested. A zero or negative offset returns before any request;
            // the scroll path cannot produce one because it needs more than five rows.
            if (loaded <= 0) {
                return;
            }

            // Arguments after the request list are the feed type field, the page size 10, the
            // offset, the collected leaderboard and tournament ids, and the caller's player id.
            Games.Feeds.getFeedsByGameId(mRenlavelClient, mfeedReqList, iFeedType, 10, loaded, leaderids, tournids, currentPlayerID).setResultCallback(new ResultCallback<Feeds.FeedsResult>() {

                @Override
                public void onResult(Feeds.FeedsResult feedsResult) {

                    // The result is processed through runOnUiThread so list changes and notify
                    // calls happen on the UI thread that RecyclerView reads from.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {


                            try {
                                // The spinner is removed first so appended feeds land directly
                                // after the real feeds. removeLoadingView only looks at the last
                                // row, so it must run before the append.
                                removeLoadingView();

                                if (feedsResult != null && feedsResult.getStatus() != null) {
                                    // A status code of 0 is treated as success here, as in the
                                    // delete callback.
                                    if (feedsResult.getStatus().getStatusCode() == 0) {

                                        FeedBuffer list = feedsResult.getFeedData();
                                        if (list != null && list.getCount() > 0) {
                                            // loading is cleared only for a non-empty page; after
                                            // an empty page it stays true, so later scrolling
                                            // requests nothing.
                                            loading = false;
                                            appendNewList(list);
                                        }

                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a batch of feeds just below the first row, keeping row 0 in place. The work is
     * posted to the RecyclerView so it runs on the UI thread after any pending layout.
     */
    public void refreshRecntList(FeedBuffer refreshlist) {
        try {
            if (refreshlist != null && refreshlist.getCount() > 0) {
                // The buffer is read when the posted runnable runs, not when this method is
                // called.
                mRecyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            ArrayList<FeedItem> newitems = new ArrayList<>();
                            for (int k = 0; k < refreshlist.getCount(); k++) {
                                Feed feed = refreshlist.get(k);
                                FeedItem item = new FeedItem();
                                item.feedItem = feed;
                                newitems.add(item);

                            }

                            if (newitems.size() > 0) {
                                // Index 1 requires at least one row already in the list. With an
                                // empty list addAll throws, the catch logs it, and the batch is
                                // dropped.
                                mListFeeds.addAll(1, newitems);
                                notifyItemRangeInserted(1, newitems.size());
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

    /**
     * Wraps every feed in the buffer and adds the batch at the end with one range notification.
     * getallFeeds calls it on the UI thread after removing the spinner.
     */
    public void appendNewList(FeedBuffer refreshlist) {
        try {
            if (refreshlist != null && refreshlist.getCount() > 0) {
                // Each item has its own try, so an entry that fails to cast or wrap is skipped and
                // the others are still appended.
                Iterator it = refreshlist.iterator();

                ArrayList<FeedItem> newitems = new ArrayList<>();
                while (it.hasNext()) {
                try {
                    Feed feed = (Feed) it.next();
                    FeedItem item = new FeedItem();
                    item.feedItem = feed;
                    newitems.add(item);
                }catch (Exception e) {e.printStackTrace();}
                }
                if (newitems.size() > 0) {
                    mListFeeds.addAll(newitems);
                    // The inserted range starts at the old size, where the appended items begin.
                    notifyItemRangeInserted(mListFeeds.size() - newitems.size(), newitems.size());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the pixel size of the current display orientation into the static fields. A null
     * activity leaves the previous values, which start at 0 before the first call.
     */
    public static void getDeviceMetrics(Activity mActivity) {
        if(mActivity!=null) {
            try {
                DisplayMetrics displayMetrics = mActivity.getApplicationContext().getResources().getDisplayMetrics();
                mScreenWidth = displayMetrics.widthPixels;
                mScreenHeight = displayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Appends one spinner row with marker type -999. isloading keeps a second call from adding a
     * second spinner until removeLoadingView runs.
     */
    public void addLoadingView(RecyclerView list) {
        try {
            if (!isloading) {
                isloading = true;
                FeedItem feed = new FeedItem();
                // -999 is returned by getItemViewType for this row, which makes onCreateViewHolder
                // inflate the progress layout. The row has no Feed.
                feed.type = -999;

                // The row is added to the list at once, so getItemCount counts it before the
                // posted notification reaches RecyclerView.
                mListFeeds.add(feed);
                final int spinnerPos = mListFeeds.size() - 1;
                list.post(new Runnable() {
                    @Override
                    public void run() {
                        // The notification is posted, so it may run after the list has changed
                        // again. The position is the index the spinner was added at.
                        notifyItemRangeInserted(spinnerPos, 1);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the spinner only if it is the last row. isloading is cleared even when no spinner is
     * found, so the next addLoadingView can add one.
     */
    public void removeLoadingView() {
        try {
            isloading = false;
            if (mListFeeds != null && mListFeeds.size() > 0) {
                int pos = mListFeeds.size() - 1;
                FeedItem feed = mListFeeds.get(pos);
                if (feed != null && feed.type == -999) {
                    mListFeeds.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marker rows return their own type. Feed rows map the feed type code: 0 gives 1, 1 gives 2, 2
     * gives 10 with a video URL or 3 without, 3 and 4 give 3, 5 gives 10 or 3 by the same video
     * test, 6 gives 7, 7 gives 8 and 8 gives 9. Any other code is returned unchanged.
     */
    @Override
    public int getItemViewType(int position) {

        // Returned when the list is empty.
        int mFeedType = 1;
        if (mListFeeds != null && mListFeeds.size() > 0) {

            FeedItem type = mListFeeds.get(position);

            // -999, -888 and -777 rows are decided from the wrapper's type alone, before the Feed
            // is touched.
            if (type != null && type.type == -999) {
                return -999;
            }

            if (type != null && type.type == -888) {
                return -888;
            }else if (type != null && type.type == -777) {
                return -777;
            }

            mFeedType = type.feedItem.getFeedType();
            if (mFeedType == 0) {
                return 1;
            } else if (mFeedType == 1) {
                return 2;
            } else if (mFeedType == 2) {
                // A non-empty video string selects the video layout; an empty one selects the
                // plain post layout.
                if (!type.feedItem.getFeedVideo().equals("")) {
                    return 10;
                } else {
                    return 3;
                }
            } else if (mFeedType == 3 || mFeedType == 4 || mFeedType == 5) {
                return mFeedType == 5 && !type.feedItem.getFeedVideo().equals("") ? 10 : 3; // no holder for 4/5: shared image/video rows use the post/video rows
            } else if (mFeedType == 6) {
                return 7;
            } else if (mFeedType == 7) {
                return 8;
            } else if (mFeedType == 8) {
                return 9;
            }
        }
        return mFeedType;
    }

    /**
     * Includes the spinner and placeholder rows, not only server feeds.
     */
    @Override
    public int getItemCount() {
        return mListFeeds.size();
    }


    /**
     * Appends a placeholder row whose type should be -888 or -777, the two codes onBindViewHolder
     * handles as placeholders. shownofeedbtn hides the create-feed button in the -777 layout.
     */
    public void noFeedsAvailbale(int type, String Msg, boolean shownofeedbtn) {

        try {
            FeedItem item = new FeedItem();
            item.type = type;
            // The entity exists only to carry Msg and the button flag to the bind. The bind reads
            // back its feed text and getShownofeedbtn for -888 and -777 rows.
            Feed feed = new FeedEntity(0, "", null, null, null, 0, 0, Msg, "", "", "", "",
                    null, null, null, null, "",
                    0, 0, 0,0, null, 0, 0, 0, false, null);
            feed.setShownofeedbtn(shownofeedbtn);
            item.feedItem = feed;
            mListFeeds.add(item);

            // A full data change makes RecyclerView rebind every row, not only the new
            // placeholder.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Appends feeds one at a time on the UI thread. Each insert notification uses the new item's
     * index.
     */
    public void refreshList(FeedBuffer refreshlist) {
        try {
            if (refreshlist != null && refreshlist.getCount() > 0) {
                mRecyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        // Every feed is added and announced one at a time, so RecyclerView gets
                        // one insert per feed.
                        for (int k = 0; k < refreshlist.getCount(); k++) {
                            Feed feed = refreshlist.get(k);
                            FeedItem item = new FeedItem();
                            item.feedItem = feed;
                            mListFeeds.add(item);

                            notifyItemInserted(mListFeeds.size() - 1);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Id of the logged-in player, filled in the constructor. It decides who owns a post and which
     * score line is labeled as the current player.
     */
    String loginplayerID = "";

    /**
     * Confirms and deletes a post. poss is the adapter position captured when the row was bound;
     * the row holding the feed id is removed once the server reports success.
     */
    void showdeleteDialog(String id, int poss) {
       try{
           // A title-less dialog with a transparent window background. It reuses the sign-out
           // dialog layout and fills its yes, no and description texts with the delete wording.
           final Dialog dialog = new Dialog(mActivity);
           dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
           ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
           dialog.getWindow().setBackgroundDrawable(colorDrawable);

           dialog.setContentView(R.layout.n_vg_layout_signout_dlg);
           TextView yesText = dialog.findViewById(R.id.yes);
           TextView noText = dialog.findViewById(R.id.no);
           yesText.setText(TextConstants.YES);
           noText.setText(TextConstants.NO);



           TextView desc = dialog.findViewById(R.id.n_vg_desc_dlg);
           desc.setText(TextConstants.M_POST_DETELE);

           yesText.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {

                   // The delete request goes out with the adapter's game id and the feed id. The
                   // dialog is dismissed right after sending, without waiting for the result.
                   Games.Feeds.deleteFeed(mRenlavelClient, curregameId, id).setResultCallback(new ResultCallback<Result>() {
                       @Override
                       public void onResult(Result result) {
                           try{
                               mActivity.runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       // The row is looked up by feed id, because rows may have
                                       // been inserted or removed since binding.
                                       if (result == null || result.getStatus() == null || result.getStatus().getStatusCode() != 0) {
                                           return;
                                       }
                                       // The first row whose feed id matches is removed.
                                       // notifyDataSetChanged rebinds every row, which also
                                       // rewrites the positions stored in the more-options tags.
                                       for (int i = 0; i < mListFeeds.size(); i++) {
                                           FeedItem entry = mListFeeds.get(i);
                                           if (entry != null && entry.feedItem != null && id.equals(entry.feedItem.getfeedID())) {
                                               mListFeeds.remove(i);
                                               notifyDataSetChanged();
                                               break;
                                           }
                                       }
                                       
                                       // Reached only after a success status, so a failed delete
                                       // shows no toast and leaves the row.
                                       Toast.makeText(mActivity, TextConstants.M_TOAST_DELETE_POST, Toast.LENGTH_LONG).show();
                                   }
                               });
                           }catch (Exception e) {e.printStackTrace();}
                       }
                   });

                   try {


                       dialog.dismiss();

                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           });
           noText.setOnClickListener(new View.OnClickListener() {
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
       }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Shows the more-options button only when the logged-in player posted the feed, comparing ids
     * ignoring case. Both branches set the same tag and listener, so a hidden button carries the
     * same data as a visible one.
     */
    void handlemoreclick(FeedsViewHolder holder,Feed feed,int position) {

        try {
            if (holder.n_vg_more_options != null) {

                if (loginplayerID != null && loginplayerID.equalsIgnoreCase(feed.getPlayer().getPlayerId()) ) {

                    holder.n_vg_more_options.setVisibility(View.VISIBLE);
                    holder.n_vg_more_options.setClickable(true);
                    // Example: feed "abc" bound at position 4 gives the tag "abc_xvx_4", which
                    // moreclicklistenr splits back into the id and position.
                    holder.n_vg_more_options.setTag(feed.getfeedID()+"_xvx_"+position);
                    holder.n_vg_more_options.setOnClickListener(moreclicklistenr);
                }else {
                    holder.n_vg_more_options.setVisibility(View.GONE);
                    holder.n_vg_more_options.setClickable(true);
                    holder.n_vg_more_options.setTag(feed.getfeedID()+"_xvx_"+position);
                    holder.n_vg_more_options.setOnClickListener(moreclicklistenr);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // the tag holds "<feedId>_xvx_<position>"
    View.OnClickListener moreclicklistenr = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                String id_pos = (String)v.getTag();

                // Example: "abc_xvx_4" splits into "abc" and "4". A tag without the separator has
                // only one element, so str_tok[1] throws and the catch ends the click with no
                // dialog.
                String str_tok[] = id_pos.split("_xvx_");

                String id = str_tok[0];
                 int pos = Integer.parseInt(str_tok[1]);
                 showdeleteDialog(id,pos);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Holder for the -999 spinner row. Its text is set once here because the spinner row carries
     * no data to bind.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progressbar;
        private TextView text_loading;
        private View itemView;


        LoadingViewHolder(View view) {
            super(view);
            itemView = view;
            progressbar = view.findViewById(R.id.progressbar);
            text_loading = view.findViewById(R.id.text_loading);
            text_loading.setText(TextConstants.M_ALL_FEEDS_Screen_LOADING);

        }
    }

    /**
     * One holder class serves every feed and placeholder layout. onCreateViewHolder fills only the
     * fields its layout has and leaves the rest null, so a bind branch may use only the fields set
     * by the matching create branch.
     */
    class FeedsViewHolder extends RecyclerView.ViewHolder {


        public ImageView feedImage;
        public TextView score;
        public TextView gameName;
        public TextView textType;
        public TextView textConjunction;
        public TextView taggedPlayerName;
        public RelativeLayout imageLayout;


        public TextView txtTimeStamp = null;
        public VideoPlayerView videoPlayerView = null;
        public FrameLayout videoPlayerViewParent = null;
        public ImageView videoImgCover = null;
        public FrameLayout videoViewMainContainer = null;
        public ImageView imgPlayVideo = null;


        /**
         * Adapter position and playing flag used by playVideo to pick the video and switch the
         * cover and player views.
         */
        public int position = -1;
        public boolean isplaying = false;

        public VJzvdStd v_jz_video = null;


        public VImageViewRounded currPlaterImg;

        public TextView currPllayerName;
        /**
         * Rewritten on every bind; the like listener reads it at click time to find the current
         * row in mListFeeds.
         */
        public int itemposition;

        public VImageViewRounded n_vg_currPlayerImage = null;
        public TextView n_vg_currPlayerName = null;

        public TextView n_vg_beattext = null;
        public TextView n_vg_extratext = null;
        public TextView n_vg_posted_text = null;
        public TextView n_vg_postTime = null;
        public TextView n_vg_postData = null;
        public TextView n_vg_feedtext = null;
        public TextView n_vg_score = null;
        public TextView n_vg_scoreText = null;
        public LinearLayout n_vg_scorecard_layout = null;
        public LinearLayout n_vg_imageview_layout = null;
        public ImageView n_vg_feedImage = null;


        public LinearLayout n_vg_like_feed = null;
        public ImageView n_vg_img_feed_like = null;
        public TextView n_vg_text_feed_like_count = null;
        public TextView n_vg_feed_comment_count = null;

        public LinearLayout n_vg_show_cmt = null;

        public VImageViewRounded n_cmt_player_img = null;
        public TextView n_vg_commntedBy = null;
        public TextView n_vg_commntedTime = null;
        public TextView n_vg_commntedDesc = null;

        public LinearLayout n_vg_cmt_layout = null;

        public TextView txtLikeCount = null;
        public TextView txtDislikeCount = null;
        public TextView txtReplyCount = null;
        public TextView txtAllComments = null;

        public ImageView n_vg_more_options = null;



        public LinearLayout n_vg_leaderboardView = null;
        public VImageViewRounded n_vg_currGameIcon = null;
        public TextView n_vg_currGameName = null;
        public TextView n_vg_highScoresText = null;
        public TextView n_vg_leaderboardName = null;
        public LinearLayout n_vg_leaderboardScores = null;
        public TextView n_vg_noScores = null;

        public RelativeLayout nodata_layout = null;

        public TextView n_vg_leaderboardGameName;
        public ImageView n_vg_game_featureimg;
        public RelativeLayout trmntDetailsView;
        public TextView txtTimer;
        public TextView txtPrizeAmount;
        public TextView txtPlayerCount;

        public LinearLayout layoutMainScores;
        public TextView v_vg_no_scores;

        /**
         * Video URL of the bound type 10 row. The scroll listener compares it with urll to decide
         * whether to start a new clip.
         */
        public String videourl = "";


        FeedsViewHolder(View view) {
            super(view);


        }

        /**
         * Called once when a type 3 or type 10 holder is created. The like listener looks up the
         * row by itemposition at click time, so it keeps working after the holder is recycled to
         * another row.
         */
        public void setlisteners() {
            try {
                if (n_vg_like_feed != null) {
                    n_vg_like_feed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // itemposition is the position of the last bind, so the toggle
                                // applies to the feed this holder currently shows.
                                FeedItem feed = mListFeeds.get(itemposition);
                                if (feed != null && !feed.equals("")) {
                                    if (feed.feedItem.isLiked()) {
                                        n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes_filled);
                                        // The like request is sent without waiting for a result,
                                        // and the local feed's liked state and count change at
                                        // once.
                                        Games.Feeds.likeFeed(mRenlavelClient, curregameId, feed.feedItem.getfeedID(), false);
                                        feed.feedItem.setFeedLike(false);
                                        feed.feedItem.decrementFeedLikecount();
                                    } else {
                                        n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes);
                                        Games.Feeds.likeFeed(mRenlavelClient, curregameId, feed.feedItem.getfeedID(), true);
                                        feed.feedItem.setFeedLike(true);
                                        feed.feedItem.increaseFeedLikeCount();

                                    }
                                    // The full rebind redraws the like icon and count from the
                                    // feed's updated isLiked state and like count, replacing the
                                    // image just set above.
                                    notifyDataSetChanged();
                                }
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the layout for a row code and looks up the views that code's bind uses. The comment
     * area and like listeners are attached here once per holder rather than on every bind.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The height field is used as the frame width when the current configuration is landscape,
        // and the width field otherwise. Both come from the values read in getDeviceMetrics.
        final int frameWidth = (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                ? mScreenHeight
                : mScreenWidth;

        // A 16:9 frame: a width of 720 px gives (9 * 720) / 16 = 405 px. Integer division drops
        // any fraction.
        final int frameHeight = ((9 * frameWidth) / 16);
        final LinearLayout.LayoutParams scoreCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameHeight);


        View view = null;
        FeedsViewHolder viewholder = null;

        // The spinner row is the one code that returns a LoadingViewHolder; every other code
        // returns a FeedsViewHolder.
        if (viewType == -999) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_view_loading_progess, parent, false);
            return new LoadingViewHolder(view);
        } else if (viewType == -888) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_view_no_data, parent, false);
            viewholder = new FeedsViewHolder(view);

            viewholder.n_vg_feedtext = (TextView) view.findViewById(R.id.n_vg_no_data);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_create_feed);
            viewholder.n_vg_scoreText.setText(TextConstants.M_CREATE_FEED);

        } else if (viewType == -777) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_view_no_data, parent, false);
            viewholder = new FeedsViewHolder(view);
            viewholder.nodata_layout = (RelativeLayout) view.findViewById(R.id.nodata_layout);
            viewholder.n_vg_feedtext = (TextView) view.findViewById(R.id.n_vg_no_data);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_create_feed);
            viewholder.n_vg_scoreText.setText(TextConstants.M_CREATE_FEED);

        } else if (viewType == 1) {
            // Type 1 layout, for feed type 0 rows. The score card gets the fixed 16:9 height
            // computed above.
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_vg_view_feed_type_beat_0, parent, false);
            viewholder = new FeedsViewHolder(view);

            viewholder.n_vg_currPlayerImage = (VImageViewRounded) view.findViewById(R.id.n_vg_currPlayer);
            viewholder.n_vg_beattext = (TextView) view.findViewById(R.id.n_vg_beattext);
            viewholder.n_vg_postTime = (TextView) view.findViewById(R.id.n_vg_postTime);
            viewholder.n_vg_score = (TextView) view.findViewById(R.id.n_vg_score);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_scoreText);
            viewholder.n_vg_scorecard_layout = (LinearLayout) view.findViewById(R.id.n_vg_scorecard_layout);
            viewholder.n_vg_scorecard_layout.setLayoutParams(scoreCardLayoutParams);

            viewholder.n_vg_more_options = (ImageView)view.findViewById(R.id.n_vg_more_options);

            // Runs once per holder here, not on bind, so whatever VClientColorUtils.getRandomColor
            // applies stays with the holder when it is recycled for another feed.
            VClientColorUtils.getRandomColor(viewholder.n_vg_scorecard_layout, viewholder.n_vg_score, viewholder.n_vg_scoreText);
        } else if (viewType == 2) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_vg_view_feed_type_highscore_1, parent, false);
            viewholder = new FeedsViewHolder(view);

            viewholder.n_vg_currPlayerImage = (VImageViewRounded) view.findViewById(R.id.n_vg_currPlayer);
            viewholder.n_vg_beattext = (TextView) view.findViewById(R.id.n_vg_beattext);
            viewholder.n_vg_postTime = (TextView) view.findViewById(R.id.n_vg_postTime);
            viewholder.n_vg_score = (TextView) view.findViewById(R.id.n_vg_score);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_scoreText);
            viewholder.n_vg_scorecard_layout = (LinearLayout) view.findViewById(R.id.n_vg_scorecard_layout);
            viewholder.n_vg_scorecard_layout.setLayoutParams(scoreCardLayoutParams);

            viewholder.n_vg_more_options = (ImageView)view.findViewById(R.id.n_vg_more_options);

            VClientColorUtils.getRandomColor(viewholder.n_vg_scorecard_layout, viewholder.n_vg_score, viewholder.n_vg_scoreText);
        } else if (viewType == 3) {

            // Type 3 post layout. The image and text card containers get the same 16:9 height, and
            // the bind makes one of them visible.
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_vg_view_feed_type_post_3, parent, false);
            viewholder = new FeedsViewHolder(view);


            viewholder.n_vg_currPlayerImage = (VImageViewRounded) view.findViewById(R.id.n_vg_currPlayer);
            viewholder.n_vg_extratext = (TextView) view.findViewById(R.id.n_vg_extratext);
            viewholder.n_vg_posted_text = (TextView) view.findViewById(R.id.n_vg_posted_text);
            viewholder.n_vg_postTime = (TextView) view.findViewById(R.id.n_vg_postTime);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_scoreText);
            viewholder.n_vg_scorecard_layout = (LinearLayout) view.findViewById(R.id.n_vg_scorecard_layout);
            viewholder.n_vg_imageview_layout = (LinearLayout) view.findViewById(R.id.n_vg_imageview_layout);
            viewholder.feedImage = (ImageView) view.findViewById(R.id.n_vg_feedImage);
            viewholder.n_vg_scorecard_layout.setLayoutParams(scoreCardLayoutParams);
            viewholder.n_vg_imageview_layout.setLayoutParams(scoreCardLayoutParams);

            viewholder.n_vg_more_options = (ImageView)view.findViewById(R.id.n_vg_more_options);

            viewholder.n_vg_like_feed = (LinearLayout) view.findViewById(R.id.n_vg_like_feed);
            viewholder.n_vg_img_feed_like = (ImageView) view.findViewById(R.id.n_vg_img_feed_like);
            viewholder.n_vg_text_feed_like_count = (TextView) view.findViewById(R.id.n_vg_text_feed_like_count);
            viewholder.n_vg_feed_comment_count = (TextView) view.findViewById(R.id.n_vg_feed_comment_count);

            viewholder.n_cmt_player_img = (VImageViewRounded) view.findViewById(R.id.n_cmt_player_img);
            viewholder.n_vg_commntedBy = (TextView) view.findViewById(R.id.n_vg_commntedBy);
            viewholder.n_vg_commntedTime = (TextView) view.findViewById(R.id.n_vg_commntedTime);
            viewholder.n_vg_commntedDesc = (TextView) view.findViewById(R.id.n_vg_commntedDesc);

            viewholder.txtLikeCount = (TextView) view.findViewById(R.id.txtLikeCount);
            viewholder.txtDislikeCount = (TextView) view.findViewById(R.id.txtDislikeCount);
            viewholder.txtReplyCount = (TextView) view.findViewById(R.id.txtReplyCount);
            viewholder.txtAllComments = (TextView) view.findViewById(R.id.txtAllComments);

            viewholder.n_vg_cmt_layout = (LinearLayout) view.findViewById(R.id.n_vg_cmt_layout);
            viewholder.n_vg_show_cmt = (LinearLayout) view.findViewById(R.id.n_vg_show_cmt);


            // Each comment-area listener reads the Feed placed in the view tag during bind. It
            // opens the comments only when the feed id, the game and its application id are all
            // present.
            viewholder.txtAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feed feed = (Feed) v.getTag();
                    if (feed != null && feed.getfeedID() != null && feed.getGame() != null && feed.getGame().getApplicationId() != null) {
                        Games.Comments.openComments(mRenlavelClient, feed.getfeedID(), feed.getGame().getApplicationId());
                    }
                }
            });

            viewholder.n_vg_show_cmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feed feed = (Feed) v.getTag();
                    if (feed != null && feed.getfeedID() != null && feed.getGame() != null && feed.getGame().getApplicationId() != null) {
                        Games.Comments.openComments(mRenlavelClient, feed.getfeedID(), feed.getGame().getApplicationId());
                    }
                }
            });


            VClientColorUtils.getRandomColor(viewholder.n_vg_scorecard_layout, null, viewholder.n_vg_scoreText);
            // Wires the like toggle after the like views above have been found; calling it earlier
            // would leave n_vg_like_feed null and skip the listener.
            viewholder.setlisteners();
        } else if (viewType == 7) {

            // Type 7 redirect layout; its image height is set in bind from the feed's own ratio.
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_view_feed_redirect, parent, false);
            viewholder = new FeedsViewHolder(view);
            viewholder.feedImage = (ImageView) view.findViewById(R.id.n_vg_id_redirect_img);
        } else if (viewType == 8 || viewType == 9) {
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_vg_view_feed_leaderboard, parent, false);
            viewholder = new FeedsViewHolder(view);
            viewholder.videoImgCover = (ImageView) view.findViewById(R.id.leaderboard_or_tournament_logo);

            viewholder.n_vg_leaderboardView = (LinearLayout) view.findViewById(R.id.n_vg_leaderboardView);

            viewholder.n_vg_leaderboardName = (TextView) view.findViewById(R.id.n_vg_leaderboardName);
            viewholder.n_vg_leaderboardScores = (LinearLayout) view.findViewById(R.id.n_vg_scorecard_layout);
            viewholder.n_vg_game_featureimg = (ImageView) view.findViewById(R.id.n_vg_game_featureimg);
            viewholder.n_vg_leaderboardGameName = (TextView) view.findViewById(R.id.n_vg_leaderboardGameName);
            viewholder.v_vg_no_scores = (TextView) view.findViewById(R.id.v_vg_no_scores);

        }else if (viewType == 10) {

            // Type 10 video layout. It has the same comment and like views as type 3, plus the
            // inline player v_jz_video that the scroll listener starts.
            view = LayoutInflater.from(mActivity).inflate(R.layout.n_vg_view_feed_type_vidoe_10, parent, false);
            viewholder = new FeedsViewHolder(view);



            viewholder.n_vg_currPlayerImage = (VImageViewRounded) view.findViewById(R.id.n_vg_currPlayer);
            viewholder.n_vg_extratext = (TextView) view.findViewById(R.id.n_vg_extratext);
            viewholder.n_vg_posted_text = (TextView) view.findViewById(R.id.n_vg_posted_text);
            viewholder.n_vg_postTime = (TextView) view.findViewById(R.id.n_vg_postTime);
            viewholder.n_vg_scoreText = (TextView) view.findViewById(R.id.n_vg_scoreText);
            viewholder.n_vg_scorecard_layout = (LinearLayout) view.findViewById(R.id.n_vg_scorecard_layout);
            viewholder.n_vg_imageview_layout = (LinearLayout) view.findViewById(R.id.n_vg_imageview_layout);
            viewholder.v_jz_video = (VJzvdStd) view.findViewById(R.id.v_jz_video);
            viewholder.n_vg_scorecard_layout.setLayoutParams(scoreCardLayoutParams);
            viewholder.n_vg_imageview_layout.setLayoutParams(scoreCardLayoutParams);

            viewholder.n_vg_more_options = (ImageView)view.findViewById(R.id.n_vg_more_options);


            VClientColorUtils.getRandomColor(viewholder.n_vg_scorecard_layout, null, viewholder.n_vg_scoreText);

            viewholder.n_vg_like_feed = (LinearLayout) view.findViewById(R.id.n_vg_like_feed);
            viewholder.n_vg_img_feed_like = (ImageView) view.findViewById(R.id.n_vg_img_feed_like);
            viewholder.n_vg_text_feed_like_count = (TextView) view.findViewById(R.id.n_vg_text_feed_like_count);
            viewholder.n_vg_feed_comment_count = (TextView) view.findViewById(R.id.n_vg_feed_comment_count);

            viewholder.n_cmt_player_img = (VImageViewRounded) view.findViewById(R.id.n_cmt_player_img);
            viewholder.n_vg_commntedBy = (TextView) view.findViewById(R.id.n_vg_commntedBy);
            viewholder.n_vg_commntedTime = (TextView) view.findViewById(R.id.n_vg_commntedTime);
            viewholder.n_vg_commntedDesc = (TextView) view.findViewById(R.id.n_vg_commntedDesc);

            viewholder.txtLikeCount = (TextView) view.findViewById(R.id.txtLikeCount);
            viewholder.txtDislikeCount = (TextView) view.findViewById(R.id.txtDislikeCount);
            viewholder.txtReplyCount = (TextView) view.findViewById(R.id.txtReplyCount);
            viewholder.txtAllComments = (TextView) view.findViewById(R.id.txtAllComments);

            viewholder.n_vg_cmt_layout = (LinearLayout) view.findViewById(R.id.n_vg_cmt_layout);
            viewholder.n_vg_show_cmt = (LinearLayout) view.findViewById(R.id.n_vg_show_cmt);




            viewholder.txtAllComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feed feed = (Feed) v.getTag();
                    if (feed != null && feed.getfeedID() != null && feed.getGame() != null && feed.getGame().getApplicationId() != null) {
                        Games.Comments.openComments(mRenlavelClient, feed.getfeedID(), feed.getGame().getApplicationId());
                    }
                }
            });

            viewholder.n_vg_show_cmt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Feed feed = (Feed) v.getTag();
                    if (feed != null && feed.getfeedID() != null && feed.getGame() != null && feed.getGame().getApplicationId() != null) {
                        Games.Comments.openComments(mRenlavelClient, feed.getfeedID(), feed.getGame().getApplicationId());
                    }
                }
            });

            viewholder.setlisteners();
        }

        return viewholder;
    }

    /**
     * Looks up the row code again and fills the holder for that code. Each code's block has its
     * own try, and the outer catch covers anything left, so a failing row is logged and left
     * partly bound instead of stopping the list.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mholder, int position1) {

        try {
            int viewType = getItemViewType(position1);
            FeedItem item = mListFeeds.get(position1);
             // The spinner row's holder is a LoadingViewHolder, so this cast throws and the outer
             // catch ends the bind; the spinner row has nothing to fill.
             FeedsViewHolder holder = (FeedsViewHolder) mholder;

             // Stored before any branch so click listeners on this holder see the current position
             // even if the rest of the bind fails.
             holder.itemposition = position1;

            if (item != null) {
                Feed feed = item.feedItem;

                // Placeholder rows and rows without a Feed go to the else branch further down.
                if (feed != null && mholder instanceof FeedsViewHolder && (viewType != -888 && viewType != -777)) {

                    currentHolder = holder;

                    if (viewType == 1) {

                        handlemoreclick(holder, feed, position1);

                        try {
                            // The avatar is drawn flat, with zero border and shadow width, for the
                            // beat row.
                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(0);
                            holder.n_vg_currPlayerImage.setShadowRadius(0);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed != null && feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }

                            // Shown when the feed has no player or the player's display name is
                            // empty.
                            String postPlayerDisplayName = "Anonymous";
                            if (feed != null && feed.getPlayer() != null && feed.getPlayer().getDisplayName() != null && !feed.getPlayer().getDisplayName().equals("")) {
                                postPlayerDisplayName = feed.getPlayer().getDisplayName();
                            }

                            // Example: feed text "3" gives "3 " + the people label + " ". Empty
                            // text gives "", so the sentence reads as player, beats, in, game.
                            String taggedText = (feed.getFeedText() != null && !feed.getFeedText().equals(""))
                                    ? feed.getFeedText() + " " + TextConstants.M_ALL_FEEDS_Screen_PEOPLE + " "
                                    : "";

                            String gameName = (feed.getGame() != null) ? feed.getGame().getDisplayName() : "";

                            holder.n_vg_score.setVisibility(View.VISIBLE);
                            holder.n_vg_scoreText.setVisibility(View.VISIBLE);
                            holder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_SCORE);
                            holder.n_vg_score.setText("" + feed.getScore());

                            // Only each font's style value is passed to the span units, not the
                            // typeface itself.
                            Typeface typeRegular = ResourcesCompat.getFont(mActivity, R.font.biotif_regular_ven);
                            Typeface typeSemiBold = ResourcesCompat.getFont(mActivity, R.font.biotif_semibold_ven);

                            // The sentence is built from separate span units. Only the player-name
                            // unit has a click action: it passes the Player stored in its tag to
                            // openAct. The other units have empty handlers and differ in weight
                            // and grey.
                            SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                            SpecialTextUnit postPlayerUnit = new SpecialTextUnit(postPlayerDisplayName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                            try {
                                                Player mPlayer = (Player) info.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent)).setTextSize(14).setTextStyle(typeSemiBold.getStyle()).setTextColor(Color.parseColor("#000000"));

                            SpecialTextUnit beatsUnit = new SpecialTextUnit(" " + TextConstants.M_ALL_FEEDS_Screen_BEATS + " ")
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.darker_gray)).setTextSize(14).setTextStyle(typeRegular.getStyle()).setTextColor(Color.parseColor("#777777"));

                            SpecialTextUnit taggedUnit = new SpecialTextUnit(taggedText)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.transparent)).setTextSize(14).setTextStyle(typeSemiBold.getStyle()).setTextColor(Color.parseColor("#000000"));

                            SpecialTextUnit inUnit = new SpecialTextUnit(" " + TextConstants.M_ALL_FEEDS_Screen_IN + " ")
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.darker_gray)).setTextSize(14).setTextStyle(typeRegular.getStyle()).setTextColor(Color.parseColor("#777777"));

                            SpecialTextUnit gameNameUnit = new SpecialTextUnit(gameName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent))
                                    .setTextSize(14)
                                    .setTextStyle(typeSemiBold.getStyle())
                                    .setTextColor(Color.parseColor("#000000"));
                            // Append order fixes the sentence: player, "beats", tagged people,
                            // "in", game name.
                            mSimplifySpanBuild.append(postPlayerUnit)
                                    .append(beatsUnit)
                                    .append(taggedUnit)
                                    .append(inUnit)
                                    .append(gameNameUnit);

                            holder.n_vg_beattext.setText(mSimplifySpanBuild.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The post date in the device's time zone, day/month/year, from
                        // getDateCurrentTimeZone.
                        holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));
                    } else if (viewType == 2) {
                        // Type 2 high-score row: the same avatar and score card as type 1 without
                        // the more-options menu, and a three-part sentence of player, "high score
                        // in" and game.
                        try {
                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(0);
                            holder.n_vg_currPlayerImage.setShadowRadius(0);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed != null && feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }

                            String postPlayerDisplayName = "Anonymous";
                            if (feed != null && feed.getPlayer() != null && feed.getPlayer().getDisplayName() != null && !feed.getPlayer().getDisplayName().equals("")) {
                                postPlayerDisplayName = feed.getPlayer().getDisplayName();
                            }

                            String gameName = (feed.getGame() != null) ? feed.getGame().getDisplayName() : "";

                            holder.n_vg_score.setVisibility(View.VISIBLE);
                            holder.n_vg_scoreText.setVisibility(View.VISIBLE);
                            holder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_SCORE);
                            holder.n_vg_score.setText("" + feed.getScore());

                            Typeface typeRegular = ResourcesCompat.getFont(mActivity, R.font.biotif_regular_ven);
                            Typeface typeSemiBold = ResourcesCompat.getFont(mActivity, R.font.biotif_semibold_ven);

                            SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                            SpecialTextUnit postPlayerUnit = new SpecialTextUnit(postPlayerDisplayName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                            try {
                                                Player mPlayer = (Player) info.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent)).setTextSize(14).setTextStyle(typeSemiBold.getStyle()).setTextColor(Color.parseColor("#000000"));

                            SpecialTextUnit highScoreUnit = new SpecialTextUnit("  " + TextConstants.M_ALL_FEEDS_Screen_HIGHT_SCORE_IN + "  ")
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.darker_gray)).setTextSize(14).setTextStyle(typeRegular.getStyle()).setTextColor(Color.parseColor("#777777"));

                            SpecialTextUnit gameNameUnit = new SpecialTextUnit(gameName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_beattext, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent))
                                    .setTextSize(14)
                                    .setTextStyle(typeSemiBold.getStyle())
                                    .setTextColor(Color.parseColor("#000000"));
                            mSimplifySpanBuild.append(postPlayerUnit)
                                    .append(highScoreUnit)
                                    .append(gameNameUnit);

                            holder.n_vg_beattext.setText(mSimplifySpanBuild.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));

                    } else if (viewType == 3) {

                        try {
                            // Post rows show the delete menu only to the post's author; see
                            // handlemoreclick.
                            handlemoreclick(holder, feed, position1);

                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(0);
                            holder.n_vg_currPlayerImage.setShadowRadius(0);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed != null && feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }

                            String postPlayerDisplayName = "Anonymous";
                            String gameName = "";
                            if (feed != null && feed.getPlayer() != null && feed.getPlayer().getDisplayName() != null && !feed.getPlayer().getDisplayName().equals("")) {
                                postPlayerDisplayName = feed.getPlayer().getDisplayName();
                            }

                            gameName = (feed.getGame() != null) ? feed.getGame().getDisplayName() : "";


                            // An image URL starting with "http" shows the image container and
                            // hides the text card. Any other value shows the text card instead.
                            if ((feed.getFeedImageUrl()) != null && (feed.getFeedImageUrl().startsWith("http"))) {
                                 holder.n_vg_imageview_layout.setVisibility(View.VISIBLE);
                                holder.n_vg_scorecard_layout.setVisibility(View.GONE);
                                VGameUtils.loadImages(feed.getFeedImageUrl(), holder.feedImage, mActivity);

                                // With an image, the feed text appears as a caption only when it
                                // is non-empty.
                                if (!feed.getFeedText().equals("")) {
                                    holder.n_vg_extratext.setVisibility(View.VISIBLE);
                                } else {
                                    holder.n_vg_extratext.setVisibility(View.GONE);
                                }

                                // The tag carries the image URL so the click handler opens it full
                                // screen under the "imgaeurl" extra. An empty tag opens nothing.
                                holder.n_vg_imageview_layout.setTag(feed.getFeedImageUrl());
                                holder.n_vg_imageview_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String url = (String) v.getTag();

                                            if (url != null && !url.equalsIgnoreCase("")) {
                                                Intent startIntent = new Intent(mActivity, VClientFullScreenFeedImageActivity.class);
                                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startIntent.putExtra("imgaeurl", url);
                                                mActivity.startActivity(startIntent);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            } else {
                                 holder.n_vg_imageview_layout.setVisibility(View.GONE);
                                holder.n_vg_scorecard_layout.setVisibility(View.VISIBLE);
                                 holder.n_vg_extratext.setVisibility(View.GONE);
                            }
                            try {
                                // With non-empty text, tapping the text card opens the same
                                // full-screen activity with the text under the "feedtext" extra.
                                if (!(feed.getFeedText() == null) && !(feed.getFeedText().equalsIgnoreCase(""))) {
                                    holder.n_vg_scorecard_layout.setTag(feed.getFeedText());

                                    holder.n_vg_scorecard_layout.setClickable(true);
                                    holder.n_vg_scorecard_layout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                String url = (String) v.getTag();

                                                if (url != null && !url.equalsIgnoreCase("")) {
                                                    Intent startIntent = new Intent(mActivity, VClientFullScreenFeedImageActivity.class);
                                                    startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startIntent.putExtra("feedtext", url);
                                                    mActivity.startActivity(startIntent);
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

                            // The text is written to both the caption and the text card; the
                            // visibility chosen above decides which one shows.
                            holder.n_vg_extratext.setText(feed.getFeedText());
                            holder.n_vg_scoreText.setText(feed.getFeedText());
                            Typeface typeRegular = ResourcesCompat.getFont(mActivity, R.font.biotif_regular_ven);
                            Typeface typeSemiBold = ResourcesCompat.getFont(mActivity, R.font.biotif_semibold_ven);

                            SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                            SpecialTextUnit postPlayerUnit = new SpecialTextUnit(postPlayerDisplayName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                            try {
                                                Player mPlayer = (Player) info.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent)).setTextSize(14).setTextStyle(typeSemiBold.getStyle()).setTextColor(Color.parseColor("#000000"));

                            SpecialTextUnit viaUnit = new SpecialTextUnit(" " + TextConstants.M_ALL_FEEDS_Screen_POSTED_ON + " ")
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.darker_gray)).setTextSize(14).setTextStyle(typeRegular.getStyle()).setTextColor(Color.parseColor("#777777"));


                            SpecialTextUnit gameNameUnit = new SpecialTextUnit(gameName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent))
                                    .setTextSize(14)
                                    .setTextStyle(typeSemiBold.getStyle())
                                    .setTextColor(Color.parseColor("#000000"));
                            mSimplifySpanBuild.append(postPlayerUnit)
                                    .append(viaUnit)
                                    .append(gameNameUnit);

                            holder.n_vg_posted_text.setText(mSimplifySpanBuild.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));

                        // The like listener was attached at creation through setlisteners; here
                        // only the icon and counts are refreshed from the feed.
                        holder.n_vg_like_feed.setClickable(true);

                        holder.n_vg_like_feed.setTag(feed);

                        if (feed.isLiked()) {
                            holder.n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes_filled);
                        } else {
                            holder.n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes);
                        }

                        holder.n_vg_text_feed_like_count.setText("" + feed.getFeedLikesCount());

                        holder.n_vg_feed_comment_count.setText("" + feed.getCommentCount());

                        // The comment-area listeners read the Feed from this tag when tapped.
                        holder.n_vg_show_cmt.setTag(feed);

                        try {
                            // Only the first non-null comment in the feed's comment buffer is
                            // shown, with its author, date, text and like, dislike and reply
                            // counts. With no comments the comment block is hidden.
                            if (feed.getComments() != null && feed.getComments().getCount() > 0) {
                                 holder.n_vg_cmt_layout.setVisibility(View.VISIBLE);

                                ArrayList<Comment> comments = new ArrayList<>();

                                Iterator iterator = feed.getComments().iterator();

                                while (iterator.hasNext()) {
                                    Comment comment = (Comment) iterator.next();

                                    if (comment != null) {

                                        comments.add(comment);

                                    }
                                }

                                Comment mComment = comments.get(0);
                                if (mComment != null) {

                                    if (mComment.getCommentByPlayer() != null) {
                                        holder.n_vg_commntedBy.setText(mComment.getCommentByPlayer().getDisplayName());
                                        VGameUtils.loadImagesWithDefault(mComment.getCommentByPlayer().getIconImageUrl(), holder.n_cmt_player_img, mActivity.getApplicationContext());
                                    }

                                    holder.n_vg_commntedTime.setText(mComment.getCommentDate());
                                    holder.n_vg_commntedDesc.setText(mComment.getCommentDesc());
                                    holder.txtLikeCount.setText(""+mComment.getCommentLikesCount());
                                    holder.txtDislikeCount.setText(""+mComment.getCommentDisLikesCount());
                                    holder.txtReplyCount.setText(""+mComment.getCommentRepliesCount());
                                    holder.txtAllComments.setText(TextConstants.M_VIEW_ALL_COMMENTS);
                                    holder.txtAllComments.setTag(feed);

                                }
                            } else {
                                 holder.n_vg_cmt_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (viewType == 7) {
                        try {
                            // The promotion height is derived as width * heightRatio / widthRatio.
                            // For example, 1080 * 9 / 16 = 607 px. Without a ratio it uses 20/65,
                            // so 1080 gives 332 px.
                            int frameWidth = feed.getwidthRatio();
                            int frameHeight = feed.getheightRatio();

                            LinearLayout.LayoutParams scoreCardLayoutParams = null;
                            // A ratio width of zero or less takes the fixed branch, which also
                            // keeps the division from dividing by zero.
                            if (frameWidth > 0) {
                                int _H = mScreenWidth * frameHeight / frameWidth;
                                scoreCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _H);
                            } else {

                                int _H = mScreenWidth * 20 / 65;
                                scoreCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, _H);
                            }

                            holder.feedImage.setLayoutParams(scoreCardLayoutParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An empty background image hides the promotion image; otherwise the image
                        // is loaded into it.
                        if (!feed.getbackgroundImage().equals("")) {
                             holder.feedImage.setVisibility(View.VISIBLE);
                            VGameUtils.loadImages(feed.getbackgroundImage(), holder.feedImage, mActivity.getApplicationContext());
                        } else {
                             holder.feedImage.setVisibility(View.GONE);
                        }

                        // The tapped promotion is read from the tag. Type "1" opens the action as
                        // a URI with ACTION_VIEW, "2" hands it to VGameUtils.openApp, and "3"
                        // opens the coupon web view with the action as CONTENT_URL. Any other
                        // type, or an empty action, does nothing.
                        holder.feedImage.setTag(feed);
                        holder.feedImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Feed promotionFeed = (Feed) v.getTag();
                                    if (promotionFeed != null) {
                                        if (promotionFeed.getPromotionType().equals("1")) {
                                            if (!promotionFeed.getPromotionAction().equals("")) {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setData(Uri.parse(promotionFeed.getPromotionAction()));
                                                mActivity.startActivity(intent);
                                            }
                                        } else if (promotionFeed.getPromotionType().equals("2")) {
                                            if (!promotionFeed.getPromotionAction().equals("")) {
                                                VGameUtils.openApp(mActivity, promotionFeed.getPromotionAction());
                                            }

                                        } else if (promotionFeed.getPromotionType().equals("3")) {

                                            if (!promotionFeed.getPromotionAction().equals("")) {
                                                Intent intent = new Intent(mActivity, VClientCouponRedeemWebView.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("CONTENT_URL", promotionFeed.getPromotionAction());
                                                mActivity.startActivity(intent);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    } else if (viewType == 8) {

                         if (feed != null) {
                            try {
                                // Without a leaderboard the row shows only the no-scores view, and
                                // the return ends this bind.
                                Leaderboard leaderboard = feed.getLeaderboard();
                                if (leaderboard == null) {
                                     holder.v_vg_no_scores.setVisibility(View.VISIBLE);
                                     holder.n_vg_leaderboardScores.setVisibility(View.GONE);
                                    return;
                                }
                                // The default logo is set first so it stays if the game icon
                                // cannot load; loadImages also receives it as the fallback.
                                holder.videoImgCover.setImageResource(R.drawable.n_vg_leaderboard_logo);
                                 holder.v_vg_no_scores.setText(TextConstants.M_ALL_FEEDS_Screen_NO_SCORES);
                                try {
                                    VGameUtils.loadImages(leaderboard.getGame().getIconImageUrl(), holder.videoImgCover, mActivity.getApplicationContext(), R.drawable.n_vg_leaderboard_logo);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                     holder.n_vg_leaderboardGameName.setText(leaderboard.getGame().getDisplayName() + "");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                 holder.n_vg_leaderboardView.setVisibility(View.VISIBLE);

                                 holder.n_vg_leaderboardName.setText(TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD_HEADING_1);

                                // Tapping the row opens the leaderboard screen for the tagged
                                // leaderboard's id and its game's application id.
                                holder.n_vg_leaderboardView.setTag(leaderboard);
                                 holder.n_vg_leaderboardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        try {
                                            Leaderboard _appid = (Leaderboard) v.getTag();

                                            if (_appid != null && _appid.getGame() != null) {

                                                getLeaderboardIntent(_appid.getLeaderboardId(), _appid.getGame().getApplicationId());

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });


                                // Recorded so later page requests include this leaderboard id; see
                                // getallFeeds.
                                if (!leaderids.contains(leaderboard.getLeaderboardId())) {

                                    leaderids.add(leaderboard.getLeaderboardId());

                                }

                                LeaderboardScoreBuffer leaderboardScores = feed.getLeaderboardScoreBuffer();
                                // A missing or empty score buffer shows the no-scores text and
                                // ends the bind before any score lines are built.
                                if (leaderboardScores == null || leaderboardScores.getCount() <= 0) {
                                     holder.v_vg_no_scores.setVisibility(View.VISIBLE);
                                     holder.n_vg_leaderboardScores.setVisibility(View.GONE);
                                    return;
                                }


                                 holder.n_vg_leaderboardView.setVisibility(View.VISIBLE);
                                 holder.n_vg_leaderboardScores.setVisibility(View.VISIBLE);
                                 holder.v_vg_no_scores.setVisibility(View.GONE);

                                // At most four score lines are shown: 2 scores give 2 lines, 3
                                // give 3, and 7 give 4.
                                int maxScoreSize = leaderboardScores.getCount();
                                if (maxScoreSize > 3)
                                    maxScoreSize = 4;

                                boolean changeColor = true;
                                if (holder != null && holder.n_vg_leaderboardScores != null) {
                                    // A recycled holder still holds the lines of the row it showed
                                    // before, so they are cleared before adding this row's lines.
                                    holder.n_vg_leaderboardScores.removeAllViews();
                                }

                                for (int scoreIndex = 0; scoreIndex < maxScoreSize; scoreIndex++) {
                                    LeaderboardScore score = leaderboardScores.get(scoreIndex);
                                    // Scores without a holder are skipped, so fewer lines than
                                    // maxScoreSize can appear.
                                    if (score == null || score.getScoreHolder()==null) {
                                        continue;
                                    }
                                    View scoreItemLayout = layoutInfalter.inflate(R.layout.n_view_feed_score_item_line, null);
                                    VImageViewRounded imageView = (VImageViewRounded) scoreItemLayout.findViewById(R.id.n_vg_playerIcon);
                                    imageView.setShadowRadius(3);
                                    imageView.setBorderWidth(3);
                                    imageView.setBorderColor(Color.WHITE);
                                    TextView n_vg_playerName = (TextView) scoreItemLayout.findViewById(R.id.n_vg_playerName);
                                    TextView n_vg_playerScore = (TextView) scoreItemLayout.findViewById(R.id.n_vg_playerScore);
                                    TextView n_vg_rankPosition = (TextView) scoreItemLayout.findViewById(R.id.n_vg_rank_text);
                                    try {
                                        // The rank is passed through VGameUtils.coinConversion and
                                        // followed by a period; if that fails the line reads "0.".
                                        n_vg_rankPosition.setText(
                                                VGameUtils.coinConversion(score.getRank())
                                                        + ".");
                                    } catch (Exception e) {
                                        n_vg_rankPosition.setText("0.");
                                        e.printStackTrace();
                                    }
                                    // Rank backgrounds alternate between two greys, starting with
                                    // the darker one on the first line built.
                                    if (changeColor) {

                                        n_vg_rankPosition.setBackgroundColor(Color.parseColor("#D6DBDF"));
                                        changeColor = false;
                                    } else {
                                        n_vg_rankPosition.setBackgroundColor(Color.parseColor("#F4F6F6"));
                                        changeColor = true;
                                    }
                                    try {
                                        int orientation = mActivity.getResources().getConfiguration().orientation;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (n_vg_playerName != null && score != null && score.getScoreHolder() != null) {
                                        // The logged-in player's own line shows the "you" text in
                                        // place of their display name.
                                        if (loginplayerID != null && score.getScoreHolder().getPlayerId().equals(loginplayerID)) {
                                            n_vg_playerName.setText(TextConstants.M_CHALLENGES_Screen_YOU + "");
                                        } else {
                                            n_vg_playerName.setText(score.getScoreHolder().getDisplayName());
                                        }
                                    }
                                    if (n_vg_playerScore != null && score != null && score.getScoreHolder() != null) {
                                        try {
                                            // A numeric display score such as "1500" goes through
                                            // coinConversion. Text that Long.parseLong cannot
                                            // read, such as "1,500", is shown unchanged.
                                            n_vg_playerScore.setText(VGameUtils.coinConversion(Long.parseLong(score.getDisplayScore())));
                                        } catch (Exception e) {
                                            n_vg_playerScore.setText(score.getDisplayScore());
                                            e.printStackTrace();
                                        }
                                    }

                                    try {
                                        VGameUtils.loadImages(score.getScoreHolder().getIconImageUrl(), imageView, mActivity.getApplicationContext(), R.drawable.user_default_icon);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Tapping a score line opens that player's profile through
                                    // openAct.
                                    scoreItemLayout.setTag(score.getScoreHolder());
                                    scoreItemLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Player mPlayer = (Player) v.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    holder.n_vg_leaderboardScores.addView(scoreItemLayout);
                                }
                            } catch (Exception e) {
                                // Any failure while building the leaderboard hides the whole
                                // leaderboard view for this row.
                                holder.n_vg_leaderboardView.setVisibility(View.GONE);
                                e.printStackTrace();
                            }

                        }
                    } else if (viewType == 9) {

                        if (feed != null) {
                            try {
                                Tournament tournament = feed.getTournament();
                                // A feed without a tournament ends the bind and leaves the holder
                                // as it was.
                                if (tournament == null) {
                                    return;
                                }
                                holder.v_vg_no_scores.setText(TextConstants.M_ALL_FEEDS_Screen_NO_SCORES);
                                holder.videoImgCover.setImageResource(R.drawable.n_vg_leader_white_full);
                                // Example: tournament "t1" in game "app1" gives the tag
                                // "t1_commuxvx_app1". The click handler splits it into the two ids
                                // that openTournamentDetailsAct reads.
                                holder.n_vg_leaderboardView.setTag(tournament.getTournamentId() + "_commuxvx_" + feed.getGame().getApplicationId());
                                holder.n_vg_leaderboardView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String[] ids = v.getTag().toString().split("_commuxvx_");
                                            openTournamentDetailsAct(ids);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                try {
                                    holder.n_vg_leaderboardGameName.setText(tournament.getTournamentName());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                holder.n_vg_leaderboardName.setText("" + TextConstants.M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING_1);

                                // The parent tournament id, not the tournament id, is recorded for
                                // later page requests.
                                if (!tournids.contains(tournament.getParentTournamentID())) {
                                    tournids.add(tournament.getParentTournamentID());
                                }

                                TournamentScoreBuffer tournamentScores = feed.getTournamentScoreBuffer();
                                if (tournamentScores == null || tournamentScores.getCount() <= 0) {
                                    holder.v_vg_no_scores.setVisibility(View.VISIBLE);
                                    holder.n_vg_leaderboardScores.setVisibility(View.GONE);
                                    return;
                                }

                                holder.n_vg_leaderboardScores.setVisibility(View.VISIBLE);
                                holder.v_vg_no_scores.setVisibility(View.GONE);

                                // Capped at four lines as in the leaderboard branch.
                                int maxScoreSize = tournamentScores.getCount();
                                if (maxScoreSize > 3)
                                    maxScoreSize = 4;

                                if (holder != null && holder.n_vg_leaderboardScores != null) {
                                    holder.n_vg_leaderboardScores.removeAllViews();
                                }

                                for (int scoreIndex = 0; scoreIndex < maxScoreSize; scoreIndex++) {
                                    TournamentScore score = tournamentScores.get(scoreIndex);
                                    if (score == null || score.getScoreHolder() == null) {
                                        continue;
                                    }
                                    View scoreItemLayout = layoutInfalter.inflate(R.layout.n_view_feed_score_item_line, null);
                                    VImageViewRounded imageView = (VImageViewRounded) scoreItemLayout.findViewById(R.id.n_vg_playerIcon);
                                    TextView n_vg_playerName = (TextView) scoreItemLayout.findViewById(R.id.n_vg_playerName);
                                    TextView n_vg_playerScore = (TextView) scoreItemLayout.findViewById(R.id.n_vg_playerScore);
                                    TextView n_vg_rankPosition = (TextView) scoreItemLayout.findViewById(R.id.n_vg_rank_text);
                                    try {
                                        n_vg_rankPosition.setText(VGameUtils.coinConversion(score.getRank()) + ".");
                                    } catch (Exception e) {
                                        n_vg_rankPosition.setText("0.");
                                        e.printStackTrace();
                                    }
                                    try {
                                        int orientation = mActivity.getResources().getConfiguration().orientation;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (n_vg_playerName != null && score != null && score.getScoreHolder() != null) {
                                        if (loginplayerID != null && score.getScoreHolder().getPlayerId().equals(loginplayerID)) {
                                            n_vg_playerName.setText("" + TextConstants.M_CHALLENGES_Screen_YOU);
                                        } else {
                                            n_vg_playerName.setText(score.getScoreHolder().getDisplayName());
                                        }
                                    }
                                    if (n_vg_playerScore != null && score != null && score.getScoreHolder() != null) {
                                        // Tournament scores show the display score text as is,
                                        // with no numeric conversion.
                                        n_vg_playerScore.setText(score.getDisplayScore());
                                    }

                                    try {
                                        VGameUtils.loadImages(score.getScoreHolder().getIconImageUrl(), imageView, mActivity.getApplicationContext(), R.drawable.user_default_icon);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    scoreItemLayout.setClickable(true);
                                    scoreItemLayout.setTag(score.getScoreHolder());
                                    scoreItemLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Player mPlayer = (Player) v.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    holder.n_vg_leaderboardScores.addView(scoreItemLayout);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (viewType == 10) {

                        handlemoreclick(holder, feed, position1);
                        // The holder goes into the item view tag so the scroll listener can find
                        // this row's player and URL from the first fully visible view.
                        holder.itemView.setTag(holder);
                        holder.videourl = feed.getFeedVideo();

                        try {
                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(0);
                            holder.n_vg_currPlayerImage.setShadowRadius(0);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed != null && feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }

                            String postPlayerDisplayName = "Anonymous";
                            String gameName = "";
                            if (feed != null && feed.getPlayer() != null && feed.getPlayer().getDisplayName() != null && !feed.getPlayer().getDisplayName().equals("")) {
                                postPlayerDisplayName = feed.getPlayer().getDisplayName();
                            }

                            gameName = (feed.getGame() != null) ? feed.getGame().getDisplayName() : "";

                            // Only a video URL starting with "http" shows the player. The feed
                            // image becomes its poster, with a loading drawable as fallback.
                            if (feed.getFeedVideo() != null && feed.getFeedVideo().startsWith("http")) {
                                 holder.n_vg_imageview_layout.setVisibility(View.VISIBLE);
                                holder.n_vg_scorecard_layout.setVisibility(View.GONE);


                                if(holder.v_jz_video != null && holder.v_jz_video.posterImageView != null) {
                                    VGameUtils.loadImageWithDefault(feed.getFeedImageUrl(), holder.v_jz_video.posterImageView, mActivity, R.drawable.n_vg_img_loading);
                                }
                                // Bind only sets up the player; startVideo is called by the scroll
                                // listener when this row becomes the first fully visible one.
                                holder.v_jz_video.setUp(feed.getFeedVideo(),"");

                                if (!feed.getFeedText().equals("")) {
                                    holder.n_vg_extratext.setVisibility(View.VISIBLE);
                                } else {
                                    holder.n_vg_extratext.setVisibility(View.GONE);
                                }

                                // Tapping the media area opens the feed image URL full screen, as
                                // post rows do.
                                holder.n_vg_imageview_layout.setTag(feed.getFeedImageUrl());
                                holder.n_vg_imageview_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String url = (String) v.getTag();

                                            if (url != null && !url.equalsIgnoreCase("")) {
                                                Intent startIntent = new Intent(mActivity, VClientFullScreenFeedImageActivity.class);
                                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startIntent.putExtra("imgaeurl", url);
                                                mActivity.startActivity(startIntent);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });


                            } else {
                                 holder.n_vg_imageview_layout.setVisibility(View.GONE);
                                holder.n_vg_scorecard_layout.setVisibility(View.VISIBLE);
                                 holder.n_vg_extratext.setVisibility(View.GONE);
                            }
                            holder.n_vg_extratext.setText(feed.getFeedText());
                            holder.n_vg_scoreText.setText(feed.getFeedText());

                            Typeface typeRegular = ResourcesCompat.getFont(mActivity, R.font.biotif_regular_ven);
                            Typeface typeSemiBold = ResourcesCompat.getFont(mActivity, R.font.biotif_semibold_ven);

                            SimplifySpanBuild mSimplifySpanBuild = new SimplifySpanBuild();
                            SpecialTextUnit postPlayerUnit = new SpecialTextUnit(postPlayerDisplayName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                            try {
                                                Player mPlayer = (Player) info.getTag();

                                                openAct(mPlayer);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent)).setTextSize(14).setTextStyle(typeSemiBold.getStyle()).setTextColor(Color.parseColor("#000000"));

                            SpecialTextUnit viaUnit = new SpecialTextUnit(" " + TextConstants.M_ALL_FEEDS_Screen_POSTED_ON + " ")
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setPressBgColor(android.R.color.darker_gray)).setTextSize(14).setTextStyle(typeRegular.getStyle()).setTextColor(Color.parseColor("#777777"));


                            SpecialTextUnit gameNameUnit = new SpecialTextUnit(gameName)
                                    .setClickableUnit(new SpecialClickableUnit(holder.n_vg_posted_text, new OnClickableSpanListener() {
                                        @Override
                                        public void onClick(TextView tv, CustomClickableSpan info) {
                                        }
                                    }).setTag(feed.getPlayer()).setPressBgColor(android.R.color.transparent))
                                    .setTextSize(14)
                                    .setTextStyle(typeSemiBold.getStyle())
                                    .setTextColor(Color.parseColor("#000000"));
                            mSimplifySpanBuild.append(postPlayerUnit)
                                    .append(viaUnit)
                                    .append(gameNameUnit);

                            holder.n_vg_posted_text.setText(mSimplifySpanBuild.build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                         holder.n_vg_like_feed.setClickable(true);

                        if (feed.isLiked()) {
                            holder.n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes_filled);
                        } else {
                            holder.n_vg_img_feed_like.setImageResource(R.drawable.n_vg_likes);
                        }

                        holder.n_vg_text_feed_like_count.setText("" + feed.getFeedLikesCount());

                        holder.n_vg_feed_comment_count.setText("" + feed.getCommentCount());

                        holder.n_vg_show_cmt.setTag(feed);

                        try {
                            if (feed.getComments() != null && feed.getComments().getCount() > 0) {
                                 holder.n_vg_cmt_layout.setVisibility(View.VISIBLE);

                                ArrayList<Comment> comments = new ArrayList<>();

                                Iterator iterator = feed.getComments().iterator();

                                while (iterator.hasNext()) {
                                    Comment comment = (Comment) iterator.next();

                                    if (comment != null) {

                                        comments.add(comment);

                                    }
                                }

                                Comment mComment = comments.get(0);
                                if (mComment != null) {

                                    if (mComment.getCommentByPlayer() != null) {
                                        holder.n_vg_commntedBy.setText(mComment.getCommentByPlayer().getDisplayName());
                                        VGameUtils.loadImagesWithDefault(mComment.getCommentByPlayer().getIconImageUrl(), holder.n_cmt_player_img, mActivity.getApplicationContext());
                                    }

                                    holder.n_vg_commntedTime.setText(mComment.getCommentDate());
                                    holder.n_vg_commntedDesc.setText(mComment.getCommentDesc());

                                    holder.txtLikeCount.setText(""+mComment.getCommentLikesCount());
                                    holder.txtDislikeCount.setText(""+mComment.getCommentDisLikesCount());
                                    holder.txtReplyCount.setText(""+mComment.getCommentRepliesCount());
                                    holder.txtAllComments.setText(TextConstants.M_VIEW_ALL_COMMENTS);
                                    holder.txtAllComments.setTag(feed);

                                }
                            } else {
                                 holder.n_vg_cmt_layout.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));

                    } else if (viewType == 1) {

                        try {
                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(5);
                            holder.n_vg_currPlayerImage.setShadowRadius(5);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed != null && feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if (feed != null && feed.getPlayer() != null) {
                                holder.n_vg_currPlayerName.setText(feed.getPlayer().getDisplayName());
                                holder.n_vg_currPlayerName.setTag(feed.getPlayer());
                                holder.n_vg_currPlayerName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            Player player = (Player) v.getTag();
                                            if (player != null)
                                                openAct(player);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else if (holder.currPllayerName != null) {
                                holder.currPllayerName.setText(TextConstants.M_ALL_FEEDS_Screen_ANONYMOUS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            int frameHeight = ((9 * mScreenWidth) / 16);



                            if(holder.n_vg_imageview_layout != null) {
                                LinearLayout.LayoutParams scoreCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameHeight);
                                holder.n_vg_imageview_layout.setLayoutParams(scoreCardLayoutParams);
                            }

                            if (!feed.getFeedImageUrl().equals("")) {
                                 holder.n_vg_imageview_layout.setVisibility(View.VISIBLE);
                                holder.n_vg_scorecard_layout.setVisibility(View.GONE);

                                holder.n_vg_imageview_layout.setTag(feed.getFeedImageUrl());
                                holder.n_vg_imageview_layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String url = (String) v.getTag();

                                            if (url != null && !url.equalsIgnoreCase("")) {
                                                Intent startIntent = new Intent(mActivity, VClientFullScreenFeedImageActivity.class);
                                                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startIntent.putExtra("imgaeurl", url);
                                                mActivity.startActivity(startIntent);
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                VGameUtils.loadImages(feed.getFeedImageUrl(),  holder.n_vg_feedImage,
                                        mActivity.getApplicationContext());
                            } else {
                                holder.n_vg_imageview_layout.setVisibility(View.GONE);
                                holder.n_vg_scorecard_layout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {
                            VClientColorUtils.getRandomColor(holder.n_vg_scorecard_layout, holder.n_vg_score, holder.n_vg_scoreText);


                            if (feed.getFeedType() == Feed.FEED_TYPE_DOMINANT_SCORE) {

                                try {
                                    String feedText = "";

                                    if (feed.getTaggedPlayers() != null && feed.getTaggedPlayers().getCount() > 1) {
                                        feedText = feed.getTaggedPlayers().getCount() + " " + TextConstants.M_ALL_FEEDS_Screen_PEOPLE + " ";
                                        holder.n_vg_postData.setTag(feed.getTaggedPlayers());
                                        holder.n_vg_postData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                PlayerBuffer players = (PlayerBuffer) v.getTag();
                                                if (players != null)
                                                    VClientUserFriendsManagerActivity.openAct(mActivity, players);
                                            }
                                        });
                                    } else if (feed.getTaggedPlayers() != null && feed.getTaggedPlayers().getCount() >= 1) {
                                        Player player = feed.getTaggedPlayers().get(0);
                                        feedText = player.getDisplayName() + " ";
                                        holder.n_vg_postData.setTag(player);
                                        holder.n_vg_postData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Player player = (Player) v.getTag();
                                                openAct(player);

                                            }
                                        });
                                    }


                                    String beatsWith = (feedText != null && !feedText.equalsIgnoreCase(""))
                                            ? TextConstants.M_ALL_FEEDS_Screen_BEATS + " " + "<i><b><u>" + feedText + "</u></b></i>"
                                            : TextConstants.M_ALL_FEEDS_Screen_BEATS_HIGHT_SCORE + " ";
                                    if (feed.getGame() != null) {
                                        String gameName = beatsWith + " " + TextConstants.M_ALL_FEEDS_Screen_IN + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                        holder.n_vg_postData.setText(Html.fromHtml(gameName));
                                    }
                                    holder.n_vg_score.setVisibility(View.VISIBLE);
                                    holder.n_vg_scoreText.setVisibility(View.VISIBLE);
                                    holder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_SCORE);
                                    holder.n_vg_score.setText("" + feed.getScore());
                                    holder.n_vg_feedtext.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (feed.getFeedType() == Feed.FEED_TYPE_HIGHEST_SCORE) {
                                if (feed.getGame() != null) {

                                    String str = TextConstants.M_ALL_FEEDS_Screen_HIGHT_SCORE_IN + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                    holder.n_vg_feedtext.setVisibility(View.VISIBLE);
                                    holder.n_vg_feedtext.setText(Html.fromHtml(str));
                                }
                                holder.n_vg_score.setVisibility(View.VISIBLE);
                                holder.n_vg_scoreText.setVisibility(View.VISIBLE);
                                holder.n_vg_postData.setVisibility(View.GONE);
                                holder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_SCORE);
                                holder.n_vg_score.setText("" + feed.getScore());
                            } else if (feed.getFeedType() == Feed.FEED_TYPE_POST) {
                                if (feed.getGame() != null) {
                                    String str = TextConstants.M_ALL_FEEDS_Screen_POSTED_ON + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                    holder.n_vg_feedtext.setVisibility(View.VISIBLE);
                                    holder.n_vg_feedtext.setText(Html.fromHtml(str));
                                }
                                if (feed.getFeedImageUrl() == null || feed.getFeedImageUrl().equals("")) {
                                    holder.n_vg_postData.setVisibility(View.GONE);
                                } else {
                                    holder.n_vg_postData.setVisibility(View.VISIBLE);
                                    holder.n_vg_postData.setText(feed.getFeedText());
                                }
                                holder.n_vg_score.setVisibility(View.GONE);
                                holder.n_vg_scoreText.setVisibility(View.VISIBLE);
                                holder.n_vg_scoreText.setText(feed.getFeedText());

                            } else if (feed.getFeedType() == Feed.FEED_TYPE_SHARE) {
                                if (feed.getGame() != null) {
                                    String str = TextConstants.M_ALL_FEEDS_Screen_SHARED_ON + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                    holder.n_vg_feedtext.setVisibility(View.VISIBLE);
                                    holder.n_vg_feedtext.setText(Html.fromHtml(str));
                                }
                                holder.n_vg_postData.setVisibility(View.VISIBLE);
                                holder.n_vg_postData.setText(feed.getFeedText());

                            } else if (feed.getFeedType() == Feed.FEED_TYPE_SHARE_WITH_SCREENSHOT) {
                                if (feed.getGame() != null) {
                                    String str = TextConstants.M_ALL_FEEDS_Screen_SHARED_IMAGE_ON + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                    holder.n_vg_feedtext.setVisibility(View.VISIBLE);
                                    holder.n_vg_feedtext.setText(Html.fromHtml(str));
                                }
                                holder.n_vg_postData.setText(feed.getFeedText());
                            } else if (feed.getFeedType() == Feed.FEED_TYPE_SHARE_WITH_VIDEO) {
                                if (feed.getGame() != null) {
                                    String str = TextConstants.M_ALL_FEEDS_Screen_SHARED_VIDEO_ON + " " + "<i><b>" + feed.getGame().getDisplayName() + "</b></i>";
                                    holder.n_vg_feedtext.setVisibility(View.VISIBLE);
                                    holder.n_vg_feedtext.setText(Html.fromHtml(str));
                                }
                                holder.n_vg_postData.setText(feed.getFeedText());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        if (holder.n_vg_postTime != null)
                            holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));
                    } else if (viewType == 5) {

                        if (feed.getPlayer() == null) {
                            return;
                        }

                        try {
                            if (feed.getPlayer().getDisplayName() != null && !feed.getPlayer().getDisplayName().equals("")) {
                                holder.n_vg_currPlayerName.setText(feed.getPlayer().getDisplayName());
                            } else {
                                holder.n_vg_currPlayerName.setText(TextConstants.M_ALL_FEEDS_Screen_ANONYMOUS);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String postedVideo = (feed.getGame() != null)
                                    ? TextConstants.M_ALL_FEEDS_Screen_POSTED_VIDEO_ON + " <i><b>" + feed.getGame().getDisplayName() + "</b></i>"
                                    : TextConstants.M_ALL_FEEDS_Screen_POSTED_VIDEO + " ";
                            holder.n_vg_feedtext.setText(Html.fromHtml(postedVideo));
                            holder.n_vg_postTime.setText(getDateCurrentTimeZone(feed.getLastTimestamp()));
                            holder.n_vg_currPlayerName.setTag(feed.getPlayer());
                            holder.n_vg_currPlayerName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        Player player = (Player) v.getTag();
                                        if (player != null)
                                            openAct(player);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            holder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
                            holder.n_vg_currPlayerImage.setBorderWidth(5);
                            holder.n_vg_currPlayerImage.setShadowRadius(5);
                            holder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);
                            if (feed.getPlayer() != null)
                                VGameUtils.loadImagesWithDefault(feed.getPlayer().getIconImageUrl(), holder.n_vg_currPlayerImage, mActivity.getApplicationContext());
                            else {
                                holder.n_vg_currPlayerImage.setImageResource(R.drawable.user_default_icon);
                            }

                            feed.getwidthRatio();
                            feed.getheightRatio();
                            int frameHeight = ((9 * mScreenWidth) / 16);
                            FrameLayout.LayoutParams coverLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, frameHeight);
                            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameHeight);
                            if (holder.videoImgCover != null) {
                                holder.videoImgCover.setLayoutParams(coverLayoutParams);
                            }
                            if (holder.videoViewMainContainer != null) {
                                holder.videoViewMainContainer.setLayoutParams(containerLayoutParams);
                            }

                            holder.position = position1;
                            holder.imgPlayVideo.setTag(holder);
                            if (holder.isplaying) {
                                holder.videoPlayerView.setVisibility(View.VISIBLE);
                                holder.imgPlayVideo.setVisibility(View.GONE);
                                holder.videoPlayerViewParent.setVisibility(View.VISIBLE);
                                holder.videoImgCover.setVisibility(View.GONE);
                            } else {
                                holder.videoPlayerView.setVisibility(View.GONE);
                                holder.imgPlayVideo.setVisibility(View.VISIBLE);
                                holder.videoImgCover.setVisibility(View.VISIBLE);
                            }

                            if (feed.getFeedText() != null && !feed.getFeedText().equals("")) {
                                holder.n_vg_postData.setVisibility(View.VISIBLE);
                                holder.n_vg_postData.setText(feed.getFeedText());
                            } else {
                                holder.n_vg_postData.setVisibility(View.GONE);
                            }

                            if (feed.getFeedImageUrl().equals("")) {
                                holder.videoImgCover.setVisibility(View.GONE);
                            } else {
                                try {
                                    holder.videoImgCover.setVisibility(View.VISIBLE);
                                    VGameUtils.loadImages(feed.getFeedImageUrl(), holder.videoImgCover, mActivity.getApplicationContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        holder.imgPlayVideo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        FeedsViewHolder videoHolder = (FeedsViewHolder) v.getTag();
                                        playVideo(videoHolder);
                                    }
                                });
                            }
                        });
                    }
                } else {
                    // The -888 placeholder shows its message and always hides the create-feed
                    // button.
                    if (viewType == -888) {
                        if (holder != null) {
                            holder.n_vg_feedtext.setText(feed.getFeedText());
                            holder.n_vg_scoreText.setVisibility(View.GONE);
                        }
                    } else if (viewType == -777) {
                        if (holder != null) {
                            // The -777 placeholder is stretched to the screen height minus
                            // VGameUtils.pxTodp(mActivity, 200.0f) and centred vertically.
                            int _H = mScreenHeight;

                            LinearLayout.LayoutParams scoreCardLayoutParams = (LinearLayout.LayoutParams) holder.nodata_layout.getLayoutParams();

                            scoreCardLayoutParams.height = _H - VGameUtils.pxTodp(mActivity, 200.0f);
                            scoreCardLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                            holder.nodata_layout.setGravity(Gravity.CENTER_VERTICAL);


                            holder.nodata_layout.setLayoutParams(scoreCardLayoutParams);



                            holder.n_vg_feedtext.setText(feed.getFeedText());
                            // When shownofeedbtn is false the create-feed button is shown, and
                            // tapping it opens VClientFeedPostAct as a new task.
                            if (feed.getShownofeedbtn() == true) {
                                holder.n_vg_scoreText.setVisibility(View.GONE);
                            }else {
                                holder.n_vg_scoreText.setVisibility(View.VISIBLE);

                                holder.n_vg_scoreText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (mActivity != null) {
                                                Intent intent = new Intent(mActivity, VClientFeedPostAct.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                mActivity.startActivity(intent);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a player's profile unless the player is the one whose id was passed to the
     * constructor. A null player reaches the else branch, where getPlayerId throws and the catch
     * ends the call, so nothing opens.
     */
    public void openAct(Player player) {

        try {
            if (player != null && currentPlayerID != null && player.getPlayerId().equals(currentPlayerID)) {
                // own profile: nothing to open
            } else {
                Games.Players.openUserProfile(mRenlavelClient, mActivity, player.getPlayerId(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches inline playback to the given holder: it resets currentHolder's views, stops the
     * manager's playback, marks the new holder playing, and plays the video URL of the row at
     * holder.position.
     */
    void playVideo(final FeedsViewHolder holder) {

        try {

            if (currentHolder != null) {
                currentHolder.videoImgCover.setVisibility(View.GONE);
                currentHolder.isplaying = false;
                currentHolder.imgPlayVideo.setVisibility(View.VISIBLE);
                currentHolder.videoPlayerView.setVisibility(View.INVISIBLE);
                mVideoPlayerManager.stopAnyPlayback();
            }


            if (holder != null) {
                holder.videoImgCover.setVisibility(View.GONE);
            }
            // The active item index comes from the position stored on the holder at bind time and
            // is used to read that row's URL from mListFeeds.
            mCurrentActiveVideoItem = holder.position;

            holder.isplaying = true;
            holder.videoPlayerView.setVisibility(View.VISIBLE);
            holder.imgPlayVideo.setVisibility(View.GONE);

            holder.videoPlayerViewParent.setVisibility(View.VISIBLE);


            mVideoPlayerManager.playNewVideo(new CurrentItemMetaData(currentHolder.position, holder.videoPlayerView), holder.videoPlayerView, mListFeeds.get(mCurrentActiveVideoItem).feedItem.getFeedVideo());

            // All callbacks but buffering and info are empty. Buffering updates mCurrentBuffer,
            // and each info callback replaces any previous controller with a new one over this
            // holder's player.
            holder.videoPlayerView.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {
                @Override
                public void onVideoSizeChangedMainThread(int width, int height) {

                }

                @Override
                public void onVideoPreparedMainThread() {
                }

                @Override
                public void onVideoCompletionMainThread() {
                }

                @Override
                public void onErrorMainThread(int what, int extra) {
                }

                @Override
                public void onBufferingUpdateMainThread(int percent) {
                    mCurrentBuffer = percent;
                }

                @Override
                public void onVideoStoppedMainThread() {
                }

                @Override
                public void onInfoMainThread(int what) {

                    if (mCurrentVideoControllerView != null) {
                        mCurrentVideoControllerView.hide();
                        mCurrentVideoControllerView = null;
                    }
                    holder.videoPlayerView.setVisibility(View.VISIBLE);


                    VideoControllerView controller = new VideoControllerView.Builder(mActivity, new VideoControllerView.MediaPlayerControlListener() {
                        @Override
                        public void start() {
                            // Playback calls go to the media player only when the view and its
                            // player both exist; otherwise getDuration and getCurrentPosition
                            // return 0 and isPlaying returns false.
                            if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
                                holder.videoPlayerView.getMediaPlayer().start();
                            }
                        }

                        @Override
                        public void pause() {
                            holder.videoPlayerView.getMediaPlayer().pause();
                        }

                        @Override
                        public int getDuration() {
                            if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
                                return holder.videoPlayerView.getMediaPlayer().getDuration();
                            }
                            return 0;
                        }

                        @Override
                        public int getCurrentPosition() {
                            if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
                                return holder.videoPlayerView.getMediaPlayer().getCurrentPosition();
                            }
                            return 0;
                        }

                        @Override
                        public void seekTo(int pos) {
                            if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
                                holder.videoPlayerView.getMediaPlayer().seekToPosition(pos);
                            }
                        }

                        @Override
                        public boolean isPlaying() {
                            if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
                                return holder.videoPlayerView.getMediaPlayer().isPlaying();
                            }
                            return false;
                        }

                        @Override
                        public int getBufferPercentage() {
                            return mCurrentBuffer;
                        }

                        @Override
                        public boolean isFullScreen() {
                            // Full screen means the activity has requested landscape or sensor
                            // landscape orientation; toggling switches between portrait and
                            // landscape.
                            return mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                        }

                        @Override
                        public void toggleFullScreen() {
                            if (isFullScreen()) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            } else {
                                // Sensor landscape needs API level 9 (GINGERBREAD), so older
                                // versions request plain landscape.
                                mActivity.setRequestedOrientation(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                            }
                        }

                        @Override
                        public void exit() {
                            if (isFullScreen()) {
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            }
                        }

                        @Override
                        public boolean isComplete() {
                            return false;
                        }
                    }).withVideoTitle("")
                            .withVideoView(holder.videoPlayerView)
                            .canControlBrightness(true)
                            .canControlVolume(true)
                            .canSeekVideo(false)
                            .exitIcon(R.drawable.n_vg_video_top_back)
                            .pauseIcon(R.drawable.n_vg_ic_media_pause)
                            .playIcon(R.drawable.n_vg_ic_media_play)
                            .build((ViewGroup) holder.videoPlayerViewParent);
                    mCurrentVideoControllerView = controller;
                }

            });
        }catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Formats a millisecond timestamp as day/month/year in the device's default time zone, for
     * example "05/11/2021". It returns "" if formatting throws.
     */
    public static String getDateCurrentTimeZone(long timestamp) {

            try {
                Date  _startDate = new Date(timestamp);
                // A new SimpleDateFormat is built on each call; the class is not thread-safe, so
                // sharing one instance would need locking.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                String dt=sdf.format(_startDate);
                return dt;


            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";

    }


    /**
     * Asks the client for the leaderboard screen intent for the given application and leaderboard
     * and starts it as a new task. Any failure, including a null intent, is logged and nothing
     * opens.
     */
    public void getLeaderboardIntent(String leaderboardID, String applicationId) {
        try {
            Intent intent = Games.Leaderboards.getLeaderboardIntent(mRenlavelClient, applicationId, leaderboardID);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects the two-element array from splitting a tournament row tag: the tournament id first,
     * the application id second. Fewer elements throw inside the try and nothing opens.
     */
    public void openTournamentDetailsAct(String[] str1){
        try {

            Games.Tournaments.openTournamentDetailAct(mRenlavelClient,str1[0],null,mRenlavelClient.getTournamentActionListener(),str1[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the view and its media player both exist; every controller callback except
     * pause checks it before touching the player.
     */
    private boolean checkMediaPlayerInvalid(VideoPlayerView videoPlayerView) {
        return videoPlayerView != null && videoPlayerView.getMediaPlayer() != null;
    }

    /**
     * List entry for one row. Server feeds keep the default type 0 with feedItem set. The spinner
     * sets type -999 with no feed, and placeholders set -888 or -777 with a feed that carries only
     * the message.
     */
    public class FeedItem {
        public Feed feedItem;
        public int type;


    }


}
