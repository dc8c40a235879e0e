/*
 * Holds one player's tournament score and moves it across Android Parcels. It can be built from
 * another TournamentScore by copying each getter, from strings plus a Player, or from a Parcel
 * through CREATOR. Equality compares only the score holders' player ids.
 */
package com.renlavel.android.gms.games.tournament;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Player;

public class TournamentScoreEntity implements TournamentScore,SafeParcelable {


    /**
     * The Parcel constructor reads these values back in exactly this order. The player and both
     * Uris go through writeValue, so each must be a type writeValue can store, or null.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(playerRank);
        out.writeString(playerScore);
        out.writeString(playerName);
        out.writeLong(timestamp);
        out.writeValue(player);
        out.writeString(iconUrl);
        out.writeValue(iconUri);
        out.writeString(hiresUrl);
        out.writeValue(hiresUri);
        out.writeString(tournamentid);
        out.writeString(scoreTag);
        out.writeInt(rewardValue);
    }


    public static final Parcelable.Creator<TournamentScoreEntity> CREATOR = new Parcelable.Creator<TournamentScoreEntity>() {
        public TournamentScoreEntity createFromParcel(Parcel in) {
            return new TournamentScoreEntity(in);
        }

        public TournamentScoreEntity[] newArray(int size) {
            return new TournamentScoreEntity[size];
        }
    };

    protected TournamentScoreEntity(Parcel in) {

        playerRank=in.readLong();
        playerScore=in.readString();
        playerName=in.readString();
        timestamp=in.readLong();
        // The casts expect the values written by writeValue to be a Player and Uris, or null; the
        // class loaders let those types be found.
        player= (Player) in.readValue(Player.class.getClassLoader());
        iconUrl = in.readString();
        iconUri = (Uri)in.readValue(Uri.class.getClassLoader());
        hiresUrl = in.readString();
        hiresUri=  (Uri)in.readValue(Uri.class.getClassLoader());
        tournamentid=in.readString();
        scoreTag=in.readString();
        rewardValue=in.readInt();

    }
    private final long playerRank;
    private final String playerScore;
    private final String playerName;
    private final long timestamp;
    private  final Player player;
    private  final String iconUrl;
    private  final Uri iconUri;
    private  final String hiresUrl;
    private  final Uri hiresUri;
    private   final String tournamentid;
    private  final    int rewardValue;

    private final String scoreTag;



    /**
     * Takes each value once from the source's getters, so later changes to the source are not
     * seen, though the Player object itself is shared.
     */
    public TournamentScoreEntity(TournamentScore score)
    {

        this.playerRank=score.getRank();
        this.playerScore=score.getDisplayScore();
        this. playerName =score.getScoreHolderDisplayName() ;
        this.timestamp=score.getTimestampMillis();
        this.player=score.getScoreHolder();
        this.hiresUri=score.getScoreHolderHiResImageUri();
        this.hiresUrl=score.getScoreHolderHiResImageUrl();
        this.iconUri=score.getScoreHolderIconImageUri();
        this.iconUrl=score.getScoreHolderIconImageUrl();
        this. tournamentid=score.getTournamentdId();
        this.scoreTag=score.getScoreTag();
        this.rewardValue=score.getRewardValue();
    }

    /**
     * pid becomes the display name; rank and timestamp arrive as strings and are parsed below.
     */
    public TournamentScoreEntity(final String pid,final String rank,final String score,final String timestamp,
                                 final Player playerObj, String tournamentid, String scoreTag,int rewardValue)
    {
        this.playerName =(pid)  ;

        // A null, empty or non-numeric rank becomes 0. For example, "12" gives 12, and "abc" gives
        // 0 after the stack trace is printed.
        long playerRank=0;
        if(rank!=null&&!rank.equalsIgnoreCase("")) {
            try {
                playerRank = Long.parseLong(rank);
            }
            catch (Exception e) {e.printStackTrace();playerRank=0;}

        }
        this.playerRank=playerRank;
        this.playerScore=score;
        long time=0;

        // Unlike rank, a non-numeric timestamp is not caught here, so NumberFormatException
        // reaches the caller; null or empty gives 0.
        if(timestamp!=null&&!timestamp.equalsIgnoreCase(""))
                time = Long.parseLong(timestamp);

        this.timestamp=time;
        this.player=playerObj;
        // Both the icon and hi-res pairs are copied from the player's hi-res image. With no
        // player, the Uris are null and the URLs are empty strings.
        if(playerObj!=null) {
            this.hiresUri = playerObj.getHiResImageUri();
            this.hiresUrl = playerObj.getHiResImageUrl();
            this.iconUri = playerObj.getHiResImageUri();
            this.iconUrl = playerObj.getHiResImageUrl();
        }
        else {

            this.hiresUri =null;
            this.hiresUrl ="";
            this.iconUri = null;
            this.iconUrl = "";
        }

        this. tournamentid=tournamentid;
        this.scoreTag=scoreTag;
        this.rewardValue=rewardValue;

    }
    @Override
    public int getRewardValue()
    {
        return rewardValue;
    }
    @Override
    public long getRank() {
        return playerRank;
    }

    @Override
    public String getDisplayRank() {
        // Decimal text of the rank: 3 gives "3", and a rank that could not be parsed gives "0".
        return ""+playerRank;
    }

    @Override
    public void getDisplayRank(CharArrayBuffer dst) {

    }

    @Override
    public long getRawScore() {
        return 0;
    }

    @Override
    public String getDisplayScore() {
        return playerScore;
    }

    @Override
    public void getDisplayScore(CharArrayBuffer dst) {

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
    public void getScoreHolderDisplayName(CharArrayBuffer dst) {

    }

    @Override
    public Uri getScoreHolderIconImageUri() {
        return iconUri;
    }

    @Override
    public Uri getScoreHolderHiResImageUri() {
        return hiresUri;
    }

    @Override
    public String getScoreHolderIconImageUrl() {
        return iconUrl;
    }

    @Override
    public String getScoreHolderHiResImageUrl() {
        return hiresUrl;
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
    public String getTournamentdId() {
        return tournamentid;
    }

    /**
     * Two scores are equal when their holders' player ids match ignoring case, whatever their rank
     * or score. A null or non-TournamentScore argument fails the test. A null holder or id either
     * throws into the catch or fails equalsIgnoreCase, so both give false.
     */
    @Override
    public boolean equals(Object o)
    {

        try
        {
            if(o!=null&&o instanceof TournamentScore
                    &&((TournamentScore)o).getScoreHolder().getPlayerId().equalsIgnoreCase(getScoreHolder().getPlayerId()))
                return  true;
        }
        catch (Exception e){e.printStackTrace();}
        return false;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public TournamentScore freeze() {
        return null;
    }
}
