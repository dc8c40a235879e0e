package com.evsalin.sdk.lib.and.offers;

import com.evsalin.sdk.lib.and.EvsalinView;

/**
 * Results of the wallet (EvsalinWallet) to its host.
 */
public interface EvsalinOffersCallback {
	/**
	 * The request could not be made or answered; e may be null.
	 */
	public void onAdmWalletException(EvsalinView view, Exception e, String msg);

	/**
	 * A failure without an exception, unlike onAdmWalletException; msg describes it.
	 */
	public void onAdmWalletFailed(EvsalinView view, String msg);

	/**
	 * reward holds the current balance.
	 */
	public void onAdmWalletGetStatus(EvsalinView view, EvsalinReward reward, String msg);

	/**
	 * reward holds the balance after the credit or debit.
	 */
	public void onAdmWalletTransactionSuccess(EvsalinView view, EvsalinReward reward, String msg);
}
