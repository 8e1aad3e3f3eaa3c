/*
 * Hosts the two bottom tabs and acts as the hub that other code reaches through the static
 * getMainActivity() to refresh tab red dots. Setup runs in initViewsAndEvents. Tabs are built
 * first because getServerRed and handleIntent use mTabHost. Services, certification, patient sync,
 * red dots and message fetching are then started through Mainhelper. New intents fetch messages
 * again and may switch to the home tab and refresh the dots, and an EventBus "Identify" event
 * re-checks certification.
 */
package cn.velrenex.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.fragment.home.HomeFragment;
import cn.velrenex.doctor.ui.fragment.my.MineFragment;
import cn.velrenex.doctor.util.Mainhelper;
import cn.velrenex.doctor.util.chat.ChatUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.widget.fragment.FragmentTabHost;
import cn.velrenex.doctor.widget.fragment.TabUtil;

import com.qcloud.player.CallBack;
import com.qcloud.player.VideoInfo;

/**
 * 主界面: 底部两个tab(工作台 / 个人, 见 TabUtil), 启动推送/IM/视频等服务, 维护tab红点.
 */
public class MainActivity extends BaseAppCompatActivity {

    /**
     * Set during setup and cleared in onDestroy only if it still points to this instance, so an
     * older instance being destroyed cannot wipe a newer one.
     */
    private static MainActivity mainActivity;
    private FragmentTabHost mTabHost;

    /** 视频播放回调, 由 Mainhelper.initServier 注册 */
    public CallBack callBack = new CallBack() {
        @Override
        public void onEvent(int type, String message, VideoInfo videoInfo) {
            if (type == CallBack.EVENT_PLAY_ERROR) {
                Log.e("MainActivity", message);
            }
        }
    };

    /** 当前的主界面, 未创建或已销毁时为 null */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    @Override
    protected int getContentViewLayoutID() {
        // No layout id is given here; initTabs sets the content view to a FragmentTabHost built in
        // code.
        return 0;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        mainActivity = this;
        initTabs();
        Mainhelper.initServier(this);
        Mainhelper.getIsvaild(this);
        Mainhelper.setMinePatietnUpdata(this);
        getServerRed();
        upDataRedDoit();
        Mainhelper.getMessage(this);
        handleIntent(getIntent());
    }

    /** tab栏在下, 内容区(content_layout)在上; FragmentTabHost 自己建内容区和带红点的 tab 栏 */
    private void initTabs() {
        mTabHost = new FragmentTabHost(this);
        mTabHost.setId(android.R.id.tabhost);
        setContentView(mTabHost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.content_layout);
        mTabHost.getTabWidget().setDividerDrawable(null);
        String[] texts = TabUtil.getTabText();
        Class[] fragments = TabUtil.getFragments();
        // Texts and fragment classes are paired by index and the loop runs over texts, so TabUtil
        // must return at least as many fragments as texts, in the same order.
        for (int i = 0; i < texts.length; i++) {
            mTabHost.addTab(mTabHost.newTabSpec(texts[i]).setIndicator(TabUtil.getTabView(this, i)), fragments[i], null);
        }
        mTabHost.setCurrentTab(Mainhelper.HOME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent() calls see this intent instead of the launch one.
        setIntent(intent);
        Mainhelper.getMessage(this);
        handleIntent(intent);
    }

    /** 关注确认("ok"=1)或同意关注("follow")后回到工作台并刷新红点/患者 */
    private void handleIntent(Intent intent) {
        // Intents without extras, such as a plain launch, change nothing.
        if (intent == null || intent.getExtras() == null) return;
        Bundle extras = intent.getExtras();
        // A missing "ok" reads as 0, so either "ok" == 1 or "follow" == "followmanager" alone is
        // enough.
        if (extras.getInt("ok", 0) == 1 || "followmanager".equals(extras.getString("follow"))) {
            mTabHost.setCurrentTab(Mainhelper.HOME);
            getServerRed();
            upDataRedDoit();
        }
    }

    /**
     * Null until the home tab's fragment has been created; callers below pass it on as is.
     */
    private HomeFragment getHomeFragment() {
        return (HomeFragment) getSupportFragmentManager().findFragmentByTag(TabUtil.TAB_HOME);
    }

    private MineFragment getMineFragment() {
        return (MineFragment) getSupportFragmentManager().findFragmentByTag(TabUtil.TAB_MY);
    }

    /** 更新"个人"的消息红点(服务器通知数) */
    public void upDataRedDoit() {
        Mainhelper.upDataRedDoit(this, getMineFragment());
    }

    /**
     * Receives the server notification count: any positive value shows the Mine dot, and zero or
     * less hides it. It returns early if the tabs do not exist yet.
     */
    public void updataMineRed(int notification) {
        if (mTabHost == null) return;
        mTabHost.getRedViewByIndex(Mainhelper.MINE).setVisibility(notification > 0 ? View.VISIBLE : View.GONE);
    }

    /** 本地数据库中的未读数 -> 工作台红点 */
    public void getDBRedNumber() {
        // Same guard for calls that arrive before initTabs.
        if (mTabHost == null) return;
        int count = ChatUtil.getRedNumber(this, getHomeFragment());
        mTabHost.getRedViewByIndex(Mainhelper.HOME).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /** 同步服务器红点与患者列表 */
    public void getServerRed() {
        Mainhelper.getServerRed(this, mTabHost, getHomeFragment());
    }

    /** 旧版聊天页关闭时：重新取服务器红点 */
    public void onChatClosed() {
        getServerRed();
    }

    @Override
    protected void onDestroy() {
        if (mainActivity == this) mainActivity = null;
        super.onDestroy();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /** 认证状态推送 -> 重新取认证状态 */
    @Override
    protected void onEventComming(HaoEvent eventCenter) {
        // Other event types are ignored.
        if ("Identify".equals(eventCenter.getEventType())) {
            Mainhelper.getIsvaild(this);
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }
}
