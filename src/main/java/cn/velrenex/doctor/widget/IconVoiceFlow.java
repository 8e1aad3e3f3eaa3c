/*
 * Shows a voice-playback animation as the view's background, picking a left- or right-facing
 * drawable from the orientation and an animated or stopped variant from the playing flag. When the
 * view is inflated from XML, the orientation is read from the first attribute of the styled array.
 * Every state change goes through resetBg. play switches to the animated drawable and starts it,
 * and stopPlay stops the running animation before swapping back to the stopped drawable.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.velrenex.doctor.R;

/**
 * 用做语音播放动画
 */
public class IconVoiceFlow extends ImageView {

    public static final int ORIENTATION_LEFT = 0;
    public static final int ORIENTATION_RIGHT = 1;

    /**
     * Only 0 and 1 select a background; any other value makes resetBg leave the current background
     * untouched.
     */
    private int orientaction = ORIENTATION_LEFT;
    private boolean isPlaying = false;


    public IconVoiceFlow(Context context) {
        super(context);
        init(context, null);
    }

    public IconVoiceFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconVoiceFlow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ico_voice_flow);
            // Index 0 is the first attribute of the styleable, and it falls back to left-facing
            // when that attribute is absent.
            orientaction = ta.getInteger(0, ORIENTATION_LEFT);
            ta.recycle();
        }
        resetBg();
    }

    private void resetBg() {
        switch (orientaction) {
            case ORIENTATION_LEFT:
                setBackgroundResource(isPlaying ? R.drawable.chat_audio_left_anim : R.drawable.chat_audio_left_anim_stop);
                break;
            case ORIENTATION_RIGHT:
                setBackgroundResource(isPlaying ? R.drawable.chat_audio_right_anim : R.drawable.chat_audio_right_anim_stop);
                break;
        }
    }

    /**
     * 开始播放
     */
    public void play() {
        isPlaying = true;
        resetBg();
        // The cast requires the playing resource to inflate as an AnimationDrawable, and start
        // must come after resetBg so that it runs on the newly set drawable.
        AnimationDrawable aDrawable = (AnimationDrawable) getBackground();
        aDrawable.start();
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // When nothing is playing, this returns early so the background is not reset.
        if (!isPlaying) {
            return;
        }
        isPlaying = false;
        Drawable d = getBackground();
        if (d instanceof AnimationDrawable) {
            AnimationDrawable aDrawable = (AnimationDrawable) d;
            aDrawable.stop();
        }
        resetBg();
    }

    public int getOrientaction() {
        return orientaction;
    }

    /**
     * Only the field is updated here, so the new orientation appears after the next play or
     * stopPlay call.
     */
    public void setOrientaction(int orientaction) {
        this.orientaction = orientaction;
    }
}
