/*
 * Gives activities a shared title bar: whatever layout or view is passed to setContentView is
 * nested inside the content area of one fixed title layout. baseInit then caches the bar's views:
 * the title text, the left and right image buttons, the right text button and the bar itself.
 * Subclasses show, hide, relabel and restyle these views through protected helpers, and the left
 * button closes the activity. The parent's hooks are routed to overridable defaults such as
 * getLayoutId, readArguments, initData and onEventMessage, and bus events reach subclasses as
 * EventMessage. Each title-bar helper depends on fields that stay null until setContentView has
 * run.
 */
package cn.velrenex.doctor.ui.activity.base;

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
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

public abstract class BaseTActivity extends BaseActivity implements OnClickListener {
    /**
     * Cached by baseInit; until a setContentView overload runs, every field here is null and the
     * helpers below would fail on it.
     */
    private TextView title = null;
    private RelativeLayout title_layout = null;
    private ImageView left = null;
    public ImageView right = null;
    private TextView right2 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The activity's real root is always the title layout, so the layoutResID passed in never
        // becomes the root itself.
        super.setContentView(R.layout.newbase_title);
        LinearLayout parent = (LinearLayout) findViewById(R.id.content_layout);
        // Passing parent as root attaches the inflated views to content_layout, which lets the
        // child layout's own layout params apply inside that LinearLayout.
        LayoutInflater.from(this).inflate(layoutResID, parent);
        // Must come after the title layout is set, since findViewById can only find the bar's
        // views once they are in the hierarchy.
        baseInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(R.layout.newbase_title);
        LinearLayout parent = (LinearLayout) findViewById(R.id.content_layout);
        // Added views sit in content_layout under the bar, not at the window root.
        parent.addView(view);
        baseInit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }

    private void baseInit() {
        title = (TextView) findViewById(R.id.title);
        left = (ImageView) findViewById(R.id.left_btn);
        right = (ImageView) findViewById(R.id.right_btn);
        right2 = (TextView) findViewById(R.id.right_btn2);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        // The activity listens on all three buttons, but onClick only reacts to the left one, so
        // the right buttons do nothing until a caller sets its own listener.
        right.setOnClickListener(this);
        right2.setOnClickListener(this);
        left.setOnClickListener(this);
    }

    /**
     * 获取头部高度
     */
    public int getHeight() {
        // Reads the bar's laid-out height, which is 0 before the first layout pass and also while
        // the bar is GONE.
        return title_layout.getHeight();
    }

    /**
     * 设置右侧按钮监听事件
     */
    public void setRightOnClickListener(OnClickListener l) {
    	// Replaces the activity as this button's listener.
    	right.setOnClickListener(l);
    }

    /**
     * 设置右侧字按钮监听事件
     */
    public void setRight2OnClickListener(OnClickListener l) {
    	right2.setOnClickListener(l);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * The hide methods below use INVISIBLE, so a hidden button keeps its space and the title stays
     * in place.
     */
    protected void showLeftBtn() {
        left.setVisibility(View.VISIBLE);
    }

    protected void showRightBtn() {
        right.setVisibility(View.VISIBLE);
    }

    protected void showRightBtn2() {
        right2.setVisibility(View.VISIBLE);
    }

    protected void hideLeftBtn() {
        left.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn() {
        right.setVisibility(View.INVISIBLE);
    }

    protected void hideRightBtn2() {
        right2.setVisibility(View.INVISIBLE);
    }

    protected void setLeftBtnImg(int img) {
        left.setImageResource(img);
    }

    /**
     * 控制右侧图标按钮的布局宽度
     * 
     * @param width 宽度（dp）
     */
    protected void setRightBtnLayout(int width) {
        // Changes the existing layout params in place; the value is given in dp and turned into
        // pixels for the current screen.
        right.getLayoutParams().width = BaseUtil.dip2px(this, width);
    }

    protected void setRightBtnImg(int img) {
        right.setVisibility(View.VISIBLE);
        right.setImageResource(img);
    }

    /**
     * Takes a string resource id; the String overload below takes literal text. Both overloads,
     * and the color setter, first make the button visible.
     */
    protected void setRightBtn2Text(int text) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(text);
    }

    protected void setRightBtn2Text(String text) {
        right2.setVisibility(View.VISIBLE);
        right2.setText(text);
    }

    protected void setRightBtn2Color(int color) {
    	this.right2.setVisibility(View.VISIBLE);
		// Expects a resolved color value, not a color resource id.
		this.right2.setTextColor(color);
	}

    protected ImageView getRightBtnImg() {
        return right;
    }

    protected void setTitleVal(int title_id) {
        title.setText(title_id);
    }

    protected void setTitleVal(String title_id) {
        title.setText(title_id);
    }

    protected void setTitleValSize(int size) {
        title.setTextSize(size);
    }

    protected void hideTitleLayout() {
        // GONE removes the bar from layout entirely, unlike the INVISIBLE used for the buttons.
        title_layout.setVisibility(View.GONE);
    }

    protected void showTitleLayout() {
        title_layout.setVisibility(View.VISIBLE);
    }

    protected void setHomeTitle(int id) {
        title_layout.setBackgroundResource(id);
        // Replaces the bar's layout params with new LinearLayout params, full width and 84 dp
        // high, so any earlier width or margins are dropped.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, BaseUtil.dip2px(this, 84.0F));
        title_layout.setLayoutParams(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 旧版子类（ui/fragment/home/ChatParentFragment）的钩子：基类的抽象方法默认交给它们，
     * 新版子类照旧自己实现那些抽象方法。总线上的 HaoEvent 以 EventMessage 交给 onEventMessage。
     */
    @Override
    protected int getContentViewLayoutID() {
        return getLayoutId();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        readArguments(extras);
    }

    @Override
    protected void initViewsAndEvents() {
        initData();
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Always true, so subclasses cannot turn off event-bus binding through this hook.
        return true;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Copies only the event type and data into the EventMessage passed to subclasses.
        onEventMessage(new EventMessage<>(event.getEventType(), event.getData()));
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return getTransitionMode();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        // Translucency follows isFullScreen, which is false unless a subclass overrides it.
        return isFullScreen();
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected int getLayoutId() {
        // The default 0 names no layout; a subclass that relies on getContentViewLayoutID must
        // override this.
        return 0;
    }

    protected void readArguments(Bundle savedState) {
    }

    protected void initData() {
    }

    protected void onEventMessage(EventMessage event) {
    }

    /** 标题栏恒显示，内容恒取 getLayoutId；这三个钩子只为旧版子类声明 */
    protected boolean isToolbarEnabled() {
        return true;
    }

    protected View createCustomView() {
        return null;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected BaseAppCompatActivity.TransitionMode getTransitionMode() {
        // A null default means no transition mode is supplied.
        return null;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected void setTitleBackground(int resId) {
        title_layout.setBackgroundResource(resId);
    }

    protected void hideRightButton() {
        hideRightBtn();
    }

    protected void loadPatientInfoDialog() {
        showDialog();
    }

    /** 对话页（ChartFragment）按来源显示/隐藏右侧按钮 */
    public void setReightVise(boolean isVise) {
        // Uses GONE, unlike hideRightBtn, so the space of the hidden button is released.
        right.setVisibility(isVise ? View.VISIBLE : View.GONE);
    }
}
