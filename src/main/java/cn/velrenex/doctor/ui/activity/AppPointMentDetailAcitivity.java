/*
 * Shows a titled screen whose WebView loads one fixed page when the screen is created.
 */
package cn.velrenex.doctor.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.other.BaseTitleActivity;

public class AppPointMentDetailAcitivity extends BaseTitleActivity{

    private void loadDetailPage(){
        setTitleVal("预约订单详情");
        WebView pointmentWebview = (WebView) findViewById(R.id.pointment_web);
        pointmentWebview.loadUrl("http://www.baidu.com");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pointment_layout);
        // Must follow setContentView, or findViewById finds no WebView to load.
        loadDetailPage();
    }
}
