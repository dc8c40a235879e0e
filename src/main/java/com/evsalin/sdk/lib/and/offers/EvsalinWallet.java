package com.evsalin.sdk.lib.and.offers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;
import com.evsalin.sdk.lib.and.EvsalinView;

import java.util.List;

import org.json.JSONObject;

/**
 * The Class EvsalinWallet.
 *
 */
public class EvsalinWallet implements EvsalinOffersCallback {

	/** The context. */
	Context context = null;

	/** The user agent. */
	String userAgent = "";

	/** The callback. */
	EvsalinOffersCallback callback = null;

	/** The view. */
	EvsalinView view = null;

	/** The provider. */
	String provider = "evsalin";

	/** The request params. */
	List requestParams = null;

	/** The app id. */
	String appId = "";

	/** The prefs. */
	private SharedPreferences prefs = null;

	/** The prefs name. */
	private String prefsName = "ADM_WALLET";

	/** The log tag. */
	private String logTag = "Evsalin Reward";

	/** The coins. */
	private int coins = 0;

	/** The imei. */
	String imei = "";

	/** The sim operator. */
	private String simOperator = "";

	/** The mcc. */
	String mcc = "";

	/** The mnc. */
	String mnc = "";

	/** The sim serial. */
	String simSerial = "";

	/** The package name. */
	String packageName = "";

	/**
	 * No argument
	 * constructor.
	 */
	public EvsalinWallet() {
		super();
	}

	/**
	 * Instantiates a new evsalin wallet.
	 *
	 * @param context
	 *            the context
	 * @param view
	 *            the view
	 * @param appID
	 *            the app id
	 */
	public EvsalinWallet(Context context, EvsalinView view, String appID) {
		// A null view or context leaves that field null. Without a context there are no prefs, so
		// the balance stays 0 and getOfflineCoins cannot be used.
		this.appId = appID;
		if (view != null) {
			this.view = view;
		}
		if (context != null) {
			this.context = context;
			// Telephony fields keep their previous values if the lookup throws.
			loadTelephonyInfo();
			if (this.context instanceof Activity) {
				EvsalinUtil.setUA((Activity) this.context);
			}
			// Mode 0 opens the preferences file private to this app.
			prefs = this.context.getSharedPreferences(prefsName, 0);
		}

		// Restores the cached balance; without prefs coins stay 0.
		loadCurrentCoins();

	}

	/**
	 * Gets the offline coins.
	 *
	 * @return the offline coins
	 */
	final String getOfflineCoins() {
		String offlineCoins = "";
		// Needs prefs. Returns the stored ledger only when a currency was also stored; otherwise
		// returns empty.
		if (prefs.contains("offlineCoins") && prefs.contains("offlineCurrency")) {
			String offlineCurrency = prefs.getString("offlineCurrency", "");
			offlineCoins = prefs.getString("offlineCoins", "");
		}
		return offlineCoins;
	}

