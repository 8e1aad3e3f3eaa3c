/*
 * Binds a list of UserFul entries to SwipeListView rows that have a front text and two back
 * buttons. The delete button passes the row position to the SwipeListView's closeAnimate and
 * dismiss. The edit button opens EditUserfulActivity for a result with the entry's content and id.
 * If the id has one character or fewer, it instead shows a toast and closes the open rows. setData
 * and clearData change the same list object the constructor received.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.UserFul;
import cn.velrenex.doctor.ui.activity.home.EditUserfulActivity;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.widget.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class SwipeAdapter extends HaoBaseAdapter {

    private List<UserFul> dataList;

    private LayoutInflater mInflater;
    private SwipeListView mSwipeListView;
    private Activity context;

    public SwipeAdapter(Activity context, List<UserFul> dataList, SwipeListView swipeListView) {
        this.dataList = dataList;
        this.context = context;
        mSwipeListView = swipeListView;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public UserFul getItem(int position) {
        return dataList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setData(ArrayList<UserFul> list){
        // Appends only; nothing here calls notifyDataSetChanged.
        dataList.addAll(list);
    }
    public void clearData(){
        dataList.clear();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Reuses the recycled row and its holder when one is given.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.useful_item, parent, false);
            holder = new ViewHolder();
            holder.mFrontText = (TextView) convertView.findViewById(R.id.example_row_tv_title);
            holder.mBackEdit = (Button) convertView.findViewById(R.id.example_row_b_action_1);
            holder.mBackDelete = (Button) convertView.findViewById(R.id.example_row_b_action_2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are reattached on every bind so that a recycled row acts on its current
        // position.
        holder.mBackDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSwipeListView.closeAnimate(position);
                mSwipeListView.dismiss(position);
            }
        });

        holder.mBackEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An id of one character or fewer takes the else branch. For example, id "7" shows
                // the toast and id "12" opens the editor.
                if(dataList!=null&&dataList.size()>0&&dataList.get(position).getId().length()>1) {
                    Intent mIntent = new Intent(context, EditUserfulActivity.class);
                    mIntent.putExtra("content", dataList.get(position).getContent());
                    mIntent.putExtra("useful_id", dataList.get(position).getId());
                    // Request code 10 is what the activity receives back with this edit's result.
                    context.startActivityForResult(mIntent, 10);
                }else{
                    ToastUtil.toast(context,"系统默认常用语不能编辑或删除");
                    mSwipeListView.closeOpenedItems();
                }
            }
        });

        UserFul item = getItem(position);
        holder.mFrontText.setText(item.getContent());
        return convertView;
    }

    class ViewHolder {
        TextView mFrontText;
        Button mBackDelete;
        Button mBackEdit;
    }
}
