/*
 * Horizontally scrolling tab strip bound to a ViewPager. setViewPager registers the strip as the
 * pager's page listener, and notifyDataSetChanged rebuilds one equal-width TextView per page from
 * the adapter's titles. Tapping a tab moves the pager; the pager's onPageSelected then calls
 * setCurrentItem, which recolours the tabs, records selectedIndex for the underline drawn in
 * onDraw, and scrolls the chosen tab to the centre. All page callbacks are forwarded to the
 * listener set with setOnPageChangeListener, because the pager's own listener slot is taken by the
 * strip.
 */
package totem.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of text tabs for a ViewPager, titled by the adapter's getPageTitle. Tapping a tab selects
 * its page; the selected tab is coloured and underlined and scrolled into view. Page changes are
 * passed on to the listener given with setOnPageChangeListener.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int COLOR_SELECTED = 0xFF1FB5A4;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final LinearLayout tabLayout;
    private final Paint linePaint = new Paint();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * Index of the underlined tab, read by onDraw; it may point past the last tab, in which case
     * nothing is drawn.
     */
    private int selectedIndex;
    /**
     * Set while the tabs are rebuilt, so a nested notifyDataSetChanged call returns at once
     * instead of clearing the strip in the middle of a rebuild.
     */
    private boolean updating;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets a strip of only a few tabs stretch to the full width instead of wrapping its
        // content.
        setFillViewport(true);
        // Scroll containers skip onDraw by default, and onDraw is needed here for the underline.
        setWillNotDraw(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        linePaint.setColor(COLOR_SELECTED);
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager == pager) return;
        // Unhooks the strip from the old pager so its page changes no longer move these tabs.
        if (viewPager != null) viewPager.setOnPageChangeListener(null);
        // Checked before the new pager is stored or listened to, so a pager without an adapter
        // leaves the strip bound to nothing.
        if (pager.getAdapter() == null) throw new IllegalStateException("ViewPager does not have adapter instance.");
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Rebuilds the tabs from the adapter; call after the adapter's data changed. */
    public void notifyDataSetChanged() {
        if (viewPager == null || updating) return;
        updating = true;
        try {
            tabLayout.removeAllViews();
            PagerAdapter adapter = viewPager.getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            for (int i = 0; i < count; i++) {
                CharSequence title = adapter.getPageTitle(i);
                TextView tab = new TextView(getContext());
                tab.setText(title == null ? "" : title);
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine();
                tab.setPadding(pad, 0, pad, 0);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                final int index = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                // Zero width with weight 1 gives every tab the same share of the strip.
                tabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
            // Keeps the selection within the new tab count: a pager on page 5 with 3 tabs selects
            // tab 2, and with no tabs the index is 0.
            setCurrentItem(count == 0 ? 0 : Math.min(viewPager.getCurrentItem(), count - 1));
            requestLayout();
        } finally {
            updating = false;
        }
    }

    public void setCurrentItem(int item) {
        selectedIndex = item;
        // The pager is moved only if it is elsewhere, so the call made from onPageSelected does
        // not ask it for the page it just reached.
        if (viewPager != null && viewPager.getCurrentItem() != item) viewPager.setCurrentItem(item);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            tab.setSelected(i == item);
            tab.setTextColor(i == item ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View selected = tabLayout.getChildAt(item);
        if (selected != null) {
            // Posted so the scroll uses the tab's position after the layout that a rebuild or
            // first show needs.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: left 400 and width 100 in a strip 300 wide scrolls to 400 -
                    // (300 - 100) / 2 = 300; the scroll view limits values outside its range.
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        // Redraws so the underline moves to the new tab.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabLayout.getChildAt(selectedIndex);
        if (selected == null) return;
        // A 2 dp line along the bottom edge, spanning the tab's own left and right.
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(selected.getLeft(), getHeight() - lineHeight, selected.getRight(), getHeight(), linePaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentItem(position);
        if (listener != null) listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) listener.onPageScrollStateChanged(state);
    }
}
