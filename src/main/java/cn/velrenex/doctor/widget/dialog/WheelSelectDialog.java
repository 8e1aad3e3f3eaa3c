/*
 * A bottom-anchored dialog that shows a string list on a wheel and leaves the button actions to
 * subclasses. The layout is inflated and wired in onCreate, so wheelView is null until the dialog
 * is first created. The wheel's endSelect keeps the zero-based selectPage up to date. Confirm
 * buttons pass selectPage + 1 to okClickCallBack, cancel buttons call clearClickCallBack, and both
 * then dismiss. The constructor context is cast to Activity when the window width is set.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.widget.WheelView;

import java.util.ArrayList;

public abstract class WheelSelectDialog extends BaseDialog implements
        View.OnClickListener {

    private TextView edit_ok;
    private TextView edit_cancle;
    private Context context;
    /**
     * Only the first two constructors set this, so the list-only constructor leaves the title area
     * as the layout defines it.
     */
    private boolean topVisable = false;
    private String topTitle;

    private WheelView wheelView;
    /**
     * Stays 0 here, matching the initial selectPage, so confirming an untouched wheel reports 1.
     */
    private int startPage = 0;
    private int selectPage = 0;
    private ArrayList<String> mList;

    protected WheelSelectDialog(Context context, String topTitle,
                                ArrayList<String> mList, boolean topVisable) {
        super(context);
        this.context = context;
        this.topVisable = topVisable;
        this.topTitle = topTitle;
        this.mList = mList;
    }

    /**
     * Copies the array into a new list, so a null or empty array gives an empty wheel rather than
     * a null list.
     */
    protected WheelSelectDialog(Context context, String topTitle,
                                String[] lists, boolean topVisable) {
        super(context);
        this.context = context;
        this.topVisable = topVisable;
        this.topTitle = topTitle;
        mList = new ArrayList<String>();
        if (lists != null && lists.length > 0) {
            for (int i = 0; i < lists.length; i++) {
                mList.add(lists[i]);
            }
        }
    }

    /**
     * mList is stored as given and may be null, which resetData guards against.
     */
    protected WheelSelectDialog(Context context, ArrayList<String> mList) {
        super(context);
        this.context = context;
        this.mList = mList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_changepage);
        init();
    }

    private void init() {
        edit_ok = (TextView) findViewById(R.id.edit_ok);
        edit_ok.setOnClickListener(this);
        edit_cancle = (TextView) findViewById(R.id.edit_cancle);
        TextView top_context = (TextView) findViewById(R.id.top_context);
        edit_cancle.setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);
        findViewById(R.id.ok_btn).setOnClickListener(this);

        if (topVisable) {
            findViewById(R.id.top_title).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom_title).setVisibility(View.GONE);
            // An empty title leaves the layout's own text in place.
            if (!TextUtils.isEmpty(topTitle)) {
                top_context.setText(topTitle);
            }
        }

        wheelView = (WheelView) findViewById(R.id.wheelView);
        wheelView.setData(mList);
        wheelView.setDefault(startPage);
        wheelView.setOnSelectListener(new WheelView.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {

            }

            @Override
            public void endSelect(int id, String text) {
                // An empty text is ignored, and the previous selectPage is kept.
                if (TextUtils.isEmpty(text))
                    return;
                if (selectPage != id) {
                    selectPage = id;
                    if (!TextUtils.isEmpty(wheelView.getSelectedText())) {
                        Integer max = Integer.valueOf(wheelView.getListSize());
                        // If the reported index is past the end, the wheel snaps to the last item:
                        // with 5 items and id 7 it calls setDefault(4), while selectPage still
                        // holds 7.
                        if (id > max) {
                            wheelView.setDefault(max - 1);
                        }
                    }
                }
            }
        });
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);

        mWindow.setWindowAnimations(R.style.sharedialogstyle);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Throws ClassCastException unless the dialog was built with an Activity context.
        params.width = BaseUtil.getWidth((Activity) context);
        getWindow().setAttributes(params);
    }

    /**
     * Does nothing before onCreate has created wheelView; it pushes the same mList reference
     * again, so callers change that list and then call this.
     */
    public void resetData() {
        if (wheelView != null && mList != null) {
            wheelView.resetData(mList);
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.edit_ok:
            case R.id.ok_btn:
                // Converts the zero-based wheel index to one-based, so the third item (index 2)
                // gives n = 3.
                okClickCallBack(selectPage + 1);
                dismiss();
                break;
            case R.id.edit_cancle:
            case R.id.clear:
                // The subclass callback runs before dismiss for both cancel ids.
                clearClickCallBack();
                dismiss();
                break;
            default:
                break;
        }
    }

    public abstract void okClickCallBack(int n);

    public abstract void clearClickCallBack();
}
