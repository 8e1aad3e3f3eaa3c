/*
 * Points the shared web page screen at AGREEMENT_URL with the title 声明, assigning both fields
 * before the base setup runs.
 */
package cn.velrenex.doctor.ui.activity.my;

import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;

/**
 * 声明(用户协议)页, 启动页协议弹框中的链接打开
 */
public class DeclarationActivity extends BaseH5Activity {

    public static final String AGREEMENT_URL = "https://web.example/app/about/agreement.html";

    @Override
    protected void initViewsAndEvents() {
        url = AGREEMENT_URL;
        title = "声明";
        super.initViewsAndEvents();
    }
}
