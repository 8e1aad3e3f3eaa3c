/*
 * Caches the child views of one inflated list row, so UniversalAdapter can bind by view id without
 * repeated lookups. get either reuses the holder stored as a recycled row's tag or inflates a new
 * row and tags it. The chainable setters all go through getView, which fills the cache the first
 * time each id is used.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.util.ImageUtil;

/**
 * ListView的Item通用Holder，配合UniversalAdapter使用（setter与UniversalHeadView相同）
 */
public class UniversalHolder {
    /**
     * Keyed by view id. A lookup that finds nothing is stored as null and tried again on the next
     * call, because null counts as a miss.
     */
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;

    private UniversalHolder(Context context, ViewGroup parent, int layoutId) {
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // This tag is how get recognises the row when the ListView hands it back as convertView.
        mConvertView.setTag(this);
    }

    /**
     * 复用convertView中的Holder，没有则按layoutId新建一行
     */
    public static UniversalHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A recycled view tagged with anything else, or with nothing, is not reused, and layoutId
        // is inflated fresh. position is not used.
        if (convertView == null || !(convertView.getTag() instanceof UniversalHolder)) {
            return new UniversalHolder(context, parent, layoutId);
        }
        return (UniversalHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public UniversalHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public UniversalHolder setTextColor(int viewId, int textColor) {
        TextView tv = getView(viewId);
        tv.setTextColor(textColor);
        return this;
    }

    public UniversalHolder setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * 空地址时保留原图；网络图片需SimpleDraweeView（其setImageURI负责加载）
     */
    public UniversalHolder setImageURL(int viewId, String imgUrl) {
        ImageView iv = getView(viewId);
        if (!TextUtils.isEmpty(imgUrl)) {
            iv.setImageURI(ImageUtil.getImageHeardUri(imgUrl));
        }
        return this;
    }

    public UniversalHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * false为GONE
     */
    public UniversalHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public UniversalHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
