/*
 * Shows up to three tag names in a horizontal row, each as a single-line blue TextView. Nothing is
 * shown until one of the init overloads is called. Each call replaces the stored list and rebuilds
 * every child from it, so rows can be reused with different data.
 */
package cn.velrenex.doctor.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GroupTagBean;
import cn.velrenex.doctor.util.DimenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人分组切身标签布局
 */
public class GroupItemTagView extends LinearLayout {

    private Context mContext;
    /**
     * Holds the caller's list directly. Later changes to that list appear only after init is
     * called again, because the rebuild method is private.
     */
    private List<GroupTagBean> mList;

    /**
     * Tags beyond this count are never shown. For example, a list of five tags shows only the
     * first three.
     */
    private int maxTagNum=3;//最多显示多少标签


    public GroupItemTagView(Context context) {
        super(context);
        init(context);
    }

    public GroupItemTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GroupItemTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * 初始化,使用传入的list作为数据
     *
     * @param datas 标签数据,不能为null
     * @return 当前view
     */

    public GroupItemTagView init(List<GroupTagBean> datas) {
        // A null list is rejected so the rebuild loop never has to read its size from null.
        if (datas == null) {
            throw new RuntimeException("SelectTagListView的init传入的list为null,要么别传,要传就别传null");
        }
        mList = datas;
        notifyDataSetChange();
        return this;
    }

    /**
     * 初始化(data为空)
     *
     * @return 当前view
     */
    public GroupItemTagView init() {
        // Creates an empty list, which removes any tags shown before.
        mList = new ArrayList<>();
        notifyDataSetChange();
        return this;
    }

    /**
     * Removes all children first, so repeated calls do not stack duplicate TextViews.
     */
    private GroupItemTagView notifyDataSetChange() {
        removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            if(i>=maxTagNum)return this;

            GroupTagBean groupTagBean = mList.get(i);
            TextView textView = new TextView(mContext);


            textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue_light));
            textView.setTextSize(DimenUtil.x20.getSp());
            textView.setText(groupTagBean.getName());
            textView.setSingleLine();
            // Long names are cut with an ellipsis at the end instead of wrapping, which keeps the
            // row one line tall.
            textView.setEllipsize(TextUtils.TruncateAt.END);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The left margin is added only between tags, so the first tag lines up with the
            // layout's edge.
            if (i != 0) {
                layoutParams.leftMargin = DimenUtil.x30.getPx(mContext);
            }
            textView.setLayoutParams(layoutParams);
            addView(textView);
        }
        return this;
    }





    public interface  OnItemClickListener{
        void click(int sup_position,GroupTagBean groupTagBean ,List<GroupTagBean> selectImages);
    }

}
