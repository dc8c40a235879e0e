/*
 * Describes a feed entry that can be parceled and frozen, mostly for reading. getFeedType returns
 * one of the FEED_TYPE codes, and the entry bundles the posting player, the game, optional
 * leaderboard or tournament data, media, sizes and engagement counts. A few members change it: the
 * like flag, the like counter and a display flag for a no-feed button.
 */
package com.renlavel.android.gms.social.feed;

import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;
import com.renlavel.android.gms.games.Game;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.comments.CommentsBuffer;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;

/**
 * An interface for reading feed data.
 */
public interface Feed extends Parcelable, Freezable<Feed> {

	/**
	 * Codes returned by getFeedType, numbered 0 through 9.
	 */
	public static final int FEED_TYPE_DOMINANT_SCORE = 0;
	public static final int FEED_TYPE_HIGHEST_SCORE = 1;
	public static final int FEED_TYPE_POST = 2;
	public static final int FEED_TYPE_SHARE = 3;
	public static final int FEED_TYPE_SHARE_WITH_SCREENSHOT = 4;
	public static final int FEED_TYPE_SHARE_WITH_VIDEO = 5;
	public static final int FEED_TYPE_PROMOTION = 6;
	public static final int FEED_TYPE_LEADERBOARD_SOCIAL = 7;
	public static final int FEED_TYPE_TOURNAMENT = 8;
	public static final int FEED_TYPE_FEATURED_PLAYERS = 9;

	/**
	 * Post scopes for own posts or all posts; FeedRequest.postType starts at -1, which is neither.
	 */
	public static final int FEED_POST_TYPE_MY = 0;
	public static final int FEED_POST_TYPE_ALL = 1;

	public String getfeedID();
	public boolean getShownofeedbtn();
	public void setShownofeedbtn(boolean isshownofeedbtn);
	public int getFeedType();

	public Player getPlayer();

	public PlayerBuffer getTaggedPlayers();

	public Game getGame();

	public long getLastTimestamp();

	public long getScore();

	public boolean isLiked();

	public void setFeedLike(boolean isLiked);

	/**
	 * In FeedEntity these change only the count, not the liked flag, which is set separately with
	 * setFeedLike; decrementing stops at zero.
	 */
	public void increaseFeedLikeCount();

	public void decrementFeedLikecount();

	public String getFeedText();

	public String getFeedImageUrl();

	public String getFeedVideo();

	public String getPromotionType();

	public String getPromotionAction();

	public Leaderboard getLeaderboard();

	public LeaderboardScoreBuffer getLeaderboardScoreBuffer();

	public Tournament getTournament();

	public TournamentScoreBuffer getTournamentScoreBuffer();

	public String getbackgroundImage();

	/**
	 * Ratios and absolute width and height are separate ints; nothing here derives one pair from
	 * the other.
	 */
	public int getwidthRatio();

	public int getheightRatio();

	public int getWidth();

	public int getHeight();

	public CommentsBuffer getComments();

	public int getCommentCount();

	public int getFeedLikesCount();

	public int getFeedShareCount();

    public PlayerBuffer getFeaturedPlayers();
}
