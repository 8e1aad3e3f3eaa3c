/*
 * Builds an ArticleImageView from a URL list, showing the list's last element while the index
 * still decides which picture the viewer opens at.
 */
package cn.velrenex.doctor.widget.imageview;

import android.content.Context;

import java.util.List;

/**
 * Picture of a topic's text. It shows the last URL in imgList when created; the viewer opened by
 * a tap gets the list as it is at that moment, starting at index.
 */
public class ArticleImageNewView extends ArticleImageView {

    public ArticleImageNewView(Context context, int index, List<String> imgList) {
        // Example: for the list [a, b, c] with index 0, the view shows c but a tap opens the
        // viewer at a. A null or empty list shows the placeholder.
        super(context, index, imgList, imgList == null || imgList.isEmpty() ? null : imgList.get(imgList.size() - 1));
    }
}
