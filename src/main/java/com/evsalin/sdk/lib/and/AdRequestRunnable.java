/*
 * Runs one ad request for an EvsalinView and hands the reply back to it. It may first wait adDelay
 * seconds, and it stops early if the device reports "offline". It then builds a TLS socket factory
 * from a CA certificate in the app assets and collects form parameters describing the app, device,
 * screen and user. These are POSTed to EvsalinConstants.URL_LIVE: on HTTP 200 the JSON reply
 * becomes adView.pendingAd and initRunnable is posted to the view's handler. On any other status
 * or exception, fetching is switched off through setFetchingAdsEnabled(false) and the view
 * callback, if any, is told.
 */
package com.evsalin.sdk.lib.and;

import android.graphics.Point;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class AdRequestRunnable implements Runnable {
	/**
	 * The view whose fields are read to build the request and written with the result, including
	 * pendingAd, failureReason, failedNetworks and fetchingEnabled.
	 */
	final EvsalinView adView;

	AdRequestRunnable(EvsalinView evsalinView) {
		adView = evsalinView;
	}

	/**
	 * Blocks for adDelay seconds and then for a network round trip with 5-second timeouts, so it
	 * belongs on a worker thread.
	 */
	public void run() {
		try {
			// adDelay is in seconds, so a value of 3 sleeps 3000 ms. An interrupt or other failure
			// during the sleep is only logged, and the request goes ahead without the remaining
			// wait.
			if (adView.adDelay > 0) {
				EvsalinUtil.logMessage(null, 3, "SLEEPING ON AD DELAY " + adView.adDelay);
				Thread.sleep((long)adView.adDelay * 1000L);
				EvsalinUtil.logMessage(null, 3, "SLEEPING ON AD DELAY NOW WOKEN");
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			EvsalinUtil.logMessage(null, 3, (new StringBuilder(
					"SLEEPING ON AD DELAY Exception ")).append(e1)
					.toString());
		}
		adView.networkType = EvsalinUtil
				.getNetwork(adView.getContext());
		// On "offline" the request is abandoned before fetchingEnabled is saved or cleared;
		// fetching is turned off through the setter and the callback hears onAdmErrorNoNetwork.
		if (adView.networkType.equals("offline")) {
			adView.setFetchingAdsEnabled(false);
			if (adView.viewCallback != null)
				adView.viewCallback.onAdmErrorNoNetwork(adView);
			return;
		}
		// The old value is restored at the end of run(); meanwhile fetchingEnabled reads false for
		// as long as this request is in flight.
		boolean bReloadAdsOldValue = adView.fetchingEnabled;
		adView.fetchingEnabled = false;
		SSLSocketFactory secureSocketFactory;
		// Build a socket factory that trusts only the CA bundled in the assets
		try {
			CertificateFactory certificateFactory = CertificateFactory
					.getInstance("X.509");
			InputStream inputstream = adView.getContext()
					.getApplicationContext().getAssets()
					.open("admca.pem");
			InputStream in = new BufferedInputStream(inputstream);
			Certificate certificate;
			// The asset stream is closed even if parsing fails; a parse failure falls through to
			// the catch below.
			try {certificate = certificateFactory.generateCertificate(in);} finally{ in.close();}
			KeyStore keystore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// load(null, null) creates an empty keystore, so the asset certificate under alias
			// "ca" is its only trusted entry.
			keystore.load(null, null);
			keystore.setCertificateEntry("ca", certificate);
			TrustManagerFactory trustmanagerfactory = TrustManagerFactory
					.getInstance(TrustManagerFactory
							.getDefaultAlgorithm());
			trustmanagerfactory.init(keystore);
			SSLContext sslcontext = SSLContext.getInstance("TLS");
			TrustManager trustmanager[] = trustmanagerfactory
					.getTrustManagers();
			sslcontext.init(null, trustmanager, null);
			secureSocketFactory = sslcontext.getSocketFactory();
		} catch (Exception exception) {
			EvsalinUtil.logMessage(null, 3,
					(new StringBuilder("Error setting Secure Cert: "))
							.append(exception).toString());
			// Any failure in reading the asset or setting up the context is only logged, and the
			// factory stays null.
			secureSocketFactory = null;
		}
		// Parameters are form-encoded in the order they are added, and because this is a List a
		// name can appear more than once.
		List<NameValuePair> qparams = new ArrayList<NameValuePair>();
		qparams.add(new BasicNameValuePair("admaid", adView.appId));
		// A previous ad that carries a request id is echoed back as uniqadid. Without one the
		// request counts as fresh: the failed-network list is emptied and uniqadid is sent as "0".
		if (adView.currentAd != null
				&& adView.currentAd.requestIdAvailable)
			qparams.add(new BasicNameValuePair("uniqadid",
					adView.currentAd.getRequestId()));
		else {
			adView.failedNetworks = "";
			qparams.add(new BasicNameValuePair("uniqadid", "0"));
		}
		qparams.add(new BasicNameValuePair("devip", "true"));
		qparams.add(new BasicNameValuePair("app", "1"));
		qparams.add(new BasicNameValuePair("conn", adView.networkType));
				
		qparams.add(new BasicNameValuePair("conntype", EvsalinView.getNetworkClass(adView.hostContext)));

		qparams.add(new BasicNameValuePair("googleadid",
				EvsalinConstants.GOOGLE_ADVERTISING_ID));
		qparams.add(new BasicNameValuePair("googlelimit",
				String.valueOf(EvsalinConstants.GOOGLE_ADVERTISING_LIMIT_AD_TRACKING)));
		
		// The user agent is filled in from EvsalinUtil.getUA and kept on the view; it is also sent
		// as a request header further down.
		if (adView.userAgent == "")
			adView.userAgent = EvsalinUtil
					.getUA(adView.hostContext);
		qparams.add(new BasicNameValuePair("ua", adView.userAgent));
		qparams.add(new BasicNameValuePair("sdk", "ADMAND1000"));
		qparams.add(new BasicNameValuePair("apiver", "3.3"));
		qparams.add(new BasicNameValuePair("apibuild", "1"));
		qparams.add(new BasicNameValuePair("fmt", "json"));

		// sh and sw come from the displaySize measured before this request, because displaySize is
		// only re-measured after these two are added.
		qparams.add(new BasicNameValuePair("sh", Integer
				.toString(adView.displaySize.y)));
		qparams.add(new BasicNameValuePair("sw", Integer
				.toString(adView.displaySize.x)));

		qparams.add(new BasicNameValuePair("adtype",
				Integer.toString(adView.adType)));
		// age and gender are added only when non-null and non-empty; mraid is always sent, as
		// "true" or "false".
		if (adView.age != null && !adView.age.equals(""))
			qparams.add(new BasicNameValuePair("age", adView.age));
		qparams.add(new BasicNameValuePair("mraid",
				Boolean.toString(adView.mraidEnabled)));
		if (adView.gender != null && !adView.gender.equals(""))
			qparams.add(new BasicNameValuePair("gender",
					adView.gender));
		try {
			// A fresh Point replaces displaySize. If overrideGetSize throws, it stays at 0x0,
			// screenWidth keeps its old value, and the orientation below comes out as portrait.
			adView.displaySize = new Point();
			EvsalinUtil.overrideGetSize(
					adView.display,
					adView.displaySize);
			EvsalinView.screenWidth =  adView.displaySize.x;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String str;
		// Only width greater than height counts as landscape; a square size such as 1080x1080, or
		// 0x0, is sent as portrait.
		if (adView.displaySize.x > adView.displaySize.y)
			str = "landscape";
		else
			str = "portrait";
		qparams.add(new BasicNameValuePair("device_orientation", str));
		// Coordinates are refreshed first; lat and lon are added as a pair only when getLocation
		// returns a location.
		EvsalinUtil.refreshCoordinates(adView.getContext()
				.getApplicationContext());
		if (EvsalinUtil.getLocation() != null) {
			qparams.add(new BasicNameValuePair("lat", Double
					.toString(EvsalinUtil.getLocation()
							.getLatitude())));
			qparams.add(new BasicNameValuePair("lon", Double
					.toString(EvsalinUtil.getLocation()
							.getLongitude())));
		}
		qparams.add(new BasicNameValuePair("an", EvsalinUtil
				.getApplicationName(adView.getContext()
						.getApplicationContext())));
		qparams.add(new BasicNameValuePair("av", EvsalinUtil
				.getApplicationVersion(adView.getContext()
						.getApplicationContext())));
		qparams.add(new BasicNameValuePair("ap", EvsalinUtil
				.getApplicationPackage(adView.getContext()
						.getApplicationContext())));
		qparams.add(new BasicNameValuePair("udaid", EvsalinUtil
				.getAndroidID(adView.getContext())));
		qparams.add(new BasicNameValuePair("mac", EvsalinUtil
				.getMacAddress(adView.getContext())));
		qparams.add(new BasicNameValuePair("mcc",
				adView.mobileCountryCode));
		qparams.add(new BasicNameValuePair("mnc",
				adView.mobileNetworkCode));
		qparams.add(new BasicNameValuePair("im", adView.deviceId));
		qparams.add(new BasicNameValuePair("is", adView.subscriberId));
		
		qparams.add(new BasicNameValuePair("sden", adView.density));

		qparams.add(new BasicNameValuePair("bdimen",
				(new StringBuilder(String
						.valueOf(adView.bannerDimension)))
						.toString()));
		// blist and blistre report earlier failed networks and the failure reason; blist was
		// emptied above when there was no previous request id.
		qparams.add(new BasicNameValuePair("blist", adView.failedNetworks));
		qparams.add(new BasicNameValuePair("blistre",
				adView.failureReason));
		
		// Every customParams value is cast to NameValuePair; a value of any other type throws
		// ClassCastException and ends run() before anything is sent.
		for (Iterator i = adView.customParams.values().iterator(); i.hasNext();)
			qparams.add((NameValuePair) i.next());
		try{
			// Either condition only clears the static defaultAdEnabled flag; the IOException
			// branch below sets it back to true.
			if (adView.wallet != null || EvsalinView.defaultAdEnabled) {
				EvsalinView.defaultAdEnabled = false;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		
		
		UrlEncodedFormEntity myEntity = null;
		try {
			myEntity = new UrlEncodedFormEntity(qparams);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Locking on this serializes only the callers that share this runnable instance.
		synchronized (this) {
			EvsalinUtil.logMessage(null, 3, "INITIATING HTTP CONNECTION");
			
			try {
				URL url = new URL(EvsalinConstants.URL_LIVE);
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
                con.setSSLSocketFactory(secureSocketFactory);
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setDoInput(true);
                con.setUseCaches(false);
                con.setAllowUserInteraction(false);
                con.setRequestProperty("http.useragent", adView.userAgent);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // Connect and read timeouts are 5000 ms each; a timeout surfaces as an IOException
                // and lands in that branch below.
                con.setConnectTimeout(5000);
                if (secureSocketFactory != null) {
                    con.setSSLSocketFactory(secureSocketFactory);
                }
                con.setReadTimeout(5000);
                
                DataOutputStream os = new DataOutputStream (con.getOutputStream());
                myEntity.writeTo(os);
	
				EvsalinUtil.logMessage(null, 3, "Sending request");
				
				int status = con.getResponseCode();
				// Only 200 counts as success. Any other status, such as 204 or 500, turns fetching
				// off and passes the code to onAdmIllegalHttpStatusCode with an empty message.
				if (status == HttpStatus.SC_OK) {
					String responseString = EvsalinUtil.convertStreamToString(con.getInputStream());
					EvsalinUtil.logMessage(null, 3, "response :: " + responseString);

					JSONObject jsonobject = new JSONObject(responseString);
					// The ad is built from the parsed JSON and parked in pendingAd. initRunnable
					// is then posted so the view picks it up on its handler's thread.
					adView.pendingAd = new EvsalinAd(
							adView.getContext().getApplicationContext(),
							jsonobject,
							adView.adType,
							adView.viewCallback, adView);
				

					adView.failureReason = "NA";
					adView.fetchingEnabled = bReloadAdsOldValue;
					adView.handler.post(adView.initRunnable);
				}else					
				{
					adView.failureReason = "NA";
					adView.setFetchingAdsEnabled(false);
					if (adView.viewCallback != null)
						adView.viewCallback
								.onAdmIllegalHttpStatusCode(adView,
										status, "");
				}

			} catch (ClientProtocolException e) {
				adView.failureReason = "NA";
				EvsalinUtil.logMessage(null, 3,
						"Error in HTTP request / protocol");
				adView.setFetchingAdsEnabled(false);
				if (adView.viewCallback != null)
					adView.viewCallback.onAdmException(adView, e);
				e.printStackTrace();

			} catch (IOException e) {
				adView.failureReason = "NA";
				EvsalinUtil
						.logMessage(null, 3,
								"Could not receive a http response on an ad request");
				adView.setFetchingAdsEnabled(false);
				// Network failures, timeouts included, also set the static defaultAdEnabled to
				// true.
				EvsalinView.defaultAdEnabled = true;
				if (adView.viewCallback != null)
					adView.viewCallback.onAdmException(adView, e);

				e.printStackTrace();
			} catch (JSONException je) {
				adView.failureReason = "NA";
				EvsalinUtil.logMessage(null, 3,
						"Could not parse json object");
				adView.setFetchingAdsEnabled(false);
				if (adView.viewCallback != null)
					adView.viewCallback.onAdmException(adView, je);
				je.printStackTrace();
			} catch (Exception e) {
				adView.failureReason = "NA";
				EvsalinUtil
						.logMessage(null, 3,
								"Could not receive a http response on an ad request");
				adView.setFetchingAdsEnabled(false);
				if (adView.viewCallback != null)
					adView.viewCallback.onAdmException(adView, e);
				e.printStackTrace();
			} finally {
				adView.failureReason = "NA";
			}
	}

		// Runs after every outcome of the try above: failureReason ends as "NA" and
		// fetchingEnabled gets back the value saved before the request.
		adView.failureReason = "NA";
		adView.fetchingEnabled = bReloadAdsOldValue;
		return;
	}
}
