/*
 * Lists course records (BingchengContentData) for the follow-up content screen. Each row shows a
 * visit date, content, an optional author, a title from the type code or name, a type label and an
 * image grid. Tapping a row or one of its images opens the matching edit screen with patient_id,
 * follow_id, the record id and an edit flag. Long-pressing asks for confirmation and then deletes
 * the record over HTTP. After a successful delete, the owning FollowupContentActivity reloads the
 * list through initData(1).
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import cn.velrenex.doctor.model.BingchengContentData;
import cn.velrenex.doctor.ui.activity.home.AddBingchengActivity;
import cn.velrenex.doctor.ui.activity.home.EditSuizhengActivity;
import cn.velrenex.doctor.ui.activity.home.FollowupContentActivity;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;

import totem.net.BaseResponse;
import totem.widget.HaoBaseAdapter;

/**
 * 随访内容界面的病程列表适配器
 */
public class FollowContentAdapter extends HaoBaseAdapter {

    /**
     * The caller's list, not a copy; clearItem empties it in place.
     */
    private ArrayList<BingchengContentData> data;
    private Context context;
    private String patient_id;
    private String follow_id;
    /**
     * Fixed for the adapter's life; only the value 6 turns on the author column.
     */
    private int from_index;
    /**
     * Called back after a delete succeeds so the screen can reload; it must not be null when a
     * delete finishes.
     */
    private FollowupContentActivity followupContentActivity;


    public FollowContentAdapter(Context context, ArrayList<BingchengContentData> data, String patient_id, String follow_id, FollowupContentActivity followupContentActivity, int from_index) {
        this.context = context;
        this.data = data;
        this.follow_id = follow_id;
        this.patient_id = patient_id;
        this.from_index = from_index;
        this.followupContentActivity = followupContentActivity;

    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the record, so callers must index data
        // themselves.
        return position;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must do so or the list keeps showing stale
     * rows.
     */
    public void clearItem() {
        data.clear();

    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bingcheng_item, null);
            holder.bingcheng_time = (TextView) convertView.findViewById(R.id.bingcheng_time);
            holder.add_name = (TextView) convertView.findViewById(R.id.add_name);
            holder.type_content = (TextView) convertView.findViewById(R.id.type_content);
            holder.bingcheng_title = (TextView) convertView.findViewById(R.id.bingcheng_title);
            holder.bingcheng_content = (TextView) convertView.findViewById(R.id.bingcheng_content);
            holder.bingcheng_item_gridview = (GridView) convertView.findViewById(R.id.bingcheng_item_gridview);
            holder.while_kuang = (RelativeLayout) convertView.findViewById(R.id.while_kuang);
            holder.bingcheng_item_father = (RelativeLayout) convertView.findViewById(R.id.bingcheng_item_father);
            // The layout's original colours are saved once at inflate, before any teal is applied,
            // so other doctors' rows can restore them when a recycled row was last used for a
            // "mine" record.
            holder.time_colors = holder.bingcheng_time.getTextColors();
            holder.name_colors = holder.add_name.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A null date is concatenated as the text "null".
        holder.bingcheng_time.setText("就诊日期:" + data.get(position).getRec_date());
        holder.bingcheng_content.setText(data.get(position).getContent());
        // from_index 6 shows who added each record. "Mine" rows get a teal colour; other rows
        // restore the layout's colours.
        if (from_index == 6) {
            holder.add_name.setVisibility(View.VISIBLE);
            if (data.get(position).isIs_my()) {
                holder.bingcheng_time.setTextColor(0xff0AC3C5);
                holder.add_name.setText("我");
                holder.add_name.setTextColor(0xff0AC3C5);
            } else {
                holder.bingcheng_time.setTextColor(holder.time_colors);
                holder.add_name.setTextColor(holder.name_colors);
                if (!TextUtils.isEmpty(data.get(position).getDoct_name())) {
                    holder.add_name.setText(data.get(position).getDoct_name());
                } else {
                    holder.add_name.setText("");
                }
            }
        } else {
            // Since from_index never changes, rows in this mode are never coloured teal and need
            // no colour reset.
            holder.add_name.setVisibility(View.GONE);
        }

        // Reset to visible first because a recycled row may have been hidden by the branches
        // below.
        holder.bingcheng_item_father.setVisibility(View.VISIBLE);
        // Type -1 means the title comes from the record's name. Codes 0 to 3 map to fixed labels;
        // for example, 2 gives "会诊". Any other code, such as 5, hides the whole title block, as
        // does -1 with an empty name.
        if (data.get(position).getType() != -1) {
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
        } else {
            if (!TextUtils.isEmpty(data.get(position).getName())) {
                holder.bingcheng_title.setText(data.get(position).getName());
            } else {
                holder.bingcheng_item_father.setVisibility(View.GONE);
            }
        }

        // Hidden by default so a recycled row does not keep an old label; only v_type "bingcheng"
        // or "kaishi" shows one.
        holder.type_content.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("bingcheng")) {//就诊病程
            holder.type_content.setVisibility(View.VISIBLE);
            holder.type_content.setText("病程记录");
        } else if (!TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("kaishi")) {//即将开始的病程
            holder.type_content.setVisibility(View.VISIBLE);
            holder.type_content.setText("即将开始");
        }

