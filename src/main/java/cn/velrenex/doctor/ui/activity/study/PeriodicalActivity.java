/*
 * Hosts the full journal list. It makes a FrameLayout with id fl_main the whole content and adds a
 * PeriodicalFragment into it once. On recreation the fragment that the fragment manager restored
 * is kept, and no second one is added.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.fragment.study.PeriodicalFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 学术期刊: 承载 PeriodicalFragment(期刊列表)
 */
public class PeriodicalActivity extends BaseTitleActivity {

    @Override protected int getContentViewLayoutID() { return 0; }
    @Override protected View getLoadingTargetView() { return null; }
    @Override protected void getBundleExtras(Bundle extras) { }
    @Override protected boolean isBindEventBusHere() { return false; }
    @Override protected void onEventComming(HaoEvent event) { }
    @Override protected boolean toggleOverridePendingTransition() { return false; }
    @Override protected TransitionMode getOverridePendingTransitionMode() { return null; }
    @Override protected boolean isApplyKitKatTranslucency() { return false; }
    @Override protected boolean isApplyStatusBarTranslucency() { return false; }

    @Override
    protected void initViewsAndEvents() {
        FrameLayout container = new FrameLayout(this);
        // The container needs this id because both the restore check and the transaction find it
        // by R.id.fl_main.
        container.setId(R.id.fl_main);
        setContentView(container);
        setTitleVal("学术期刊");
        // 重建时 FragmentManager 已恢复原来的期刊页
        if (getSupportFragmentManager().findFragmentById(R.id.fl_main) != null) return;
        PeriodicalFragment fragment = PeriodicalFragment.newInstance();
        // 空关键字即全部期刊; 单独承载时没有 ViewPager 设置可见, 手动标记可见, 首次可见时加载
        fragment.setSearchTag("");
        fragment.setUserVisibleHint(true);
        // replace swaps out anything already in the container. commit is asynchronous, so the
        // fragment is attached after this method returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main, fragment).commit();
    }
}
