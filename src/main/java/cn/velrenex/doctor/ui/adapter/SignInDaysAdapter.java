/*
 * Draws a fixed row of four cells showing points earned for consecutive sign-in days. The
 * signed-in day count is reduced to a position in 0 to 3, and cells up to that position are
 * colored as signed. The last signed cell shows the day count. Lines between the cells join them,
 * with the outer ends hidden. setSignDays changes the count without notifying the list, so the
 * cells change only on their next redraw.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;

/**
 * 进度条
 */
public class SignInDaysAdapter extends BaseAdapter{

    private Context mContext;
    /**
     * Point labels for the four cells during the first week; there are exactly four, matching
     * getCount, so any position from getView indexes it.
     */
    private static String[] firstWeekSource = {"+5", "+10", "+15", "+20"};
    private int signDays;
    public SignInDaysAdapter(Context mContext, int signDays) {
        this.mContext = mContext;
        this.signDays = signDays;
    }

    public void setSignDays(int signDays){
        this.signDays = signDays;
    }

    @Override
    public int getCount() {
        // Fixed at four cells whatever signDays holds.
        return 4;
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

        // Worked example: signDays 6 gives 5, then 5 % 4 = 1, so cells 0 and 1 are green and cell
        // 1 reads "6天". signDays 4 gives 3, so all four cells are green. signDays 0 gives -1, so
        // no cell is green.
        int signedDays = signDays;
        if(signedDays > -1){
            signedDays -= 1; //ListView从0开始计数，与实际天数相差一天， - 1 后与实际天数相同
            signedDays %= 4; //signedDays % 4，用于计算超过4天之后，位置的显示
        }
        ViewHolder vh = null;
        if (convertView != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(mContext, R.layout.item_sign_in_days, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }
        // Below seven days each cell shows its own first-week label; from seven on, every cell
        // shows "+20".
        if (signDays < 7) {
            vh.tv_addSource.setText(firstWeekSource[position]);
        } else {
            vh.tv_addSource.setText("+20");
        }
        // The right line of the last cell and the left line of the first cell are hidden, so the
        // lines only join neighbours.
        if (position == 3) {
            vh.v_line_R.setVisibility(View.INVISIBLE);
        } else {
            vh.v_line_R.setVisibility(View.VISIBLE);
        }
        if (position == 0) {
            vh.v_line_L.setVisibility(View.INVISIBLE);
        } else {
            vh.v_line_L.setVisibility(View.VISIBLE);
        }
        // Cleared first so that only the last signed cell shows a day count, even in a reused
        // cell.
        vh.tv_day.setText("");
        if (position <= signedDays) {
            vh.tv_addSource.setBackgroundResource(R.drawable.textview_circle_for_credits_green);
            vh.tv_addSource.setTextColor(mContext.getResources().getColorStateList(R.color.font_white));
            vh.v_line_L.setBackgroundResource(R.color.color_green);
            // The last signed cell leaves its right line in the background color, marking where
            // signing stopped.
            if (position == signedDays) {
                vh.v_line_R.setBackgroundResource(R.color.background);
                vh.tv_day.setText(signDays + "天");
            } else {
                vh.v_line_R.setBackgroundResource(R.color.color_green);
            }
        } else {
            // Unsigned cells get the plain circle, the other text color and background-colored
            // lines on both sides.
            vh.tv_addSource.setBackgroundResource(R.drawable.textview_circle_for_credits);
            vh.tv_addSource.setTextColor(mContext.getResources().getColorStateList(R.color.cal_font_b));
            vh.v_line_L.setBackgroundResource(R.color.background);
            vh.v_line_R.setBackgroundResource(R.color.background);
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_addSource)
        TextView tv_addSource;
        @Bind(R.id.v_line_R)
        View v_line_R;
        @Bind(R.id.v_line_L)
        View v_line_L;
        @Bind(R.id.tv_day)
        TextView tv_day;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
