/*
 * Decays a fling: each update moves by velocity times elapsed seconds, then multiplies both
 * velocities by factor. It reports each move to the listener and stops once both axes are at or
 * below threshold. For example, at 1000 px/s over 32 ms it moves 32 px, and the velocity falls to
 * 950.
 */
package cn.velrenex.doctor.widget.gestureimage;

public class FlingAnimation implements Animation {

    private FlingAnimationListener listener;

    /**
     * Applied once per update rather than per second, so the decay speed depends on how often
     * update runs.
     */
    private float factor = 0.95f;
    private float threshold = 10.0f;
    private float velocityX;
    private float velocityY;

    public boolean update(GestureImageView view, long duration) {
        float seconds = duration / 1000.0f;
        float moveX = velocityX * seconds;
        float moveY = velocityY * seconds;
        velocityX *= factor;
        velocityY *= factor;

        // Either axis above threshold keeps it moving. A purely vertical fling (velocityX 0)
        // continues until velocityY decays.
        boolean moving = Math.abs(velocityX) > threshold
                || Math.abs(velocityY) > threshold;

        if (listener != null) {
            listener.onMove(moveX, moveY);
            // onComplete comes in the same step as the last onMove; returning false then lets the
            // Animator go idle.
            if (!moving)
                listener.onComplete();
        }

        return moving;
    }

    /***************************************************************************
     * Property setters
     */

    public void setVelocityX(float vx) {
        velocityX = vx;
    }

    public void setVelocityY(float vy) {
        velocityY = vy;
    }

    public void setFactor(float f) {
        factor = f;
    }

    public void setListener(FlingAnimationListener l) {
        listener = l;
    }

}
