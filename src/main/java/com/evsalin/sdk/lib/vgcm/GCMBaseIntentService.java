package com.evsalin.sdk.lib.vgcm;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Base of the ad SDK's push service (its own copy of the GCM client's service): it is started with
 * the intents the push service delivers and hands each to the callback its subclass overrides.
 */
public abstract class GCMBaseIntentService extends IntentService {

	/** Wait before asking the push service to register again after a recoverable error. */
	private static final long RETRY_DELAY_MS = 3000;

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + String.join(",", senderIds));
		this.senderIds = senderIds;
	}

	/**
	 * "...c2dm.intent.RECEIVE": a message, or a count of deleted ones (message_type
	 * "deleted_messages"); "...c2dm.intent.REGISTRATION": a registration id, an unregistration or
	 * an error (SERVICE_NOT_AVAILABLE is recoverable).
	 */
	@Override
	public final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type")))
				onDeletedMessages(context, Integer.parseInt(intent.getStringExtra("total_deleted")));
			else
				onMessage(context, intent);
		} else if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String error = intent.getStringExtra("error");
			if (intent.getStringExtra("registration_id") != null)
				onRegistered(context, intent.getStringExtra("registration_id"));
			else if (intent.getStringExtra("unregistered") != null)
				onUnregistered(context, intent.getStringExtra("unregistered"));
			else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				if (onRecoverableError(context, error))
					((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME,
							SystemClock.elapsedRealtime() + RETRY_DELAY_MS, PendingIntent.getService(context, 0,
									new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gsf")
											.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
											.putExtra("sender", String.join(",", senderIds)), PendingIntent.FLAG_IMMUTABLE));
			}
			else
				onError(context, error);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	/** A temporary error; true asks the push service to register again after a short wait. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	protected void onDeletedMessages(Context context, int total) {
	}
}
