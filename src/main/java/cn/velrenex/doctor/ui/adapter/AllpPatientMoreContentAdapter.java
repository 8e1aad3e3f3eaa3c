/*
 * Lists the MyPatient entries of one group as flat rows. Each row shows the mark name, follow-up
 * result, binding status, group name and, for VIP patients, remaining time. Each row also has a
 * Fresco-loaded avatar. The child rows of the expandable patient list are bound the same way. The
 * patient list is kept by reference.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ImageUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import renmetia.MyPatient;

import java.util.ArrayList;

public class AllpPatientMoreContentAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;//xml布局生成视图的对象
    private ArrayList<MyPatient> childArray = new ArrayList<MyPatient>();

    public AllpPatientMoreContentAdapter(Context context, ArrayList<MyPatient> childArr) {
        this.context = context;
        // Casting to Activity means a non-Activity Context throws ClassCastException.
        inflater = ((Activity)context).getLayoutInflater();
        childArray = childArr;
    }

    @Override
    public int getCount() {
        return childArray.size();
    }

    @Override
    public Object getItem(int position) {
        return childArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ViewChildHolder holder;
        //判断是否为空
        if(convertView == null){
            convertView = inflater.inflate(R.layout.mine_allpatient_more_item,parent, false);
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

        // Reset on every bind: the label, because only some cases set it, and the default avatar
        // background shown behind the image loaded later.
        holder.right_text.setText("");
        holder.patient_head_image.setBackgroundResource(R.drawable.default_avatar);
        // With an empty list, the row is returned after the reset without patient data.
        if (BaseUtil.isEmpty(childArray))return convertView;
        MyPatient myPatient = childArray.get(groupPosition);
            holder.patient_title.setText(myPatient.getMark_name());
            holder.last_reply_detail.setText(myPatient.getFollow_result());
            // A binding value of 2 shows the unbound label and 1 the bound label; null or other
            // values leave it blank.
            if ( myPatient.getIs_bind()!=null) {
                if ( myPatient.getIs_bind()==2) {
                    holder.right_text.setText("患者已解绑");
                }else if (myPatient.getIs_bind()==1) {
                    holder.right_text.setText("已绑定");
                }
            }
        // For VIP with qa_hour set, the remaining time from BaseUtil.getLeftTime replaces the
        // binding label.
        if (!TextUtils.isEmpty(myPatient.getGroup_name())&&myPatient.getGroup_name().equals("VIP")) {
            holder.nomor_group.setText( myPatient.getGroup_name());
            String hour = myPatient.getQa_hour();
            if (!TextUtils.isEmpty(hour)) {
                String leftTime=  BaseUtil.getLeftTime(hour,  myPatient.getQa_start_time());
                holder.right_text.setText(leftTime);
            }
        }else{
            holder.nomor_group.setText(myPatient.getGroup_name());
        }
        // The URI is built from user_img by ImageUtil.getImageHeardUri.
        holder.patient_head_image.setImageURI(ImageUtil.getImageHeardUri(myPatient.getUser_img()));
        return convertView;
    }

    class ViewChildHolder {
        TextView patient_title;
        TextView last_reply_detail;
        TextView right_text;
        TextView nomor_group;
        SimpleDraweeView patient_head_image;
    }
}
