/*
 * Shows AtBean entries as rows, each with a round avatar and a login name. The inflater is created
 * once in the constructor and the image loader is the shared singleton. The caller's list is kept
 * by reference. Each row is bound in getView from the entry at its position.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AtBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class AiTeAdapter extends HaoBaseAdapter {
	private Activity activity;
	private ArrayList<AtBean> arrayList;
	/**
	 * Default avatar while loading and on failure, memory and disk caching, corner radius 30, and
	 * 2-byte RGB_565 pixels.
	 */
	private final DisplayImageOptions mAvatarOpts;
	private LayoutInflater inflater;
	ImageLoader imageLoader = ImageLoader.getInstance();

	public AiTeAdapter(Activity activity, ArrayList<AtBean> arrayList) {
		super();
		this.inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.arrayList = arrayList;
		mAvatarOpts = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(30))
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final Holder holder;
		if (null == convertView) {
			// With a null root, the layout_ attributes on the root of aite_item are not applied.
			convertView = inflater.inflate(R.layout.aite_item, null);
			holder = new Holder();
			holder.at_name = (TextView) convertView
					.findViewById(R.id.at_name);
			holder.at_img= (ImageView) convertView
					.findViewById(R.id.at_img);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// A null entry, or an empty name, leaves what a recycled row showed before. An empty
		// avatar shows the default image.
		AtBean atBean = arrayList.get(position);
		if(atBean != null){
			if (!TextUtils.isEmpty(atBean.getAvatar())) {
				imageLoader.displayImage(atBean.getAvatar(),holder.at_img,mAvatarOpts);
			} else {
				// Cancels any pending load for this recycled ImageView so it cannot later replace
				// the default avatar.
				imageLoader.cancelDisplayTask(holder.at_img);
				holder.at_img.setImageResource(R.drawable.avatar);
			}
			if (!TextUtils.isEmpty(atBean.getLoginname())) {
				holder.at_name.setText(atBean.getLoginname());
			}
		}
		return convertView;
	}

	/**
	 * Kept in the row's tag so the lookups happen only at inflation.
	 */
	private class Holder {
		private TextView at_name;
		private ImageView at_img;
	}
}
