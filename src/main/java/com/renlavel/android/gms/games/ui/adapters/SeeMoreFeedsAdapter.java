/*
 * Turns a buffer of feeds into list rows for a scrolling feed screen, and adds one trailing
 * see-more row when there is at least one feed. getItemViewType maps each feed's type code to one
 * of six row layouts. getView inflates a layout, or reuses a recycled row through the ViewHolder
 * kept in its tag. It then binds that feed's player, game text, score, images, promotion banner,
 * top-score strip or inline video, and sets click handlers that open other screens. Every row
 * height comes from the screen width, which the constructor measures once. The fields
 * currentHolder, mVideoPlayerManager, mCurrentVideoControllerView and mCurrentBuffer are shared by
 * all video rows, and a play tap stops the row that was playing before it starts a new one.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlavel.android.gms.common.VGameUtils;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Games;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerBuffer;
import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.leaderboard.Leaderboard;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScore;
import com.renlavel.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.renlavel.android.gms.games.tournament.Tournament;
import com.renlavel.android.gms.games.tournament.TournamentScore;
import com.renlavel.android.gms.games.tournament.TournamentScoreBuffer;
import com.renlavel.android.gms.games.ui.VImageViewRounded;
import com.renlavel.android.gms.games.ui.activities.VClientCouponRedeemWebView;
import com.renlavel.android.gms.games.ui.activities.VClientFullScreenFeedImageActivity;
import com.renlavel.android.gms.games.ui.activities.VClientUserFriendsManagerActivity;
import com.renlavel.android.gms.games.ui.activities.VClientUserProfileScreenActivity;
import com.renlavel.android.gms.games.ui.rectimage.polygonshape.PolygonImageView;
import com.renlavel.android.gms.social.feed.Feed;
import com.renlavel.android.gms.social.feed.FeedBuffer;
import com.renlavel.android.gms.social.feed.FeedEntity;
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
 * The feeds are kept in a list the adapter owns, with the see-more entry at the end. The list is
 * filled only in the constructor, so new data needs a new adapter.
 */
public class SeeMoreFeedsAdapter extends BaseAdapter {

	/**
	 * Holds every feed read from the buffer, then the see-more entry. getCount, getItem and
	 * getItemViewType all index into this list.
	 */
	private ArrayList<Feed> mListFeeds = new ArrayList<Feed>();
	/**
	 * Screen width in pixels, read once by getDeviceMetrics. Post images, banners, videos and
	 * score item widths are all sized from it, and it stays 0 when the activity is null.
	 */
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Compared with player IDs so that some handlers do not open the logged-in player's own
	 * profile.
	 */
	private String loggedInplayerID = null;
	/**
	 * The client that the feeds, leaderboards and tournaments calls use when they open other
	 * screens.
	 */
	private RenlavelClient renlavelClient = null;
	/**
	 * The system inflater, used only for the score items inside leaderboard and tournament rows.
	 * Row layouts use the activity's own inflater in getView.
	 */
	private LayoutInflater layoutInfalter = null;
	/**
	 * Row index of the video whose play button was tapped last, or -1 before any tap.
	 */
	private int mCurrentActiveVideoItem = -1;
	/**
	 * Holder of the row that last started a video. The next play tap resets this holder and stops
	 * playback before it plays the new video.
	 */
	private ViewHolder currentHolder;
	/**
	 * The controller overlay for the playing video. Each info callback hides the old one and
	 * builds a new one.
	 */
	private VideoControllerView mCurrentVideoControllerView = null;
	/**
	 * Game ID passed to the feeds screen when the see-more row is tapped.
	 */
	private String feedGameId = "";
	/**
	 * Last buffering percent from the player listener. The controller reads it through
	 * getBufferPercentage.
	 */
	private int mCurrentBuffer;
	/**
	 * One manager for the whole list, built with a null argument. Play taps call stopAnyPlayback
	 * and then playNewVideo on it.
	 */
	private VideoPlayerManager<MetaData> mVideoPlayerManager = new SingleVideoPlayerManager(
			null);
	/**
	 * Context for inflating layouts, loading images, starting activities and changing orientation.
	 * Every startActivity here sets FLAG_ACTIVITY_NEW_TASK.
	 */
	private Activity activity;
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips findViewById. Each
	 * layout branch fills only its own fields and leaves the rest null.
	 */
	public class ViewHolder {

		public VImageViewRounded currPlaterImg;
		public TextView currPllayerName;
		public TextView textType;
		public TextView textConjunction;
		public TextView taggedPlayerName;
		public TextView txtTimeStamp = null;
		public TextView gameName;
		public TextView score;
		/**
		 * Click target of the see-more row. getView's second pass wires it.
		 */
		public LinearLayout seeeMore = null;
		/**
		 * The video fields below are filled only by the video row, view type 5.
		 */
		public VideoPlayerView videoPlayerView=null;
		public FrameLayout videoPlayerViewParent=null;
		public ImageView videoImgCover=null;;
		public FrameLayout videoViewMainContainer=null;
		public ImageView imgPlayVideo=null;
		/**
		 * Row index last bound into this holder, -1 before the first bind. The video branch
		 * compares it with the current index to tell when the holder has been reused.
		 */
		public int position=-1;
		/**
		 * True while this holder shows the player instead of the cover and play button.
		 */
		public  boolean isplaying=false;
		public ImageView feedImage;
		/**
		 * Fields filled by the post row, view type 1. The video row also fills the player image,
		 * name, time, post data and feed text.
		 */
		public VImageViewRounded n_vg_currPlayerImage = null;
		public TextView n_vg_currPlayerName = null;
		public TextView n_vg_postTime = null;
		public TextView n_vg_postData = null;
		public TextView n_vg_feedtext = null;
		public TextView n_vg_score = null;
		public TextView n_vg_scoreText = null;
		public LinearLayout n_vg_scorecard_layout = null;
		public LinearLayout n_vg_imageview_layout = null;
		public ImageView n_vg_feedImage = null;
		
		//leaderboards and tournaments
		public LinearLayout n_vg_leaderboardView = null;
		/**
		 * The leaderboard and tournament rows fill these through findLeaderboardRowViews.
		 */
		public ImageView n_vg_currGameIcon = null;
		public TextView n_vg_currGameName = null;

		
		public TextView n_vg_highScoresText = null;
		public TextView n_vg_leaderboardName = null;
		/**
		 * Container that gets up to four score item views on each bind.
		 */
		public LinearLayout n_vg_leaderboardScores = null;
		public TextView n_vg_noScores = null;
		


	}

