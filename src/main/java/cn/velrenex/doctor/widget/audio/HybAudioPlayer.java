/*
 * Plays voice clips from URLs through the shared RxAudioPlayer and caches each clip on disk under
 * the MD5 of its URL. playAudioUrl records the URL and its IconVoiceFlow, then play() either plays
 * the cached file at once or starts a DownloadTask that fetches the file and plays it when done.
 * The fields audioUrl, isPlaying and audioView describe the one current clip. Completion, errors
 * and stopPlayer clear these fields and post to handler, which stops the view's animation.
 */
package cn.velrenex.doctor.widget.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.HybConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.IconVoiceFlow;

import com.github.piasy.rxandroidaudio.RxAudioPlayer;

import java.io.File;

import totem.util.DownloadUtils;
import totem.util.FileUtils;

public class HybAudioPlayer {

    /**
     * Lazily created shared instance; the Context given on the first call is kept for directory
     * lookups and toasts.
     */
    private static HybAudioPlayer audioPlay;
    private boolean isPlaying = false;
    private String audioUrl = "";
    private IconVoiceFlow audioView;

    /**
     * Message codes for handler: play starts the view animation, while end and error both stop it
     * and release the view.
     */
    private final int play = 1;
    private final int end = 2;
    private final int error = 3;

    private DownloadTask downloadTask;
    private Context mContext;


    /**
     * The Handler field binds to the looper of the thread that first calls this, so the first call
     * should be made on the main thread.
     */
    public static HybAudioPlayer getInstance(Context context) {
        if (audioPlay == null) {
            audioPlay = new HybAudioPlayer(context);
        }
        return audioPlay;
    }

    private HybAudioPlayer(Context context) {
        this.mContext = context;
    }

    /**
     * 播放语音地址，再次点击同一地址则停止播放
     */
    public void playAudioUrl(String audioUrl, IconVoiceFlow audioView) {

        // A download still running for the previous URL is cancelled, so its result is never
        // played.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }

        // Tapping the URL already held turns playback off. Example: tap A starts A, a second tap
        // on A stops it and clears audioUrl, and a third tap plays A again. After A finishes on
        // its own, audioUrl is already empty, so the next tap plays it.
        if (TextUtils.equals(this.audioUrl, audioUrl)) {
            audioView.stopPlay();
            RxAudioPlayer.getInstance().stopPlay();
            this.audioUrl = "";
            this.audioView = null;
            return;
        } else {
            // When switching to another URL, the old view's animation stops before the new view is
            // taken.
            if (this.audioView != null) {
                this.audioView.stopPlay();
                this.audioView = null;
            }
        }

        this.audioUrl = audioUrl;
        this.audioView = audioView;
        this.isPlaying = false;
        play();
    }

    /**
     * Returns false while the clip is still downloading, because isPlaying becomes true only in
     * playAudioFile.
     */
    public boolean isPlayingUrl(String playUrl) {
        return !TextUtils.isEmpty(audioUrl) && TextUtils.equals(audioUrl, playUrl) && isPlaying;
    }

    private void play() {
        File tempFile = getAudioFile(audioUrl);
        // On a cache hit, the MD5-named file from an earlier download plays without network
        // access.
        if (tempFile.exists()) {
            playAudioFile(tempFile);
        } else {
            if (downloadTask != null)
                downloadTask.cancel(true);
            downloadTask = new DownloadTask(audioUrl);
            downloadTask.execute();
        }
    }

