/*
 * A pull-to-refresh list that measures itself at the full height of its content. It reports the
 * height of all its rows instead of a bounded, scrollable height.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import totem.widget.PullToRefreshListView;

public class HaoListView extends PullToRefreshListView {
    public HaoListView(Context context) {
        super(context);
    }

    public HaoListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The parent's height spec is ignored. MeasureSpec stores the mode in the top two bits, so
     * Integer.MAX_VALUE / 4 is about the largest size that fits. AT_MOST then lets the list report
     * its real total height.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 用一个很大的AT_MOST高度测量,使列表完全展开
        int custom_heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE
                / 4, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, custom_heightSpec);
    }
}
