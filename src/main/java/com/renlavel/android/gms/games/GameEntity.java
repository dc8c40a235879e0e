/*
 * Holds one game's catalogue data as a value whose fields are set only in its constructors and
 * which can be passed between Android components as a Parcel. It is built either from just an id,
 * which fills every other field with fixed defaults, or from a full argument list that also parses
 * the three image URL strings into Uri objects. writeToParcel and the Parcel constructor must
 * write and read the same fields in the same order and types, and CREATOR connects that
 * constructor to Android's unmarshalling. The Game getters mostly return the stored fields
 * unchanged.
 */
package com.renlavel.android.gms.games;

import android.database.CharArrayBuffer;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

public final class GameEntity implements Game, SafeParcelable {

    /**
     * Returned by getApplicationId, and the only value the one-argument constructor takes from its
     * caller.
     */
    private final String gameId;
    private final String gameName;
    private final String priCat;
    private final String secCat;
    private final String desc;
    private final String devName;
    /**
     * Each image is stored twice, as the raw URL string and as a Uri. The full constructor derives
     * the Uri by parsing the string, while the id-only constructor pairs an empty string with a
     * null Uri.
     */
    private final String iconUrl;
    private final Uri iconUri;
    private final String hiresUrl;
    private final Uri hiresUri;
    private final String featuredimgUrl;
    private final Uri featuredimgUri;
    /**
     * Unlike the other fields it is not final, but it is still assigned only in the constructors.
     * It is the first int in the parcel layout.
     */
    private int versioncode;
    private final int achevCount;
    private final int leaderboardCount;
    private final boolean isRtm;
    private final boolean isTurnbased;
    private final boolean snapShots;
    private final String themeolor;
    private final String connectedPlayer;
    private final int lpcount;
    private final String gameUrl;
    private final boolean gamepadSupport;

    /**
     * Defaults: text fields are empty, counts are 0, and every feature flag is false except
     * snapShots, which is true. themeolor is the black hex colour #000000 and versioncode is 1.
     */
    public GameEntity(String gameid) {
        this.gameId = gameid;
        this.versioncode = 1;
        this.gameName = "";
        this.priCat = "";
        this.secCat = "";
        this.desc = "";
        this.devName = "";
        this.iconUrl = "";
        this.iconUri = null;
        this.hiresUrl = "";
        this.hiresUri = null;
        this.featuredimgUrl = "";
        this.featuredimgUri = null;
        this.achevCount = 0;
        this.leaderboardCount = 0;
        this.isRtm = false;
        this.isTurnbased = false;
        this.snapShots = true;
        this.gamepadSupport = false;
        this.themeolor = "#000000";
        this.connectedPlayer = "";
        this.gameUrl = "";
        this.lpcount=0;

    }


