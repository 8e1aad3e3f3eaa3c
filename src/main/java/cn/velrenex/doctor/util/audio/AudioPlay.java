/*
 * Plays a queue of voice messages one after another, preferring a cached file in the temp audio
 * directory named by the MD5 of the URL. begin replaces the queue and starts playNext. Each
 * completion releases the player, stops the row animation, reports endPlay and moves on to the
 * next item, while any error clears the whole queue and reports errorPlay. playingPosition links
 * the player to list rows, so adapters can ask which row is playing and hand over its animation
 * through startPlayer.
 */
package cn.velrenex.doctor.util.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.widget.layout.IconVoiceFlowNew;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 连续播放列表中的语音（共用一个实例）。每开始一条会回调 startPlay(position)，
 * 列表再调用 startPlayer 把这一行的动画和未读红点交给播放器。
 */
public class AudioPlay {

    public interface playAudioListener {
        void startPlay(int position);

        void errorPlay(int position);

        void endPlay(int position);
    }

    /**
     * One instance per process; each getAudioPlay call replaces the context and listener, so the
     * last caller receives the callbacks.
     */
    private static AudioPlay audioPlay;

    private Context context;
    private playAudioListener listener;
    private MediaPlayer mediaPlayer;
    private final List<AudioBean> queue = new ArrayList<>();
    /**
     * Index into queue of the item currently playing; -1 before the first playNext.
     */
    private int index = -1;
    /**
     * List position of the playing item, or -1 when nothing is playing.
     */
    private int playingPosition = -1;
    private IconVoiceFlowNew playingView;

    public static AudioPlay getAudioPlay(Context context, playAudioListener listener) {
        if (audioPlay == null) {
            audioPlay = new AudioPlay();
        }
        audioPlay.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        audioPlay.listener = listener;
        return audioPlay;
    }

    /** 从头播放这些语音 */
    public void begin(ArrayList<AudioBean> list) {
        // Stops any previous playback first, so two players never run at once.
        stopMedia();
        stopView();
        queue.clear();
        if (list != null) queue.addAll(list);
        index = -1;
        playNext();
    }

    private void playNext() {
        index++;
        // Once past the end of the queue, everything is reset, so the last item leaves no playing
        // state behind.
        if (index >= queue.size()) {
            clearStatus();
            return;
        }
        final AudioBean bean = queue.get(index);
        playingPosition = bean.position;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The cache file name is the MD5 of the URL, with no extension, under TEMP_AUDIO.
            File cached = new File(GlobalConstant.Directorys.TEMP_AUDIO, BaseUtil.makeMD5(bean.audio_url));
            mediaPlayer.setDataSource(cached.exists() ? cached.getAbsolutePath() : bean.audio_url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback starts only once the player is prepared; prepareAsync returns
                    // before this point.
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stopMedia releases this player, so the next item always gets a new
                    // MediaPlayer.
                    stopMedia();
                    stopView();
                    if (listener != null) listener.endPlay(bean.position);
                    playNext();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    onPlayError(bean.position);
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // onCompletion.
                    return true;
                }
            });
            mediaPlayer.prepareAsync();
            // startPlay fires right after preparation begins, before any sound starts, so the list
            // can call startPlayer for this row.
            if (listener != null) listener.startPlay(bean.position);
        } catch (Exception e) {
            e.printStackTrace();
            // A failure during setup stops the whole queue, not just this item.
            onPlayError(bean.position);
        }
    }

    private void onPlayError(int position) {
        stopMedia();
        stopView();
        queue.clear();
        index = -1;
        playingPosition = -1;
        if (listener != null) listener.errorPlay(position);
    }

    /** 列表把正在播放那一行的动画和未读红点交给播放器 */
    public void startPlayer(IconVoiceFlowNew animView, View unreadView) {
        // Stops the previous row's animation when a different row takes over; the same view is
        // simply told to play() again.
        if (playingView != null && playingView != animView) playingView.stopPlay();
        playingView = animView;
        if (animView != null) animView.play();
        // Hides the row's unread mark; the read state itself is not stored here.
        if (unreadView != null) unreadView.setVisibility(View.GONE);
    }

    /** 点击的这一行是否正在播放 */
    public boolean clickIsplayStatus(int position) {
        return playingPosition != -1 && playingPosition == position;
    }

    /** 绑定列表行时判断是否显示播放动画 */
    public boolean getPlayingStatus(int position) {
        // Unlike clickIsplayStatus, this also requires a live player, so a row bound after
        // playback ended shows no animation.
        return playingPosition != -1 && playingPosition == position && mediaPlayer != null;
    }

    /** 停止播放并清空待播列表 */
    public void clearStatus() {
        stopMedia();
        stopView();
        queue.clear();
        index = -1;
        playingPosition = -1;
    }

    /** 停止当前播放（点击正在播放的一行） */
    public void endOrErrorPlayer() {
        int position = playingPosition;
        clearStatus();
        // Reports endPlay for the stopped row only if something was playing; the queue does not
        // continue.
        if (listener != null && position != -1) listener.endPlay(position);
    }

    public void onDestory() {
        clearStatus();
        // Dropping the listener stops later callbacks to a destroyed screen; the shared instance
        // remains.
        listener = null;
    }

    /** 按语音长度（秒）设置气泡宽度，60 秒及以上为最宽 */
    public void setAudioWidth(View view, int seconds, Context context) {
        if (view == null) return;
        int min = BaseUtil.dip2px(context, 70);
        // The maximum is three fifths of the width from BaseUtil.getWidth, but never below the
        // minimum.
        int max = Math.max(min, BaseUtil.getWidth(context) * 3 / 5);
        // Example with min 210 px and max 648 px: 30 seconds gives 210 + 438*30/60 = 429 px.
        // Negative seconds give min, and 90 seconds give max.
        int width = min + (max - min) * Math.max(0, Math.min(seconds, 60)) / 60;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            view.setLayoutParams(lp);
        }
    }

    private void stopMedia() {
        if (mediaPlayer != null) {
            try {
                // The listeners are removed first, so stopping does not fire the completion or
                // error handlers that would advance the queue.
                mediaPlayer.setOnCompletionListener(null);
                mediaPlayer.setOnErrorListener(null);
                // stop can throw in some player states; that failure is ignored because the player
                // is released next either way.
                mediaPlayer.stop();
            } catch (Exception ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void stopView() {
        if (playingView != null) {
            playingView.stopPlay();
            playingView = null;
        }
    }
}
