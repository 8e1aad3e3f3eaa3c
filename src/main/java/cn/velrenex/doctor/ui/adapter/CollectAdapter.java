/*
 * Lists saved articles in collectlist_item rows with a title, a time, a summary line and an
 * optional image. The type chosen at construction decides which fields of FoundArtcie fill a row.
 * Images load through the shared ImageLoader, with one default drawable for loading, empty and
 * failed cases. setData and clearItem change the backing list in place.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.util.BaseUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import totem.widget.SimpleBaseAdapter;

public class CollectAdapter extends SimpleBaseAdapter<FoundArtcie> {

    /**
     * The same list object the caller passed in, so changes made here and by the caller are seen
     * by both.
     */
    private ArrayList<FoundArtcie> data;
    private int type;
    private Context context;
    ImageLoader imageLoader;

    private final DisplayImageOptions mAvatarOpts;

    public CollectAdapter(Context activity, List<FoundArtcie> data, int type) {
        super(activity, data, R.layout.collectlist_item);
        this.context = activity;
        // The cast throws unless the caller passes an ArrayList.
        this.data = (ArrayList<FoundArtcie>) data;
        this.type = type;
        imageLoader = ImageLoader.getInstance();
        // One drawable covers loading, empty URI and failure, so a row never shows a stale image
        // while a new one loads.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_200)
                .showImageForEmptyUri(R.drawable.default_200)
                .showImageOnFail(R.drawable.default_200)
                .build();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public FoundArtcie getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void reuseItemView(int position, View convertView,
                              SimpleBaseAdapter<FoundArtcie>.ViewHolder holder) {
        FoundArtcie foundArtcie = this.getItem(position);
        TextView titleText = (TextView) holder.getView(R.id.coll_article_title_text);
        TextView timeText = (TextView) holder.getView(R.id.coll_article_time_text);
        TextView fromText = (TextView) holder.getView(R.id.coll_article_from_text);
        ImageView imageView = (ImageView) holder.getView(R.id.coll_article_image);

        // Type 1 reads the art_* getters and clears the text of any empty field on a recycled row.
        // Type 2 sets the public fields directly. Any other type leaves the
        // row untouched.
        switch (type) {
            // Formats art_datetime by converting it to a long with yymmddThhToLong and then back
            // to text with getHYYMMDDHHMM.
            case 1:

                if (!TextUtils.isEmpty(foundArtcie.getArt_datetime())) {
                    timeText.setText(BaseUtil.getHYYMMDDHHMM(BaseUtil.yymmddThhToLong(foundArtcie.getArt_datetime())));
                } else {
                    timeText.setText("");
                }

                if (!TextUtils.isEmpty(foundArtcie.getArt_title())) {
                    titleText.setText(foundArtcie.getArt_title());
                } else {
                    titleText.setText("");
                }

                if (!TextUtils.isEmpty(foundArtcie.getArt_summary())) {
                    fromText.setText(foundArtcie.getArt_summary());
                } else {
                    fromText.setText("");
                }

                if (!TextUtils.isEmpty(foundArtcie.getArt_img())) {
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foundArtcie.getArt_img(), imageView, mAvatarOpts);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                break;
            case 2:

                // Unlike type 1, a null field here goes straight to setText, with no empty-string
                // step.
                timeText.setText(foundArtcie.record_date);
                titleText.setText(foundArtcie.title);
                fromText.setText(foundArtcie.brief);
                if (!TextUtils.isEmpty(foundArtcie.smart_img)) {
                    imageView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(foundArtcie.smart_img, imageView, mAvatarOpts);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }

    }


    /**
     * Appends to the existing list instead of replacing it and does not notify, so the caller must
     * call notifyDataSetChanged to redraw.
     */
    public void setData(List<FoundArtcie> data) {
        this.data.addAll(data);
    }

    /**
     * Empties the list in place; the list shows fewer rows only after the caller notifies the
     * adapter.
     */
    public void clearItem() {
        this.data.clear();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (null == convertView) {
            // resId is inherited from SimpleBaseAdapter; new views are tagged with their holder so
            // later calls can reuse it.
            convertView = View.inflate(context, resId, null);
            vh = new ViewHolder(convertView);
            // 给View设置标签
            convertView.setTag(vh);
        } else {// 通过getTag()获取标签
            vh = (ViewHolder) convertView.getTag();
        }
        // Recycled and new rows are both filled by reuseItemView, which sets every shown field.
        reuseItemView(position, convertView, vh);
        return convertView;
    }
}
