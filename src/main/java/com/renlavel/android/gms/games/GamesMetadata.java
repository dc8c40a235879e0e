package com.renlavel.android.gms.games;

import android.content.Context;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.common.api.PendingResult;
import com.renlavel.android.gms.common.api.Releasable;
import com.renlavel.android.gms.common.api.Result;

/**
 * Game metadata lookups done through a RenlavelClient. The current game id can come from either a
 * client or a Context.
 */
public interface GamesMetadata {
	public PendingResult<LoadGamesResult> loadGame(RenlavelClient renlavelClient);
	
	/**
	 * Loads the game with the given id instead of the current one.
	 */
	public PendingResult<LoadGamesResult> loadGame(RenlavelClient renlavelClient,String GameID);
    
    public Game getCurrentGame(RenlavelClient renlavelClient);
    
    public String getCurrentGameID(RenlavelClient renlavelClient);

    public String getCurrentGameID(Context context);
   
    void setCurrentGameId(String gameID);
    
    public interface LoadGameInstancesResult extends Releasable, Result {
    }

    public interface LoadGameSearchSuggestionsResult extends Releasable, Result {
    }
    

    /**
     * The LoadGamesResult for {@link com.renlavel.android.gms.games.GamesMetadata#loadGame(RenlavelClient)}.
     */
    public interface LoadGamesResult extends Releasable, Result {
        /**
         * The games and the player profiles loaded by a loadGame call. Release the result when
         * done with its buffers.
         */
        GameBuffer getGames();

		PlayerBuffer getMultipleProfiles();
    }
}
