/*
 * Wraps subclass content in the R.layout.base_title frame. Both setContentView overloads load that
 * frame, put the caller's layout or view into content_layout, and then call baseInit to cache the
 * title-bar views and register this activity as their listener. A tap on either the left button or
 * left_btn_layout finishes the activity. The helpers use the cached views and need a prior
 * setContentView call.
 */
package cn.velrenex.doctor.ui.activity.base;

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
import cn.velrenex.doctor.util.BaseUtil;

public abstract class OldBaseTActivity extends totem.app.BaseActivity implements View.OnClickListener {
    private TextView title = null;
    private RelativeLayout title_layout = null;
    private ImageView left = null;
    public ImageView right = null;
    private TextView right2 = null;
    /**
     * Clickable area registered in baseInit alongside the left button; onClick treats a tap on it
     * the same as a tap on left.
     */
    private LinearLayout left_btn_layout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The frame must be in place before content_layout is looked up; inflate with that root
        // attaches the caller's layout to it.
        super.setContentView(R.layout.base_title);
        LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
        LayoutInflater.from(this).inflate(layoutResID, content_layout);
        baseInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title);
        LinearLayout content_layout = (LinearLayout) findViewById(R.id.content_layout);
        content_layout.addView(view);
        baseInit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Every view wired below must exist in base_title, or the listener call throws a
     * NullPointerException.
     */
    private void baseInit() {
        title = (TextView) findViewById(R.id.title);
        left = (ImageView) findViewById(R.id.left_btn);
        right = (ImageView) findViewById(R.id.right_btn);
        right2 = (TextView) findViewById(R.id.right_btn2);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left_btn_layout.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    public int getHeight() {
        return title_layout.getHeight();
    }

    /**
     * Replaces this activity as the right button's listener, since a View keeps only one.
     */
    public void setRightOnClickListener(View.OnClickListener l) {
        right.setOnClickListener(l);
    }

    public void setRight2OnClickListener(View.OnClickListener l) {
        right2.setOnClickListener(l);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Either id finishes the activity; taps on right and right2 fall through unless a subclass
        // overrides this or installs its own listener.
        if (i == R.id.left_btn || i == R.id.left_btn_layout) {
            finish();

        }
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
     * INVISIBLE keeps the button's space, unlike the GONE used by hideTitleLayout.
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
     * Changes the existing params in place with the BaseUtil.dip2px result for x, so the width
     * shows on the next layout.
     */
    protected void setRightBtnLayout(int x) {
        right.getLayoutParams().width = BaseUtil.dip2px(this, x);
    }

    protected void setRightBtnImg(int resId) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
    }

    protected void setRightBtn2Text(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(resId);
    }

    protected void setRightBtn2Text(String text) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(text);
    }

    /**
     * resId goes to setTextColor(int), which takes a color value.
     */
    protected void setRightBtn2Color(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setTextColor(resId);
    }

    protected ImageView getRightBtnImg() {
        return this.right;
    }

    protected void setTitleVal(int resId) {
        title.setText(resId);
    }

    protected void setTitleVal(String resId) {
        title.setText(resId);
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

    /**
     * Replaces the bar's params with full width and a height of 84 passed through BaseUtil.dip2px.
     */
    protected void setHomeTitle(int resId) {
        title_layout.setBackgroundResource(resId);
        title_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                BaseUtil.dip2px(this, 84)));
    }

    /**
     * Delegates unchanged, so back-key handling is that of totem.app.BaseActivity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

}
