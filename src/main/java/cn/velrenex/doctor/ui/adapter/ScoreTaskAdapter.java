/*
 * Lists score tasks from a TaskBean list, one row per task showing its message, score and progress
 * as count over maximum. A section header appears on the first row and on the row set through
 * setDailyPosition, which marks where the second group begins.
 */
package cn.velrenex.doctor.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.TaskBean;

import java.util.ArrayList;

public class ScoreTaskAdapter extends BaseAdapter {
    private ArrayList<TaskBean> arrayList;
    private Activity activity;
    /**
     * A value of -1 matches no row, so until setDailyPosition is called only row 0 gets a header.
     * Setting it does not refresh the list by itself.
     */
    private int dailyPosition=-1;

    public ScoreTaskAdapter(Activity activity, ArrayList<TaskBean> arrayList) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    public void setDailyPosition(int dailyPosition) {
        this.dailyPosition = dailyPosition;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder binds its views once through ButterKnife when the row is first inflated, and
        // is then reused from the tag.
        ViewHolder mViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_task, null);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        TaskBean data = arrayList.get(position);
        // Example with dailyPosition 4: row 0 shows the header with the first title, row 4 shows
        // it with the second title, and all other rows hide it. If dailyPosition is 0, row 0 takes
        // the second title.
        if (position ==0||position==dailyPosition) {
            mViewHolder.ll_title.setVisibility(View.VISIBLE);
            if (dailyPosition!=position){
                mViewHolder.tv_title.setText("新手任务");
            }else {
                mViewHolder.tv_title.setText("每日任务");
            }
        }else{
            mViewHolder.ll_title.setVisibility(View.GONE);
        }

        mViewHolder.tv_task.setText(data.getMsg());
        mViewHolder.tv_score.setText(data.getScore());
        // Progress joins the two counts with a slash; for example, my_count 2 and max_count 5 give
        // "2/5".
        mViewHolder.tv_progress.setText(data.getMy_count()+"/"+data.getMax_count());

        return convertView;
    }


    /**
     * Its fields are filled by ButterKnife.bind through the matching view binder, so they are only
     * usable once the constructor has returned.
     */
    class ViewHolder {
        @Bind(R.id.tv_title)
        TextView tv_title;
        @Bind(R.id.ll_title)
        LinearLayout ll_title;
        @Bind(R.id.tv_task)
        TextView tv_task;
        @Bind(R.id.tv_score)
        TextView tv_score;
        @Bind(R.id.tv_progress)
        TextView tv_progress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
