/*
 * Fills grid cells from the given gift list with image, name and ex_score. Spacer views are
 * switched by position: even positions show the left spacer, odd the right, and the first two show
 * the top spacer, which fits a two-column grid. getItem returns null and getItemId 0, so callers
 * must read the gift from their own list by position.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.GiftBean;

import java.util.ArrayList;

public class GiftAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GiftBean> dataList;

    public GiftAdapter(Context context, ArrayList<GiftBean> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_gift, null);
            holder = new ViewHolder();
            holder.daily_image = (ImageView) convertView.findViewById(R.id.daily_image);
            holder.daily_name = (TextView) convertView.findViewById(R.id.daily_name);
            holder.daily_needmoney = (TextView) convertView.findViewById(R.id.daily_needmoney);
            holder.margin_left = convertView.findViewById(R.id.margin_left);
            holder.margin_right = convertView.findViewById(R.id.margin_right);
            holder.margin_bottom = convertView.findViewById(R.id.margin_bottom);
            holder.margin_top = convertView.findViewById(R.id.margin_top);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.daily_name.setText(dataList.get(position).getName());
        holder.daily_needmoney.setText(dataList.get(position).getEx_score());
        // An empty image leaves the view unchanged; a URI that fails to parse or load is ignored
        // and the current image stays.
        if(!TextUtils.isEmpty(dataList.get(position).getImg())) {
            try{
                holder.daily_image.setImageURI(Uri.parse(dataList.get(position).getImg()));
            } catch(Exception e){}
        }
        // Parity picks the column: position 3 is odd, so it shows only the right spacer.
        if(position % 2 == 0){
            holder.margin_left.setVisibility(View.VISIBLE);
            holder.margin_right.setVisibility(View.GONE);
        }else{
            holder.margin_left.setVisibility(View.GONE);
            holder.margin_right.setVisibility(View.VISIBLE);
        }

        // Positions 0 and 1 form the first row and are the only cells with a top spacer.
        if(position >= 2){
            holder.margin_top.setVisibility(View.GONE);
        }else{
            holder.margin_top.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView daily_image;
        TextView daily_name;
        TextView daily_needmoney;
        View margin_left;
        View margin_right;
        View margin_bottom;
        View margin_top;
    }
}
