package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.velrenex.doctor.ui.activity.home.CousultNewActivity;

/** 点咨询池中的问题：打开咨询列表（抢答与回复在那里进行） */
class SessionClickListener implements AdapterView.OnItemClickListener {

    private final AdvicePoolActivity activity;

    SessionClickListener(AdvicePoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, CousultNewActivity.class));
    }
}
