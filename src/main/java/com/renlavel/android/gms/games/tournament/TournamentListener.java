package com.renlavel.android.gms.games.tournament;

import java.util.ArrayList;

/**
 * Callbacks for tournament play, rewards and user wallet operations.
 */
public interface TournamentListener {
    /**
     * Called to play the given tournament.
     */
    public void OnPlayTournament(String tournamentID,int entryType, String currencyName, String currencyVal);

    /**
     * Called when the request to fetch rewards has started.
     * @param tournamentIDs tournaments whose rewards need to be fetched
     */
    public void OnRewardsRequestInitiated(ArrayList<String>tournamentIDs);
    /**
     * Called with the status of a rewards request.
     * @param currRewad rewards that were fetched
     */
    public void OnRewardsRequestStatus(boolean isLast,ArrayList<Reward> currRewad);

    /**
     * Called to deduct coins from the user wallet.
     * @param coins value to deduct from the wallet
     * @param description description of the deduction
     * @param mCallback to call once the wallet deduction is done
     */
    public void OnDeductUserWallet(String coins,String description, UserWalletCallback mCallback);

    /**
     * Called to update the user wallet.
     */
    public void OnUpdateUserWallet(String result);

}
