/*
 * Gives subclass screens a shared title bar. setContentView loads a frame layout, places the
 * caller's content in its content_layout, and then baseInit caches the bar's views and makes this
 * activity their click listener. The layout-id overload loads R.layout.newbase_close_title while
 * the View overload loads R.layout.newbase_title, so both frames must carry every id baseInit
 * looks up. All helpers work on the cached views and need setContentView to have run first, and
 * onClick reacts only to the left button, by finishing the activity.
 */
package cn.velrenex.doctor.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

public abstract class BaseTitleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView title = null;
    private RelativeLayout title_layout = null;
    private ImageView left = null;
    public ImageView right = null;
    public TextView right2 = null;
    public ImageView right_btn_share = null;
    public ImageView right_btn_question = null;
    /**
     * Extra right-side button; it is made visible by setRightBtnShouc or setRightBtnShoucImage and
     * is wired to this activity's onClick.
     */
    public ImageView right_btn_shouc = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    /**
     * The frame must be set before content_layout can be found; inflate with that root attaches
     * the caller's layout as its child.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.newbase_close_title);
        LinearLayout content_layout = ButterKnife.findById(this, R.id.content_layout);
        LayoutInflater.from(this).inflate(layoutResID, content_layout);
        baseInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.newbase_title);
        LinearLayout content_layout = ButterKnife.findById(this, R.id.content_layout);
        content_layout.addView(view);

        baseInit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    /**
     * Each of the six buttons wired below must exist in whichever frame was loaded, or the
     * listener call throws a NullPointerException.
     */
    private void baseInit() {
        title = (TextView) findViewById(R.id.title);
        left = (ImageView) findViewById(R.id.left_btn);
        right = (ImageView) findViewById(R.id.right_btn);
        right2 = (TextView) findViewById(R.id.right_btn2);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        right_btn_share = (ImageView) findViewById(R.id.right_btn_share);
        right_btn_shouc = (ImageView) findViewById(R.id.right_btn_shouc);
        right_btn_question = (ImageView) findViewById(R.id.right_btn_question);
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left.setOnClickListener(this);
        right_btn_share.setOnClickListener(this);
        right_btn_shouc.setOnClickListener(this);
        right_btn_question.setOnClickListener(this);
    }

    public void setRightBtnShare() {
        right_btn_share.setVisibility(View.VISIBLE);
    }

    public void setRightBtnShouc() {
        right_btn_shouc.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the background rather than the image source, so the drawable fills the view's bounds
     * instead of being scaled as its content.
     */
    public void setRightBtnShoucImage(int resource) {
        right_btn_shouc.setBackgroundResource(resource);
        right_btn_shouc.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the bar's height as last laid out, which is 0 before the first layout pass.
     */
    public int getHeight() {
        return title_layout.getHeight();
    }


    /**
     * Replaces this activity as the right button's listener, since a View keeps only one click
     * listener.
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

    /**
     * INVISIBLE keeps the button's space in the bar, while hideTitleLayout uses GONE and removes
     * the whole bar from layout.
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

    protected void setRightBtnLayout(int x) {
        right.getLayoutParams().width = BaseUtil.dip2px(this, x);
    }

    /**
     * Also makes the button visible, so no separate showRightBtn call is needed.
     */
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
     * resId is passed to setTextColor(int), which takes a color value.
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
     * Swaps in new LinearLayout params of full width and a height of 84 passed through
     * BaseUtil.dip2px, discarding the bar's earlier params.
     */
    protected void setHomeTitle(int resId) {
        title_layout.setBackgroundResource(resId);
        title_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                BaseUtil.dip2px(this, 84)));
    }

}
