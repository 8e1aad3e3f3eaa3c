/*
 * Shows periodical months in a RecyclerView, each card with a cover image, a title and a "new"
 * marker. The cover loads asynchronously through the shared Universal Image Loader instance, using
 * a default avatar drawable while loading and on failure. Click and long-click events go through
 * OnItemClickListener. They are wired up only for cards bound after setOnClickListener is called.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.QiKanYueFen;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 期刊月份适配器
 */
public class QiKanYueFenAdapter extends RecyclerView.Adapter {

    private OnItemClickListener mListener;
    private List<QiKanYueFen> list = new ArrayList<QiKanYueFen>();
    /**
     * ImageLoader.getInstance returns the process-wide loader, so every adapter shares its memory
     * and disk caches.
     */
    ImageLoader imageLoader = ImageLoader.getInstance();
    private Context context;
    private final DisplayImageOptions mAvatarOpts;

    public QiKanYueFenAdapter(Context context, List<QiKanYueFen> list) {
        this.context = context;
        this.list = list;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 bitmaps use two bytes per pixel and no alpha, which halves memory against
        // ARGB_8888. Images are cached in memory and on disk.
        mAvatarOpts = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_qikanyuefen, parent, false);
        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        QiKanYueFen qiKanYueFen = list.get(position);

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        viewHolder.itemView.setLayoutParams(layoutParams);

        // The loader tracks the target ImageView, so a recycled card shows the newest URL bound to
        // it.
        imageLoader.displayImage(qiKanYueFen.getArt_img(), viewHolder.iv_book, mAvatarOpts);

        // Any positive isnew value shows the marker. INVISIBLE keeps its space, so card layouts
        // stay aligned whether or not it shows.
        if (qiKanYueFen.getIsnew() > 0) {
            viewHolder.iv_new.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_new.setVisibility(View.INVISIBLE);
        }

        viewHolder.tv_name.setText(qiKanYueFen.getArt_title());

        // Cards bound while no listener is set get no click handling until they are bound again.
        if (mListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it matches the card's
                    // current place even if items moved after binding.
                    int pos = viewHolder.getLayoutPosition();
                    mListener.ItemClickListener(viewHolder.itemView, pos);
                }
            });

            //长按监听
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = viewHolder.getLayoutPosition();
                    mListener.ItemLongClickListener(viewHolder.itemView, pos);
                    // Returning true consumes the long press, so a plain click does not also fire.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_book;
        ImageView iv_new;

        public ViewHolder(View view) {
            super(view);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            iv_book = (ImageView) view.findViewById(R.id.iv_book);
            iv_new = (ImageView) view.findViewById(R.id.iv_new);
        }
    }

    /**
     * Set this before the list is first bound; cards already bound keep their earlier handlers.
     */
    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击事件的接口
     */
    public interface OnItemClickListener {
        void ItemClickListener(View view, int pos);

        void ItemLongClickListener(View view, int ops);
    }
}
