/*
 * Measures a RelativeLayout so that its height always equals its measured width. The incoming
 * width spec is resolved first; then the normal measure runs with an exact spec of that width for
 * both dimensions.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Desc: 设置高度为layout宽度相同
 */
public class SquareRelativeLayout extends RelativeLayout{

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // With a minimum of 0, an UNSPECIFIED spec resolves to 0, while AT_MOST and EXACTLY
        // resolve to the spec's size.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);

        // Setting a provisional size here is what makes getMeasuredWidth below return the resolved
        // width.
        setMeasuredDimension(width, height);

        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();

        //高度和宽度一样
        heightMeasureSpec = widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);

        // Children are measured against a square. For example, a width of 480 gives 480 by 480,
        // whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
