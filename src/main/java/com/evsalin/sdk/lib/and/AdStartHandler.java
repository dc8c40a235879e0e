/*
 * Routes messages to the ad-start activity, which it holds only through a weak reference so that a
 * pending message does not keep a finished activity in memory. Each message code maps to one
 * action on the activity: finish the ad, show a status message, update the URL, close, or show a
 * non-cancelable dialog. Messages that arrive after the activity has been collected are dropped.
 */
package com.evsalin.sdk.lib.and;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AdStartHandler extends Handler {
	private final static int MSG_UPDATE_URL = 1;
	private final static int MSG_FINISH = 2;
	private final static int MSG_SHOW_MESSAGE = 3;
	private final static int MSG_SHOW_DIALOG = 4;
	private final static int MSG_CLOSE = 5;
	/**
	 * Cleared by the garbage collector once the activity is gone, so every read has to be checked
	 * for null.
	 */
	private final WeakReference activityRef;

	AdStartHandler(EvsalinAdStart greetingActivity) {
		super();
		activityRef = new WeakReference(greetingActivity);
	}

	final void finishActivity() {
		((EvsalinAdStart) activityRef.get()).finish();
	}

	public void handleMessage(Message message) {
		// Null here means the activity no longer exists, so the message is ignored.
		EvsalinAdStart adstart = (EvsalinAdStart) activityRef.get();
		if (adstart == null) {
			return;
		}
		switch (message.what) {
			case MSG_FINISH:
				adstart.finishAd();
				break;
			case MSG_SHOW_DIALOG:
				// The dialog, message and URL cases all call toString on obj, so senders must
				// attach a non-null object.
				String msg = message.obj.toString();

				// Non-empty text is shown in a dialog whose OK button is handled by a listener
				// that receives this handler. Empty text closes the activity at once.
				if (msg != "") {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(adstart);
							 
							// set title
							alertDialogBuilder.setTitle(EvsalinAdStart.dialogTitle);
							 
							// set dialog message
							alertDialogBuilder
								.setMessage(message.obj.toString())
								.setCancelable(false)
								.setPositiveButton("Ok",new DialogOkListener(this));
										
								
							// show it
							alertDialogBuilder.show();
				}
				else{
					finishActivity();
				}
				
				break;
			case MSG_SHOW_MESSAGE:
				adstart.showMessage(message.obj.toString());
				break;
			case MSG_UPDATE_URL:
				adstart.updateUrl(message.obj.toString());

				break;
			case MSG_CLOSE:
				finishActivity();
				break;
			default:
				break;
		}
		super.handleMessage(message);
	}
}
