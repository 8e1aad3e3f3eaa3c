/*
 * Keeps this relative layout at a fixed aspect ratio. It reads one side from the parent's measure
 * spec and computes the other from the two ratio parts given in XML. It then measures itself and
 * its children with both sides exact. The leading side is also set in XML; without it, width leads
 * and the ratio is 1:1.
 */
package cn.velrenex.doctor.widget.proportion;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.velrenex.doctor.R;

/**
 * 相对布局 item 按照指定比例进行展示
 */
public class ProportionRelativeLayout extends RelativeLayout {

    //参考 宽：0， 高：1
    private static final int REFERENCE_LAYOUT_WIDTH = 0;
    /**
     * Reference attribute values; anything else hits neither case and the incoming specs are kept
     * as they are.
     */
    private static final int REFERENCE_LAYOUT_HEIGHT = 1;

    /**
     * Ratio parts for width and height, each 1 by default; the one-argument constructor reads no
     * XML and so stays square with width leading.
     */
    private int widget_x = 1;
    private int widget_y = 1;
    private int reference_direction = REFERENCE_LAYOUT_WIDTH;

    public ProportionRelativeLayout(Context context) {
        super(context);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProportionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 读取xml中参数信息
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        // Index 0 of the styleable gives the leading side, index 1 the width part and index 2 the
        // height part; missing ones keep defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProportionLayout);
        widget_x = typedArray.getInt(1, 1);
        widget_y = typedArray.getInt(2, 1);
        reference_direction = typedArray.getInt(0, REFERENCE_LAYOUT_WIDTH);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        int newWidthSpec = widthMeasureSpec;
        int newHeightSpec = heightMeasureSpec;
        // getDefaultSize returns 0 here for an UNSPECIFIED spec, which makes both computed sides 0
        // when the leading side is unbounded.
        int screenWidth = getDefaultSize(0, widthMeasureSpec);
        int screenHeight = getDefaultSize(0, heightMeasureSpec);

        // Stored first so getMeasuredWidth and getMeasuredHeight return these sizes;
        // super.onMeasure replaces them afterwards.
        setMeasuredDimension(screenWidth, screenHeight);

        switch (reference_direction) {
            case REFERENCE_LAYOUT_WIDTH:
                width = getMeasuredWidth();
                // Example: width 900 with parts 3:2 gives 900 / 3 * 2 = 600.
                height = (int) ((double) width / widget_x * widget_y);
                newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
            case REFERENCE_LAYOUT_HEIGHT:
                // This branch starts from the measured height.
                height = getMeasuredHeight();
                // Example: height 400 with parts 1:2 gives 400 / 2 * 1 = 200.
                width = (int) ((double) height / widget_y * widget_x);
                newWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                newHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                break;
        }
        // Relative rules for the children are resolved against the exact ratio box instead of the
        // parent's original constraints.
        super.onMeasure(newWidthSpec, newHeightSpec);
    }
}
