/*
 * Shows a list of stored image strings as bingcheng_image rows, one image per entry. Each string
 * is turned into a URL by ImageUtil.getImageHeardUrl and loaded through the shared ImageLoader
 * with placeholder options built in the constructor.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.ImageUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import totem.widget.HaoBaseAdapter;

public class MoveImageAdapter extends HaoBaseAdapter {
	private Context context;
	private List<String> data ;
	
	public MoveImageAdapter(Context context, List<String> datalist) {
		super();
		this.context = context;
		data = datalist;
		// default_200 covers loading and failure, and RGB_565 uses half the memory of ARGB_8888;
		// this final field is declared further down but must be assigned here.
		this.mAvatarOpts = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.default_200)
	    .showImageOnFail(R.drawable.default_200)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .bitmapConfig(Bitmap.Config.RGB_565).build();

	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string; getView reads data directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
    //声明一个网络加载图片的对象
      ImageLoader imageLoader=ImageLoader.getInstance();
      private final DisplayImageOptions mAvatarOpts;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		// A new row is inflated on each call, and a new Holder is filled from it.
		View view = LayoutInflater.from(context).inflate(R.layout.bingcheng_image, null);
		if (view!=null) {
			holder = new Holder();
			holder.bingcheng_item_iamge = (ImageView) view.findViewById(R.id.bingcheng_item_iamge);
			
			
			
			
		}else {
			holder = (Holder) view.getTag();
		}
		
		// The stored string is passed through ImageUtil.getImageHeardUrl to form the loaded URL;
		// position must be below getCount().
		imageLoader.displayImage(ImageUtil.getImageHeardUrl(data.get(position)), holder.bingcheng_item_iamge, mAvatarOpts);
		
		return view;
	}
	
	class Holder{
		ImageView bingcheng_item_iamge;
		
	}

}
