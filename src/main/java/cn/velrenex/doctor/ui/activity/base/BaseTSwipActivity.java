/*
 * Wraps every subclass screen in a shared title-bar frame. Either setContentView overload loads
 * R.layout.newbase_title and places the caller's layout or view inside its content_layout.
 * baseInit then caches the bar's views and registers this activity as their click listener. The
 * show, hide and set helpers act only on those cached views, so they need a prior setContentView
 * call or they hit null fields. onClick finishes the activity only for the left button, and
 * ll_base is filled by the companion view binder, not by baseInit.
 */
package cn.velrenex.doctor.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

public abstract class BaseTSwipActivity extends BaseSwipeBackActivity implements View.OnClickListener {
    private TextView title = null;
    private TextView right_red_dot = null;
    private RelativeLayout title_layout = null;
    private ImageView left = null;
    public ImageView right = null;
    public ImageView right_btn_two = null;
    private TextView right2 = null;
    public ImageView right_btn_share = null;
    public ImageView right_btn_question = null;
    private ProgressBar base_progress;

    /**
     * Set and cleared only by BaseTSwipActivity$$ViewBinder, so setBackgroundColor depends on that
     * binding having run.
     */
    @Bind(R.id.ll_base) LinearLayout ll_base;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The frame is set first because content_layout exists only inside it; inflate with that root
     * attaches the caller's layout as the container's child rather than as the window content.
     */
    @Override public void setContentView(int layoutResID) {
        super.setContentView(R.layout.newbase_title);
        LinearLayout content_layout = ButterKnife.findById(this, R.id.content_layout);
        LayoutInflater.from(this).inflate(layoutResID, content_layout);
        // Runs last so that every title-bar id is already in the hierarchy when it is looked up.
        baseInit();
    }

    /**
     * Uses the same frame as the layout-id overload, but appends the ready view to content_layout
     * with addView.
     */
    @Override public void setContentView(View view) {
        super.setContentView(R.layout.newbase_title);
        LinearLayout content_layout = ButterKnife.findById(this, R.id.content_layout);
        content_layout.addView(view);
        baseInit();
    }

    @Override public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Caches the title-bar views from the current content; each button wired below must exist in
     * newbase_title, or the listener call throws a NullPointerException.
     */
    private void baseInit() {
        title = (TextView) findViewById(R.id.title);
        left = (ImageView) findViewById(R.id.left_btn);
        right = (ImageView) findViewById(R.id.right_btn);
        right_btn_two = (ImageView) findViewById(R.id.right_btn_two);
        right2 = (TextView) findViewById(R.id.right_btn2);
        right_red_dot = (TextView) findViewById(R.id.right_red_dot);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        right_btn_share = (ImageView) findViewById(R.id.right_btn_share);
        right_btn_question = (ImageView) findViewById(R.id.right_btn_question);
        base_progress = (ProgressBar) findViewById(R.id.base_progress);
        // A View keeps a single click listener, so a later setRightOnClickListener or
        // setRight2OnClickListener replaces this activity as that button's handler.
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left.setOnClickListener(this);
        right_btn_share.setOnClickListener(this);
        right_btn_question.setOnClickListener(this);
        right_btn_two.setOnClickListener(this);
    }

    protected void setBackgroundColor(@ColorInt int color) {
        ll_base.setBackgroundColor(color);
    }

    public void showTitleProgress(){
        base_progress.setVisibility(View.VISIBLE);
    }

    public void hideTitleProgress(){
        base_progress.setVisibility(View.GONE);
    }

    /**
     * Returns the bar's laid-out height, which is 0 until the first layout pass has run.
     */
    public int getHeight() {
        return title_layout.getHeight();
    }

    public void setRightOnClickListener(View.OnClickListener l) {
        right.setOnClickListener(l);
    }

    public void setRight2OnClickListener(View.OnClickListener l) {
        right2.setOnClickListener(l);
    }

    public void setRightRedDotVisible() {
        right_red_dot.setVisibility(View.VISIBLE);
    }

    public void setRightRedDotGone() {
        right_red_dot.setVisibility(View.GONE);
    }

    /**
     * Only the left button is handled here; taps on the other registered buttons do nothing unless
     * a subclass overrides this.
     */
    @Override public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_btn) {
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

    protected void showRightBtnQuestion() {
        right_btn_question.setVisibility(View.VISIBLE);
    }

    protected void showRightBtnShare() {
        right_btn_share.setVisibility(View.VISIBLE);
    }

    /**
     * The hide helpers use INVISIBLE, so the buttons keep their space in the bar, whereas
     * hideTitleLayout uses GONE and frees it.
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
     * x goes through BaseUtil.dip2px, and the existing params are changed in place, so the new
     * width shows on the button's next layout.
     */
    protected void setRightBtnLayout(int x) {
        right.getLayoutParams().width = BaseUtil.dip2px(this, x);
    }

    /**
     * Setting an image also makes the button visible, so callers need no separate showRightBtn.
     */
    protected void setRightBtnImg(int resId) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resId);
    }

    protected void setRightTwoBtnImg(int resId) {
        right_btn_two.setVisibility(View.VISIBLE);
        right_btn_two.setImageResource(resId);
    }

    protected void setRightBtn2Text(int resId) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(resId);
    }

    protected void setRightBtn2Text(String text) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(text);
    }

    protected void setRightBtn2Color(int color) {
        right2.setVisibility(View.VISIBLE);
        right2.setTextColor(color);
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

    /**
     * TextView.setTextSize(float) treats size as scaled pixels (sp).
     */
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
     * Replaces the bar's params with new LinearLayout params of full width and a height of 84
     * passed through BaseUtil.dip2px, dropping whatever params were set before.
     */
    protected void setHomeTitle(int resId) {
        title_layout.setBackgroundResource(resId);
        title_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                BaseUtil.dip2px(this, 84)));
    }
}
