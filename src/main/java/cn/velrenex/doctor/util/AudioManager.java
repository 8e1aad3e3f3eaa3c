/*
 * Plays one audio file at a time through a single MediaPlayer kept in an instance field. playAudio
 * first stops and releases any player still held, builds a new one, prepares it synchronously and
 * starts it, then reports onPlayStart. When playback ends, the completion callback calls stopPlay
 * to release the player and then reports onPlayOver. Any failure during setup is rethrown as
 * AudioException.
 */
package cn.velrenex.doctor.util;

import android.media.MediaPlayer;

import java.io.File;

import totem.util.LogUtils;

public class AudioManager {
    private MediaPlayer mediaPlayer;
    private final String TAG = AudioManager.class.getSimpleName();

    public void playAudio(File audioFile, final Listener listener) throws AudioException  {
        try {
            if (mediaPlayer != null) {
                //如果已经在播放其他，就先停止播放
                stopPlay();
            }

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    LogUtils.d(TAG, "onCompletionListener");
                    stopPlay();
                    if (listener != null) {
                        listener.onPlayOver();
                    }
                }
            });
            mediaPlayer.setDataSource(audioFile.getAbsolutePath());
            // prepare blocks until the file is ready, so start can follow immediately.
            mediaPlayer.prepare();
            mediaPlayer.start();

            if (listener != null) {
                listener.onPlayStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception from setup, including a bad path or unsupported format, becomes an
            // AudioException with a generic message.
            throw new AudioException("播放失败");
        }
    }

    public void stopPlay() {
        if (mediaPlayer != null) {
            try {
                // stop throws IllegalStateException in states such as idle or error; it is caught
                // so release and clearing the field still happen.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // Clearing the field lets playAudio and repeated stopPlay calls see that no player is
            // held.
            mediaPlayer = null;
        }
    }

    public interface Listener {
        void onPlayStart();
        void onPlayOver();
    }

    /**
     * As a non-static inner class, each AudioException is tied to an AudioManager instance.
     */
    public class AudioException extends Exception {
        public AudioException(String detailMessage) {
            super(detailMessage);
        }
    }
}
