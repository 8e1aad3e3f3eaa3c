/*
 * Reads the clicked item through the adapter view so header positions are accounted for. It opens
 * ChatActivity with the Session and flag 4 only for real question rows.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velrenex.doctor.model.Session;

/** 点咨询池中的问题：打开该问题的对话（chat_from_flag 4 显示抢答） */
class SessionClickListener implements AdapterView.OnItemClickListener {

    private final AdvicePoolActivity activity;

    SessionClickListener(AdvicePoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object session = parent.getItemAtPosition(position); // the list's header holds no question
        // Header rows and any non-Session item lead to no navigation.
        if (session instanceof Session) {
            activity.startActivity(new Intent(activity, ChatActivity.class)
                    .putExtra("session", (Session) session).putExtra("chat_from_flag", 4));
        }
    }
}
