/*
 * Turns HTML into a Spannable, swaps each link span for a click handler and resolves img tags from
 * a shared bitmap cache. An image not yet cached gets no picture and starts an ImageLoader fetch.
 * When the fetch finishes the bitmap goes into the cache and setRichText runs again with the same
 * text, which now finds it. The html field records the last text set, so a late fetch only redraws
 * a view still showing that text.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * TextView for HTML message text. Links are clickable: the OnURLClickListener sees the URL first
 * and a false return opens it in the browser. Images (img tags) are fetched with ImageLoader and
 * shown once loaded, scaled to fit the view's width.
 */
public class RichText extends TextView {

    public interface OnURLClickListener {
        /**
         * Returns true when the click has been handled.
         */
        boolean urlClicked(String url);
    }

    /** Pictures already fetched for rich text, shared by all instances (about 8 MB). */
    private static final LruCache<String, Bitmap> IMAGES = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // Bytes of the bitmap, so the limit is a byte budget; least recently used pictures are
            // dropped past it.
            return value.getByteCount();
        }
    };

    private OnURLClickListener onURLClickListener;
    /**
     * Text last passed to setRichText, null stored as empty; fetches compare against it.
     */
    private String html;

    public RichText(Context context) {
        this(context, null);
    }

    public RichText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnURLClickListener(OnURLClickListener listener) {
        this.onURLClickListener = listener;
    }

    public void setRichText(final Context context, String text) {
        html = text == null ? "" : text;
        // Final copy captured by the image getter, tying each fetch to this text.
        final String shown = html;
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // A null source can't be cached or fetched, so it counts as missing.
                Bitmap cached = source == null ? null : IMAGES.get(source);
                if (cached == null) {
                    load(context, source, shown);
                    return null;
                }
                // Scaled from the view's width at the time the text is built.
                return fit(new BitmapDrawable(getResources(), cached));
            }
        };
        // Newlines become line breaks, which HTML would otherwise fold into spaces; the copy into
        // a SpannableStringBuilder allows spans to be removed and added.
        Spannable spanned = new SpannableStringBuilder(Html.fromHtml(html.replace("\n", "<br/>"), imageGetter, null));
        // Each URLSpan is replaced by a ClickableSpan over the same range, so the listener sees
        // the click first.
        for (URLSpan span : spanned.getSpans(0, spanned.length(), URLSpan.class)) {
            final String url = span.getURL();
            int start = spanned.getSpanStart(span);
            int end = spanned.getSpanEnd(span);
            spanned.removeSpan(span);
            spanned.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With no listener, or a false return, the URL opens through ACTION_VIEW.
                    if (onURLClickListener == null || !onURLClickListener.urlClicked(url)) {
                        try {
                            // Any exception, such as no app for the URL, is swallowed so a click
                            // does not crash.
                            widget.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ignored) {
                        }
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spanned);
        // Without LinkMovementMethod the ClickableSpans get no clicks.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private Drawable fit(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Content width; 0 or less before layout, in which case the image keeps its own size.
        int max = getWidth() - getPaddingLeft() - getPaddingRight();
        if (max > 0 && width > max) {
            // Aspect ratio kept with integer math: 1200x800 in a 600 px width gives 600x400.
            height = height * max / width;
            width = max;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    private void load(final Context context, String source, final String forHtml) {
        // Without an initialised ImageLoader nothing is fetched and the image stays missing.
        if (source == null || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().loadImage(source, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Redraws only if this view still shows the same text (rows are recycled).
                if (loadedImage == null) {
                    return;
                }
                // Cached even when the view has moved on, so other rows with the same image find
                // it.
                IMAGES.put(imageUri, loadedImage);
                // The cache check stops a refetch loop when the bitmap is larger than the whole
                // cache and was dropped at once.
                if (IMAGES.get(imageUri) != null && forHtml.equals(html)) {
                    setRichText(context, forHtml);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }
}
