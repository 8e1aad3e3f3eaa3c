/*
 * Binds a list of SFContentData records to rows of the bingcheng_item layout. Each row shows a
 * visit date, a title chosen from the record's type or name, a label chosen from its v_type, and a
 * nested grid of attached files drawn by SFImageAdapter. Rows are recycled through a Holder stored
 * as the view tag, so every visibility one record can change is reset before it is set again.
 * Tapping the row's while_kuang area or any grid cell opens an edit screen for that record,
 * passing the patient and follow ids given to the constructor.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.SFContentData;
import cn.velrenex.doctor.ui.activity.home.AddBingchengActivity;
import cn.velrenex.doctor.ui.activity.home.EditSuizhengActivity;
import cn.velrenex.doctor.util.ToastUtil;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class SFContentAdapter extends HaoBaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied: clearItem empties the caller's own list, and getCount reads
     * its current size, so the list view only reflects changes after notifyDataSetChanged is
     * called.
     */
    private ArrayList<SFContentData> data;

    /**
     * Passed unchanged into every edit Intent built by the click listeners, so they are the same
     * for all rows.
     */
    private String patient_id,follow_id;
    /**
     * Only the value 6 is tested; it makes each row's type label show the record name instead of
     * the v_type label.
     */
    private int from_index;

    public SFContentAdapter(Context context,ArrayList<SFContentData> data,String patient_id,String follow_id,int from_index){
        this.context=context;
        this.data=data;
        this.follow_id=follow_id;
        this.patient_id=patient_id;
        this.from_index=from_index;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    public void clearItem(){
        data.clear();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Caches a row's child views once per inflated row, so recycled rows skip findViewById.
     */
    class Holder{
        TextView bingcheng_time,bingcheng_title,bingcheng_content,type_content,add_name;
        GridView bingcheng_item_gridview;
        RelativeLayout while_kuang,bingcheng_item_father;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so layout parameters on the XML root are not applied by
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.bingcheng_item, null);
            holder.bingcheng_time = (TextView)convertView.findViewById(R.id.bingcheng_time);
            holder.add_name = (TextView)convertView.findViewById(R.id.add_name);
            holder.type_content = (TextView)convertView.findViewById(R.id.type_content);
            holder.bingcheng_title = (TextView)convertView.findViewById(R.id.bingcheng_title);
            holder.bingcheng_content = (TextView)convertView.findViewById(R.id.bingcheng_content);
            holder.bingcheng_item_gridview = (GridView)convertView.findViewById(R.id.bingcheng_item_gridview);
            holder.while_kuang = (RelativeLayout)convertView.findViewById(R.id.while_kuang);
            holder.bingcheng_item_father = (RelativeLayout)convertView.findViewById(R.id.bingcheng_item_father);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        holder.bingcheng_time.setText("就诊日期:"+data.get(position).getRec_date());
        holder.bingcheng_content.setText(data.get(position).getContent());

        // Reset to visible first because a recycled row may have been hidden by an earlier record.
        holder.bingcheng_item_father.setVisibility(View.VISIBLE);
        // Type -1 means the title comes from the record name. Types 0 to 3 map to fixed labels,
        // and any other type hides the whole block. For example, type 2 sets the third label and
        // type 7 hides the block.
        if (data.get(position).getType()!=-1) {
            switch (data.get(position).getType()) {
                case 0:
                    holder.bingcheng_title.setText("首诊");
                    break;
                case 1:
                    holder.bingcheng_title.setText("复诊");
                    break;
                case 2:
                    holder.bingcheng_title.setText("会诊");
                    break;
                case 3:
                    holder.bingcheng_title.setText("其他");
                    break;
                default:
                    holder.bingcheng_item_father.setVisibility(View.GONE);
                    break;
            }
        }else {
            // Under type -1, an empty or null name hides the block rather than showing a blank
            // title.
            if (!TextUtils.isEmpty(data.get(position).getName())) {
                holder.bingcheng_title.setText(data.get(position).getName());
            }else {
                holder.bingcheng_item_father.setVisibility(View.GONE);
            }
        }

        // Hidden by default. Only v_type "bingcheng" or "kaishi" shows it, each with its own
        // label, so a null or other v_type leaves it hidden.
        holder.type_content.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("bingcheng")){
            holder.type_content.setVisibility(View.VISIBLE);
            holder.type_content.setText("病程记录");
        }else if(!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("kaishi")) {
            holder.type_content.setVisibility(View.VISIBLE);
            holder.type_content.setText("即将开始");
        }

        // Runs after the v_type checks and overrides them: with from_index 6 the label is always
        // shown and holds the name, even when the name is null.
        if (from_index==6){
            holder.type_content.setVisibility(View.VISIBLE);
            holder.type_content.setText(data.get(position).getName());
        }

        // Kept unfocusable so the nested grid does not take focus from the row. Visibility is
        // reset because a recycled row may still hold an earlier record's grid.
        holder.bingcheng_item_gridview.setFocusable(false);
        holder.bingcheng_item_gridview.setVisibility(View.GONE);
        // A fresh SFImageAdapter is built over this record's file list on every bind; a null or
        // empty list leaves the grid hidden.
        if (data.get(position).getFile()!=null&&data.get(position).getFile().size()>0) {
            holder.bingcheng_item_gridview.setVisibility(View.VISIBLE);
            SFImageAdapter adapter = new SFImageAdapter(context,data.get(position).getFile());
            holder.bingcheng_item_gridview.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // The listener is replaced on every bind and captures this call's position, so a recycled
        // view always opens the record it currently shows.
        holder.while_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.get(position)!=null){
                    Intent intent;
                    // && binds tighter than ||, so this reads as (non-empty and "suifang") or
                    // (non-empty and "kaishi"); a null or empty v_type falls to the else branch.
                    if (!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("suifang")
                            ||!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("kaishi")){
                        //跳转到 随访编辑
                        intent =new Intent(context,EditSuizhengActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("patient_id",patient_id);
                        bundle.putString("follow_id", follow_id);
                        // bingcheng_id carries the id of the tapped record, and both target
                        // screens receive edit_content "edit".
                        bundle.putString("bingcheng_id", data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        intent.putExtras(bundle);
                    }else{
                        //否则跳转到 编辑病程
                        intent =new Intent(context,AddBingchengActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("patient_id",patient_id);
                        bundle.putString("follow_id", follow_id);
                        bundle.putString("bingcheng_id",data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }else{
                    ToastUtil.toast(context, "暂无数据");
                }
            }
        });

        // A tap on any file cell acts like a tap on the row: the cell index is ignored and the
        // same edit screen opens for the row's record.
        holder.bingcheng_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                if (data.get(position)!=null){

                    Intent intent;
                    if (!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("suifang")
                            ||!TextUtils.isEmpty(data.get(position).getV_type())&&data.get(position).getV_type().equals("kaishi")){
                        //跳转到 随访编辑
                        intent =new Intent(context,EditSuizhengActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("patient_id",patient_id);
                        bundle.putString("follow_id", follow_id);
                        bundle.putString("bingcheng_id", data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        intent.putExtras(bundle);
                    }else{
                        //否则跳转到编辑病程
                        intent =new Intent(context,AddBingchengActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("patient_id", patient_id);
                        bundle.putString("follow_id", follow_id);
                        bundle.putString("bingcheng_id", data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        intent.putExtras(bundle);
                    }
                    context.startActivity(intent);
                }else{
                    ToastUtil.toast(context,"暂无数据");
                }

            }
        });

        return convertView;
    }
}
