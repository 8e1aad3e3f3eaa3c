/*
 * Feeds an ExpandableListView from two parallel collections: groupArray holds one ShouruFatherBean
 * per group, and childArray holds that group's ShouruShowBean rows at the same index. Group rows
 * show the bean's date and money. Child rows map each row's type key to a fixed title and show its
 * content with the 元 unit. The expand-arrow state comes from a boolean array handed in through
 * setExpend and read by group index in getGroupView. Both collections are stored by reference, not
 * copied.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ShouruFatherBean;
import cn.velrenex.doctor.model.ShouruShowBean;
import cn.velrenex.doctor.util.BaseUtil;

import java.util.LinkedList;
import java.util.List;

public class SimpleExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Per-group flag for the arrow icon. It stays null until setExpend is called, and groups past
     * its length keep the icon's current selected state.
     */
    private boolean isOpen[]=null;
    private LayoutInflater inflater;
    private LinkedList<ShouruFatherBean> groupArray;    // 组列表
    /**
     * Must have at least as many entries as groupArray, since getChildrenCount and getChildView
     * index it by group position.
     */
    private List<LinkedList<ShouruShowBean>> childArray;    // 子列表
    private Context context;

    public SimpleExpandableListAdapter(Context context, LinkedList<ShouruFatherBean> groupArray, List<LinkedList<ShouruShowBean>> childArray) {
        super();
        this.context=context;
        // The cast means the adapter only works with an Activity context; any other Context throws
        // ClassCastException here.
        this.inflater = ((Activity)context).getLayoutInflater();
        this.groupArray = groupArray;
        this.childArray = childArray;
    }

    /**
     * Keeps the caller's array itself, so later writes to it by the caller are seen on the next
     * getGroupView without calling this again.
     */
    public void setExpend(boolean isOpen[]) {
        this.isOpen=isOpen;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childArray.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupArray.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childArray.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids equal positions and change when groups move, which matches hasStableIds returning
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view,
                             ViewGroup viewGroup) {
        // A recycled group row is reused when the list supplies one; only otherwise is the layout
        // inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.expand_groupitem_layout,viewGroup,false);
        }
        TextView tv_time = (TextView) view.findViewById(R.id.group_time_text);
        TextView tv_shouru = (TextView) view.findViewById(R.id.group_shouru_text);
        ImageView iv = (ImageView) view.findViewById(R.id.expand_icon);
        if(!BaseUtil.isEmpty(groupArray)){
            ShouruFatherBean bean= groupArray.get(groupPosition);
            if(bean!=null){
                String shoruDate=bean.pay_date;
                // The first group always shows the fixed current-month label instead of its
                // pay_date, but still gets the settle_flag suffix below.
                if(groupPosition==0){
                    shoruDate="本月收入";
                }
                if(!TextUtils.isEmpty(shoruDate)){
                    // settle_flag 0 adds the (参考) suffix; any other value shows the date bare.
                    if(bean.settle_flag==0){
                        tv_time.setText(shoruDate+"(参考)");
                    }else {
                        tv_time.setText(shoruDate);
                    }
                }
                // An empty money leaves whatever text the reused view already had.
                if(!TextUtils.isEmpty(bean.money)){
                    tv_shouru.setText(bean.money+"元");
                }
            }
        }

        // The length check keeps a shorter array from throwing. For example, with three flags,
        // group 3 skips this and its icon is not updated.
        if(isOpen!=null&&isOpen.length>groupPosition){
            iv.setSelected(isOpen[groupPosition]);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.expand_childitem_layout,viewGroup,false);
        }
        TextView tv_title= (TextView) view.findViewById(R.id.child_title);
        TextView tv_content= (TextView) view.findViewById(R.id.child_content);
        View line= view.findViewById(R.id.line_background);
        if(!BaseUtil.isEmpty(childArray)){
            LinkedList<ShouruShowBean> shouruShowBeans= childArray.get(groupPosition);
            // The first and last child rows use dark text 0xff333333, and every row between them
            // uses the lighter 0xffaaaaaa. For example, with four rows, positions 0 and 3 are dark
            // and 1 and 2 are light.
            if(childPosition==0||childPosition==shouruShowBeans.size()-1){
                tv_title.setTextColor(0xff333333);
                tv_content.setTextColor(0xff333333);
            }else {
                tv_title.setTextColor(0xffaaaaaa);
                tv_content.setTextColor(0xffaaaaaa);
            }
            if(!BaseUtil.isEmpty(shouruShowBeans)){
                ShouruShowBean shouruShowBean = shouruShowBeans.get(childPosition);
                ShouruFatherBean fatherBean= groupArray.get(groupPosition);
                if(!TextUtils.isEmpty(shouruShowBean.content)){
                    tv_content.setText(shouruShowBean.content+"元");
                }else {
                    // Missing content shows a bare 0 without the unit.
                    tv_content.setText("0");
                }
                // The divider colour is reset first because a recycled view may still carry the
                // darker colour set for a qita row.
                line.setBackgroundColor(0xffeeeeee);
                // Each of the six known type keys picks a fixed title; any other type leaves the
                // title text as it was.
                if(!TextUtils.isEmpty(shouruShowBean.type)){
                    if("youxiao".equals(shouruShowBean.type)){
                        tv_title.setText("有效随诊回复");
                    }else if("service".equals(shouruShowBean.type)){
                        tv_title.setText("①服务收入");
                    }else if("zixun".equals(shouruShowBean.type)){
                        tv_title.setText("有效咨询回复");
                    }else if("qita".equals(shouruShowBean.type)){
                        tv_title.setText("其他费用");
                        line.setBackgroundColor(0xffdddddd);
                    }else if("cankao".equals(shouruShowBean.type)){
                        // The same settle_flag test as the group header chooses between the two ②
                        // titles for cankao rows.
                        if(fatherBean.settle_flag==0){
                            tv_title.setText("②参考补贴");
                        }else {
                            tv_title.setText("②补贴收入");
                        }
                    }else if("zhuyutie".equals(shouruShowBean.type)) {
                        tv_title.setText("回复求助帖");
                    }
                }
            }
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
