// Stand-in for the Tencent Cloud (QCloud) video player SDK (not served here): the playback
// control bar QCloudVideoView lays over its video (play/pause, time, seek bar, stream name,
// fullscreen), built in code so it needs no SDK resources.
package com.qcloud.player.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public class VideoControllerView extends FrameLayout {
    public interface MediaPlayerControl {
        void start();
        void pause();
        int getDuration();
        int getCurrentPosition();
        void seekTo(int pos);
        boolean isPlaying();
        int getBufferPercentage();
        boolean canPause();
        boolean canSeekBackward();
        boolean canSeekForward();
        boolean enableToggleFullScreen();
        void toggleFullScreen();
        boolean isFullScreen();
        boolean isLoading();
        void hideTopBar();
    }

    private MediaPlayerControl player;
    private ViewGroup anchor;
    private final ImageButton pauseButton;
    private final TextView currentTime, endTime, streamName, fullScreen;
    private final SeekBar seekBar;
    private boolean dragging;
    private int seekBarrier = -1;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!dragging && isShowing()) {
                setProgress();
                if (player != null && player.isPlaying()) postDelayed(this, 1000);
            }
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x99000000);
        pauseButton = new ImageButton(context);
        pauseButton.setBackgroundColor(Color.TRANSPARENT);
        pauseButton.setImageResource(android.R.drawable.ic_media_play);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) player.pause();
                else player.start();
                updatePausePlay();
                show(3000);
            }
        });
        currentTime = text(context);
        endTime = text(context);
        streamName = text(context);
        fullScreen = text(context);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                player.toggleFullScreen();
                updateFullScreen();
            }
        });
        seekBar = new SeekBar(context);
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {
                if (!fromUser || player == null) return;
                long pos = (long) player.getDuration() * progress / 1000L;
                if (seekBarrier >= 0 && pos > seekBarrier) {
                    pos = seekBarrier;
                    sb.setProgress(player.getDuration() > 0 ? (int) (1000L * pos / player.getDuration()) : 0);
                }
                currentTime.setText(time((int) pos));
            }

            @Override
            public void onStartTrackingTouch(SeekBar sb) {
                dragging = true;
                removeCallbacks(hider);
            }

            @Override
            public void onStopTrackingTouch(SeekBar sb) {
                dragging = false;
                if (player != null) player.seekTo((int) ((long) player.getDuration() * sb.getProgress() / 1000L));
                setProgress();
                updatePausePlay();
                show(3000);
            }
        });
        bar.addView(pauseButton);
        bar.addView(currentTime);
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(endTime);
        bar.addView(streamName);
        bar.addView(fullScreen);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setVisibility(GONE);
    }

    private static TextView text(Context context) {
        TextView t = new TextView(context);
        t.setTextColor(Color.WHITE);
        t.setPadding(12, 0, 12, 0);
        return t;
    }

    private static String time(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return s >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                : String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updatePausePlay();
        updateFullScreen();
    }

    public void setAnchorView(ViewGroup view) {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        anchor = view;
        ViewGroup.LayoutParams lp;
        if (view instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp = rlp;
        } else {
            lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        }
        view.addView(this, lp);
    }

    public void setStreamSelectListener(OnClickListener listener) {
        streamName.setOnClickListener(listener);
    }

    public void setCurrentStreamName(String name) {
        streamName.setText(name);
    }

    /** Furthest position (ms) the seek bar may be dragged to; negative = no limit. */
    public void setSeekBarrier(int ms) {
        seekBarrier = ms;
    }

    /** Shows the bar; it hides itself after timeoutMs, or stays when timeoutMs is 0. */
    public void show(int timeoutMs) {
        if (anchor == null) return;
        setVisibility(VISIBLE);
        setProgress();
        updatePausePlay();
        removeCallbacks(hider);
        removeCallbacks(ticker);
        post(ticker);
        if (timeoutMs > 0) postDelayed(hider, timeoutMs);
    }

    public void hide() {
        removeCallbacks(hider);
        removeCallbacks(ticker);
        setVisibility(GONE);
    }

    public boolean isShowing() {
        return anchor != null && getVisibility() == VISIBLE;
    }

    public int setProgress() {
        if (player == null || dragging) return 0;
        int pos = player.getCurrentPosition(), dur = player.getDuration();
        seekBar.setProgress(dur > 0 ? (int) (1000L * pos / dur) : 0);
        seekBar.setSecondaryProgress(player.getBufferPercentage() * 10);
        currentTime.setText(time(pos));
        endTime.setText(time(dur));
        return pos;
    }

    public void updatePausePlay() {
        if (player == null) return;
        pauseButton.setImageResource(player.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void updateFullScreen() {
        if (player == null) return;
        fullScreen.setVisibility(player.enableToggleFullScreen() ? VISIBLE : GONE);
        fullScreen.setText(player.isFullScreen() ? "退出全屏" : "全屏");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled && player != null && (player.canSeekForward() || player.canSeekBackward()));
        fullScreen.setEnabled(enabled);
        streamName.setEnabled(enabled);
    }
}
