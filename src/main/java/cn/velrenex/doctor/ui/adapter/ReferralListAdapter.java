/*
 * Lists doctors in the referral module. Each row shows a Fresco avatar with the doctor's name,
 * title, hospital and service, and tapping the avatar opens DoctorHomeActivity for that doctor.
 * The referral area is hidden on the row whose doctor id equals the signed-in user's stored id.
 * Rows are recycled through a ButterKnife ViewHolder kept in the view tag.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ReferralListBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 描述：转诊模块列表适配器
 */

public class ReferralListAdapter extends BaseAdapter {

    private Context mContext;
    private List<ReferralListBean> mList;

    public ReferralListAdapter(Context mContext, List<ReferralListBean> mList) {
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
        ViewHolder holder = null;
        // The bean is read before the view is chosen, so the same data fills both new and recycled
        // rows.
        final ReferralListBean referralListBean = (ReferralListBean) getItem(position);
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_referral_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // With an empty avatar the image is cleared, so a recycled row does not keep the previous
        // doctor's avatar.
        if (!TextUtils.isEmpty(referralListBean.getAvatar())) {
            holder.iv_avatar.setImageURI(ImageUtil.getImageHeardUri(referralListBean.getAvatar()));
        } else {
            holder.iv_avatar.setImageURI((Uri) null);
        }
        holder.tv_name.setText(referralListBean.getDoct_name());
        holder.tv_position.setText(referralListBean.getDoct_pro());
        holder.tv_hospital.setText(referralListBean.getDoct_hospital());

        holder.tv_type.setText(referralListBean.getService());
        // The listener is replaced on every bind and captures this row's bean; a row with an empty
        // doctor id ignores taps.
        holder.iv_avatar.setOnClickListener(v -> {
            if (TextUtils.isEmpty(referralListBean.getDoct_id())) return;
            Intent intent = new Intent(mContext, DoctorHomeActivity.class);
            // The doctor id is passed under the "user_id" extra.
            intent.putExtra("user_id", referralListBean.getDoct_id());
            mContext.startActivity(intent);
        });

        // Compares the stored user id, which defaults to an empty string, with the row's doctor
        // id. Both branches set the visibility, so a recycled row never keeps the state of its
        // previous row.
        if(PreferenceUtilsUserInfo.getString(mContext,"user_id", "").equals(referralListBean.getDoct_id())){
            holder.ll_referral.setVisibility(View.GONE);
        }else{
            holder.ll_referral.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.iv_avatar)
        SimpleDraweeView iv_avatar;
        @Bind(R.id.tv_name)
        TextView tv_name;
        @Bind(R.id.tv_position)
        TextView tv_position;
        @Bind(R.id.tv_hospital)
        TextView tv_hospital;
        @Bind(R.id.ll_referral)
        LinearLayout ll_referral;
        @Bind(R.id.tv_type)
        TextView tv_type;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
