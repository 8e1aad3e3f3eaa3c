/*
 * Base fragment that inflates a subclass layout, binds its views, measures the screen and then
 * calls initViewsAndEvents, while turning lifecycle and visibility-hint callbacks into
 * first-visible, visible and invisible hooks for lazy loading. initPrepare is where these meet:
 * onActivityCreated and the first visible hint each call it, and the second call triggers
 * onFirstUserVisible. Optional EventBus registration lasts from onCreate to onDestroy, and events
 * are forwarded to onEventComming. A progress dialog and a loading-state controller over the
 * subclass target view share refreshTime, which delays a state change by 500 ms when it comes less
 * than a second after the previous one.
 */
package cn.velrenex.doctor.ui.fragment.base;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.handler.WeakHandler;
import cn.velrenex.doctor.widget.dialog.VelrenexProgressDialog;
import cn.velrenex.doctor.widget.loading.VaryViewHelperController;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 *
 * fragment基类，抽取相同的处理逻辑
 */
public abstract class BaseHaoFragment extends Fragment {

    /**
     * Layout resource to inflate; returning 0 makes onCreateView fall back to the default Fragment
     * view instead.
     */
    protected abstract int getContentViewLayoutID();

    /**
     * View that the loading, empty and error states cover; returning null leaves no controller, so
     * every toggle method then throws.
     */
    protected abstract View getLoadingTargetView();

    /**
     * Read in both onCreate and onDestroy, so it must return the same value each time or
     * registration and unregistration get out of step.
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected abstract void onFirstUserVisible();

    /**
     * 显示的时候调用
     */
    protected abstract void onUserVisible();

    /**
     * 不可见的时候调用
     */
    protected abstract void onUserInvisible();

    protected abstract void initViewsAndEvents();

    protected Activity 		mContext	= 	null;
    /**
     * Static, so it is shared by every subclass and holds the simple class name of whichever
     * instance ran onCreate last.
     */
    protected static String TAG_LOG 	= 	null;
    protected Resources 	mResources	= 	null;
    protected int 			mScreenWidth = 0;//屏幕宽
    protected int 			mScreenHeight = 0;//屏幕高
    protected float 		mScreenDensity = 0;//屏幕密度
    private VelrenexProgressDialog mProgressDialog;//进度条
    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    public boolean isVisibleToUser = false;  //判断是否获取焦点

    /**
     * isFirstResume lets onResume skip the resume that follows creation; isFirstVisible and
     * isFirstInvisible send the first hint of each kind down the one-time paths; isPrepared
     * records that initPrepare has already run once.
     */
    private	boolean 		isFirstResume = true;
    private boolean 		isFirstVisible = true;
    private boolean 		isFirstInvisible = true;
    private boolean 		isPrepared;
    /**
     * Time in milliseconds of the last show or deferred state change; the hide and show helpers
     * compare against it to decide whether to wait 500 ms.
     */
    private long refreshTime = 0;
    private WeakHandler weakHandler = new WeakHandler();

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mContext = 	context;
        mResources = mContext.getResources();

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG_LOG          = 	getClass().getSimpleName();
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //初始化加载条
        mProgressDialog = new VelrenexProgressDialog(mContext);
        View rootView;
        if(getContentViewLayoutID() != 0){
            // Inflated without a parent, so layout parameters on the root element are not applied.
            rootView = inflater.inflate(getContentViewLayoutID(), null);
        } else {
            rootView =  super.onCreateView(inflater, container, savedInstanceState);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The controller exists only if the subclass supplies a target view here, and this happens
        // before initViewsAndEvents runs.
        if(getLoadingTargetView() != null){
            mVaryViewHelperController = 	new VaryViewHelperController(getLoadingTargetView());
        }
        //获取屏幕宽高等信息
        DisplayMetrics dm = 	new DisplayMetrics();
        // Screen size and density are filled in before initViewsAndEvents, so subclasses can use
        // them while setting up views.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenDensity = 	dm.density;
        mScreenHeight = 	dm.heightPixels;
        mScreenWidth = 		dm.widthPixels;
        initViewsAndEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Clears the support Fragment's private child manager by reflection; if the library
            // lacks this field, detaching throws a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two calls to initPrepare; the pair together triggers onFirstUserVisible.
        initPrepare();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation reports nothing; only later resumes call onUserVisible,
        // and only while the hint says visible.
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing reports onUserInvisible only for a fragment whose hint is visible, pairing with
        // the resume branch above.
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            // The first true hint goes to initPrepare rather than onUserVisible, so a fragment
            // shown for the first time gets onFirstUserVisible once its view is also ready.
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            // The first false hint goes to the empty onFirstUserInvisible, so subclasses get no
            // onUserInvisible for the initial hidden state.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    private void onFirstUserInvisible() {

    }

