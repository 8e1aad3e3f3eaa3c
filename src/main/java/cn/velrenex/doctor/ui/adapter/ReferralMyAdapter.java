/*
 * Supplies rows for a list view of referral records. `getView` reuses a recycled row when one is
 * given and keeps the row's `ViewHolder` in its tag so the text views are not looked up again. It
 * fills five fields from the record, then turns the numeric state into a status label and colour.
 * The list passed to the constructor is stored as is, so `getCount` and `getItem` always read the
 * caller's current contents.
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
import cn.velrenex.doctor.model.ReferralMyBean;

import java.util.List;

public class ReferralMyAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied; its size decides the row count and each index maps to one
     * row.
     */
    private List<ReferralMyBean> mList;
    private Context mContext;

    public ReferralMyAdapter(Context mContext, List<ReferralMyBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when records are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ReferralMyBean referralMyBean = (ReferralMyBean) getItem(position);
        ViewHolder holder = null;
        // A recycled row must carry the holder set on its tag when it was inflated; without that
        // tag, `holder` would be null and the `setText` calls below would throw.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // Inflated without a parent, so the row's layout params are supplied later by the list
            // view.
            convertView = View.inflate(mContext, R.layout.item_referral_request, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        holder.tv_name.setText(referralMyBean.getUser_name());
        holder.tv_doctor_from.setText(referralMyBean.getFrom_name());
        holder.tv_doctor_to.setText(referralMyBean.getTo_name());
        holder.tv_request_time.setText(referralMyBean.getRecord_date());
        holder.tv_appointment_time.setText(referralMyBean.getTo_date());


        // States 0 to 4 map to pending, accepted, rejected, admitted and not admitted; 1 and 3
        // share orange, 2 and 4 share gray. Any other value leaves `tv_state` with the text and
        // colour of whichever record last used this recycled row.
        switch (referralMyBean.getState()) {
            case 0:
                holder.tv_state.setText("待处理");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.color_green));
                break;
            case 1:
                holder.tv_state.setText("已同意");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.state_orange));
                break;
            case 2:
                holder.tv_state.setText("已拒绝");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_99));
                break;
            case 3:
                holder.tv_state.setText("已入院");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.state_orange));
                break;
            case 4:
                holder.tv_state.setText("未入院");
                holder.tv_state.setTextColor(mContext.getResources().getColor(R.color.text_99));
                break;
        }
        return convertView;
    }

    /**
     * Fields are filled by `ButterKnife.bind` through the matching `ViewBinder`, which needs each
     * id below to exist in `item_referral_request`.
     */
    class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_doctor_from)
        TextView tv_doctor_from;
        @Bind(R.id.tv_doctor_to)
        TextView tv_doctor_to;
        @Bind(R.id.tv_request_time)
        TextView tv_request_time;
        @Bind(R.id.tv_appointment_time)
        TextView tv_appointment_time;
        @Bind(R.id.tv_state)
        TextView tv_state;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
