/*
 * Loads a head image into a SimpleDraweeView. A null or empty url shows the local avatar drawable;
 * any other url uses the URI built by ImageUtil.getImageHeardUri.
 */
package cn.velrenex.doctor.util;

import android.text.TextUtils;

import cn.velrenex.doctor.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 头像加载：带头像样式后缀，没有地址时显示默认头像
 */
public class FrescoUtil {

    public static void setImageHeadStyle(SimpleDraweeView view, String url) {
        // A null view is ignored, so callers need not check it.
        if (view == null) return;
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.avatar);
        } else {
            view.setImageURI(ImageUtil.getImageHeardUri(url));
        }
    }
}
