package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.DatetimeUtils;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import renmetia.ChatLetterList;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class MyLetterListAdapter extends HaoBaseAdapter {
	private Context context;
	private ArrayList<ChatLetterList> data;

	ImageLoader imageLoader = ImageLoader.getInstance();
	
	private final DisplayImageOptions mAvatarOpts;
	private String uid;


	public MyLetterListAdapter(Context context, List<ChatLetterList> datalist) {
		super();
		this.context = context;
		// Same ArrayList cast rule as the constructor parameter: the caller's list is kept and
		// changed in place by setData and clearItem.
		this.data = (ArrayList<ChatLetterList>) datalist;
		imageLoader = ImageLoader.getInstance();

		this.mAvatarOpts = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(50))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// The user id is read once here. A later change of the logged-in user is not seen until a
		// new adapter is built.
		uid = PreferenceUtilsUserInfo.getString(context, "user_id", "");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ChatLetterList getItem(int position) {
		return data.get(position);
	}

	public void setData(List<ChatLetterList> datalist) {
		data.addAll(datalist);
	}

	public void clearItem() {
		data.clear();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.my_letter_item, null);
			holder = new Holder();
			holder.letter_avatar = (SimpleDraweeView) convertView
					.findViewById(R.id.letter_avatar);
			holder.letter_name = (TextView) convertView
					.findViewById(R.id.letter_name);
			holder.letter_context = (TextView) convertView
					.findViewById(R.id.letter_context);
			
			holder.letter_sixin_time = (TextView) convertView
					.findViewById(R.id.letter_sixin_time);
			holder.red_diot = (TextView) convertView.findViewById(R.id.red_diot);
			// The holder is stored as the tag so a recycled convertView skips the findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ChatLetterList chatLetterList = data.get(position);
		// A null entry returns the recycled row untouched, so it may still show another
		// conversation's content.
		if (chatLetterList == null) {
			return convertView;

		}

		// 当前用户是发送方时显示接收方的名字和头像，否则显示发送方的
		if (chatLetterList.getSender_id().equals(uid)) {
			holder.letter_name.setText(chatLetterList.getReceiver_name());
			if(!TextUtils.isEmpty(chatLetterList.getReceiver_img())){
				holder.letter_avatar
	             .setImageURI(ImageUtil.getImageHeardUri(chatLetterList.getReceiver_img()));

			}
		} else {
			holder.letter_name.setText(chatLetterList.getSender_name());
			if(!TextUtils.isEmpty(chatLetterList.getSender_img())){
				holder.letter_avatar
	            .setImageURI(ImageUtil.getImageHeardUri(chatLetterList.getSender_img()));

			}
		}
		

		// The last reply time must be a numeric string of a long. If parsing fails, the exception
		// is swallowed and the time text keeps whatever the recycled row showed.
		try {
			if(!TextUtils.isEmpty(chatLetterList.getLast_reply_time())){
				holder.letter_sixin_time.setText(DatetimeUtils.getTimeString(Long.parseLong(chatLetterList.getLast_reply_time())));

			}
		} catch (Exception e) {
		}
		
		// Hidden first so a recycled row does not keep an old unread count. Null or 0 leaves it
		// hidden.
		holder.red_diot.setVisibility(View.GONE);
		if (chatLetterList.getUnread_num() != null && chatLetterList.getUnread_num() > 0) {
			holder.red_diot.setVisibility(View.VISIBLE);
			holder.red_diot.setText(chatLetterList.getUnread_num() + "");
		}

		// 如果有内容，就要显示内容
		if (!TextUtils.isEmpty(chatLetterList.getLast_reply_content())) {
				holder.letter_context.setText(chatLetterList
						.getLast_reply_content());
		}
		try {
		// The type overrides the text set above: 0 shows the content, 1 shows the image label, 2
		// shows the voice label. Any other number keeps the earlier text, and a non-numeric type
		// is caught and only printed.
		if (!TextUtils.isEmpty(chatLetterList.getLast_reply_type())) {
			switch (Integer.parseInt(chatLetterList.getLast_reply_type())) {

			case 0:
				holder.letter_context.setText(chatLetterList
						.getLast_reply_content());
				break;
			case 1:
				holder.letter_context.setText("[图片]");
				break;
			case 2:
				holder.letter_context.setText("[语音]");
				break;
			}
		}} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	private class Holder {
		SimpleDraweeView letter_avatar;
		TextView letter_context, letter_sixin_time, letter_name;
		TextView red_diot;
	}

}
