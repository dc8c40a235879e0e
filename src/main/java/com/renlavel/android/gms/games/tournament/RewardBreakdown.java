/*
 * Declares a parcelable, freezable reward tier with a currency name and icon, minimum and maximum
 * players, and a reward value.
 */
package com.renlavel.android.gms.games.tournament;

import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;

public interface RewardBreakdown extends Parcelable,
Freezable<RewardBreakdown>{

	public String getCurrencyName();

	public String getCurrencyIcon();

	public int getMinPlayers();

	public int getMaxPlayers();

	public long getRewardvalue();


}
