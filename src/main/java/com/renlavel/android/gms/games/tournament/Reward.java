/*
 * Declares a parcelable, freezable tournament reward. It has read accessors for tournament and
 * reward details plus two mutators, setRewardClaimed and setClaimTS, so claim state can change
 * after construction.
 */
package com.renlavel.android.gms.games.tournament;

import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;

public interface Reward extends Parcelable, Freezable<Reward> {

	public String tournamentId();

	public String tournamentName();

	public String tournamentImage();

	public String tournamentCurrName();

	public void setRewardClaimed(boolean isClaimed);

	public boolean isRewardClaimed();

	public String rewardClaimUrl();

	public String getCurrencyUrl();

	public int rewardType();

	public long rewardValue();

	public String rewardText();

	public void setClaimTS(long ts);

	public long getClaimTS();

	public int getAutocredit();
}
