/*
 * Wraps every page in a title bar: both setContentView overloads set base_title, put the
 * subclass's content into content_layout, and then look up the title text, left and right buttons,
 * a second right button and a loading animation. The remaining methods are thin setters over those
 * views and so only work after setContentView has run. A tap on the left button area finishes the
 * activity. showBookLoading and hideBookLoading start and stop the loading animation together with
 * showing and hiding its overlay.
 */
package cn.velrenex.doctor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import totem.widget.loading.BookLoading;

/**
 * 带头部Activity , 既带title栏的activity
 *
 */
public class BaseTitleActivity extends BaseBarActivity implements OnClickListener {

    /**
     * All views are null until baseInit runs from setContentView; only setTitleVal and the
     * book-loading methods check for null.
     */
    private TextView title = null;
    private RelativeLayout title_layout = null;
    private ImageView left = null;
    public ImageView right = null;
    private TextView right2 = null;
    private LinearLayout left_btn_layout = null;
    private BookLoading bookLoading = null;
    private RelativeLayout bookloading_layout;

    private void baseInit() {
        title = (TextView) findViewById(R.id.title);
        left = (ImageView) findViewById(R.id.left_btn);
        right = (ImageView) findViewById(R.id.right_btn);
        right2 = (TextView) findViewById(R.id.right_btn2);
        left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // If the combined layout has no such ids these stay null, and the loading methods test
        // bookloading_layout before touching them.
        bookLoading = (BookLoading) findViewById(R.id.bookloading);
        bookloading_layout = (RelativeLayout) findViewById(R.id.bookloading_layout);

        // 添加响应事件
        left.setOnClickListener(this);
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left_btn_layout.setOnClickListener(this);
    }

    public int getHeight() {
        // Returns the title bar's measured height, which is 0 until the view has been laid out,
        // for example when read directly in onCreate.
        return title_layout.getHeight();
    }

    /**
     * 获取右边按钮图片 set 监听
     */
    protected ImageView getRightBtnImg() {
        return right;
    }

    public void hideBookLoading() {
        if (bookloading_layout != null) {
            // The animation is stopped only if it is running, then the overlay is hidden, so a
            // second call skips stop and just hides again.
            if (bookLoading.isStart()) {
                bookLoading.stop();
            }
            bookloading_layout.setVisibility(View.GONE);
        }
    }

    protected void hideLeftBtn() {
        // INVISIBLE keeps the button's space in the bar so neighbouring views do not shift;
        // hideTitleLayout uses GONE, which frees the bar's space for the content.
        left.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn() {
        right.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn2() {
        right2.setVisibility(View.INVISIBLE);
    }

    protected void hideTitleLayout() {
        title_layout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the left button layout has a default action; clicks on the left image or the
            // right buttons reach here and do nothing unless a subclass overrides onClick.
            case R.id.left_btn_layout:
                BaseTitleActivity.this.finish();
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
    public void setContentView(int layoutResID) {
        // For example, setContentView(R.layout.x) yields base_title with x inflated inside
        // content_layout, below the title bar, rather than x as the whole content.
        super.setContentView(R.layout.base_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
        LayoutInflater lif = LayoutInflater.from(this);
        lif.inflate(layoutResID, container);
        baseInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.base_title);
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
        container.addView(view);
        baseInit();
    }

    /**
     * 设置主页的顶部界面
     */
    protected void setHomeTitle(int resolveId) {
        title_layout.setBackgroundResource(resolveId);
    }

    /**
     * 设置左边按钮图片
     */
    protected void setLeftBtnImg(int resolveId) {
        left.setImageResource(resolveId);
    }


    public void setRight2OnClickListener(OnClickListener listener) {
        // Replaces the activity as the listener, so this button's clicks no longer reach onClick;
        // setRightOnClickListener does the same for the right image.
        right2.setOnClickListener(listener);
    }

    /**
     * 设置右边第二按钮  背景图片
     */
    protected void setRightBtn2Backimg(int back) {
        // Each right2 setter also makes the button visible, so a single call both styles and shows
        // it.
        right2.setVisibility(View.VISIBLE);
        right2.setBackgroundResource(back);
    }

    protected void setRightBtn2Color(int color) {
        right2.setVisibility(View.VISIBLE);
        right2.setTextColor(color);
    }

    protected void setRightBtn2Text(int text) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(text);
    }


    protected void setRightBtn2Text(String str) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(str);
    }


    protected void setRightBtnImg(int resolveId) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(resolveId);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        right.setOnClickListener(listener);
    }


    protected void setTitleVal(int v) {
        // The int is read as a string resource id, not as a number to print.
        title.setText(v);
    }

    protected void setTitleVal(String value) {
        if (value != null && title != null) {
            title.setText(value);
        }
    }

    protected void setTitleValSize(int size) {
        // TextView.setTextSize(float) takes scaled pixels, so 18 means 18sp.
        title.setTextSize(size);
    }


    protected void showBookLoading() {

        if (bookloading_layout != null) {
            bookloading_layout.setVisibility(View.VISIBLE);
            // Starting only when not already started avoids restarting a running animation on
            // repeated calls.
            if (bookLoading.isStart()) {
            } else {
                bookLoading.start();
            }
        }
    }

    protected void showLeftBtn() {
        left.setVisibility(View.VISIBLE);
    }

    /**
     * 显示右边按钮
     */
    protected void showRightBtn() {
        right.setVisibility(View.VISIBLE);
    }

    protected void showRightBtn2() {
        right2.setVisibility(View.VISIBLE);
    }

    protected void showTitleLayout() {
        title_layout.setVisibility(View.VISIBLE);
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }


}
