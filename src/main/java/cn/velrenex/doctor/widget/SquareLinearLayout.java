/*
 * Measures a LinearLayout so that its height always equals its measured width. The width is
 * settled first from the incoming spec; then both specs are replaced with an exact size equal to
 * that width before the normal measure runs.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Desc: 设置高度为layout宽度相同
 */
public class SquareLinearLayout extends LinearLayout{

    public SquareLinearLayout(Context context) {
        super(context);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // A minimum of 0 means an UNSPECIFIED spec gives 0, while AT_MOST and EXACTLY give the
        // spec's size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // Recording a size first lets getMeasuredWidth return the resolved width on the next line.
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // Both specs are now that width, exactly. A 300-pixel width gives a 300 by 300 layout, and
        // an UNSPECIFIED width gives 0 by 0.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
