/*
 * Pairs a TournamentScore with an int type tag, both public and left for the caller to set.
 */
package com.renlavel.android.gms.games.tournament;

public class TournamentScoreItem
{
    public int type;
    public TournamentScore scoreItem;

}
