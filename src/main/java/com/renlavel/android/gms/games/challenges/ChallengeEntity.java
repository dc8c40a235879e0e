/*
 * Immutable value object that holds one challenge's twenty fields: ids, names and images of both
 * players, both scores, state, developer text, timestamp, type, both Player objects, game data and
 * winner. It can also cross activity or process boundaries as a Parcel. The constructor takes
 * every field in a fixed order. writeToParcel emits them in that same order, and CREATOR reads
 * them back in it, so the three lists must stay aligned. The two Player objects travel as nested
 * parcelables; the other fields travel as strings, ints and longs.
 */
package com.renlavel.android.gms.games.challenges;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.games.Player;

/**
 * A challenge as parsed from the server (VPraserUtils.getChallengeData). Parcelable, as the
 * challenges screen returns the accepted one in its result ("challenge").
 */
public final class ChallengeEntity implements Challenge, Parcelable {

    private final String challengeId;
    private final String leaderboardId;
    private final String challengerId;
    private final String challengerName;
    private final String challengerImage;
    private final String acceptorId;
    private final String acceptorName;
    private final String acceptorImage;
    private final int challengeState;
    private final long challengerScore;
    private final long accepterScore;
    private final String developerText;
    private final long timestamp;
    private final int challengeType;
    private final Player challenger;
    private final Player acceptor;
    private final String gameName;
    private final String gameId;
    private final String iconUrl;
    private final int winner;

    /**
     * Stores each argument as given, with no validation and no copying, so null ids, names or
     * players are kept and the Player objects stay shared with the caller.
     */
    public ChallengeEntity(String challengeId, String leaderboardId, String challengerId, String challengerName, String challengerImage, String acceptorId, String acceptorName, String acceptorImage, int challengeState, long challengerScore, long accepterScore, String developerText, long timestamp, int challengeType, Player challenger, Player acceptor, String gameName, String gameId, String iconUrl, int winner) {
        this.challengeId = challengeId;
        this.leaderboardId = leaderboardId;
        this.challengerId = challengerId;
        this.challengerName = challengerName;
        this.challengerImage = challengerImage;
        this.acceptorId = acceptorId;
        this.acceptorName = acceptorName;
        this.acceptorImage = acceptorImage;
        this.challengeState = challengeState;
        this.challengerScore = challengerScore;
        this.accepterScore = accepterScore;
        this.developerText = developerText;
        this.timestamp = timestamp;
        this.challengeType = challengeType;
        this.challenger = challenger;
        this.acceptor = acceptor;
        this.gameName = gameName;
        this.gameId = gameId;
        this.iconUrl = iconUrl;
        this.winner = winner;
    }

    @Override
    public String getChallengeId() {
        return challengeId;
    }

    @Override
    public String getLeaderboardId() {
        return leaderboardId;
    }

    @Override
    public String getChallengerId() {
        return challengerId;
    }

    @Override
    public String getChallengerName() {
        return challengerName;
    }

    @Override
    public String getChallengerImage() {
        return challengerImage;
    }

    @Override
    public String getAcceptorId() {
        return acceptorId;
    }

    @Override
    public String getAcceptorName() {
        return acceptorName;
    }

    @Override
    public String getAcceptorImage() {
        return acceptorImage;
    }

    @Override
    public int getChallengeState() {
        return challengeState;
    }

    @Override
    public long getChallengerScore() {
        return challengerScore;
    }

    @Override
    public long getAccepterScore() {
        return accepterScore;
    }

    @Override
    public String getDeveloperText() {
        return developerText;
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getChallengeType() {
        return challengeType;
    }

    @Override
    public Player getChallenger() {
        return challenger;
    }

    @Override
    public Player getAcceptor() {
        return acceptor;
    }

    @Override
    public String getGameName() {
        return gameName;
    }

    @Override
    public String getGameId() {
        return gameId;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public int getWinner() {
        return winner;
    }

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: eight strings, the state int, two score longs, developer
     * text, the timestamp long, the type int, two players, three game strings and the winner int.
     * Adding or moving a field means changing createFromParcel in step, or every later value lands
     * in the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(challengeId);
        out.writeString(leaderboardId);
        out.writeString(challengerId);
        out.writeString(challengerName);
        out.writeString(challengerImage);
        out.writeString(acceptorId);
        out.writeString(acceptorName);
        out.writeString(acceptorImage);
        out.writeInt(challengeState);
        out.writeLong(challengerScore);
        out.writeLong(accepterScore);
        out.writeString(developerText);
        out.writeLong(timestamp);
        out.writeInt(challengeType);
        // writeParcelable records the Player's class name ahead of its data; for a null player it
        // writes a null marker, which readParcelable turns back into null.
        out.writeParcelable(challenger, flags);
        out.writeParcelable(acceptor, flags);
        out.writeString(gameName);
        out.writeString(gameId);
        out.writeString(iconUrl);
        out.writeInt(winner);
    }

    public static final Creator<ChallengeEntity> CREATOR = new Creator<ChallengeEntity>() {
        @Override
        public ChallengeEntity createFromParcel(Parcel in) {
            // readParcelable needs a class loader to create the Player implementation that
            // writeParcelable recorded, and this class's own loader is used for that.
            ClassLoader loader = ChallengeEntity.class.getClassLoader();
            // Java evaluates arguments left to right, so each read takes the next value that
            // writeToParcel wrote. For example, the ninth argument, challengeState, is the first
            // readInt, taken right after the eighth string, acceptorImage.
            return new ChallengeEntity(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString(), in.readInt(), in.readLong(), in.readLong(),
                    in.readString(), in.readLong(), in.readInt(), (Player) in.readParcelable(loader),
                    (Player) in.readParcelable(loader), in.readString(), in.readString(), in.readString(), in.readInt());
        }

        @Override
        public ChallengeEntity[] newArray(int size) {
            return new ChallengeEntity[size];
        }
    };
}
