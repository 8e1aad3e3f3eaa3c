/*
 * Wraps a single view, inflated from a layout id when the object is built, and lets a subclass
 * fill it through chained setters. Every setter finds its child through getItemView, which looks
 * up a view id and caches the result in a SparseArray, then returns this so calls can be strung
 * together. The subclass supplies convert to bind an object of type T, and getView hands out the
 * inflated view.
 */
package cn.velrenex.doctor.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * ListView的Item通用HeadView（替换Holder）
 */
public abstract class UniversalHeadView<T> {
    private SparseArray<View> mViews;
    private View mConvertView;
    private Context mContext;

    public UniversalHeadView(Context context, int itemLayoutId) {
        this.mViews = new SparseArray<>();
        this.mContext = context;
        // The layout is inflated with no parent, once per instance, and all setters act on this
        // one view.
        this.mConvertView = View.inflate(context, itemLayoutId, null);
    }

    public View getView() {
        return mConvertView;
    }

    /**
     * This T is the method's own type parameter, separate from the class's T; the unchecked cast
     * means a wrong view type fails with ClassCastException at the caller's assignment. A missing
     * id stores null, which is looked up again next time because get returns null either way.
     */
    public <T extends View> T getItemView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T)view;
    }

    public UniversalHeadView setText(int viewId, String text) {
        TextView mTV = getItemView(viewId);
        mTV.setText(text);
        return this;
    }

    public UniversalHeadView setImageResource(int viewId, int resId) {
        ImageView mImageView = getItemView(viewId);
        mImageView.setImageResource(resId);
        return this;
    }

    /**
     * A null or empty URL leaves the previous image in place.
     */
    public UniversalHeadView setImageURL(int viewId, String imgUrl) {
        SimpleDraweeView mImageView = getItemView(viewId);
        if (!TextUtils.isEmpty(imgUrl)) {
            mImageView.setImageURI(ImageUtil.getImageHeardUri(imgUrl));
        }
        return this;
    }

    public UniversalHeadView setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView mImageView = getItemView(viewId);
        mImageView.setImageBitmap(bitmap);
        return this;
    }

    public UniversalHeadView setImageDrawable(int viewId, Drawable drawable) {
        ImageView mImageView = getItemView(viewId);
        mImageView.setImageDrawable(drawable);
        return this;
    }

    public UniversalHeadView setBackgroundColor(int viewId, int color) {
        View mView = getItemView(viewId);
        mView.setBackgroundColor(color);
        return this;
    }

    public UniversalHeadView setBackgroundRes(int viewId, int backgroundRes) {
        View mView = getItemView(viewId);
        mView.setBackgroundResource(backgroundRes);
        return this;
    }

    public UniversalHeadView setTextColor(int viewId, int textColor) {
        TextView mTV = getItemView(viewId);
        mTV.setTextColor(textColor);
        return this;
    }

    /**
     * textColorRes is a color resource id resolved through the context's resources, unlike
     * setTextColor, which takes a color value.
     */
    public UniversalHeadView setTextColorRes(int viewId, int textColorRes) {
        TextView mTV = getItemView(viewId);
        mTV.setTextColor(mContext.getResources().getColor(textColorRes));
        return this;
    }

    @SuppressLint("NewApi")
    public UniversalHeadView setAlpha(int viewId, float value) {
        // From API 11 the view's alpha is set directly; below that, a zero-length AlphaAnimation
        // with fillAfter holds the same opacity.
        if (Build.VERSION.SDK_INT >= 11) {
            getItemView(viewId).setAlpha(value);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            getItemView(viewId).startAnimation(alpha);
        }
        return this;
    }

    public UniversalHeadView setVisible(int viewId, int visible) {
        View view = getItemView(viewId);
        view.setVisibility(visible);
        return this;
    }

    public UniversalHeadView setVisible(int viewId, boolean visible) {
        View view = getItemView(viewId);
        // false maps to GONE, which frees the view's layout space; use the int overload to get
        // INVISIBLE.
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }

    public UniversalHeadView linkify(int viewId) {
        TextView view = getItemView(viewId);
        // Linkify.ALL turns web URLs, email addresses, phone numbers and map addresses in the
        // current text into links.
        Linkify.addLinks(view, Linkify.ALL);
        return this;
    }

    /**
     * Applies to each listed id in turn, and does nothing when no ids are given; the subpixel flag
     * is ORed in, so other paint flags are kept.
     */
    public UniversalHeadView setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = getItemView(viewId);
            view.setTypeface(typeface);
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public UniversalHeadView setProgress(int viewId, int progress) {
        ProgressBar view = getItemView(viewId);
        view.setProgress(progress);
        return this;
    }

    /**
     * The max is set before the progress so the progress is clamped against the new max: max 200
     * with progress 150 keeps 150, while setting progress first under the default max of 100 would
     * clamp it to 100.
     */
    public UniversalHeadView setProgress(int viewId, int progress, int max) {
        ProgressBar view = getItemView(viewId);
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public UniversalHeadView setMax(int viewId, int max) {
        ProgressBar view = getItemView(viewId);
        view.setMax(max);
        return this;
    }

    public UniversalHeadView setRating(int viewId, float rating) {
        RatingBar view = getItemView(viewId);
        view.setRating(rating);
        return this;
    }

    /**
     * @param max    the range from 0...max
     */
    public UniversalHeadView setRating(int viewId, float rating, int max) {
        // Max is set before the rating, for the same reason as in setProgress.
        RatingBar view = getItemView(viewId);
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public UniversalHeadView setTag(int viewId, Object tag) {
        View view = getItemView(viewId);
        view.setTag(tag);
        return this;
    }

    /**
     * View.setTag with a key requires the key to be an application resource id, or it throws
     * IllegalArgumentException.
     */
    public UniversalHeadView setTag(int viewId, int key, Object tag) {
        View view = getItemView(viewId);
        view.setTag(key, tag);
        return this;
    }

    public UniversalHeadView setChecked(int viewId, boolean checked) {
        // The view must implement Checkable, or the cast throws ClassCastException.
        Checkable view = (Checkable) getItemView(viewId);
        view.setChecked(checked);
        return this;
    }

    /* 关于事件 */
    public UniversalHeadView setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getItemView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public UniversalHeadView setOnTouchListener(int viewId, View.OnTouchListener listener) {
        View view = getItemView(viewId);
        view.setOnTouchListener(listener);
        return this;
    }

    public UniversalHeadView setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        View view = getItemView(viewId);
        view.setOnLongClickListener(listener);
        return this;
    }

    /**
     * Subclasses bind an item of type T to the inflated view here.
     */
    public abstract void convert(T t);
}
