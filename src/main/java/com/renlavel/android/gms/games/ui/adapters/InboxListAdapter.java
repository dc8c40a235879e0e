/*
 * Builds a flat list of inbox rows from a load-matches response and draws each one as a header, an
 * invitation or a turn-based match row. updateList walks the response's invitations, my-turn,
 * their-turn and completed buffers in that order. It adds a header row before each non-empty
 * group, then one row per kept item. getView picks a layout by the row's ITEM_TYPE (0 header, 1
 * invitation, 2 match). Buttons and match rows carry their Invitation or TurnBasedMatch as the
 * view tag, and their click listeners hand that object and an action string to the activity's
 * handleClickEvents. The player passed in supplies the id used to find the local result and the
 * icon shown on own-turn and completed rows.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.multiplayer.Invitation;
import com.renlavel.android.gms.games.multiplayer.InvitationBuffer;
import com.renlavel.android.gms.games.multiplayer.Participant;
import com.renlavel.android.gms.games.multiplayer.ParticipantResult;
import com.renlavel.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.renlavel.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.renlavel.android.gms.games.ui.activities.VClientInboxActivity;
import com.renlavel.localization.TextConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/*
list adapter for the inbox: invitations and turn based matches, grouped under header rows
 */
public class InboxListAdapter extends BaseAdapter {

    /**
     * Source of the layout inflater and of the application context used for image loading, and the
     * receiver of every click action.
     */
    private VClientInboxActivity activity;
    /**
     * Rows in display order; headers and content rows share this one list, so each position maps
     * straight to one row. updateList clears and refills it as a whole.
     */
    private ArrayList<NotificationListItem> mListItems = new ArrayList<NotificationListItem>();
    private String PlayerName = "";

    /**
     * Stays empty unless a non-null player is given; while empty, completed match rows skip the
     * result lookup.
     */
    String playerId = "";
    /**
     * Supplies the icon on my-turn and completed match rows; when null, those rows get no icon
     * loaded.
     */
    Player mPlayer = null;

    /**
     * Copies the display name and id out of the player when one is given, then fills the rows from
     * the response; a null response leaves the list empty.
     */
    public InboxListAdapter(VClientInboxActivity _activity, LoadMatchesResponse loadMatchesResponse, Player player) {

        this.activity = _activity;
        mPlayer = player;

        if (mPlayer != null) {
            PlayerName = mPlayer.getDisplayName();
            playerId = mPlayer.getPlayerId();
        }
        mListItems.clear();
        updateList(loadMatchesResponse);
    }

    /**
     * Holds the child views of one row; getView makes a new holder on each call and fills only the
     * fields that the chosen layout has.
     */
    public static class ViewHolder {

        public ImageView imgParticipanticon;
        public TextView txtInvitationtext;
        public TextView txtGameName;
        public TextView txtAccept;
        public TextView txtIgnore;
        public TextView txtNotificationDate;
        public TextView txtMatchInvite;
        public TextView canrematch_btn;
        public LinearLayout mainlayot;
        public TextView txtTimeStamp;

    }

