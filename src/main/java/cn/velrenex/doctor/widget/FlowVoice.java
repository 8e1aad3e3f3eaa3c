/*
 * Shows a level meter by choosing one drawable frame from a fixed list as the view's background.
 * The frame is chosen from currentValue as a fraction of maxValue, rounded to the nearest step.
 * Each setter stores its value and recomputes the frame at once, so maxValue should be set before
 * currentValue.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.velrenex.doctor.R;

public class FlowVoice extends ImageView {
    /**
     * Frames run from index 0 (lowest) to the last entry; setValue splits maxValue into length
     * minus one steps, which is 13 for the 14 entries here.
     */
    private int[] resIds = {R.drawable.flow_voice1, R.drawable.flow_voice2, R.drawable.flow_voice3, R.drawable.flow_voice4, R.drawable.flow_voice5, R.drawable.flow_voice6, R.drawable.flow_voice7, R.drawable.flow_voice7, R.drawable.flow_voice8, R.drawable.flow_voice9, R.drawable.flow_voice10,
            R.drawable.flow_voice11, R.drawable.flow_voice12, R.drawable.flow_voice13};
    private float maxValue = 0;
    private float currentValue = 0;

    public FlowVoice(Context context) {
        super(context);
        init();
    }

    public FlowVoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FlowVoice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * At construction both values are 0, so 0/0 gives NaN, the cast yields 0, and frame 0 is
     * shown.
     */
    private void init() {
        setValue();
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * 注意必须先设置最大值
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        setValue();
    }

    public float getCurrentValue() {
        return currentValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
        setValue();
    }

    /**
     * Example: maxValue 130 gives step 10; currentValue 46 gives index 4 with remainder 6, which
     * is above 5, so it rounds up to frame 5.
     */
    private void setValue() {
        int max = resIds.length - 1;
        float step = maxValue / max;
        int imgIndex = (int) (currentValue / step);
        if ((currentValue - imgIndex * step) > step / 2.0f) {
            imgIndex += 1;
        }
        // Clamps values below zero or above maxValue to the first or last frame.
        if (imgIndex < 0)
            imgIndex = 0;
        else if (imgIndex > max)
            imgIndex = max;
        setBackgroundResource(resIds[imgIndex]);
    }
}
