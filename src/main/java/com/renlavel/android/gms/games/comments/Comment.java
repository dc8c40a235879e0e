/*
 * Defines the contract for one comment or reply: Android parcelable and freezable, with read
 * access to author, text, date and time, media links, counts, and tagged and liking players. Only
 * the comment type and the like count can be changed through it.
 */
package com.renlavel.android.gms.games.comments;

import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Player;

import java.util.ArrayList;

public interface Comment extends Parcelable, Freezable<Comment> {

    public static final String COMMENT_ID = "";

    public static final String COMMENT = "cmt";
    public static final String COMMENT_FEEDID = "cmt_feedid";
    public static final String COMMENT_GAMEID = "cmt_gameid";

    public static final String COMMENT_PID = "";

    /**
     * Values for getCommentType and setCommentType: 1 marks a top-level comment and 2 a reply.
     */
    public static final int COMMENT_TYPE_PARENT = 1;
    public static final int COMMENT_TYPE_CHILD = 2;

    /**
     * Sort direction values: 1 for ascending, -1 for descending.
     */
    public static final int COMMENT_ORDER_TYPE_ASC = 1;
    public static final int COMMENT_ORDER_TYPE_DESC = -1;


    public int getCommentType();

    public void setCommentType(int mcmtType);

    public String getCommentId();

    public String getCommentFeedId();

    public Player getCommentByPlayer();

    public String getCommentDate();

    public String getCommentTime();

    public String getCommentDesc();

    public String getCommentImageUrl();

    public String getCommentVideoUrl();

    public long getCommentLikesCount();

    public long getCommentDisLikesCount();

    public long getCommentRepliesCount();

    public ArrayList<Player> getTaggedPlayers();

    public ArrayList<Player> getLikedPlayers();

    /**
     * Both like-count methods change the count by one in place.
     */
    public void decreaseCommentLikesCount();

    public void increaseCommentLikesCount();
}
