/*
 * Draws a fixed 4×8 weekly schedule grid of square cells. Column 0 holds the slot titles and row 0
 * holds the weekday names with dates. The other 21 cells show, for each of seven days in `mList`,
 * whether the matching slot is bookable or full. Bookable cells are highlighted when the shared
 * `PlusViewPageAdapter` fields `selectPage` and `selectPosition` equal this adapter's
 * `pagePosition` and the cell's position. Every cell is reset before it is filled, because grid
 * views are recycled.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ReferralWeekItemBean;
import cn.velrenex.doctor.util.BaseUtil;

import java.util.List;

public class ReferralWeekAdapter extends BaseAdapter {

    private List<ReferralWeekItemBean> mList;
    private Context mContext;
    private Resources mResources;

    /**
     * Indexed by row (`position / 8`); the first entry is empty for the corner cell at position 0.
     */
    private String[] tableTitle = new String[]{"", "上午", "下午", "晚上"};
    /**
     * Indexed by column minus one, for header cells at positions 1 to 7.
     */
    private String[] tableWeek = new String[]{"一", "二", "三", "四", "五", "六", "日"};
    /**
     * Identifies which page of the pager this grid belongs to, for comparison with
     * `pageAdapter.selectPage`.
     */
    private int pagePosition = -1;
    private PlusViewPageAdapter pageAdapter;
    private int childWidth = 0;

    public ReferralWeekAdapter(Context mContext, List<ReferralWeekItemBean> mList, int pagePosition, PlusViewPageAdapter pageAdapter) {
        this.mContext = mContext;
        this.mList = mList;
        this.mResources = this.mContext.getResources();
        this.pagePosition = pagePosition;
        this.pageAdapter = pageAdapter;

        WindowManager wm = (WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE);
        // Splits the screen width, less 7dp, into eight equal columns with integer division. For
        // example, if the width is 1080px and 7dp comes to 21px, each cell is (1080 - 21) / 8 =
        // 132px.
        childWidth = (wm.getDefaultDisplay().getWidth() - BaseUtil.dip2px(this.mContext, 7)) / 8;
    }

    @Override
    public int getCount() {
        // Always 32 cells, 4 rows of 8, whatever the list size. `getView` reads list indices 0 to
        // 6, so `mList` needs at least seven entries or `get` throws.
        return 32;
    }

    @Override
    public Object getItem(int position) {
        // Used by `getView` with the column index, not the grid position.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_plus_week, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Clears the tag, the day label and the circle background that a recycled cell may carry
        // from another position.
        holder.tv_tag.setVisibility(View.GONE);
        holder.tv_day.setVisibility(View.GONE);
        holder.ll_main.setBackgroundResource(0);

        // Forces square sizing on every bind: the outer layout is one column wide, and the inner
        // circle is 14dp smaller on each axis. Any exception here is swallowed and the cell keeps
        // its previous params.
        try {
            holder.sll_main.setLayoutParams(new AbsListView.LayoutParams(childWidth, childWidth));
            holder.ll_main.setLayoutParams(new LinearLayout.LayoutParams(childWidth - BaseUtil.dip2px(this.mContext, 14), childWidth - BaseUtil.dip2px(this.mContext, 14)));
        } catch (Exception e) {
        }
        // Grid of 8 columns: first column holds the row titles, first row holds the weekdays
        if (position % 8 == 0) {
            holder.tv_tag.setVisibility(View.VISIBLE);
            // Positions 0, 8, 16 and 24 give rows 0 to 3.
            holder.tv_tag.setText(tableTitle[position / 8]);
            holder.tv_tag.setTextColor(mResources.getColor(R.color.black));
        } else {
            // Column 1 to 7 maps to day 0 to 6; for example, position 19 gives 19 % 8 - 1 = 2, the
            // third day. A null day returns the cell in its reset, empty state.
            ReferralWeekItemBean item = (ReferralWeekItemBean) getItem(position % 8 - 1);
            if (item == null) {
                return convertView;
            }
            if (position < 8) {
                holder.tv_tag.setVisibility(View.VISIBLE);
                holder.tv_tag.setText(tableWeek[position - 1]);
                holder.tv_tag.setTextColor(mResources.getColor(R.color.black));
                holder.tv_day.setVisibility(View.VISIBLE);
                // A today flag of 1 shows the today label instead of a date. Otherwise a
                // three-part dash-separated date such as "x-y-z" shows as "y-z", and any other
                // shape leaves the day label empty.
                if (item.getToday() == 1) {
                    holder.tv_day.setText("今日");
                } else {
                    if (!TextUtils.isEmpty(item.getDate())){
                        if (item.getDate().split("-").length == 3){
                            holder.tv_day.setText(item.getDate().split("-")[1] + "-" + item.getDate().split("-")[2]);
                        }
                    }
                }
            } else {
                // Only days with an appoint value of 1 get slot markers. `treat` must split into
                // exactly three parts, one per slot row: row 1 reads part 0 and row 3 reads part
                // 2. For example, position 17 is row 2 and reads part 1.
                if (item.getAppoint() == 1) {
                    if (!TextUtils.isEmpty(item.getTreat())) {
                        if (item.getTreat().split("-").length == 3){
                            switch (item.getTreat().split("-")[position/8-1]) {
                                case "1":
                                    holder.tv_tag.setVisibility(View.VISIBLE);
                                    holder.tv_tag.setText("约");
                                    // The highlight needs both this page and this cell to be the
                                    // shared selection; a matching position on another page stays
                                    // gray.
                                    if (pageAdapter.selectPage == pagePosition && pageAdapter.selectPosition == position){
                                        holder.sll_main.setBackgroundColor(mResources.getColor(R.color.white));
                                        holder.tv_tag.setTextColor(mResources.getColor(R.color.white));
                                        holder.ll_main.setBackgroundResource(R.drawable.frame_circular_green);
                                    }else{
                                       holder.sll_main.setBackgroundColor(mResources.getColor(R.color.white));
                                       holder.tv_tag.setTextColor(mResources.getColor(R.color.text_99));
                                       holder.ll_main.setBackgroundResource(R.drawable.frame_circular_gray);
                                    }
                                    break;
                                // "2" marks a full slot in gray, with no circle background.
                                case "2":
                                    holder.tv_tag.setVisibility(View.VISIBLE);
                                    holder.tv_tag.setTextColor(mResources.getColor(R.color.text_99));
                                    holder.tv_tag.setText("满");
                                    break;
                                // "0" and any other value leave the cell as reset, with nothing
                                // shown.
                                case "0":
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Bound through the matching `ViewBinder`; `item_plus_week` must contain all four ids.
     */
    class ViewHolder {
        @Bind(R.id.tv_tag)
        TextView tv_tag;
        @Bind(R.id.sll_main)
        LinearLayout sll_main;
        @Bind(R.id.ll_main)
        LinearLayout ll_main;
        @Bind(R.id.tv_day)
        TextView tv_day;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
