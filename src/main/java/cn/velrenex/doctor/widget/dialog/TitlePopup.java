/*
 * Drop-down menu in a PopupWindow. Callers add ActionItem entries, and show(anchor) displays a
 * ListView of their titles level with the anchor's bottom edge, at an x offset derived from the
 * screen width and the popup width. Adding or clearing items only marks the list dirty, and the
 * next show rebuilds the adapter, so the list shown is the one present at that moment. A tapped
 * row is passed with its position to the registered OnItemOnClickListener, and the popup then
 * dismisses.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

import java.util.ArrayList;

/**
 * 标题菜单栏
 */
public class TitlePopup extends PopupWindow {
    /**
     * Pixel gap subtracted from the screen width when show computes the x offset.
     */
    protected final int LIST_PADDING = 10;
    private Rect mRect = new Rect();
    /**
     * Reused buffer for getLocationOnScreen, holding the anchor's x and y.
     */
    private final int[] mLocation = new int[2];
    /**
     * 屏幕的宽度
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Set when the item list changes and cleared by populateActions, so the adapter is rebuilt
     * only when needed. It starts false, so a popup that never had items added never gets an
     * adapter.
     */
    private boolean mIsDirty;
    private int popupGravity = Gravity.NO_GRAVITY;

    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private Context mContext;
    private OnItemOnClickListener menuItemOnClickListener;
    private ListView mListView;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TitlePopup(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 构造函数
     *
     * @param width   宽度
     * @param height  高度
     * @param context 上下文
     */
    public TitlePopup(Context context, int width, int height) {
        super(context);
        mContext = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // The screen size is read only here, so show keeps using this width even if the display
        // later changes.
        mScreenWidth = getScreenWidth(mContext);
        mScreenHeight = getScreenHeight(mContext);
        setWidth(width);
        setHeight(height);
        // The empty BitmapDrawable gives the popup a background, which PopupWindow needs on older
        // platform levels for outside taps to dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        View listView = LayoutInflater.from(mContext).inflate(R.layout.title_popup, null);
        setContentView(listView);
        initUI();
    }


    private void initUI() {
        mListView = (ListView) getContentView().findViewById(R.id.title_list);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuItemOnClickListener != null) {
                    // The position indexes mActionItems directly, which matches the rows because
                    // the adapter reads the same list.
                    menuItemOnClickListener.onItemClick(mActionItems.get(position), position);
                }
                dismiss();
            }
        });
    }

    /**
     * Shows a plain alert with the message; neither button has a listener, so either one just
     * closes the alert.
     */
    protected void myShowDialog(String mess, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(mess);
        builder.setTitle("提示");
        builder.setPositiveButton("确认", null);

        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    public void show(View view) {
        view.getLocationOnScreen(mLocation);
        // mRect records the anchor's screen bounds, and only its bottom is used, as the y offset.
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(), mLocation[1] + view.getHeight());
        if (mIsDirty) {
            populateActions();
        }
        // With NO_GRAVITY the offsets are measured from the screen's top-left. For example, a
        // screen width of 1080 and a popup width of 400 give x = 1080 - 10 - 200 = 870, and y is
        // the anchor's bottom edge.
        showAtLocation(view, popupGravity, mScreenWidth - LIST_PADDING - (getWidth() / 2), mRect.bottom);
    }

    private void populateActions() {
        // Each rebuild sets a new adapter rather than notifying an existing one.
        mIsDirty = false;
        mListView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView;
                // New rows are styled once; recycled rows keep that styling and only have their
                // title replaced.
                if (convertView == null) {
                    textView = new TextView(mContext);
                    textView.setTextColor(mContext.getResources().getColor(R.color.font_black));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimensionPixelSize(R.dimen.text_sizelow));
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, BaseUtil.dip2px(mContext,10), 0, BaseUtil.dip2px(mContext,10));
                    textView.setSingleLine(true);
                } else {
                    textView = (TextView) convertView;
                }
                textView.setText(mActionItems.get(position).getTitle());
                return textView;
            }

            @Override
            public Object getItem(int position) {
                return mActionItems.get(position);
            }

            @Override
            public int getCount() {
                return mActionItems.size();
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        });
    }

    /**
     * 增加一个普通的ActionItem(不带icon)
     *
     * @param action
     */
    public void addAction(ActionItem action) {
        // Null items are ignored and leave the dirty flag untouched.
        if (action != null) {
            mActionItems.add(action);
            mIsDirty = true;
        }
    }

    /**
     * 清空
     */
    public void cleanAction() {
        // Clearing an empty list does nothing, so it triggers no rebuild.
        if (!mActionItems.isEmpty()) {
            mActionItems.clear();
            mIsDirty = true;
        }
    }

    /**
     * 根据位置得到对应的 ActionItem
     *
     * @param position
     * @return
     */
    public ActionItem getAction(int position) {
        // Out-of-range positions return null instead of throwing.
        if (position < 0 || position >= mActionItems.size())
            return null;
        return mActionItems.get(position);
    }

    /**
     * 设置监听事件
     *
     * @param onItemOnClickListener
     */
    public void setMenuItemOnClickListener(
            OnItemOnClickListener onItemOnClickListener) {
        this.menuItemOnClickListener = onItemOnClickListener;
    }

    /**
     * @return 获得屏幕的宽度.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * @return 获得屏幕的高度.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public interface OnItemOnClickListener {
        public void onItemClick(ActionItem item, int position);
    }
}
