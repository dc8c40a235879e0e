/*
 * Stores one comment in plain fields and moves it through Android Parcels. It can be built from
 * every field, from another Comment, or from a Parcel; the Parcel path is what CREATOR uses.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with the
 * same types, or a round trip will misread every later field. Getters return the stored references
 * directly, so a caller holding a returned list sees and shares any changes to it.
 */
package com.renlavel.android.gms.games.comments;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Player;

import java.util.ArrayList;

public class CommentEntity implements SafeParcelable, Comment {

    private String commentId;
    private String commentFeedId;
    private Player commentedByPlayer;
    private String commentedDate;
    private String commentedTime;
    private String commentDesc;
    private String commentImage;
    private String commentVideo;
    private long commentLikesCount;
    private long commentDisLikesCount;
    private long commentRepliesCount;
    private ArrayList<Player> commentTaggedPlayer;
    private ArrayList<Player> commentLikedPlayer;

    private int commentType = Comment.COMMENT_TYPE_PARENT;


    /**
     * Stores each argument as given, with no null checks or copies, so the caller keeps sharing
     * the passed lists and player.
     */
    public CommentEntity(String commentId,
                         String commentFeedId,
                         Player commentedByPlayer,
                         String commentedDate,
                         String commentedTime,
                         String commentDesc,
                         String commentImage,
                         String commentVideo,
                         long commentLikesCount,
                         long commentDisLikesCount,
                         long commentRepliesCount,
                         ArrayList<Player> commentTaggedPlayer,
                         ArrayList<Player> commentLikedPlayer,
                         int commentType) {
        this.commentId = commentId;
        this.commentFeedId = commentFeedId;
        this.commentedByPlayer = commentedByPlayer;
        this.commentedDate = commentedDate;
        this.commentedTime = commentedTime;
        this.commentDesc = commentDesc;
        this.commentImage = commentImage;
        this.commentVideo = commentVideo;
        this.commentLikesCount = commentLikesCount;
        this.commentDisLikesCount = commentDisLikesCount;
        this.commentRepliesCount = commentRepliesCount;
        this.commentTaggedPlayer = commentTaggedPlayer;
        this.commentLikedPlayer = commentLikedPlayer;
        this.commentType = commentType;
    }


    /**
     * Copies through the source's getters and keeps the returned player and list references rather
     * than duplicating them. A null source throws NullPointerException on the first getter.
     */
    public CommentEntity(Comment comment) {
        this.commentId = comment.getCommentId();
        this.commentFeedId = comment.getCommentFeedId();
        this.commentedByPlayer = comment.getCommentByPlayer();
        this.commentedDate = comment.getCommentDate();
        this.commentedTime = comment.getCommentTime();
        this.commentDesc = comment.getCommentDesc();
        this.commentImage = comment.getCommentImageUrl();
        this.commentVideo = comment.getCommentVideoUrl();
        this.commentLikesCount = comment.getCommentLikesCount();
        this.commentDisLikesCount = comment.getCommentDisLikesCount();
        this.commentRepliesCount = comment.getCommentRepliesCount();
        this.commentTaggedPlayer = comment.getTaggedPlayers();
        this.commentLikedPlayer = comment.getLikedPlayers();
        this.commentType = comment.getCommentType();
    }


    /**
     * Reads back exactly the sequence written by writeToParcel: two strings, the player, five
     * strings, three longs, two lists and the type int.
     */
    public CommentEntity(Parcel parcelReader) {
        this.commentId = parcelReader.readString();
        this.commentFeedId = parcelReader.readString();
        // readValue needs the Player class loader so the stored player object can be recreated; a
        // null written by writeValue comes back as null.
        this.commentedByPlayer = (Player) (parcelReader.readValue(Player.class.getClassLoader()));
        this.commentedDate = parcelReader.readString();
        this.commentedTime = parcelReader.readString();
        this.commentDesc = parcelReader.readString();
        this.commentImage = parcelReader.readString();
        this.commentVideo = parcelReader.readString();
        this.commentLikesCount = parcelReader.readLong();
        this.commentDisLikesCount = parcelReader.readLong();
        this.commentRepliesCount = parcelReader.readLong();
        // readList appends into an existing list, so each list is created empty first. A list
        // written as null comes back as an empty list, not null.
        this.commentTaggedPlayer = new ArrayList<>();
        parcelReader.readList(this.commentTaggedPlayer,Player.class.getClassLoader());
        this.commentLikedPlayer = new ArrayList<>();
        parcelReader.readList(this.commentLikedPlayer,Player.class.getClassLoader());
        this.commentType = parcelReader.readInt();
    }

    public int getCommentType() {
        return commentType;
    }

    /**
     * Accepts any int; nothing checks it against the parent and child constants.
     */
    public void setCommentType(int mcmtType) {
        this.commentType = mcmtType;
    }

    @Override
    public String getCommentId() {
        return commentId;
    }

    @Override
    public String getCommentFeedId() {
        return commentFeedId;
    }

    @Override
    public Player getCommentByPlayer() {
        return commentedByPlayer;
    }

    @Override
    public String getCommentDate() {
        return commentedDate;
    }

    @Override
    public String getCommentTime() {
        return commentedTime;
    }

    @Override
    public String getCommentDesc() {
        return commentDesc;
    }

    @Override
    public String getCommentImageUrl() {
        return commentImage;
    }

    @Override
    public String getCommentVideoUrl() {
        return commentVideo;
    }

    @Override
    public long getCommentLikesCount() {
        return commentLikesCount;
    }

    @Override
    public long getCommentDisLikesCount() {
        return commentDisLikesCount;
    }

    @Override
    public long getCommentRepliesCount() {
        return commentRepliesCount;
    }

    @Override
    public ArrayList<Player> getTaggedPlayers() {
        return commentTaggedPlayer;
    }

    @Override
    public ArrayList<Player> getLikedPlayers() {
        return commentLikedPlayer;
    }

    /**
     * There is no lower bound, so a count of 0 becomes -1.
     */
    @Override
    public void decreaseCommentLikesCount() {
        commentLikesCount = commentLikesCount - 1;
    }

    @Override
    public void increaseCommentLikesCount() {
        commentLikesCount = commentLikesCount + 1;
    }

    @Override
    public Comment freeze() {
        return null;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable framework looks up this static CREATOR to rebuild instances, and it delegates
     * to the Parcel constructor.
     */
    public static final Parcelable.Creator<CommentEntity> CREATOR
            = new Parcelable.Creator<CommentEntity>() {
        @Override
        public CommentEntity[] newArray(int size) {
            return new CommentEntity[size];
        }

        @Override
        public CommentEntity createFromParcel(Parcel in) {
            return new CommentEntity(in);
        }
    };

    /**
     * Write order is the wire format; any field added here must be read at the same position in
     * the Parcel constructor. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcelWrite, int flags) {
        parcelWrite.writeString(commentId);
        parcelWrite.writeString(commentFeedId);
        parcelWrite.writeValue(commentedByPlayer);
        parcelWrite.writeString(commentedDate);
        parcelWrite.writeString(commentedTime);
        parcelWrite.writeString(commentDesc);
        parcelWrite.writeString(commentImage);
        parcelWrite.writeString(commentVideo);
        parcelWrite.writeLong(commentLikesCount);
        parcelWrite.writeLong(commentDisLikesCount);
        parcelWrite.writeLong(commentRepliesCount);

        // writeList records each element's type so readList can restore Player objects.
        parcelWrite.writeList(commentTaggedPlayer);
        parcelWrite.writeList(commentLikedPlayer);
        parcelWrite.writeInt(commentType);
    }
}
