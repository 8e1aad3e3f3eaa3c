/*
 * Draws a centred row of page dots for a ViewPager it listens to. setViewPager registers it as a
 * page-change listener and reads the starting position. onPageSelected then stores each new
 * position, and getCurrentIndex reduces it modulo the dot count, so a looped position lights the
 * matching dot. Both measuring and drawing call getCount(), which reads the pager's adapter on
 * every call, so the dots follow whatever adapter is attached at that moment.
 */
package cn.velrenex.doctor.widget.viewpager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import cn.velrenex.doctor.widget.viewpager.InfinitePagerAdapter;

/**
 * A row of dots, one per page of the attached ViewPager, the current one filled white. For an
 * InfinitePagerAdapter it counts the real items and maps the looped position back onto them.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Null until setViewPager runs. While it is null, getCount returns 0, so the view measures to
     * its padding and draws nothing.
     */
    private ViewPager viewPager;
    private int currentPage;
    private final float radius;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts a 3 dp dot radius to pixels. All other sizes in this class are multiples of it.
        radius = 3 * context.getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        pagePaint.setColor(0x88FFFFFF);
    }

    public void setViewPager(ViewPager view) {
        // Called again after each new adapter: the listener is kept once, the dots are recounted.
        if (viewPager != view) {
            if (viewPager != null) {
                viewPager.removeOnPageChangeListener(this);
            }
            viewPager = view;
            viewPager.addOnPageChangeListener(this);
        }
        currentPage = view.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /**
     * Number of dots: the real item count of the attached adapter.
     */
    public int getCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return 0;
        }
        return adapter instanceof InfinitePagerAdapter ? ((InfinitePagerAdapter) adapter).getItemCount() : adapter.getCount();
    }

    /**
     * Index of the filled dot.
     */
    public int getCurrentIndex() {
        int count = getCount();
        // With 3 real items, a looped position of 301 gives 301 % 3 = 2, the third dot.
        return count == 0 ? 0 : currentPage % count;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // Dots of diameter 2r with gaps of 2r, plus one pixel for rounding. Example: 3 dots with r
        // = 6 px give 36 + 24 + 1 = 61 px, plus padding.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * 2 * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        // A single page draws no dot, although onMeasure still reserves room for one.
        if (count <= 1) {
            return;
        }
        // The centre-to-centre step is one diameter plus one gap. left is the first centre, chosen
        // so that the whole row sits in the middle of the padded width.
        float step = 4 * radius;
        float total = (count - 1) * step;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = getCurrentIndex();
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This is the raw pager position, which can be far larger than the dot count for a looped
        // adapter.
        currentPage = position;
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