	/**
	 * Copies the buffer into mListFeeds, adds the see-more entry only if at least one feed was
	 * copied, then stores the activity, looks up an inflater and measures the screen. An empty
	 * buffer therefore gives a count of 0 and no see-more row.
	 */
	public SeeMoreFeedsAdapter(Activity act, FeedBuffer feeds,
			String playerid, RenlavelClient client,String feedGameId) {
		mListFeeds.clear();
		
		this.feedGameId = feedGameId;
		this.loggedInplayerID = playerid;
		this.renlavelClient = client;
		// Reads the whole buffer up front, so later binds index the list and not the buffer.
		Iterator<Feed> iter = feeds.iterator();
		while (iter.hasNext()) {
			// An exception from next() is printed, that element is not added, and the loop checks
			// hasNext again.
			try {
				Feed retVal = iter.next();
				mListFeeds.add(retVal);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// trailing "see more" item
		if(mListFeeds!=null && mListFeeds.size()>0)
		{
			// getItemViewType sends feed type -100 to view type 0, the see-more layout, and the
			// second pass in getView wires its tap.
			mListFeeds.add(new FeedEntity(-100, "", null, null, null, 0L, 0L, "", "", "", "", "", null, null, null, null, "", -1, 0, 0, 0, null, 0, 0, 0, false, null));
		}
			// Set before the inflater lookup and getDeviceMetrics, because both read it.
			this.activity = act;
		try {
			// If this lookup throws, layoutInfalter stays null and score items cannot be inflated
			// later.
			layoutInfalter = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after activity is assigned. Before this call the width is 0, and every row
		// height built from it would be 0.
		getDeviceMetrics();
	}

	/**
	 * Reads the application display metrics into the two screen fields. If the activity is null or
	 * the read throws, they keep their value of 0.
	 */
	private void getDeviceMetrics() {
		try {
			if (activity != null) {
				DisplayMetrics dm = activity.getApplicationContext()
						.getResources().getDisplayMetrics();
				mScreenWidth = dm.widthPixels;
				mScreenHeight = dm.heightPixels;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Maps a feed type to a view type. Feed types 0, 1, 3 and 4 go to 1, the post row. Type 2 goes
	 * to 5, the video row, when it has a video URL, and to 1 when it has none. Type 7 goes to 2
	 * (leaderboard), 8 to 3 (tournament), 6 to 4 (promotion banner), 5 to 5, and -100 to 0 (see
	 * more). It returns -1 when the list is empty.
	 */
	@Override
	public int getItemViewType(int currentIndex) {
		int viewType = -1;
		int feedType = -1;
		if (mListFeeds != null && mListFeeds.size() > 0) {
			Feed currFeedData = mListFeeds.get(currentIndex);
			feedType = currFeedData.getFeedType();
			// unmapped feed types get an empty row, which the list does not recycle
			viewType = IGNORE_ITEM_VIEW_TYPE;
			if (feedType == 0 || feedType==1 || feedType==3 || feedType==4) {
				viewType = 1;
			} else if(feedType == 2){
				// getFeedVideo must be non-null for type 2 feeds, because equals is called on it.
				// For example, a type 2 feed with an empty video string gets view type 1.
				if(!currFeedData.getFeedVideo().equals("")){
					viewType=5;
				}else{
					viewType = 1;
				}
			}else if(feedType == 7){
				viewType = 2;
			}else if(feedType == 8){
				viewType = 3;
			}else if(feedType == 6){
				viewType = 4;
			}else if(feedType == 5){
				viewType = 5;
			}else if(feedType == -100){
				viewType = 0;
			}
			
		}
		return viewType;
	}

	/**
	 * Includes the see-more entry, so n feeds give n + 1 rows and an empty buffer gives 0.
	 */
	@Override
	public int getCount() {
		return mListFeeds.size();
	}

	@Override
	public Feed getItem(int position) {
		return mListFeeds.get(position);
	}

	/**
	 * The position doubles as the ID, so IDs follow the row index, not the feed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View types 0 to 5 match getItemViewType. The list sizes its recycling pools from this count,
	 * so any new view type must raise it.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * Finds the parts of a leaderboard or tournament row (n_vg_view_feed_leaderboard) that its
	 * holder binds, and shows its High Scores line.
	 */
	private void findLeaderboardRowViews(View view, ViewHolder viewHolder) {
		viewHolder.n_vg_currGameIcon = (ImageView) view
				.findViewById(R.id.leaderboard_or_tournament_logo);
		viewHolder.n_vg_currGameName = (TextView) view
				.findViewById(R.id.n_vg_leaderboardGameName);
		viewHolder.n_vg_leaderboardName = (TextView) view
				.findViewById(R.id.n_vg_leaderboardName);
		viewHolder.n_vg_highScoresText = (TextView) view
				.findViewById(R.id.n_vg_highScoresText);
		// Made visible once, at inflation. Binding changes only the text of this line.
		viewHolder.n_vg_highScoresText.setVisibility(View.VISIBLE);
		viewHolder.n_vg_leaderboardScores = (LinearLayout) view
				.findViewById(R.id.n_vg_scorecard_layout);
		viewHolder.n_vg_noScores = (TextView) view
				.findViewById(R.id.v_vg_no_scores);
	}

	/**
	 * Binds one row in two passes. The switch on view type inflates or reuses the row and binds
	 * its data. A second switch then wires the see-more tap.
	 */
	@Override
	public View getView(int currentIndex, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		View view = null;

		// The inflater inflates with a null parent, so the root layout params from the XML are
		// dropped. The branches set row heights in code instead.
		LayoutInflater inflater = activity.getLayoutInflater();
		int viewType = getItemViewType(currentIndex);
		Feed currData = getItem(currentIndex);
		// A new holder is made on every call. Reuse paths replace it with the holder stored in the
		// recycled view's tag.
		viewHolder = new ViewHolder();
		switch (viewType) {

		case 0:

			// The see-more row only needs its label set once, when it is first inflated.
			if (convertView == null) {
				view = inflater.inflate(R.layout.n_view_seee_more, null);
				viewHolder.seeeMore = ((LinearLayout) view
						.findViewById(R.id.load_more));
				 TextView text_load = (TextView) view
							.findViewById(R.id.text_loading);
				 text_load.setText(TextConstants.SEE_MORE);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;

			}
			break;
		// The post row serves feed types 0, 1, 3 and 4, and type 2 when it has no video.
		case 1:
			if (convertView == null) {
				view = inflater.inflate(R.layout.n_vg_view_feed_beat, null);
				viewHolder.n_vg_currPlayerImage = (VImageViewRounded) view
						.findViewById(R.id.n_vg_currPlayer);
				viewHolder.n_vg_currPlayerName = (TextView) view
						.findViewById(R.id.n_vg_currPlayerName);
				viewHolder.n_vg_postTime = (TextView) view
						.findViewById(R.id.n_vg_postTime);
				viewHolder.n_vg_postData = (TextView) view
						.findViewById(R.id.n_vg_postData);
				viewHolder.n_vg_feedtext= (TextView) view
						.findViewById(R.id.n_vg_feedtext);
				viewHolder.n_vg_score = (TextView) view
						.findViewById(R.id.n_vg_score);

				viewHolder.n_vg_scoreText = (TextView) view
						.findViewById(R.id.n_vg_scoreText);
				viewHolder.n_vg_scorecard_layout = (LinearLayout) view
						.findViewById(R.id.n_vg_scorecard_layout);

				viewHolder.n_vg_imageview_layout = (LinearLayout) view
						.findViewById(R.id.n_vg_imageview_layout);
				viewHolder.n_vg_feedImage = (ImageView) view
						.findViewById(R.id.n_vg_feedImage);
				
				// Storing the holder lets a recycled post row skip the eleven findViewById calls.
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}

			
			// Styles the avatar with a white 5 px border and a black shadow. It loads the player's
			// icon, or the default icon when there is no player.
			try {
				viewHolder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
				viewHolder.n_vg_currPlayerImage.setBorderWidth(5);
				viewHolder.n_vg_currPlayerImage.setShadowRadius(5f);
				viewHolder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);

				if (currData != null && currData.getPlayer()!=null) {

					VGameUtils.loadImages(currData.getPlayer().getIconImageUrl(),
							viewHolder.n_vg_currPlayerImage, activity.getApplicationContext());
				} else {
					viewHolder.n_vg_currPlayerImage
							.setImageResource(R.drawable.user_default_icon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				 
				 
				// Tags the name with the Player, so a tap on a recycled row opens the player bound
				// most recently, not the one captured when the row was created.
				if (currData != null && currData.getPlayer()!=null) {

					viewHolder.n_vg_currPlayerName.setText(currData
							.getPlayer().getDisplayName());
					viewHolder.n_vg_currPlayerName.setTag(currData.getPlayer());
					viewHolder.n_vg_currPlayerName.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							try {
								Player player=(Player)v.getTag();
								if(player!=null ){
									openAct(player);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else if (viewHolder.currPllayerName != null) {
					viewHolder.currPllayerName.setText(TextConstants.M_ALL_FEEDS_Screen_ANONYMOUS);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			try {
				// The image area is 16:9 of the screen width. For example, 1080 px wide gives 1080
				// * 9 / 16 = 607 px.
				int imageHeight = mScreenWidth * 9 / 16;
				
				if (viewHolder.n_vg_imageview_layout != null) {
					LinearLayout.LayoutParams lp_img = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, imageHeight);
					viewHolder.n_vg_imageview_layout.setLayoutParams(lp_img);
				}
				
				// A feed with an image shows the image area and hides the scorecard, and a feed
				// without one does the opposite. getFeedImageUrl must be non-null; if it is null,
				// the catch skips the rest of this block.
				if (!currData.getFeedImageUrl().equals("")) {
					viewHolder.n_vg_imageview_layout.setVisibility(View.VISIBLE);
					viewHolder.n_vg_scorecard_layout.setVisibility(View.GONE);
						// The tap reads the URL from the tag, so it always opens the image of the
						// row's current feed.
						viewHolder.n_vg_imageview_layout.setTag(currData.getFeedImageUrl());
						viewHolder.n_vg_imageview_layout
								.setOnClickListener(new OnClickListener() {
									@Override	
									public void onClick(View v) {
									try {
										String image_url=(String)v.getTag();
										if(image_url!=null && !image_url.equalsIgnoreCase("")){
										
										Intent intent1=new Intent(activity, VClientFullScreenFeedImageActivity.class);
										intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										// The extra key is spelled as it stands. A screen reading
										// this extra must use the same string.
										intent1.putExtra("imgaeurl", image_url);
										activity.startActivity(intent1);
										}
									} catch (Exception e) {
									e.printStackTrace();
									}	
									}
								});
						
					VGameUtils.loadImages(
							currData.getFeedImageUrl(),
							viewHolder.n_vg_feedImage, activity.getApplicationContext());
				} else {
					viewHolder.n_vg_imageview_layout.setVisibility(View.GONE);
					viewHolder.n_vg_scorecard_layout.setVisibility(View.VISIBLE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			
			try {
				 
				// Each feed type sets its own text and visibility, and the highest- and dominant-score types also fill the
				// score fields. Types with no branch here keep whatever a recycled row last
				// showed.
				if (currData.getFeedType() == Feed.FEED_TYPE_HIGHEST_SCORE) {

					if (currData.getGame() != null) 
					{
						// The game name is wrapped in italic and bold tags, which Html.fromHtml
						// renders.
						String gameName="<i><b>" + currData.getGame().getDisplayName()+ "</b></i>";
						String payLoad = TextConstants.M_ALL_FEEDS_Screen_HIGHT_SCORE_IN+" "+gameName;
						viewHolder.n_vg_postData.setText(Html.fromHtml(payLoad));
					}
					 

					// Highest-score feeds show the score pair and hide the secondary feed text.
					viewHolder.n_vg_score.setVisibility(View.VISIBLE);
					viewHolder.n_vg_scoreText.setVisibility(View.VISIBLE);
					viewHolder.n_vg_feedtext.setVisibility(View.GONE);
					viewHolder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_TEXT_SCORE);
					// The empty string turns the numeric score into text.
					viewHolder.n_vg_score.setText("" + currData.getScore());

				}else if (currData.getFeedType() == Feed.FEED_TYPE_POST) {

					if (currData.getGame() != null) {
						
						String gameName="<i><b>" + currData.getGame().getDisplayName()+ "</b></i>";
						String payLoad = TextConstants.M_ALL_FEEDS_Screen_POSTED_ON+" "+gameName;
						viewHolder.n_vg_feedtext.setVisibility(View.VISIBLE);
						viewHolder.n_vg_feedtext.setText(Html.fromHtml(payLoad));
					}
					
					// A post puts its text in both postData and scoreText, and hides the numeric
					// score.
					viewHolder.n_vg_postData.setText(currData.getFeedText());
					viewHolder.n_vg_score.setVisibility(View.GONE);
					
					
					viewHolder.n_vg_scoreText.setVisibility(View.VISIBLE);
					viewHolder.n_vg_scoreText.setText(currData.getFeedText());

				} else if (currData.getFeedType() == Feed.FEED_TYPE_SHARE) {

					
					if (currData.getGame() != null) {

						String payLoad = "Shared on <i><b>"
								+ currData.getGame().getDisplayName()
								+ "</b></i>";
						viewHolder.n_vg_feedtext.setVisibility(View.VISIBLE);
						viewHolder.n_vg_feedtext.setText(Html.fromHtml(payLoad));
					}
					
					// Shares make postData visible again, because a recycled row may have hidden
					// it.
					viewHolder.n_vg_postData.setVisibility(View.VISIBLE);
					viewHolder.n_vg_postData.setText(currData.getFeedText());

				}
				 else if (currData.getFeedType() == Feed.FEED_TYPE_SHARE_WITH_SCREENSHOT) {

					 if (currData.getGame() != null) {

							String payLoad = "Shared image on <i><b>"
									+ currData.getGame().getDisplayName()
									+ "</b></i>";
							viewHolder.n_vg_feedtext.setVisibility(View.VISIBLE);
							viewHolder.n_vg_feedtext.setText(Html.fromHtml(payLoad));

						}
					viewHolder.n_vg_postData.setText(currData.getFeedText());
				} else if (currData.getFeedType() == Feed.FEED_TYPE_SHARE_WITH_VIDEO) {
					if (currData.getGame() != null) {
						
						String payLoad = "Shared Video in  <i><b>"
								+ currData.getGame().getDisplayName()
								+ "</b></i>";
						viewHolder.n_vg_feedtext.setVisibility(View.VISIBLE);
						viewHolder.n_vg_feedtext.setText(Html.fromHtml(payLoad));

					}
					viewHolder.n_vg_postData.setText(currData.getFeedText());
				} else if (currData.getFeedType() == Feed.FEED_TYPE_DOMINANT_SCORE) {
					try {
						
						
						// Builds the beaten-player label. More than one tagged player gives a
						// count, for example 3 players give "3 people ", and a tap opens the
						// friends manager with the whole buffer. One tagged player gives that
						// player's name, and a tap opens their profile.
						String taggedPlayerNames="";
						PlayerBuffer taggedListPlayes=currData.getTaggedPlayers();
						if(taggedListPlayes!=null && currData.getTaggedPlayers().getCount()>1){
							taggedPlayerNames=currData.getTaggedPlayers().getCount()+" people ";
							
							viewHolder.n_vg_postData.setTag(currData.getTaggedPlayers());
							
							viewHolder.n_vg_postData.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									PlayerBuffer playerBuffer=(PlayerBuffer)v.getTag();
									if(playerBuffer!=null){
										VClientUserFriendsManagerActivity.openAct(activity,playerBuffer);
									}
									
								}
							});
							
						}else if(currData.getTaggedPlayers()!=null){
							Player player=currData.getTaggedPlayers().get(0);
							taggedPlayerNames=player.getDisplayName()+ " ";
							
                                viewHolder.n_vg_postData.setTag(player);
							
							viewHolder.n_vg_postData.setOnClickListener(new OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Player player=(Player)v.getTag();
									// Opens the profile unless the player is the logged-in one. A
									// null loggedInplayerID still opens it.
									if(player!=null && !player.getPlayerId().equals(loggedInplayerID)){
										Intent intent=new Intent(activity, VClientUserProfileScreenActivity.class);
										intent.putExtra("playerdata", player);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										activity.startActivity(intent);
									}
									
								}
							});
						}else{
							taggedPlayerNames="";
						}
						// With tagged names the label is the beats text plus the underlined names,
						// otherwise the beaten-high-score text. " in " and the game name are then
						// added, and postData is set only when the feed has a game.
						String payLoadString="";
						if (taggedPlayerNames!=null && !taggedPlayerNames.equalsIgnoreCase("")) {
							payLoadString = TextConstants.M_ALL_FEEDS_Screen_BEATS
									+ " <i><b><u>" + taggedPlayerNames + "</u></b></i>";
						} else {
							payLoadString =TextConstants.M_ALL_FEEDS_Screen_BEATS_HIGHT_SCORE + " ";
						}

						
						
						if (currData.getGame() != null) {
							payLoadString += " in <i><b>"
									+ currData.getGame().getDisplayName()
									+ "</b></i>";
							
							
							viewHolder.n_vg_postData.setText(Html.fromHtml(payLoadString));

						}

						// Like highest-score feeds, dominant-score feeds show the score pair and
						// hide the secondary feed text.
						viewHolder.n_vg_score.setVisibility(View.VISIBLE);
						viewHolder.n_vg_scoreText.setVisibility(View.VISIBLE);
						viewHolder.n_vg_scoreText.setText(TextConstants.M_ALL_FEEDS_Screen_TEXT_SCORE);
						viewHolder.n_vg_score.setText("" + currData.getScore());
						viewHolder.n_vg_feedtext.setVisibility(View.GONE);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Every post row shows the feed timestamp as a day/month/year date.
				if(viewHolder.n_vg_postTime!=null){
					
					viewHolder.n_vg_postTime.setText(getDateCurrentTimeZone(currData.getLastTimestamp()
							
							));
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
// The promotion banner row is a single image that opens a link, an app or an in-app web page when
// tapped.
case 4:
		
				if (convertView == null) {
					view = inflater.inflate(R.layout.n_view_feed_redirect, null);
					viewHolder.feedImage = (ImageView) view
							.findViewById(R.id.n_vg_id_redirect_img);
					view.setTag(viewHolder);

				} else {
					viewHolder = (ViewHolder) convertView.getTag();
					view = convertView;
				}

				
					if(currData!=null){
						try {
							// The ratios give the banner's shape. For example, widthRatio 4 and
							// heightRatio 3 on a 1080 px screen give 1080 * 3 / 4 = 810 px.
							int imageWidth = currData.getwidthRatio();
							int imageHeight = currData.getheightRatio();

							
							LinearLayout.LayoutParams lp_img=null;
							
							// Height is the screen width times heightRatio over widthRatio.
							// Without usable ratios, it falls back to a 65:20 banner. For example,
							// 1080 px wide gives 1080 * 20 / 65 = 332 px.
							if (imageWidth > 0 && imageHeight > 0) 
								lp_img = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, (mScreenWidth * imageHeight)/imageWidth );
							else
								 lp_img = new LinearLayout.LayoutParams(
										LayoutParams.MATCH_PARENT, (mScreenWidth * 20)/65);
							
							
								
							viewHolder.feedImage.setLayoutParams(lp_img);
						} catch (Exception e) {
							e.printStackTrace();
						}
					
							try {
								// An empty background URL hides the banner. getbackgroundImage
								// must be non-null, because equals is called on it.
								if (!currData.getbackgroundImage().equals("")) {
									viewHolder.feedImage.setVisibility(View.VISIBLE);

									VGameUtils.loadImages(
											currData.getbackgroundImage(),
											viewHolder.feedImage, activity.getApplicationContext());
								} else {
									viewHolder.feedImage.setVisibility(View.GONE);
								}
								// The whole Feed goes on the tag, so the tap reads the promotion
								// type and action of the row's current feed.
								viewHolder.feedImage.setTag(currData);
								viewHolder.feedImage
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {
												try {
													Feed feed=(Feed)v.getTag();
													if(feed!=null){
														//1-browser
														//2-open app
														//3-webview
														if(feed.getPromotionType().equals("1")){
															// Each promotion type acts only when the action is
															// non-empty. Type "1" opens the action as a URI with
															// ACTION_VIEW, "2" hands it to VGameUtils.openApp,
															// and "3" opens the web view with it as CONTENT_URL.
															// Any other type does nothing.
															if(!feed.getPromotionAction().equals("")){
																Intent i = new Intent(Intent.ACTION_VIEW);
																i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																i.setData(Uri.parse(feed.getPromotionAction()));
																activity.startActivity(i);
															}
														}else if(feed.getPromotionType().equals("2")){
															if(!feed.getPromotionAction().equals("")){
																VGameUtils.openApp(activity, feed.getPromotionAction());
															}
														}else if(feed.getPromotionType().equals("3")){
															if(!feed.getPromotionAction().equals("")){
																Intent	intent = new Intent(activity, VClientCouponRedeemWebView.class);
																intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																intent.putExtra("CONTENT_URL", feed.getPromotionAction());
																activity.startActivity(intent);
															}
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												
											}
										});
							
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						
					}
				
				break;
		// The video row serves feed type 5, and type 2 when it has a video URL.
		case 5:
			if (convertView == null) {

				view = inflater.inflate(R.layout.n_vg_view_feed_video, null);
				viewHolder.n_vg_currPlayerImage = (VImageViewRounded) view
						.findViewById(R.id.n_vg_currPlayer);
				viewHolder.n_vg_currPlayerName = (TextView) view
						.findViewById(R.id.n_vg_currPlayerName);
				viewHolder.n_vg_postTime = (TextView) view
						.findViewById(R.id.n_vg_postTime);
				viewHolder.n_vg_postData = (TextView) view
						.findViewById(R.id.n_vg_postData);
				viewHolder.n_vg_feedtext= (TextView) view
						.findViewById(R.id.n_vg_feedtext);
				viewHolder.videoPlayerView = (VideoPlayerView) view
						.findViewById(R.id.n_vg_item_video_player_view);
				viewHolder.videoPlayerViewParent=(FrameLayout) view
						.findViewById(R.id.n_vg_layout_video_parent);
				viewHolder.videoImgCover=(ImageView) view
						.findViewById(R.id.n_vg_img_cover);
				viewHolder.imgPlayVideo=(ImageView) view
						.findViewById(R.id.n_vg_imgvw_play_video);
				viewHolder.videoViewMainContainer=(FrameLayout) view
						.findViewById(R.id.n_vg_layout_video_parent_main);
				view.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			try {
				
				// Everything below, including the play button listener, is bound only when the
				// feed has a player.
				if (currData != null && currData.getPlayer()!=null) {

					// A null or empty display name shows the anonymous label.
					if(currData.getPlayer().getDisplayName()!=null && !currData.getPlayer().getDisplayName().equals("")){
						viewHolder.n_vg_currPlayerName.setText(currData
								.getPlayer().getDisplayName());
					}else{
						viewHolder.n_vg_currPlayerName
								.setText(TextConstants.M_ALL_FEEDS_Screen_ANONYMOUS);
					}
				
				String payLoad="";
				
				// The label names the game when there is one and falls back to a generic
				// posted-video text.
				if (currData.getGame() != null) {
					 payLoad = TextConstants.M_ALL_FEEDS_Screen_POSTED_VIDEO_ON
							+"<i>" +"<b>"+ currData.getGame().getDisplayName()+ "</b>"+"</i>";
				
				}else{
					payLoad = TextConstants.M_ALL_FEEDS_Screen_POSTED_VIDEO;
				}
				
				viewHolder.n_vg_feedtext.setText(Html.fromHtml(payLoad));
				
				// Empty feed text hides postData, so the row keeps no gap for it.
				if(currData.getFeedText()!=null && !currData.getFeedText().equals("")){
					viewHolder.n_vg_postData.setVisibility(View.VISIBLE);
					viewHolder.n_vg_postData.setText(currData.getFeedText());
				}
				else{
					viewHolder.n_vg_postData.setVisibility(View.GONE);
				}
				
				viewHolder.n_vg_postTime.setText(getDateCurrentTimeZone(currData.getLastTimestamp()));

				viewHolder.n_vg_currPlayerName.setTag(currData.getPlayer());
				viewHolder.n_vg_currPlayerName.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Player player=(Player)v.getTag();
							if(player!=null ){
								openAct(player);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				
				viewHolder.n_vg_currPlayerImage.setBorderColor(Color.WHITE);
				viewHolder.n_vg_currPlayerImage.setBorderWidth(5);
				viewHolder.n_vg_currPlayerImage.setShadowRadius(5f);
				viewHolder.n_vg_currPlayerImage.setShadowColor(Color.BLACK);

				if (currData.getPlayer()!=null) {

					VGameUtils.loadImages(currData.getPlayer().getIconImageUrl(),
							viewHolder.n_vg_currPlayerImage, activity.getApplicationContext());
				} else {
					viewHolder.n_vg_currPlayerImage
							.setImageResource(R.drawable.user_default_icon);
				}

				// The cover and the container get the same height, from the ratios or 16:9 by
				// default. For example, ratios 1:1 on a 1080 px screen give 1080 px, and no ratios
				// give 607 px.
				int imageWidth = currData.getwidthRatio();
				int imageHeight = currData.getheightRatio();

				FrameLayout.LayoutParams lp;
				 LinearLayout.LayoutParams lp_layout;
				if (imageWidth > 0 && imageHeight > 0) {
					 lp = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,(mScreenWidth * imageHeight)/imageWidth );
					
					
					 lp_layout = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (mScreenWidth * imageHeight)/imageWidth);
					
				} else {
					 lp = new FrameLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, (mScreenWidth * 9)/16 );
					 lp_layout = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, (mScreenWidth * 9)/16 );
				}

				if (viewHolder.videoImgCover != null) {
					viewHolder.videoImgCover.setLayoutParams(lp);
				
				}
				if (viewHolder.videoViewMainContainer != null) {
					viewHolder.videoViewMainContainer.setLayoutParams(lp_layout);
				
				}
				
				// The row index and holder go on the play button's tag, so the click handler acts
				// on the holder that is bound now.
				// A holder recycled from another row shows this row as not playing.
				if(viewHolder.position!=currentIndex)
					viewHolder.isplaying=false;
				// The row index is recorded before the tag is set, so a tap reads this row's index
				// from the holder.
				viewHolder.position=currentIndex;
				viewHolder.imgPlayVideo.setTag(viewHolder);
				// A playing row shows the player and hides the play button and cover. Any other
				// row shows the button and cover and hides the player.
				if(viewHolder.isplaying){
					viewHolder.videoPlayerView.setVisibility(View.VISIBLE);
					viewHolder.imgPlayVideo.setVisibility(View.GONE);
					viewHolder.videoPlayerViewParent.setVisibility(View.VISIBLE);
					viewHolder.videoImgCover.setVisibility(View.GONE);
					
				}else{
					viewHolder.videoPlayerView.setVisibility(View.GONE);
					viewHolder.imgPlayVideo.setVisibility(View.VISIBLE);
					viewHolder.videoImgCover.setVisibility(View.VISIBLE);
				}
				// This step runs after the playing branch, so a non-empty cover URL shows the
				// cover even on a row marked playing. An empty URL hides it.
				if(!currData.getFeedImageUrl().equals("")){
					try {
					viewHolder.videoImgCover.setVisibility(View.VISIBLE);
					VGameUtils.loadImages(currData.getFeedImageUrl(), viewHolder.videoImgCover,activity.getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					viewHolder.videoImgCover.setVisibility(View.GONE);
				}
				
				
				// The listener is set again on every bind, so the currData it captures is always
				// the feed now bound to this row.
				viewHolder.imgPlayVideo.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						ViewHolder holder=(ViewHolder)v.getTag();
						
						// stop the video that is playing in another row
						if(currentHolder!=null){
							// Resets the previous row's flags and views, so that holder shows its
							// play button when it is bound again.
							currentHolder.videoImgCover.setVisibility(View.GONE);
							currentHolder.isplaying=false;	
							currentHolder.imgPlayVideo.setVisibility(View.VISIBLE);
							currentHolder.videoPlayerView.setVisibility(View.INVISIBLE);
							mVideoPlayerManager.stopAnyPlayback();
								
						}
						
						if(holder!=null){
							holder.videoImgCover.setVisibility(View.GONE);
							
						}
						
						// The tapped row becomes the shared current row before playback starts, so
						// the next tap can stop it.
						currentHolder=holder;
						int position=holder.position;
						mCurrentActiveVideoItem=position;
							
							holder.isplaying=true;	
							holder.videoPlayerView.setVisibility(View.VISIBLE);
							holder.imgPlayVideo.setVisibility(View.GONE);
							holder.videoPlayerViewParent.setVisibility(View.VISIBLE);
							
							// Plays the video URL of the feed captured at bind time into the
							// tapped row's player view.
							mVideoPlayerManager.playNewVideo(new CurrentItemMetaData(currentHolder.position,holder.videoPlayerView), holder.videoPlayerView, currData.getFeedVideo());
							
							// A listener is added on each tap. Of its callbacks, only buffering
							// updates and info events do anything.
							holder.videoPlayerView.addMediaPlayerListener(new MediaPlayerWrapper.MainThreadMediaPlayerListener() {

								@Override
								public void onVideoPreparedMainThread() {
									
								}

								@Override
								public void onVideoCompletionMainThread() {
									
								}

								@Override
								public void onBufferingUpdateMainThread(int percent) {
									// Stored for the controller, which reads it in
									// getBufferPercentage.
									mCurrentBuffer = percent;
								
								}

								@Override
								public void onVideoSizeChangedMainThread(int width,
										int height) {
									
								}

								@Override
								public void onErrorMainThread(int what, int extra) {
									
								}

								@Override
								public void onVideoStoppedMainThread() {
									
								}

								@Override
								public void onInfoMainThread(int what) {
									// Only one controller exists at a time. The old one is hidden
									// before a new one is built.
									if (mCurrentVideoControllerView != null) {
										mCurrentVideoControllerView.hide();
										mCurrentVideoControllerView = null;
									}
									holder.videoPlayerView.setVisibility(View.VISIBLE);
									// The controller is attached to the video's parent frame. It
									// has no title, allows brightness and volume control, and
									// disables seeking.
									mCurrentVideoControllerView = new VideoControllerView.Builder(
											activity,
											new VideoControllerView.MediaPlayerControlListener() {

												@Override
												public boolean isComplete() {
													// Always reports not complete.
													return false;
												}

												@Override
												public void start() {
													// checkMediaPlayerInvalid returns true when the view
													// and its media player exist, so these calls run
													// only then.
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
													} else {
														return 0;
													}
												
												}

												@Override
												public int getCurrentPosition() {
													if (checkMediaPlayerInvalid(holder.videoPlayerView)) {
														return holder.videoPlayerView.getMediaPlayer().getCurrentPosition();
													} else {
														return 0;
													}
												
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
													} else {
														return false;
													}
												
												}

												@Override
												public int getBufferPercentage() {
													return mCurrentBuffer;
												}

												@Override
												public boolean isFullScreen() {
													// Full screen is judged from the activity's
													// requested orientation, either landscape or sensor
													// landscape.
													return activity
															.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
															|| activity
																	.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
												}

												@Override
												public void toggleFullScreen() {
													// Switches between portrait and landscape. Landscape
													// is plain landscape below Gingerbread and sensor
													// landscape from Gingerbread on.
													if (isFullScreen()) {
														activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													} else {
														activity.setRequestedOrientation(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
																: ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
													}
												}

												@Override
												public void exit() {
													// Exiting returns to portrait only from full screen.
													if (isFullScreen()) {
														activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
													}
												}
											}).withVideoTitle("")
											.withVideoView(holder.videoPlayerView)
											.canControlBrightness(true)
											.canControlVolume(true)
											.canSeekVideo(false)
											.exitIcon(R.drawable.n_vg_video_top_back)
											.pauseIcon(R.drawable.n_vg_ic_media_pause)
											.playIcon(R.drawable.n_vg_ic_media_play).build(holder.videoPlayerViewParent);
								
									
								}
							});
									
					}
				});
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			

			break;
			
		
// The leaderboard row shows the game, a heading and up to four top scores. A tap on the row opens
// the full leaderboard.
case 2:
	
		if (convertView == null) {
			view = inflater.inflate(R.layout.n_vg_view_feed_leaderboard, null);
			viewHolder.n_vg_leaderboardView = (LinearLayout) view
					.findViewById(R.id.n_vg_leaderboardView);
			findLeaderboardRowViews(view, viewHolder);
			view.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			view = convertView;

		}
		
		if (currData != null) 
		{

			try {
				
				Leaderboard leaderboard=currData.getLeaderboard();
				
				// With no leaderboard, the row keeps whatever a recycled view last showed.
				if(leaderboard!=null){
					viewHolder.n_vg_leaderboardView.setTag(leaderboard);

					viewHolder.n_vg_leaderboardView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							try {
								Leaderboard leaderboard=(Leaderboard)v.getTag();
			
								if(leaderboard!=null && leaderboard.getGame()!=null){
									// Passes the leaderboard ID first. getLeaderboardIntent then
									// hands the game ID and leaderboard ID to the library in the
									// reverse order.
									getLeaderboardIntent(leaderboard
											.getLeaderboardId(),leaderboard.getGame().getApplicationId());
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						
					});

					viewHolder.n_vg_currGameName.setText(TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD_HEADING);
					viewHolder.n_vg_highScoresText.setText(TextConstants.M_ALL_FEEDS_Screen_HIGHSCORE_HEADING);

					try {
						if (currData.getGame() != null) {

							String gameName="<i><b>" + currData.getGame().getDisplayName()+ "</b></i>";
							String payLoad = TextConstants.M_ALL_FEEDS_Screen_LEADERBOARD__SCORES_IN+" "+gameName;
							viewHolder.n_vg_leaderboardName.setText(Html.fromHtml(payLoad));
						}
						 
						// The icon comes from the leaderboard, not the game.
						VGameUtils.loadImages(leaderboard.getIconImageUrl(),
								viewHolder.n_vg_currGameIcon, activity.getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}

					LeaderboardScoreBuffer leaderboardScores = currData
							.getLeaderboardScoreBuffer();

					if (leaderboardScores != null
							&& leaderboardScores.getCount() > 0) {

						viewHolder.n_vg_leaderboardScores
								.setVisibility(View.VISIBLE);

						viewHolder.n_vg_noScores.setVisibility(View.GONE);

						// Limits the strip to four items. For example, 2 scores give 2 items, and
						// 4 or 10 scores give 4.
						int trmCont = leaderboardScores.getCount();

						if (trmCont > 3) {
							trmCont = 4;
						}

						if (viewHolder != null
								&& viewHolder.n_vg_leaderboardScores != null) {

							// Clears the strip first, so a recycled row does not pile up the
							// previous feed's items.
							viewHolder.n_vg_leaderboardScores
									.removeAllViews();
						}

						for (int i = 0; i < trmCont; i++) {

							LeaderboardScore playerleaderboardScore = leaderboardScores
									.get(i);

							// Entries without a score holder are skipped, so the strip can show
							// fewer items than the limit.
							if (playerleaderboardScore != null
									&& playerleaderboardScore
											.getScoreHolder() != null) {

								View leaderItemView = layoutInfalter
										.inflate(R.layout.n_view_feed_score_item,
												null);

								PolygonImageView playerIcon = (PolygonImageView) leaderItemView
										.findViewById(R.id.n_vg_playerIcon);
								TextView n_leaderboardName = (TextView) leaderItemView
										.findViewById(R.id.n_vg_playerName);
								TextView n_leaderboardScore = (TextView) leaderItemView
										.findViewById(R.id.n_vg_playerScore);

								try {

									// Each item is a quarter of the screen width, so four items
									// fill a row. For example, 1080 px gives 270 px per item.
									int width = (100 * mScreenWidth) / 100;

									leaderItemView
											.setLayoutParams(new LinearLayout.LayoutParams(
													width / 4,
													LayoutParams.WRAP_CONTENT));

								} catch (Exception e) {
									e.printStackTrace();
								}

								if (n_leaderboardName != null
										&& playerleaderboardScore != null
										&& playerleaderboardScore
												.getScoreHolder() != null) {

									n_leaderboardName
											.setText(playerleaderboardScore
													.getScoreHolder()
													.getDisplayName());
								}

								if (n_leaderboardScore != null
										&& playerleaderboardScore != null
										&& playerleaderboardScore
												.getScoreHolder() != null) {

									n_leaderboardScore
											.setText(playerleaderboardScore
													.getDisplayScore());
								}

								try {
									VGameUtils.loadImages(playerleaderboardScore
											.getScoreHolder().getIconImageUrl(),
											playerIcon, activity.getApplicationContext(), R.drawable.user_default_icon);
								} catch (Exception e) {
									e.printStackTrace();
								}

								// The Player goes on the tag for the tap handler below.
								leaderItemView
										.setTag(playerleaderboardScore
												.getScoreHolder());

								leaderItemView
										.setOnClickListener(new OnClickListener() {

											@Override
											public void onClick(View v) {

												try {

													Player player = (Player) v
															.getTag();

													// Unlike openAct, this also needs a logged-in ID
													// before it opens a profile.
													if (player != null
															&& loggedInplayerID != null
															&& !player
																	.getPlayerId()
																	.equals(loggedInplayerID)) {
														Intent intent = new Intent(
																activity,
																VClientUserProfileScreenActivity.class);
														intent.putExtra(
																"playerdata",
																player);
														intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														activity.startActivity(intent);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});

								viewHolder.n_vg_leaderboardScores
										.addView(leaderItemView);
							}
						}

					} else {

						// With no scores, the no-scores label is shown and the strip is left as it
						// was.
						viewHolder.n_vg_leaderboardScores
								.setVisibility(View.VISIBLE);

						viewHolder.n_vg_noScores.setVisibility(View.VISIBLE);
					}
				}

				

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		break;
		
		
// The tournament row uses the same layout and score strip as the leaderboard row.
case 3:
	
	if (convertView == null) {
		view = inflater.inflate(R.layout.n_vg_view_feed_leaderboard, null);
		viewHolder.n_vg_leaderboardView = (LinearLayout) view
				.findViewById(R.id.n_vg_leaderboardView);
		findLeaderboardRowViews(view, viewHolder);
		view.setTag(viewHolder);

	} else {
		viewHolder = (ViewHolder) convertView.getTag();
		view = convertView;

	}
	
	if (currData != null) 
	{

		try {
			
			Tournament tournament=currData.getTournament();
			
			if(tournament!=null){
				
				
				// Only the tournament ID goes on the tag. A tap passes it to
				// openTournamentDetailsAct.
				viewHolder.n_vg_leaderboardView.setTag(tournament.getTournamentId());

				viewHolder.n_vg_leaderboardView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Reads the ID back through toString. A missing tag throws, and the
							// catch absorbs it.
							String tournamentId=v.getTag().toString();
							openTournamentDetailsAct(tournamentId);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					
				});

				viewHolder.n_vg_currGameName.setText(TextConstants.M_ALL_FEEDS_Screen_TOURNAMENTS_HEADING);
				viewHolder.n_vg_highScoresText.setText(TextConstants.M_ALL_FEEDS_Screen_HIGHSCORE_HEADING);

				try {
					if (currData.getGame() != null) {

						String gameName="<i><b>" + currData.getGame().getDisplayName()+ "</b></i>";
						String payLoad = TextConstants.M_ALL_FEEDS_Screen_TOURNAMENTS_SCORES_IN+" "+gameName;
						viewHolder.n_vg_leaderboardName.setText(Html.fromHtml(payLoad));
					}
					VGameUtils.loadImages(tournament.getIconImageUrl(),
							viewHolder.n_vg_currGameIcon, activity.getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}

				TournamentScoreBuffer tournamentsScores = currData
						.getTournamentScoreBuffer();

				if (tournamentsScores != null
						&& tournamentsScores.getCount() > 0) {

					viewHolder.n_vg_leaderboardScores
							.setVisibility(View.VISIBLE);

					viewHolder.n_vg_noScores.setVisibility(View.GONE);

					// Same four-item limit as the leaderboard row.
					int trmCont = tournamentsScores.getCount();

					if (trmCont > 3) {
						trmCont = 4;
					}

					if (viewHolder != null
							&& viewHolder.n_vg_leaderboardScores != null) {

						// Cleared for the same reason as the leaderboard strip, so a recycled row
						// does not pile up items.
						viewHolder.n_vg_leaderboardScores
								.removeAllViews();
					}

					for (int i = 0; i < trmCont; i++) {

						TournamentScore playerTournamentScore = tournamentsScores
								.get(i);

						if (playerTournamentScore != null
								&& playerTournamentScore
										.getScoreHolder() != null) {

							View leaderItemView = layoutInfalter
									.inflate(R.layout.n_view_feed_score_item,
											null);

							PolygonImageView playerIcon = (PolygonImageView) leaderItemView
									.findViewById(R.id.n_vg_playerIcon);
							TextView n_leaderboardName = (TextView) leaderItemView
									.findViewById(R.id.n_vg_playerName);
							TextView n_leaderboardScore = (TextView) leaderItemView
									.findViewById(R.id.n_vg_playerScore);

							try {

								// Same quarter-width items as the leaderboard strip.
								int width = (100 * mScreenWidth) / 100;

								leaderItemView
										.setLayoutParams(new LinearLayout.LayoutParams(
												width / 4,
												LayoutParams.WRAP_CONTENT));

							} catch (Exception e) {
								e.printStackTrace();
							}

							if (n_leaderboardName != null
									&& playerTournamentScore != null
									&& playerTournamentScore
											.getScoreHolder() != null) {

								n_leaderboardName
										.setText(playerTournamentScore
												.getScoreHolder()
												.getDisplayName());
							}

							if (n_leaderboardScore != null
									&& playerTournamentScore != null
									&& playerTournamentScore
											.getScoreHolder() != null) {

								n_leaderboardScore
										.setText(playerTournamentScore
												.getDisplayScore());
							}

							try {
								VGameUtils.loadImages(playerTournamentScore
										.getScoreHolder().getIconImageUrl(),
										playerIcon, activity.getApplicationContext(), R.drawable.user_default_icon);
							} catch (Exception e) {
								e.printStackTrace();
							}

							leaderItemView
									.setTag(playerTournamentScore
											.getScoreHolder());

							leaderItemView
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {

											try {

												Player player = (Player) v
														.getTag();

												// Same profile rule as the leaderboard items: there
												// must be a logged-in ID, and the player must not be
												// that ID.
												if (player != null
														&& loggedInplayerID != null
														&& !player
																.getPlayerId()
																.equals(loggedInplayerID)) {
													Intent intent = new Intent(
															activity,
															VClientUserProfileScreenActivity.class);
													intent.putExtra(
															"playerdata",
															player);
													intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
													activity.startActivity(intent);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});

							viewHolder.n_vg_leaderboardScores
									.addView(leaderItemView);
						}
					}

				} else {

					viewHolder.n_vg_leaderboardScores
							.setVisibility(View.VISIBLE);

					viewHolder.n_vg_noScores.setVisibility(View.VISIBLE);
				}
			}

			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	break;
// Unmapped feed types get a blank row, the same as the ignore type from getItemViewType.
default:
	// Unmapped feed types get an empty row.
	view = new View(activity);
	break;
}



// Second pass after binding: it wires the see-more row's click target with the row's feed on its
// tag. A tap opens the feeds screen of this list's game.
switch (viewType) {
// Only the see-more row needs this second step. Every other type has already finished binding.
case 0:

	if ( viewHolder!=null && viewHolder.seeeMore!=null) {
		viewHolder.seeeMore.setTag(currData);
		viewHolder.seeeMore.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Opens the feeds screen for this adapter's game ID, using the stored client.
					Intent intent = Games.Feeds.getFeedsActivityIntent(renlavelClient, feedGameId);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});;
	}
	break;
	
default:
	break;
}



		return view;

	}
	
/**
 * Starts the leaderboard screen itself instead of returning an intent. Failures are printed and
 * nothing opens.
 */
public void getLeaderboardIntent(String leaderboardID, String gameID) 
{
	
	try {
		// The game ID goes before the leaderboard ID, the reverse of this method's own parameters.
		Intent intent = Games.Leaderboards.getLeaderboardIntent(
				renlavelClient, gameID, leaderboardID);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		
	} catch (Exception e) {
		e.printStackTrace();
	}
	
}

public void openTournamentDetailsAct(String tournamentId)
{	
	try {
		// Passes null for the next two arguments and an empty string for the last one.
		Games.Tournaments.openTournamentDetailAct(renlavelClient, tournamentId,null,null,"");
	} catch (Exception e) {
		e.printStackTrace();
	}			
}		
/**
 * Opens the profile screen unless the player's ID equals the logged-in ID. A null player or a null
 * logged-in ID also opens it, and a null player goes in as the extra.
 */
public void openAct(Player player){
	try {
		if(player==null || loggedInplayerID==null || !player.getPlayerId().equals(loggedInplayerID)){
			Intent intent=new Intent(activity, VClientUserProfileScreenActivity.class);
			intent.putExtra("playerdata", player);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Returns true when the view and its media player exist, and false otherwise.
 */
private boolean checkMediaPlayerInvalid(VideoPlayerView videoPlayer) {
	if (videoPlayer != null && videoPlayer.getMediaPlayer() != null) {
		return true;
	} else {
		return false;
	}

}
/**
 * Formats epoch milliseconds as day/month/four-digit year in the device's default time zone, using
 * a new formatter on each call. It returns an empty string if formatting throws.
 */
public static String getDateCurrentTimeZone(long timestamp) {
	try{
	   Date date = new Date(timestamp);
	   SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
	    return sdf.format(date);
	}catch (Exception e) {
		e.printStackTrace();
	}
	return "";
}

}
