/*
 * Plain menu entry holding only the title that ActionPopupMenu shows; the context argument is not
 * kept.
 */
package cn.velrenex.doctor.widget.popup;

import android.content.Context;

/**
 * 弹出菜单的一项（只有文字）
 */
public class PopupMenuItem {
    private final String title;

    public PopupMenuItem(Context context, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
