// Stand-in for RxAndroidAudio (not served here): the non-Rx playback calls this app uses, played
// with android.media.MediaPlayer; one clip at a time.
package com.github.piasy.rxandroidaudio;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

public class RxAudioPlayer {
    private static final RxAudioPlayer INSTANCE = new RxAudioPlayer();
    private MediaPlayer player;

    public static RxAudioPlayer getInstance() {
        return INSTANCE;
    }

    /** Starts playing the file; false (and onError is told) when it cannot be played. */
    public synchronized boolean playNonRxy(File audioFile, final MediaPlayer.OnCompletionListener onCompletion,
                                           final MediaPlayer.OnErrorListener onError) {
        stopPlay();
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(audioFile.getAbsolutePath());
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer p) {
                    release(p);
                    if (onCompletion != null) onCompletion.onCompletion(p);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer p, int what, int extra) {
                    release(p);
                    return onError == null || onError.onError(p, what, extra);
                }
            });
            mp.prepare();
            mp.start();
            player = mp;
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w("RxAudioPlayer", "cannot play " + audioFile, e);
            mp.release();
            if (onError != null) onError.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return false;
        }
    }

    public synchronized boolean stopPlay() {
        if (player == null) return false;
        try {
            player.stop();
        } catch (IllegalStateException ignored) {
        }
        player.release();
        player = null;
        return true;
    }

    private synchronized void release(MediaPlayer p) {
        if (player == p) player = null;
        p.release();
    }
}