    /**
     * 播放本地语音文件
     */
    public boolean playAudioFile(File audioFile) {
        // An empty audioUrl means playback was stopped in the meantime, so a late download result
        // is not played.
        if (audioFile == null || TextUtils.isEmpty(audioUrl)) {
            return false;
        }
        if (audioView != null) {
            audioView.play();
        }
        this.isPlaying = true;
        // Both callbacks clear state through endOrErrorPlayer, which posts the view update to
        // handler instead of touching the view here.
        RxAudioPlayer.getInstance().playNonRxy(audioFile, new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                endOrErrorPlayer();
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
        }, new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                endOrErrorPlayer();
                isPlaying = false;
                return false;
            }
        });
        return true;
    }

    /**
     * The same URL always gives the same file name, which is what makes the cache work. If the
     * TEMP_AUDIO directory is missing, API 19 and above switch to the app's external files dir
     * "audio", and older versions create TEMP_AUDIO instead.
     */
    private File getAudioFile(String audioUrl) {
        File tempFile = new File(new File(HybConstant.Directorys.TEMP_AUDIO), BaseUtil.makeMD5(audioUrl));
        if (!tempFile.getParentFile().exists()) {
            if (Build.VERSION.SDK_INT >= 19) {
                File cache = mContext.getExternalFilesDir("audio");
                tempFile = new File(cache.toString(), BaseUtil.makeMD5(audioUrl));
                if (!tempFile.getParentFile().exists())
                    tempFile.getParentFile().mkdirs();
            } else {
                tempFile.getParentFile().mkdirs();
            }
        }
        return tempFile;
    }

    /**
     * Clearing audioUrl makes playAudioFile ignore any download that still completes, and
     * cancel(true) keeps onPostExecute from running.
     */
    public void stopPlayer() {
        isPlaying = false;
        audioUrl = "";
        RxAudioPlayer.getInstance().stopPlay();
        handler.sendEmptyMessage(end);
        if (null != downloadTask) {
            downloadTask.cancel(true);
        }
    }

    /**
     * Only animates the given view; it starts no audio.
     */
    public void startPlayer(IconVoiceFlow newAudio) {
        this.audioView = newAudio;
        handler.sendEmptyMessage(play);
    }

    /**
     * Called from the MediaPlayer callbacks; it leaves any running download alone.
     */
    public void endOrErrorPlayer() {
        audioUrl = "";
        isPlaying = false;
        handler.sendEmptyMessage(end);
    }

    /**
     * The Handler is created with the constructing thread's looper, so view changes happen on that
     * thread. Returning false lets the Handler's own handleMessage run as well.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case play:
                    if (audioView != null)
                        audioView.play();
                    break;
                case end:
                    if (audioView != null) {
                        audioView.stopPlay();
                        audioView = null;
                    }
                    break;
                case error:
                    if (audioView != null) {
                        audioView.stopPlay();
                        audioView = null;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

        private String msg;

        public DownloadTask(String msg) {
            this.msg = msg;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Each download lands in one fixed file named guid_voice and is then copied to the
            // per-URL cache path. The same fallback to the external files dir applies when TEMP is
            // missing.
            File tempFile = new File(new File(HybConstant.Directorys.TEMP), "guid_voice");
            if (!tempFile.getParentFile().exists()) {
                if (Build.VERSION.SDK_INT >= 19) {
                    File cache = mContext.getExternalFilesDir("guid_voice");
                    tempFile = new File(cache.toString(), "guid_voice");
                    if (!tempFile.getParentFile().exists())
                        tempFile.getParentFile().mkdirs();
                } else {
                    tempFile.getParentFile().mkdirs();
                }
            }
            // Any exception aborts the task with false, which onPostExecute turns into a failure
            // toast.
            try {
                DownloadUtils.download(msg, tempFile, false, null);
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            File audioTempFile = getAudioFile(msg);
            // The result is the copy's success, so true means the cache file is in place.
            return FileUtils.copy(tempFile.getAbsolutePath(), audioTempFile.getAbsolutePath());
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Runs on the main thread and hands the cached file to playAudioFile, which still
            // drops it if playback was stopped in the meantime.
            if (aBoolean) {
                File tempFile = getAudioFile(msg);
                if (tempFile.exists()) {
                    playAudioFile(tempFile);
                }
            }else{
                ToastUtil.toast(mContext,"下载语音失败");
            }
        }
    }

}