    /**
     * Called from onActivityCreated and from the first visible hint, in either order; the first
     * call only sets isPrepared, and every later call runs onFirstUserVisible. Example: the hint
     * arrives first and marks the fragment prepared, then onActivityCreated loads data once the
     * view exists.
     */
    private synchronized void initPrepare() {
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    protected FragmentManager getSupportFragmentManager(){
        return getActivity().getSupportFragmentManager();
    }

    /**
     * 是否监听返回事件
     * @return
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Toast文本信息
     * Snackbar 在下方
     * @param msg
     */
    protected void showToast(String msg) {
        // TextUtils.isEmpty also rejects null, so null and empty messages show nothing; the
        // Snackbar is anchored to the window's decor view.
        if (msg != null && !TextUtils.isEmpty(msg)) {
            Snackbar.make(mContext.getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT).show();
        }
    }

    private VaryViewHelperController mVaryViewHelperController = 	null;

    /**
     * 切换视图状态
     * @param showLoading			是否显示加载中界面
     * @param fuckingStatusCodeMsg	视图要显示的文字
     */
    protected void toggleShowLoading(boolean showLoading, String fuckingStatusCodeMsg) {
        // Thrown whenever getLoadingTargetView returned null in onViewCreated, or when this runs
        // before that point.
        if(mVaryViewHelperController == null){
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        if (showLoading) {
            mVaryViewHelperController.showLoading(fuckingStatusCodeMsg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowEmpty(boolean showEmpty, String msg, View.OnClickListener onClickListener) {
        if(mVaryViewHelperController == null){
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        if (showEmpty) {
            mVaryViewHelperController.showEmpty(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowError(boolean showError, String msg, View.OnClickListener onClickListener) {
        if(mVaryViewHelperController == null){
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        if (showError) {
            mVaryViewHelperController.showError(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleNetworkError(boolean showNetworkError, View.OnClickListener onClickListener) {
        if(mVaryViewHelperController == null){
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        if (showNetworkError) {
            mVaryViewHelperController.showNetworkError(onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    /**
     * Event接收函数
     * 便于扩展
     * @param event
     */
    @Subscribe
    public void onEventMainThread(HaoEvent event) {
        // Subscribed with EventBus's default thread mode, so delivery happens on the posting
        // thread whatever the method name suggests.
        if (event != null) {
            onEventComming(event);
        }
    }

    protected abstract void onEventComming(HaoEvent event);

    /**
     * 显示加载动画
     */
    public void showDialog() {
        // Reuses the dialog made in onCreateView, or builds one if none exists, and stamps
        // refreshTime only when it actually shows the dialog.
        if (mProgressDialog != null) {
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
                refreshTime = System.currentTimeMillis();
            }
        } else {
            mProgressDialog = new VelrenexProgressDialog(getActivity());
            mProgressDialog.show();
            refreshTime = System.currentTimeMillis();
        }
    }

    /**
     * 隐藏加载动画
     */
    public void hideDialog() {
        // A hide less than 1000 ms after the last stamp is delayed by 500 ms. Example: shown at 0
        // ms and hidden at 300 ms, the dialog closes near 800 ms; hidden at 1500 ms, it closes at
        // once. The stamp is reset so a following state change is also spaced out.
        if (System.currentTimeMillis() - refreshTime < 1000) {
            refreshTime = System.currentTimeMillis();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed dismiss is skipped if the host activity is finishing by then.
                    if (mContext instanceof Activity) {
                        Activity baseActivity = mContext;
                        if (baseActivity != null && !baseActivity.isFinishing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }
            }, 500);
        } else {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * 显示加载动画
     */
    public void showLoad() {
        // Stamps the time after showing, so hideLoad, showEmpty and showNoNet can hold the loading
        // view briefly.
        toggleShowLoading(true, null);
        refreshTime = System.currentTimeMillis();
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoad() {
        // Same 1000 ms check and 500 ms delay as hideDialog, but restores the target view through
        // the controller.
        if (System.currentTimeMillis() - refreshTime < 1000) {
            refreshTime = System.currentTimeMillis();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleShowLoading(false, null);
                }
            }, 500);
        } else {
            toggleShowLoading(false, null);
        }
    }

    /**
     * 显示内容为空动画
     */
    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        // Within a second of the last stamp the empty state is posted 500 ms later. Example:
        // showLoad at 0 ms, then hideLoad at 200 ms posts a restore for 700 ms and stamps 200,
        // then showEmpty at 210 ms posts for 710 ms, so the empty view lands after the restore.
        if (System.currentTimeMillis() - refreshTime < 1000) {
            refreshTime = System.currentTimeMillis();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleShowEmpty(true, msg, onClickListener);
                }
            }, 500);
        } else {
            toggleShowEmpty(true, msg, onClickListener);
        }
    }

    /**
     * 显示网络error动画
     */
    public void showNoNet(View.OnClickListener onClickListener) {
        // Same timing rule as showEmpty, ending in the network-error state instead.
        if (System.currentTimeMillis() - refreshTime < 1000) {
            refreshTime = System.currentTimeMillis();
            weakHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    toggleNetworkError(true, onClickListener);
                }
            }, 500);
        } else {
            toggleNetworkError(true, onClickListener);
        }
    }

}
