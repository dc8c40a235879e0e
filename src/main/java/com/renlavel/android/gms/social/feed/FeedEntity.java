/*
 * Holds one feed entry as plain fields and serves them through the Feed getters. It can be built
 * from a Parcel, by copying another Feed, or from every field at once; the three paths fill
 * different subsets, so feedID, the counts and the liked flag depend on which constructor ran.
 * Freezing returns the same mutable object, so like changes made later stay visible through any
 * frozen reference.
 */
package com.renlavel.android.gms.social.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;

/**
 * A class representing a feed entry.
 */
public final
class FeedEntity
	implements SafeParcelable, Feed {
	
    //region Fields

	public static final Creator<FeedEntity> CREATOR = new Creator<FeedEntity>() {
        // Used by the Android parcel machinery to rebuild an entry through FeedEntity(Parcel).
        public FeedEntity createFromParcel(Parcel parcel) {
            return new FeedEntity(parcel);
        }

        public FeedEntity[] newArray(int size) {
            return new FeedEntity[size];
        }

    };
	private int feedType;
	private Player currentPlayer;
	private PlayerBuffer taggedPlayers;
	private Game game;
	private long timestamp;
	private long score;
	private boolean isLiked;
	private String feedtext;
	private String feedImage;
	private String feedVideo;
	private String promotionType;
	private String promotionAction;
	private Leaderboard leaderboard;
	private LeaderboardScoreBuffer leaderboardScoresBuffer;
	private Tournament tournament;
	private TournamentScoreBuffer tournamentScoreBuffer;
	private String feedbgImage;
	/**
	 * Layout values; the Parcel constructor reads them in the order widthRatio, heightRatio,
	 * width, height.
	 */
	private int widthRatio, heightRatio, width, height;
	private CommentsBuffer commentsBuffer;
	private int commentsCount;
	private int feedLikesCount;
	private int feedShareCount;
	private PlayerBuffer featuredPlayers;
	private String feedID;
	/**
	 * Package-private display flag that no constructor sets, so each entry starts false until
	 * setShownofeedbtn is called.
	 */
	boolean shownofeedbtn = false;
	//endregion

	//region Constructors

	public FeedEntity(Parcel parcel) {
		// Fields are read in a fixed order, so the parcel must have been written with exactly this
		// sequence and these types; one missing or extra value shifts everything after it. feedID
		// and shownofeedbtn are not read and stay null and false.
		feedType = parcel.readInt();
		// readValue needs a class loader that can resolve the stored object's class, hence the
		// loader of each target type.
		currentPlayer = (Player) parcel.readValue(Player.class.getClassLoader());
		taggedPlayers = (PlayerBuffer) parcel.readValue(PlayerBuffer.class.getClassLoader());
		game = (Game) parcel.readValue(Game.class.getClassLoader());
		timestamp = parcel.readLong();
		score = parcel.readLong();
		feedtext = parcel.readString();
		feedImage = parcel.readString();
		feedVideo = parcel.readString();
		promotionType = parcel.readString();
		promotionAction = parcel.readString();
		leaderboard = (Leaderboard) parcel.readValue(Leaderboard.class.getClassLoader());
		leaderboardScoresBuffer = (LeaderboardScoreBuffer) parcel.readValue(LeaderboardScoreBuffer.class.getClassLoader());
		tournament = (Tournament) parcel.readValue(Tournament.class.getClassLoader());
		tournamentScoreBuffer = (TournamentScoreBuffer) parcel.readValue(TournamentScoreBuffer.class.getClassLoader());
		feedbgImage = parcel.readString();
		widthRatio = parcel.readInt();
		heightRatio = parcel.readInt();
		width = parcel.readInt();
		height = parcel.readInt();

		commentsBuffer = (CommentsBuffer) parcel.readValue(CommentsBuffer.class.getClassLoader());
		commentsCount = parcel.readInt();
		feedLikesCount = parcel.readInt();
		feedShareCount = parcel.readInt();

		// The liked flag travels as one byte; any nonzero value reads as true.
		isLiked = parcel.readByte() != 0;
		featuredPlayers = (PlayerBuffer) parcel.readValue(PlayerBuffer.class.getClassLoader());
	}

	/**
	 * Copies only the fields up to the dimensions; feedID, comments, the three counts, the liked
	 * flag and featured players keep their defaults of null, 0 or false. Objects and buffers are
	 * shared by reference, not duplicated.
	 */
	public FeedEntity(Feed score)
	{
		this.feedType = score.getFeedType();
		this.currentPlayer = score.getPlayer();
		this.taggedPlayers = score.getTaggedPlayers();
		this.game = score.getGame();
		this.timestamp = score.getLastTimestamp();
		this.score = score.getScore();
		this.feedtext = score.getFeedText();
		this.feedImage = score.getFeedImageUrl();
		this.feedVideo = score.getFeedVideo();
		this.promotionType = score.getPromotionType();
		this.promotionAction = score.getPromotionAction();
		this.leaderboard = score.getLeaderboard();
		this.leaderboardScoresBuffer = score.getLeaderboardScoreBuffer();
		this.tournament = score.getTournament();
		this.tournamentScoreBuffer = score.getTournamentScoreBuffer();
		this.feedbgImage = score.getbackgroundImage();

		this.widthRatio = score.getwidthRatio();
		this.heightRatio = score.getheightRatio();
		this.width = score.getWidth();
		this.height = score.getHeight();
	}

	/**
	 * The arguments put the like count before the comment count, unlike the field order, so
	 * callers must pass them in this order.
	 */
	public FeedEntity(int feedType, String feedID, Player currentPlayer, PlayerBuffer taggedPlayers,
			Game game, long timestamp, long score,
			String feedtext, String feedImage, String feedVideo, String promotionType, String promotionAction,
			Leaderboard leaderboard, LeaderboardScoreBuffer leaderboardScoresBuffer, Tournament tournament, TournamentScoreBuffer tournamentScoreBuffer, String feedbgImage
			, int widthRatio, int heightRatio, int width, int height, CommentsBuffer commentsBuffer, int feedlikecount, int commentscount, int feedsharecount, boolean isUserliked, PlayerBuffer featuredplayersbuffer)
	{
		this.feedID = feedID;
		this.feedType = feedType;
		this.currentPlayer = currentPlayer;
		this.taggedPlayers = taggedPlayers;
		this.game = game;
		this.timestamp = timestamp;
		this.score = score;
		this.feedtext = feedtext;
		this.feedImage = feedImage;
		this.feedVideo = feedVideo;
		this.promotionType = promotionType;
		this.promotionAction = promotionAction;
		this.leaderboard = leaderboard;
		this.leaderboardScoresBuffer = leaderboardScoresBuffer;
		this.tournament = tournament;
		this.tournamentScoreBuffer = tournamentScoreBuffer;
		this.feedbgImage = feedbgImage;
		this.widthRatio = widthRatio;
		this.heightRatio = heightRatio;
		this.width = width;
		this.height = height;

		this.commentsBuffer = commentsBuffer;
		// commentscount goes to commentsCount and feedlikecount to feedLikesCount, matched by name
		// rather than by position in the argument list.
		this.commentsCount = commentscount;
		this.feedLikesCount = feedlikecount;
		this.feedShareCount = feedsharecount;

		this.isLiked = isUserliked;
		this.featuredPlayers = featuredplayersbuffer;
	}
    //endregion

	public String getfeedID(){
		return feedID;
	}

	public void setShownofeedbtn(boolean isshownofeedbtn){
		this.shownofeedbtn = isshownofeedbtn;
	}

	public boolean getShownofeedbtn(){
		return shownofeedbtn;
	}

	@Override
	public int getWidth(){
		return width;
	}

	@Override
	public int getHeight(){
		return height;
	}

	@Override
	public String getbackgroundImage(){
		return feedbgImage;
	}

	@Override
	public int getwidthRatio(){
		return widthRatio;
	}

	@Override
	public int getheightRatio(){
		return heightRatio;
	}

    public int getFeedType() {
    	return this.feedType;
    }

	public Player getPlayer() {
    	return this.currentPlayer;
    }

	public PlayerBuffer getTaggedPlayers() {
    	return this.taggedPlayers;
    }

	public Game getGame() {
    	return this.game;
    }

	public long getLastTimestamp() {
    	return this.timestamp;
    }


	public long getScore() {
    	return this.score;
    }

	public boolean isLiked(){
		return this.isLiked;
	}

	public void setFeedLike(boolean isLiked){
		this.isLiked = isLiked;
	}

	public void increaseFeedLikeCount(){
		// The liked flag is not touched here and has to be set with setFeedLike on its own.
		feedLikesCount = feedLikesCount + 1;
	}

	public void decrementFeedLikecount(){
		// Clamps at zero: with a count of 0 a call leaves it at 0 instead of going to -1.
		if(feedLikesCount > 0){
			feedLikesCount = feedLikesCount - 1;
		}
	}

	public String getFeedText() {
    	return this.feedtext;
    }

	public String getFeedImageUrl() {
    	return this.feedImage;
    }

	public String getFeedVideo() {
    	return this.feedVideo;
    }

	public String getPromotionType() {
    	return this.promotionType;
    }

	public String getPromotionAction() {
    	return this.promotionAction;
    }

	public Leaderboard getLeaderboard() {
    	return this.leaderboard;
    }

	public LeaderboardScoreBuffer getLeaderboardScoreBuffer() {
    	return this.leaderboardScoresBuffer;
    }

	public Tournament getTournament() {
    	return this.tournament;
    }

	public TournamentScoreBuffer getTournamentScoreBuffer() {
    	return this.tournamentScoreBuffer;
    }

	public CommentsBuffer getComments() {
    	return this.commentsBuffer;
    }

	public int getCommentCount() {
    	return this.commentsCount;
    }

	public int getFeedLikesCount() {
    	return this.feedLikesCount;
    }

	public int getFeedShareCount() {
    	return this.feedShareCount;
    }

    public PlayerBuffer getFeaturedPlayers() {
        return featuredPlayers;
    }

	//region Parcelable Methods

    public int describeContents() {
        // No file descriptors are carried, so the content flags are zero.
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {

	}
    //endregion

	//region Freezable Methods

    public FeedEntity freeze() {
        // Returns this instance rather than a snapshot, so the result shares state with any later
        // mutation.
        return this;
    }

	public boolean isDataValid() {
        // Reports valid unconditionally; nothing here tracks a released state.
        return true;
    }
    //endregion

}
