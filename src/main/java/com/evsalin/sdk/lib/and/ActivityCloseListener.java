/*
 * Callback that reacts only to a case-insensitive "close" result: it empties and drops the
 * activity's root layout, runs the activity's video cleanup, finishes the activity and clears the
 * static activity listener.
 */
package com.evsalin.sdk.lib.and;

class ActivityCloseListener implements StringCallback{

	final EvsalinVideoActivity activity;
	
	ActivityCloseListener(EvsalinVideoActivity act) {
		this.activity=act;
	}
	
    @Override
    public void onResult(String str) {
		if(str.equalsIgnoreCase("close")){
			if (activity.rootLayout != null) {activity.rootLayout.removeAllViews(); }
			activity.rootLayout = null;
			activity.vEvsalinCleanup();
			activity.finish();
		   EvsalinView.activityListener = null;
		}
	}

}
