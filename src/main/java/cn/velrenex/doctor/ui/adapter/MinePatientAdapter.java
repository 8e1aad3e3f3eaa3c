/*
 * Lists patients with a display name, group, last-message preview, unread badge and avatar, plus a
 * VIP icon and remaining time for VIP patients. The list object passed in is kept and changed in
 * place by setData and clearData, and getView reads each row through getItem. Every bound field is
 * reset before it is conditionally set, so a recycled row never shows another patient's values.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.MinePatientActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class MinePatientAdapter extends HaoBaseAdapter {
	private LayoutInflater mInflater;
	private List<MyPatient> dataList;
	private MinePatientActivity patientActivity;

	public MinePatientAdapter(MinePatientActivity patientActivity,
			List<MyPatient> list) {
		dataList = list;
		this.patientActivity = patientActivity;
		mInflater = (LayoutInflater) this.patientActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public MyPatient getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public void setData(ArrayList<MyPatient> data) {
		dataList.addAll(data);
	}

	public void clearData() {
		dataList.clear();
	}

	class ViewHolder {
		TextView patient_title;
		TextView last_reply_detail;
		TextView red_diot;
		TextView group_name;
		TextView left_time;
		SimpleDraweeView patient_head_image;
		ImageView vip_patient;
		Button mBackDelete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but without attaching gives the row the parent's layout
			// params, and the list adds the row itself.
			convertView = mInflater.inflate(R.layout.mine_patient_item, parent,
					false);
			holder = new ViewHolder();
			holder.patient_title = (TextView) convertView
					.findViewById(R.id.patient_title);
			holder.last_reply_detail = (TextView) convertView
					.findViewById(R.id.last_reply_detail);
			holder.red_diot = (TextView) convertView
					.findViewById(R.id.red_diot);
			holder.group_name = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.left_time = (TextView) convertView
					.findViewById(R.id.left_time);
			holder.patient_head_image = (SimpleDraweeView) convertView
					.findViewById(R.id.patient_head_image);

			holder.vip_patient = (ImageView) convertView
					.findViewById(R.id.vip_patient);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPatient item = getItem(position);
		holder.patient_title.setText("");
		holder.group_name.setText("");
		holder.last_reply_detail.setText("");
		holder.left_time.setText("");
		if (!TextUtils.isEmpty(item.getMark_name())) {
			holder.patient_title.setText(item.getMark_name());
		}
		if (!TextUtils.isEmpty(item.getGroup_name())) {
			holder.group_name.setText(item.getGroup_name());
		}
		String last_reply_content = item.getLast_reply_content();
		// Non-text messages become a fixed bracketed label: type "1" shows "[图片]", "2" shows
		// "[语音]", "4" shows "[调查表]", "8" shows "[医疗报告]" and "9" shows "[文章]". Any other type keeps
		// the raw content.
		switch (item.getLast_reply_type()) {
		case "1":
			last_reply_content = "[图片]";
			break;
		case "2":
			last_reply_content = "[语音]";
			break;
		case "4":
			last_reply_content = "[调查表]";
			break;
		case "8":
			last_reply_content = "[医疗报告]";
			break;
		case "9":
			last_reply_content = "[文章]";
		}
		if (!TextUtils.isEmpty(last_reply_content)) {
			holder.last_reply_detail.setText(last_reply_content);
		}

		holder.vip_patient.setVisibility(View.GONE);// 不显示

		// Only the exact group name "VIP" shows the icon, and the remaining time is filled in from
		// qa_hour and the start time through BaseUtil.getLeftTime only when qa_hour is present.
		if (!TextUtils.isEmpty(item.getGroup_name())
				&& item.getGroup_name().equals("VIP")) {
			holder.vip_patient.setVisibility(View.VISIBLE);// 显示VIP
			String qa_hour =item.getQa_hour();
			if (!TextUtils.isEmpty(qa_hour)) {
				String left = BaseUtil.getLeftTime(qa_hour,
						item.getQa_start_time());
				holder.left_time.setText(left);
			}
		}

		holder.red_diot.setVisibility(View.GONE);
		// The unread count may be null. A count of 5 shows "5" on the badge, while null or zero
		// keeps the badge hidden.
		if (item.getUnread_num() != null && item.getUnread_num() > 0) {
			holder.red_diot.setText("" + item.getUnread_num());
			holder.red_diot.setVisibility(View.VISIBLE);
		}
		// The avatar URI always comes from ImageUtil.getImageHeardUri, even when the user image is
		// empty.
		holder.patient_head_image.setImageURI(ImageUtil.getImageHeardUri(item
				.getUser_img()));

		return convertView;
	}

}
