/*
 * Lists past group messages, each row showing content, date and recipient names, with a divider
 * above every row except the first. getView reuses a recycled row's Holder through the view tag,
 * or inflates the row layout and looks up its views once. A non-empty questionnaire name replaces
 * the message content in the content field.
 */
package cn.velrenex.doctor.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HistoryResponse;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import totem.widget.HaoBaseAdapter;

public class QunFaHistoryAdapter extends HaoBaseAdapter {

    private ArrayList<HistoryResponse> data;
    private Context context;
    private ImageLoader imageLoade;

    /**
     * The list is cast to ArrayList, so the caller must pass an ArrayList or the constructor
     * throws ClassCastException.
     */
    public QunFaHistoryAdapter(Context context,List<HistoryResponse> data) {
        this.context = context;
        this.data = (ArrayList) data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public HistoryResponse getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View rootView;
        // Views are looked up only for a newly inflated row; a recycled row brings its Holder in
        // its tag.
        if (convertView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.qunfa_history_layout, null);
            holder = new Holder();
            holder.history_content = (TextView) rootView.findViewById(R.id.history_content);
            holder.history_time = (TextView) rootView.findViewById(R.id.history_time);
            holder.history_name = (TextView) rootView.findViewById(R.id.history_name);
            holder.history_line = rootView.findViewById(R.id.history_line);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (Holder) rootView.getTag();
        }

        HistoryResponse historyResponse = data.get(position);

        if (historyResponse != null) {
            holder.history_content.setText(historyResponse.getContent());
            holder.history_time.setText(historyResponse.getRec_date());
            holder.history_name.setText(historyResponse.getUsernames());

            // The content is written first and then overwritten, so a message that has a
            // questionnaire shows the questionnaire's name instead.
            if (!TextUtils.isEmpty(historyResponse.getQuestionnairename())) {
                holder.history_content.setText(historyResponse.getQuestionnairename());
            }
        }

        //第一项不展示历史记录的分割线
        if (position == 0) {
            holder.history_line.setVisibility(View.GONE);
        } else {
            holder.history_line.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private class Holder {
        TextView history_content, history_time, history_name;
        View history_line;
    }
}
