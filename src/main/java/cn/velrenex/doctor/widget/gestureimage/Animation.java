/*
 * A step contract whose update advances by the elapsed milliseconds and returns whether to keep
 * going.
 */
package cn.velrenex.doctor.widget.gestureimage;

public interface Animation {
    boolean update(GestureImageView view, long duration);
}
