// Stand-in for JiaoZiVideoPlayer's Jzvd (the SDK's modified copy VJzvd): a video box that plays a URL
// in a VideoView. One player plays at a time (CURRENT_JZVD); clickFullscreen moves the player into
// the activity's content view (turned to landscape unless the host already is) and back.
package com.renlavel.android.gms.games.ui.jzvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VJzvd extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 5;
    public static final int STATE_PAUSE = 6;
    public static final int STATE_AUTO_COMPLETE = 7;
    public static final int STATE_ERROR = 8;
    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;
    /** Values of activityOrientation: the host activity is in landscape / in portrait. */
    public static final int FULLSCREEN_ORIENTATION = 1;
    public static final int NORMAL_ORIENTATION = 0;

    /** The player that plays now (or was last started), null when none. */
    public static VJzvd CURRENT_JZVD;
    /** Orientation of the host activity, set by the host (FULLSCREEN_ORIENTATION or NORMAL_ORIENTATION). */
    public static int activityOrientation = NORMAL_ORIENTATION;

    public int state = STATE_NORMAL;
    public int screen = SCREEN_NORMAL;
    /** Controls of the playing video (pause, start, seek), null before playback. */
    public MediaController.MediaPlayerControl mediaInterface;

    protected String url;
    protected String title;
    private VideoView videoView;
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalRequestedOrientation;

    public VJzvd(Context context) {
        this(context, null);
    }

    public VJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUp(String url, String title) {
        if (this.url != null && !this.url.equals(url) && state != STATE_NORMAL) reset();
        this.url = url;
        this.title = title;
    }

    public void startVideo() {
        if (url == null) return;
        if (CURRENT_JZVD != null && CURRENT_JZVD != this) CURRENT_JZVD.reset();
        CURRENT_JZVD = this;
        if (videoView == null) {
            videoView = new VideoView(getContext());
            addView(videoView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    onStateChanged(STATE_AUTO_COMPLETE);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onStateChanged(STATE_ERROR);
                    return true;
                }
            });
        }
        videoView.setVideoURI(Uri.parse(url));
        mediaInterface = videoView;
        videoView.start();
        // This goes straight to the playing state. It skips the preparing states that the
        // library's Jzvd passes through until the media is ready.
        onStateChanged(STATE_PLAYING);
    }

    /** Marks the player paused (the caller pauses mediaInterface). */
    public void onStatePause() {
        onStateChanged(STATE_PAUSE);
    }

    /** Stops playback, leaves full screen and shows the player as before playing. */
    public void reset() {
        if (screen == SCREEN_FULLSCREEN) clickFullscreen();
        if (videoView != null) {
            videoView.stopPlayback();
            removeView(videoView);
            videoView = null;
        }
        mediaInterface = null;
        if (CURRENT_JZVD == this) CURRENT_JZVD = null;
        onStateChanged(STATE_NORMAL);
    }

    /** Enters full screen, or leaves it when in full screen. */
    public void clickFullscreen() {
        Activity activity = activity();
        if (activity == null) return;
        if (screen == SCREEN_NORMAL) {
            normalParent = (ViewGroup) getParent();
            if (normalParent == null) return;
            normalIndex = normalParent.indexOfChild(this);
            normalParams = getLayoutParams();
            normalParent.removeView(this);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            normalRequestedOrientation = activity.getRequestedOrientation();
            if (activityOrientation != FULLSCREEN_ORIENTATION) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
            screen = SCREEN_FULLSCREEN;
        } else {
            ((ViewGroup) getParent()).removeView(this);
            normalParent.addView(this, normalIndex, normalParams);
            activity.setRequestedOrientation(normalRequestedOrientation);
            screen = SCREEN_NORMAL;
        }
    }

    /** Called on every state change; VJzvdStd updates its controls here. */
    protected void onStateChanged(int newState) {
        state = newState;
    }

    private Activity activity() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }
}
