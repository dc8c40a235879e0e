/*
 * Holds a tournament reward and carries it across a Parcel. writeToParcel writes twelve fields in
 * a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * order. An instance can also be built from raw values or copied from any Reward. Only the claimed
 * flag, the claim timestamp and autocredit have setters, and freeze() returns this same object, so
 * changes made through those setters stay visible through it.
 */
package com.renlavel.android.gms.games.tournament;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

public class RewardEntity implements SafeParcelable, Reward {

	private String tournamentId;
	private String tournamentName;
	private String tournamentImage;
	private String tournamentCurrName;
	/**
	 * Claim state, changed by setRewardClaimed and written to the Parcel as a single byte.
	 */
	private boolean isCalimed;
	private final int sRewardType;
	private final long sRewardVal;
	private final String sRewardText;
	private final String sRewardClaimUrl;
	/**
	 * Package-private, so classes in this package can also read and set claimTS, currurl and
	 * autocredit directly.
	 */
	long claimTS;
	String currurl;
	int autocredit;

	@Override
	public int getAutocredit() {
		return autocredit;
	}

	public void setAutocredit(int autocredit) {
		this.autocredit = autocredit;
	}

	@Override
	public String getCurrencyUrl() {
		return currurl;
	}

	@Override
	public long getClaimTS() {
		return claimTS;
	}

	@Override
	public void setClaimTS(long ts) {
		claimTS = ts;
	}

	/**
	 * Reads the fields in the order written by writeToParcel.
	 */
	public RewardEntity(Parcel in) {

		tournamentId = in.readString();
		tournamentName = in.readString();
		tournamentImage = in.readString();
		tournamentCurrName = in.readString();
		// Any non-zero byte reads as claimed, matching the 1 or 0 byte written in writeToParcel.
		isCalimed = in.readByte() != 0x00;
		sRewardType = in.readInt();
		sRewardVal = in.readLong();
		sRewardText = in.readString();
		sRewardClaimUrl = in.readString();
		claimTS = in.readLong();
		currurl = in.readString();
		autocredit = in.readInt();
	}

	/**
	 * Copy constructor.
	 */
	public RewardEntity(Reward reward) {
		// Reads each value through the Reward interface, so any implementation can be turned into
		// this parcelable entity.
		this.tournamentId = reward.tournamentId();
		this.tournamentName = reward.tournamentName();
		this.tournamentImage = reward.tournamentImage();
		this.tournamentCurrName = reward.tournamentCurrName();
		this.isCalimed = reward.isRewardClaimed();
		this.sRewardType = reward.rewardType();
		this.sRewardVal = reward.rewardValue();
		this.sRewardText = reward.rewardText();
		this.sRewardClaimUrl = reward.rewardClaimUrl();
		this.claimTS = reward.getClaimTS();
		this.currurl = reward.getCurrencyUrl();
		this.autocredit = reward.getAutocredit();

	}

	/**
	 * Takes every field in parcel order; url becomes the value getCurrencyUrl returns, and ac
	 * becomes autocredit.
	 */
	public RewardEntity(String tournamentId, String tournamentName,
			String tournamentImage, String tournamentCurrName,
			boolean calimStatus, int rewardType, long rewardValue,
			String rewardText, String rewardClaimUrl, long ts, String url,
			int ac) {

		this.tournamentId = tournamentId;
		this.tournamentName = tournamentName;
		this.tournamentImage = tournamentImage;
		this.tournamentCurrName = tournamentCurrName;
		this.isCalimed = calimStatus;
		this.sRewardType = rewardType;
		this.sRewardVal = rewardValue;
		this.sRewardText = rewardText;
		this.sRewardClaimUrl = rewardClaimUrl;
		this.claimTS = ts;
		this.currurl = url;
		this.autocredit=ac;

	}

	public static final Parcelable.Creator<RewardEntity> CREATOR = new Parcelable.Creator<RewardEntity>() {
		@Override
		public RewardEntity[] newArray(int size) {
			return new RewardEntity[size];
		}

		@Override
		public RewardEntity createFromParcel(Parcel source) {
			return new RewardEntity(source);
		}
	};

	@Override
	public String toString() {
		// Joins the name, currency name, claim flag and value with " : ", for example "Weekly :
		// Coins : false : 500".
		return this.tournamentName + " : " + this.tournamentCurrName + " : "
				+ this.isCalimed + " : " + this.sRewardVal;
	}

	@Override
	public String tournamentId() {
		return tournamentId;
	}

	@Override
	public String tournamentName() {
		return tournamentName;
	}

	@Override
	public String tournamentImage() {

		return tournamentImage;
	}

	@Override
	public String tournamentCurrName() {
		return tournamentCurrName;
	}

	@Override
	public void setRewardClaimed(boolean isClaimed) {
		this.isCalimed = isClaimed;
	}

	@Override
	public boolean isRewardClaimed() {
		return isCalimed;
	}

	@Override
	public String rewardClaimUrl() {
		return sRewardClaimUrl;
	}

	@Override
	public int rewardType() {
		return sRewardType;
	}

	@Override
	public long rewardValue() {
		return sRewardVal;
	}

	@Override
	public String rewardText() {
		return sRewardText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This field order is the wire format the Parcel constructor reads, so keep both in step
		// when adding fields; for example, autocredit must stay last on both sides.
		dest.writeString(tournamentId);
		dest.writeString(tournamentName);
		dest.writeString(tournamentImage);
		dest.writeString(tournamentCurrName);
		// Reads through isRewardClaimed() rather than the field, so a subclass overriding that
		// getter changes what is written.
		dest.writeByte((byte) (isRewardClaimed() ? 0x01 : 0x00));
		dest.writeInt(sRewardType);
		dest.writeLong(sRewardVal);
		dest.writeString(sRewardText);
		dest.writeString(sRewardClaimUrl);
		dest.writeLong(claimTS);
		dest.writeString(currurl);
		dest.writeInt(autocredit);
	}

	@Override
	public boolean isDataValid() {
		return true;
	}

	@Override
	public Reward freeze() {
		// Returns this object, not a snapshot, so later setRewardClaimed or setClaimTS calls show
		// through the frozen value.
		return this;
	}

}
