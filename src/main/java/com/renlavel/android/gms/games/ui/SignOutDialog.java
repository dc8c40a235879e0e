/*
 * Undecorated, transparent-window dialog that asks the user to confirm sign-out. The constructor
 * captures the screen size from the Activity; onCreate inflates the layout, wires the buttons and
 * sizes the main layout as a centered square equal to the screen's width in portrait or its height
 * in landscape. Confirming calls signOut on the client and then shows the progress overlay. The
 * overlay is shown or hidden only once progressloading has been assigned.
 */
package com.renlavel.android.gms.games.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlavel.android.gms.common.api.RenlavelClient;
import com.renlavel.android.gms.games.Player;
import com.renlavel.android.gms.games.R;
import com.renlavel.localization.TextConstants;

import java.util.ArrayList;

public class SignOutDialog extends Dialog {

    private int screenWidth = 0;
    private int screenHeight = 0;
    private Activity mActivity = null;
    private int mScreenheight = 0;
    private int mScreenwidth = 0;
    public RelativeLayout progressloading = null;
    private RenlavelClient mRenlavelClient = null;
    private Player curretnProfileData = null;
    private String currentPlayerId = "";
    private RelativeLayout no_data_layout = null;
    private TextView no_data_text = null;
    private ArrayList<String> friendsList = new ArrayList<>();
    private VImageViewRounded profile_Image = null;
    private TextView n_vg_username = null;
    private TextView n_vg_userid = null;
    private Button n_vg_dialog_addfrnd = null;
    private Button n_vg_dialog_fulldetails = null;
    private ImageView n_vg_dialog_close = null;
    private RelativeLayout n_vg_dialog_mainlayout = null;
    private ScrollView n_vg_dialog_content = null;
    private LinearLayout n_vg_dialog_loading = null;
    /**
     * Needs an Activity, not just a Context, because its window manager is queried for the screen
     * metrics that onCreate later uses.
     */
    public SignOutDialog(Activity activity, RenlavelClient renlavelClient) {
        super(activity);
        this.mActivity = activity;
        this.mRenlavelClient = renlavelClient;
        getDeviceResolution();
    }
    @Override
    public void setCancelable(boolean flag) {
        // Any flag passed is replaced by false, so a call here can only make the dialog
        // non-cancelable.
        super.setCancelable(false);// always non-cancelable
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(false);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int minimum;
        // The window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(
                Color.TRANSPARENT);
        // A transparent window background replaces the default dialog frame, so only the layout's
        // own shapes show.
        this.getWindow().setBackgroundDrawable(colorDrawable);
        this.setContentView(R.layout.n_vg_act_layout_user_specific_profilescreen_dialog);


        Button logoutClose = (Button) findViewById(R.id.n_vg_signout_close);
        Button logoutConfirm = (Button)findViewById(R.id.n_vg_signout_confirm);
        n_vg_dialog_mainlayout = (RelativeLayout) findViewById(R.id.n_vg_dialog_mainlayout);

        TextView playeasilyRenlavel = (TextView)findViewById(R.id.n_vg_plzzwait);
        playeasilyRenlavel.setText(TextConstants.M_Login_Screen_PLEASE_WAIT);

        logoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        logoutConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // signOut is not awaited here; the progress overlay is shown straight after the
                // call.
                mRenlavelClient.signOut();
                showProgressBar();
            }
        });

        // This picks the shorter side on a typical screen: 1080x1920 in portrait gives 1080, and
        // the same device in landscape reports heightPixels 1080.
        if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            minimum = mScreenheight;
        } else {
            minimum = mScreenwidth;
        }
        // The cast requires the main layout's parent to be a RelativeLayout, which addRule also
        // depends on; any other parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) n_vg_dialog_mainlayout.getLayoutParams();

        layoutparams.width = minimum;
        layoutparams.height =minimum;
        layoutparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        n_vg_dialog_mainlayout.setLayoutParams(layoutparams);
    }

    /**
     * If reading the metrics throws, both sizes stay 0 and onCreate then makes the main layout 0
     * by 0.
     */
    private void getDeviceResolution() {
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            mScreenheight = metrics.heightPixels;
            mScreenwidth = metrics.widthPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressBar() {
        // runOnUiThread lets this be called from any thread, since view visibility must be changed
        // on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressloading != null) {
                    progressloading.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void closeProgressbar() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressloading != null) {
                    // GONE removes the overlay from layout as well as hiding it, so it no longer
                    // takes space or touches.
                    progressloading.setVisibility(View.GONE);
                }
            }
        });
    }
}
