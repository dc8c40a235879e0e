/*
 * Declares a parcelable, freezable tournament. It holds intent extra key names and integer code
 * groups for actions, reward types, recurrence, fee types, state, join status and entry type. It
 * also has accessors for the tournament's details, reward and sub-tournaments. Join status and the
 * pay-per-play entry token are the only values with setters.
 */
package com.renlavel.android.gms.games.tournament;

import android.net.Uri;
import android.os.Parcelable;

import com.renlavel.android.gms.common.data.Freezable;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public interface Tournament extends Parcelable, Freezable<Tournament> {

	/**
	 * Key names for the reward, id, action and entry type extras.
	 */
	String EXTRA_TOURNAMENT_REWARD = "Reward";
	String EXTRA_TOURNAMENT_ID = "Id";
	String EXTRA_TOURNAMENT_ACTION = "Action";
	String EXTRA_TOURNAMENT_ENTRY_TYPE = "etype";

	int ACTION_PLAY = 0;
	int ACTION_CLAIM_REAWARD = 1;
	int ACTION_CLAIM_COUPON = 2;

	/**
	 * Reward type codes start at 1, not 0, unlike the recurrence and fee codes below.
	 */
	int REWARD_TYPE_NONE = 1;
	int REWARD_TYPE_CURRENCY = 2;
	int REWARD_TYPE_EXTERNAL_WALLET = 3;
	int REWARD_TYPE_CUOUPON = 4;

	int TOURNAMENT_RECURRENT_DAILY = 0;
	int TOURNAMENT_RECURRENT_WEEKLY = 1;
	int TOURNAMENT_RECURRENT_MONTHLY = 2;
	int TOURNAMENT_RECURRENT_CUSTOM = 3;
	int TOURNAMENT_RECURRENT_HOURLY = 4;

	int TOURNAMENT_FEE_TYPE_FREE = 0;
	int TOURNAMENT_FEE_TYPE_GAME_CURRENCY = 1;
	int TOURNAMENT_FEE_TYPE_EXTERNAL_WALLET = 2;
	int TOURNAMENT_FEE_TYPE_COUPON_CODE = 3;

	int STATE_INACTIVE = 0;
	/**
	 * TournamentBuffer.getActiveIds matches getState against the literal 1, the value of
	 * STATE_ACTIVE.
	 */
	int STATE_ACTIVE = 1;
	int STATE_ALL = 2;
	/**
	 * Upcoming is -1, outside the 0 to 2 run used by the other state codes.
	 */
	int STATE_UPCOMING = -1;

	int STATUS_ANY = -1;
	/**
	 * TournamentBuffer.getParticipatedIds compares getJoinStatus against the literal 1, the same
	 * value as STATUS_JOINED.
	 */
	int STATUS_NOT_JOINED = 2;
	int STATUS_JOINED = 1;

	int TOURNAMENT_ENTRY_TYPE_ONE_TIME = 1;
	int TOURNAMENT_ENTRY_TYPE_PAY_PER_PLAY = 2;

	public String getTournamentId();

	public String getParentTournamentID();

	public String getTournamentName();

	public String getShortDescription();

	public String getLongDescription();

	public Uri getHiResImageUri();

	public String getHiResImageUrl();

	public Uri getIconImageUri();

	public String getIconImageUrl();

	public long getStartDate();

	public long getExpiryDate();

	public long getPlayersCount();

	public long getMaxPlayers();

	public int getState();

	public boolean isRecurring();

	public int getRecurrentType();

	public int getJoinStatus();

	public int getTournamentEntryType();

	public int getEntrytokenForpayperplay();

	public int getUserVerifiedType();

	public int getTournamnetTransactionType();

	public String getEntryFeeName();

	public String getEntryFeeIcon();

	public String getEntryFeeValue();

	public boolean isRewardsEnabled();

	public boolean isRewardsProcessed();

	public Reward getReward();

	public ArrayList<String> getSubTournamentsIds();

	public LinkedHashMap<String, String> getSubTournamentList();

	public ArrayList<String> getSubTournamentsPeriods();

	public LinkedHashMap<String, String> getSubTournamentListAsText();

	public ArrayList<String> getPrizes();

	public ArrayList<RewardBreakdown> getRewardBreakDown();

	public void setEntrytokenForpayperplay(int token);

	public void setJoinStatus(int status);
}
