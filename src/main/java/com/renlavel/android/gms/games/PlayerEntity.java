/*
 * Holds one player's profile as a value object that travels between Android components inside a
 * Parcel. Two constructors fill the same fields: one takes explicit values and parses the image
 * and banner URLs into Uris. The other reads a Parcel in exactly the order writeToParcel writes
 * it, and CREATOR calls it. Phone helpers split a stored "+code-number" string, and getSocialIds
 * expands a stored JSON string into a map. Equality and hashing both ignore the case of the player
 * id. Most fields are final; saved-game time, social ids and the login option values stay mutable
 * after construction.
 */
package com.renlavel.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.localization.TextConstants;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerEntity implements SafeParcelable, Player {

	/**
	 * Android uses this to rebuild an entity from a Parcel written by writeToParcel and to
	 * allocate typed arrays.
	 */
	public static final Parcelable.Creator<PlayerEntity> CREATOR = new Parcelable.Creator<PlayerEntity>() {
		@Override
		public PlayerEntity createFromParcel(Parcel parcel) {
			return new PlayerEntity(parcel);
		}

		@Override
		public PlayerEntity[] newArray(int size) {
			return new PlayerEntity[size];
		}
	};
	private final String iconImageUrl;
	private final String hiresImageUrl;
	private final long retrivedTimestamp;
	private final long lastPlayedTimestamp;
	private final String title;
	private final String uniquqUserID;
	private final String sLocation;
	private final String sEmailId;
	private final String sPhoneNo;
	private final String bannerImageLandscapeUrl;
	private final String bannerImagePortraitUrl;
	private final PlayerLevelInfo playerlevelinfo;

	private final Uri iconImageUri;
	private final Uri hiresImageUri;
	private final Uri bannerImageLandscapeUri;
	private final Uri bannerImagePortraitUri;
	private String sSocialIds;
    private boolean isPwdprotect;
	private int verifiedType;
	/**
	 * Login option values start at 0 and are neither written to nor read from the Parcel, so a
	 * copy rebuilt from a Parcel always has 0 here.
	 */
	int phoneLoginOptions = 0;
	int emailLoginOptions = 0;

	private final int mVersionCode;
	private String playerId;
	private String playerName;
	private long savedGameTimeStamp;
	/**
	 * Reads fields in the same sequence writeToParcel writes them; Parcel values carry no names,
	 * so adding, removing or reordering a field here without the same change there shifts every
	 * later read.
	 */
	protected PlayerEntity(Parcel parcel) {

		mVersionCode = parcel.readInt();
		playerId = parcel.readString();
		playerName = parcel.readString();

		iconImageUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
		hiresImageUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
		retrivedTimestamp = parcel.readLong();
		lastPlayedTimestamp = parcel.readLong();
		iconImageUrl = parcel.readString();
		hiresImageUrl = parcel.readString();
		title = parcel.readString();
		uniquqUserID = parcel.readString();
		playerlevelinfo = (PlayerLevelInfo) parcel.readValue(PlayerLevelInfo.class.getClassLoader());

		bannerImageLandscapeUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
		bannerImageLandscapeUrl = parcel.readString();
		bannerImagePortraitUri = (Uri) parcel.readValue(Uri.class.getClassLoader());
		bannerImagePortraitUrl = parcel.readString();
		sEmailId=parcel.readString();
		sPhoneNo = parcel.readString();
		sLocation = parcel.readString();
		savedGameTimeStamp = parcel.readLong();
        // The boolean travels as one byte, and any nonzero value reads as true.
        isPwdprotect = parcel.readByte() != 0;
		verifiedType = parcel.readInt();
		sSocialIds = parcel.readString();
	}

	/**
	 * Stores each value and derives the Uri fields from their URL strings; the icon and hi-res
	 * parses are not guarded, while a failing banner parse is printed and leaves that banner Uri
	 * null.
	 */
	public PlayerEntity(int versionCode, String accountId, String accountName,
			String iconImageUrl, String hiresImageUrl, long retrivedTimeStamp,
			long lastPlayedTimeStamp, String title, String uniquqUserID
			, PlayerLevelInfo playerlevelinfo , String bannerImagePortraitUrl, String bannerImageLandscapeUrl, String emailId, String phoneNo, String location, long savedGameTimeStamp, boolean ispwd, int verifedType) {
		mVersionCode = versionCode;
		playerId = accountId;
		playerName = accountName;
		this.iconImageUrl = iconImageUrl;
		this.iconImageUri = Uri.parse(iconImageUrl);
		this.hiresImageUrl = hiresImageUrl;
		this.hiresImageUri = Uri.parse(hiresImageUrl);
		this.retrivedTimestamp = retrivedTimeStamp;
		this.lastPlayedTimestamp = lastPlayedTimeStamp;
		this.title = title;
		this.playerlevelinfo=playerlevelinfo;
		this.uniquqUserID = uniquqUserID;
		this.bannerImagePortraitUrl=bannerImagePortraitUrl;
		Uri uriBanner=null;

		try {
			uriBanner=Uri.parse(bannerImagePortraitUrl);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		this.bannerImagePortraitUri=uriBanner;
		this.bannerImageLandscapeUrl=bannerImageLandscapeUrl;
		Uri BannerImageLandscapeUri=null;
		try {
			BannerImageLandscapeUri=Uri.parse(bannerImageLandscapeUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.bannerImageLandscapeUri=BannerImageLandscapeUri;

		this.sEmailId = emailId;
		this.sPhoneNo = phoneNo;
		this.sLocation = location;
		this.savedGameTimeStamp=savedGameTimeStamp;
		this.isPwdprotect=ispwd;
		this.verifiedType=verifedType;
	}
	
	@Override
	public boolean isPwdprotect() {
		return isPwdprotect;
	}

	@Override
	public int getVerifiedProfileType()
	{
		return verifiedType;
	}
	@Override
	public String getLocation() {
		return sLocation;
	}

	@Override
	public String getEmailid() {
		return sEmailId;
	}

	@Override
	public String getPhoneNumber() {
		return sPhoneNo;
	}

	@Override
	public String getCountryCode() {

			try {
				// Only a number shaped like "+code-rest" is split, so "+1-5550100" gives "+1"; any
				// other shape, or a null number, yields an empty string.
				if (sPhoneNo != null && sPhoneNo.startsWith("+") && sPhoneNo.contains("-"))
				{
                    String s[] = sPhoneNo.split("-");
					if (s != null && s.length>1) {
						return s[0];
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		return "";
	}

	@Override
	public String getPhoneNumberOnly() {
		try {
			// Mirrors getCountryCode but returns the second segment, so "+1-5550100" gives
			// "5550100" while "+1-555-0100" gives only "555"; any other shape returns the stored
			// string unchanged, null included.
			if (sPhoneNo != null && sPhoneNo.startsWith("+") && sPhoneNo.contains("-"))
			{
                String s[] = sPhoneNo.split("-");
				if (s != null && s.length>1) {
					return s[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sPhoneNo;
	}

	/**
	 * getter for mVersionCode
	 */
	public int getVersionCode() {
		return mVersionCode;
	}

	@Override
	public String getPlayerId() {
		return playerId;
	}

	@Override
	public String getDisplayName() {
		return playerName;
	}

	@Override
	public void getDisplayName(CharArrayBuffer dataOut) {
	}

	@Override
	public boolean hasIconImage() {
		// True whenever the constructor produced a Uri, which does not prove the URL string was
		// non-empty.
		return getIconImageUri() != null;
	}

	@Override
	public Uri getIconImageUri() {
		return iconImageUri;
	}

	@Override
	public boolean hasHiResImage() {
		return getHiResImageUri() != null;
	}

	@Override
	public Uri getHiResImageUri() {
		return hiresImageUri;
	}

	@Override
	public String getIconImageUrl() {
		return iconImageUrl;
	}

	@Override
	public String getHiResImageUrl() {
		return hiresImageUrl;
	}

	@Override
	public long getRetrievedTimestamp() {
		return retrivedTimestamp;
	}

	@Override
	public long getLastPlayedWithTimestamp() {
		return lastPlayedTimestamp;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void getTitle(CharArrayBuffer dataOut) {
	}

	@Override
	public PlayerLevelInfo getLevelInfo() {
		return playerlevelinfo;
	}

	@Override
	public Uri getBannerImageLandscapeUri() {
		return bannerImageLandscapeUri;
	}

	@Override
	public String getBannerImageLandscapeUrl() {
		return bannerImageLandscapeUrl;
	}

	@Override
	public Uri getBannerImagePortraitUri() {
		return bannerImagePortraitUri;
	}

	@Override
	public String getBannerImagePortraitUrl() {
		return bannerImagePortraitUrl;
	}

	@Override
	public String getUniqueUserID() {
		return uniquqUserID;
	}

	@Override
	public String getUniqueUserIDAsText() {
		// Prepends the TextConstants.M_ID label to the raw id; a null id is concatenated as the
		// text null.
		return TextConstants.M_ID + uniquqUserID;
	}

	@Override
	public void setSavedGameTimeStamp(long timeStamp) {
		// Changes the value that later writeToParcel calls carry.
		this.savedGameTimeStamp = timeStamp;
	}

	@Override
	public long getSavedGameTimeStamp() {
		return savedGameTimeStamp;
	}

    /**
     * Stores the raw JSON string that getSocialIds parses again on every call; nothing is
     * validated here.
     */
    public void setSocialIds(String jsonString)
    {
		sSocialIds=jsonString;
    }
	public String getSocialIdsObj()
	{
		return sSocialIds;
	}
	@Override
	public HashMap<String,String> getSocialIds() {
		// Expects a JSON object whose values are objects, or strings holding objects, with an "id"
		// field, so {"fb":{"id":"42"}} yields {fb=42}. Entries without a non-empty id are skipped,
		// and an entry that fails to parse is dropped by the inner catch. A null, empty or
		// malformed whole string returns an empty map.
		HashMap<String,String> socialIdsHashMap=new HashMap<String, String>();
		try {
			if (sSocialIds != null && !sSocialIds.equals("")) {
				JSONObject jObj = new JSONObject(sSocialIds);
				if (jObj.length()>0) {
					socialIdsHashMap.clear();
					Iterator<String> iterator = jObj.keys();
					while (iterator.hasNext())
					{
						String key = iterator.next();
						try
						{
							String value=jObj.getString(key);
							JSONObject jobj = new JSONObject(value);
							if(jobj.has("id"))
							{
							  String idvalue=jobj.getString("id");
							  if(idvalue!=null && !idvalue.equals("")) {
								  socialIdsHashMap.put(key, idvalue);
							  }
							}
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}

					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		return socialIdsHashMap;
	}


	public int getEmailLoginOptions()
	{
		return emailLoginOptions;
	}

	public void setEmailLoginOptions(int val)
	{
		this.emailLoginOptions=val;
	}
	public int getPhoneLoginOptions()
	{
		return phoneLoginOptions;
	}

	public void setPhoneLoginOptions(int val)
	{
		this.phoneLoginOptions=val;
	}

	@Override
	public boolean equals(Object obj) {
		try {

			// Compares player ids ignoring case; a null id on the other entity throws inside the
			// try and ends as false, and non-PlayerEntity objects are never equal.
			if (obj instanceof PlayerEntity) {
				PlayerEntity entity = (PlayerEntity) obj;
				String otherId = entity.getPlayerId();
				return otherId.equalsIgnoreCase(getPlayerId());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public int hashCode() {
		if (playerId == null) {
			return 0;
		}
		// Applies the String.hashCode formula to case-folded characters, so ids that are equal
		// under equalsIgnoreCase, such as "Ab" and "aB", hash alike; folding through upper then
		// lower case matches how equalsIgnoreCase compares characters.
		int h = 0;
		for (int i = 0; i < playerId.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(playerId.charAt(i)));
		}
		return h;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The write order must match the Parcel constructor field for field, including the single
		// byte used for the password flag.
		parcel.writeInt(mVersionCode);
		parcel.writeString(playerId);
		parcel.writeString(playerName);

		parcel.writeValue(iconImageUri);
		parcel.writeValue(hiresImageUri);
		parcel.writeLong(retrivedTimestamp);
		parcel.writeLong(lastPlayedTimestamp);
		parcel.writeString(iconImageUrl);
		parcel.writeString(hiresImageUrl);
		parcel.writeString(title);
		parcel.writeString(uniquqUserID);
		parcel.writeValue(playerlevelinfo);

		parcel.writeValue(bannerImageLandscapeUri);
		parcel.writeString(bannerImageLandscapeUrl);
		parcel.writeValue(bannerImagePortraitUri);
		parcel.writeString(bannerImagePortraitUrl);
		parcel.writeString(sEmailId);
		parcel.writeString(sPhoneNo);
		parcel.writeString(sLocation);
		parcel.writeLong(savedGameTimeStamp);
		parcel.writeByte((byte) (isPwdprotect ? 1 : 0));
		parcel.writeByte((byte) verifiedType);
		// Social ids go last as the raw JSON string, so a rebuilt entity parses the same map.
		parcel.writeString(sSocialIds);
	}

	/**
	 * These are fixed answers: never muted, freeze hands back this same instance rather than a
	 * copy, and the data is always reported valid.
	 */
	@Override
	public boolean isMuted() {
		return false;
	}

	@Override
	public Player freeze() {
		return this;
	}

	@Override
	public boolean isDataValid() {
		return true;
	}
}
