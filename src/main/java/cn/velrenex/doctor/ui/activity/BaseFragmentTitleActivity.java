/*
 * Gives activities a shared title bar: overriding setContentView sets base_title as the content,
 * puts the subclass's own layout or view inside its content_layout, and then looks up the title
 * widgets and two guide overlays. Every other method acts on those looked-up views, so
 * setContentView must run before any of them. Clicks on the back area finish the activity, and
 * clicks on either overlay record in AppPreferences that the guide was seen and then hide it.
 * Analytics sessions follow the activity's pause and resume.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.AppPreferences;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseBarFragmentActivity;

public class BaseFragmentTitleActivity extends BaseBarFragmentActivity implements View.OnClickListener {
    /**
     * Each view field stays null until setContentView calls initViews; only setTitleVal checks for
     * that.
     */
    private TextView titleView = null;
    private RelativeLayout titleLayout = null;
    private RelativeLayout chenyuanLayout = null;
    private RelativeLayout yaoqinLayout = null;
    private ImageView leftBtn = null;
    public ImageView rightBtn = null;
    private TextView rightBtn2 = null;
    private LinearLayout leftBtnLayout = null;

    /**
     * 初始化页面控件
     */
    private void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        leftBtn = (ImageView) findViewById(R.id.left_btn);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightBtn2 = (TextView) findViewById(R.id.right_btn2);
        leftBtnLayout = (LinearLayout) findViewById(R.id.left_btn_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        chenyuanLayout = (RelativeLayout) findViewById(R.id.chenyuan_yindao_layout);
        yaoqinLayout = (RelativeLayout) findViewById(R.id.yaoqin_yindao_layout);

        // leftBtn, rightBtn and rightBtn2 are routed to onClick but fall through to its default
        // branch, so only the three layouts have a built-in action.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        rightBtn2.setOnClickListener(this);
        leftBtnLayout.setOnClickListener(this);
        chenyuanLayout.setOnClickListener(this);
        yaoqinLayout.setOnClickListener(this);
    }

    /**
     * 显示引导层
     */
    public void showChenyuanYindao() {
        chenyuanLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右边第二按钮 文字
     */
    protected void setRightBtn2Text(String str) {
        // Making the view visible here means one call both shows the second right button and sets
        // its text.
        rightBtn2.setVisibility(View.VISIBLE);
        rightBtn2.setText(str);
    }


    /**
     * 隐藏引导层
     */
    public void hideChenyuanYindao() {
        chenyuanLayout.setVisibility(View.GONE);
    }

    protected void setTitleVal(String value) {
        if (value != null && titleView != null) {
            titleView.setText(value);
        }
    }

    /**
     * 显示引导层
     */
    public void showYaoqinYindao() {
        yaoqinLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏引导层
     */
    public void hideYaoqinYindao() {
        yaoqinLayout.setVisibility(View.GONE);
    }

    protected void showLeftBtn() {
        leftBtn.setVisibility(View.VISIBLE);
    }

    protected void hideTitleLayout() {
        titleLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn_layout:
                finish();
                break;
            case R.id.chenyuan_yindao_layout:
                // The overlay stores the string "true" under its own key before hiding, so later
                // code can read whether this guide was seen; the other overlay uses the key
                // "follow_yindao".
                AppPreferences.CacheUtil.putString(context, "chenyuan_yindao", "true");
                hideChenyuanYindao();
                break;
            case R.id.yaoqin_yindao_layout:
                AppPreferences.CacheUtil.putString(context, "follow_yindao", "true");
                hideYaoqinYindao();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // MobclickAgent is told after the superclass runs, pairing each pause with the onResume
        // call below so each visible session is counted.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The passed layout id is not set directly: base_title becomes the content and the id is
        // inflated into content_layout, so the title bar sits above every page.
        super.setContentView(R.layout.base_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
        LayoutInflater lif = LayoutInflater.from(this);
        lif.inflate(layoutResID, container);
        // Views are looked up only after both layouts are in place, because the title and overlay
        // ids belong to base_title.
        initViews();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
        // The view is appended as-is to content_layout, giving the same structure as the layout-id
        // overload.
        container.addView(view);
        initViews();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
