/*
 * Binds a list of group articles to rows, with pinned articles drawn as a separate title-only
 * view. getView picks the row type, then reuseItemView fills a recycled row from the article at
 * that position: trimmed title and content, view count, date, author name and avatar, up to four
 * thumbnails and a featured badge. Rows are read from the inherited data list, which setData
 * appends to and clearItem empties. The showTop and showFirstMargin flags change how rows are laid
 * out. They are set at construction or through the setter, and are read on every bind.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ArticleAuthorBean;
import cn.velrenex.doctor.model.GroupArtListBean;
import cn.velrenex.doctor.ui.activity.group.DoctorHomeActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import totem.widget.SimpleBaseAdapter;

/**
 * Rows are built from the item_groups_all layout through the SimpleBaseAdapter ViewHolder, with a
 * separate inflated view for pinned articles.
 */
public class GroupAllAdapter extends SimpleBaseAdapter<GroupArtListBean> {
    /**
     * Rebuilt on every bind that has images, so it only holds the pieces for the row bound most
     * recently.
     */
    private ArrayList<String> imageList;
    /**
     * When false, pinned articles are drawn as normal rows rather than as the title-only top view.
     */
    private boolean showTop =true;
    /**
     * When true, the v_top spacer is never touched here and keeps whatever visibility the layout
     * gives it.
     */
    private boolean showFirstMargin = true;
    public void setShowFirstMargin(boolean showFirstMargin) {
        this.showFirstMargin = showFirstMargin;
    }

    ImageLoader imageLoader = ImageLoader.getInstance();//创建ImageLoader对象
    Context context;
    /**
     * Shared by every row: the avatar drawable is shown while loading and on failure, images are
     * cached in memory and on disk, and corners are rounded with radius 30 using RGB_565 bitmaps.
     */
    private final DisplayImageOptions mAvatarOpts;

    /**
     * Leaves showTop at its default of true, so pinned articles show as top views.
     */
    public GroupAllAdapter(Context context, ArrayList<GroupArtListBean> itemList) {
        super(context, itemList, R.layout.item_groups_all);
        this.context = context;
        this.data = itemList;

        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar) // 加载图片时显示的图片
                .showImageOnFail(R.drawable.avatar) // 加载失败时显示的图片
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .displayer(new RoundedBitmapDisplayer(30)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }


