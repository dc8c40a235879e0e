/*
 * Holds one leaderboard score (rank, display score, holder name, timestamp, player, icon and
 * hi-res image links, leaderboard id and tag) in final fields fixed after construction. An entity
 * is built in one of three ways: by copying another LeaderboardScore, by reading a Parcel, or from
 * string fields whose rank and timestamp are parsed into longs. CREATOR sends unparceling into the
 * Parcel constructor, which must read fields in exactly the order writeToParcel writes them.
 */
package com.renlavel.android.gms.games.leaderboard;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Player;

/**
 * Score
 */
public class LeaderboardScoreEntity implements LeaderboardScore, SafeParcelable {

    // Creator
    public static final Parcelable.Creator<LeaderboardScoreEntity> CREATOR =
            new Parcelable.Creator<LeaderboardScoreEntity>() {
                @Override
                public LeaderboardScoreEntity createFromParcel(Parcel in) {
                    return new LeaderboardScoreEntity(in);
                }

                @Override
                public LeaderboardScoreEntity[] newArray(int size) {
                    // Returns an array of the requested size whose slots are all null, as the
                    // Parcelable contract expects.
                    return new LeaderboardScoreEntity[size];
                }
            };

    // player's rank
    private final long playerRank;
    //player's score in string form
    private final String playerScore;
    //Player name
    private final String playerName;
    //Timestamp
    private final long timestamp;

    private final String iconUrl;
    private final String hiresUrl;
    private final Uri iconUri;
    private final Uri hiresUri;
    private final String leaderboardid;
    /**
     * Parcelled with writeValue and readValue, so the Player instance must be a type
     * Parcel.writeValue accepts or writing fails.
     */
    private final Player player;
    private final String scoreTag;

    /** Constructor. */
    public LeaderboardScoreEntity(LeaderboardScore score)
    {
        // Copies every value through the source's getters; score must not be null.
        playerRank = score.getRank();
        playerScore = score.getDisplayScore();
        playerName = score.getScoreHolderDisplayName();
        timestamp = score.getTimestampMillis();
        player = score.getScoreHolder();
        hiresUri = score.getScoreHolderHiResImageUri();
        hiresUrl = score.getScoreHolderHiResImageUrl();
        iconUri = score.getScoreHolderIconImageUri();
        iconUrl = score.getScoreHolderIconImageUrl();
        leaderboardid = score.getLeaderboardId();
        scoreTag = score.getScoreTag();
    }

    protected LeaderboardScoreEntity(Parcel in)
    {
        // Reads in write order: rank, display score, name, timestamp, player, icon URL, icon URI,
        // hi-res URL, hi-res URI, leaderboard id, tag. Changing one side without the other shifts
        // every later field.
        playerRank = in.readLong();
        playerScore = in.readString();
        playerName = in.readString();
        timestamp = in.readLong();
        player = (Player)in.readValue(Player.class.getClassLoader());
        iconUrl = in.readString();
        iconUri = (Uri)in.readValue(Uri.class.getClassLoader());
        hiresUrl = in.readString();
        hiresUri = (Uri)in.readValue(Uri.class.getClassLoader());
        leaderboardid = in.readString();
        scoreTag = in.readString();
    }

    public LeaderboardScoreEntity(String inName, String inRank, String inScore, String inTimeStamp, Player inPlayer, String leaderboardid, String scoreTag)
    {
        playerName = inName;
        // Rank defaults to 0 when inRank is null or empty, and also when parsing fails: "42" gives
        // 42, while "12a" prints a stack trace and leaves 0.
        long rank = 0l;
        try{
            if(inRank != null && !inRank.equalsIgnoreCase("")){
                rank = Long.parseLong(inRank);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        playerRank = rank;
        playerScore = inScore;

        long timestampTemp = 0l;
        // Timestamp parsing has no try block, so a non-numeric value such as "abc" throws
        // NumberFormatException out of the constructor; "1500" gives 1500 ms and null or empty
        // gives 0.
        if(inTimeStamp != null && !inTimeStamp.equalsIgnoreCase("")) {
            timestampTemp = Long.parseLong(inTimeStamp);
        }
        this.timestamp = timestampTemp;
        player = inPlayer;
        if(player != null){
            // Both the hi-res and the icon fields are filled from the player's hi-res image.
            hiresUri = player.getHiResImageUri();
            hiresUrl = player.getHiResImageUrl();
            iconUri = player.getHiResImageUri();
            iconUrl = player.getHiResImageUrl();
        }else{
            // With no player, the image URIs are null and the image URLs are empty strings.
            hiresUri = null;
            hiresUrl = "";
            iconUri = null;
            iconUrl = "";
        }
        this.leaderboardid = leaderboardid;
        this.scoreTag = scoreTag;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled form contains no special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay in step with the Parcel constructor above.
        dest.writeLong(playerRank);
        dest.writeString(playerScore);
        dest.writeString(playerName);
        dest.writeLong(timestamp);
        dest.writeValue(player);
        dest.writeString(iconUrl);
        dest.writeValue(iconUri);
        dest.writeString(hiresUrl);
        dest.writeValue(hiresUri);
        dest.writeString(leaderboardid);
        dest.writeString(scoreTag);
    }

    @Override
    public LeaderboardScore freeze() {
        return null;
    }

    @Override
    public long getRank() {
        return playerRank;
    }

    @Override
    public String getDisplayRank() {
        // The numeric rank as decimal text: 7 becomes "7", and an absent or unparsable rank shows
        // as "0".
        return "" + playerRank;
    }

    @Override
    public void getDisplayRank(CharArrayBuffer dest) {

    }

    @Override
    public String getDisplayScore() {
        return playerScore;
    }

    @Override
    public void getDisplayScore(CharArrayBuffer dest) {

    }

    @Override
    public long getRawScore() {
        return 0;
    }

    @Override
    public long getTimestampMillis() {
        return timestamp;
    }

    @Override
    public String getScoreHolderDisplayName() {
        return playerName;
    }

    @Override
    public void getScoreHolderDisplayName(CharArrayBuffer dest) {

    }

    @Override
    public Uri getScoreHolderIconImageUri() {
        return iconUri;
    }

    @Override
    public String getScoreHolderIconImageUrl() {
        return iconUrl;
    }

    @Override
    public Uri getScoreHolderHiResImageUri() {
        return hiresUri;
    }

    @Override
    public String getScoreHolderHiResImageUrl() {
        return hiresUrl;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    @Override
    public Player getScoreHolder() {
        return player;
    }

    @Override
    public String getScoreTag() {
        return scoreTag;
    }

    @Override
    public String getLeaderboardId() {
        return leaderboardid;
    }
}
