/*
 * Embeds a MediaPlayer-backed video surface with a playback controller, title bar, settings panel,
 * stream picker, volume and brightness sliders, and touch gestures. Playback begins only when both
 * a VideoInfo has been set and the surface exists, whichever of the two happens second. At that
 * point play() builds a new MediaPlayer, prepares it asynchronously and arms a load timeout, which
 * onPrepared cancels. The inner MediaPlayerControl is the shared path that the controller, the
 * gestures and the public methods use to start, pause and seek. It enforces the allowed-duration
 * limit together with a 200 ms position poll run on the handler. Player events go both to the
 * global CallBack from PlayerConfig and to any optional listeners set on this view.
 */
package com.qcloud.player.ui;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qcloud.player.CallBack;
import com.qcloud.player.PlayerConfig;
import com.qcloud.player.VideoInfo;
import com.qcloud.player.util.PlayerUtils;

import java.io.IOException;

public class QCloudVideoView extends FrameLayout implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnSeekCompleteListener {
    private static final String LOG_TAG = "QCloudVideoView";

    /**
     * play() posts this message with a LOAD_TIME_LIMIT delay of 30000 ms, and onPrepared removes
     * it, so it fires only when preparation takes longer than that.
     */
    private static final int MSG_LOAD_TIME_OUT = 1;
    private static final int LOAD_TIME_LIMIT = 30 * 1000;

    /**
     * Position-poll message. start() posts it, pause() and stopPlayback() remove it, and the
     * handler re-posts it every 200 ms while the player is playing.
     */
    private static final int MSG_UPDATE_POSITION = 2;
    /**
     * Brightness uses a 1..100 percent scale. setBrightness clamps to this range and divides by
     * 100 for the window attribute, and the brightness seekbar uses BRIGHTNESS_MAX as its maximum.
     */
    public static final int BRIGHTNESS_MIN = 1;
    public static final int BRIGHTNESS_MAX = 100;

    /**
     * Percent step applied once per scroll event on the left third of the view, for example 50
     * becomes 55.
     */
    private static final int BRIGHTNESS_DELTA = 5;

    // 快进/快退的毫秒数
    private static final int TIME_OFFSET = 10 * 1000;

    private View rootView;
    private VideoInfo videoInfo;
    private Context context;
    private SurfaceView videoSurface;

    /**
     * Both stay zero until onVideoSizeChanged reports a size. onMeasure fits the aspect ratio only
     * when both are positive.
     */
    private int mVideoWidth, mVideoHeight;

    /**
     * play() resets this flag and mediaPlayerIsPrepared. The saved position is sought only once
     * both are true, by whichever of onPrepared and onVideoSizeChanged runs second.
     */
    private boolean videoSizeIsSet = false;

    private boolean mediaPlayerIsPrepared = false;

    private MediaPlayer player;
    private VideoControllerView controller;
    private ImageView actionButton; // 在 title 上显示的更多设置按钮

    private boolean isShowingView = false;

    // 为了控制是否需要在播放一开始便暂停
    private boolean autoStart;

    // 是否正在进行加载（从发送 prepareAsync() 开始，到 onPrepared 被调用时为止）
    private boolean isloading = false;

    /**
     * Last percentage received in onBufferingUpdate, handed to the controller through
     * getBufferPercentage.
     */
    private int bufferPercent;

    /**
     * Only MediaPlayerControl.toggleFullScreen flips this flag, and it reports the new value to
     * onToggleFullscreenListener. This view changes no layout for fullscreen; resizing is left to
     * that listener.
     */
    private boolean isFullscreen;

    /**
     * maxVolume is the STREAM_MUSIC maximum, and volumeOffset is the step applied per volume key
     * or scroll event. currentVolume is re-read from AudioManager before each change, so volume
     * changes made elsewhere are respected.
     */
    private AudioManager audioManager;
    private int maxVolume;
    private int currentVolume;
    private int volumeOffset;

    private FrameLayout videoSurfaceContainer;
    private View settingView;
    private SeekBar volumeController;
    private View brightnessControllerContainer;
    private SeekBar brightnessController;
    /**
     * Brightness changes apply only when this flag is true and an Activity was given, because the
     * window being changed belongs to outActivity.
     */
    private boolean enableBrightnessControll = false;

    private ListView streamSelectListView;
    private StreamSelectAdapter streamSelectAdapter;
    private View streamSelectView;
    /**
     * Tracked so that a single tap on the video closes the stream list.
     */
    private boolean isStreamSelectViewShown = false;

    private boolean enableGesture = false;

    private boolean enableTopBar = false;
    private View titleBar;
    private TextView backButton;
    private boolean enableBackButton = false;
    /**
     * Activity passed to setEnableBackButton or setEnableBrightnessControll, whichever was called
     * last. Its window receives the brightness changes, and the back button finishes it.
     */
    private Activity outActivity;

    /**
     * Set in surfaceCreated and checked by setVideoInfo, so playback starts at once when the
     * surface already exists.
     */
    private boolean isSurfaceCreated = false;

    /**
     * Lists the stream names of the current VideoInfo for the stream picker and highlights the one
     * being played. switchStream calls notifyDataSetChanged so that the highlight moves.
     */
    class StreamSelectAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;

        public StreamSelectAdapter(Context context) {
            layoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The list stays empty until setVideoInfo has been called.
            if (videoInfo == null) {
                return 0;
            }
            return videoInfo.getStreamNames().length;
        }

