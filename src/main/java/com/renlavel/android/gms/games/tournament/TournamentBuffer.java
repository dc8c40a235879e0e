/*
 * Wraps a list of Tournament in a data buffer: get and getCount read the held list directly. Two
 * helpers collect the ids of tournaments whose join status or state equals 1.
 */
package com.renlavel.android.gms.games.tournament;

import com.renlavel.android.gms.common.data.AbstractDataBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public final class TournamentBuffer extends AbstractDataBuffer<Tournament> {

	public TournamentBuffer(ArrayList<Tournament> dataHolder) {
		super(dataHolder);
	}

	@Override
	public Tournament get(int position) {
		return dataHolder.get(position);
	}

	@Override
	public Iterator<Tournament> iterator() {
		return super.iterator();

	}

	public ArrayList<String> getParticipatedIds() {
		try {
			ArrayList<String> tournamentsIds = new ArrayList<String>();
			// A null or empty list falls through to return null rather than an empty list, and so
			// does any exception. Null entries are skipped.
			if (dataHolder != null && dataHolder.size() > 0) {

								for (int i = 0; i < dataHolder.size(); i++) {
					Tournament t = dataHolder.get(i);
					if (t != null && t.getJoinStatus() == 1) {
						tournamentsIds.add(t.getTournamentId());

					}

				}
				return tournamentsIds;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public ArrayList<String> getActiveIds() {
		try {
			ArrayList<String> tournamentsIds = new ArrayList<String>();
			// Same shape as getParticipatedIds but filters on getState; for example, states [1, 0,
			// 1] give the first and third ids.
			if (dataHolder != null && dataHolder.size() > 0) {

				for (int i = 0; i < dataHolder.size(); i++) {
					Tournament t = dataHolder.get(i);
					if (t != null && t.getState() == 1) {
						tournamentsIds.add(t.getTournamentId());

					}

				}
				return tournamentsIds;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public int getCount() {

		// A null holder counts as zero rather than throwing.
		return dataHolder != null ? dataHolder.size() : 0;
	}

}
