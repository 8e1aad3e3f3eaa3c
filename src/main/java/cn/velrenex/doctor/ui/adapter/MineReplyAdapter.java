/*
 * Binds a list of Letter replies to mine_reply_item rows. Each row shows the author's name,
 * rounded avatar and badge, the letter's title and friendly date, and then either the first
 * attached image or the text content. The list passed in is kept by reference, so setData and
 * clearItem change the caller's list as well. getView reads each row through getItem and loads
 * images through the shared ImageLoader, using one of the two option sets built in the
 * constructor.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ArticleAuthorBean;
import cn.velrenex.doctor.model.Letter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import totem.widget.HaoBaseAdapter;

/**
 * 我的回复的内容
 */
public class MineReplyAdapter extends HaoBaseAdapter {
	private Context context;
	private ArrayList<Letter> data;
	ImageLoader imageLoader = ImageLoader.getInstance();
	private ImageLoader imageLoade;
	private final DisplayImageOptions mAvatarOptss;
	private final DisplayImageOptions mAvatarOpts;
	

	public MineReplyAdapter(Context context, List<Letter> datalist) {
		super();
		this.context = context;
		// The cast requires the caller to pass an ArrayList; any other List type throws
		// ClassCastException here.
		this.data = (ArrayList<Letter>) datalist;
		imageLoader = ImageLoader.getInstance();
		// Options for the attached image: default_200 is shown while loading, for a null or empty
		// URI and on failure, and results are cached in memory and on disk.
		this.mAvatarOptss = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.default_200)
		.showImageForEmptyUri(R.drawable.default_200)
		.showImageOnFail(R.drawable.default_200)
		.build();
		
		// Avatar options round the corners with a 50 px radius and decode as RGB_565, two bytes
		// per pixel instead of four; no empty-URI image is set here, and getView does not call the
		// loader for a blank avatar URL.
		this.mAvatarOpts = new DisplayImageOptions.Builder()
	    .showImageOnLoading(R.drawable.avatar)
	    .showImageOnFail(R.drawable.avatar)
	    .cacheInMemory(true)
	    .cacheOnDisk(true)
	    .displayer(new RoundedBitmapDisplayer(50))
	    .bitmapConfig(Bitmap.Config.RGB_565).build();

		
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Letter getItem(int position) {
		return data.get(position);
	}

	public void setData(List<Letter> datalist) {
		// Appends to the rows already held rather than replacing them; call clearItem first to
		// show a fresh set.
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
		// Each call inflates a new row and fills a new Holder from it, so nothing set on an
		// earlier row carries over.
		View view = LayoutInflater.from(context).inflate(R.layout.mine_reply_item, null);
		if (view != null) {
			holder = new Holder();
			holder.reply_avatar = (ImageView) view.findViewById(R.id.reply_avatar);
			holder.repley_image =(ImageView) view.findViewById(R.id.repley_image);
			holder.mine_v = (ImageView) view.findViewById(R.id.mine_v);
			holder.reply_time = (TextView) view.findViewById(R.id.reply_time);
			holder.reply_name = (TextView) view.findViewById(R.id.reply_name);
			holder.reply_content = (TextView) view.findViewById(R.id.reply_content);
			holder.reply_text =(TextView) view.findViewById(R.id.reply_text);
			holder.reply_context =(RelativeLayout) view.findViewById(R.id.reply_context);
			
			
		}else {
			holder = (Holder) view.getTag();
		}
		
		Letter letter = getItem(position);
		ArticleAuthorBean author = letter.getAuthor();
		if (author != null) {
			
			holder.reply_name.setText(author.getLoginname());
			// A null or empty avatar URL leaves the layout's own image in place.
			if (null != author.getAvatar() && !author.getAvatar().equals("")) {
				
			imageLoader.displayImage(author.getAvatar(), holder.reply_avatar, mAvatarOpts);
			}
		}
		// The blue badge takes precedence: an author with has_v true and zhuanjia 1 gets
		// ico_v_blue, zhuanjia 1 alone gets ico_v_yellow, and any other author, or none, hides the
		// badge so it takes no space.
		if (letter.getAuthor() != null && letter.getAuthor().isHas_v()) {
			holder.mine_v.setVisibility(View.VISIBLE);
			holder.mine_v.setImageDrawable(context
					.getResources().getDrawable(R.drawable.ico_v_blue));
		} else if (letter.getAuthor() != null && letter.getAuthor().getZhuanjia()==1) {
			holder.mine_v.setVisibility(View.VISIBLE);
			holder.mine_v.setImageDrawable(context.getResources().getDrawable(
					R.drawable.ico_v_yellow));
		} else {
			holder.mine_v.setVisibility(View.GONE);
		}
		holder.reply_content.setText(letter.getTitle());
		holder.reply_time.setText(letter.getFriendly_date());

		//如果有图片 显示第一张图片 并隐藏文本区域  否则显示文本内容
		if(letter.getImgs()!=null && !letter.getImgs().equals("")){
			holder.reply_context.setVisibility(View.GONE);
			// imgs holds comma-separated URLs, so for a.jpg,b.jpg only a.jpg is loaded; the length
			// check matters because a value made only of commas splits to an empty array.
			String[] repeat = Pattern.compile(",").split(letter.getImgs());
			if ( repeat.length >0) {
			imageLoader.displayImage(repeat[0], holder.repley_image, mAvatarOptss);
			}
			}else {
				// With no images the text block is shown and filled with the letter content.
				holder.reply_context.setVisibility(View.VISIBLE);
				holder.reply_text.setText(letter.getContent());
				
			}
		return view;
	}

	class Holder {
		ImageView reply_avatar,repley_image ,mine_v;
		TextView reply_time, reply_name,reply_content,reply_text;
		RelativeLayout reply_context;
		
	}

}
