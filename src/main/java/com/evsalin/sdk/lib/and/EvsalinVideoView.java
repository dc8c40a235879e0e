/*
 * Full-screen video ad view that plays an ad's banner URL through a CachedMediaPlayer onto a
 * centered SurfaceView, with a bottom hint label, a centered play/pause control and a progress
 * spinner. The constructor picks the source: for download-first ads a cached file is used at once,
 * or else the player's downloadToView is given this view; other ads go through loadVideoSource,
 * which uses the cache file or streams the URL. Each set-up path adds the child views, registers
 * with the EvsalinView, starts a progress task and reports the ad ready. Playback starts only
 * after surfaceCreated prepares the player and onPrepared fires, and tracking events go out on new
 * threads.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EvsalinVideoView extends RelativeLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback, EvsalinLifecycle, AdapterLifecycle {

    private static String TAG = "EvsalinVideoView";

    EvsalinView adView;

    boolean resumeRequested = false;
    /**
     * resume() posts a "resume" tracking event only while this is true.
     */
    boolean resumeNotify = false;

    boolean useLocalFile = false;
    boolean timerStarted = false;
    /**
     * Gates the "complete" tracking event sent from onCompletion.
     */
    boolean trackingEnabled = false;
    /**
     * Set true when playback finishes and again during cleanup.
     */
    boolean isCompleted = false;
    double ratio = 0D;

    /**
     * vEvsalinCleanup releases the player and nulls this field, which is why several callers take
     * a local copy and check it for null.
     */
    CachedMediaPlayer mediaPlayer;

    EvsalinAd ad;

    private TextView hintView = null;
    private String hintText = "Click on video to know more";

    private int defaultWidth = 480;
    private int defaultHeight = 320;

    ImageView playPauseButton = null;
    RelativeLayout controlBar = null;

    /**
     * Size last reported by onVideoSizeChanged; onMeasure refits the surface only while both
     * values are positive.
     */
    int videoWidth = 0;
    int videoHeight = 0;

    private Handler eventHandler;
    private SurfaceView videoSurface;
    private ProgressBar progressBar;
    private RelativeLayout.LayoutParams fullScreenParams;
    private RelativeLayout.LayoutParams surfaceParams;
    private RelativeLayout.LayoutParams progressParams;
    private RelativeLayout.LayoutParams hintParams;
    private Context context;

    public EvsalinVideoView(Context activity, EvsalinAd ad, Handler eventHandler,
                           FinishCallback finish, EvsalinView view) {
        super(activity);
        this.context = activity;
        this.ad = ad;
        adView = view;
        this.eventHandler = eventHandler;
        resumeNotify = false;
        timerStarted = false;
        trackingEnabled = false;

        // Shared by the black backdrop and this view itself, so both fill the parent.
        fullScreenParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        surfaceParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Added first, so it lies beneath the surface, hint, controls and spinner, which
        // RelativeLayout draws in the order they were added.
        RelativeLayout parentLayout = new RelativeLayout(context);
        parentLayout.setBackgroundColor(Color.BLACK);
        parentLayout.setLayoutParams(fullScreenParams);
        addView(parentLayout);
        // This params object is later given to videoSurface, and the resizing code edits it in
        // place.
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER_HORIZONTAL);
        hintView.setPadding(0, dpToPx(4), 0, dpToPx(4));
        // Semi-transparent black strip behind yellow text.
        hintView.setBackgroundColor(Color.parseColor("#9c000000"));
        hintView.setTextColor(Color.parseColor("#F7FE2E"));
        hintView.setText(hintText);
        hintView.setTextSize(dpToPx(9));
        // Stays hidden until onPrepared starts playback.
        hintView.setVisibility(View.INVISIBLE);

        videoSurface = new SurfaceView(context);
        videoSurface.setOnClickListener(new VideoViewClickListener(this));
        videoSurface.setLayoutParams(surfaceParams);

        hintParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        hintParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        hintParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        hintParams.setMargins(0, dpToPx(4), 0, 0);
        hintView.setLayoutParams(hintParams);
        setLayoutParams(fullScreenParams);
        EvsalinUtil.logMessage(TAG, Log.DEBUG, "showVideo()");
        // The surface callbacks fire once the surface is attached, and surfaceCreated is where the
        // player gets its display and is prepared.
        videoSurface.getHolder().addCallback(this);
        mediaPlayer = new CachedMediaPlayer(context, null, null, null, null, true);
        try {
            System.out.println("response calll " + this.ad.downloadFirst);
            // In the download-first path a cached file plays directly; otherwise the download goes
            // to the player with this view, and no child views are added here.
            if (this.ad.downloadFirst) {
                File file = CacheManager.getInstance(context).getCacheFile(
                        this.ad.getBannerUrl());
                if (file != null && file.exists()) {
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnVideoSizeChangedListener(this);
                    progressBar = new ProgressBar(context, null,
                            android.R.attr.progressBarStyleSmall);
                    progressBar.setLayoutParams(progressParams);
                    progressBar.setVisibility(View.VISIBLE);
                    // The surface must be in the hierarchy for its holder callbacks to fire, and
                    // the spinner is added last so it draws above everything else.
                    addView(videoSurface);
                    addView(hintView);
                    createControls();
                    addView(progressBar);
                    adView.vAddView(this);
                    startProgressThread();
                    adView.notifyListenerAdReady();
                } else {
                    mediaPlayer.downloadToView(this, this.ad.getBannerUrl(), file);
                }
            } else {
                loadVideoSource();
            }
        } catch (Exception e) {
            EvsalinUtil.logMessage(TAG, Log.ERROR, "Create, error:" + e.toString());
        }
    }

    /**
     * Rounds the scaled value; for example, 10dp at density 2.75 gives 27.5, which becomes 28.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Each event runs VideoViewTrackingTask on its own new thread, so the caller does not wait;
     * errors while starting the thread are ignored.
     */
    void postEvent(String event) {
        try {
            (new Thread(new VideoViewTrackingTask(this, event))).start();
        } catch (Exception e) {
        }
    }

    /**
     * Shows or hides the bar and the button together; before createControls both are null, and the
     * exception that follows is only printed.
     */
    private void setControlsVisible(boolean visible) {
        try {
            if (visible) {
                controlBar.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                controlBar.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when an ad is not download-first, and also after a failed download. An existing cache
     * file is opened by descriptor; otherwise the URL streams, and is cached in the background
     * when the ad asks for it. The same view setup as the constructor's cached branch then runs.
     */
    private void loadVideoSource() {
        try {
            File file = CacheManager.getInstance(context).getCacheFile(ad.getBannerUrl());
            if (file.exists()) {
                FileInputStream stream = new FileInputStream(file);
                mediaPlayer.setDataSource(stream.getFD());
            } else {
                mediaPlayer.setDataSource(ad.getBannerUrl());
                if (ad.cacheInBackground) {
                    mediaPlayer.downloadInBackground(ad.getBannerUrl(), file, ad.cacheInBackground);
                }
            }
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(progressParams);
            progressBar.setVisibility(View.VISIBLE);
            addView(videoSurface);
            addView(hintView);
            createControls();
            addView(progressBar);
            adView.vAddView(this);
            startProgressThread();
            adView.notifyListenerAdReady();
        } catch (Exception e) {
            e.printStackTrace();
            EvsalinUtil.logMessage(TAG, Log.ERROR, "Create, error:" + e.toString());
        }
    }

    /**
     * Runs VideoViewProgressTask on a separate thread and ignores errors in starting it.
     */
    private void startProgressThread() {
        try {
            VideoViewProgressTask videotask = new VideoViewProgressTask(this);
            (new Thread(videotask)).start();
        } catch (Exception e) {
        }
    }

    /**
     * Builds a padded, translucent box holding the play/pause image, centered in this view. Both
     * start hidden, and the icon starts as pause because playback begins on prepare.
     */
    private void createControls() {
        playPauseButton = new ImageView(getContext());
        playPauseButton.setOnClickListener(new VideoViewTapListener(this));
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
        controlBar = new RelativeLayout(context);
        controlBar.setPadding(dpToPx(10), dpToPx(10), dpToPx(10), dpToPx(10));
        controlBar.setBackgroundColor(Color.parseColor("#9c000000"));
        RelativeLayout.LayoutParams controlBarParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        controlBarParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        controlBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        controlBar.setLayoutParams(controlBarParams);
        controlBar.addView(playPauseButton);
        playPauseButton.setVisibility(View.GONE);
        controlBar.setVisibility(View.GONE);
        addView(controlBar);
    }

    /**
     * When playing, pauses and shows the controls; otherwise starts and hides them. In either case
     * the icon is then matched to the new state.
     */
    final void togglePlayback() {
        try {
            CachedMediaPlayer videoPlayer = mediaPlayer;
            // The player is null after vEvsalinCleanup, so taps after cleanup do nothing.
            if (videoPlayer == null) return;

            if (videoPlayer.isPlaying()) {
                mediaPlayer.pause();
                setControlsVisible(true);
            } else {
                mediaPlayer.start();
                setControlsVisible(false);
            }
            updatePlayPauseIcon();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds through text formatting. For example, 3.14159 becomes 3.14. The format always uses
     * '.' as the decimal mark, so Double.valueOf can parse it.
     */
    double roundToTwoDecimals(double d) {
        DecimalFormat twoDForm = new DecimalFormat("###.##", new DecimalFormatSymbols(Locale.US));
        return Double.valueOf(twoDForm.format(d));
    }

    @Override
    public void onAdmCreate() {

    }

    @Override
    public void onAdmStart() {

    }

    @Override
    public void onAdmResume() {

    }

    /**
     * On a host pause, only a video that is actually playing is paused, and the controls are left
     * visible so the user can resume.
     */
    @Override
    public void onAdmPause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setControlsVisible(true);
                updatePlayPauseIcon();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAdmStop() {

    }

    /**
     * Destroying the host releases the player through the cleanup method.
     */
    @Override
    public void onAdmDestroy() {
        vEvsalinCleanup();
    }

    @Override
    public void onAdmBackPressed() {

    }

    /**
     * Marks completion, reports it when tracking is on, shows the play icon and controls, then
     * closes the ad view if the ad is set to auto-close.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        EvsalinUtil.logMessage(TAG, Log.INFO, "onCompletion");
        isCompleted = true;
        if (trackingEnabled) {
            postEvent("complete");
        }
        updatePlayPauseIcon();
        setControlsVisible(true);
        EvsalinUtil.logMessage(TAG, Log.INFO, "onCompletion : " + ad.isVideo_autoclose());
        if(ad.isVideo_autoclose()){
            adView.vCloseView();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.YELLOW);
    }

    /**
     * Returning false means the error is not handled, so MediaPlayer goes on to call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        EvsalinUtil.logMessage(TAG, Log.ERROR, "onError");
        return false;
    }

    /**
     * Fits the surface's layout params to the known video size within the measured space, whatever
     * the spec mode, before the normal RelativeLayout measure runs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            // The ratios choose which side limits the fit. For example, a 1080x1920 view with
            // 640x360 video gives about 1.69 versus 5.33, so the width fills and the height is
            // 1080/1.78, about 607.
            float sWidth = (float) mWidth / (float) videoWidth;
            float sHeight = (float) mHeight / (float) videoHeight;

            if (videoSurface != null) {
                @SuppressWarnings("unused")
                int w = videoSurface.getWidth();
                @SuppressWarnings("unused")
                int h = videoSurface.getHeight();
                float videoProportion = (float) videoWidth / (float) videoHeight;

                ViewGroup.LayoutParams params = videoSurface.getLayoutParams();
                // When the width ratio is larger, height is the limit: the surface takes the full
                // height, and its width is the height times the aspect ratio.
                if (sWidth > sHeight) {
                    params.width = (int) (mHeight * videoProportion);
                    params.height = mHeight;
                } else {
                    params.width = mWidth;
                    params.height = (int) (mWidth / videoProportion);
                }
                videoSurface.setLayoutParams(params);
            }
        }
        EvsalinUtil.logMessage(TAG, Log.INFO, "width :: " + mWidth + "height :: " + mHeight);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Runs when prepareAsync finishes. It hides the spinner, sends message 0 to the host handler,
     * fits the surface to the video within the surface's current size, then starts playback and
     * shows the hint.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        EvsalinUtil.logMessage(TAG, Log.VERBOSE, "onPrepared");
        progressBar.setVisibility(GONE);
        if (eventHandler != null) {
            eventHandler.sendEmptyMessage(0);
        }
        // Any exception during fitting is ignored, so playback still starts.
        try {
            int w = videoSurface.getWidth();
            int h = videoSurface.getHeight();
            float videoProportion = (float) mediaPlayer.getVideoWidth() / (float) mediaPlayer.getVideoHeight();
            float screenProportion = (float) w / (float) h;
            ViewGroup.LayoutParams params = videoSurface.getLayoutParams();
            // For example, a 1000x500 surface (2.0) with 16:9 video (about 1.78) is wider than the
            // video, so the height stays 500 and the width becomes 888.
            if (screenProportion > videoProportion) {
                params.width = (int) (h * videoProportion);
                params.height = h;
            } else {
                params.width = w;
                params.height = (int) (w / videoProportion);
            }
            videoSurface.setLayoutParams(params);
        } catch (Exception e) {
        }
        mediaPlayer.start();
        hintView.setVisibility(VISIBLE);
    }

    /**
     * Stores the reported size for onMeasure and refits the surface right away, using the size it
     * has on screen now.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        // the player reports 0x0 when the size is not known yet
        if (videoSurface != null && videoWidth > 0 && videoHeight > 0) {
            int w = videoSurface.getWidth();
            int h = videoSurface.getHeight();
            float sWidth = (float) w / (float) videoWidth;
            float sHeight = (float) h / (float) videoHeight;
            float videoProportion = (float) videoWidth / (float) videoHeight;
            ViewGroup.LayoutParams params = videoSurface.getLayoutParams();
            if (sWidth > sHeight) {
                params.width = (int) (h * videoProportion);
                params.height = h;
            } else {
                params.width = w;
                params.height = (int) (w / videoProportion);
            }
            videoSurface.setLayoutParams(params);
        }
    }

    /**
     * Handles the result of a download-first fetch: on success it plays the file path with the
     * same setup as the cached branch, and on failure it falls back to loadVideoSource.
     */
    public void setDownloadstatus(boolean iSsuccess, String file) {
        try {
            if (iSsuccess) {
                mediaPlayer.setDataSource(file);
                mediaPlayer
                        .setOnPreparedListener(this);
                mediaPlayer
                        .setOnCompletionListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);
                progressBar = new ProgressBar(context,
                        null, android.R.attr.progressBarStyleSmall);
                progressBar
                        .setLayoutParams(progressParams);
                progressBar.setVisibility(View.VISIBLE);
                addView(videoSurface);
                addView(hintView);
                createControls();
                addView(progressBar);
                adView.vAddView(this);
                startProgressThread();
                adView.notifyListenerAdReady();
            } else {
                loadVideoSource();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    /**
     * The player can render only once it has a display, so preparation starts here and onPrepared
     * carries on; errors are ignored.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {
        try {
            mediaPlayer.setDisplay(surfaceholder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean showinterstitial() {
        return false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

    @Override
    public void onControlsHidden() {
    }

    /**
     * Fixed capability answers: pausing and seeking back are reported as allowed, seeking forward
     * is not.
     */
    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public boolean getAudioSessionId() {
        return false;
    }

    /**
     * Buffering is not tracked here, so this always reports 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Position and duration fall back to 0, and isPlaying to false, when the player call throws,
     * including after cleanup has nulled the player.
     */
    @Override
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Unlike togglePlayback, this leaves the controls and icon alone, and it posts "pause" even
     * when there is no player.
     */
    @Override
    public void pause() {
        CachedMediaPlayer videoplayer = mediaPlayer;
        if (videoplayer != null) {
            mediaPlayer.pause();
        }
        postEvent("pause");
    }

    @Override
    public void resume() {
        CachedMediaPlayer videoplayer = mediaPlayer;
        if (videoplayer != null) {
            mediaPlayer.start();
        }
        if (resumeNotify) {
            postEvent("resume");
        }
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    public void onHostReady() {
    }

    /**
     * Pauses, stops and releases the player, then drops the reference so later calls skip it;
     * pause or stop failures are printed, but release still runs.
     */
    @Override
    public void vEvsalinCleanup() {
        try {
            isCompleted = true;
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise; exceptions from a null
     * player or button are printed and ignored.
     */
    public void updatePlayPauseIcon() {
        try {
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playPauseButton.setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
