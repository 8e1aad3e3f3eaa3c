/*
 * Lists address-and-time entries, one row each, from a caller-supplied list. `getView` reuses
 * recycled rows through their tagged holder. It writes each entry's address directly and its date
 * after formatting it with `TimeSelectTableAdapter.getFormatText`. The list is held by reference,
 * so changes the caller makes appear after the list view is refreshed.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.PlusAddressTimeBean;

import java.util.List;

public class PlusAddressAdapter extends BaseAdapter {
    private Context mContext;
    private List<PlusAddressTimeBean> mList;

    public PlusAddressAdapter(Context mContext, List<PlusAddressTimeBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // One row per entry, with no padding rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The bean is fetched before the view is set up and fills every field, so a recycled row
        // keeps no stale text.
        PlusAddressTimeBean bean = (PlusAddressTimeBean) getItem(position);
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_plus_setting, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        viewHolder.tv_address.setText(bean.getAddr());
        // The date is formatted by the same helper as the time selection table, so both screens
        // show times the same way.
        String formatText = TimeSelectTableAdapter.getFormatText(bean.getDate());
        viewHolder.tv_time.setText(formatText);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_address)
        TextView tv_address;
        @Bind(R.id.tv_time)
        TextView tv_time;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
