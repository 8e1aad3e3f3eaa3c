/*
 * Shows BingLiFile entries as thumbnail cells. Only entries whose type is "1" and whose value is
 * non-empty load an image, fetched from the value with "@!article-header" appended. Every bind
 * first cancels and clears the cell's image, so recycled cells start blank.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.BingLiFile;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class BingchengImageAdapter extends HaoBaseAdapter {
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ArrayList<BingLiFile> data;
	private Context context;
	/**
	 * Default image default_200 while loading and on failure, memory and disk caching, and 2-byte
	 * RGB_565 pixels; no rounding displayer is set.
	 */
	private final DisplayImageOptions mAvatarOpts;

	public BingchengImageAdapter(Context context, ArrayList<BingLiFile> data) {
		this.context = context;
		this.data = data;
		mAvatarOpts = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_200)
				.showImageOnFail(R.drawable.default_200).cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the BingLiFile.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.bingcheng_image, null);
			holder.bingcheng_item_iamge = (ImageView) convertView
					.findViewById(R.id.bingcheng_item_iamge);
			holder.video_image = (ImageView) convertView
					.findViewById(R.id.video_image);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Cancelling the pending load and clearing the image stops a recycled cell from showing,
		// or later receiving, the previous item's picture.
		imageLoader.cancelDisplayTask(holder.bingcheng_item_iamge);
		holder.bingcheng_item_iamge.setImageDrawable(null);
		// Entries with a null or empty value, or a type other than "1", load nothing, so a
		// recycled cell is left without a thumbnail.
		if (data.get(position).getValue() != null
				&& !data.get(position).getValue().equals("")) {
			// Calling equals on "1" lets a null type fall through without an exception.
			if("1".equals(data.get(position).getType())){
				// Example: a value of "a.jpg" is requested as "a.jpg@!article-header".
				imageLoader.displayImage(
						data.get(position).getValue()+"@!article-header", holder.bingcheng_item_iamge,
						mAvatarOpts);
			}
		}
		return convertView;
	}

	class Holder {
		ImageView bingcheng_item_iamge;
		ImageView video_image;
	}

}
