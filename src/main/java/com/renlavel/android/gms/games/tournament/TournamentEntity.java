/*
 * Carries one tournament's details, entry fee, reward data and recurring periods as a Parcelable
 * value that implements Tournament. Instances are built either from all values at once or from a
 * Parcel, and CREATOR routes unparceling to that Parcel constructor. Most fields are final. The
 * join status and the autodebit, autocredit and pay-per-play token fields can be changed
 * afterwards. For recurring tournaments, getSubTournamentListAsText turns the stored map of start
 * and end millisecond pairs into display labels, choosing hourly, daily, weekly or monthly
 * formatting from the recurrence type.
 */
package com.renlavel.android.gms.games.tournament;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.renlavel.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TournamentEntity implements  SafeParcelable, Tournament  {
    private final String tournamentId;
    private final String tournamentName  ;
    private final String tournamentLongDesc;
    private final String tournamentShortDesc;
    private final Uri iconImageUri;
    private final String iconImageurl;
    private final Uri hiresImageUri;
    private final String hiresImageUrl;
    private final int tournamentState;
    private final long expiryDate;
    private final  long startDate;
    private final ArrayList<String> tournamentPrizes;
    /**
     * Not final, because setJoinStatus replaces it after construction; it is parceled, so a
     * changed status survives a round trip.
     */
    private int iJoinStatus;
    private Reward mReward;
    private boolean isRecurring;
    private long maxPlayers;
    private long playersCount;
    private int tournamentTransactionType;
    private String currencyText;
    private String currencyVal;
    private String currencyIcon;
    private int recurrentType;
    /**
     * Maps a sub-tournament key to a value that the formatting helpers split on "_x_" into start
     * and end milliseconds; LinkedHashMap keeps insertion order, so formatted labels come out in
     * the same order.
     */
    private LinkedHashMap<String,String> tournamnetPeriods;
    private ArrayList<RewardBreakdown> rewardBreakdownList;
    private int tournamentEntryType;
    private int userVerifiedType;
    boolean isRewardsProcessed;
    boolean rewardsEnabled;
    String parentTournamentID;
    int entryAutodebit;
    private int entrytokenForpayperplay;

    public int getEntrytokenForpayperplay() {
        return entrytokenForpayperplay;
    }

    /**
     * Like entryAutodebit and rewardAutocredit, this value is set only through its setter and is
     * not part of the parceled data.
     */
    public void setEntrytokenForpayperplay(int entrytokenForpayperplay) {
        this.entrytokenForpayperplay = entrytokenForpayperplay;
    }

    public int getEntryAutodebit() {
        return entryAutodebit;
    }

    public void setEntryAutodebit(int entryAutodebit) {
        this.entryAutodebit = entryAutodebit;
    }

    public int getRewardAutocredit() {
        return rewardAutocredit;
    }

    public void setRewardAutocredit(int rewardAutocredit) {
        this.rewardAutocredit = rewardAutocredit;
    }

    int rewardAutocredit;



    @Override
    public boolean isRewardsEnabled() {
        return rewardsEnabled;
    }

    @Override
    public boolean isRewardsProcessed() {
        return isRewardsProcessed;
    }

    public int getTournamentEntryType()
    {
        return tournamentEntryType;
    }
    public int getUserVerifiedType() { return userVerifiedType; }

    /**
     * Each read takes the next value in sequence, so the order here must stay identical to
     * writeToParcel. tournamentEntryType, rewardsEnabled, parentTournamentID, entryAutodebit,
     * rewardAutocredit and entrytokenForpayperplay are not read here, so they keep their defaults
     * (0, false, null) in a rebuilt copy.
     */
    public TournamentEntity(Parcel in)
    {
         tournamentId =in.readString();
         tournamentName =in.readString();
         tournamentLongDesc = in.readString();
         tournamentShortDesc=in.readString();
         // Uri.CREATOR reads what the static Uri.writeToParcel call wrote on the other side.
         iconImageUri =Uri.CREATOR.createFromParcel(in);
         iconImageurl =in.readString();
         hiresImageUri =Uri.CREATOR.createFromParcel(in);
         hiresImageUrl =in.readString();
         tournamentState =in.readInt();
         expiryDate =in.readLong();
         startDate=in.readLong();
        // readList appends into an existing list, so the list must be created first.
        this.tournamentPrizes = new ArrayList<>();
        in.readList(tournamentPrizes,String.class.getClassLoader());
        iJoinStatus = in.readInt();
        // readValue returns whatever object was written; this cast requires that reward to be a
        // RewardEntity or null, or a ClassCastException is thrown here.
        this.mReward =(RewardEntity) in.readValue(RewardEntity.class.getClassLoader());
        // Booleans travel as one byte, 1 for true and 0 for false, matching writeToParcel.
        this.isRecurring =in.readByte()!= 0;
        this.maxPlayers = in.readLong();
        this.playersCount=in.readLong();
        this.tournamentTransactionType=in.readInt();
        this.currencyText=in.readString();
        this.currencyVal=in.readString();
        this.currencyIcon=in.readString();
        // The map is created here but filled only after the two int reads, so the stream order is
        // recurrentType, userVerifiedType, then the map.
        this.tournamnetPeriods= new LinkedHashMap<>();
        this.recurrentType=in.readInt();
        this.userVerifiedType=in.readInt();
        in.readMap(this.tournamnetPeriods,String.class.getClassLoader());

        this.rewardBreakdownList=new ArrayList<RewardBreakdown>();
        in.readList(this.rewardBreakdownList,RewardBreakdown.class.getClassLoader());
        this.isRewardsProcessed=in.readByte()!= 0;
    }

    /**
     * The prize list, period map and reward breakdown list are stored by reference, not copied, so
     * later changes by the caller show through the getters. This constructor does not set
     * entryAutodebit, rewardAutocredit or entrytokenForpayperplay.
     */
    public TournamentEntity(final String tid,final String tname,final String lngdesc, final String shrtdesc,
                            final String iconurl, final String hireurl, final int tstate, final long expdt,
                            final  long startdt, final ArrayList<String> prizes, final int iJoinStatus,
                            final Reward mReward,final boolean isReccuring,final long maxPlayers,final long playesrCount,
                            final  int tournamentTransactionType,final String currnecName,final String currencyVal,
                            final String currencyIcon,final LinkedHashMap<String,String>perioidList,
                            final int  recrnttype ,final int userverifiedType, final ArrayList<RewardBreakdown> rewardBreakDown,final int entryType,
                            boolean isRewardsProcessed, boolean rewardsEnabled, String parentTournamentID)
    {
        this.tournamentId=tid;
        this.tournamentName=tname;
        this.tournamentLongDesc=lngdesc;
        this.tournamentShortDesc=shrtdesc;
        this.iconImageurl=iconurl;
        // The Uri form is parsed from the same string, so getIconImageUrl and getIconImageUri
        // describe the same image; the hi-res pair below works the same way.
        this.iconImageUri=Uri.parse(iconurl);
        this.hiresImageUrl=hireurl;
        this.hiresImageUri=Uri.parse(hireurl);
        this.tournamentState=tstate;
        this.expiryDate=expdt;
        this.startDate=startdt;
        this.tournamentPrizes=prizes;
        this.iJoinStatus=iJoinStatus;
        this.mReward=mReward;
        this.isRecurring=isReccuring;
        this.maxPlayers=maxPlayers;
        this.playersCount=playesrCount;
        this.tournamentTransactionType=tournamentTransactionType;
        this.currencyText=currnecName;
        this.currencyVal=currencyVal;
        this.currencyIcon=currencyIcon;
        this.tournamnetPeriods=perioidList;
        this.recurrentType=recrnttype;
        this.userVerifiedType=userverifiedType;
        this.rewardBreakdownList=rewardBreakDown;
        this.tournamentEntryType=entryType;
        this.isRewardsProcessed=isRewardsProcessed;
        this.rewardsEnabled = rewardsEnabled;
        this.parentTournamentID = parentTournamentID;
    }

    @Override
    public ArrayList<RewardBreakdown> getRewardBreakDown()
    {
        return rewardBreakdownList;
    }
    @Override
    public LinkedHashMap<String, String> getSubTournamentList() {

        // Returns the stored map itself, not a copy; the formatting helpers read the raw values
        // through this method.
        return tournamnetPeriods;
    }

    @Override
    public LinkedHashMap<String, String> getSubTournamentListAsText() {

        // Produces a new map with the same keys and display labels; the stored map is left
        // unchanged.
        return getSubTournaments();
    }


    /**
     * Selects one formatter by getRecurrentType(). For example, type 1 goes to getWeekly. Any
     * other type, such as 3, falls through to an empty map. Each formatter catches its own
     * exceptions.
     */
    private LinkedHashMap<String,String> getSubTournaments()
    {
        LinkedHashMap<String,String> periodsList= new LinkedHashMap<>();

        try
        {
            // 4 = hourly, 0 = daily, 1 = weekly, 2 = monthly
            if(getRecurrentType()==4)
            {
                return getHours();
            }
            else if(getRecurrentType()==0)
            {
                return getDaily();
            }
            else if(getRecurrentType()==1)
            {
                return getWeekly();
            }
            else if(getRecurrentType()==2)
            {
                return getMonthly();
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Reached only when the recurrence type matches none of the four codes, or when an
        // exception escapes a formatter.
        return periodsList;
    }
    /**
     * Indexed by Calendar.MONTH, which runs from 0 for January to 11 for December, so the array
     * must keep twelve entries in calendar order.
     */
    String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};


    /**
     * Builds each label from the start time only, as day of month, a comma, then the month name.
     * For example, a start on 5 March in the device's default time zone gives "5,March".
     */
    private LinkedHashMap<String,String> getDaily()
    {
        LinkedHashMap<String,String> periodsList= new LinkedHashMap<>();

        try
        {
            LinkedHashMap<String,String> subTournamentsDateList = getSubTournamentList();


            // A null or empty stored map gives an empty result.
            if(subTournamentsDateList!=null && subTournamentsDateList.size()>0)
            {
                periodsList= new LinkedHashMap<String, String>();

                Iterator<Map.Entry<String, String>> it = subTournamentsDateList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String startdt_endEdate_string = entry.getValue();

                    // Entries with a null or empty value are skipped, so the result can hold fewer
                    // keys than the source.
                    if(startdt_endEdate_string!=null&&!startdt_endEdate_string.equals(""))
                    {
                        String[] dateTokens = startdt_endEdate_string.split("_x_");
                        if(dateTokens!=null&&dateTokens.length>0)
                        {
                            // A non-numeric start throws NumberFormatException, which the catch
                            // below turns into an empty result for the whole map, not just this
                            // entry.
                            long startdatetime=Long.parseLong(dateTokens[0]);
                            Date startDate = new Date(startdatetime);
                            // Calendar.getInstance uses the device's default time zone, so the
                            // same millisecond value can fall on a different day on another
                            // device.
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(startDate);


                            int startDate_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            int startDate_month = calendar.get(Calendar.MONTH);

                            String startmonth=monthNames[startDate_month];
                            String startdatetext=startDate_dayOfMonth+","+startmonth;

                            String valueToDisplay=startdatetext;

                            periodsList.put(key,valueToDisplay);

                        }
                    }

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Discards any labels built before the failure, so callers get either every label or
            // none.
            periodsList= new LinkedHashMap<>();
        }


        return periodsList;
    }

    /**
     * Keeps only the start month's name plus a trailing space, so any start in March gives "March
     * ". Day and year are dropped, so periods in March of different years get the same label.
     */
    private LinkedHashMap<String,String> getMonthly()
    {
        LinkedHashMap<String,String> periodsList= new LinkedHashMap<>();

        try
        {
            LinkedHashMap<String,String> subTournamentsDateList = getSubTournamentList();


            if(subTournamentsDateList!=null && subTournamentsDateList.size()>0)
            {
                periodsList= new LinkedHashMap<String, String>();

                Iterator<Map.Entry<String, String>> it = subTournamentsDateList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String startdt_endEdate_string = entry.getValue();

                    if(startdt_endEdate_string!=null&&!startdt_endEdate_string.equals(""))
                    {
                        String[] dateTokens = startdt_endEdate_string.split("_x_");
                        if(dateTokens!=null&&dateTokens.length>0)
                        {
                            long startdatetime=Long.parseLong(dateTokens[0]);
                            Date startDate = new Date(startdatetime);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(startDate);


                            int startDate_month = calendar.get(Calendar.MONTH);

                            String startmonth=monthNames[startDate_month];
                            String startdatetext=startmonth+" ";

                            String valueToDisplay=startdatetext;

                            periodsList.put(key,valueToDisplay);

                        }
                    }

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            periodsList= new LinkedHashMap<>();
        }


        return periodsList;
    }

    /**
     * Formats both ends of each period as day and month, joined by " - ". For example, a start on
     * 5 March and an end on 11 March give "5,March - 11,March".
     */
    private LinkedHashMap<String,String> getWeekly()
    {
        LinkedHashMap<String,String> periodsList= new LinkedHashMap<>();

        try
        {
            LinkedHashMap<String,String> subTournamentsDateList = getSubTournamentList();


            if(subTournamentsDateList!=null && subTournamentsDateList.size()>0)
            {
                periodsList= new LinkedHashMap<String, String>();

                Iterator<Map.Entry<String, String>> it = subTournamentsDateList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String startdt_endEdate_string = entry.getValue();

                    if(startdt_endEdate_string!=null&&!startdt_endEdate_string.equals(""))
                    {
                        String[] dateTokens = startdt_endEdate_string.split("_x_");
                        if(dateTokens!=null&&dateTokens.length>0)
                        {
                            long startdatetime=Long.parseLong(dateTokens[0]);
                            Date startDate = new Date(startdatetime);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(startDate);


                            int startDate_dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
                            int startDate_month = calendar.get(Calendar.MONTH);

                            String startmonth=monthNames[startDate_month];
                            String startdatetext=startDate_dayOfMonth+","+startmonth;


                            // Reads the second token. A value without "_x_" has no index 1, and
                            // the resulting ArrayIndexOutOfBoundsException empties the whole
                            // result through the catch.
                            long enddatetime=Long.parseLong(dateTokens[1]);
                            Date enddate = new Date(enddatetime);
                            Calendar endcalendar = Calendar.getInstance();
                            endcalendar.setTime(enddate);


                            int enddate_dayOfMonth = endcalendar.get(Calendar.DAY_OF_MONTH);
                            int enddate_month = endcalendar.get(Calendar.MONTH);

                            String endmonth=monthNames[enddate_month];
                            String enddatetext=enddate_dayOfMonth+","+endmonth;

                            String valueToDisplay=startdatetext+" - "+enddatetext;

                            periodsList.put(key,valueToDisplay);

                        }
                    }

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            periodsList= new LinkedHashMap<>();
        }


        return periodsList;
    }

    /**
     * Formats start and end as the 24-hour hour followed by the AM/PM marker, dropping minutes.
     * For example, 15:30 to 16:30 gives "15 PM - 16 PM", and 09:00 to 10:00 gives "9 AM - 10 AM".
     */
    private LinkedHashMap<String,String> getHours()
    {
        LinkedHashMap<String,String> periodsList= new LinkedHashMap<>();

        try
        {
            LinkedHashMap<String,String> subTournamentsDateList = getSubTournamentList();


            if(subTournamentsDateList!=null && subTournamentsDateList.size()>0)
            {
                periodsList= new LinkedHashMap<String, String>();

                Iterator<Map.Entry<String, String>> it = subTournamentsDateList.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String key = entry.getKey();
                    String startdt_endEdate_string = entry.getValue();

                    if(startdt_endEdate_string!=null&&!startdt_endEdate_string.equals(""))
                    {
                        String[] dateTokens = startdt_endEdate_string.split("_x_");
                        if(dateTokens!=null&&dateTokens.length>0)
                        {
                            long startdatetime=Long.parseLong(dateTokens[0]);
                            Date startDate = new Date(startdatetime);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(startDate);

                            int startDate_hour = calendar.get(Calendar.HOUR_OF_DAY);

                            int startDate_ampm = calendar.get(Calendar.AM_PM);

                            // This parses as (startDate_ampm == Calendar.AM) == true, so the
                            // marker is "AM" only when AM_PM reports AM, and "PM" otherwise.
                            String startAMPM= startDate_ampm==Calendar.AM==true?"AM":"PM";


                            String startdatetext=startDate_hour+" "+startAMPM;


                            // As in getWeekly, a value with no end token empties the whole result
                            // through the catch.
                            long enddatetime=Long.parseLong(dateTokens[1]);
                            Date enddate = new Date(enddatetime);
                            Calendar endcalendar = Calendar.getInstance();
                            endcalendar.setTime(enddate);

                            int enddate_hour = endcalendar.get(Calendar.HOUR_OF_DAY);

                            int enddate_ampm = endcalendar.get(Calendar.AM_PM);

                            String endAMPM= enddate_ampm==Calendar.AM==true?"AM":"PM";


                            String enddatetext=enddate_hour+" "+endAMPM;

                            String valueToDisplay=startdatetext+" - "+enddatetext;

                            periodsList.put(key,valueToDisplay);

                        }
                    }

                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            periodsList= new LinkedHashMap<>();
        }


        return periodsList;
    }

    @Override
    public int getRecurrentType()
    {
        return recurrentType;
    }
    @Override
    public boolean isRecurring()
    {
        return isRecurring;
    }

    @Override
    public long getMaxPlayers()
    {
        return maxPlayers;
    }

    @Override
    public long getPlayersCount()
    {
        return playersCount;
    }

    @Override
    public int getTournamnetTransactionType()
    {
        return tournamentTransactionType;
    }

    @Override
    public String getEntryFeeValue()
    {
        return currencyVal;
    }


    @Override
    public String getEntryFeeName()
    {
        return currencyText;
    }

    @Override
    public String getEntryFeeIcon()
    {
        return currencyIcon;
    }
    @Override
    public Reward getReward()
    {
        return mReward;
    }

    /**
     * The only mutator in the Tournament interface; the new value is written by writeToParcel.
     */
    @Override
    public void setJoinStatus(int istatus)
    {
         this.iJoinStatus=istatus;
    }

    @Override
    public int getJoinStatus(){
        return  iJoinStatus;}

    @Override
    public String getTournamentId()
    {
        return tournamentId;
    }

    @Override
    public String getTournamentName()
    {
        return tournamentName;
    }

    @Override
    public Uri getIconImageUri()
    {
        return iconImageUri;
    }

    @Override
    public String getIconImageUrl()
    {
        return iconImageurl;
    }

    @Override
    public Uri getHiResImageUri()
    {
        return hiresImageUri;
    }

    @Override
    public String getHiResImageUrl()
    {
        return hiresImageUrl;
    }

    @Override
    public String getShortDescription()
    {
        return tournamentShortDesc;
    }

    @Override
    public String getLongDescription()
    {
        return tournamentLongDesc;
    }

    @Override
    public long getExpiryDate()
    {
        return expiryDate;
    }

    @Override
    public long getStartDate()
    {
        return startDate;
    }

    @Override
    public int getState() {
        return tournamentState;
    }

    @Override
    public ArrayList<String> getPrizes() {
        return  tournamentPrizes;
    }

    /**
     * Returns true no matter what the fields contain.
     */
    @Override
    public boolean isDataValid() {
        return true;
    }

    /**
     * Returns null, so callers must check for null before iterating.
     */
    @Override
    public ArrayList<String> getSubTournamentsIds()
    {
        return null;
    }

    /**
     * Returns null, so callers must check for null before iterating.
     */
    @Override
    public ArrayList<String> getSubTournamentsPeriods()
    {
        return null;
    }

    @Override
    public String getParentTournamentID() {
        return parentTournamentID;
    }

    /**
     * Fields are written in the same order that the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(tournamentId);
        parcel.writeString(tournamentName);
        parcel.writeString(tournamentLongDesc);
        parcel.writeString(tournamentShortDesc);
        // The static Uri.writeToParcel stores the Uri so that Uri.CREATOR can read it back; the
        // URL string follows it.
        Uri.writeToParcel(parcel,iconImageUri);
        parcel.writeString(iconImageurl);

        Uri.writeToParcel(parcel,hiresImageUri);
        parcel.writeString(hiresImageUrl);
        parcel.writeInt(tournamentState);
        parcel.writeLong(expiryDate);
        parcel.writeLong(startDate);
        parcel.writeList(tournamentPrizes);
        parcel.writeInt(iJoinStatus);
        parcel.writeValue(mReward);
        parcel.writeByte((byte) (isRecurring ? 1 : 0));
        parcel.writeLong(maxPlayers);
        parcel.writeLong(playersCount);
        parcel.writeInt(tournamentTransactionType);
        parcel.writeString(currencyText);
        parcel.writeString(currencyVal);
        parcel.writeString(currencyIcon);
        parcel.writeInt(recurrentType);
        parcel.writeInt(userVerifiedType);
        // Entries are written in the map's iteration order, which for a LinkedHashMap is insertion
        // order, and readMap puts them back in that order.
        parcel.writeMap(tournamnetPeriods);
        parcel.writeList(rewardBreakdownList);
        parcel.writeByte((byte) (isRewardsProcessed ? 1 : 0));

    }

    /**
     * Returns this same instance, not a copy, so later setJoinStatus or setter calls still change
     * the frozen value.
     */
    @Override
    public Tournament freeze() {
        return this;
    }

    /**
     * 0 means no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel. createFromParcel delegates to the Parcel constructor, and
     * newArray returns an array of nulls of the given size.
     */
    public static final Creator<TournamentEntity> CREATOR =
            new Creator<TournamentEntity>(){
                public TournamentEntity[] newArray(int size){
                    return new TournamentEntity[size];
                }
                public TournamentEntity createFromParcel (Parcel source){
                    return new TournamentEntity(source);
                }
            };

}
