/*
 * Holds one achievement as a fixed set of final fields, built in one of three ways: copied from
 * any other Achievement, read back from a Parcel, or assembled from raw values. The getters only
 * return the stored fields. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because the Parcel constructor reads values by position. The player is never
 * written to the parcel, so an instance rebuilt from a Parcel returns null from getPlayer. freeze
 * hands back the same instance because no field can change after construction.
 */
package com.renlavel.android.gms.games.achievement;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.PlayerEntity;

public final class AchievementEntity implements SafeParcelable, Achievement {

    /**
     * Android uses this to rebuild instances sent through a Parcel; createFromParcel passes the
     * Parcel to the Parcel constructor, and newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<AchievementEntity> CREATOR = new Parcelable.Creator<AchievementEntity>() {
        @Override
        public AchievementEntity[] newArray(int size) {
            return new AchievementEntity[size];
        }

        @Override
        public AchievementEntity createFromParcel(Parcel source) {
            return new AchievementEntity(source);
        }
    };

    private final int versionCode;
    private final String achievementId;
    private final int achievementType;
    private final String achievementName;
    private final String achievementDesc;
    private final Uri unlockImageUri;
    private final String unlockImageurl;
    private final Uri revealedImageUri;
    private final String revealedImageUrl;
    /**
     * totalSteps, currentSteps and their formatted strings are 0 and null for non-incremental
     * achievements built by the copy constructor, so callers should check getType before trusting
     * them.
     */
    private final int totalSteps;
    private final String formattedTotalSteps;
    /**
     * Null for any instance rebuilt from a Parcel, because writeToParcel does not write the
     * player.
     */
    private final Player playerEntity;
    private final int mState;
    private final int currentSteps;
    private final String formattedCurrentSteps;
    private final long lastUpdatedTimestamp;
    private final long xpValue;


    /**
     * @hide
     */
    public AchievementEntity(Achievement achievement) {
        // The copy constructor always records version 1, whatever version the source achievement
        // reports.
        versionCode = 1;
        achievementId = achievement.getAchievementId();
        achievementType = achievement.getType();
        achievementName = achievement.getName();
        achievementDesc = achievement.getDescription();
        unlockImageUri = achievement.getUnlockedImageUri();
        unlockImageurl = achievement.getUnlockedImageUrl();
        revealedImageUri = achievement.getRevealedImageUri();
        revealedImageUrl = achievement.getRevealedImageUrl();
        // The source must return a player here, since freeze is called on it directly, and the
        // frozen result must be a PlayerEntity or the cast throws.
        playerEntity = (PlayerEntity) achievement.getPlayer().freeze();
        mState = achievement.getState();
        lastUpdatedTimestamp = achievement.getLastUpdatedTimestamp();
        xpValue = achievement.getXpValue();

        // Only incremental achievements (type 1) carry step counts
        if (achievement.getType() == 1) {
            totalSteps = achievement.getTotalSteps();
            formattedTotalSteps = achievement.getFormattedTotalSteps();

            currentSteps = achievement.getCurrentSteps();
            formattedCurrentSteps = achievement.getFormattedCurrentSteps();

        } else {
            totalSteps = 0;
            formattedTotalSteps = null;

            currentSteps = 0;
            formattedCurrentSteps = null;
        }
    }


    /**
     * @hide
     */
    public AchievementEntity(Parcel parcel) {
        // Each read must match the position of the same field in writeToParcel; adding, removing
        // or reordering a field in only one of the two shifts every value that follows.
        versionCode = parcel.readInt();
        achievementId = parcel.readString();
        achievementType = parcel.readInt();
        achievementName = parcel.readString();
        achievementDesc = parcel.readString();
        // Reads the form that Uri.writeToParcel produces in writeToParcel, so both image URIs must
        // stay paired with those static calls.
        unlockImageUri = Uri.CREATOR.createFromParcel(parcel);
        unlockImageurl = parcel.readString();
        revealedImageUri = Uri.CREATOR.createFromParcel(parcel);
        revealedImageUrl = parcel.readString();
        totalSteps = parcel.readInt();
        formattedTotalSteps = parcel.readString();

        // The player is not written to the parcel
        playerEntity = null;

        mState = parcel.readInt();
        currentSteps = parcel.readInt();
        formattedCurrentSteps = parcel.readString();
        lastUpdatedTimestamp = parcel.readLong();
        xpValue = parcel.readLong();
    }


