// Stand-in for JiaoZiVideoPlayer's JzvdStd (the SDK's copy VJzvdStd): VJzvd with a poster image
// (shown until playback), a play/pause button and a full-screen button.
package com.renlavel.android.gms.games.ui.jzvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VJzvdStd extends VJzvd {
    public ImageView posterImageView;
    private final TextView startButton;
    private final TextView fullscreenButton;

    public VJzvdStd(Context context) {
        this(context, null);
    }

    /**
     * The title given to setUp is never shown, and there is no seek bar, time text, loading
     * indicator or back button here, unlike JiaoZiVideoPlayer's JzvdStd, which inflates a layout
     * holding a title bar and those controls.
     */
    public VJzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(posterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = button("\u25B6", Gravity.CENTER);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_PLAYING) {
                    mediaInterface.pause();
                    onStatePause();
                } else if (state == STATE_PAUSE) {
                    mediaInterface.start();
                    onStateChanged(STATE_PLAYING);
                } else {
                    startVideo();
                }
            }
        });
        fullscreenButton = button("\u26F6", Gravity.BOTTOM | Gravity.END);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFullscreen();
            }
        });
    }

    private TextView button(String text, int gravity) {
        TextView b = new TextView(getContext());
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(28);
        b.setPadding(24, 12, 24, 12);
        addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return b;
    }

    @Override
    protected void onStateChanged(int newState) {
        super.onStateChanged(newState);
        boolean playing = newState == STATE_PLAYING;
        posterImageView.setVisibility(newState == STATE_PLAYING || newState == STATE_PAUSE ? GONE : VISIBLE);
        startButton.setText(playing ? "\u2759\u2759" : "\u25B6");
        startButton.setAlpha(playing ? 0.4f : 1f);
    }
}
