/*
 * Lists patient groups flat, each row showing the group name, patient count and a visible arrow.
 * Tapping a row's war_liner container starts AllPatientMoreActivity for a result. The intent
 * carries the group id, the group name and the showType given to the constructor. The group list
 * is kept by reference.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.chat.MyPartientFatherBean;
import cn.velrenex.doctor.ui.activity.home.AllPatientActivity;
import cn.velrenex.doctor.ui.activity.home.AllPatientMoreActivity;

import java.util.ArrayList;

public class AllpPatientMoreAdapter extends BaseAdapter {
    private Activity mContext;
    private ArrayList<MyPartientFatherBean> groupArray = new ArrayList<MyPartientFatherBean>();
    /**
     * Passed through unchanged under AllPatientActivity.SHOW_TYPE when a group is opened.
     */
    private int showType = 0;

    public AllpPatientMoreAdapter(Activity context, ArrayList<MyPartientFatherBean> groupArr, int showType) {
        mContext = context;
        groupArray = groupArr;
        this.showType = showType;
    }

    @Override
    public int getCount() {
        return groupArray.size();
    }

    @Override
    public Object getItem(int position) {
        return groupArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // 判断是否为空
        if(convertView == null){
            convertView = mContext.getLayoutInflater().inflate(R.layout.my_patien_more_head,parent, false);
            holder = new ViewHolder();
            holder.par_name = (TextView) convertView.findViewById(R.id.par_name);
            holder.par_number = (TextView) convertView.findViewById(R.id.par_number);
            holder.grouo_go_img = (ImageView) convertView.findViewById(R.id.grouo_go_img);
            holder.war_liner = (LinearLayout)convertView.findViewById(R.id.war_liner);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener below captures this row's bean.
        final MyPartientFatherBean shouruFatherBean = groupArray.get(groupPosition);
        holder.par_name.setText(shouruFatherBean.group_name);
        holder.par_number.setText(shouruFatherBean.parient_number);
        holder.grouo_go_img.setVisibility(View.VISIBLE);

        // A new listener is set on every bind and replaces the one from the recycled row, so a tap
        // always opens the group now shown.
        holder.war_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AllPatientMoreActivity.class);
                intent.putExtra("group_more",shouruFatherBean.group_id);
                intent.putExtra("group_name",shouruFatherBean.group_name);
                intent.putExtra(AllPatientActivity.SHOW_TYPE,showType);
                // The result returns to the hosting activity's onActivityResult with request code
                // 23333.
                mContext.startActivityForResult(intent, 23333);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView par_name;
        TextView par_number;
        ImageView grouo_go_img;
        LinearLayout war_liner;
    }

}
