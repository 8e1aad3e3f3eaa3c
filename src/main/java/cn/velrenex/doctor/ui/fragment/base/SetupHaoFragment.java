/*
 * Thin adapter from BaseHaoFragment's hooks to older hook names; each override forwards one call,
 * so lifecycle order and timing come entirely from BaseHaoFragment.
 */
package cn.velrenex.doctor.ui.fragment.base;

import android.view.View;

import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

/**
 * 旧版首页的 fragment 基类：BaseHaoFragment 的钩子在旧版中的名字（getLayoutId 布局，setupViews 建视图，
 * initData 首次可见，onVisible / onInvisible 再次可见 / 不可见，getLoadingView 加载状态所在的视图，
 * isBindEventBus 是否收事件，handleEvent 收到的事件以 EventMessage（键 = 事件类型）交出）。
 */
public abstract class SetupHaoFragment extends BaseHaoFragment {

    protected abstract int getLayoutId();

    protected abstract void setupViews();

    protected abstract boolean isBindEventBus();

    protected abstract void initData();

    protected abstract void onVisible();

    protected abstract void onInvisible();

    protected abstract View getLoadingView();

    protected abstract void handleEvent(EventMessage event);

    @Override
    protected int getContentViewLayoutID() {
        return getLayoutId();
    }

    @Override
    protected void initViewsAndEvents() {
        // Nothing is prepared here before setupViews, so subclasses find their views in the
        // inflated layout themselves.
        setupViews();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return isBindEventBus();
    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void onUserVisible() {
        onVisible();
    }

    @Override
    protected void onUserInvisible() {
        onInvisible();
    }

    @Override
    protected View getLoadingTargetView() {
        return getLoadingView();
    }

    @Override
    protected void onEventComming(HaoEvent event) {
        // Each HaoEvent is rewrapped with the same data object, so subclasses never handle
        // HaoEvent directly.
        handleEvent(new EventMessage<>(event.getEventType(), event.getData()));
    }
}
