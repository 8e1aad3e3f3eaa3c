/*
 * Shows one task from the TaskBean passed in the intent: its title, content, score, progress and
 * an optional action button. Tapping the button posts an event-bus event chosen by the task type,
 * then a "score_task" event. This activity is itself registered on the bus and finishes when
 * "score_task" arrives, so a successful tap closes the screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.TaskBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;

public class TaskDetailActivity extends BaseTSwipActivity {
    /**
     * Intent extra key under which callers pass the parcelable TaskBean.
     */
    public static String TASK_BEAN="task_bean";
    private TaskBean taskBean;
    @Bind(R.id.tv_score)
    TextView tv_score;
    @Bind(R.id.tv_myProgress)
    TextView tv_myProgress;
    @Bind(R.id.tv_allProgress)
    TextView tv_allProgress;
    @Bind(R.id.tv_taskContent)
    TextView tv_taskContent;
    @Bind(R.id.tv_bottom)
    TextView tv_bottom;

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_task_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Registration is needed so that onEventComming receives the "score_task" event this
        // screen posts.
        return true;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {
        // Without extras taskBean stays null, and all view setup below is skipped.
        if(getIntent()!=null&&getIntent().getExtras()!=null){
            taskBean=(TaskBean)getIntent().getParcelableExtra(TASK_BEAN);
        }
        if(taskBean!=null){

            // Progress is compared as strings. For example, "3" against "3" greys out the button
            // and makes it unclickable, while "2" against "3" keeps it green and clickable.
            if(taskBean.getMy_count().equals(taskBean.getMax_count())){
                tv_bottom.setClickable(false);
                tv_bottom.setBackgroundResource(R.color.font_gray_baba);
            }else{
                tv_bottom.setClickable(true);
                tv_bottom.setBackgroundResource(R.color.color_green);
            }
            if(TextUtils.isEmpty(taskBean.getMsg())){
                setTitleVal("任务详情");
            }else{
                setTitleVal(taskBean.getMsg());
            }
            tv_taskContent.setText(taskBean.getContent());
            tv_score.setText(taskBean.getScore());
            tv_myProgress.setText(taskBean.getMy_count());
            tv_allProgress.setText(taskBean.getMax_count());
            // A task with no button name hides the button entirely.
            if( TextUtils.isEmpty(taskBean.getBtn_name())){
                tv_bottom.setVisibility(View.GONE);
            }else{
                tv_bottom.setVisibility(View.VISIBLE);
                tv_bottom.setText(taskBean.getBtn_name());
            }
        }
    }

    @OnClick({R.id.tv_bottom})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bottom:
                getScore();
                break;
        }

    }

    /**
     * Maps the task type to a target event. The types "topic", "reply" and "topic_share" all post
     * "task_group", and unknown types post only "score_task". For "account", missing permission
     * shows a toast and returns before "score_task", so the screen stays open.
     */
    private void getScore(){
        switch (taskBean.getType()){
            case "info":
                EventBus.getDefault().post(new HaoEvent<>("task_info"));
                break;
            case "account":
            {
                if(!BaseUtil.getLimits(mContext)){
                    ToastUtil.toast(mContext,"目前您无法使用该功能");
                    return;
                }
                EventBus.getDefault().post(new HaoEvent<>("task_account"));
            }
                break;
            case "topic":
                EventBus.getDefault().post(new HaoEvent<>("task_group"));
                break;
            case "reply":
                EventBus.getDefault().post(new HaoEvent<>("task_group"));
                break;
            case "topic_share":
                EventBus.getDefault().post(new HaoEvent<>("task_group"));
                break;
            case "art_share":
                EventBus.getDefault().post(new HaoEvent<>("task_art"));
                break;
        }
        // Posted after the type-specific event. This activity's own onEventComming then finishes
        // it.
        EventBus.getDefault().post(new HaoEvent<>("score_task"));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        if("score_task".equals(event.getEventType())){
            this.finish();
        }

    }
}
