/*
 * Wraps every subclass's content beneath a shared title bar. Both setContentView overloads inflate
 * the base_title frame and put the subclass's layout or view into its content area. They then run
 * baseInit, which finds the title, button and guide-overlay views and sends their clicks to
 * onClick. The protected helpers show, hide or change those views, so setContentView must run
 * before any of them, because the fields stay null until then. Tapping a guide overlay hides it
 * and records in preferences that it was seen.
 */
package cn.velrenex.doctor.ui.activity.other;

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
import cn.velrenex.doctor.util.preference.PreferenceUtils;

import com.umeng.analytics.MobclickAgent;

import totem.app.BaseBarFragmentActivity;

public class BaseFragmentTitleActivity extends BaseBarFragmentActivity implements View.OnClickListener {

    private TextView title = null;
    private RelativeLayout title_layout = null;
    private RelativeLayout chenyuan_yindao_layout = null;
    private RelativeLayout yaoqin_yindao_layout = null;
    private ImageView left = null;
    /**
     * Public, unlike the other title views, and also handed out by getRightBtnImg.
     */
    public ImageView right = null;
    private TextView right2 = null;
    private LinearLayout left_btn_layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setContentView(int layoutResID) {
        // The layout passed in is not set directly; it is inflated as a child of content_layout
        // inside the title frame.
        super.setContentView(R.layout.base_title);
        LinearLayout content = (LinearLayout) findViewById(R.id.content_layout);
        LayoutInflater.from(BaseFragmentTitleActivity.this).inflate(layoutResID,
                content);
        baseInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title);
        LinearLayout content = (LinearLayout) findViewById(R.id.content_layout);
        // The view becomes the last child of the title frame's content area.
        content.addView(view);

        baseInit();
    }

    @Override
    public void startActivity(Intent intent) {

        super.startActivity(intent);
    }

    private void baseInit() {
        this.title = (TextView) findViewById(R.id.title);
        this.left = (ImageView) findViewById(R.id.left_btn);
        this.right = (ImageView) findViewById(R.id.right_btn);
        this.right2 = (TextView) findViewById(R.id.right_btn2);
        this.left_btn_layout = (LinearLayout) this.findViewById(R.id.left_btn_layout);
        this.title_layout = (RelativeLayout) this.findViewById(R.id.title_layout);
        chenyuan_yindao_layout = (RelativeLayout) this.findViewById(R.id.chenyuan_yindao_layout);
        yaoqin_yindao_layout = (RelativeLayout) this.findViewById(R.id.yaoqin_yindao_layout);

        // Every title view reports to this class's onClick, where the left and right buttons fall
        // to the default case; they do nothing until a subclass overrides onClick or replaces the
        // listener with setRightOnClickListener or setRight2OnClickListener.
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left_btn_layout.setOnClickListener(this);
        chenyuan_yindao_layout.setOnClickListener(this);
        yaoqin_yindao_layout.setOnClickListener(this);

    }

    public void showChenYuanVis() {
        chenyuan_yindao_layout.setVisibility(View.VISIBLE);

    }

    public void hideChenYuanVis() {
        chenyuan_yindao_layout.setVisibility(View.GONE);

    }

    public void showYaoQingVis() {
        yaoqin_yindao_layout.setVisibility(View.VISIBLE);

    }

    public void hideYaoQingVis() {
        yaoqin_yindao_layout.setVisibility(View.GONE);

    }

    /**
     * Returns the title bar's height, which is 0 until the bar has been laid out.
     */
    public int getHeight() {

        return title_layout.getHeight();
    }

    public void setRightOnClickListener(View.OnClickListener onClickListener) {
        right.setOnClickListener(onClickListener);
    }

    public void setRight2OnClickListener(View.OnClickListener onClickListener) {
        right2.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the layout around the left button closes the screen; the left button itself has
            // no action here.
            case R.id.left_btn_layout:
                finish();
                break;

            case R.id.chenyuan_yindao_layout:

                // Stores "true" under this key before hiding, marking the guide as dismissed.
                PreferenceUtils.putString(context, "chenyuan_yindao", "true");
                hideChenYuanVis();
                break;

            case R.id.yaoqin_yindao_layout:

                // Same pattern for the second overlay, under the key follow_yindao rather than one
                // named after the layout.
                PreferenceUtils.putString(context, "follow_yindao", "true");
                hideYaoQingVis();
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);

    }

    protected void showLeftBtn() {
        left.setVisibility(View.VISIBLE);
    }

    protected void showRightBtn() {
        right.setVisibility(View.VISIBLE);
    }

    protected void showRightBtn2() {
        right2.setVisibility(View.VISIBLE);
    }

    /**
     * Buttons hide with INVISIBLE so they keep their space and the title stays in place, while
     * hideTitleLayout uses GONE and frees the bar's height.
     */
    protected void hideLeftBtn() {
        left.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn() {
        right.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn2() {
        right2.setVisibility(View.INVISIBLE);
    }

    protected void setLeftBtnImg(int resId) {
        left.setImageResource(resId);
    }

    /**
     * Setting an image, background, text or colour on the right buttons also makes them visible,
     * so no separate show call is needed.
     */
    protected void setRightBtnImg(int resId) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
    }

    protected void setRightBtn2Backimg(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setBackgroundResource(resId);
    }

    protected void setRightBtn2Text(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(resId);
    }

    protected void setRightBtn2Text(String str) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(str);
    }

    /**
     * The argument goes to setTextColor, so it must be a colour value, not a colour resource id.
     */
    protected void setRightBtn2Color(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setTextColor(resId);
    }

    protected ImageView getRightBtnImg() {
        return right;
    }

    protected void setTitleVal(int resId) {
        // Unlike the String overload, this one does no null check and needs baseInit to have run.
        title.setText(resId);
    }

    protected void setTitleVal(String s) {
        if (s != null && title != null) {
            title.setText(s);
        }
    }


    protected void setTitleValSize(int size) {
        title.setTextSize(size);
    }

    protected void hideTitleLayout() {
        title_layout.setVisibility(View.GONE);
    }

    protected void showTitleLayout() {
        title_layout.setVisibility(View.VISIBLE);
    }

    protected void setHomeTitle(int resid) {
        title_layout.setBackgroundResource(resid);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below so Umeng records the session of every subclass
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
