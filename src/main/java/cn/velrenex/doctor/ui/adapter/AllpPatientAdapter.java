/*
 * Backs a two-level expandable list. Groups are MyPartientFatherBean entries showing a name and a
 * patient count. Their children are the MyPatient list at the same index in childArray, so the two
 * lists must be parallel. A flag array supplied through setExpend sets the selected state of each
 * group's arrow image. Child rows show the mark name, follow-up result and binding status, plus
 * the group name and, for VIP patients, a remaining time taken from BaseUtil.getLeftTime.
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
import cn.velrenex.doctor.model.chat.MyPartientFatherBean;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.MyPatient;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AllpPatientAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;//xml布局生成视图的对象
    private LinkedList<MyPartientFatherBean> groupArray = new LinkedList<MyPartientFatherBean>();
    private List<ArrayList<MyPatient>> childArray = new ArrayList<ArrayList<MyPatient>>();
    /**
     * Per-group expanded flags indexed by group position. The field is null until setExpend is
     * called, and groups past its length leave the arrow's selected state unchanged.
     */
    private boolean[] isOpen = null;//判断二级列表是否展开状态

    /**
     * 构造函数
     *
     * @param context  上下文对象
     * @param groupArr 组列表
     * @param childArr 子列表
     */
    public AllpPatientAdapter(Context context, LinkedList<MyPartientFatherBean> groupArr, List<ArrayList<MyPatient>> childArr) {
        this.context = context;
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        inflater = ((Activity)context).getLayoutInflater();
        groupArray = groupArr;
        childArray = childArr;
    }

    /**
     * Keeps the caller's array itself, so later writes to it show up on the next getGroupView.
     */
    public void setExpend(boolean[] isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // childArray needs an entry for every group index; a missing entry throws
        // IndexOutOfBoundsException and a null entry throws NullPointerException.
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
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just child positions, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 判断是否为空
        if(convertView == null){
            // Passing the parent with attachToRoot false applies its layout params without
            // attaching the row, which AdapterView expects.
            convertView = inflater.inflate(R.layout.my_patien_head,parent, false);
            holder = new ViewHolder();
            holder.par_name = (TextView) convertView.findViewById(R.id.par_name);
            holder.par_number = (TextView) convertView.findViewById(R.id.par_number);
            holder.grouo_img = (ImageView) convertView.findViewById(R.id.grouo_img);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        if (BaseUtil.isEmpty(groupArray))return convertView;
        if (groupArray.size() > groupPosition) {
            MyPartientFatherBean myPartientFatherBean = groupArray.get(groupPosition);
            holder.par_name.setText(myPartientFatherBean.group_name);
            holder.par_number.setText(myPartientFatherBean.parient_number);
        }
        // The bounds check keeps a short or absent flag array from throwing; such headers keep
        // whatever selected state the recycled view had.
        if (isOpen!=null&&isOpen.length>groupPosition) {
            holder.grouo_img.setSelected(isOpen[groupPosition]);
        }

        return convertView;
    }

    class ViewHolder {
        TextView par_name;
        TextView par_number;
        ImageView grouo_img;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        //判断是否为空
        if(convertView == null){
            convertView = inflater.inflate(R.layout.mine_allpatient_item, parent, false);
            holder = new ViewChildHolder();
            holder.patient_title = (TextView) convertView.findViewById(R.id.patient_title);
            holder.last_reply_detail = (TextView) convertView.findViewById(R.id.last_reply_detail);
            holder.right_text = (TextView) convertView.findViewById(R.id.right_text);
            holder.nomor_group = (TextView) convertView.findViewById(R.id.nomor_group);
            holder.patient_head_image = (SimpleDraweeView) convertView.findViewById(R.id.patient_head_image);
            convertView.setTag(holder);
        }else{
            holder = (ViewChildHolder) convertView.getTag();
        }
        // Cleared first because only the bound, unbound or VIP-with-hours cases write this field
        // later.
        holder.right_text.setText("");
        if (BaseUtil.isEmpty(childArray))return convertView;
        if (childArray.size() > groupPosition) {
            ArrayList<MyPatient> array =  childArray.get(groupPosition);
            if (BaseUtil.isEmpty(array))return convertView;
            holder.patient_title.setText(array.get(childPosition).getMark_name());
            holder.last_reply_detail.setText(array.get(childPosition).getFollow_result());
            if ( array.get(childPosition).getIs_bind()!=null) {
                // getIs_bind is boxed and null-checked before unboxing. A value of 2 shows "患者已解绑"
                // (patient unbound), 1 shows "已绑定" (bound), and any other value leaves it blank.
                if ( array.get(childPosition).getIs_bind()==2) {
                    holder.right_text.setText("患者已解绑");
                }else if (array.get(childPosition).getIs_bind()==1) {
                    holder.right_text.setText("已绑定");
                }
            }
            // For a VIP patient with qa_hour set, the remaining time overwrites the binding label
            // written just above. In both branches nomor_group shows the group name.
            if (!TextUtils.isEmpty(array.get(childPosition).getGroup_name())&&array.get(childPosition).getGroup_name().equals("VIP")) {
                holder.nomor_group.setText(array.get(childPosition).getGroup_name());
                String hour = array.get(childPosition).getQa_hour();
                if (!TextUtils.isEmpty(hour)) {
                    String leftTime=  BaseUtil.getLeftTime(hour,   array.get(childPosition).getQa_start_time());
                    holder.right_text.setText(leftTime);
                }
            }else{
                holder.nomor_group.setText(array.get(childPosition).getGroup_name());
            }
            // The avatar URI comes from ImageUtil.getImageHeardUri and is loaded by the Fresco
            // SimpleDraweeView.
            holder.patient_head_image.setImageURI(ImageUtil.getImageHeardUri(array.get(childPosition).getUser_img()));
        }
        return convertView;
    }

    //判断指定组的指定子项条目是否能被选择，true表示能被选择
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be selected, so child click handlers receive taps for all rows.
        return true;
    }


    class ViewChildHolder {
        TextView patient_title;
        TextView last_reply_detail;
        TextView right_text;
        TextView nomor_group;
        SimpleDraweeView patient_head_image;
    }

}
