/*
 * Binds appointment beans to the platform's two-line list row. The top line names the booked item,
 * and the bottom line joins the doctor, the doctor's title and the date. The adapter keeps a
 * reference to the caller's list rather than a copy, so the caller's changes show after a notify
 * call.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velrenex.doctor.model.AppointmentBean;

import java.util.ArrayList;

/** 我的预约（转诊/手术订单）列表：每行是预约项目，下面是医生、职称和预约日期 */
public class AppPointMentAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AppointmentBean> list;

    public AppPointMentAdapter(Context context, ArrayList<AppointmentBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public AppointmentBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The top line falls back to sub_title when obj_name is null or empty.
        AppointmentBean bean = list.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1))
                .setText(TextUtils.isEmpty(bean.obj_name) ? bean.sub_title : bean.obj_name);
        StringBuilder sb = new StringBuilder();
        for (String s : new String[]{bean.doct_name, bean.doct_pro, bean.opt_date}) {
            // Empty parts are skipped, and the two-space separator goes only between parts that
            // are present: name A, empty title and date B give "A  B".
            if (!TextUtils.isEmpty(s)) sb.append(sb.length() > 0 ? "  " : "").append(s);
        }
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(sb);
        return convertView;
    }
}
