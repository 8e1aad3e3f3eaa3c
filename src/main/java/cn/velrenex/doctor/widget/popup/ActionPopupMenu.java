/*
 * Builds a dropdown of text rows. Each addItem appends a centered TextView, in call order, to a
 * vertical white LinearLayout that serves as the popup's content. A tap on a row dismisses the
 * popup, then hands the item to the listener. The listener is read at click time, so it may be set
 * before or after items are added.
 */
package cn.velrenex.doctor.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

/**
 * 标题栏右侧的弹出菜单：一列文字项，点一项回调监听并关闭菜单。
 */
public class ActionPopupMenu extends PopupWindow {

    public interface MenuItemListener {
        void onClick(PopupMenuItem item);
    }

    private final Context mContext;
    private final LinearLayout mList;
    /**
     * Null means a tap only closes the menu.
     */
    private MenuItemListener menuItemListener;

    public ActionPopupMenu(Context context) {
        super(context);
        mContext = context;
        mList = new LinearLayout(context);
        mList.setOrientation(LinearLayout.VERTICAL);
        mList.setBackgroundColor(Color.WHITE);
        setContentView(mList);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能点外面或按返回关闭
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setMenuItemListener(MenuItemListener listener) {
        this.menuItemListener = listener;
    }

    public void addItem(final PopupMenuItem item) {
        TextView textView = new TextView(mContext);
        textView.setText(item.getTitle());
        textView.setTextColor(mContext.getResources().getColor(R.color.font_black));
        // The dimension comes back already in pixels, so it is set as px to avoid scaling it a
        // second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.text_sizelow));
        textView.setGravity(Gravity.CENTER);
        // Rows get twice this padding on the left and right and once on the top and bottom.
        int pad = BaseUtil.dip2px(mContext, 10);
        textView.setPadding(pad * 2, pad, pad * 2, pad);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the callback, so the menu is already closed even if the
                // listener throws.
                dismiss();
                if (menuItemListener != null) {
                    menuItemListener.onClick(item);
                }
            }
        });
        mList.addView(textView);
    }

    /**
     * 显示在锚点视图的下方
     */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
