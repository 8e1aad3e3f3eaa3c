/*
 * Maps BaseHaoFragment's template hooks onto an older set of abstract hooks, one forwarding call
 * each. Every instance also subscribes itself to the old greenrobot EventBus for its whole
 * create-to-destroy span instead of using the base class's event binding.
 */
package cn.velrenex.doctor.ui.fragment.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import de.greenrobot.event.EventBus;

/**
 * 旧版页面（发现）的 fragment 基类：旧版的钩子由 BaseHaoFragment 的生命周期调用。
 * getLayoutResId 是页面布局；视图建好后 createHeader 给出的视图（可为 null）放在页面最上方，再调 onViewReady
 * （此时 getView() 可用）；首次可见调 onLoadData，再次可见调 onRefresh，不可见调 onPauseLoad；
 * 旧版事件总线（de.greenrobot）上的 EventMessage 交给 onEvent；keepsAlive 为 true 时界面重建时保留 fragment。
 */
public abstract class ReadyHaoFragment extends BaseHaoFragment {

    protected abstract int getLayoutResId();

    protected abstract void onViewReady();

    protected abstract void onLoadData();

    protected abstract void onEvent(EventMessage event);

    protected abstract void onRefresh();

    protected abstract void onPauseLoad();

    protected abstract View createHeader();

    protected abstract boolean keepsAlive();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained fragment skips onDestroy and onCreate across configuration changes, so the
        // bus registration below survives them too.
        setRetainInstance(keepsAlive());
        // Registration and unregistration are paired with onCreate and onDestroy, so events arrive
        // even while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The old greenrobot EventBus finds this method by its onEventMainThread name and calls it on
     * the main thread, so onEvent implementations may touch views.
     */
    public void onEventMainThread(EventMessage event) {
        onEvent(event);
    }

    @Override
    protected int getContentViewLayoutID() {
        return getLayoutResId();
    }

    @Override
    protected void initViewsAndEvents() {
        View header = createHeader();
        // The layout's root must be a ViewGroup; index 0 puts the header above everything the
        // layout already holds.
        if (header != null) {
            ((ViewGroup) getView()).addView(header, 0);
        }
        onViewReady();
    }

    @Override
    protected void onFirstUserVisible() {
        onLoadData();
    }

    @Override
    protected void onUserVisible() {
        onRefresh();
    }

    @Override
    protected void onUserInvisible() {
        onPauseLoad();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The base class's own bus binding stays off because this class registers with the old bus
        // itself in onCreate.
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }
}