    @Override
    public int getCount() {
        return mListItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order and shift when updateList
        // rebuilds the list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // The row's ITEM_TYPE picks the layout in getView; -1 on an empty list matches none of
        // getView's branches.
        if (mListItems.size() > 0)
            return mListItems.get(position).ITEM_TYPE;
        else
            return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = activity.getLayoutInflater();

        int viewType = getItemViewType(position);

        NotificationListItem mItem = mListItems.get(position);

        ViewHolder holder = new ViewHolder();
        View rowView = convertView;

        // Invitation row: the inviter's name and status, the game name, the creation date, and
        // accept and ignore buttons.
        if (viewType == 1) {
            rowView = inflater.inflate(R.layout.n_vg_layout_inbox_item, null);

            holder.imgParticipanticon = (ImageView) rowView.findViewById(R.id.n_vg_inbox_participant_icon);
            holder.txtInvitationtext = (TextView) rowView.findViewById(R.id.n_vg_inbox_invitation_txt);

            holder.txtGameName = (TextView) rowView.findViewById(R.id.n_vg_inbox_game_name);
            holder.txtAccept = (TextView) rowView.findViewById(R.id.n_vg_inbox_accept_btn);
            holder.txtIgnore = (TextView) rowView.findViewById(R.id.n_vg_inbox_ignore_btn);
            holder.txtNotificationDate = (TextView) rowView.findViewById(R.id.n_vg_inbox_timestamp);
            holder.txtMatchInvite = (TextView) rowView.findViewById(R.id.txtMatchInvite);

            if (mItem.mInvitation != null) {

                holder.txtMatchInvite.setText(TextConstants.M_Inbox_Screen_MATCH_INVITE);

                holder.txtNotificationDate.setText(getDate(mItem.mInvitation.getCreationTimestamp()));
                holder.txtInvitationtext.setText(mItem.mInvitation.
                        getInviter().getDisplayName() + " " +
                        mItem.mInvitation.getInviter().getStatus());

                holder.txtGameName.setText(mItem.mInvitation.getGame().getDisplayName());

                // Each button stores the invitation as its tag, so the listener reads back this
                // row's exact invitation when clicked.
                holder.txtAccept.setTag(mItem.mInvitation);
                holder.txtIgnore.setTag(mItem.mInvitation);


                holder.txtAccept.setText(TextConstants.M_Inbox_Screen_ACCEPT);
                holder.txtIgnore.setText(TextConstants.M_Inbox_Screen_IGNORE);


                holder.txtAccept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Invitation mInvitation = (Invitation) v.getTag();
                        // Invitation actions pass null for the match argument; the action string
                        // tells the activity which button fired.
                        activity.handleClickEvents("accept", mInvitation, null);
                    }
                });

