// Stand-in for VideoPlayerManager's VideoPlayerView (the SDK's renamed copy in listvideoplay): a
// TextureView that shows the video its MediaPlayerWrapper plays.
package com.renlavel.listvideoplay.mvideoplayer.ui;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayerView extends TextureView implements TextureView.SurfaceTextureListener {
    private final List<MediaPlayerWrapper.MainThreadMediaPlayerListener> listeners = new ArrayList<>();
    private MediaPlayerWrapper mediaPlayer;
    private Surface surface;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public MediaPlayerWrapper getMediaPlayer() {
        return mediaPlayer;
    }

    /** Adds a listener of this view's player events (also of later videos of this view). */
    public void addMediaPlayerListener(MediaPlayerWrapper.MainThreadMediaPlayerListener listener) {
        listeners.add(listener);
    }

    /** Plays the URL from the start (used by the video player manager). */
    public void play(String url) {
        stop();
        try {
            mediaPlayer = new MediaPlayerWrapper(url, listeners);
            if (surface != null) mediaPlayer.setSurface(surface);
        } catch (Exception e) {
            mediaPlayer = null;
            for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : listeners) l.onErrorMainThread(0, 0);
        }
    }

    /** Stops and releases the player; listeners hear onVideoStoppedMainThread. */
    public void stop() {
        if (mediaPlayer == null) return;
        mediaPlayer.release();
        mediaPlayer = null;
        for (MediaPlayerWrapper.MainThreadMediaPlayerListener l : new ArrayList<>(listeners)) l.onVideoStoppedMainThread();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
