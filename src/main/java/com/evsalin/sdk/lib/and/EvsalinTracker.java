package com.evsalin.sdk.lib.and;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;

import java.net.URLDecoder;
import java.util.List;

/**
 * Install-referrer receiver. It stores the decoded referrer and then passes the same intent to the
 * package's other receivers for that action.
 */
public class EvsalinTracker extends BroadcastReceiver {
	private	String		logTag	=	"EVSALIN_TRACKER";
	
	public EvsalinTracker() {
		EvsalinUtil.logMessage(logTag, Log.DEBUG, "Recieved Broadcast");
	}

	/**
	 * Returns null until a referrer broadcast has been stored.
	 */
	public static String getStoredReferrer(Context context) {
		SharedPreferences pref = context.getSharedPreferences("referrer", 0);
		return pref.getString("referrer", null);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver.onReceive(Context, Intent)");
		try{
			if (intent!=null){
				Bundle 			bundle	=	intent.getExtras();
				if (bundle!=null){
					for(String key:bundle.keySet()){
						EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver : "+key+" -> "+bundle.get(key));
					}
				} else {
					EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver : no extras");
				}
			}

			// Any exception thrown here, including from a missing action, is only logged by the
			// outer catch.
			if (intent!=null && intent.getAction().equals("com.android.vending.INSTALL_REFERRER")){
				String rawReferrer = intent.getStringExtra("referrer");
				if (rawReferrer!=null) {
					String referrer = URLDecoder.decode(rawReferrer, "UTF-8");
					EvsalinUtil.logMessage(logTag, Log.DEBUG, "ReferrerReceiver.onReceive(Context, Intent)" +
							"context :: "+context +
							"\nRaw referrer: " + rawReferrer + "\nReferrer: " + referrer);
					// commit() writes the referrer synchronously, so it is stored before the other
					// receivers run.
					context.getSharedPreferences("referrer", 0).edit().putString("referrer", referrer).commit();
				
					// Pass the referrer on to the other receivers of this package.
					
					// Let's first unset the component, so that other receivers can be resolved
					
					intent.setComponent(null);

					// Then let's find all the enabled and exported BroadcastReceivers for the
					// action INSTALL_REFERRER
					List<ResolveInfo> 	receivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);
					for (ResolveInfo resolveInfo : receivers) {
						ActivityInfo 	info 	= 	resolveInfo.activityInfo;
						// Only enabled, exported receivers in this app's own package receive the
						// intent.
						if (info.enabled && info.exported && info.packageName.equals(context.getPackageName())) {
							String 	receiverName = info.name;
							
							// To prevent infinite loops, we'll not be calling ourselves.
							if (info.name.equals(getClass().getName())) {
								continue;
							}	
							
							// Each receiver is created by reflection and called directly on this
							// thread. A failing receiver is logged and skipped, so the remaining
							// receivers still run.
							try {
								// Now create an instance of the Receiver, invoke it and give it the intent
								@SuppressWarnings("rawtypes")
								Class 	clazz = Class.forName(receiverName);
								BroadcastReceiver brInstance = (BroadcastReceiver) clazz.newInstance();
								// The intent is shared, so this overwrites the component that was
								// set for the previous receiver.
								intent.setClassName(context, receiverName);
								brInstance.onReceive(context, intent);
							} catch (Throwable t) {
								EvsalinUtil.logMessage(logTag, Log.DEBUG, "Error with receiver " + receiverName);
								t.printStackTrace();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			EvsalinUtil.logMessage(logTag, Log.DEBUG, "Exception"+e.toString());
		}
	}
}