    /**
     * Same setup as the other constructor, but the caller picks whether pinned articles get the
     * top view.
     */
    public GroupAllAdapter(Context context, ArrayList<GroupArtListBean> itemList, boolean showTop) {
        super(context, itemList, R.layout.item_groups_all);
        this.context = context;
        this.data = itemList;
        this.showTop = showTop;

        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar) // 加载图片时显示的图片
                .showImageOnFail(R.drawable.avatar) // 加载失败时显示的图片
                .cacheInMemory(true) // 内存缓存
                .cacheOnDisk(true) // 磁盘缓存
                .displayer(new RoundedBitmapDisplayer(30)).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public GroupArtListBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row identity cannot be read from item ids.
        return 0;
    }

    /**
     * Appends rather than replaces, which suits paging. Call clearItem first to start over.
     */
    public void setData(List<GroupArtListBean> list) {
        data.addAll(list);
    }

    public void clearItem() {
        if (data != null) data.clear();
    }

    @Override
    public void reuseItemView(final int position, View view, ViewHolder holder) {

        // With the first margin off, only position 0 hides the spacer. Other positions set it
        // visible again, because recycled rows may still carry the hidden state.
        if (!showFirstMargin){
            if (position == 0) {
                holder.getView(R.id.v_top).setVisibility(View.GONE);
            }  else {
                holder.getView(R.id.v_top).setVisibility(View.VISIBLE);
            }
        }

        final GroupArtListBean foundArtcie = getItem(position);

        TextView move_content = (TextView) holder.getView(R.id.move_content);
        TextView move_title = (TextView) holder.getView(R.id.move_title);
        TextView move_time = (TextView) holder.getView(R.id.move_time);
        TextView move_look = (TextView) holder.getView(R.id.move_look);
        TextView move_content_title = (TextView) holder.getView(R.id.move_content_title);
        ImageView img = (ImageView) holder.getView(R.id.move_header);
        ImageView jing = (ImageView) holder.getView(R.id.jing);
        NoScrollGridView articleimage_layout = (NoScrollGridView) holder.getView(R.id.move_grid);

        // Tapping the avatar opens the author's home page, unless the author id equals the user_id
        // stored in preferences.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 进行是否本人判断
                if (!PreferenceUtilsUserInfo.getString(context, "user_id", "").equals(foundArtcie.getAuthor_id())) {
                    Intent intent = new Intent(context, DoctorHomeActivity.class);
                    intent.putExtra("user_id", foundArtcie.getAuthor_id());
                    context.startActivity(intent);
                }
            }
        });

        if (foundArtcie != null) {

            // With no title, the title and content views are cleared, so a recycled row does not
            // show another article's text.
            if (foundArtcie.getTitle() != null && !foundArtcie.getTitle().equals("")) {
                move_content_title.setText(data.get(position).getTitle());
                if (data.get(position).getContent() != null && data.get(position).getContent().length() > 0) {
                    String replaceBlank;
                    String content = data.get(position).getContent();
                    // Content longer than 100 characters is cut to its first 80. A 101-character
                    // text shows 80 characters, while a 100-character text is kept whole. Blanks
                    // are then passed through BaseUtil.replaceBlank in both cases.
                    if (data.get(position).getContent().length() > 100) {
                        content = data.get(position).getContent().substring(0, 80);
                        replaceBlank = BaseUtil.replaceBlank(content);
                    } else {
                        replaceBlank = BaseUtil.replaceBlank(content);
                    }
                    move_content.setVisibility(View.VISIBLE);
                    move_content.setText(replaceBlank);
                } else {
                    move_content.setVisibility(View.GONE);
                }

            } else {
                move_content_title.setText("");
                move_content.setText("");
                move_content.setVisibility(View.GONE);
            }

            // 文章观看次数
            move_look.setText(foundArtcie.getVisit_count() + "查看");

            // 文章更新时间
            move_time.setText(foundArtcie.getFriendly_date() + "");

            ArticleAuthorBean author = foundArtcie.getAuthor();
            if (author != null) {

                // 作者用户名
                move_title.setText(author.getLoginname());

                // With no avatar the loader is not called and the default image is shown instead.
                if (author.getAvatar() != null && !author.getAvatar().equals("")) {
                    //作者头像
                    imageLoader.displayImage(ImageUtil.getImageHeardUrl(author.getAvatar()), img, mAvatarOpts);
                } else {
                    imageLoader.cancelDisplayTask(img);
                    img.setImageResource(R.drawable.avatar);
                }
            }

            // A null or empty image string hides the grid; otherwise the comma-separated pieces
            // fill it.
            if (foundArtcie.getImgs() != null && !foundArtcie.getImgs().equals("")) {

                articleimage_layout.setVisibility(View.VISIBLE);
                //将字符串分割成文件（根据，号）
                Pattern p = Pattern.compile(",");
                String cover = foundArtcie.getImgs();
                imageList = new ArrayList<String>();
                String[] split = p.split(cover);
                for (int i = 0; i < split.length; i++) {
                    // Only indices 0 to 3 are kept, so "a,b,c,d,e" yields four thumbnails.
                    if (i <= 3) {
                        String tupian = split[i];
                        imageList.add(tupian);
                    }
                }
                // The grid adapter is only replaced when splitting produced at least one piece.
                if (imageList.size() > 0) {
                    //填充文章图片
                    articleimage_layout.setAdapter(new MoveImageAdapter(context, imageList));
                }
            } else {
                articleimage_layout.setVisibility(View.GONE);
                }
            //是否精华
            if (foundArtcie.isGood()) {
                jing.setVisibility(View.VISIBLE);
            } else {
                jing.setVisibility(View.GONE);
            }
            // The grid is made unfocusable, unclickable and disabled, so a focusable child does
            // not keep the list row from receiving its own item clicks.
            articleimage_layout.setFocusable(false);
            articleimage_layout.setClickable(false);
            articleimage_layout.setPressed(false);
            articleimage_layout.setEnabled(false);
        }
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {

        GroupArtListBean obj = getItem(position);
        // Pinned articles get a freshly inflated view each time, holding only their title, and
        // skip reuseItemView entirely.
        if (obj.isTop() && showTop) {
            View view = View.inflate(context, R.layout.item_groups_top, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(obj.getTitle());
            return view;
        }


        ViewHolder holder = null;

        // Only a non-null view that is not a LinearLayout reuses its tagged ViewHolder. Anything
        // else is replaced by a newly inflated row, so a view from the other row type is never
        // cast to this holder.
        if (convertView == null || convertView instanceof LinearLayout) {// 防止被占位
            convertView = View.inflate(context, resId, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        reuseItemView(position, convertView, holder);

        return convertView;
    }

}
