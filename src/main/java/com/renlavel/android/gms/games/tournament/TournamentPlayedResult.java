/*
 * Holds one played-tournament record in public fields that the constructor fills once: id, name,
 * currency name and image URL, claim value, rank, claim status and participation timestamp.
 */
package com.renlavel.android.gms.games.tournament;

public class TournamentPlayedResult {
    public String tournamentId;
    public String tournamentName;
    public String tournamentImage;


    /**
     * tournamentImage is taken from the tcurrencyIcon argument, and currurl from currimageurl.
     */
    public TournamentPlayedResult(String tid, String tname, String tcurrencyIcon,String tcurrenyName,long claimval,String currimageurl,long rank, long claimstatus,long participatedts)
    {
        this.tournamentId=tid;
        this.tournamentName=tname;
        this.tournamentImage=tcurrencyIcon;
        this.tournamentCurrName=tcurrenyName;
        this.rank=rank;
        this.claimsts=claimstatus;
        this.participatedts=participatedts;
        this.currurl=currimageurl;
        this.claimVal=claimval;

    }
    public long claimVal;
    public long rank;
    public long claimsts;
    public long participatedts;

    public String tournamentCurrName;

    public String currurl;
}