	/**
	 * Save offline coins.
	 *
	 * @param offlineCoins
	 *            the offline coins
	 */
	private void saveOfflineCoins(String offlineCoins) {
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("offlineCoins", offlineCoins);
			edit.commit();
		}
	}

	/**
	 * Save current coins.
	 *
	 * @param currency
	 *            the currency
	 * @param value
	 *            the value
	 */
	private void saveCurrentCoins(String currency, int value) {
		// Memory is updated even without prefs. The stored copy is a decimal string, e.g. 250 is
		// stored as "250".
		coins = value;
		if (prefs != null) {
			SharedPreferences.Editor edit = prefs.edit();
			edit.putString("currentcoins", coins + "");
			edit.commit();
		}
	}

	/**
	 * Apply local transaction.
	 *
	 * @param action
	 *            the action
	 * @param currency
	 *            the currency
	 * @param curr_value
	 *            the curr value
	 */
	void applyLocalTransaction(String action, String currency, int curr_value) {
		try {
			// status answers from the in-memory balance without touching prefs; callback must
			// already be set.
			if (action.equals("status")) {
				EvsalinReward reward = new EvsalinReward(currency, coins, true, "Transaction Success");
				callback.onAdmWalletGetStatus(view, reward, "Transaction Success");
				return;
			}

			// Non-positive amounts, missing prefs or a missing callback do nothing.
			if (prefs != null && curr_value > 0 && callback != null) {
				// Any action other than credit is treated as a debit.
				boolean isCredit = action.equals("credit") ? true : false;
				String offlineCoins = "";
				SharedPreferences.Editor edit = prefs.edit();
				edit.putString("offlineCurrency", currency);
				if (prefs.contains("offlineCoins")) {
					offlineCoins = prefs.getString("offlineCoins", "");
					// An existing ledger is extended only if it holds a comma after its first
					// character; otherwise it is discarded and started again. Example: "c10," plus
					// a debit of 5 gives "c10,d5,".
					if (!offlineCoins.equalsIgnoreCase("") && offlineCoins.indexOf(",") > 0) {
						offlineCoins = isCredit ? offlineCoins + "c" + curr_value + "," : offlineCoins + "d" + curr_value + ",";
					} else {
						offlineCoins = "";
					}
				}
				if (offlineCoins.equals("")) {
					offlineCoins = isCredit ? "c" + curr_value + "," : "d" + curr_value + ",";
				}
				EvsalinReward reward = null;
				// The debit check runs before anything is committed, so a refused debit leaves
				// stored prefs unchanged.
				if (!isCredit && coins < curr_value) {
					callback.onAdmWalletFailed(view, "Balance Too Low");
					return;
				}
				if (isCredit) {
					coins = coins + curr_value;
					reward = new EvsalinReward(currency, coins, true, "Transaction Success");
				} else {
					coins = coins - curr_value;
					reward = new EvsalinReward(currency, coins, true, "Transaction Success");
				}

				// The callback fires before the ledger and the balance are persisted.
				callback.onAdmWalletTransactionSuccess(view, reward, "Transaction Success");
				edit.putString("offlineCoins", offlineCoins);
				edit.commit();
				saveCurrentCoins(currency, coins);

			}
		} catch (Exception e) {
		}
	}

	/**
	 * Send reward request.
	 *
	 * @param action
	 *            the action
	 * @param currency
	 *            the currency
	 * @param curr_value
	 *            the curr value
	 */
	private void sendRewardRequest(String action, String currency, String curr_value) {
		// Without view, context and callback nothing is sent and no callback fires.
		if (view != null && context != null && callback != null) {
			// For debit verify balance is enough
			if (action.equals("debit") && coins < Integer.parseInt(curr_value)) {
				callback.onAdmWalletFailed(view, "Balance Too Low");
				return;
			}
			// The request runs on its own thread, so wallet callbacks from it arrive on that
			// thread.
			Thread awt = new Thread(new EvsalinWalletRequest(this, action, currency, curr_value), "EvsalinRewardThread");
			awt.start();
		}
	}

	/**
	 * Handle response.
	 *
	 * @param data
	 *            the data
	 */
	void handleResponse(JSONObject data) {
		try {

			// Without a callback the response is ignored and the cache is not updated.
			if (callback != null) {
				String status = "";
				String currencyName = "points";
				int value = 0;
				String act = data.optString("action", "NA");
				String ftrac = "";
				status = data.optString("status", "failed");
				currencyName = data.optString("curr", "points");
				ftrac = data.optString("ftrac", "");
				String coinAmount = data.optString("coins", "0");
				// A non-numeric coins field throws; it is only logged and no callback fires.
				value = Integer.parseInt(coinAmount);

				// Statuses other than failed or success are ignored.
				if (status.equalsIgnoreCase("failed")) {
					EvsalinReward reward = new EvsalinReward("", 0, false, "Transaction Failed");
					notifyListenerRewardFailed(reward);
					// The failure reaches the callback twice: once through
					// notifyListenerRewardFailed and once directly.
					callback.onAdmWalletFailed(view, "Transaction Failed");
				} else if (status.equalsIgnoreCase("success")) {
					// On success the server's balance and ledger replace the local ones, even when
					// ftrac is empty.
					saveCurrentCoins(currencyName, value);
					saveOfflineCoins(ftrac);
					if (act.equalsIgnoreCase("status")) {
						EvsalinReward reward;
						reward = new EvsalinReward(currencyName, value, true, "");
						callback.onAdmWalletGetStatus(view, reward, "GetStatus Transaction Successful");

					} else {
						EvsalinReward reward;
						reward = new EvsalinReward(currencyName, value, true, "");
						callback.onAdmWalletTransactionSuccess(view, reward, "Transaction Successful");
					}
				}
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(logTag, Log.DEBUG, e.getMessage());
		}

	}

	/**
	 * Gets the app id.
	 *
	 * @return the app id
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * Sets the provider.
	 *
	 * @param wallet
	 *            the new provider
	 */
	@SuppressWarnings("hiding")
	public void setProvider(String wallet) {
		// An empty name falls back to "evsalin".
		provider = wallet.equals("") ? "evsalin" : wallet;

	}

	/**
	 * Sets the call back listener.
	 *
	 * @param callback
	 *            the new call back listener
	 */
	public void setCallBackListener(EvsalinOffersCallback callback) {
		// A null argument keeps the current callback.
		if (callback != null)
			this.callback = callback;
	}

	/**
	 * Adds the points.
	 *
	 * @param currency
	 *            the currency
	 * @param value
	 *            the value
	 */
	public void addPoints(String currency, int value) {
		// Zero and negative amounts are ignored.
		if (value > 0) {
			sendRewardRequest("credit", currency, Integer.toString(value));
		}
	}

	/**
	 * Consume points.
	 *
	 * @param currency
	 *            the currency
	 * @param value
	 *            the value
	 */
	public void consumePoints(String currency, int value) {
		if (value > 0) {
			sendRewardRequest("debit", currency, Integer.toString(value));
		}
	}

	/**
	 * Gets the status.
	 */
	public void getStatus() {
		sendRewardRequest("status", "", "0");
	}

	/**
	 * Gets the network type.
	 *
	 * @param mContext
	 *            the m context
	 * @return the network type
	 */
	static String getNetworkType(Context mContext) {
		String networkType = "offline";
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if (activeNetworkInfo == null) {
				return networkType;
			}
			// Ordinal 3 counts as offline. Ordinal 6 and types other than mobile or wifi fall
			// through to unknown.
			int stateOrdinal = activeNetworkInfo.getState().ordinal();
			if (stateOrdinal == 3) {
				return networkType;
			}
			if (stateOrdinal != 6) {
				int networkN = activeNetworkInfo.getType();
				if (networkN == ConnectivityManager.TYPE_MOBILE) {
					return "cell";
				}
				if (networkN == ConnectivityManager.TYPE_WIFI) {
					return "wifi";
				}
			}
		} catch (Exception e) {
		}
		// Also returned when the lookup throws.
		return "unknown";
	}

	/**
	 * Load telephony info.
	 */
	private void loadTelephonyInfo() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			simOperator = tm.getSimOperator();
			// Splits the operator code: the first three characters go into mcc and the rest into
			// mnc, e.g. "310260" gives "310" and "260". A shorter code throws, and simSerial is
			// then not read.
			mcc = simOperator.substring(0, 3);
			mnc = simOperator.substring(3);
			simSerial = tm.getSimSerialNumber();
		} catch (Exception e) {
		}

	}

	/**
	 * Load current coins.
	 */
	private void loadCurrentCoins() {
		try {
			if (prefs != null) {
				if (prefs.contains("currentcoins")) {
					String coinStr = prefs.getString("currentcoins", "0");
					// A non-numeric stored value is ignored and coins stay 0.
					coins = Integer.parseInt(coinStr);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Notify listener reward failed.
	 *
	 * @param reward
	 *            the reward
	 */
	public void notifyListenerRewardFailed(EvsalinReward reward) {
		if (callback != null) {
			// reward must be non-null here.
			callback.onAdmWalletFailed(view, reward.getMessage());
		} else {
			EvsalinUtil.logMessage(null, Log.DEBUG, "EvsalinWallet Callback Listener not set");
		}

	}

	/**
	 * Notify listener reward success.
	 *
	 * @param reward
	 *            the reward
	 */
	public void notifyListenerRewardSuccess(EvsalinReward reward) {
		if (callback != null && reward != null) {
			// Forwards the reward as a credit, which is sent only if view and context are also
			// set.
			addPoints(reward.getCurrencyName(), reward.getCurrencyValue());
		} else {
			EvsalinUtil.logMessage(null, Log.DEBUG, "EvsalinWallet Callback Listener not set");
		}

	}

	/*
	 * (non-Javadoc)
	 * @see com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback#onAdmWalletException(com.evsalin.sdk.lib.and.EvsalinView, java.lang.Exception, java.lang.String)
	 */
	@Override
	public void onAdmWalletException(EvsalinView evsalinView, Exception e, String msg) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback#onAdmWalletFailed(com.evsalin.sdk.lib.and.EvsalinView, java.lang.String)
	 */
	@Override
	public void onAdmWalletFailed(EvsalinView view, String msg) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback#onAdmWalletGetStatus(com.evsalin.sdk.lib.and.EvsalinView, com.evsalin.sdk.lib.and.offers.EvsalinReward, java.lang.String)
	 */
	@Override
	public void onAdmWalletGetStatus(EvsalinView view, EvsalinReward reward, String msg) {

	}

	/*
	 * (non-Javadoc)
	 * @see com.evsalin.sdk.lib.and.offers.EvsalinOffersCallback#onAdmWalletTransactionSuccess(com.evsalin.sdk.lib.and.EvsalinView, com.evsalin.sdk.lib.and.offers.EvsalinReward, java.lang.String)
	 */
	@Override
	public void onAdmWalletTransactionSuccess(EvsalinView view, EvsalinReward reward, String msg) {

	}

}
