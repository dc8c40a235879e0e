// Stand-in for the VideoControllerView of the list video player (the SDK's modified copy in
// listvideoplay): controls laid over the video's parent. Top bar: exit icon and title; bottom bar:
// play/pause, seek bar (when seeking is allowed), time and full-screen toggle. A tap shows or hides
// the bars; a vertical drag changes brightness (left half) or volume (right half) when allowed.
package com.renlavel.listvideoplay.mvideoplayer.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlavel.listvideoplay.mvideoplayer.ui.VideoPlayerView;

import java.util.Locale;

public class VideoControllerView extends FrameLayout {

    public interface MediaPlayerControlListener {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        boolean isComplete();

        int getBufferPercentage();

        boolean isFullScreen();

        void toggleFullScreen();

        void exit();
    }

    public static class Builder {
        private final Activity activity;
        private final MediaPlayerControlListener listener;
        private String title = "";
        private boolean brightness, volume, seek;
        private int exitIcon, pauseIcon, playIcon;

        public Builder(Activity activity, MediaPlayerControlListener listener) {
            this.activity = activity;
            this.listener = listener;
        }

        public Builder withVideoTitle(String title) {
            this.title = title;
            return this;
        }

        /** The video the controls are for; its state is read through the listener. */
        public Builder withVideoView(VideoPlayerView videoView) {
            return this;
        }

        public Builder canControlBrightness(boolean can) {
            brightness = can;
            return this;
        }

        public Builder canControlVolume(boolean can) {
            volume = can;
            return this;
        }

        public Builder canSeekVideo(boolean can) {
            seek = can;
            return this;
        }

        public Builder exitIcon(int res) {
            exitIcon = res;
            return this;
        }

        public Builder pauseIcon(int res) {
            pauseIcon = res;
            return this;
        }

        public Builder playIcon(int res) {
            playIcon = res;
            return this;
        }

        /** Lays the controller over the anchor (the video's parent) and shows it. */
        public VideoControllerView build(ViewGroup anchor) {
            VideoControllerView view = new VideoControllerView(this);
            anchor.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            view.tick.run();
            return view;
        }
    }

    private final Builder b;
    private final LinearLayout top, bottom;
    private final ImageView playPause;
    private final SeekBar seekBar;
    private final TextView time;
    private float downY;
    private boolean dragged;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            update();
            postDelayed(this, 1000);
        }
    };

    private VideoControllerView(Builder builder) {
        super(builder.activity);
        b = builder;
        Context c = b.activity;
        top = bar(Gravity.TOP);
        ImageView exit = new ImageView(c);
        exit.setImageResource(b.exitIcon);
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                b.listener.exit();
            }
        });
        top.addView(exit);
        TextView title = new TextView(c);
        title.setText(b.title);
        title.setTextColor(Color.WHITE);
        top.addView(title);

        bottom = bar(Gravity.BOTTOM);
        playPause = new ImageView(c);
        playPause.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b.listener.isPlaying()) b.listener.pause();
                else b.listener.start();
                update();
            }
        });
        bottom.addView(playPause);
        seekBar = new SeekBar(c);
        seekBar.setEnabled(b.seek);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                if (fromUser) b.listener.seekTo((int) ((long) b.listener.getDuration() * progress / 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar s) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
            }
        });
        seekBar.setMax(1000);
        bottom.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        time = new TextView(c);
        time.setTextColor(Color.WHITE);
        bottom.addView(time);
        TextView full = new TextView(c);
        full.setText("\u26F6");
        full.setTextColor(Color.WHITE);
        full.setPadding(16, 0, 16, 0);
        full.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                b.listener.toggleFullScreen();
            }
        });
        bottom.addView(full);
    }

    private LinearLayout bar(int gravity) {
        LinearLayout bar = new LinearLayout(b.activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return bar;
    }

    private void update() {
        int duration = b.listener.getDuration();
        int position = b.listener.getCurrentPosition();
        playPause.setImageResource(b.listener.isPlaying() ? b.pauseIcon : b.playIcon);
        seekBar.setProgress(duration > 0 ? (int) (1000L * position / duration) : 0);
        seekBar.setSecondaryProgress(b.listener.getBufferPercentage() * 10);
        time.setText(format(position) + " / " + format(duration));
    }

    private static String format(int ms) {
        int s = ms / 1000;
        return String.format(Locale.US, "%d:%02d", s / 60, s % 60);
    }

    /** Takes the controller off the video and stops its updates. */
    public void hide() {
        removeCallbacks(tick);
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                dragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float delta = (downY - e.getY()) / Math.max(getHeight(), 1);
                if (Math.abs(delta) < 0.05f) return true;
                dragged = true;
                downY = e.getY();
                if (e.getX() < getWidth() / 2f) changeBrightness(delta);
                else changeVolume(delta);
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragged) {
                    int v = top.getVisibility() == VISIBLE ? GONE : VISIBLE;
                    top.setVisibility(v);
                    bottom.setVisibility(v);
                }
                return true;
        }
        return super.onTouchEvent(e);
    }

    private void changeBrightness(float delta) {
        if (!b.brightness) return;
        WindowManager.LayoutParams lp = b.activity.getWindow().getAttributes();
        float now = lp.screenBrightness < 0 ? 0.5f : lp.screenBrightness;
        lp.screenBrightness = Math.max(0.01f, Math.min(1f, now + delta));
        b.activity.getWindow().setAttributes(lp);
    }

    private void changeVolume(float delta) {
        if (!b.volume) return;
        AudioManager am = (AudioManager) b.activity.getSystemService(Context.AUDIO_SERVICE);
        int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int now = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, now + Math.round(delta * max))), 0);
    }
}
