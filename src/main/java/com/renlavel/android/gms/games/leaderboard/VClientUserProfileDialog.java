/*
 * Shows a popup profile card for one player and lets the signed-in player add or remove that
 * player as a friend. The constructor records the display size, and onCreate binds the views,
 * sizes the card as a square and starts getUserData. getUserData first loads the signed-in
 * player's friend ids into friendsList, then requests feeds for the current game and this player,
 * and on the UI thread either fills the card via inflateDialogData or shows the no-data layout.
 * The friend button calls addorRemoveFriend, whose callbacks restore the button, swap its label
 * and keep friendsList in step with the server's reply.
 */
package com.renlavel.android.gms.games.leaderboard;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.ResultCallback;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.Players;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientUserProfileScreenActivity;
import com.renlavel.android.gms.games.ui.jzvideoplayer.VJzvd;
import com.renlavel.android.gms.social.feed.FeedRequest;
import com.renlavel.android.gms.social.feed.Feeds;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class VClientUserProfileDialog extends Dialog {
    private int screenWidth = 0;
    private int screenHeight = 0;
    private Activity mActivity = null;
    /**
     * Raw display size in pixels, captured once in the constructor; onCreate uses one of the two
     * as the side of the square card.
     */
    private int mScreenheight = 0;
    private int mScreenwidth = 0;
    /**
     * Whole-card progress overlay, toggled through showProgressBar and closeProgressbar on the UI
     * thread.
     */
    public RelativeLayout progressloading = null;
    private RenlavelClient mRenlavelClient = null;
    /**
     * Set from the feed result just before inflateDialogData runs; the friend button handler reads
     * it at click time to get the player to add or remove.
     */
    private Player curretnProfileData = null;
    /**
     * Id of the player whose card is shown; it is sent with the feed request and handed to the
     * full profile screen.
     */
    private String currentPlayerId = "";

    private RelativeLayout no_data_layout = null;
    private TextView no_data_text = null;
    /**
     * Friend ids of the signed-in player; membership decides whether the button offers add or
     * remove, and each successful add or remove updates it.
     */
    private ArrayList<String> friendsList = new ArrayList<>();

    private VImageViewRounded profile_Image = null;
    private TextView n_vg_username = null;
    private TextView n_vg_userid = null;
    private Button n_vg_dialog_addfrnd = null;
    private Button n_vg_dialog_fulldetails = null;
    private ImageView n_vg_dialog_close = null;
    private RelativeLayout n_vg_dialog_mainlayout = null;
    private ScrollView n_vg_dialog_content = null;
    private LinearLayout n_vg_dialog_loading = null;

    /**
     * Display metrics are read here, before onCreate, so the square size is ready when the layout
     * is built.
     */
    public VClientUserProfileDialog(Activity activity, RenlavelClient renlavelClient, String currentPlayerId) {
        super(activity);
        this.mActivity = activity;
        this.mRenlavelClient = renlavelClient;
        this.currentPlayerId = currentPlayerId;
        getDeviceResolution();
    }

    /**
     * Fills friendsList with the friend ids of the signed-in player, not of the player being
     * shown, so the button reflects the viewer's own relationship.
     */
    private void getFriends() {
        try {
            Player currentPlayer = Games.Players.getCurrentPlayer(mRenlavelClient);
            // A missing player or an empty id skips the lookup and leaves friendsList as it was.
            if (currentPlayer != null && currentPlayer.getPlayerId() != null && !currentPlayer.getPlayerId().equals("")) {
                ArrayList<String> friend =
                        Games.Players.getFriendsList(mRenlavelClient, currentPlayer.getPlayerId());
                // A null or empty reply keeps the previous contents instead of clearing them.
                if (friend != null && friend.size() > 0) {
                    friendsList.clear();
                    friendsList.addAll(friend);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the card to the given profile; with a null profile nothing is set, and the buttons
     * keep no listeners.
     */
    private void inflateDialogData(final Player profile) {
        if (profile != null) {
            try {

                // Loads the icon into the rounded view, with the user drawable as the fallback
                // image.
                VGameUtils.loadImages(profile.getIconImageUrl(),
                        profile_Image, mActivity.getApplicationContext(), R.drawable.user);

                n_vg_userid.setText(profile.getUniqueUserIDAsText());
                n_vg_username.setText(profile.getDisplayName());

                n_vg_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                try {
                    // Example: if the profile id is "p7" and friendsList holds "p7", the button
                    // reads remove; otherwise it reads add.
                    if (friendsList.contains(profile.getPlayerId())) {
                        n_vg_dialog_addfrnd.setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                    } else {
                        n_vg_dialog_addfrnd.setText(TextConstants.M_PROFILE_ADD_FRIEND);
                    }

                    // The tag holds the shown player's id, so the click handler can test
                    // membership at click time after earlier adds or removes.
                    n_vg_dialog_addfrnd.setTag(profile.getPlayerId());
                    n_vg_dialog_addfrnd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Hides the button behind the inline loader until the add or remove
                            // callback brings it back, which blocks repeat clicks while a request
                            // is pending.
                            n_vg_dialog_addfrnd.setVisibility(View.GONE);
                            n_vg_dialog_loading.setVisibility(View.VISIBLE);

                            // Despite its name, this is the player id stored as the tag, not a
                            // status word.
                            String currentStatus = (String) v.getTag();
                            if (friendsList.contains(currentStatus)) {
                                addorRemoveFriend(curretnProfileData, v, "remove");
                            } else {
                                addorRemoveFriend(curretnProfileData, v, "add");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

                n_vg_dialog_fulldetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before launching the full profile screen for the same player
                        // id.
                        dismiss();
                        VClientUserProfileScreenActivity.openAct(mActivity,
                                currentPlayerId, false);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends an add or remove request for the profile's player. currentStatus is matched ignoring
     * case, and any value other than add or remove sends nothing. The view passed in is the one
     * whose text is changed on success.
     */
    public void addorRemoveFriend(Player profile, final View n_pd_aFar_text,
                                  final String currentStatus) {
        try {
            if (currentStatus.equalsIgnoreCase("add")) {
                Games.Players.addPlayers(mRenlavelClient, profile.getPlayerId()).setResultCallback(new
                                              ResultCallback<Players.AddRemovePlayersResult>() {
                                                  @Override
                                                  public void onResult(Players.AddRemovePlayersResult result) {

                                                      // Button and loader are restored whatever the
                                                      // outcome, so a failed request still leaves the
                                                      // button usable with its old label.
                                                      if (n_vg_dialog_addfrnd != null) {
                                                          n_vg_dialog_addfrnd.setVisibility(View.VISIBLE);
                                                      }

                                                      if (n_vg_dialog_loading != null) {
                                                          n_vg_dialog_loading.setVisibility(View.GONE);
                                                      }

                                                      // The code treats status code 0 as success; any
                                                      // other code, or a null result, changes neither the
                                                      // label nor friendsList.
                                                      if (result != null && result.getStatus().getStatusCode() ==
                                                              0) {
                                                          // The id is taken from the result rather than from
                                                          // the profile; an empty or null id leaves the label
                                                          // and list untouched even on success.
                                                          final String statusMsg = result.getPlayerId();
                                                          if (statusMsg != null && !statusMsg.equalsIgnoreCase("")) {
                                                              ((TextView) n_pd_aFar_text).setText(TextConstants.M_PROFILE_REMOVE_FRIEND);
                                                              friendsList.add(statusMsg);
                                                          }
                                                      }
                                                  }
                                              }
                );
            } else if (currentStatus.equalsIgnoreCase("remove")) {
                Games.Players.removePlayers(mRenlavelClient, profile.getPlayerId()).setResultCallback(new ResultCallback<Players.AddRemovePlayersResult>() {
                                                 @Override
                                                 public void onResult(Players.AddRemovePlayersResult result) {

                                                     if (n_vg_dialog_addfrnd != null) {
                                                         n_vg_dialog_addfrnd.setVisibility(View.VISIBLE);
                                                     }

                                                     if (n_vg_dialog_loading != null) {
                                                         n_vg_dialog_loading.setVisibility(View.GONE);
                                                     }

                                                     if (result != null && result.getStatus().getStatusCode() ==
                                                             0) {
                                                         // Mirror of the add branch: on success the label
                                                         // goes back to add and the first matching id leaves
                                                         // friendsList.
                                                         final String statusMsg = result.getPlayerId            ();
                                                         if (statusMsg != null && !statusMsg.equalsIgnoreCase("")) {
                                                             ((TextView) n_pd_aFar_text).setText(TextConstants.M_PROFILE_ADD_FRIEND);
                                                            friendsList.remove(statusMsg);
                                                         }
                                                     }
                                                 }
                                             }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The order matters: the friend ids are loaded before the feed request, so that
     * inflateDialogData can pick the right button label once the profile arrives.
     */
    private void getUserData() {
        try {
            getFriends();

            // Safe to call again after onCreate has already shown the overlay, since it only sets
            // it visible.
            showProgressBar();

            // One request for the current game, listing the feed type codes exactly as the service
            // expects them.
            FeedRequest fr = new FeedRequest();
            fr.gameId = Games.GamesMetadata.getCurrentGameID(mRenlavelClient);
            fr.feedType.add(Integer.valueOf(0));
            fr.feedType.add(Integer.valueOf(1));
            fr.feedType.add(Integer.valueOf(2));
            fr.feedType.add(Integer.valueOf(3));
            fr.feedType.add(Integer.valueOf(5));
            fr.feedType.add(Integer.valueOf(4));

            ArrayList<FeedRequest> arrfeds = new ArrayList<>();
            arrfeds.add(fr);

            // The numeric arguments and the two empty lists are passed through as they stand;
            // currentPlayerId picks whose profile comes back with the feeds.
            Games.Feeds.getFeedsByGameId(mRenlavelClient, arrfeds, 0, 1, 0,
                    new ArrayList<String>(), new ArrayList<String>(), currentPlayerId).setResultCallback(new ResultCallback<Feeds.FeedsResult>() {
                @Override
                public void onResult(final Feeds.FeedsResult feedsResult) {

                    try {
                        // The result may arrive off the main thread, and everything below touches
                        // views, so it is posted to the UI thread.
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The overlay is closed first in every branch, so no outcome
                                // leaves the card stuck on the spinner.
                                closeProgressbar();
                                if (feedsResult != null && feedsResult.getStatus() != null &&
                                         feedsResult.getStatus().getStatusCode() == 0) {
                                    n_vg_dialog_content.setVisibility(View.VISIBLE);
                                    no_data_layout.setVisibility(View.GONE);

                                    // The profile is stored before inflating, because the friend
                                    // button handler reads this field later.
                                    curretnProfileData = feedsResult.getPlayerProfile();
                                    inflateDialogData(curretnProfileData);
                                } else if (feedsResult != null && feedsResult.getStatus() != null && !feedsResult.getStatus().getStatusMessage().equals("")) {
                                    n_vg_dialog_content.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(TextConstants.M_E_W_MESSAGE_1 );
                                } else {
                                    n_vg_dialog_content.setVisibility(View.GONE);
                                    no_data_layout.setVisibility(View.VISIBLE);
                                    no_data_text.setText(TextConstants.M_E_W_MESSAGE_1 );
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
     * Whatever flag callers pass, the dialog stays non-cancelable, so back-press does not close it
     * and the close icon dismisses it instead.
     */
    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(false);
    }

    /**
     * Likewise forces touches outside the card not to close the dialog, whatever argument is
     * given.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which Android requires for window features; with the
        // transparent background only the layout's own shape shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        getWindow().setBackgroundDrawable(colorDrawable);
        setContentView(R.layout.n_vg_act_layout_user_specific_profilescreen_dialog);

        profile_Image = (VImageViewRounded) findViewById(R.id.n_vg_dialog_usrimg);

        profile_Image.setBorderColor(Color.WHITE);
        profile_Image.setBorderWidth(3);
        profile_Image.setShadowRadius(3);
        profile_Image.setShadowColor(Color.BLACK);

        n_vg_userid = (TextView) findViewById(R.id.n_vg_dialog_userid);
        n_vg_username = (TextView) findViewById(R.id.n_vg_dialog_username);
        n_vg_dialog_addfrnd = (Button) findViewById(R.id.n_vg_dialog_addfrnd);
        n_vg_dialog_fulldetails = (Button) findViewById(R.id.n_vg_dialog_fulldetails);
        n_vg_dialog_close = (ImageView) findViewById(R.id.n_vg_dialog_close);
        n_vg_dialog_mainlayout = (RelativeLayout) findViewById(R.id.n_vg_dialog_mainlayout);
        n_vg_dialog_content = (ScrollView) findViewById(R.id.n_vg_dialog_content);
        // The content stays hidden until a successful feed result makes it visible, so an empty
        // card is never shown.
        n_vg_dialog_content.setVisibility(View.GONE);

        progressloading = (RelativeLayout) findViewById(R.id.n_vg_dialog_progressbar_layout);
        n_vg_dialog_loading = (LinearLayout) findViewById(R.id.n_vg_dialog_loading);
        TextView plzzwait = (TextView) findViewById(R.id.n_vg_plzzwait);
        plzzwait.setText( TextConstants.M_Login_Screen_PLEASE_WAIT);

        no_data_layout = (RelativeLayout) findViewById(R.id.n_vg_no_data_layout_diloag);
        no_data_text = (TextView) findViewById(R.id.no_data_txt_dialog);
        // The overlay is shown as soon as the views exist, covering the gap until getUserData
        // starts its request.
        showProgressBar();

        int screenwidth = 0;
        // Example: in portrait on a 1080 by 1920 display, the card becomes 1080 by 1080. In
        // landscape the height is used, so the square still fits the shorter side. Note that the
        // metrics were read in the constructor, not here.
        int orientation = mActivity.getResources().getConfiguration().orientation;

        // Square dialog sized by the screen height in landscape, by the width otherwise
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenwidth = mScreenheight;
            // Also sets a shared static orientation flag on the video player class as a side
            // effect of opening the dialog.
            VJzvd.activityOrientation = VJzvd.FULLSCREEN_ORIENTATION;
        } else {
            screenwidth = mScreenwidth;
            VJzvd.activityOrientation = VJzvd.NORMAL_ORIENTATION;
        }
        ViewGroup.LayoutParams params1 = n_vg_dialog_mainlayout.getLayoutParams();
        // The cast requires the main layout's parent to be a RelativeLayout; CENTER_IN_PARENT then
        // centres the square.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) params1;
        param.width = screenwidth;
        param.height = screenwidth;
        param.addRule(RelativeLayout.CENTER_IN_PARENT);
        n_vg_dialog_mainlayout.setLayoutParams(param);
        // Data loading starts only after every view is bound, since its callbacks write to these
        // fields.
        getUserData();
    }

    /**
     * Stores the default display's pixel size; on failure both values stay 0, and the square card
     * then gets zero size.
     */
    private void getDeviceResolution() {

        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            mScreenheight = displaymetrics.heightPixels;
            mScreenwidth = displaymetrics.widthPixels;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts to the UI thread so that callers on any thread can use it. The null check covers calls
     * made before onCreate has bound the overlay.
     */
    private void showProgressBar() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressloading != null) {
                    progressloading.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Same pattern as showProgressBar, used by the feed callback to hide the overlay.
     */
    private void closeProgressbar() {

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressloading != null) {
                    progressloading.setVisibility(View.GONE);
                }
            }
        });

    }
}
