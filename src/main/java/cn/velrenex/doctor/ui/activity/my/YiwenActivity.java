/*
 * Builds one padded TextView in code, with no layout resource, that tells the user whom to call
 * about income and withdrawals, and dials the service number when tapped. The view becomes the
 * whole content, and the title is set after it.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 服务说明(账户/提现疑问): 说明文字, 点击拨打客服电话
 */
public class YiwenActivity extends BaseTitleActivity {

    /**
     * A layout id of 0 names no resource; the content is built and set in initViewsAndEvents
     * instead.
     */
    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void initViewsAndEvents() {
        TextView text = new TextView(this);
        // 16 dp converted to pixels for this screen's density, then used on all four sides.
        int pad = BaseUtil.dip2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setLineSpacing(0, 1.3f);
        text.setText("如对账户收入、提现或提现账户有疑问，请拨打客服电话:" + BaseUtil.SERVICE_PHONE + "（点击拨打）");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole text is the tap target, not just the number.
                BaseUtil.callPhone(YiwenActivity.this);
            }
        });
        setContentView(text);
        setTitleVal("服务说明");
    }
}
