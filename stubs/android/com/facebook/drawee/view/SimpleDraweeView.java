// Stand-in for Fresco's SimpleDraweeView (the real AARs need Android-only native libraries).
// An ImageView whose setImageURI hands network/file/content/asset URIs to Universal Image Loader
// once ImageLoader is initialised; "res://.../<id>" shows that resource; anything else (or no
// ImageLoader) goes to ImageView. No custom attrs: use android:src / android:scaleType.
package com.facebook.drawee.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class SimpleDraweeView extends ImageView {
    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(Uri uri) {
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme) && uri.getLastPathSegment() != null) {
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
                return;
            } catch (NumberFormatException ignored) {
            }
        }
        ImageLoader loader = ImageLoader.getInstance();
        if (scheme != null && loader.isInited() && (scheme.startsWith("http") || "file".equals(scheme)
                || "content".equals(scheme) || "assets".equals(scheme) || "drawable".equals(scheme))) {
            loader.displayImage(uri.toString(), this);
        } else {
            if (loader.isInited()) loader.cancelDisplayTask(this);
            super.setImageURI(uri);
        }
    }
}
