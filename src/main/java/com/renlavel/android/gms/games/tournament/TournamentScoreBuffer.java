/*
 * Wraps a list of TournamentScore objects as a data buffer, giving indexed access and a count over
 * the list passed to the constructor.
 */
package com.renlavel.android.gms.games.tournament;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public final class TournamentScoreBuffer extends AbstractDataBuffer<TournamentScore>
{
    public TournamentScoreBuffer(ArrayList<? extends TournamentScore> dataHolder)
    {
        // The unchecked cast lets a list of any TournamentScore subtype be handed to the base
        // class.
        super((ArrayList<TournamentScore>) dataHolder);
    }


    @Override
    public TournamentScore get(int i)
    {
        TournamentScore scoreItem= dataHolder.get(i);
        return scoreItem;
    }

    @Override
    public Iterator<TournamentScore> iterator()
    {
        return super.iterator();
    }

    @Override
    public int getCount()
    {
        // A null backing list reports a count of 0 instead of throwing.
        int count=0;
        if(dataHolder!=null)
            count=dataHolder.size();
        return count;
    }

    @Override
    public String toString()
    {

        return super.toString();
    }
}