    /**
     * Stores each argument as given in the field matching its position, and fills the three Uri
     * fields with Uri.parse of the matching URL. Uri.parse needs a non-null string, while an empty
     * string still gives a non-null Uri.
     */
    public GameEntity(int versioncode, String gameid, String gamename, String pricat, String seccat, String description, String devname, String iconurl, String hiresurl, String featuredimageurl
            , int achevcount, int leaderboardcount, boolean isrtm, boolean isturnbase
            , boolean snapshots,boolean gamepadsupport,String currentgametheme,String connectedplayer,String gamedeeplinkurl,int lpcount) {
        this.versioncode = versioncode;
        this.gameId = gameid;
        this.gameName = gamename;
        this.priCat = pricat;
        this.secCat = seccat;
        this.desc = description;
        this.devName = devname;
        this.iconUrl = iconurl;
        this.iconUri = Uri.parse(iconurl);
        this.hiresUrl = hiresurl;
        this.hiresUri = Uri.parse(hiresurl);
        this.featuredimgUrl = featuredimageurl;
        this.featuredimgUri = Uri.parse(featuredimageurl);
        this.achevCount = achevcount;
        this.leaderboardCount = leaderboardcount;
        this.isRtm = isrtm;
        this.isTurnbased = isturnbase;
        this.snapShots = snapshots;
        this.gamepadSupport = gamepadsupport;
        this.themeolor = currentgametheme;
        this.connectedPlayer = connectedplayer;
        this.gameUrl = gamedeeplinkurl;
        this.lpcount=lpcount;

    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Adding, removing or
     * reordering a field on one side without the other shifts every later read onto the wrong
     * data.
     */
    protected GameEntity(Parcel in) {
        versioncode = in.readInt();
        gameId = in.readString();
        gameName = in.readString();
        priCat = in.readString();
        secCat = in.readString();
        desc = in.readString();
        devName = in.readString();
        // readValue restores a null written by writeValue, so the null Uris of an id-only entity
        // come back as null.
        iconUri = (Uri) in.readValue(Uri.class.getClassLoader());
        iconUrl = in.readString();
        hiresUri = (Uri) in.readValue(Uri.class.getClassLoader());
        hiresUrl = in.readString();
        featuredimgUri = (Uri) in.readValue(Uri.class.getClassLoader());
        featuredimgUrl = in.readString();
        achevCount = in.readInt();
        leaderboardCount = in.readInt();
        // Booleans travel as one byte each, and any non-zero byte reads as true.
        isRtm = in.readByte() != 0;
        isTurnbased = in.readByte() != 0;
        snapShots = in.readByte() != 0;
        gamepadSupport = in.readByte() != 0;
        themeolor = in.readString();
        connectedPlayer = in.readString();
        gameUrl = in.readString();
        lpcount=in.readInt();
    }


    @Override
    public Game freeze() {
        return null;
    }

    @Override
    public boolean isDataValid() {
        return false;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unmarshalling, so it must
     * keep that name. newArray lets typed GameEntity arrays be read.
     */
    public static final Parcelable.Creator<GameEntity> CREATOR = new Parcelable.Creator<GameEntity>() {
        @Override
        public GameEntity createFromParcel(Parcel in) {
            return new GameEntity(in);
        }

        @Override
        public GameEntity[] newArray(int size) {
            return new GameEntity[size];
        }
    };

    @Override
    public String getConnectedPlayer() {
        return connectedPlayer;
    }

    /**
     * The application id is the game id passed to either public constructor.
     */
    @Override
    public String getApplicationId() {
        return gameId;
    }

    @Override
    public String getDisplayName() {
        return gameName;
    }

    @Override
    public void getDisplayName(CharArrayBuffer dataOut) {

    }

    @Override
    public int getLiveplayerscount() {
        return lpcount;
    }

    @Override
    public String getPrimaryCategory() {
        return priCat;
    }

    @Override
    public String getSecondaryCategory() {
        return secCat;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public void getDescription(CharArrayBuffer dataOut) {

    }

    @Override
    public String getDeveloperName() {
        return devName;
    }

    @Override
    public void getDeveloperName(CharArrayBuffer dataOut) {

    }

    @Override
    public Uri getIconImageUri() {
        return iconUri;
    }

    @Override
    public String getIconImageUrl() {
        return iconUrl;
    }

    @Override
    public Uri getHiResImageUri() {
        return hiresUri;
    }

    @Override
    public String getHiResImageUrl() {
        return hiresUrl;
    }

    @Override
    public Uri getFeaturedImageUri() {
        return featuredimgUri;
    }

    @Override
    public String getFeaturedImageUrl() {
        return featuredimgUrl;
    }

    @Override
    public int getAchievementTotalCount() {
        return achevCount;
    }

    @Override
    public int getLeaderboardCount() {
        return leaderboardCount;
    }

    @Override
    public boolean isRealTimeMultiplayerEnabled() {
        return isRtm;
    }

    @Override
    public boolean isTurnBasedMultiplayerEnabled() {
        return isTurnbased;
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean areSnapshotsEnabled() {
        return snapShots;
    }

    /**
     * Gives #000000 for an entity made by the id-only constructor.
     */
    @Override
    public String getThemeColor() {
        return themeolor;
    }

    @Override
    public String getGameUrl() {
        return gameUrl;
    }

    @Override
    public boolean hasGamepadSupport() {
        return false;
    }

    /**
     * Parcel layout, in order: versioncode; the six strings from gameId to devName; each image as
     * a Uri value followed by its URL string; the two counts; four flag bytes; then theme colour,
     * connected player, game URL and live player count. For example, an entity built with
     * snapshots true and every other flag false writes the flag bytes 0, 0, 1, 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versioncode);
        dest.writeString(gameId);
        dest.writeString(gameName);
        dest.writeString(priCat);
        dest.writeString(secCat);
        dest.writeString(desc);
        dest.writeString(devName);
        dest.writeValue(iconUri);
        dest.writeString(iconUrl);
        dest.writeValue(hiresUri);
        dest.writeString(hiresUrl);
        dest.writeValue(featuredimgUri);
        dest.writeString(featuredimgUrl);
        dest.writeInt(achevCount);
        dest.writeInt(leaderboardCount);
        dest.writeByte((byte) (isRtm ? 1 : 0));
        dest.writeByte((byte) (isTurnbased ? 1 : 0));
        dest.writeByte((byte) (snapShots ? 1 : 0));
        dest.writeByte((byte) (gamepadSupport ? 1 : 0));
        dest.writeString(themeolor);
        dest.writeString(connectedPlayer);
        dest.writeString(gameUrl);
        dest.writeInt(lpcount);
    }
}
