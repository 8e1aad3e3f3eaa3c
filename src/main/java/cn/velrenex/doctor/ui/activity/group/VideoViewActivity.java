/*
 * Plays the VideoInfo passed in the launching intent in a QCloudVideoView and keeps the screen on
 * while the activity is shown. Keys routed through the view's key listeners seek, show the
 * controller or toggle play. Fullscreen toggles and configuration changes both resize the view
 * through updateVideoView, either to the full display or to a fixed dp box. As the view's info
 * listener, onInfo hides the loading label.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import com.qcloud.player.VideoInfo;
import com.qcloud.player.ui.QCloudVideoView;
import com.umeng.analytics.MobclickAgent;

public class VideoViewActivity extends Activity implements QCloudVideoView.OnInfoListener {
    private static final String LOG_TAG = "VideoViewActivity";

    private static final String KEY_VIDEO_INFO = "key_video_info";
    /**
     * Both constants are passed unchanged to the player view: CONTROLLER_TIMEOUT to
     * showController, SEEK_OFFSET to forward and backward.
     */
    private static final int CONTROLLER_TIMEOUT = 10000;
    private static final int SEEK_OFFSET = 10000;

    private VideoInfo videoInfo;
    private QCloudVideoView videoView;
    private TextView loading_text;

    private QCloudVideoView.OnKeyDownListener onKeyDownListener = new QCloudVideoView.OnKeyDownListener() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
            // With no view the key is not consumed, so normal key handling continues.
            if (videoView == null) {
                return false;
            }
            // Right and left arrows seek by SEEK_OFFSET and show the controller for
            // CONTROLLER_TIMEOUT; centre, Enter and media play/pause toggle playback. Handled keys
            // return true to consume the event, and all others fall through to false.
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    videoView.forward(SEEK_OFFSET);
                    videoView.showController(CONTROLLER_TIMEOUT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    videoView.backward(SEEK_OFFSET);
                    videoView.showController(CONTROLLER_TIMEOUT);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    videoView.togglePlay();
                    return true;
            }
            return false;
        }
    };

    /**
     * The key-up, long-press and multiple listeners consume nothing, so those events take their
     * default path.
     */
    private QCloudVideoView.OnKeyUpListener onKeyUpListener = new QCloudVideoView.OnKeyUpListener() {
        @Override
        public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
            return false;
        }
    };

    private QCloudVideoView.OnKeyLongPressListener onKeyLongPressListener = new QCloudVideoView.OnKeyLongPressListener() {
        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
            return false;
        }
    };

    private QCloudVideoView.OnKeyMultipleListener onKeyMultipleListener = new QCloudVideoView.OnKeyMultipleListener() {
        @Override
        public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
            return false;
        }
    };

    private QCloudVideoView.OnToggleFullscreenListener onToggleFullscreenListener = new QCloudVideoView.OnToggleFullscreenListener() {
        @Override
        public void onToggleFullscreen(boolean isFullscreen) {
            // The view reports its new state, which selects between the full-display and the
            // fixed-size layout.
            updateVideoView(isFullscreen);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(LOG_TAG, "onCreate");
        super.onCreate(savedInstanceState);

        // 保持 Activity 处于唤醒状态
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.video_view_activity);
        loading_text = (TextView) findViewById(R.id.loading_text);

        videoView = (QCloudVideoView) findViewById(R.id.qcloud_video_view);
        videoView.setEnableBrightnessControll(this,true);

        videoView.setOnToggleFullscreenListener(onToggleFullscreenListener);
        videoView.setOnKeyDownListener(onKeyDownListener);
        videoView.setOnKeyUpListener(onKeyUpListener);
        videoView.setOnKeyLongPressListener(onKeyLongPressListener);
        videoView.setOnKeyMultipleListener(onKeyMultipleListener);

        videoView.setEnableGesture(true);
        videoView.setOnInfoListener(this);

        videoView.setEnableTopBar(true);
        videoView.setEnableBackButton(this,true);

        // Without the extra, nothing is set on the view and no video is loaded.
        videoInfo = getIntent().getParcelableExtra(KEY_VIDEO_INFO);
        if (videoInfo != null) {
            videoView.setVideoInfo(videoInfo, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-applies the size for the current fullscreen state, so the pixel size follows the new
        // display metrics.
        if (videoView != null) {
            updateVideoView(videoView.isFullscreen());
        }
    }

    private void updateVideoView(boolean isFullscreen) {
        // Metrics are read on every call, so the sizes match the display as it is now.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = videoView.getLayoutParams();

            // Fullscreen takes the display's reported width and height in pixels.
            layoutParams.width = metrics.widthPixels;
            layoutParams.height = metrics.heightPixels;
            videoView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams;
            layoutParams = videoView.getLayoutParams();

            // 非全屏时使用 320x180 dp
            layoutParams.width = (int) (320.0f * metrics.density + 0.5);
            // Adding 0.5 before the int cast rounds to nearest: at density 1.5 the width is 480.5,
            // giving 480, and the height 270.5, giving 270 pixels; at density 2.0 the box is 640
            // by 360.
            layoutParams.height = (int) (180.0f * metrics.density + 0.5);
            videoView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onInfo(final MediaPlayer mp, int what, int extra) {
        // Each handled info code hides the loading label, except that buffering end hides it only
        // if the player is already playing.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            loading_text.setVisibility(View.GONE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mp.isPlaying()) {
                loading_text.setVisibility(View.GONE);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
            loading_text.setVisibility(View.GONE);
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            loading_text.setVisibility(View.GONE);
        }
        // A prepared listener that also hides the label is set on the player at every info
        // callback, replacing any earlier one.
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loading_text.setVisibility(View.GONE);
            }
        });

        // Returning true reports the info event as handled to the player.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking is paired here too: onResume with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
