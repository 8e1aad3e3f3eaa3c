/*
 * Shows a voice-playback icon as an ImageView background, choosing a static or animated drawable
 * from the orientation and the play state. The orientation comes from an XML attribute or the
 * setter. play swaps in the animated drawable and starts it, and stopPlay stops it and restores
 * the static one.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.velrenex.doctor.R;

public class IconVoiceFlowNew extends ImageView {

    public static final int ORIENTATION_LEFT = 0;
    public static final int ORIENTATION_RIGHT = 1;

    /**
     * Holds 0 or 1 from the constants above.
     */
    private int orientaction = ORIENTATION_LEFT;
    private boolean isPlaying = false;

    public IconVoiceFlowNew(Context context) {
        super(context);
        init(context, null);
    }

    public IconVoiceFlowNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IconVoiceFlowNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ico_voice_flow);
            // Index 0 is the first attribute in the ico_voice_flow styleable. When it is absent
            // the view stays left-facing.
            orientaction = a.getInteger(0, ORIENTATION_LEFT);
            a.recycle();
        }
        resetBg();
    }

    private void resetBg() {
        // A value other than the two constants matches no case, so the background is left as it
        // was.
        switch (orientaction) {
            case ORIENTATION_LEFT:
                this.setBackgroundResource(isPlaying ? R.drawable.voice_anim : R.drawable.animation_voice1);
                break;
            case ORIENTATION_RIGHT:
                this.setBackgroundResource(isPlaying ? R.drawable.voice_anim_right : R.drawable.animation_voice_white1);
                break;
        }
    }

    public void play() {
        isPlaying = true;
        // The background is replaced before the cast, so the drawable started is the animated one.
        // The cast assumes the playing resources are AnimationDrawable.
        resetBg();
        ((AnimationDrawable) this.getBackground()).start();
    }

    public void stopPlay() {
        // Calls while idle return here and leave the static background untouched.
        if (!isPlaying) {
            return;
        }

        isPlaying = false;
        Drawable background = this.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
        resetBg();

    }

    public int getOrientaction() {
        return orientaction;
    }

    /**
     * Applies the new orientation at once, keeping the current play state.
     */
    public void setOrientaction(int orientaction) {
        this.orientaction = orientaction;
        // Running play again loads the animated drawable for the new orientation and starts it.
        if (isPlaying) {
            play();
        } else {
            resetBg();
        }
    }

}
