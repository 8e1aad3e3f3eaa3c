/*
 * Shows a single-choice patient screen built around one expandable list; the class mostly answers
 * the base activity's hooks, returning its layout and turning off custom transitions, translucent
 * status bars and event-bus registration.
 */
package cn.velrenex.doctor.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 功能：单选病人列表
 */
public class RadioPatientActivity extends BaseTSwipActivity {

    @Bind(R.id.elv_main)
    ExpandableListView elv_main;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_radio_patient;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        // Returning false means getOverridePendingTransitionMode is not required, which is why it
        // can return null below.
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The title, "select patient", is set before getData runs.
        setTitleVal("选择患者");
        getData();

    }

    private void getData(){

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }
}
