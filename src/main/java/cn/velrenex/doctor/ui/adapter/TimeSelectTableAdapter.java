/*
 * Renders 32 table cells read four to a row. The first row holds column headers, and each
 * following row starts with a weekday label followed by three time-slot cells. A slot's state
 * comes from mList, one String[] per weekday with one entry per slot, where "0" means unset.
 * Positions listed in mCheckedPositions override that with a fixed gray look. The static
 * getFormatText methods turn seven dash-joined slot strings into a comma-separated list built from
 * the same two label tables.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.GsonUtil;

import java.util.List;

/**
 * 时间选择表格适配器
 *
 */
public class TimeSelectTableAdapter extends BaseAdapter {

    private List<String[]> mList;
    private Context mContext;
    /**
     * Optional; it is null with the two-argument constructor, which getView treats as no
     * overridden cells.
     */
    private List<Integer> mCheckedPositions;
    /**
     * Index 0 heads the weekday column and indices 1 to 3 head the time slots; getView and
     * getFormatText both use these labels.
     */
    private static String[] tableTitle = {"周期", "上午", "下午", "晚上"};
    private static String[] tableWeek = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    public TimeSelectTableAdapter(Context context, List<String[]> list) {
        mList = list;
        mContext = context;
    }

    public TimeSelectTableAdapter(Context context, List<String[]> list, List<Integer> checkedPositions) {
        mList = list;
        mContext = context;
        mCheckedPositions = checkedPositions;
    }

    @Override
    public int getCount() {
        // One header row plus seven weekday rows of four cells: 4 + 7 × 4 = 32.
        return 32;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_time_select_table, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both children and the background are reset first because a recycled cell may carry
        // another cell's state.
        viewHolder.tv_title.setVisibility(View.GONE);
        viewHolder.iv_ico.setVisibility(View.GONE);
        viewHolder.ll_main.setBackgroundResource(R.color.white);
        if (position < 4) {
            viewHolder.tv_title.setVisibility(View.VISIBLE);
            viewHolder.tv_title.setText(tableTitle[position]);
            viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.font_gray_baba));
            viewHolder.tv_title.setTextSize(14);
        } else {
            // Column 0 is the weekday label and columns 1 to 3 are slots. For example, position 13
            // gives column 1 and weekday row 13/4 − 1 = 2.
            int index = position % 4;
            if (index == 0) {
                viewHolder.tv_title.setVisibility(View.VISIBLE);
                viewHolder.tv_title.setText(tableWeek[position / 4 - 1]);
                viewHolder.tv_title.setTextColor(mContext.getResources().getColor(R.color.font_black));
                viewHolder.tv_title.setTextSize(16);
            } else {
                viewHolder.iv_ico.setVisibility(View.VISIBLE);
                // A checked position always shows the unchecked icon on gray, whatever mList holds
                // for it.
                if (mCheckedPositions != null && mCheckedPositions.contains(position)) {
                    viewHolder.iv_ico.setImageResource(R.drawable.icon_timetable_check_no);
                    viewHolder.ll_main.setBackgroundResource(R.color.bg_title_gray);
                } else {
                    String[] array = mList.get(position / 4 - 1);
                    // Slot column c reads array[c − 1]; any value other than "0", including null,
                    // counts as selected.
                    if ("0".equals(array[index - 1])) {
                        viewHolder.iv_ico.setImageResource(R.drawable.icon_timetable_check_no);
                        viewHolder.ll_main.setBackgroundResource(R.color.white);
                    } else {
                        viewHolder.iv_ico.setImageResource(R.drawable.icon_timetable_check_yes);
                        viewHolder.ll_main.setBackgroundResource(R.color.color_green);
                    }
                }
            }
        }
        return view;
    }

    public static String getFormatText(String timeData) {
        // Parses the JSON array text into a list and delegates, using the list's entries as
        // strings.
        List<String> list = GsonUtil.fromJson(timeData, List.class);
        return getFormatText(list.toArray(new String[list.size()]));
    }

    public static String getFormatText(String[] strs) {
        if (strs == null) return "";
        // Anything other than exactly seven entries, one per weekday, yields an empty string.
        if (strs.length != 7) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < strs.length; i++) {
            String s = strs[i];
            // Entries without a dash, or that do not split into exactly three parts, add nothing.
            if (s.contains("-")) {
                String[] strings = s.split("-");
                if (strings.length == 3) {
                    for (int j = 0; j < strings.length; j++) {
                        // Only a part equal to "1" counts. For example, entry 0 = "1-0-1" appends
                        // tableWeek[0]+tableTitle[1] and tableWeek[0]+tableTitle[3], each followed
                        // by ", ".
                        if (TextUtils.equals(strings[j], "1")) {
                            stringBuilder.append(tableWeek[i]);
                            stringBuilder.append(tableTitle[1 + j]);
                            stringBuilder.append(", ");
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(stringBuilder)) return "";
        // Drops the trailing ", " left by the last appended pair.
        return stringBuilder.substring(0, stringBuilder.length() - 2);
    }

    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView    tv_title;
        @Bind(R.id.iv_ico)
        ImageView   iv_ico;
        @Bind(R.id.ll_main)
        LinearLayout      ll_main;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