                holder.txtIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Invitation mInvitation = (Invitation) v.getTag();
                        activity.handleClickEvents("ignore", mInvitation, null);
                    }
                });


                // A failed image load is printed and swallowed, so the row still shows its text.
                try {
                    VGameUtils.loadImages(mItem.mInvitation.getInviter().getIconImageUrl(), holder.imgParticipanticon, activity.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (viewType == 2) {
            // Match row: the text depends on turn status, plus the game name, the creation date
            // and an optional rematch button.
            rowView = inflater.inflate(R.layout.n_vg_layout_canrematch_item, null);
            holder.imgParticipanticon = (ImageView) rowView.findViewById(R.id.n_vg_inbox_participant_icon);
            holder.canrematch_btn = (TextView) rowView.findViewById(R.id.n_vg_inbox_canrematch_btn);

            holder.canrematch_btn.setText(TextConstants.M_Inbox_Screen_REMATCH);


            holder.txtInvitationtext = (TextView) rowView.findViewById(R.id.n_vg_inbox_invitation_txt);
            holder.txtGameName = (TextView) rowView.findViewById(R.id.n_vg_inbox_game_name);
            holder.txtTimeStamp = (TextView) rowView.findViewById(R.id.turn_timestamp);
            holder.mainlayot = (LinearLayout) rowView.findViewById(R.id.mainlayout);

            if (mItem.mTurnbasedMatch != null) {

                // turn status: 1 = my turn, 2 = their turn, 3 = complete
                if (mItem.mTurnbasedMatch.getTurnStatus() == 1) {

                    holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_YOUR_TURN_STARTED);

                    try {
                        // On my turn the icon is the local player's own.
                        if (mPlayer != null) {
                            VGameUtils.loadImages(mPlayer.getIconImageUrl(), holder.imgParticipanticon, activity.getApplicationContext());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (mItem.mTurnbasedMatch.getTurnStatus() == 2) {
                    // On their turn the text and icon come from the pending participant; if the id
                    // is null or empty, the participant is missing, or it has no Player, the text
                    // keeps the layout's default and no icon is loaded.
                    String strParticipantId = mItem.mTurnbasedMatch.getPendingParticipantId();

                    if (strParticipantId != null && !strParticipantId.equalsIgnoreCase("")) {

                        Participant prt = mItem.mTurnbasedMatch.getParticipant(strParticipantId);

                        if (prt != null) {
                            Player player = prt.getPlayer();

                            if (player != null) {
                                holder.txtInvitationtext.setText(player.getDisplayName() + TextConstants.M_Inbox_Screen_X_TURN_STARTED);
                                try {
                                    VGameUtils.loadImages(player.getIconImageUrl(), holder.imgParticipanticon, activity.getApplicationContext());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (mItem.mTurnbasedMatch.getTurnStatus() == 3) {
                    // For a completed match the result shown is the one recorded for the
                    // participant whose id equals the stored player id; a result value outside 0
                    // to 3, or any missing piece, leaves the text unset.
                    if (playerId != null && !playerId.equalsIgnoreCase("")) {
                        Participant prt = mItem.mTurnbasedMatch.getParticipant(playerId);
                        if (prt != null) {
                            ParticipantResult pr = prt.getResult();
                            if (pr != null) {
                                // result: 0 = win, 1 = loss, 2 = tie, 3 = none
                                if (pr.getResult() == 0) {
                                    holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_YOU_WON_MATCH);
                                } else if (pr.getResult() == 1) {
                                    holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_YOU_LOSE_MATCH);
                                } else if (pr.getResult() == 2) {
                                    holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_MATCH_TIED);
                                } else if (pr.getResult() == 3) {
                                    holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_NO_RESULT);
                                }
                            }
                        }
                    }

                    // Completed rows show the local player's icon whatever the result, when a
                    // player was given.
                    if (mPlayer != null) {
                        VGameUtils.loadImages(mPlayer.getIconImageUrl(), holder.imgParticipanticon, activity.getApplicationContext());
                    }

                }

                // Game name and creation date are set for every turn status.
                holder.txtGameName.setText(mItem.mTurnbasedMatch.getGame().getDisplayName());
                holder.txtTimeStamp.setText(getDate(mItem.mTurnbasedMatch.getCreationTimestamp()));
                // The rematch button carries the match as its tag; it shows only when canRematch
                // is true, and GONE otherwise hides it without leaving space.
                holder.canrematch_btn.setTag(mItem.mTurnbasedMatch);

                if (mItem.mTurnbasedMatch.canRematch()) {
                    holder.canrematch_btn.setVisibility(View.VISIBLE);
                } else
                    holder.canrematch_btn.setVisibility(View.GONE);

                holder.canrematch_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TurnBasedMatch mTurnbasedMatch = (TurnBasedMatch) v.getTag();

                        // Match actions pass null for the invitation argument.
                        activity.handleClickEvents("rematch", null, mTurnbasedMatch);
                    }
                });


                // Only my-turn rows make the whole row clickable to open the match; other statuses
                // attach no row listener.
                if (mItem.mTurnbasedMatch.getTurnStatus() == 1) {
                    holder.mainlayot.setTag(mItem.mTurnbasedMatch);
                    holder.mainlayot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TurnBasedMatch mTurnbasedMatch = (TurnBasedMatch) v.getTag();

                            activity.handleClickEvents("loadmatch", null, mTurnbasedMatch);
                        }
                    });

                }

            }
        } else if (viewType == 0) {

            // Header row: shows the invitations title by default and swaps in the item's header
            // text when that text is non-empty; updateList gives each header one of its four group
            // titles.
            rowView = inflater.inflate(R.layout.n_vg_layout_inbox_header, null);
            holder.txtInvitationtext = (TextView) rowView.findViewById(R.id.n_vg_inbox_invitation_txt);
            holder.txtInvitationtext.setText(TextConstants.M_Inbox_Screen_INVITATIONS);
            if (!mItem.strHeadertext.equalsIgnoreCase("")) {
                if (holder.txtInvitationtext != null)
                    holder.txtInvitationtext.setText(mItem.strHeadertext);
            }
        }


        return rowView;
    }

    /**
     * Rebuilds the rows in a fixed group order: invitations, my turn, their turn, completed. For
     * example, 2 invitations, 1 my-turn match, no their-turn matches and 1 completed match give 7
     * rows: header, 2 invitations, header, match, header, match. It only replaces the backing list
     * and does not call notifyDataSetChanged.
     */
    public void updateList(LoadMatchesResponse loadMatchesResponse) {
        try {
            mListItems.clear();
            if (loadMatchesResponse != null) {
                InvitationBuffer invitationBuffer = loadMatchesResponse.getInvitations();


                // A group header is added only when its buffer has at least one entry.
                if (invitationBuffer != null && invitationBuffer.getCount() > 0) {
                    NotificationListItem invitationHeaderItem = new NotificationListItem();
                    invitationHeaderItem.ITEM_TYPE = 0;
                    invitationHeaderItem.strHeadertext = TextConstants.M_Inbox_Screen_INVITATIONS;
                    invitationHeaderItem.mInvitation = null;
                    invitationHeaderItem.mTurnbasedMatch = null;
                    mListItems.add(invitationHeaderItem);

                    for (int i = 0; i < invitationBuffer.getCount(); i++) {
                        NotificationListItem invitationListItem = new NotificationListItem();
                        invitationListItem.ITEM_TYPE = 1;
                        invitationListItem.mInvitation = invitationBuffer.get(i);
                        invitationListItem.mTurnbasedMatch = null;
                        invitationListItem.strHeadertext = "";
                        mListItems.add(invitationListItem);
                    }
                }

                TurnBasedMatchBuffer completedMatchBuffer = loadMatchesResponse.getCompletedMatches();
                TurnBasedMatchBuffer myTurnMatchBuffer = loadMatchesResponse.getMyTurnMatches();
                TurnBasedMatchBuffer theirTurnMatchBuffer = loadMatchesResponse.getTheirTurnMatches();


                // Each match group keeps only matches whose turn status fits that group (1 here, 2
                // and 3 below). The header depends on the buffer count alone, so a group whose
                // matches all fail the check shows just its header.
                if (myTurnMatchBuffer != null && myTurnMatchBuffer.getCount() > 0) {
                    NotificationListItem listItem = new NotificationListItem();
                    listItem.ITEM_TYPE = 0;
                    listItem.strHeadertext = TextConstants.M_Inbox_Screen_MY_TURN;
                    listItem.mInvitation = null;
                    listItem.mTurnbasedMatch = null;
                    mListItems.add(listItem);

                    Iterator<TurnBasedMatch> iterator = myTurnMatchBuffer.iterator();
                    while (iterator.hasNext()) {
                        NotificationListItem matchlistItem = new NotificationListItem();

                        TurnBasedMatch match = iterator.next();
                        int status = match.getTurnStatus();
                        if (status == 1) {
                            matchlistItem.ITEM_TYPE = 2;
                            matchlistItem.mTurnbasedMatch = match;
                            matchlistItem.mInvitation = null;
                            matchlistItem.strHeadertext = "";
                            mListItems.add(matchlistItem);
                        }
                    }

                }


                if (theirTurnMatchBuffer != null && theirTurnMatchBuffer.getCount() > 0) {
                    NotificationListItem listItem = new NotificationListItem();
                    listItem.ITEM_TYPE = 0;
                    listItem.strHeadertext = TextConstants.M_Inbox_Screen_THEIR_TURN;
                    listItem.mInvitation = null;
                    listItem.mTurnbasedMatch = null;
                    mListItems.add(listItem);


                    for (TurnBasedMatch match : theirTurnMatchBuffer) {
                        int status = match.getTurnStatus();

                        if (status == 2) {

                            NotificationListItem matchListItem = new NotificationListItem();

                            matchListItem.ITEM_TYPE = 2;
                            matchListItem.mTurnbasedMatch = match;
                            matchListItem.mInvitation = null;
                            matchListItem.strHeadertext = "";
                            mListItems.add(matchListItem);
                        }
                    }
                }


                if (completedMatchBuffer != null && completedMatchBuffer.getCount() > 0) {
                    NotificationListItem listItem = new NotificationListItem();
                    listItem.ITEM_TYPE = 0;
                    listItem.strHeadertext = TextConstants.M_Inbox_Screen_COMPLETED_MATCHES;
                    listItem.mInvitation = null;
                    listItem.mTurnbasedMatch = null;
                    mListItems.add(listItem);

                    Iterator<TurnBasedMatch> iterator = completedMatchBuffer.iterator();
                    while (iterator.hasNext()) {

                        NotificationListItem matchListItem = new NotificationListItem();
                        TurnBasedMatch match = iterator.next();
                        int status = match.getTurnStatus();
                        if (status == 3) {

                            matchListItem.ITEM_TYPE = 2;
                            matchListItem.mTurnbasedMatch = match;
                            matchListItem.mInvitation = null;
                            matchListItem.strHeadertext = "";
                            mListItems.add(matchListItem);

                        }
                    }

                }

            }

        } catch (Exception e) {
            // Any exception stops the rebuild, and rows added before it stay in the list.
            e.printStackTrace();
        }
    }


    /**
     * Formats epoch milliseconds in the default time zone as two-digit month, two-digit day and
     * four-digit year joined by slashes, using a new formatter on each call; it returns "xx" if
     * formatting throws.
     */
    private String getDate(long milliSeconds) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

            Date resultdate = new Date(milliSeconds);
            return formatter.format(resultdate);
        } catch (Exception exc) {
            return "xx";
        }

    }
}
