/*
 * A full-screen Android activity that plays a video ad through a CachedMediaPlayer drawn on a
 * SurfaceView, inside an AspectRatioLayout under a FrameLayout root. The ad and its host view
 * arrive through static fields that setAdAndView fills before the activity starts. onCreate builds
 * the views and picks a path: a cached file, a download handed to the player with this activity as
 * target, or direct streaming. loadVideo can supply a source later. When the surface exists,
 * surfaceCreated prepares the player; onPrepared fits the surface to the video and starts it, and
 * onCompletion either shows an overlay or closes the view.
 */
package com.evsalin.sdk.lib.and;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class EvsalinVideoActivity extends Activity implements
        OnCompletionListener, OnErrorListener, OnPreparedListener,
        OnVideoSizeChangedListener, SurfaceHolder.Callback, EvsalinLifecycle,
        AdapterLifecycle {

    private static String TAG = "EvsalinVideoView";

    /**
     * These are static, so they are shared by every instance and outlive the activity. onCreate
     * reads currentAd without a null check, so setAdAndView must run before launch; otherwise the
     * resulting exception is caught and only logged.
     */
    static EvsalinAd currentAd = null;
    static EvsalinView currentView = null;
    private Context appContext = null;
    SurfaceView surfaceView = null;
    private RelativeLayout.LayoutParams fullParams = null;
    private RelativeLayout.LayoutParams surfaceParams = null;
    private RelativeLayout.LayoutParams progressParams = null;

    private RelativeLayout.LayoutParams captionParams;
    private ProgressBar progressBar = null;
    /**
     * hasCompleted lets back close a non-skippable ad; onCompletion and vEvsalinCleanup set it.
     * shouldResume gates the "resume" event and sendCompleteEvent gates the "complete" event;
     * onCreate resets both to false.
     */
    boolean hasStarted = false;
    boolean shouldResume = false;
    boolean isFinished = false;
    boolean isLoading = false;
    boolean sendCompleteEvent = false;
    boolean hasCompleted = false;
    double aspectRatio = 0.0f;
    private TextView captionView = null;

    private String captionText = "Click on video to know more";

    private int defaultWidth = 480;
    private int defaultHeight = 320;
    FrameLayout rootLayout = null;
    private AspectRatioLayout videoContainer = null;
    CachedMediaPlayer mediaPlayer = null;
    ImageView playPauseButton = null;
    RelativeLayout controlsOverlay = null;
    /**
     * These are written by onVideoSizeChanged from the sizes the player reports.
     */
    int videoWidth = 0, videoHeight = 0;

    /**
     * Multiplies by the screen density and rounds to the nearest pixel. For example, 4dp at
     * density 2.0 gives 8px, and 9dp at density 1.5 gives 13.5, which rounds to 14.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        dp = dp * density;
        return Math.round(dp);
    }

    public static void setAdAndView(EvsalinView view, EvsalinAd evsalinAd) {
        currentView = view;
        currentAd = evsalinAd;
    }

    /**
     * Each event runs VideoActivityTrackingTask on its own new thread so the UI thread never waits
     * on it. A failure to start the thread is swallowed.
     */
    void sendEvent(String event) {
        try {
            new Thread(new VideoActivityTrackingTask(this, event)).start();
        } catch (Exception ex) {
        }
    }

    /**
     * The overlay and the button are always shown or hidden together. Both fields stay null until
     * addPlayPauseButton runs, and the exception from an earlier call is caught and printed.
     */
    private void setControlsVisible(boolean visible) {
        try {
            if (visible) {
                controlsOverlay.setVisibility(View.VISIBLE);
                playPauseButton.setVisibility(View.VISIBLE);
            } else {
                controlsOverlay.setVisibility(View.GONE);
                playPauseButton.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds the filled videoContainer to the root at full size. loadVideo calls it. A second call
     * would make addView throw because the container already has a parent, and the catch absorbs
     * that.
     */
    final void addVideoView() {
        try {
            FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            rootLayout.addView(videoContainer, fullParams);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The wrapper keeps a listener failure from stopping the rest of onPrepared or onCompletion.
     */
    private void tryAttachOverlay() {
        try {
            attachOverlay();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only when a static videoListener is registered, and hands it the root layout. It
     * installs ActivityCloseListener only if no activityListener is set, so the VideoCloseListener
     * that onCreate assigns is kept.
     */
    private void attachOverlay() {

        if (EvsalinView.videoListener != null) {
            EvsalinView.videoListener.onViewReady(rootLayout, null);
            if (EvsalinView.activityListener == null) {
                EvsalinView.activityListener = new ActivityCloseListener(this);
            }
        }
    }

    /**
     * US symbols make the decimal separator always '.', so Double.valueOf can parse the formatted
     * text on any device locale. The pattern keeps at most two decimals and drops trailing zeros:
     * 1.006 becomes "1.01" and then 1.01.
     */
    double round2(double val) {
        double newval = 0.0;
        DecimalFormat twoDForm = new DecimalFormat("###.##",
                new DecimalFormatSymbols(Locale.US));
        newval = Double.valueOf(twoDForm.format(val));
        return newval;
    }

    /**
     * When the cache file exists, the player reads it through the stream's file descriptor.
     * Otherwise it streams the URL and, if autoDownload is set, also downloads it into the cache
     * file in the background. If getCacheFile returned null, the exists call would throw and the
     * catch would log it.
     */
    private void startDirectPlayback() {
        try {
            File cachedVideoFile = CacheManager.getInstance(appContext)
                    .getCacheFile(currentAd.getBannerUrl());
            if (cachedVideoFile.exists()) {
                FileInputStream fis = new FileInputStream(cachedVideoFile);
                mediaPlayer.setDataSource(fis.getFD());
            } else {
                mediaPlayer.setDataSource(currentAd.getBannerUrl());
                if (currentAd.autoDownload) {
                    mediaPlayer.downloadInBackground(currentAd.getBannerUrl(),
                            cachedVideoFile, currentAd.autoDownload);
                }
            }
            // These listeners must be set before surfaceCreated calls prepareAsync, or the
            // prepared and completion callbacks would be missed.
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);

            progressBar = new ProgressBar(appContext, null,
                    android.R.attr.progressBarStyleSmall);
            progressBar.setLayoutParams(progressParams);
            progressBar.setVisibility(View.VISIBLE);
            // Later children draw on top. The resulting order is the surface, then the caption,
            // then the controls overlay, with the progress bar topmost.
            videoContainer.addView(surfaceView);
            videoContainer.addView(captionView);
            addPlayPauseButton();
            videoContainer.addView(progressBar);
            runOnUiThread(new ActivityUpdateTask(this));
            startPlaybackTimer();
        } catch (Exception ex) {
            ex.printStackTrace();
            EvsalinUtil.logMessage(TAG, Log.ERROR,
                    "Create, error:" + ex.toString());
        }
    }

    /**
     * When the ad is not skippable, back is ignored until playback completes or vEvsalinCleanup
     * marks it completed; otherwise back closes the ad view right away.
     */
    @Override
    public void onBackPressed() {
        try {
            if (currentAd != null && !currentAd.isVideo_skippable()) {
                if (!hasCompleted) {
                    return;
                } else {
                    if (currentView == null) {
                        return;
                    } else {
                        currentView.vCloseView();
                    }
                }
            } else {
                if (currentView == null) {
                    return;
                } else {
                    currentView.vCloseView();
                }
            }
            // This line is reached only after vCloseView has been called; each early return leaves
            // the root in place. super.onBackPressed is never called, so back never finishes the
            // activity by itself.
            rootLayout = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Skippable ads attach the overlay in onPrepared. Here a non-skippable ad either attaches
        // it now or, when it auto-closes, installs a VideoActivityCloseListener if no listener is
        // set. This step has its own try block, so a failure in it cannot keep hasCompleted from
        // being set below.
        try {
            if (currentAd != null && !currentAd.isVideo_skippable()
                    && !currentAd.isVideo_autoclose()) {
                tryAttachOverlay();

            } else if (currentAd != null && !currentAd.isVideo_skippable()
                    && currentAd.isVideo_autoclose()) {
                if (EvsalinView.activityListener == null) {
                    EvsalinView.activityListener = new VideoActivityCloseListener(
                            this);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            EvsalinUtil.logMessage(TAG, Log.INFO, "onCompletion");
            hasCompleted = true;
            // The play/pause icon is refreshed here because the player has stopped, so the play
            // icon is shown next to the now-visible controls. Unlike the block above, this one
            // does not null-check currentAd or currentView; an exception here is caught after
            // hasCompleted is already set.
            if (sendCompleteEvent) {
                sendEvent("complete");
            }
            updatePlayPauseIcon();
            setControlsVisible(true);
            if (currentAd.isVideo_autoclose())
                currentView.vCloseView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void onAdmReady() {
    }

    @Override
    public void vEvsalinCleanup() {
        // Setting hasCompleted first unlocks back for non-skippable ads. pause and stop sit in an
        // inner try because they can throw in some player states, and release must still run.
        // Nulling the field is what the null checks elsewhere rely on.
        try {
            hasCompleted = true;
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        rootLayout = new FrameLayout(this);
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.setLayoutParams(rootParams);

        setContentView(rootLayout);

        appContext = this.getApplicationContext();
        shouldResume = false;
        isLoading = false;
        sendCompleteEvent = false;

        fullParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        surfaceParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        videoContainer = new AspectRatioLayout(this, appContext);
        videoContainer.setBackgroundColor(0xFF000000);
        videoContainer.setLayoutParams(fullParams);

        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, so this call means the same as the one-argument addRule form
        // below.
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        captionView = new TextView(appContext);
        captionView.setGravity(Gravity.CENTER_HORIZONTAL);
        captionView.setPadding(0, dpToPx(4), 0, dpToPx(4));
        captionView.setBackgroundColor(Color.parseColor("#9c000000"));
        captionView.setTextColor(Color.parseColor("#F7FE2E"));
        captionView.setText(captionText);
        captionView.setVisibility(View.INVISIBLE);
        // setTextSize(float) reads its argument in sp, so the pixel count from dpToPx is scaled
        // again. At density 2.0, 9 becomes 18 and is shown as 18sp.
        captionView.setTextSize(dpToPx(9));

        // This assignment is unconditional, so the null checks in attachOverlay and onCompletion
        // keep this listener unless something else clears it.
        EvsalinView.activityListener = new VideoCloseListener(this);

        surfaceView = new SurfaceView(appContext);

        surfaceView.setOnClickListener(new VideoActivityClickListener(this));
        surfaceView.setLayoutParams(surfaceParams);

        captionParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        captionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        captionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        captionParams.setMargins(0, dpToPx(4), 0, 0);

        captionView.setLayoutParams(captionParams);
        videoContainer.setLayoutParams(fullParams);

        EvsalinUtil.logMessage(TAG, Log.DEBUG, "showVideo()");

        // surfaceCreated fires only after the SurfaceView is attached to a window, which is what
        // later starts preparation.
        surfaceView.getHolder().addCallback(this);

        mediaPlayer = new CachedMediaPlayer(appContext, null, null, null, null, true);
        try {
            // There are three paths. A cache hit plays the file path at once. A cache miss with
            // useCache passes the download to the player and adds no views here. useCache off goes
            // to startDirectPlayback.
            if (currentAd.useCache) {
                File cachedFile = CacheManager.getInstance(appContext)
                        .getCacheFile(currentAd.getBannerUrl());
                if (cachedFile != null && cachedFile.exists()) {
                    //start from file
                    mediaPlayer.setDataSource(cachedFile.getAbsolutePath());

                    mediaPlayer.setOnPreparedListener(this);
                    mediaPlayer.setOnCompletionListener(this);
                    mediaPlayer.setOnVideoSizeChangedListener(this);

                    progressBar = new ProgressBar(appContext, null,
                            android.R.attr.progressBarStyleSmall);
                    progressBar.setLayoutParams(progressParams);
                    progressBar.setVisibility(View.VISIBLE);

                    videoContainer.addView(surfaceView);
                    videoContainer.addView(captionView);
                    addPlayPauseButton();
                    videoContainer.addView(progressBar);

                    runOnUiThread(new VideoActivityUpdateTask(this));
                    startPlaybackTimer();

                } else {
                    mediaPlayer.downloadToActivity(this,
                            currentAd.getBannerUrl(), cachedFile);
                }
            } else {
                startDirectPlayback();
            }
        } catch (Exception ex) {
            // Any failure here, including a null currentAd, is only logged, and the activity stays
            // open showing the empty root.
            EvsalinUtil.logMessage(TAG, Log.ERROR,
                    "Create, error:" + ex.toString());
        }

    }

    /**
     * Each call starts another VideoActivityProgressTask thread; a failure to start it is
     * swallowed.
     */
    private void startPlaybackTimer() {
        try {
            new Thread(new VideoActivityProgressTask(this)).start();
        } catch (Exception ex) {
        }
    }

    /**
     * Each call creates a new button and overlay and replaces the fields. Both start hidden, with
     * the pause icon, centered in the container. Pausing or completion makes them visible.
     */
    private void addPlayPauseButton() {
        playPauseButton = new ImageView(this);
        playPauseButton.setOnClickListener(new VideoActivityTapListener(this));
        playPauseButton.setImageResource(android.R.drawable.ic_media_pause);

        controlsOverlay = new RelativeLayout(appContext);
        controlsOverlay.setPadding(dpToPx(10), dpToPx(10), dpToPx(10),
                dpToPx(10));
        controlsOverlay.setBackgroundColor(Color.parseColor("#9c000000"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        controlsOverlay.setLayoutParams(params);
        controlsOverlay.addView(playPauseButton);
        playPauseButton.setVisibility(View.GONE);
        controlsOverlay.setVisibility(View.GONE);
        videoContainer.addView(controlsOverlay);
    }

    /**
     * The null check covers taps that arrive after vEvsalinCleanup has released the player.
     */
    final void togglePlayback() {
        try {
            if (mediaPlayer == null) {
                return;
            }
            // Pausing shows the controls and resuming hides them. The icon is refreshed after the
            // state change so it shows the new state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setControlsVisible(true);
            } else {
                mediaPlayer.start();
                setControlsVisible(false);
            }
            updatePlayPauseIcon();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        EvsalinUtil.logMessage(TAG, Log.ERROR, "onError");
        // Returning false makes MediaPlayer also call the completion listener, so an error leads
        // into onCompletion.
        return false;
    }

    @Override
    protected void onPause() {
        // Pausing the player before super.onPause keeps it from running while the activity is in
        // the background.
        onAdmPause();
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        EvsalinUtil.logMessage(TAG, Log.VERBOSE, "onPrepared");
        // Every setup path creates progressBar before preparation starts, so it is set by the time
        // this runs.
        progressBar.setVisibility(View.GONE);

        try {
            if (currentAd != null && currentAd.isVideo_skippable()) {
                tryAttachOverlay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Fits the video inside the surface without distortion. For a 1920x1080 surface and
        // 640x480 video, rWidth is 3.0 and rHeight is 2.25, so height is kept: 1080 tall and 1440
        // wide. For a 0x0 report, the ratio is NaN and the height cast becomes 0.
        try {
            int sWidth = surfaceView.getWidth();
            int sHeight = surfaceView.getHeight();
            float vWidth = mediaPlayer.getVideoWidth();
            float vHeight = mediaPlayer.getVideoHeight();
            float rWidth = (float) sWidth / vWidth;
            float rHeight = (float) sHeight / vHeight;
            float aspectRatio = vWidth / vHeight;
            ViewGroup.LayoutParams svParams = surfaceView.getLayoutParams();
            if (rWidth > rHeight) {
                svParams.width = (int) (sHeight * aspectRatio);
                svParams.height = sHeight;
            } else {
                svParams.width = sWidth;
                svParams.height = (int) (sWidth / aspectRatio);
            }
            surfaceView.setLayoutParams(svParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // The caption appears only once playback has been asked to start. If start throws, the
            // caption stays invisible.
            mediaPlayer.start();
            captionView.setVisibility(View.VISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Shows the pause icon while playing and the play icon otherwise. The exception from a
     * released player or a missing button is caught.
     */
    public void updatePlayPauseIcon() {

        try {
            if (mediaPlayer.isPlaying()) {
                playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
            } else {
                playPauseButton
                        .setImageResource(android.R.drawable.ic_media_play);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        onAdmResume();
        super.onResume();
    }

    /**
     * Applies the same fitting as onPrepared, using the size passed in by the player instead of
     * reading it back.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        if (surfaceView != null) {
            int sWidth = surfaceView.getWidth();
            int sHeight = surfaceView.getHeight();
            float rWidth = (float) sWidth / (float) videoWidth;
            float rHeight = (float) sHeight / (float) videoHeight;
            float aspectRatio = (float) videoWidth / (float) videoHeight;
            ViewGroup.LayoutParams svParams = surfaceView.getLayoutParams();
            if (rWidth > rHeight) {
                svParams.width = (int) (sHeight * aspectRatio);
                svParams.height = sHeight;
            } else {
                svParams.width = sWidth;
                svParams.height = (int) (sWidth / aspectRatio);
            }
            surfaceView.setLayoutParams(svParams);
        }

    }

    @Override
    public void onAdmStart() {
    }

    @Override
    public void onAdmBackPressed() {

    }

    @Override
    public void onAdmResume() {

    }

    /**
     * This acts only while the player is playing, so a second pause is a no-op. The controls are
     * shown so the user can resume.
     */
    @Override
    public void onAdmPause() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                setControlsVisible(true);
                updatePlayPauseIcon();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onAdmCreate() {

    }

    @Override
    public void onAdmStop() {

    }

    @Override
    public void onAdmDestroy() {
        // Destroying the activity releases the player through the same path as an external
        // cleanup.
        vEvsalinCleanup();

    }

    /**
     * Starts the player without checking its state. The "resume" event is sent only when
     * shouldResume is true.
     */
    @Override
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (shouldResume) {
            sendEvent("resume");
        }

    }

    @Override
    public void pause() {
        // The "pause" event is sent even when the player has already been released.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
        sendEvent("pause");
    }

    @Override
    public int getDuration() {
        // Returns 0 when the player is released or throws in its current state. getCurrentPosition
        // and isPlaying follow the same rule.
        try {
            return mediaPlayer.getDuration();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception ex) {
            return 0;
        }
    }

    @Override
    public void seekTo(int i) {
        // This has no catch or null check, so after vEvsalinCleanup the exception reaches the
        // caller.
        mediaPlayer.seekTo(i);
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * These are fixed answers, not player queries: no buffer progress, pause and backward seek
     * allowed, forward seek refused.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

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

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * Attaching the display and preparing asynchronously leads to onPrepared. Any exception here
     * is dropped without logging.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {

        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public boolean showinterstitial() {
        return false;
    }

    @Override
    public void onControlsHidden() {

    }

    /**
     * With cached true, this plays the given path, builds the same view stack as onCreate and
     * attaches the container through addVideoView. Unlike the other paths, it posts no update
     * task. With cached false, it falls back to startDirectPlayback, which uses the ad's URL, not
     * videoUrl.
     */
    public void loadVideo(boolean cached, String videoUrl) {
        try {
            if (cached) {
                mediaPlayer.setDataSource(videoUrl);
                mediaPlayer.setOnPreparedListener(this);
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnVideoSizeChangedListener(this);

                progressBar = new ProgressBar(appContext, null,
                        android.R.attr.progressBarStyleSmall);
                progressBar.setLayoutParams(progressParams);
                progressBar.setVisibility(View.VISIBLE);

                videoContainer.addView(surfaceView);
                videoContainer.addView(captionView);
                addPlayPauseButton();
                videoContainer.addView(progressBar);

                addVideoView();
                startPlaybackTimer();
            } else {
                startDirectPlayback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
