/*
 * Shows numbered tips for a verification code that does not arrive, as one padded TextView built
 * in code. Tapping anywhere on the text dials the service number. No layout resource, bundle
 * extras or event bus are used.
 */
package cn.velrenex.doctor.ui.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 收不到验证码的说明页(注册页、找回密码页打开)
 */
public class AuthCodeQsAcitivity extends BaseTitleActivity {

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
        int pad = BaseUtil.dip2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        // Line height is 1.3 times normal, with no fixed extra added.
        text.setLineSpacing(0, 1.3f);
        // The tips are split with \n inside one string, and the number comes from
        // BaseUtil.SERVICE_PHONE, so changing it there changes this text.
        text.setText("1、请确认手机号填写正确，且手机信号与网络正常；\n"
                + "2、验证码短信可能被手机安全软件拦截，请查看拦截记录；\n"
                + "3、请稍等片刻，倒计时结束后可重新获取；\n"
                + "4、仍收不到，请拨打客服电话:" + BaseUtil.SERVICE_PHONE + "（点击拨打）");
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole TextView is clickable, so a tap on any tip also starts the call.
                BaseUtil.callPhone(AuthCodeQsAcitivity.this);
            }
        });
        setContentView(text);
        setTitleVal("收不到验证码?");
    }
}
