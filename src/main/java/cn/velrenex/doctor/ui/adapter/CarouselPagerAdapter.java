/*
 * Builds the pages of an image carousel from a list of Activelink items, loads each image with
 * Universal Image Loader, and opens a screen when a page is tapped. The constructor fixes the
 * layout variant through flag and sets up the shared display options. setDataList must supply a
 * non-empty list, and getItemCount reports zero until it does. getView reuses a page's ViewHolder
 * from the view tag, rebinds the image, and attaches a click listener that may log an analytics
 * event and then routes by the form of the link.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.ui.activity.group.GroupArticalActivity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.widget.viewpager.InfinitePagerAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * 轮播图
 */
public class CarouselPagerAdapter extends InfinitePagerAdapter {

    ImageLoader imageLoader;
    private Context context;
    private final LayoutInflater mInflater;
    private DisplayImageOptions mAvatarOpts;
    private List<Activelink> mList;
    /**
     * Also picks the page layout in getView, where 2 selects the gift layout; 2 logs no analytics
     * event on click.
     */
    private int flag = 0;//0工作台，1发现

    public CarouselPagerAdapter(final Context pContext, int flag) {
        imageLoader = ImageLoader.getInstance();
        context = pContext;
        this.flag = flag;
        mInflater = LayoutInflater.from(pContext);
        int loadingImgID = R.drawable.default_200;//加载过程中，显示的图片ID
        int failImgID = R.drawable.default_200; //加载失败的图片ID
        // Every page shares these options: one placeholder for both loading and failure, memory
        // and disk caching, and RGB_565, which uses two bytes per pixel against four for
        // ARGB_8888.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImgID)
                .showImageOnFail(failImgID)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public void setDataList(List<Activelink> pList) {
        // Rejecting null or empty input means mList, once set, always holds at least one item.
        if (pList == null || pList.size() == 0) {
            throw new IllegalArgumentException("list can not be null or has an empty size");
        }
        mList = pList;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        View v = view;
        ViewHolder holder;
        // A recycled page already carries its holder in its tag, so it is not inflated again.
        if (v != null) {
            holder = (ViewHolder) v.getTag();
        } else {
            switch (flag) {
                case 0:
                    v = mInflater.inflate(R.layout.item_infinite_viewpager, container, false);
                    break;
                case 1:
                    v = mInflater.inflate(R.layout.found_item_viewpager, container, false);
                    break;
                case 2:
                    v = mInflater.inflate(R.layout.item_infinite_viewpager_gift, container, false);
                    break;
            }
            holder = new ViewHolder(v);
            v.setTag(holder);
        }
        // A null item skips all binding, and the view is returned as it came in.
        final Activelink item = mList.get(position);
        if (item != null) {
            // The listener below is set again on every bind, so it replaces any earlier one and
            // always captures the current item.
            holder.position = position;
            imageLoader.displayImage(item.getImg(), holder.image, mAvatarOpts);
            //添加点击事件
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String activeLink = item.getLink();
                    HashMap<String, String> map = new HashMap<>();
                    switch (flag){
                        case 0://工作台
                            map.put("type", item.getTitle());
                            // The title goes into the "type" attribute, so each event is split by
                            // the title of the banner tapped.
                            MobclickAgent.onEvent(context, "wrok_player", map);
                            break;
                        case 1://发现
                            map.put("type", item.getTitle());
                            MobclickAgent.onEvent(context, "news_player", map);
                            break;
                    }

                    // An empty or null link logs the event but opens nothing.
                    if (!TextUtils.isEmpty(activeLink)) {
                        int idex = activeLink.indexOf("OtopicO");
                        // The check is greater than zero, so a marker at the very start of the
                        // link falls to the web branch. Adding 7 skips the marker itself:
                        // "a/OtopicO42" yields the article id "42".
                        if (idex > 0) {
                            idex += 7;
                            activeLink = activeLink.substring(idex, activeLink.length());
                            Intent intent = new Intent(context, GroupArticalActivity.class);
                            intent.putExtra("group_articleid", activeLink);
                            context.startActivity(intent);
                        } else {
                            // This branch passes the unmodified link. The "" prefix turns the id
                            // into a string, and turns a null image into the text "null".
                            Intent intent = new Intent(context, FoundContentActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("webUrl", item.getLink());
                            bundle.putString("contentName", item.getTitle());
                            bundle.putString("art_id", "" + item.getId());
                            bundle.putString("imagurl", "" + item.getImg());
                            bundle.putBoolean("gallery", true);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
        return v;
    }

    @Override
    public int getItemCount() {
        // Before setDataList is called this is 0, so the pager has no pages to request.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Every layout variant must contain R.id.item_image, or image stays null and displayImage gets
     * no target.
     */
    private static class ViewHolder {
        ImageView image;
        public int position;

        public ViewHolder(View v) {
            image = (ImageView) v.findViewById(R.id.item_image);
        }
    }

}
