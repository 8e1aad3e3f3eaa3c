/*
 * Renders notification and private-message rows from Letter objects. Each row shows the author's
 * name, a rounded avatar loaded by Universal Image Loader and a blue or yellow badge, and then
 * status picks the layout. With status 1, setNotificatinfo fills in the date, a thumbnail or
 * content text, and an action phrase. With status 2, setSixinInfo fills in the date and the
 * message. The letter list is the caller's own object, and setData and clearItem change it in
 * place.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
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

import totem.widget.HaoBaseAdapter;

public class LetterAdapter extends HaoBaseAdapter {

	private Context context;
	private ArrayList<Letter> data;
	private int status;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Notification type codes, where each index matches the phrase at the same index in typeString
	 * that setNotificatinfo shows for that type.
	 */
	String[] type = new String[] { "concern", "reply_like", "topic_like",
			"topic_comm", "reply_comm", "at", "help_reply", "msg_type_weekdoc" };

	String[] typeString = new String[] { "关注了您", "赞了回复", "赞了帖子", "评论了帖子",
			"评论了回复", "@了您", "回复了求助帖", "每周医答问题" };

	/**
	 * Shared by avatars and notification thumbnails: R.drawable.avatar as the loading and failure
	 * image, memory and disk caching, a 50-pixel corner radius, and RGB_565 bitmaps, which use
	 * half the memory of ARGB_8888.
	 */
	private final DisplayImageOptions mAvatarOpts;
	String name = "";

	public LetterAdapter(Context context, List<Letter> data, int status) {
		this.context = context;
		this.data = (ArrayList<Letter>) data;
		this.status = status;
		this.imageLoader = ImageLoader.getInstance();
		mAvatarOpts = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.avatar)
				.showImageOnFail(R.drawable.avatar).cacheInMemory(true)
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

	/**
	 * Appends to the list given to the constructor, and neither this method nor clearItem notifies
	 * the view.
	 */
	public void setData(List<Letter> list) {
		data.addAll(list);
	}

	public void clearItem() {
		data.clear();
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class Holder {

		ImageView letter_avatar;// 头像
		ImageView right_iamge;// 右边图片
		TextView no_image;// 右边图片
		TextView letter_name;// 名字
		TextView letter_context;// 评论
		TextView letter_sixin_time;// 时间
		TextView letter_noticf_time;// 小的时间
		ImageView mine_v;// 加V
		RelativeLayout right_war;// 右边图片

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.letter_item, null);
			holder = new Holder();
			holder.letter_avatar = (ImageView) convertView
					.findViewById(R.id.letter_avatar);
			holder.right_iamge = (ImageView) convertView
					.findViewById(R.id.right_iamge);
			holder.mine_v = (ImageView) convertView.findViewById(R.id.mine_v);
			holder.letter_name = (TextView) convertView
					.findViewById(R.id.letter_name);
			holder.letter_context = (TextView) convertView
					.findViewById(R.id.letter_context);
			holder.letter_sixin_time = (TextView) convertView
					.findViewById(R.id.letter_sixin_time);
			holder.letter_noticf_time = (TextView) convertView
					.findViewById(R.id.letter_noticf_time);
			holder.no_image = (TextView) convertView.findViewById(R.id.no_image);
			holder.right_war = (RelativeLayout) convertView
					.findViewById(R.id.right_war);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		Letter letter = data.get(position);

		if (letter != null) {

			// 设置名字，头像，加V
			ArticleAuthorBean au_bean = letter.getAuthor();
			if (au_bean != null) {
				holder.letter_name.setText(au_bean.getLoginname());
				name = au_bean.getLoginname();
				// With no avatar the default image is shown.
				if (!TextUtils.isEmpty(au_bean.getAvatar())) {
					imageLoader.displayImage(au_bean.getAvatar(),
							holder.letter_avatar, mAvatarOpts);
				} else {
					// Cancelling first stops a load still pending from this view's earlier row
					// from replacing the default image afterwards.
					imageLoader.cancelDisplayTask(holder.letter_avatar);
					holder.letter_avatar.setImageResource(R.drawable.avatar);
				}

				// The verified flag is checked before the expert flag, so when both hold only the
				// blue icon is shown.
				if (au_bean.isHas_v()) {// 是认证医生

					holder.mine_v.setVisibility(View.VISIBLE);
					holder.mine_v.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.ico_v_blue));

				} else if (au_bean.getZhuanjia() == 1) {// 专家认证

					holder.mine_v.setVisibility(View.VISIBLE);
					holder.mine_v.setImageDrawable(context.getResources()
							.getDrawable(R.drawable.ico_v_yellow));

				} else {// 什么都不是

					holder.mine_v.setVisibility(View.GONE);
				}
			}

			// For status values other than 1 and 2, only the author part is updated, and the time
			// and thumbnail views keep their earlier visibility.
			if (status == 1) {// 通知
				holder.letter_sixin_time.setVisibility(View.GONE);
				holder.letter_noticf_time.setVisibility(View.VISIBLE);

				holder.right_war.setVisibility(View.VISIBLE);
				setNotificatinfo(letter, holder);

			} else if (status == 2) {// 私信

				holder.right_war.setVisibility(View.GONE);
				holder.letter_noticf_time.setVisibility(View.GONE);
				holder.letter_sixin_time.setVisibility(View.VISIBLE);

				setSixinInfo(letter, holder);
			}

		}
		return convertView;
	}

	/**
	 * 设置通知的一些信息
	 */
	private void setNotificatinfo(Letter letter, Holder holder) {
		holder.letter_noticf_time.setText(letter.getFriendly_date());
		holder.letter_sixin_time.setText(letter.getFriendly_date());
		// The thumbnail uses the same rounded avatar options, and without an image the content
		// text fills the right-hand text slot.
		if (letter.getImgs() != null && !letter.getImgs().equals("")) {
			holder.no_image.setVisibility(View.GONE);
			holder.right_iamge.setVisibility(View.VISIBLE);
			imageLoader.displayImage(letter.getImgs(), holder.right_iamge,
					mAvatarOpts);

		} else {
			holder.right_iamge.setVisibility(View.GONE);
			holder.no_image.setVisibility(View.VISIBLE);
			holder.no_image.setText(letter.getContent());
		}

		// Cleared first so that an unknown or empty type leaves no phrase from a recycled row.
		holder.letter_context.setText("");
		if (letter.getType() != null && !letter.getType().equals("")) {
			// Example: type "reply_like" matches index 1, so the right-hand area and the small
			// time are shown and typeString[1] is set. "concern" at index 0 instead hides the
			// right-hand area and shows the large time.
			for (int i = 0; i < type.length; i++) {

				if (type[i].equals(letter.getType())) {
					if (letter.getType().equals(type[0])) {
						holder.right_war.setVisibility(View.GONE);
						holder.letter_noticf_time.setVisibility(View.GONE);
						holder.letter_sixin_time.setVisibility(View.VISIBLE);
					} else {
						holder.right_war.setVisibility(View.VISIBLE);
						holder.letter_noticf_time.setVisibility(View.VISIBLE);
						holder.letter_sixin_time.setVisibility(View.GONE);
					}
					// These two types show the letter's own message instead of the fixed phrase,
					// and the weekly type also hides the right-hand area, overriding the branch
					// just above.
					if ("help_reply".equals(letter.getType())) {
						holder.letter_context.setText(letter.getMsg());
					} else if ("msg_type_weekdoc".equals(letter.getType())) {
						holder.right_war.setVisibility(View.GONE);
						holder.letter_noticf_time.setVisibility(View.GONE);
						holder.letter_sixin_time.setVisibility(View.VISIBLE);
						holder.letter_context.setText(letter.getMsg());
					} else {
						holder.letter_context.setText(typeString[i]);
					}
				}
			}
		}

	}

	/**
	 * 设置私信的一些信息
	 */
	private void setSixinInfo(Letter letter, Holder holder) {
		holder.letter_sixin_time.setText(letter.getFriendly_date());// 时间

		if (letter.getMsg() != null && !letter.getMsg().equals("")) {
			holder.letter_context.setText(letter.getMsg());
		}

	}

}
