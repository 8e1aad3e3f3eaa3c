/*
 * Keeps one red dot per tab in redViews, in addTab order. setup first creates whichever views the
 * host looks up by id are missing: tab bar, tabcontent and the given container, in a vertical
 * layout. addTab then finds the new tab's dot. A RedDotTabWidget made one when the indicator was
 * added; a layout-supplied bar gets a new dot inserted into the indicator where its type allows.
 */
package cn.velrenex.doctor.widget.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * The support FragmentTabHost plus a red dot on every tab (getRedViewByIndex, GONE until shown).
 * When the layout has no android:id/tabs, setup builds the tab bar itself under the content; that
 * bar wraps each indicator in a frame holding the dot at its top right.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    /**
     * Index i holds the dot of the i-th added tab, attached to a view or not.
     */
    private final List<View> redViews = new ArrayList<>();

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setup(Context context, FragmentManager manager) {
        // Must run before super.setup, which looks these ids up.
        ensureTabs(context, 0);
        super.setup(context, manager);
    }

    @Override
    public void setup(Context context, FragmentManager manager, int containerId) {
        ensureTabs(context, containerId);
        super.setup(context, manager, containerId);
    }

    private void ensureTabs(Context context, int containerId) {
        // A layout with its own tab bar is left untouched.
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        if (containerId != 0 && findViewById(containerId) == null) {
            FrameLayout real = new FrameLayout(context);
            real.setId(containerId);
            // The fragment container takes all free height (weight 1) above the tab bar.
            ll.addView(real, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
        if (findViewById(android.R.id.tabcontent) == null) {
            FrameLayout content = new FrameLayout(context);
            content.setId(android.R.id.tabcontent);
            // Added at zero size; it only has to exist under this id.
            ll.addView(content, new LinearLayout.LayoutParams(0, 0));
        }
        // Added last, so the bar sits below the content.
        RedDotTabWidget tabWidget = new RedDotTabWidget(context);
        tabWidget.setId(android.R.id.tabs);
        tabWidget.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tabWidget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, android.os.Bundle args) {
        // Counts taken before super.addTab let the next check spot an indicator added to the host
        // instead of the bar.
        TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
        int tabCount = tabs.getTabCount();
        int childCount = getChildCount();
        super.addTab(tabSpec, clss, args);
        if (tabs.getTabCount() == tabCount && getChildCount() > childCount) {
            // Robolectric's TabHost puts the indicator into the host itself; it belongs in the bar.
            View indicator = getChildAt(getChildCount() - 1);
            removeView(indicator);
            tabs.addView(indicator);
        }
        // Newest tab is the last in the bar; in a RedDotTabWidget it is the frame around the
        // indicator.
        View tab = tabs.getChildTabViewAt(tabs.getTabCount() - 1);
        View dot;
        if (tabs instanceof RedDotTabWidget) {
            // RedDotTabWidget.addView made this tab's dot at the same index.
            dot = ((RedDotTabWidget) tabs).dots.get(tabs.getTabCount() - 1);
        } else {
            // A layout-supplied TabWidget: put the dot straight into indicators that can overlap it.
            dot = newRedView(getContext());
            if (tab instanceof RelativeLayout) {
                // Copies the dot's size; the top and right rules pin it to the corner in place of
                // FrameLayout gravity.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dot.getLayoutParams());
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                ((RelativeLayout) tab).addView(dot, lp);
            } else if (tab instanceof FrameLayout) {
                ((FrameLayout) tab).addView(dot, dot.getLayoutParams());
            }
        }
        // Dots that could not be inserted are still added, so indexes stay aligned with tabs.
        redViews.add(dot);
    }

    /**
     * The red dot of tab index (same order as addTab); null for an index with no tab.
     */
    public View getRedViewByIndex(int index) {
        return index >= 0 && index < redViews.size() ? redViews.get(index) : null;
    }

    static View newRedView(Context context) {
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        View dot = new View(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setShape(GradientDrawable.OVAL);
        bg.setColor(Color.RED);
        dot.setBackgroundDrawable(bg);
        // Top centre, pushed right by three dot sizes and down half a size: at density 2 a 16 px
        // dot sits 48 px right of centre and 8 px down.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = size / 2;
        lp.leftMargin = size * 3;
        dot.setLayoutParams(lp);
        // Hidden until a caller shows it through getRedViewByIndex.
        dot.setVisibility(View.GONE);
        return dot;
    }

    /**
     * Tab bar whose tabs are frames holding the indicator and its red dot.
     */
    static class RedDotTabWidget extends TabWidget {
        final List<View> dots = new ArrayList<>();

        RedDotTabWidget(Context context) {
            super(context);
            // No strip under the tabs and no dividers between them.
            setStripEnabled(false);
            setDividerDrawable(null);
        }

        @Override
        public void addView(View child) {
            // TabHost adds each indicator through this method, so every tab gets wrapped.
            FrameLayout box = new FrameLayout(getContext());
            box.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            View dot = newRedView(getContext());
            // Added after the indicator, so it draws on top.
            box.addView(dot);
            dots.add(dot);
            super.addView(box);
        }
    }
}
