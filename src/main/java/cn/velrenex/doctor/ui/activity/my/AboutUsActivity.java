/*
 * Shows a centred About page built entirely in code: the app label, its version name, and a
 * customer-service phone line that hands off to BaseUtil.callPhone when tapped. The layout id is
 * 0, so the base class skips setContentView and this view tree becomes the content in
 * initViewsAndEvents.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 关于我们: 应用名称、版本号、客服电话(点击拨打)
 */
public class AboutUsActivity extends BaseTitleActivity {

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
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = BaseUtil.dip2px(this, 24);
        layout.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(this);
        // Reads the label from the application info through the package manager, so it follows the
        // installed app's label.
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        name.setTextSize(20);
        layout.addView(name);
        TextView version = new TextView(this);
        version.setText("版本 " + BaseUtil.getVersionName(this));
        layout.addView(version);
        TextView phone = new TextView(this);
        phone.setText("客服电话:" + BaseUtil.SERVICE_PHONE);
        // Top padding equal to the outer padding sets the phone line apart from the version text.
        phone.setPadding(0, pad, 0, 0);
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialling is left to BaseUtil.callPhone. AboutUsActivity.this is passed because
                // inside the listener, plain this is the listener itself.
                BaseUtil.callPhone(AboutUsActivity.this);
            }
        });
        layout.addView(phone);
        setContentView(layout);
        setTitleVal("关于我们");
    }
}
