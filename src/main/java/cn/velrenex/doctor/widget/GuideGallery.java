/*
 * A Gallery that turns each fling into a single step to the neighbouring item. It does this by
 * sending a left or right D-pad key instead of running the default fling scroll. When that step
 * lands on position 0, the selection jumps to position 4. The selected positions are printed to
 * standard output along the way.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

public class GuideGallery extends Gallery {
    private float gTouchStartX, gTouchStartY;
    public GuideGallery(Context context) {
        super(context);
    }
    public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public GuideGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }
    /**
     * super.onFling is never called, so the Gallery's own momentum scroll does not run.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // 手工的干预。按下上一个的时候，选择器向左选择
        int KeyCode;
        // A finger moving right counts as "scrolling left" and sends DPAD_LEFT, which moves to the
        // previous item.
        if (isScrollingLeft(e1, e2)) { // Check if scrolling left
            KeyCode = KeyEvent.KEYCODE_DPAD_LEFT;
            System.out.println("AAAA" + getSelectedItemPosition());
        } else { // Otherwise scrolling right
            KeyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
            System.out.println("BBB" + getSelectedItemPosition());
        }
        onKeyDown(KeyCode, null);
        // 回到第一张时跳到位置4
        if(getSelectedItemPosition()==0){
            setSelection(4);
        }
        System.out.println("DDD" + getSelectedItemPosition());
        // Each fling creates a new Timer. Its only task cancels itself after 3000 ms.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                cancel();
            }
        }, 3000);
        // Returning true reports the fling as handled.
        return true;
    }
    /*
     * 判断向左滚动还是向右滚动 这只是位置的判断
     */
    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        System.out.println(getSelectedItemPosition());
        return e2.getX() > e1.getX();
    }
}
