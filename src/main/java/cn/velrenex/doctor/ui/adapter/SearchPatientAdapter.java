/*
 * Shows patient search results as rows with the patient's mark name, last reply, group name and
 * avatar. The list passed in is held by reference; setData grows it and clearData empties it.
 * Neither calls notifyDataSetChanged, so the caller must refresh the view after changing the data.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.home.SearchMyPatientActivity;
import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class SearchPatientAdapter extends HaoBaseAdapter {
	private List<MyPatient> dataList;
	private LayoutInflater mInflater;
	private SearchMyPatientActivity patientActivity;
	public SearchPatientAdapter(SearchMyPatientActivity patientActivity, List<MyPatient> dataList) {
		this.dataList=dataList;
		this.patientActivity = patientActivity;
		// The inflater is taken from the activity once and reused for every row.
		mInflater = (LayoutInflater) this.patientActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}


	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public MyPatient getItem(int position) {
		return this.dataList.get(position);
	}

	/**
	 * Appends to the current rows rather than replacing them, so call clearData first to show a
	 * fresh result set. A null list makes addAll throw.
	 */
	public void setData(ArrayList<MyPatient> list) {
		this.dataList.addAll(list);
	}

	public void clearData() {
		this.dataList.clear();
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	class ViewHolder {
		TextView patient_title;
		TextView last_reply_detail;
		TextView right_text;
		SimpleDraweeView patient_head_image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// Passing parent with attachToRoot false applies the row's XML layout parameters
			// without adding the view, which the list does itself.
			convertView = mInflater.inflate(R.layout.mine_allpatient_more_item, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.patient_title = (TextView) convertView.findViewById(R.id.patient_title);
			viewHolder.last_reply_detail = (TextView) convertView.findViewById(R.id.last_reply_detail);
			viewHolder.right_text = (TextView) convertView.findViewById(R.id.right_text);
			viewHolder.patient_head_image = (SimpleDraweeView) convertView.findViewById(R.id.patient_head_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Uses the typed getItem, which returns this row's MyPatient.
		MyPatient dataBean = getItem(position);
		viewHolder.patient_title.setText(dataBean.getMark_name());
		viewHolder.last_reply_detail.setText(dataBean.getLast_reply_content());
		viewHolder.right_text.setText(dataBean.getGroup_name());

		// With no image url the avatar is cleared, so a recycled row does not keep the previous
		// patient's picture.
		if (!TextUtils.isEmpty(dataBean.getUser_img())) {
			// The stored image value is turned into a Uri by ImageUtil.getImageHeardUri before
			// being handed to the drawee view.
			viewHolder.patient_head_image.setImageURI(ImageUtil.getImageHeardUri(dataBean.getUser_img()));
		} else {
			viewHolder.patient_head_image.setImageURI((Uri) null);
		}
		return convertView;
	}

}
