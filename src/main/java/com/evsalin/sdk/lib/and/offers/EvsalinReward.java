package com.evsalin.sdk.lib.and.offers;

/**
 * An amount of a currency with the outcome of the transaction that gave it.
 */
public class EvsalinReward {
	private final String currencyName;
	/**
	 * An amount in units of currencyName; whether it is a balance or a change depends on the
	 * callback that hands it over.
	 */
	private final int currencyValue;
	private final boolean success;
	private final String message;

	public EvsalinReward(String currencyName, int currencyValue, boolean success, String message) {
		this.currencyName = currencyName;
		this.currencyValue = currencyValue;
		this.success = success;
		this.message = message;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public int getCurrencyValue() {
		return currencyValue;
	}

	public String getMessage() {
		return message;
	}
}
