// Stand-in for VideoPlayerManager's MediaPlayerWrapper (the SDK's modified copy in listvideoplay): a
// MediaPlayer that starts once prepared and reports its events to the view's listeners (on the
// main thread, where it is created).
package com.renlavel.listvideoplay.mvideoplayer.ui;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.List;

/**
 * Wraps one Android MediaPlayer per video. The constructor sets the data source and prepares it
 * asynchronously, and each player event goes to the owning view's shared listener list. Playback
 * starts by itself once prepared, and the control and query methods do nothing or give 0 until
 * then.
 */
public class MediaPlayerWrapper {

    public interface MainThreadMediaPlayerListener {
        void onVideoSizeChangedMainThread(int width, int height);

        void onVideoPreparedMainThread();

        void onVideoCompletionMainThread();

        void onErrorMainThread(int what, int extra);

        void onBufferingUpdateMainThread(int percent);

        void onVideoStoppedMainThread();

        void onInfoMainThread(int what);
    }

    private final MediaPlayer player = new MediaPlayer();
    private boolean prepared;

    MediaPlayerWrapper(String url, final List<MainThreadMediaPlayerListener> listeners) throws IOException {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                mp.start();
                for (MainThreadMediaPlayerListener l : listeners) l.onVideoPreparedMainThread();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                for (MainThreadMediaPlayerListener l : listeners) l.onVideoCompletionMainThread();
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                for (MainThreadMediaPlayerListener l : listeners) l.onErrorMainThread(what, extra);
                return true;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                for (MainThreadMediaPlayerListener l : listeners) l.onBufferingUpdateMainThread(percent);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                for (MainThreadMediaPlayerListener l : listeners) l.onVideoSizeChangedMainThread(width, height);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                for (MainThreadMediaPlayerListener l : listeners) l.onInfoMainThread(what);
                return true;
            }
        });
        player.setDataSource(url);
        player.prepareAsync();
    }

    void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    void release() {
        player.release();
    }

    public void start() {
        if (prepared) player.start();
    }

    public void pause() {
        if (prepared) player.pause();
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekToPosition(int msec) {
        if (prepared) player.seekTo(msec);
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }
}
