/*
 * Reuses the agreement address from DeclarationActivity under another title, so both screens
 * always load the same page.
 */
package cn.velrenex.doctor.ui.activity.my;

import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;

/**
 * 服务条款页, 注册页打开; 条款即用户协议页
 */
public class TermOfServiceActivity extends BaseH5Activity {

    @Override
    protected void initViewsAndEvents() {
        url = DeclarationActivity.AGREEMENT_URL;
        title = "服务条款";
        super.initViewsAndEvents();
    }
}
