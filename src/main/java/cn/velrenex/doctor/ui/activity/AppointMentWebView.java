/*
 * WebView subclass that adds nothing beyond passing the context to WebView.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Context;
import android.webkit.WebView;

public class AppointMentWebView extends WebView{


    public AppointMentWebView(Context context) {
        super(context);
    }
}