    /**
     * @hide
     */
    public AchievementEntity(int versionCode, String achievementId,
            int achievementType, String achievementName,
            String achievementDesc, String unlockImageurl, String revealedImageUrl,
            int totalSteps, Player playerEntity, int state, int currentSteps,
            long lastUpdatedTimestamp, long xpValue) {
        this.versionCode = versionCode;
        this.achievementId = achievementId;
        this.achievementType = achievementType;
        this.achievementName = achievementName;
        this.achievementDesc = achievementDesc;
        // Uri.parse is applied to both image URL strings, so this constructor needs non-null
        // values for them.
        this.unlockImageUri = Uri.parse(unlockImageurl);
        this.unlockImageurl = unlockImageurl;
        this.revealedImageUri = Uri.parse(revealedImageUrl);
        this.revealedImageUrl = revealedImageUrl;
        this.totalSteps = totalSteps;
        // The formatted step strings are plain decimals: totalSteps 25 becomes "25". The copy
        // constructor instead keeps the source's own formatting.
        this.formattedTotalSteps = "" + totalSteps;
        this.playerEntity = playerEntity;
        this.mState = state;
        this.currentSteps = currentSteps;
        this.formattedCurrentSteps = "" + currentSteps;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.xpValue = xpValue;
    }


    /**
     * Returns 0 because none of the written fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @hide
     */
    public int getVersionCode() {
        return versionCode;
    }

    @Override
    public String getAchievementId() {
        return achievementId;
    }

    @Override
    public int getType() {
        return achievementType;
    }

    @Override
    public String getName() {
        return achievementName;
    }

    @Override
    public void getName(CharArrayBuffer dataOut) {
        // TODO : Pending method implementation
    }

    @Override
    public String getDescription() {
        return achievementDesc;
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {
        // TODO : Pending method implementation
    }

    @Override
    public Uri getUnlockedImageUri() {
        return unlockImageUri;
    }

    @Override
    public String getUnlockedImageUrl() {
        return unlockImageurl;
    }

    @Override
    public Uri getRevealedImageUri() {
        return revealedImageUri;
    }

    @Override
    public String getRevealedImageUrl() {
        return revealedImageUrl;
    }

    @Override
    public int getTotalSteps() {
        return totalSteps;
    }

    @Override
    public String getFormattedTotalSteps() {
        return formattedTotalSteps;
    }

    @Override
    public void getFormattedTotalSteps(CharArrayBuffer dataOut) {
        // TODO : Pending method implementation
    }

    @Override
    public Player getPlayer() {
        return playerEntity;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getCurrentSteps() {
        return currentSteps;
    }

    @Override
    public String getFormattedCurrentSteps() {
        return formattedCurrentSteps;
    }

    @Override
    public void getFormattedCurrentSteps(CharArrayBuffer dataOut) {
        // TODO : Pending method implementation
    }

    @Override
    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    @Override
    public long getXpValue() {
        return xpValue;
    }

    @Override
    public boolean isDataValid() {
        // Always reports true, because every value is held in this object's own fields.
        return true;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the Parcel constructor exactly; the player is
        // deliberately skipped in both.
        out.writeInt(versionCode);
        out.writeString(achievementId);
        out.writeInt(achievementType);
        out.writeString(achievementName);
        out.writeString(achievementDesc);
        Uri.writeToParcel(out, unlockImageUri);
        out.writeString(unlockImageurl);
        Uri.writeToParcel(out, revealedImageUri);
        out.writeString(revealedImageUrl);
        out.writeInt(totalSteps);
        out.writeString(formattedTotalSteps);
        out.writeInt(mState);
        out.writeInt(currentSteps);
        out.writeString(formattedCurrentSteps);
        out.writeLong(lastUpdatedTimestamp);
        out.writeLong(xpValue);
    }

    @Override
    public Achievement freeze() {
        // Returns this instead of a copy, because the instance is already immutable.
        return this;
    }
}