        // Keeps the grid from taking focus inside the row.
        holder.bingcheng_item_gridview.setFocusable(false);

        holder.bingcheng_item_gridview.setVisibility(View.GONE);
        // A fresh BingchengImageAdapter is built on every bind with files; with a null or empty
        // file list the grid stays hidden.
        if (data.get(position).getFile() != null && data.get(position).getFile().size() > 0) {
            holder.bingcheng_item_gridview.setVisibility(View.VISIBLE);
            BingchengImageAdapter biGridViewAdapter = new BingchengImageAdapter(context, data.get(position).getFile());
            holder.bingcheng_item_gridview.setAdapter(biGridViewAdapter);
            biGridViewAdapter.notifyDataSetChanged();
        }

        //跳转到详情页进行处理
        holder.while_kuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null record shows a "no data" toast instead of navigating.
                if (data.get(position) != null) {
                    Intent follow_content;
                    // && binds tighter than ||, so this reads as (v_type is "suifang") or (v_type
                    // is "kaishi"). Both branches pass the same four extras; only the target
                    // screen differs.
                    if (!TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("suifang") || !TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("kaishi")) {
                        follow_content = new Intent(context, EditSuizhengActivity.class);
                        Bundle suizhengBundle = new Bundle();
                        suizhengBundle.putString("patient_id", patient_id);
                        suizhengBundle.putString("follow_id", follow_id);
                        suizhengBundle.putString("bingcheng_id", data.get(position).getId());
                        suizhengBundle.putString("edit_content", "edit");
                        follow_content.putExtras(suizhengBundle);
                    } else {
                        follow_content = new Intent(context, AddBingchengActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", patient_id);
                        bundle.putString("follow_id", follow_id);
                        bundle.putString("bingcheng_id", data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        follow_content.putExtras(bundle);
                    }

                    context.startActivity(follow_content);
                } else {
                    ToastUtil.toast(context, "暂无数据");
                }

            }
        });

        //长按弹框确认后删除
        holder.while_kuang.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Non-cancelable, so only the two buttons close it. After show(), the window's
                // content is replaced with the custom delete layout.
                final AlertDialog editDialog = new AlertDialog.Builder(context).create();
                editDialog.setCancelable(false);
                editDialog.show();
                View dialogView = LayoutInflater.from(context).inflate(R.layout.delete_dialog_layout, null);
                editDialog.getWindow().setContentView(dialogView);
                TextView title_text = (TextView) dialogView.findViewById(R.id.title_text);
                TextView ok_btn = (TextView) dialogView.findViewById(R.id.ok_btn);
                TextView cancle_btn = (TextView) dialogView.findViewById(R.id.cancle_btn);
                title_text.setText("确定删除？");
                ok_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editDialog.dismiss();
                        // Deletes using the id of the record at the position captured when the row
                        // was bound.
                        deleteData(data.get(position).getId());

                    }
                });
                cancle_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editDialog.dismiss();
                    }
                });
                // Returning true consumes the long press so no click, and no navigation, follows
                // it.
                return true;
            }
        });


        //跳转到详情页进行处理
        holder.bingcheng_item_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                if (data.get(position) != null) {
                    Intent follow_content;
                    if (!TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("suifang") || !TextUtils.isEmpty(data.get(position).getV_type()) && data.get(position).getV_type().equals("kaishi")) {
                        follow_content = new Intent(context, EditSuizhengActivity.class);
                        Bundle suizhengBundle = new Bundle();
                        suizhengBundle.putString("patient_id", patient_id);
                        suizhengBundle.putString("follow_id", follow_id);
                        suizhengBundle.putString("bingcheng_id", data.get(position).getId());
                        suizhengBundle.putString("edit_content", "edit");
                        follow_content.putExtras(suizhengBundle);
                    } else {
                        follow_content = new Intent(context, AddBingchengActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("patient_id", patient_id);
                        bundle.putString("follow_id", follow_id);
                        bundle.putString("bingcheng_id", data.get(position).getId());
                        bundle.putString("edit_content", "edit");
                        follow_content.putExtras(bundle);
                    }

                    context.startActivity(follow_content);
                } else {
                    ToastUtil.toast(context, "暂无数据");
                }
            }
        });
        return convertView;
    }

    /**
     * 删除接口
     */
    private void deleteData(String id) {
        // Sends the global access token and the record id to postDeleteBingCheng.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", GlobalConstant.ACCESS_TOKEN);
        params.put("id", id);
        Call<BaseResponse> call = HttpService.getFollowConnent().postDeleteBingCheng(params);
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {
            }

            // The local list is not changed here; the deleted row disappears only once initData(1)
            // reloads the data.
            @Override
            public void success(Object o) {
                followupContentActivity.initData(1);

            }

            @Override
            public void fail(String msg, boolean showDialog) {
                ToastUtil.showToast(context, msg);
            }
        });


    }

    /**
     * Besides the row views, holds the layout's default text colours captured at inflate, which
     * are used to undo the teal highlight.
     */
    class Holder {
        TextView bingcheng_time, add_name, type_content, bingcheng_title, bingcheng_content;
        GridView bingcheng_item_gridview;
        RelativeLayout while_kuang, bingcheng_item_father;
        ColorStateList time_colors, name_colors;


    }

}
