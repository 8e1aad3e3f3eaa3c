/*
 * Horizontal scroll view holding a TabStrip of one view per adapter page. setViewPager builds the
 * tabs and adds an InternalPageChangeListener to the pager. That listener passes the page position
 * and swipe fraction to the strip, which draws the sliding bar, scrolls the strip to keep the tab
 * in view, and passes every event on to the caller's listener. setCustomTabView and
 * setDistributeEvenly must be called before setViewPager, because they only take effect while the
 * tabs are being built.
 */
package cn.velrenex.doctor.widget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip for a ViewPager: one tab per page (the page title, in the custom tab layout's text
 * view when setCustomTabView is used), a coloured bar under the selected tab that follows the
 * swipe, and a tap on a tab selects its page. setOnPageChangeListener receives the pager's
 * events.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Parent of every tab view; children are in page order, so child index equals page index.
     */
    private final TabStrip tabStrip;
    private ViewPager viewPager;
    /**
     * Caller's listener, called after the strip has reacted to each pager event.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Layout and TextView ids from setCustomTabView. A layout id of 0 means default TextView tabs.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    /**
     * 24 dp left margin kept before the selected tab when the strip scrolls, so the previous tab
     * stays partly visible.
     */
    private final int titleOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to the full width when the tabs are narrower than the
        // view, which evenly weighted tabs need.
        setFillViewport(true);
        titleOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setSelectedIndicatorColors(int... colors) {
        if (colors.length > 0) {
            tabStrip.indicatorPaint.setColor(colors[0]);
            tabStrip.invalidate();
        }
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so calling this again rebuilds the row instead of appending
        // to it.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalPageChangeListener());
            // Tabs reflect the adapter's count and titles at this moment. Later adapter changes
            // show only after another setViewPager call.
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView title = null;
            if (tabViewLayoutId != 0) {
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
                // If the custom layout has no view with this id, title is null, and the inflated
                // root is used when it is itself a TextView.
                title = (TextView) tabView.findViewById(tabViewTextViewId);
            }
            if (tabView == null) {
                tabView = createDefaultTabView();
            }
            if (title == null && tabView instanceof TextView) {
                title = (TextView) tabView;
            }
            // Equal weights with width 0 share the strip's width evenly among the tabs.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tabView.setLayoutParams(lp);
            }
            if (title != null) {
                CharSequence text = adapter.getPageTitle(i);
                // A null page title becomes an empty tab label.
                title.setText(text == null ? "" : text);
            }
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tabView);
            // Marks the pager's current page as selected in the new row.
            tabView.setSelected(i == viewPager.getCurrentItem());
        }
    }

    private TextView createDefaultTabView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // setTextSize without a unit is in sp.
        textView.setTextSize(14);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // Restores the scroll position for the current page when the view is attached again.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private void scrollToTab(int tabIndex, int positionOffset) {
        int tabStripChildCount = tabStrip.getChildCount();
        // Ignores positions with no matching tab, for example when the pager reports a page before
        // the tabs were built.
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }
        View selectedChild = tabStrip.getChildAt(tabIndex);
        // Example: tab left 500, no swipe offset and titleOffset 72 (density 3) give scrollX 428.
        // The first tab at rest is not shifted, so it stays at 0.
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= titleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Latest pager scroll state, used by onPageSelected to tell a swipe or animated change
         * from an instant one.
         */
        private int scrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }
            tabStrip.onViewPagerPageChanged(position, positionOffset);
            View selectedTitle = tabStrip.getChildAt(position);
            // Part of the current tab's width already swiped past. Example: offset 0.5 on a 200 px
            // tab gives 100.
            int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // An instant page change produces no scroll callbacks, so the bar and scroll position
            // are set here. During a drag or settle, onPageScrolled already moves them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Only the selected page's tab is marked selected, whatever the scroll state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The row of tabs; draws the selection bar under the selected tab, moved along while a page
     * swipe is in progress.
     */
    private static class TabStrip extends LinearLayout {
        /**
         * Not private, so setSelectedIndicatorColors can change the bar colour from the outer
         * class.
         */
        final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selectedPosition;
        private float selectionOffset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default. Without this line the bar would never be
            // drawn.
            setWillNotDraw(false);
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
            indicatorPaint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        }

        void onViewPagerPageChanged(int position, float positionOffset) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int childCount = getChildCount();
            if (childCount == 0) {
                return;
            }
            // The position is clamped to the last tab, in case it outlives a rebuild with fewer
            // tabs.
            View selectedTitle = getChildAt(Math.min(selectedPosition, childCount - 1));
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                View nextTitle = getChildAt(selectedPosition + 1);
                // The bar's edges are interpolated towards the next tab by the swipe fraction.
                // Example: offset 0.25, this tab's left 0 and the next tab's left 200 give 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }
            // A bar indicatorHeight (3 dp) tall along the strip's bottom edge, spanning the
            // interpolated tab edges.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
        }
    }
}
