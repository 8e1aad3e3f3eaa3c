/*
 * Shows a doctor's introduction as full-screen text. The text is read from the extras before the
 * views are built. It is then placed in a padded TextView with 1.3x line spacing inside a
 * ScrollView, which becomes the whole content view under the title "医生简介".
 */
package cn.velrenex.doctor.ui.activity.group;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 医生简介全文, 由医生主页传入 "doctor_jianjie"
 */
public class DoctorJianjieActivity extends BaseTitleActivity {

    private String jianjie = "";

    /**
     * 0 makes the base class skip setContentView, since the content is built in code.
     */
    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Keeps the empty-string default when the key is missing. This method is not called at all
        // when the intent has no extras.
        jianjie = extras.getString("doctor_jianjie", "");
    }

    @Override
    protected void initViewsAndEvents() {
        ScrollView scrollView = new ScrollView(this);
        TextView text = new TextView(this);
        int pad = BaseUtil.dip2px(this, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setLineSpacing(0, 1.3f);
        text.setText(jianjie);
        scrollView.addView(text);
        // The scroll view replaces the content after the base class's ButterKnife binding, so this
        // screen has no bound views.
        setContentView(scrollView);
        setTitleVal("医生简介");
    }
}
