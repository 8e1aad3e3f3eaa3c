/*
 * Shows comma-separated tag names in a grid of at least twelve cells and tracks which tags are
 * selected. Tags come in as a string or a list. The `setSelect`, `setCheck` and `setSelectString`
 * methods change the `selects` list, and `getView` reads it to colour each cell. `getSelectString`
 * joins the selection back into one comma-separated string. Cells beyond the real tags are blank
 * padding.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 发表评价标签适配器
 */
public class OpinionTagsAdapter extends BaseAdapter {

    /**
     * Holds the selected tag names, compared by string equality. `setSelect` and `setSelectString`
     * keep it at four entries or fewer, and `setCheck` keeps it at exactly one.
     */
    public List<String> selects = new ArrayList<>();
    private Context mContext;
    private List<String> mList;

    public OpinionTagsAdapter(Context context, String defaultstr) {
        mContext = context;

        // A non-empty string such as "a,b" becomes the list [a, b]; a null or empty string gives
        // no tags.
        if (!TextUtils.isEmpty(defaultstr))
            mList = Arrays.asList(defaultstr.split("[,]"));
        else
            mList = new ArrayList<>();
    }

    public OpinionTagsAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // Never reports fewer than 12 rows. For example, 5 tags give 12 rows, of which 7 are
        // hidden padding; 15 tags give 15 rows.
        return mList.size() >= 12 ? mList.size() : 12;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    // 点击改变状态
    // 返回选择了几个
    public int setSelect(int position) {
        // Taps on padding cells leave the selection unchanged.
        if (position >= mList.size()) {
            return selects.size();
        }
        // Toggle: if the tapped tag is already selected it is removed. This method does not call
        // `notifyDataSetChanged`, so the caller must refresh the view.
        for (int i = 0; i < selects.size(); i++) {
            if (selects.get(i).equals(mList.get(position))) {
                selects.remove(i);
                return selects.size();
            }
        }
        // Adds the tag only while fewer than four are selected; a fifth tap shows a toast and
        // changes nothing. Either way the new count is returned.
        if (selects.size() < 4) {
            selects.add(mList.get(position));
        } else {
            ToastUtil.toast(mContext, "最多只能选择4个标签哦~");
        }
        return selects.size();
    }

    // 点击改变状态 单选
    public void setCheck(int position) {
        // Single-choice mode replaces the whole selection with the tapped tag and redraws the
        // grid.
        selects.clear();
        selects.add(mList.get(position));
        notifyDataSetChanged();
    }

    // 设置选中的标签，最多4个
    public void setSelectString(String select) {
        selects.clear();
        if (TextUtils.isEmpty(select)) {
            return;
        }
        String[] arr = select.split("[,]");
        for (int i = 0; i < arr.length; i++) {
            // Only the first four parts are kept, so "a,b,c,d,e" selects a, b, c and d. This
            // method does not redraw the grid.
            if (i >= 4) {
                return;
            }
            selects.add(arr[i]);
        }
    }

    // 获取选择的结果
    public String getSelectString() {
        // Returns "" when nothing is selected; [a, b] gives "a,b".
        String select = "";
        for (int i = 0; i < selects.size(); i++) {
            if (i == 0) {
                select = selects.get(i);
            } else {
                select += "," + selects.get(i);
            }
        }
        return select;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_tiezibiaoqian, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // Padding positions hide both views and return early, because `mList` has no entry for
        // them.
        if (position >= mList.size()) {
            holder.rl_main.setVisibility(View.GONE);
            holder.tv_name.setVisibility(View.GONE);
            return convertView;
        } else {
            holder.rl_main.setVisibility(View.VISIBLE);
            holder.tv_name.setVisibility(View.VISIBLE);
        }
        String name = mList.get(position);
        holder.tv_name.setText(name);
        // Resets the cell to the unselected gray style first, because a recycled view may still
        // show the selected style from an earlier position.
        holder.rl_main.setBackgroundResource(R.drawable.frame_circular_gray);
        holder.tv_name.setTextColor(mContext.getResources().getColor(
                R.color.new_color_gary_66));
        for (String tempName : selects) {
            if (tempName.equals(name)) {
                holder.rl_main.setBackgroundResource(R.drawable.frame_circular_green);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        }

        return convertView;
    }

    /**
     * Holds the row container and label; `ButterKnife.bind` fills them through the matching
     * `ViewBinder`.
     */
    class ViewHolder {
        @Bind(R.id.rl_main)
        RelativeLayout rl_main;
        @Bind(R.id.tv_name)
        TextView tv_name;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
