/*
 * Holds one reward tier in public mutable fields: a currency name and icon, a player range and a
 * reward value. An instance can be built from raw values, copied from any RewardBreakdown, or
 * rebuilt by CREATOR from a Parcel whose field order writeToParcel defines.
 */
package com.renlavel.android.gms.games.tournament;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

public class RewardBreakDownEntitity implements SafeParcelable,
		RewardBreakdown {

	public String sCurrencyName;
	public String sCurrencyIcon;
	public int iMinPlayers;
	public int iMaxPlayers;
	public long lRewardvalue;

	/**
	 * Reads the two strings, the two ints and the long in the order writeToParcel writes them;
	 * changing either side alone corrupts every later field.
	 */
	public RewardBreakDownEntitity(Parcel in) {

		sCurrencyName = in.readString();
		sCurrencyIcon = in.readString();
		iMinPlayers = in.readInt();
		iMaxPlayers = in.readInt();
		lRewardvalue = in.readLong();

	}

	/**
	 * Copies each value through the interface getters, giving a standalone entity from any
	 * RewardBreakdown implementation.
	 */
	public RewardBreakDownEntitity(RewardBreakdown reward) {
		this.sCurrencyName = reward.getCurrencyName();
		this.sCurrencyIcon = reward.getCurrencyIcon();
		iMinPlayers = reward.getMinPlayers();
		iMaxPlayers = reward.getMaxPlayers();
		lRewardvalue = reward.getRewardvalue();

	}

	public RewardBreakDownEntitity(String currencyName1,
			String currencyIcon, int minPlayers,
			int maxPlayers, long rewardValue) {

		this.sCurrencyName = currencyName1;
		this.sCurrencyIcon = currencyIcon;
		this.iMinPlayers = minPlayers;
		this.iMaxPlayers = maxPlayers;
		this.lRewardvalue = rewardValue;

	}

	/**
	 * This CREATOR builds this class from the layout written by writeToParcel.
	 */
	public static final Parcelable.Creator<RewardBreakDownEntitity> CREATOR = new Parcelable.Creator<RewardBreakDownEntitity>() {
		@Override
		public RewardBreakDownEntitity[] newArray(int size) {
			return new RewardBreakDownEntitity[size];
		}

		@Override
		public RewardBreakDownEntitity createFromParcel(Parcel source) {
			return new RewardBreakDownEntitity(source);
		}
	};
	@Override
	public String getCurrencyName() {
		return sCurrencyName;
	}

	@Override
	public String getCurrencyIcon() {
		return sCurrencyIcon;
	}

	@Override
	public int getMinPlayers() {
		return iMinPlayers;
	}

	@Override
	public int getMaxPlayers() {
		return iMaxPlayers;
	}

	@Override
	public long getRewardvalue() {
		return lRewardvalue;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sCurrencyName);
		dest.writeString(sCurrencyIcon);
		dest.writeInt(iMinPlayers);
		dest.writeInt(iMaxPlayers);
		dest.writeLong(lRewardvalue);
	}

	@Override
	public boolean isDataValid() {
		// Always reports valid; no field is checked.
		return true;
	}

	@Override
	public RewardBreakdown freeze() {
		return this;
	}
}
