/*
 * Fills list rows with a title and content pair from each AddMessageBean, and hides the right-hand
 * arrow on the name and age rows. The constructor copies the given items into the adapter's own
 * list, so later changes to the caller's list do not reach it. getView reuses row views by keeping
 * their child views in a Holder stored as the view tag.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.AddMessageBean;

import java.util.ArrayList;

import totem.widget.HaoBaseAdapter;

public class HuanZheMessageAdapter extends HaoBaseAdapter {


    private Activity activity;
    /**
     * The adapter's own copy of the rows, filled once in the constructor and not changed by any
     * shown method.
     */
    private ArrayList<AddMessageBean> arrayList = new ArrayList<>();


    public HuanZheMessageAdapter(Activity activity, ArrayList<AddMessageBean> data) {
        this.activity = activity;
        arrayList.addAll(data);
    }


    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /*
     *  成员属性
     */
    class Holder {
        TextView msg_name;
        TextView content;
        ImageView right_jiantou;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when no recycled view is passed in, and the Holder spares
        // repeated findViewById calls when the row is reused.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(activity);
            convertView = inflater.inflate(R.layout.hz_msg_item, null);
            holder = new Holder();
            holder.msg_name = (TextView) convertView.findViewById(R.id.msg_name);
            holder.content=(TextView)convertView.findViewById(R.id.content);
            holder.right_jiantou=(ImageView)convertView.findViewById(R.id.right_jiantou);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Both branches set the arrow's visibility, so a recycled row that hid the arrow shows it
        // again for any other title.
        if(arrayList.get(position).getTitle().equals("姓名")||arrayList.get(position).getTitle().equals("年龄")){
            holder.right_jiantou.setVisibility(View.GONE);
        }else{
            holder.right_jiantou.setVisibility(View.VISIBLE);
        }
        holder.msg_name.setText(arrayList.get(position).getTitle());
        holder.content.setText(arrayList.get(position).getContent());
        return convertView;
    }


}
