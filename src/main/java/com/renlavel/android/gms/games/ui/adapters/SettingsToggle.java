/*
 * Custom switch view in which a circle slides between two positions over an off and an on
 * background, and the boolean it shows is stored in SharedPreferences. The constructor inflates
 * the parts, builds the two slide animations and picks the preference key from the view id;
 * setState then draws the stored value without visible animation. Each click flips the stored
 * value, animates to it and notifies a listener, and taps are ignored while an earlier animation
 * is still running.
 */
package com.renlavel.android.gms.games.ui.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.renlavel.android.gms.games.R;
import com.renlavel.android.gms.games.ui.activities.VClientLeaderboardTopscoresListActivity;

/**
 * Two-state switch whose state is stored under the key "state" in the "toggle" preferences, so
 * every instance shares one value. It is also the feeds toggle (id n_vg_feed_togle in
 * n_vg_view_frag_homefeeds): that one keeps its own "feedstate" and reports to the static
 * OnClickCallback instead.
 */
public class SettingsToggle extends RelativeLayout implements View.OnClickListener {
    View background_oval_off;
    View background_oval_on;
    View toggleCircle;
    FrameLayout layout_2;
    int dimen_2;

    private SharedPreferences _sp;
    private Boolean _crossfadeRunning = false;
    private String _prefName = "state";

    /**
     * Slides the circle from half the toggle width back to 0 (off), while _oaRight slides it from
     * 0 to half the width (on), each over 250 ms; with a 100 px toggle the circle moves between x
     * 0 and 50.
     */
    private ObjectAnimator _oaLeft;
    private ObjectAnimator _oaRight;

    public interface OnClickCallback {
        void onClickResult(boolean state);
    }

    /**
     * Static, so one feed listener serves the whole process and the last one set receives every
     * feed toggle's result.
     */
    private static OnClickCallback feedListener;

    public static void setClickResultListener(OnClickCallback listener) {
        feedListener = listener;
    }

    private boolean isFeedToggle() {
        // Relies on the id that the superclass constructor reads from the layout attributes; a
        // view created without attrs has no id and uses "state".
        return getId() == R.id.n_vg_feed_togle;
    }

    public SettingsToggle(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         inflater.inflate(R.layout.change_collection_type_toggle, this, true);

        background_oval_off = findViewById(R.id.background_oval_off);
        background_oval_on = findViewById(R.id.background_oval_on);
        toggleCircle = findViewById(R.id.toggleCircle);
        layout_2 = (FrameLayout)findViewById(R.id.layout_type_toggle);

        layout_2.setOnClickListener(this);

        dimen_2 = getResources().getDimensionPixelSize(R.dimen.settings_toggle_width);

        _oaLeft = ObjectAnimator.ofFloat(toggleCircle, "x", dimen_2/2, 0).setDuration(250);
        _oaRight = ObjectAnimator.ofFloat(toggleCircle, "x", 0, dimen_2/2).setDuration(250);

        _sp = ctx.getSharedPreferences("toggle", 0);
        // Must be decided before setState below, which reads this key.
        if (isFeedToggle()) _prefName = "feedstate";


        setState();
    }

    public SettingsToggle(Context context) {
        this(context,null);
    }

    public void setState() {
        // In the layout editor preview the stored state is not read and the view keeps its
        // inflated look.
        if (isInEditMode()) {
            return;
        }

        if (_sp.getBoolean(_prefName, false)) {
            toggleCircle.setX(dimen_2/2);
            // A 1 ms crossfade shows the stored state at once while still leaving only the
            // matching background visible.
            _crossfadeViews(background_oval_off,background_oval_on,1);
        }
        else {
            toggleCircle.setX(0);
            _crossfadeViews(background_oval_on,background_oval_off,1);
        }
    }

    private void _crossfadeViews(final View begin, final View end, int speed) {
        // Stays true until the outgoing view's fade ends, which blocks onClick; the incoming fade
        // has no listener, so only the outgoing fade clears the flag.
        _crossfadeRunning = true;

        end.setAlpha(0f);
        end.setVisibility(View.VISIBLE);

        end.animate()
                .alpha(1f)
                .setDuration(speed)
                .setListener(null);

        begin.animate()
                .alpha(0f)
                .setDuration(speed)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        begin.setVisibility(View.GONE);
                        _crossfadeRunning =false;
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Taps during any slide or fade are dropped, which keeps the circle position and the
        // stored value in step.
        if (_oaLeft.isRunning() || _oaRight.isRunning() || _crossfadeRunning) {
            return;
        }

        SharedPreferences.Editor prefsEditor = _sp.edit();

        if (_sp.getBoolean(_prefName, false)) {
            _oaLeft.start();
            // Turning off fades in 110 ms and turning on fades in 400 ms, while the circle slide
            // always takes 250 ms.
            _crossfadeViews(background_oval_on,background_oval_off,110);
        }
        else {
            _oaRight.start();
            _crossfadeViews(background_oval_off,background_oval_on,400);
        }

        // The value is read before this write, so the negation stores the flipped state; apply
        // updates the in-memory preferences at once, so the read below already sees the new value.
        prefsEditor.putBoolean(_prefName, !_sp.getBoolean(_prefName, false));
        prefsEditor.apply();


        // Non-feed toggles call the activity's static onClickListener with no null check, so it
        // has to be set before the first tap.
        if (isFeedToggle()) {
            if (feedListener != null) feedListener.onClickResult(_sp.getBoolean(_prefName, false));
        } else
        VClientLeaderboardTopscoresListActivity.onClickListener.onClickResult();


    }
}
