/*
 * Shows a list of referral type strings with single selection. selectPosition marks at most one
 * row with the ticked icon and a scale animation, and -1 marks none. Each row binds its views
 * through a ButterKnife ViewHolder.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.AnimUtil;

import java.util.List;

/**
 * 描述：转诊信息列表适配器
 */

public class ReferralInfoAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    /**
     * Public so the caller can set the chosen row; -1, or any value outside the list, leaves every
     * row unticked.
     */
    public int selectPosition = -1;

    public ReferralInfoAdapter(Context mContext, List<String> mList) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a fresh row and ignores convertView, so no tick state carries over
        // between rows.
        View itemView = View.inflate(mContext, R.layout.item_referral_info, null);
        ViewHolder holde = new ViewHolder(itemView);
        itemView.setTag(holde);
        String referralTypeBean = (String) getItem(position);
        holde.tv_type.setText(referralTypeBean);

        // Only the row at selectPosition gets the ticked icon and the animation; every other row
        // is set back to unticked.
        if (position == selectPosition) {
            holde.iv_tick.setBackgroundResource(R.drawable.ico_chose_two);
            AnimUtil.scaleAnim(holde.iv_tick);
        } else {
            holde.iv_tick.setBackgroundResource(R.drawable.ico_chose_one);
        }
        return itemView;
    }

    class ViewHolder {
        @Bind(R.id.tv_type)
        TextView tv_type;
        @Bind(R.id.iv_tick)
        ImageView iv_tick;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
