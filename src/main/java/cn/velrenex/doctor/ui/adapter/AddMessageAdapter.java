/*
 * Shows AddMessageBean titles as rows, each with a selection icon. setSelect stores the selected
 * row positions as strings, and getView compares each row's index against them: a match switches
 * the icon to the chosen drawable and plays a scale animation. A row titled "自定义" has its icon
 * hidden. The constructor copies the caller's list into its own, so later changes to the caller's
 * list do not reach this adapter.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;
import cn.velrenex.doctor.util.AnimUtil;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class AddMessageAdapter extends HaoBaseAdapter {
	private Activity activity;
	private ArrayList<AddMessageBean> arrayList = new ArrayList<AddMessageBean>();
	/**
	 * Selected row positions held as decimal strings such as "3", which getView matches against
	 * the row index.
	 */
	ArrayList<String> postion = new ArrayList<String>();

	public AddMessageAdapter(Activity activity, ArrayList<AddMessageBean> arrayList) {
		super();
		this.activity = activity;
		this.arrayList.addAll(arrayList);
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}
	
	/**
	 * Replaces the stored selection with the given entries, so an empty list clears the selection.
	 * The list is copied into the field and not kept.
	 */
	public void setSelect(ArrayList<String> postion){
		if (this.postion!=null&&this.postion.size()>0) {
			this.postion.clear();
		}
		this.postion.addAll(postion);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final Holder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.add_msg_item, null);
			holder = new Holder();
			holder.add_msg_img= (ImageView) convertView
					.findViewById(R.id.add_msg_img);
			holder.add_msg_name = (TextView) convertView
					.findViewById(R.id.add_msg_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		holder.add_msg_name.setText(arrayList.get(position).getTitle());
		// The icon and its visibility are reset first because convertView may be a recycled row
		// that showed the chosen state or a hidden icon for another item.
		holder.add_msg_img.setBackgroundResource(R.drawable.ico_chose_one);
		holder.add_msg_img.setVisibility(View.VISIBLE);
		if (arrayList.get(position).getTitle().equals("自定义")) {
			holder.add_msg_img.setVisibility(View.GONE);
		}
		if (postion!=null&&postion.size()>0) {
			for (int i = 0; i < postion.size(); i++) {
				// Example: row 2 matches when the list holds "2". The first match sets the chosen
				// drawable, animates and returns, so a duplicate entry is never checked.
				if (postion.get(i).equals(""+position)) {
					holder.add_msg_img.setBackgroundResource(R.drawable.ico_chose_two);
					AnimUtil.scaleAnim(holder.add_msg_img);
					return convertView;
				}
			}
		}
		return convertView;
	}

	class Holder {
		TextView add_msg_name;
		ImageView add_msg_img;
	}

}
