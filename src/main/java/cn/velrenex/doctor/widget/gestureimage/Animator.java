/*
 * Runs one Animation at a time on a background thread. play or activate marks it active and wakes
 * the loop. While active, the loop calls update with the milliseconds since the last step, redraws
 * the view, and waits for the draw before the next step. When idle it blocks in wait(), and finish
 * ends the loop for good. The activations counter stops a stale update result from switching off a
 * newer activation.
 */
package cn.velrenex.doctor.widget.gestureimage;

public class Animator extends Thread {

    private GestureImageView view;
    private boolean running = false;
    private boolean active = false;
    private Animation animation;
    private long lastTime = -1;
    private int activations = 0;

    public Animator(GestureImageView view, String name) {
        super(name);
        this.view = view;
    }

    public void run() {
        running = true;
        while (running) {
            while (active && (animation != null)) {
                long now = System.currentTimeMillis();
                int seen;
                synchronized (this) {
                    seen = activations;
                }
                boolean more = animation.update(view, now - lastTime);
                synchronized (this) {
                    // If activate ran during update, the counts differ and the older animation's
                    // false result does not cancel the new run.
                    if (seen == activations)
                        active = more;
                }
                view.redraw();
                lastTime = now;
                while (active) {
                    try {
                        // Waits in 32 ms timeouts until waitForDraw returns true or the animation
                        // is deactivated.
                        if (view.waitForDraw(32))
                            break;
                    } catch (InterruptedException e) {
                        active = false;
                    }
                }
            }
            // running and active are checked under the lock, so the thread does not wait after
            // finish() or activate() has already notified.
            synchronized (this) {
                if (running && !active)
                    try {
                        wait();
                    } catch (InterruptedException e) {
                    }
            }
        }
    }

    public synchronized void finish() {
        running = false;
        active = false;
        notifyAll();
    }

    public void play(Animation a) {
        if (active)
            cancel();
        animation = a;
        activate();
    }

    public synchronized void activate() {
        // Resets the clock so the first update's duration counts from this activation, not from an
        // earlier run.
        lastTime = System.currentTimeMillis();
        activations++;
        active = true;
        notifyAll();
    }

    public void cancel() {
        active = false;
    }

}
