/*
 * Wraps ChatVoiceDialog's send callback in a listener that also gets the recording file and its
 * length in whole seconds. The file is remembered in setVoiceFile, so it must be set before send
 * for the listener to receive it. The length is read from the file's metadata each time send
 * happens.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.media.MediaMetadataRetriever;

import java.io.File;

/**
 * 录音预览（旧版聊天页）：即 ChatVoiceDialog，点发送时把录音文件和时长（秒，不足一秒按一秒）交给
 * OnSendListener。
 */
public class VoicePreviewDialog extends ChatVoiceDialog {

    public interface OnSendListener {
        void onSend(File f, int length);
    }

    private File voiceFile;

    public VoicePreviewDialog(Context context) {
        super(context);
    }

    @Override
    public void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
        super.setVoiceFile(voiceFile);
    }

    public void setOnSendListener(final OnSendListener listener) {
        setListener(new Listener() {
            @Override
            public void onSend() {
                listener.onSend(voiceFile, seconds(voiceFile));
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private static int seconds(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            long ms = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // Rounds up: 1000 ms gives 1, 1001 ms gives 2, 0 ms gives 0.
            return (int) ((ms + 999) / 1000);
        } catch (RuntimeException e) {
            // An unreadable file, a null file or a missing duration (parseLong fails on null)
            // gives 0.
            return 0;
        } finally {
            try {
                // Release errors are ignored so they cannot replace the result.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
