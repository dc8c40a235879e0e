/*
 * Runs one wallet request on the background thread that EvsalinWallet.sendRewardRequest starts, so
 * every callback it triggers also fires on that thread. With no active network it hands the action
 * to the wallet's local transaction logic. Otherwise it posts a form carrying the action, device
 * and app details and the offline ledger to the wallet URL. It passes a 200 response's JSON to
 * handleResponse and reports any other outcome through onAdmWalletException. It reads and writes
 * the wallet's package-private fields, including requestParams, userAgent and packageName.
 */
package com.evsalin.sdk.lib.and.offers;

import android.util.Log;

import com.evsalin.sdk.lib.and.EvsalinUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class EvsalinWalletRequest.
 */
class EvsalinWalletRequest implements Runnable {
	
	/** The wallet. */
	final EvsalinWallet wallet;
	
	/** The action. */
	private final String action;
	
	/** The currency. */
	private final String currency;
	
	/** The curr value. */
	private final String currValue;

	/**
	 * Instantiates a new evsalin wallet request.
	 *
	 * @param wallet the wallet
	 * @param action the action
	 * @param currency the currency
	 * @param currValue the curr value
	 */
	EvsalinWalletRequest(EvsalinWallet wallet, String action, String currency, String currValue) {
		// currValue stays a string because it goes straight into the form; only the offline path
		// parses it as an int.
		super();
		this.wallet = wallet;
		this.action = action;
		this.currency = currency;
		this.currValue = currValue;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// getNetworkType returns "offline" only when there is no active network or its state
		// ordinal is 3; failures inside it yield "unknown", which takes the online path below.
		String network = EvsalinWallet.getNetworkType(wallet.context);

		if (network.equals("offline")) {
			if (wallet.context != null) {
				this.wallet.applyLocalTransaction(action, currency, Integer.parseInt(currValue));
			}
		} else {
			UrlEncodedFormEntity entity;

			try {
				String coinsStr = "";
				// The list is replaced on the wallet for each request, so the last request built
				// is the one left there.
				wallet.requestParams = new ArrayList();
				wallet.requestParams.add(new BasicNameValuePair("network", wallet.provider));
				wallet.requestParams.add(new BasicNameValuePair("curr", currency));
				wallet.requestParams.add(new BasicNameValuePair("mcc", wallet.mcc));
				wallet.requestParams.add(new BasicNameValuePair("mnc", wallet.mnc));
				wallet.requestParams.add(new BasicNameValuePair("im", wallet.imei));
				wallet.requestParams.add(new BasicNameValuePair("is", wallet.simSerial));
				// The user agent and package name are looked up only while each field still holds
				// its initial "" literal, then stay cached on the wallet for later requests.
				if (wallet.userAgent == "") {
					wallet.userAgent = EvsalinUtil.getUA(this.wallet.context);
				}
				wallet.requestParams.add(new BasicNameValuePair("ua", wallet.userAgent));
				if (wallet.packageName == "") {
					wallet.packageName = EvsalinUtil.getApplicationPackage(this.wallet.context.getApplicationContext());
				}
				wallet.requestParams.add(new BasicNameValuePair("ap", wallet.packageName));

				// The ledger is a comma-terminated list of entries, "c" for credits and "d" for
				// debits; a stored "c5,d2," with a credit of 10 becomes "c5,d2,c10,".
				coinsStr = wallet.getOfflineCoins();

				// A ledger with no comma past index 0, including an empty one, is discarded and
				// restarted with this entry alone; a "status" action adds no entry.
				if (coinsStr.indexOf(",") > 0) {

					if (action.equals("credit")) {
						coinsStr += "c" + currValue + ",";
					} else if (action.equals("debit")) {
						coinsStr += "d" + currValue + ",";
					}
				} else {
					if (action.equals("credit")) {
						coinsStr = "c" + currValue + ",";
					} else if (action.equals("debit")) {
						coinsStr = "d" + currValue + ",";
					}
				}

				wallet.requestParams.add(new BasicNameValuePair("action", action));
				wallet.requestParams.add(new BasicNameValuePair("admaid", wallet.appId));
				wallet.requestParams.add(new BasicNameValuePair("coins", coinsStr));

				entity = new UrlEncodedFormEntity(wallet.requestParams);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If encoding fails, entity is null, so the write below throws and the final catch
				// reports it through onAdmWalletException.
				entity = null;
			}

			synchronized (this) {
				EvsalinUtil.logMessage(null, Log.DEBUG, "INITIATING HTTP CONNECTION EVSALIN WALLET");
				HttpURLConnection urlConnection = null;
				try {
					URL url = new URL(EvsalinOffersConstants.WALLET_URL);
					urlConnection = (HttpURLConnection) url.openConnection();
					urlConnection.setRequestMethod("POST");
					urlConnection.setDoOutput(true);
					urlConnection.setDoInput(true);
					urlConnection.setUseCaches(false);
					urlConnection.setAllowUserInteraction(false);

					urlConnection.setRequestProperty("http.useragent", wallet.userAgent);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
					// Five-second connect and read limits keep this thread from hanging on an
					// unresponsive server.
					urlConnection.setConnectTimeout(5000);
					urlConnection.setReadTimeout(5000);

					DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
					entity.writeTo(os);

					EvsalinUtil.logMessage(null, Log.DEBUG, "Sending request");
					int responseCode = urlConnection.getResponseCode();
					if (responseCode == HttpURLConnection.HTTP_OK) {
						String response = EvsalinUtil.convertStreamToString(urlConnection.getInputStream());
						JSONObject jObject;
						// parse the json string
						EvsalinUtil.logMessage(null, Log.DEBUG, "Response => " + response);
						try {
							jObject = new JSONObject(response);
							// handleResponse catches its own exceptions, so a malformed field
							// inside valid JSON is only logged there, not reported here.
							wallet.handleResponse(jObject);
						} catch (JSONException e) {
							// The parse failure is rethrown so that the outer JSONException
							// handler reports it to the callback.
							throw e;
						}
					} else {
						if (wallet.callback != null) {
							// Non-200 codes arrive with a null exception; only the message carries
							// the status code.
							wallet.callback.onAdmWalletException(wallet.view, null, "EvsalinWallet Error " + responseCode);
						}
					}

				} catch (ClientProtocolException e) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Error in HTTP request / protocol");
					if (wallet.callback != null) {
						wallet.callback.onAdmWalletException(wallet.view, e, "Error in HTTP request / protocol");
					}
					e.printStackTrace();
				} catch (IOException e) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not receive a http response on request");
					if (wallet.callback != null) {
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not receive a http response on request");
					}
					e.printStackTrace();
				} catch (JSONException e) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not parse json object");
					if (wallet.callback != null) {
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not parse json object");
					}
					e.printStackTrace();
				} catch (Exception e) {
					EvsalinUtil.logMessage(null, Log.DEBUG, "Could not receive a http response on request");
					if (wallet.callback != null) {
						wallet.callback.onAdmWalletException(wallet.view, e, "Could not receive a http response on request");
					}
					e.printStackTrace();
				}

			}
		}
	}

}
