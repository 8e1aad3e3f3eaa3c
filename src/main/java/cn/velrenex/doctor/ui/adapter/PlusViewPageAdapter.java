/*
 * Pages a ViewPager through weeks of referral slots, each page holding a GridView fed by a
 * ReferralWeekAdapter. The constructor may drop the first week and then inflates one page view per
 * remaining week. instantiateItem attaches that view, gives its grid a fresh adapter and a click
 * handler. A click on an open slot stores the chosen date, time period, page and grid position in
 * public fields. It then refreshes every grid adapter created so far, since each of them receives
 * this pager adapter.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ReferralWeekItemBean;
import cn.velrenex.doctor.util.BaseUtil;

import java.util.ArrayList;
import java.util.List;

public class PlusViewPageAdapter extends PagerAdapter {

    private Context mContext;
    private List<List<ReferralWeekItemBean>> mList;
    private List<ReferralWeekAdapter> adapterList;
    private List<View> mListViews;
    /**
     * -1 in selectPage and selectPosition means no slot has been chosen yet.
     */
    public int selectPage = -1; //选中页面
    public int selectPosition = -1; //选中位置
    public String to_date; //选中日期
    public String to_date_time; //选中时段


    public PlusViewPageAdapter(Context context, List<List<ReferralWeekItemBean>> list) {
        mListViews = new ArrayList<>();
        adapterList = new ArrayList<>();
        this.mContext = context;
        this.mList = list;

        List<ReferralWeekItemBean> bean;

        // If no item of the first week has appoint equal to 1, that whole week is removed from the
        // caller's list before pages are counted.
        if (BaseUtil.isNotEmpty(mList)) {
            boolean isAllDisable = false;
            bean = mList.get(0);
            for (ReferralWeekItemBean item : bean) {
                if (1 == item.getAppoint()) {//只要有一个有号的，就可以了
                    isAllDisable = true;
                    break;
                }
            }
            if (!isAllDisable) { // 整周的号都没有
                mList.remove(0);
            }
        }

        // Page views are created up front, one per week, and are reused by instantiateItem and
        // destroyItem at the same index.
        for (int i = 0; i < mList.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_referral_view_page, null);
            mListViews.add(view);
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, final int position,
                            Object object) {
        container.removeView(mListViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inserting at index 0 puts the page first among the container's children; the ViewPager
        // positions the page itself.
        container.addView(mListViews.get(position), 0);
        GridView gv_week = (GridView) mListViews.get(position).findViewById(R.id.gv_week);
        // Every instantiation builds a new grid adapter and appends it to adapterList, which is
        // never trimmed, so a page shown twice is refreshed through both adapters.
        ReferralWeekAdapter adapter = new ReferralWeekAdapter(mContext, mList.get(position), position, this);
        adapterList.add(adapter);
        gv_week.setAdapter(adapter);
        gv_week.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position0, long id) {
                // 忽略第一行和第一列
                if (position0 > 7 && position0 % 8 != 0) {
                    int i = position0 % 8; // 周几
                    List<ReferralWeekItemBean> itemBeans = mList.get(position);
                    ReferralWeekItemBean weekItemBean = itemBeans.get(i - 1);

                    // A slot qualifies only if its item has appoint 1 and a treat string of
                    // exactly three dash-separated parts.
                    if (weekItemBean != null && weekItemBean.getAppoint() == 1 && !TextUtils.isEmpty(weekItemBean.getTreat()) && weekItemBean.getTreat().split("-").length == 3) {
                        String[] s = weekItemBean.getTreat().split("-");
                        // Rows 1 to 3 pick parts 0 to 2 of the treat string; for position 19 that
                        // is part 1.
                        String s1 = s[(position0 / 8) - 1];

                        int appoint = -1;
                        switch (s1) {
                            case "0":
                                appoint = 0;
                                break;
                            case "1":
                                appoint = 1;
                                break;
                            case "2":
                                appoint = 2;
                                break;
                        }
                        // Only the value "1" records a selection; "0", "2" or any other text
                        // leaves the current choice unchanged.
                        switch (appoint) {
                            case 1:
                                to_date = weekItemBean.getDate();
                                // The time period stored is the zero-based row index as text, "1"
                                // for position 19.
                                to_date_time = "" + (((position0 / 8) + 0) - 1);
                                selectPage = position;
                                selectPosition = position0;
                                // All grid adapters are redrawn so the previous selection on any
                                // page is repainted along with the new one.
                                for (int i0 = 0; i0 < adapterList.size(); i0++) {
                                    adapterList.get(i0).notifyDataSetChanged();
                                }
                                break;
                        }
                    }
                }
            }
        });
        return mListViews.get(position);
    }

}
