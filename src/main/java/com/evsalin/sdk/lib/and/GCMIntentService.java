/*
 * Turns GCM push messages into system notifications. The "message" extra is parsed as JSON, and
 * its nested "message" object must supply non-empty text and a URL-encoded target. An "app:"
 * target opens a named class in a package, and web, geo, street-view and market targets open a
 * VIEW intent; any other scheme sets no content intent, so nothing is posted. Registration,
 * deletion and error callbacks do nothing.
 */
package com.evsalin.sdk.lib.and;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.evsalin.sdk.lib.vgcm.GCMBaseIntentService;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public  class GCMIntentService extends GCMBaseIntentService {
	public static String sGcmMessage ;
	public static SharedPreferences prefs  ;
	@SuppressWarnings("deprecation")
	public GCMIntentService() {
		// Whatever EvsalinAdStart.senderId holds when this service is created is passed to the
		// base class.
		super(EvsalinAdStart.senderId);
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {

	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		try {
			// Kept in a public static field, so the last raw payload stays readable after this
			// call.
			sGcmMessage = intent.getExtras().getString("message");
			JSONObject objj = new JSONObject(sGcmMessage);
			EvsalinUtil.logMessage(null,Log.DEBUG, "gcmm :"+objj );
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			int icon = android.R.drawable.ic_dialog_info;
			CharSequence tickerText = "message";
			long when = System.currentTimeMillis();
			Notification notification = new Notification(icon, tickerText, when);
			// Auto-cancel removes the notification when the user taps it.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			if (sGcmMessage != null ) {				
				String msg=objj.getJSONObject("message").optString("msg","");
				// The target is decoded as UTF-8 before its scheme is checked, and a missing url
				// yields an empty string, which skips notification.
				String strUrl = URLDecoder.decode(objj.getJSONObject("message").optString("url"), "UTF-8");
				if(!((msg.length()<=0) || (strUrl.length()<=0))){
								if (strUrl.startsWith("app:")) {
									String schem = "app";
									// For example, "app:a.b.c" gives "a.b.c", whose launch intent
									// is then pointed at the pkg and class named in the message.
									String host=strUrl.substring(schem.length()+1);
									String pkg=objj.getJSONObject("message").optString("pkg","");
									String cls=objj.getJSONObject("message").optString("class","");
									Intent appIntent=getPackageManager().getLaunchIntentForPackage(host);
									appIntent.setClassName(pkg, cls); 
									appIntent.putExtra("msg", msg);
									notification.contentIntent = PendingIntent.getActivity(context, 0, appIntent, PendingIntent.FLAG_IMMUTABLE);
								}
								else if (strUrl.startsWith("http:") || strUrl.startsWith("https:") || strUrl.startsWith("geo:") || strUrl.startsWith("google.streetview:") || 
										strUrl.startsWith("market:")) {
									Intent launchBrowser = new Intent("android.intent.action.VIEW");
									launchBrowser.setData(Uri.parse(strUrl));
									notification.contentIntent = PendingIntent.getActivity(context, 0, launchBrowser, PendingIntent.FLAG_IMMUTABLE);
								}
								if (notification.contentIntent != null) {
									// The text goes straight into the extras because the legacy
									// constructor sets only the icon, ticker and time.
									notification.extras.putCharSequence(Notification.EXTRA_TEXT, msg);
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										// From Android O a notification needs a channel; creating
										// an existing id again does not duplicate it, and
										// recoverBuilder rebuilds the notification so the channel
										// id can be attached.
										mNotificationManager.createNotificationChannel(new NotificationChannel("evsalin", "Ads", NotificationManager.IMPORTANCE_DEFAULT));
										notification = Notification.Builder.recoverBuilder(context, notification).setChannelId("evsalin").build();
									}
									// With a fixed id of 1, each new message replaces the previous
									// notification instead of adding another.
									mNotificationManager.notify(1, notification);
								}
							}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Method called on Error
	 * */

	@Override
	public void onError(Context context, String errorId) {

	}

	/**
	 * Method called on a recoverable error
	 * */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {

		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Method called ondeleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
	
	}
}
