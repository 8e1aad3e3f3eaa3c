package cn.velrenex.doctor.util;

import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 动画功能工具
 *
 */
public class AnimUtil {

    /**
     * 点击时view0.8 再1.0的动画效果
     */
    public static void scaleAnim(View v) {
        // Each animator shrinks its property and then grows it back; scaleX and scaleY
        // run together with playTogether.
        AnimatorSet action = new AnimatorSet();
        action.playTogether(
                ObjectAnimator.ofFloat(v, "scaleX", 1.0f, 0.8f, 1.0f),
                ObjectAnimator.ofFloat(v, "scaleY", 1.0f, 0.8f, 1.0f));
        // The overshoot tension of 2 makes the view go past its target scale before it settles.
        action.setInterpolator(new OvershootInterpolator(2f));
        action.setDuration(300);
        action.setStartDelay(0);
        action.start();
    }

}
