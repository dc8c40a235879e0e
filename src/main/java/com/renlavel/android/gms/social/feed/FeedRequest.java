/*
 * Mutable request whose public fields start at defaults: empty strings, zero sizes and times, and
 * an empty feed type list.
 */
package com.renlavel.android.gms.social.feed;

import java.util.ArrayList;

public class FeedRequest {

	public FeedRequest()
	{
		
	}

	public String gameId = "";
	
	public ArrayList<Integer> feedType = new ArrayList<Integer>();
	
	public String text1 = "";
	
	public String image1 = "";
	
	public String video1 = "";
	
	public int imgWt = 0;
	
	public int imgWtRatio = 0;
	
	public int imgHtRatio = 0;
	
	public int imgHt = 0;

	public long timeStamp = 0;

	public String leaderboardId = "";

    public String tournamentId = "";

	public String imagePath = "";

	/**
	 * -1 matches neither FEED_POST_TYPE_MY (0) nor FEED_POST_TYPE_ALL (1), so a fresh request
	 * names no post scope until one is assigned.
	 */
	public int postType = -1;
}
