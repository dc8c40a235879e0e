/*
 * Two callbacks: one receives tournament id strings, and the other a boolean result and a Reward
 * list.
 */
package com.renlavel.android.gms.games.tournament;

import java.util.ArrayList;

public interface RewardsListener {
	
	public void OnRewardsRequestInitiated(ArrayList<String> tournaments);
	public void OnRewardsRequestStatus(boolean res, ArrayList<Reward> rewardsList);
}
