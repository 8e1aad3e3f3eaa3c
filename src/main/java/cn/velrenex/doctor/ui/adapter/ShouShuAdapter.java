/*
 * Binds a list of ShouShuBean records to rows of the item_shoushu layout, and reuses inflated rows
 * through a view holder kept in each row's tag. The constructor's list is the one read at display
 * time, so changes made to it show after the list view redraws. Each row shows an avatar loaded by
 * the shared ImageLoader, four text fields and an appointment button whose listener receives this
 * adapter and the row's bean.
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
import cn.velrenex.doctor.model.ShouShuBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class ShouShuAdapter extends HaoBaseAdapter {
  /**
   * The empty initial list is replaced by the constructor argument; if that argument is null,
   * getCount throws.
   */
  private ArrayList<ShouShuBean> arrayList = new ArrayList<>();
  Activity context;
  private DisplayImageOptions mAvatarOpts;

  public ShouShuAdapter(Activity context, ArrayList<ShouShuBean> arrayList) {
    super();
    this.context = context;
    this.arrayList = arrayList;
    // One set of options serves every row: the default avatar shows while loading and on failure,
    // loaded bitmaps are cached in memory and on disk, decoded as RGB_565, and drawn with a corner
    // radius of 360 pixels.
    mAvatarOpts =
        new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar)
            .showImageOnFail(R.drawable.avatar).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360)) // 设置成圆角图片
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
  public long getItemId(int position) {
    // The position doubles as the id, so an id follows the row's place rather than its bean when
    // the list changes.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ShouShuBean bean = arrayList.get(position);
    ItemViewHolder holder = null;
    // No recycled row is available, so the row is inflated and its six child views are looked up
    // once and stored in the tag for later binds.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_shoushu, null);
      holder = new ItemViewHolder();
      holder.appointmentButton = (TextView) convertView.findViewById(R.id.appointment_btn);
      holder.nameView = (TextView) convertView.findViewById(R.id.shoushu_name);
      holder.doctorView = (TextView) convertView.findViewById(R.id.shoushu_doctor);
      holder.hospitalView = (TextView) convertView.findViewById(R.id.shoushu_hosptal);
      holder.detailView = (TextView) convertView.findViewById(R.id.shoushu_detail);
      holder.avatarView = (ImageView) convertView.findViewById(R.id.doc_image);
      convertView.setTag(holder);
    } else {
      holder = (ItemViewHolder) convertView.getTag();
    }
    // With an empty avatar URL no load is started; any pending load is cancelled and the
    // placeholder avatar is shown instead.
    if (!TextUtils.isEmpty(bean.avatar)) {
      ImageLoader.getInstance().displayImage(bean.avatar, holder.avatarView, mAvatarOpts);
    } else {
      ImageLoader.getInstance().cancelDisplayTask(holder.avatarView);
      holder.avatarView.setImageResource(R.drawable.avatar);
    }
    holder.nameView.setText(bean.doct_name);
    holder.doctorView.setText(bean.doct_pro);
    holder.hospitalView.setText(bean.doct_hospital);
    holder.detailView.setText(bean.doct_surgery_info);
    // A fresh listener is set on every bind, so a recycled row's button acts on the bean it shows
    // now and not on the one it first showed.
    holder.appointmentButton.setOnClickListener(new AppointmentClickListener(this, bean));
    return convertView;
  }

  /**
   * Caches the child views of one inflated row; each row gets its own holder.
   */
  private class ItemViewHolder {
    TextView appointmentButton;
    TextView nameView;
    TextView doctorView;
    TextView hospitalView;
    TextView detailView;
    ImageView avatarView;
  }
}
