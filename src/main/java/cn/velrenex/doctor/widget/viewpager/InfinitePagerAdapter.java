/*
 * Recycles pages through a plain queue. destroyItem detaches a page and queues it, and
 * instantiateItem offers the oldest queued view to getView, which may reuse it or return a new
 * one. getItemPosition reports every page as changed, so notifyDataSetChanged rebuilds all
 * attached pages.
 */
package cn.velrenex.doctor.widget.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * Pager adapter for a looping carousel. With two or more items it reports LOOPS copies of them,
 * so InfiniteViewPager can start in the middle and move either way; page p shows item
 * p % getItemCount(). Pages that leave the pager are kept and handed back to getView as
 * convertView.
 */
public abstract class InfinitePagerAdapter extends PagerAdapter {

    static final int LOOPS = 200;

    private final LinkedList<View> recycled = new LinkedList<>();

    public abstract int getItemCount();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        int n = getItemCount();
        // With 5 items the pager has 1000 pages; a single item gives one page, so it does not
        // loop.
        return n > 1 ? n * LOOPS : n;
    }

    /**
     * The data position for a pager position.
     */
    public int getRealPosition(int position) {
        int n = getItemCount();
        // Page 537 with 5 items shows item 2; zero items map to 0 rather than dividing by zero.
        return n == 0 ? 0 : position % n;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getRealPosition(position), recycled.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        recycled.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
