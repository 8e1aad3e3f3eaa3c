/*
 * Builds its own layout in code: a title, a play toggle and a cancel/send row, all sized in dp
 * through the screen density. The play toggle drives one MediaPlayer on voiceFile; a non-null
 * player means playback is on, and stopPlay releases it and resets the label. A dismiss listener
 * calls stopPlay, so playback ends however the dialog closes. Without setVoiceFile the toggle only
 * shows the missing-file text, and without setListener the buttons just close.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.widget.dialog.BaseDialog;

import java.io.File;

/**
 * Shown after a voice message is recorded: the user can play it back, then send it (Listener.onSend)
 * or throw it away (Listener.onCancel). Either button closes the dialog.
 */
public class ChatVoiceDialog extends BaseDialog implements View.OnClickListener {

    public interface Listener {
        void onSend();

        void onCancel();
    }

    private File voiceFile;
    private Listener listener;
    private MediaPlayer player;
    private TextView playText, cancelText, sendText;

    public ChatVoiceDialog(Context context) {
        super(context);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                stopPlay();
            }
        });
    }

    public void setVoiceFile(File voiceFile) {
        this.voiceFile = voiceFile;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getContext().getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackgroundDrawable(bg);
        // The dialog is at least 260dp wide, with corners rounded by 8dp.
        root.setMinimumWidth((int) (260 * density));

        TextView title = text("语音预览", pad);
        title.setTextSize(17);
        title.setTextColor(Color.BLACK);
        root.addView(title);
        playText = text("▶ 播放录音", pad);
        playText.setTextColor(0xFF3A8CE6);
        playText.setOnClickListener(this);
        root.addView(playText);

        LinearLayout buttons = new LinearLayout(getContext());
        cancelText = text("取消", pad);
        sendText = text("发送", pad);
        sendText.setTextColor(0xFF3A8CE6);
        cancelText.setOnClickListener(this);
        sendText.setOnClickListener(this);
        // Zero width with weight 1 splits the row evenly between cancel and send.
        buttons.addView(cancelText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sendText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private TextView text(String value, int pad) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(15);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == playText) {
            // A live player means playback is running, so the tap stops it; otherwise it starts.
            if (player != null) {
                stopPlay();
            } else {
                startPlay();
            }
        } else if (v == sendText) {
            // dismiss runs first, so playback is released before the listener sends or discards
            // the file.
            dismiss();
            if (listener != null) {
                listener.onSend();
            }
        } else if (v == cancelText) {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    private void startPlay() {
        // A file that was never set or no longer exists shows a message instead of starting a
        // player.
        if (voiceFile == null || !voiceFile.exists()) {
            playText.setText("录音文件不存在");
            return;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(voiceFile.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the clip the player is released and the label goes back to
                    // play.
                    stopPlay();
                }
            });
            // prepare is synchronous and reads the file on the calling thread before start.
            player.prepare();
            player.start();
            playText.setText("■ 停止播放");
        } catch (Exception e) {
            // stopPlay releases a half-built player and resets the label, and the failure message
            // then replaces it.
            stopPlay();
            playText.setText("无法播放该录音");
        }
    }

    private void stopPlay() {
        if (player != null) {
            try {
                player.release();
            } catch (Exception ignored) {
            }
            player = null;
        }
        // playText is null when the dialog is dismissed before onCreate built the views.
        if (playText != null) {
            playText.setText("▶ 播放录音");
        }
    }
}
