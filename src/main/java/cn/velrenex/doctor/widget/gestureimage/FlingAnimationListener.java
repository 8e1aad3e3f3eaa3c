/*
 * Receives each fling step's x/y offset, plus completion once the fling slows down.
 */
package cn.velrenex.doctor.widget.gestureimage;

public interface FlingAnimationListener {

    void onMove(float x, float y);

    void onComplete();

}
