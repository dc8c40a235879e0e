/*
 * Declares saved-game operations that each take a RenlavelClient: load, save and delete return a
 * PendingResult whose result type exposes the affected SavedGame, while clearSavedGames returns
 * nothing. Of the three result types, only LoadSavedGameResult also extends Releasable.
 */
package com.renlavel.android.gms.games.savedgames;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;

public interface SavedGames {

	PendingResult<LoadSavedGameResult> load(RenlavelClient googleapiclient);

	PendingResult<SaveResult> save(RenlavelClient googleapiclient, byte[] body);

	void clearSavedGames();

	PendingResult<DeleteSavedGameResult> delete(RenlavelClient googleapiclient);

	interface DeleteSavedGameResult extends Result {

		SavedGame getSavedGame();
	}

	interface LoadSavedGameResult extends Result, Releasable {

		SavedGame getSavedGame();
	}

	interface SaveResult extends Result {

		SavedGame getSavedGame();
	}

}
