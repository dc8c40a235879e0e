package com.renlavel.android.gms.games.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.renlavel.android.gms.common.ConnectionResult;
import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.R;

import java.util.ArrayList;

/**
 * Base of the SDK screens: every connection callback has an empty default body, so a screen
 * overrides only the ones it needs, and initActionbar fills the shared in-layout action bar
 * (n_vg_layout_actionbar, included by the screens that call it).
 */
public class VClientBaseActvity extends FragmentActivity implements RenlavelClient.ConnectionCallbacks {

    /** Sets the title and makes the back arrow finish the given activity. */
    protected void initActionbar(String title, final Activity activity) {
        // The activity must already have a content view that includes the action bar. Otherwise
        // findViewById returns null and setText throws.
        TextView titleView = (TextView) activity.findViewById(R.id.n_vg_actionbar_title);
        titleView.setText(title);
        activity.findViewById(R.id.n_vg_actionbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    /**
     * This and the callbacks below are empty on purpose, so a subclass overrides only what it
     * needs.
     */
    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onSignedOut(boolean success) {
    }

    @Override
    public void onHandleCustomUI(ArrayList<SocialPlatforms> socialPlatformsArrayList) {
    }

    @Override
    public void onProfiledeleted() {
    }

    @Override
    public void onAPiObsolete() {
    }

    @Override
    public void onServiceDown(String message, String serviceid) {
    }
}
