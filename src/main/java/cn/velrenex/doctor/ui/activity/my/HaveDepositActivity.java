/*
 * Lets the user pick how to receive payments and opens AddPayWayActivity with that choice.
 * initViewsAndEvents wires the two method rows, a help row and the back button, then keeps the
 * launching intent's extras in bundle. A method click sends 1 or 0 under "type_pay_null", added to
 * those extras when they exist and to a new bundle otherwise. The help row opens YiwenActivity.
 * The activity also stores itself in a static field that getHaveAddeposit returns.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

public class HaveDepositActivity extends BaseTitleActivity implements View.OnClickListener {

    private Bundle bundle;

    @Override
    protected void initViewsAndEvents() {
        // Reassigned on each init, so getHaveAddeposit returns the most recently initialised
        // instance.
        haveDepositActivity = this;
        setTitleVal("选择收款方式");

        findViewById(R.id.add_zhifubao).setOnClickListener(this);
        findViewById(R.id.add_bankcard).setOnClickListener(this);
        findViewById(R.id.yiwen).setOnClickListener(this);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initData();
    }


    private void initData() {
        bundle = getIntent().getExtras();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.have_deposit;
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
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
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
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Null until initViewsAndEvents first runs.
     */
    static HaveDepositActivity haveDepositActivity;

    public static HaveDepositActivity getHaveAddeposit() {
        return haveDepositActivity;
    }

    @Override
    public void onClick(View v) {
        // add_zhifubao passes 1 and add_bankcard passes 0; any other id does nothing.
        switch (v.getId()) {
            case R.id.add_zhifubao:
                startActivity(1);
                break;
            case R.id.add_bankcard:
                startActivity(0);
                break;
            case R.id.yiwen:
                Intent intent = new Intent(this, YiwenActivity.class);
                startActivity(intent);
                break;
        }
    }


    public void startActivity(int position) {

        // With extras present, the stored bundle itself receives type_pay_null, so a later click
        // overwrites the earlier value in it before sending it again.
        if (bundle != null) {
            Intent intent = new Intent(this, AddPayWayActivity.class);
            bundle.putInt("type_pay_null", position);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AddPayWayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type_pay_null", position);
            intent.putExtras(bundle);
            startActivity(intent);
        }


    }


    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }


}
