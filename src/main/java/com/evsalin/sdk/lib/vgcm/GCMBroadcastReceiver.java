package com.evsalin.sdk.lib.vgcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The GCM client's receiver: hands each "...c2dm.intent.RECEIVE" and "...c2dm.intent.REGISTRATION"
 * broadcast to the ad SDK's push service.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		// Redirects the same intent, with its action and extras, to the named service class; the
		// receiver does no other work.
		context.startService(intent.setClassName(context, "com.evsalin.sdk.lib.and.GCMIntentService"));
	}
}