        @Override
        public Object getItem(int i) {
            return videoInfo.getStreamNames()[i];
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder vh;
            // Reuses recycled rows and keeps the TextView in a ViewHolder tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                convertView = layoutInflater.inflate(PlayerUtils.getResourceIdByName("layout", "qcloud_player_select_streams_list_item"), null);
                vh = new ViewHolder();
                vh.streamName = (TextView) convertView.findViewById(
                        PlayerUtils.getResourceIdByName("id", "qcloud_player_stream_name"));
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            String streamName = (String)getItem(i);
            vh.streamName.setText(streamName);
            // Both branches set a colour because a recycled row may still carry the highlight from
            // a different position.
            if (i == videoInfo.getCurrentStream()) {
                vh.streamName.setTextColor(
                        getResources().getColor(PlayerUtils.getResourceIdByName("color", "qcloud_player_stream_name_playing"))
                );
            } else {
                vh.streamName.setTextColor(
                        getResources().getColor(PlayerUtils.getResourceIdByName("color", "qcloud_player_stream_name_normal"))
                );
            }
            return convertView;
        }

        class ViewHolder {
            public TextView streamName;
        }
    }

    /**
     * Optional listeners set through the setters below. Each matching MediaPlayer callback calls
     * its listener after the global CallBack has been notified.
     */
    private OnPreparedListener onPreparedListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnCompletionListener onCompletionListener;
    private OnInfoListener onInfoListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnToggleFullscreenListener onToggleFullscreenListener;

    public QCloudVideoView(Context context) {
        this(context, null);
    }

    public QCloudVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QCloudVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates the layout into this FrameLayout and looks up each child by resource name. It then
     * syncs the volume and brightness sliders with the current system values, and only after that
     * attaches their listeners.
     */
    private void init(Context context) {
        this.context = context;
        this.isFullscreen = false;

        this.mVideoHeight = 0;
        this.mVideoWidth = 0;

        rootView = LayoutInflater.from(this.context).inflate(
                PlayerUtils.getResourceIdByName("layout", "qcloud_player_video_view"), null);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
        addView(rootView, params);

        this.videoSurfaceContainer = (FrameLayout)findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_video_surface_container"));

        this.videoSurface = (SurfaceView) findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_video_surface"));
        // The surface lifecycle drives playback: creation may start play(), and destruction saves
        // the position and stops the player.
        videoSurface.getHolder().addCallback(surfaceCallback);

        this.controller = new VideoControllerView(this.context);

        this.controller.setStreamSelectListener(onStreamSelectButtonClickListener);

        this.streamSelectView = findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_select_stream_container"));
        this.streamSelectListView = (ListView) streamSelectView.findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_select_streams_list"));
        this.streamSelectAdapter = new StreamSelectAdapter(this.context);
        this.streamSelectListView.setAdapter(streamSelectAdapter);
        // Tapping a stream closes the list, then switchStream restarts playback on that stream at
        // the saved position.
        this.streamSelectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideStreamSelectView();
                switchStream(i);
            }
        });

        this.audioManager = (AudioManager)this.context.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        this.volumeController = (SeekBar) findViewById(PlayerUtils.getResourceIdByName("id", "qcloud_player_volume_controller"));
        this.volumeController.setMax(this.maxVolume);
        // Gives about twenty steps across the full range, but never less than one step. For
        // example, a maximum of 15 gives 1 and a maximum of 100 gives 5.
        this.volumeOffset = this.maxVolume < 20 ? 1 : this.maxVolume / 20;
        // Runs before the listener is attached, so syncing the slider does not write the volume
        // back to AudioManager.
        updateVolumeController();
        this.volumeController.setOnSeekBarChangeListener(onVolumeControllerChangeListener);

        this.brightnessControllerContainer = findViewById(PlayerUtils.getResourceIdByName("id", "qcloud_player_brightness_controller_container"));
        this.brightnessControllerContainer.setVisibility(View.GONE);
        this.brightnessController = (SeekBar)findViewById(PlayerUtils.getResourceIdByName("id", "qcloud_player_brightness_controller"));
        this.brightnessController.setMax(BRIGHTNESS_MAX);
        // Fallback of 0.01, which is progress 1, used when the system setting cannot be read.
        float brightness = 0.01f;
        try {
            int systemBrightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            // The system setting ranges over 0..255. For example, 128 gives about 0.50 and a
            // progress of 50.
            brightness = systemBrightness * 1.f / 255.f;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Set before the listener is attached, so the initial value does not call setBrightness.
        this.brightnessController.setProgress((int)(brightness * 100));
        this.brightnessController.setOnSeekBarChangeListener(onBrightnessControllerChangeListener);

        titleBar = findViewById(PlayerUtils.getResourceIdByName("id", "qcloud_player_title_bar"));
        settingView = findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_settings_container")
        );
        actionButton = (ImageView) findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_action_btn")
        );
        // Opens the settings panel in place of the title bar and the controller.
        actionButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.hide();
                titleBar.setVisibility(View.GONE);
                settingView.setVisibility(View.VISIBLE);
            }
        });
        backButton = (TextView) findViewById(
                PlayerUtils.getResourceIdByName("id", "qcloud_player_back_text")
        );
        backButton.setVisibility(enableBackButton ? View.VISIBLE : View.GONE);
        // In fullscreen the back button only leaves fullscreen. Otherwise it finishes outActivity,
        // or the hosting Activity when the context is one.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFullscreen) {
                    toggleFullscreen();
                } else {
                    if (outActivity != null) {
                        outActivity.finish();
                    } else if (context instanceof Activity) {
                        ((Activity)context).finish();
                    }
                }
            }
        });
        // Taking focus lets this view receive key events such as the volume keys handled in
        // onKeyDown.
        this.requestFocus();
        this.setLongClickable(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the size the spec offers and shrinks one side to keep the video's aspect
        // ratio. Cross-multiplying compares the ratios without integer division. Example: a
        // 1920x1080 video offered 1080x1080 gives 1920*1080 > 1080*1080, so height becomes
        // 1080*1080/1920 = 607.
        int width = getDefaultSize(this.mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(this.mVideoHeight, heightMeasureSpec);
        if (this.mVideoWidth > 0 && this.mVideoHeight > 0) {
            if (this.mVideoWidth * height > width * this.mVideoHeight) {
                height = width * this.mVideoHeight / this.mVideoWidth;
            } else if (this.mVideoWidth * height < width * this.mVideoHeight) {
                width = height * this.mVideoWidth / this.mVideoHeight;
            }

            // The root stays at full size, and only the surface container takes the fitted size,
            // so the video is letterboxed inside the root.
            ViewGroup.LayoutParams rlp = rootView.getLayoutParams();
            rlp.height = LayoutParams.MATCH_PARENT;
            rlp.width = LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(rlp);

            ViewGroup.LayoutParams lp = videoSurfaceContainer.getLayoutParams();
            lp.height = height;
            lp.width  = width;
            videoSurfaceContainer.setLayoutParams(lp);
        }
        setMeasuredDimension(width, height);
        // super.onMeasure measures the children, including the surface container with its updated
        // layout params.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setVideoInfo(VideoInfo info, boolean autoStart) {
        // Any player already running is stopped first, which also reports EVENT_PLAY_STOP to the
        // CallBack.
        if (this.videoInfo != null) {
            this.stopPlayback();
        }
        this.videoInfo = info;
        this.autoStart = autoStart;
        try {
            // On a validation failure the message goes to the log and to the CallBack as
            // EVENT_PLAY_ERROR, and no playback starts.
            VideoInfo.validate(this.videoInfo);
        } catch (IllegalArgumentException e) {
            PlayerUtils.log(Log.ERROR, LOG_TAG, "Illegal video info : " + e.getMessage());
            CallBack cb = PlayerConfig.g().getCallBack();
            if (cb != null) {
                cb.onEvent(CallBack.EVENT_PLAY_ERROR, e.getMessage(), this.videoInfo);
            }
            return;
        }
        this.controller.setCurrentStreamName(this.videoInfo.getDefaultStreamName());
        // The controller receives durationAllow as its seek barrier. MediaPlayerControl.seekTo and
        // the position poll enforce the same value.
        this.controller.setSeekBarrier(this.videoInfo.getDurationAllow());

        PlayerUtils.log(Log.DEBUG, LOG_TAG, "setVideoInfo: isSurfaceCreated="+isSurfaceCreated);
        // When the surface does not exist yet, surfaceCreated starts playback later.
        if (this.isSurfaceCreated) {
            this.play(this.videoSurface.getHolder());
        }
    }

    public boolean isEnableTopBar() {
        return enableTopBar;
    }

    /**
     * Only showTopBar checks this flag; hideTopBar and toggleTopBar act regardless of it.
     */
    public void setEnableTopBar(boolean enableTopBar) {
        this.enableTopBar = enableTopBar;
    }

    public boolean isEnableBackButton() {
        return this.enableBackButton;
    }

    public void setEnableBackButton(Activity activity, boolean enable) {
        this.outActivity = activity;
        this.enableBackButton = enable;
        if (this.backButton != null) {
            this.backButton.setVisibility(enable ? View.VISIBLE : View.GONE);
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayerControl == null) {
            return 0;
        }
        return mediaPlayerControl.getCurrentPosition();
    }

    /**
     * Pauses through MediaPlayerControl, which saves the position and fires EVENT_PLAY_PAUSE only
     * when something is actually playing.
     */
    public void puase() {
        if (this.mediaPlayerControl != null) {
            this.mediaPlayerControl.pause();
        }
    }

    /**
     * Resumes through MediaPlayerControl.start, which fires EVENT_PLAY_RESUME and restarts the
     * position poll.
     */
    public void resume() {
        if (this.mediaPlayerControl != null) {
            this.mediaPlayerControl.start();
        }
    }

    public int getDuration() {
        if (mediaPlayerControl == null) {
            return 0;
        }
        return mediaPlayerControl.getDuration();
    }

    /**
     * Goes through the control, so the target is clamped to 0..duration and checked against the
     * allowed duration.
     */
    public void seekTo(int l) {
        if (this.mediaPlayerControl != null) {
            this.mediaPlayerControl.seekTo(l);
        }
    }

    public void togglePlay() {
        if (mediaPlayerControl == null) {
            return;
        }
        if (mediaPlayerControl.isPlaying()) {
            mediaPlayerControl.pause();
        } else {
            mediaPlayerControl.start();
        }
    }

    public void showController(int l) {
        if (this.controller != null) {
            this.controller.show(l);
        }
    }

    public void hideController() {
        if (this.controller != null) {
            this.controller.hide();
        }
    }

    public void toggleController() {
        if (this.controller == null) {
            return;
        }
        if (this.controller.isShowing()) {
            this.controller.hide();
        } else {
            // Passes 0 through to the controller's show.
            this.controller.show(0);
        }
    }

    /**
     * Showing the title bar also closes the settings panel, which occupies the same place.
     */
    public void showTopBar() {
        if (!this.enableTopBar) {
            return;
        }
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.VISIBLE);
            if (this.settingView != null) {
                this.settingView.setVisibility(View.GONE);
            }
        }
    }

    public void hideTopBar() {
        if (this.titleBar != null) {
            this.titleBar.setVisibility(View.GONE);
            if (this.settingView != null) {
                this.settingView.setVisibility(View.GONE);
            }
        }
    }

    public void toggleTopBar() {
        if (this.titleBar == null) {
            return;
        }
        if (this.titleBar.getVisibility() == View.VISIBLE) {
            this.titleBar.setVisibility(View.GONE);
        } else {
            this.titleBar.setVisibility(View.VISIBLE);
        }
        if (this.settingView != null) {
            this.settingView.setVisibility(View.GONE);
        }
    }

    /**
     * Relative seek based on the current position. The control's seekTo clamps the target, so for
     * example a 10 s backward seek from 3 s lands at 0.
     */
    public void forward(int l) {
        if (this.mediaPlayerControl == null) {
            return;
        }
        int position = this.mediaPlayerControl.getCurrentPosition();
        this.mediaPlayerControl.seekTo(position + l);
    }

    public void backward(int l) {
        if (this.mediaPlayerControl == null) {
            return;
        }
        int position = this.mediaPlayerControl.getCurrentPosition();
        this.mediaPlayerControl.seekTo(position - l);
    }

    /**
     * Only flips the fullscreen flag and informs onToggleFullscreenListener, through the control.
     */
    public void toggleFullscreen() {
        if (mediaPlayerControl == null) {
            return;
        }
        this.mediaPlayerControl.toggleFullScreen();
    }

    public boolean isFullscreen() {
        return this.isFullscreen;
    }

    /**
     * Reads the current level, asks AudioManager for one volumeOffset more, then moves the slider
     * to the new level. Moving the slider also runs the volume slider listener.
     */
    public void increaseVolume() {
        if (audioManager == null) {
            return;
        }
        updateCurrentVolume();
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "currentVolume="+this.currentVolume);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume + this.volumeOffset, 0);
        updateVolumeController();
    }

    public void decreaseVolume() {
        if (this.audioManager == null) {
            return;
        }
        updateCurrentVolume();
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "currentVolume="+this.currentVolume);
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.currentVolume - this.volumeOffset, 0);
        updateVolumeController();
    }

    /**
     * Shows or hides the brightness slider. outActivity is stored because setBrightness changes
     * that activity's window.
     */
    public void setEnableBrightnessControll(Activity activity, boolean enable) {
        this.outActivity = activity;
        this.enableBrightnessControll = enable;
        if (enable) {
            this.brightnessControllerContainer.setVisibility(View.VISIBLE);
        } else {
            this.brightnessControllerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Moves one BRIGHTNESS_DELTA step from the current value, and setBrightness clamps the result,
     * so 98 becomes 100.
     */
    public void increaseBrightness() {
        if (!this.enableBrightnessControll || this.outActivity == null) {
            return;
        }
        setBrightness(getBrightness() + BRIGHTNESS_DELTA);
    }

    public void decreaseBrightness() {
        if (!this.enableBrightnessControll || this.outActivity == null) {
            return;
        }
        setBrightness(getBrightness() - BRIGHTNESS_DELTA);
    }

    /**
     * Clamps the value to 1..100, writes it to the activity window as a fraction, then moves the
     * slider. For example, 0 becomes 1, which is 0.01, and 55 becomes 0.55. Only this window
     * changes; the system brightness setting is left alone.
     */
    public void setBrightness(int brightness) {
        if (!this.enableBrightnessControll || this.outActivity == null) {
            return;
        }
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "setBrightness: brightness="+brightness);
        WindowManager.LayoutParams lp = this.outActivity.getWindow().getAttributes();
        brightness = brightness < BRIGHTNESS_MIN ? BRIGHTNESS_MIN : brightness;
        brightness = brightness > BRIGHTNESS_MAX ? BRIGHTNESS_MAX : brightness;
        lp.screenBrightness = brightness * 1.f / 100;
        this.outActivity.getWindow().setAttributes(lp);
        if (this.brightnessController != null) {
            this.brightnessController.setProgress(brightness);
        }
    }

    /**
     * Returns 0 when brightness control is off or no activity is known. A negative window value
     * means the window follows the system, so the 0..255 system setting is scaled instead; for
     * example, 204 gives 80.
     */
    public int getBrightness() {
        int brightness = 0;
        if (this.enableBrightnessControll && this.outActivity != null) {
            float brightnessf = this.outActivity.getWindow().getAttributes().screenBrightness;
            if (brightnessf < 0) {
                try {
                    brightnessf = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 1.f / 255.f;
                } catch (Settings.SettingNotFoundException e) {
                    e.printStackTrace();
                }
            }
            brightness = (int) (brightnessf * 100);
        }
        return brightness;
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    public boolean getEnableGesture() {
        return this.enableGesture;
    }

    private void play(SurfaceHolder holder) {
        // Without a network, a toast is shown and no player is created, so the load timeout is not
        // armed either.
        if (!PlayerUtils.isNetworkAvailable()) {
            Toast.makeText(this.context, PlayerUtils.getResourceIdByName("string", "qcloud_player_network_connection_failed"), Toast.LENGTH_LONG).show();
            return;
        }

        // Cleared so that a new player waits for both its own size and prepare callbacks before
        // seeking to the saved position.
        videoSizeIsSet = false;
        mediaPlayerIsPrepared = false;

        if (this.controller != null) {
            // The controller stays disabled until onPrepared enables it and hands over
            // mediaPlayerControl.
            this.controller.setEnabled(false);
            this.controller.setProgress();
        }

        isloading = true;

        // A fresh player is built each time; stopPlayback has released any previous one.
        this.player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // An IOException here is reported through onError and the player is released.
            player.setDataSource(context, Uri.parse(this.videoInfo.getCurrentStreamUrl()));
        } catch (IOException e) {
            e.printStackTrace();
            isloading = false;
            onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            player.release();
            player = null;
            return;
        }
        player.setOnPreparedListener(this);
        player.setOnVideoSizeChangedListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnSeekCompleteListener(this);

        player.setDisplay(holder);
        player.prepareAsync();
        // onPrepared cancels this message. If it fires first, only EVENT_LOAD_TIME_OUT is
        // reported, and the player keeps preparing.
        handler.sendEmptyMessageDelayed(MSG_LOAD_TIME_OUT, LOAD_TIME_LIMIT);
    }

    private SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
            PlayerUtils.log(Log.DEBUG, LOG_TAG, "surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder surfaceHolder) {
            PlayerUtils.log(Log.DEBUG, LOG_TAG, "surfaceCreated");
            isSurfaceCreated = true;
            if (videoInfo != null) {
                PlayerUtils.log(Log.DEBUG, LOG_TAG, "surfaceCreated: videoInfo != null");
                play(surfaceHolder);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            PlayerUtils.log(Log.DEBUG, LOG_TAG, "surfaceDestroyed");
            if (player != null) {
                if (player.isPlaying()) {
                    // The position is saved here only while playing, because pause already saved
                    // it otherwise. When the surface is recreated, play() runs again and the
                    // prepare and size callbacks seek back to this position.
                    videoInfo.setCurrentPosition(player.getCurrentPosition());
                }
                stopPlayback();
            }
        }
    };

    public boolean isPlaying() {
        if (mediaPlayerControl == null) {
            return false;
        }
        return mediaPlayerControl.isPlaying();
    }

    /**
     * Reads the position before releasing the player, because the player cannot be queried
     * afterwards. It stops the position poll and clears player, so later calls do nothing until
     * play() runs again.
     */
    public void stopPlayback() {
        if (this.player != null) {
            int currentPosition = mediaPlayerControl.getCurrentPosition();
            this.player.stop();
            this.player.reset();
            this.player.release();
            this.player = null;
            if (this.handler != null) {
                this.handler.removeMessages(QCloudVideoView.MSG_UPDATE_POSITION);
            }
            CallBack cb = PlayerConfig.g().getCallBack();
            if (cb != null) {
                videoInfo.setCurrentPosition(currentPosition);
                cb.onEvent(CallBack.EVENT_PLAY_STOP, "video stopped", videoInfo);
            }
        }
    }

    private void updateCurrentVolume() {
        this.currentVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private void updateVolumeController() {
        updateCurrentVolume();
        if (this.volumeController != null) {
            this.volumeController.setProgress(this.currentVolume);
        }
    }

    /**
     * Ignores an index out of range, a missing VideoInfo, and the stream that is already playing.
     */
    public void switchStream(int stream) {
        PlayerUtils.log(Log.INFO, LOG_TAG, "switchStream: stream="+stream);
        if (stream < 0 || this.videoInfo == null
                || stream >= this.videoInfo.getStreamUrls().length) {
            return;
        }
        if (stream == this.videoInfo.getCurrentStream()) {
            return;
        }
        this.videoInfo.setCurrentStream(stream);
        if (this.player != null) {
            // Saved before stopPlayback clears the player, so the new stream resumes at the same
            // point.
            this.videoInfo.setCurrentPosition(this.player.getCurrentPosition());
        }
        this.controller.setCurrentStreamName(this.videoInfo.getStreamNames()[stream]);
        this.streamSelectAdapter.notifyDataSetChanged();
        this.stopPlayback();
        this.play(this.videoSurface.getHolder());
    }

    public void setOnKeyDownListener(OnKeyDownListener onKeyDownListener) {
        this.onKeyDownListener = onKeyDownListener;
    }

    private OnKeyDownListener onKeyDownListener;

    public void setOnKeyUpListener(OnKeyUpListener onKeyUpListener) {
        this.onKeyUpListener = onKeyUpListener;
    }

    private OnKeyUpListener onKeyUpListener;

    public void setOnKeyLongPressListener(OnKeyLongPressListener onKeyLongPressListener) {
        this.onKeyLongPressListener = onKeyLongPressListener;
    }

    private OnKeyLongPressListener onKeyLongPressListener;

    public void setOnKeyMultipleListener(OnKeyMultipleListener onKeyMultipleListener) {
        this.onKeyMultipleListener = onKeyMultipleListener;
    }

    private OnKeyMultipleListener onKeyMultipleListener;

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener onBufferingUpdateListener) {
        this.onBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnCompletionListener(OnCompletionListener onCompletionListener) {
        this.onCompletionListener = onCompletionListener;
    }

    public void setOnInfoListener(OnInfoListener onInfoListener) {
        this.onInfoListener = onInfoListener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener onSeekCompleteListener) {
        this.onSeekCompleteListener = onSeekCompleteListener;
    }

    public void setOnToggleFullscreenListener(OnToggleFullscreenListener onToggleFullscreenListener) {
        this.onToggleFullscreenListener = onToggleFullscreenListener;
    }

    /**
     * Bound to the thread that builds the view. It serves both the load timeout and the 200 ms
     * position poll.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CallBack cb = PlayerConfig.g().getCallBack();
            switch (msg.what) {
                case MSG_LOAD_TIME_OUT:

                    if (cb != null) {
                        cb.onEvent(CallBack.EVENT_LOAD_TIME_OUT, "time out", videoInfo);
                    }
                    break;
                case MSG_UPDATE_POSITION:
                    if (mediaPlayerControl == null) {
                        break;
                    }
                    int position = mediaPlayerControl.getCurrentPosition();
                    // A negative durationAllow means no limit. Once the limit is reached, for
                    // example 60000 with the position at 60100, playback rewinds to 0 and stays
                    // paused. Here start() posts a poll and pause() removes it, so polling stops;
                    // these calls also fire the RESUME and PAUSE events before OUT_OF_BOUND.
                    if (videoInfo == null ||
                            (videoInfo.getDurationAllow() >= 0 && videoInfo.getDurationAllow() <= position)) {
                        mediaPlayerControl.seekTo(0);
                        mediaPlayerControl.start();
                        mediaPlayerControl.pause();
                        if (controller != null) {
                            controller.setProgress();
                            controller.updatePausePlay();
                        }
                        if (cb != null) {
                            cb.onEvent(CallBack.EVENT_PLAY_POSITION_OUT_OF_BOUND, "position out of bound", videoInfo);
                        }
                    } else {
                        // Polling continues only while playing. Once paused, pause() has already
                        // removed pending polls, and start() begins a new chain.
                        if (mediaPlayerControl.isPlaying()) {
                            handler.sendEmptyMessageDelayed(QCloudVideoView.MSG_UPDATE_POSITION, 200);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * The single playback interface for the controller and for this view's public methods. Its
     * methods tolerate a missing player and report events to the CallBack.
     */
    private VideoControllerView.MediaPlayerControl mediaPlayerControl = new VideoControllerView.MediaPlayerControl() {
        @Override
        public void start() {
            if (player == null) {
                return;
            }
            CallBack cb = PlayerConfig.g().getCallBack();
            if (cb != null) {
                cb.onEvent(CallBack.EVENT_PLAY_RESUME, "video resumed", videoInfo);
            }
            // The RESUME event is sent before start, only when a player exists.
            player.start();
            if (handler != null) {
                handler.sendEmptyMessage(QCloudVideoView.MSG_UPDATE_POSITION);
            }
        }

        @Override
        public void pause() {
            PlayerUtils.log(Log.DEBUG, LOG_TAG, "video pause");
            if (player != null && player.isPlaying()) {
                // Saved so that a later prepare, for example after a surface loss, can resume from
                // here.
                videoInfo.setCurrentPosition(player.getCurrentPosition());
                player.pause();
                if (handler != null) {
                    handler.removeMessages(QCloudVideoView.MSG_UPDATE_POSITION);
                }
                CallBack cb = PlayerConfig.g().getCallBack();
                if (cb != null) {
                    cb.onEvent(CallBack.EVENT_PLAY_PAUSE, "video paused", videoInfo);
                }
            }
        }

        @Override
        public int getDuration() {
            // Reports 0 until the player is prepared, so any seek made before then is clamped to
            // 0.
            if (player != null && mediaPlayerIsPrepared) {
                return player.getDuration();
            }
            return 0;
        }

        @Override
        public int getCurrentPosition() {
            int position;
            try {
                // Any failure, including a missing player, reads as position 0.
                position = player.getCurrentPosition();
            } catch (Exception e) {
                position = 0;
            }
            return position;
        }

        @Override
        public void seekTo(int l) {
            if (videoInfo == null || player == null) {
                return;
            }

            // Clamped to 0..duration. For example, a target of 130000 with a duration of 120000
            // becomes 120000.
            if (l < 0) {
                l = 0;
            }
            int duration = this.getDuration();
            if (l > duration) {
                l = duration;
            }

            int durationAllow = videoInfo.getDurationAllow();
            // With 30000 allowed, a target of 45000 resets playback to 0 and pauses it. A target
            // exactly equal to the limit is still sought. The recursive seekTo(0) cannot recurse
            // further, because 0 is never above a non-negative limit.
            if ((durationAllow >=0 && durationAllow < l)) {
                // 说明已经看够
                PlayerUtils.log(Log.DEBUG, LOG_TAG, "seekTo: position out of bound");
                seekTo(0);
                start();
                pause();
                if (controller != null) {
                    controller.setProgress();
                    controller.updatePausePlay();
                }
                CallBack cb = PlayerConfig.g().getCallBack();
                if (cb != null) {
                    cb.onEvent(CallBack.EVENT_PLAY_POSITION_OUT_OF_BOUND, "position out of bound", videoInfo);
                }
            } else {
                player.seekTo(l);
            }

        }

        @Override
        public boolean isPlaying() {
            return player != null && player.isPlaying();
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercent;
        }

        @Override
        public boolean canPause() {
            // These capability checks all return true, so the controller offers pause, both seek
            // directions and the fullscreen toggle.
            return true;
        }

        @Override
        public boolean canSeekBackward() {
            return true;
        }

        @Override
        public boolean canSeekForward() {
            return true;
        }

        @Override
        public boolean enableToggleFullScreen() {
            return true;
        }

        @Override
        public void toggleFullScreen() {
            if (isFullscreen) {
                isFullscreen = false;
            } else {
                isFullscreen = true;
            }

            if (onToggleFullscreenListener != null) {
                onToggleFullscreenListener.onToggleFullscreen(isFullscreen);
            }
        }

        @Override
        public boolean isFullScreen() {
            return isFullscreen;
        }

        @Override
        public boolean isLoading() {
            // True from play() until onPrepared runs or setDataSource fails.
            return isloading;
        }

        @Override
        public void hideTopBar() {
            QCloudVideoView.this.hideTopBar();
        }
        
    };

    public interface OnPreparedListener {
        public void onPrepared(MediaPlayer mp);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "onPrepared is called");
        this.handler.removeMessages(QCloudVideoView.MSG_LOAD_TIME_OUT);
        this.mediaPlayerIsPrepared = true;
        this.isloading = false;
        this.controller.setMediaPlayer(mediaPlayerControl);
        this.controller.setAnchorView((RelativeLayout)rootView);
        this.controller.setEnabled(true);
        // The player is always started here; when autoStart is false it is paused right after.
        this.player.start();
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "player.start()");
        // Seeks here only when the size arrived first; otherwise onVideoSizeChanged performs the
        // seek.
        if (this.videoSizeIsSet) {
            this.player.seekTo(this.videoInfo.getCurrentPosition());
        }

        if (!this.autoStart) {
            this.player.pause();
            // autoStart holds only for the first preparation after setVideoInfo. Later
            // preparations, such as stream switches, start playing.
            this.autoStart = true;
        } else {
            if (handler != null) {
                // Starts the poll that enforces durationAllow.
                handler.sendEmptyMessage(QCloudVideoView.MSG_UPDATE_POSITION);
            }
        }

        this.controller.setProgress();
        this.controller.updatePausePlay();
        this.controller.updateFullScreen();
        // After preparation both the controller and the title bar are hidden until a tap shows
        // them.
        this.controller.hide();
        this.hideTopBar();
        CallBack cb = PlayerConfig.g().getCallBack();
        if (null != cb) {
            cb.onEvent(CallBack.EVENT_PLAY_START, "video start", this.videoInfo);
        }
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(player);
        }
    }

    public interface OnBufferingUpdateListener {
        public void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Stored for getBufferPercentage before being forwarded.
        this.bufferPercent = percent;
        if (onBufferingUpdateListener != null) {
            onBufferingUpdateListener.onBufferingUpdate(mp, percent);
        }
    }

    public interface OnCompletionListener {
        public void onCompletion(MediaPlayer mp);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        CallBack cb = PlayerConfig.g().getCallBack();
        if (null != cb) {
            cb.onEvent(CallBack.EVENT_PLAY_COMPLETE, "play complete", this.videoInfo);
        }
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(mp);
        }
    }

    public interface OnInfoListener {
        public boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        String msg = "onInfo: what=" + what + " extra=" + extra;
        PlayerUtils.log(Log.INFO, LOG_TAG, msg);
        if (this.onInfoListener != null) {
            return this.onInfoListener.onInfo(mp, what, extra);
        }
        return false;
    }

    public interface OnVideoSizeChangedListener {
        /**
         * Called to indicate the video size
         *
         * The video size (width and height) could be 0 if there was no video,
         * no display surface was set, or the value was not determined yet.
         *
         * @param mp        the MediaPlayer associated with this callback
         * @param width     the width of the video
         * @param height    the height of the video
         */
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "onVideoSizeChanged called");
        // The dimensions are taken from the player; onMeasure uses them. With a zero width or
        // height the size stays unset and no seek is made.
        this.mVideoWidth = mp.getVideoWidth();
        this.mVideoHeight = mp.getVideoHeight();
        if (width == 0 || height == 0) {
            PlayerUtils.log(Log.DEBUG, LOG_TAG, "invalid video width(" + width + ") or height(" + height + ")");
        } else {
            this.videoSizeIsSet = true;

            // Seeks here only when the player is already prepared; otherwise onPrepared performs
            // the seek.
            if (this.mediaPlayerIsPrepared) {
                player.seekTo(this.videoInfo.getCurrentPosition());
            }
        }

        if (this.onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
        }
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Maps the codes to names for the log and the CallBack, and shows unknown codes as "!".
        // For example, a setDataSource failure in play() gives "what:1,MEDIA_ERROR_UNKNOWN
        // extra:-1004,MEDIA_ERROR_IO".
        String whatDes = "";
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                whatDes = "MEDIA_ERROR_UNKNOWN";
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                whatDes = "MEDIA_ERROR_SERVER_DIED";
                break;
            default:
                whatDes = "!";
                break;
        }

        String extraDes = "";
        switch (extra){
            case MediaPlayer.MEDIA_ERROR_IO:
                extraDes = "MEDIA_ERROR_IO";
                break;
            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                extraDes = "MEDIA_ERROR_MALFORMED";
                break;
            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                extraDes = "MEDIA_ERROR_UNSUPPORTED";
                break;
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                extraDes = "MEDIA_ERROR_TIMED_OUT";
                break;
            default:
                extraDes = "!";
                break;
        }
        String str = String.format("what:%d,%s extra:%d,%s", what, whatDes, extra, extraDes);
        PlayerUtils.log(Log.INFO, LOG_TAG, "onErrorListener " + str);

        CallBack cb = PlayerConfig.g().getCallBack();
        if (cb != null) {
            cb.onEvent(CallBack.EVENT_PLAY_ERROR, str, videoInfo);
        }

        // The listener's return value decides whether MediaPlayer goes on to call onCompletion.
        if (this.onErrorListener != null) {
            return this.onErrorListener.onError(mp, what, extra);
        }
        return true;// avoid calling onCompletionListener
    }

    public interface OnSeekCompleteListener {
        public void onSeekComplete(MediaPlayer mp);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (this.onSeekCompleteListener != null) {
            this.onSeekCompleteListener.onSeekComplete(mp);
        }
    }

    public interface OnKeyDownListener {
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PlayerUtils.log(Log.DEBUG, LOG_TAG, "onKeyDown keyCode="+keyCode);
        // The volume keys are always consumed here and never reach onKeyDownListener. Other keys
        // go to that listener when one is set, else to FrameLayout.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.increaseVolume();
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.decreaseVolume();
                return true;
            default:
                if (this.onKeyDownListener != null) {
                    return this.onKeyDownListener.onKeyDown(keyCode, event);
                }
                return super.onKeyDown(keyCode, event);
        }
    }

    public interface OnKeyUpListener {
        boolean onKeyUp(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The key-up, key-multiple and long-press overrides all hand the event to their listener
        // when one is set, else to FrameLayout.
        if (this.onKeyUpListener != null) {
            return this.onKeyUpListener.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    public interface OnKeyMultipleListener {
        boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (this.onKeyMultipleListener != null) {
            return this.onKeyMultipleListener.onKeyMultiple(keyCode, repeatCount, event);
        }
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    public interface OnKeyLongPressListener {
        boolean onKeyLongPress(int keyCode, KeyEvent event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (this.onKeyLongPressListener != null) {
            return this.onKeyLongPressListener.onKeyLongPress(keyCode, event);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    public interface OnToggleFullscreenListener {
        void onToggleFullscreen(boolean isFullscreen);
    }

    private SeekBar.OnSeekBarChangeListener onBrightnessControllerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Runs for moves made by the user and for those made by setBrightness. setBrightness
            // ignores them while brightness control is disabled.
            setBrightness(i);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    private SeekBar.OnSeekBarChangeListener onVolumeControllerChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            // Writes the slider value straight to STREAM_MUSIC, so the setProgress call in
            // updateVolumeController also passes through here.
            currentVolume = seekBar.getProgress();
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i, 0);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

    /**
     * Attached to the controller's stream button in init.
     */
    private OnClickListener onStreamSelectButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            controller.hide();
            showStreamSelectView();
        }
    };

    private void showStreamSelectView() {
        streamSelectView.setVisibility(VISIBLE);
        // The title bar is hidden so that the list has the space. Items are made focusable so they
        // can be chosen.
        titleBar.setVisibility(GONE);
        isStreamSelectViewShown = true;
        streamSelectListView.setItemsCanFocus(true);
    }

    private void hideStreamSelectView() {
        streamSelectView.setVisibility(GONE);
        isStreamSelectViewShown = false;
    }

    // 让整个 QCloudVideoView 都能够识别 GestureDetector
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector, and its result becomes this view's result.
        return mGestureDetector.onTouchEvent(event);
    }

    private GestureDetector mGestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector receive the rest of the gesture, including
            // scrolls and taps.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (!enableGesture) {
                return;
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Toggles the controller and the title bar separately, and closes the stream list when
            // it is open. This runs even when enableGesture is off.
            toggleController();
            toggleTopBar();
            if (isStreamSelectViewShown) {
                hideStreamSelectView();
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!enableGesture) {
                return false;
            }

            // Splits the root into thirds. With left 0 and width 900, leftbound is 300 and
            // rightbound is 600, so x 0..299 adjusts brightness, 300..599 seeks and 600..899
            // adjusts volume. A drag whose start and current x lie in different thirds matches no
            // branch and is ignored.
            int left = rootView.getLeft();
            int right = rootView.getRight();
            int leftbound = left + rootView.getWidth() / 3;
            int rightbound = right - rootView.getWidth() / 3;

            float oldX = e1.getX();
            float newX = e2.getX();
            // The start and current x must both lie inside the root horizontally, and the current
            // y vertically; the start y is not checked.
            if (oldX < left) {
                return false;
            } else if (oldX >= right) {
                return false;
            }
            if (newX < left) {
                return false;
            } else if (newX >= right) {
                return false;
            }

            if (e2.getY() < rootView.getTop()) {
                return false;
            } else if (e2.getY() >= rootView.getBottom()) {
                return false;
            }

            // 左侧三分之一调亮度，中间快进快退，右侧三分之一调音量
            if (oldX < leftbound && newX < leftbound) {
                handleScrollOnLeftArea(e1, e2, distanceX, distanceY);
                return true;
            } else if (oldX >= leftbound && oldX < rightbound && newX >= leftbound && newX < rightbound) {
                handleScrollOnMiddleArea(e1, e2, distanceX, distanceY);
                return true;
            } else if (oldX >= rightbound && newX >= rightbound) {
                handleScrollOnRightArea(e1, e2, distanceX, distanceY);
                return true;
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!enableGesture) {
                return;
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!enableGesture) {
                return false;
            }
            return false;
        }
    });

    private void handleScrollOnLeftArea(MotionEvent start, MotionEvent end, float distx, float disty) {
        // GestureDetector gives distanceY as the previous y minus the current y, so a positive
        // value means the finger moved up, which brightens. Each scroll event applies one step.
        if (disty > 0) {
            this.increaseBrightness();
        } else {
            this.decreaseBrightness();
        }
    }

    private void handleScrollOnRightArea(MotionEvent start, MotionEvent end, float distx, float disty) {
        // Moving up raises the volume. Each scroll event changes it by one volumeOffset.
        if (disty > 0) {
            this.increaseVolume();
        } else {
            this.decreaseVolume();
        }
    }

    private void handleScrollOnMiddleArea(MotionEvent start, MotionEvent end, float distx, float disty) {
        // 快进或者快退
        if (distx < 0) {
            // 快进
            this.forward(TIME_OFFSET);
        } else {
            // 快退
            this.backward(TIME_OFFSET);
        }
    }
}
