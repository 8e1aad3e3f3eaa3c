/*
 * Sets the creation order for subclass activities. It applies the optional opening transition,
 * reads intent extras, registers with EventBus, sets the translucent status bar, sets the layout,
 * binds ButterKnife views and wraps the loading target, and only then calls initViewsAndEvents. It
 * owns one progress dialog and a VaryViewHelperController for the loading, empty and no-network
 * states. refreshTime is stamped when either of these appears, which lets later() hold back a
 * state swap that would follow too soon. onDestroy closes the dialog, drops pending handler posts
 * and undoes the EventBus registration.
 */
package cn.velrenex.doctor.ui.activity.base;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.widget.dialog.VelrenexProgressDialog;
import cn.velrenex.doctor.widget.loading.VaryViewHelperController;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity 基类: 取参数 -> setContentView -> ButterKnife -> initViewsAndEvents; 加载/空/无网视图与进度框.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    /**
     * Chosen per subclass through getOverridePendingTransitionMode. overridePending treats LEFT
     * and RIGHT as the same slide animation and every other value as a fade.
     */
    public enum TransitionMode {
        LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
    }

    protected Context mContext = null;
    protected Resources mResources = null;
    /**
     * Created in onCreate and recreated on demand by showDialog. It is closed by dismissDialog or
     * onDestroy.
     */
    private VelrenexProgressDialog mProgressDialog;
    private VaryViewHelperController mVaryViewHelperController = null;
    /**
     * Time in ms when the dialog or loading view was last shown, or when a swap was last deferred;
     * later() compares against it.
     */
    private long refreshTime = 0;
    /**
     * Runs deferred view swaps. onDestroy clears it, so none of them runs on a destroyed activity.
     */
    private final Handler mHandler = new Handler();

    /**
     * Returning 0 skips setContentView, which leaves subclasses to set their own content in
     * initViewsAndEvents.
     */
    protected abstract int getContentViewLayoutID();

    /** 加载/空/无网视图要替换的目标, null 表示不用 */
    protected View getLoadingTargetView() {
        return null;
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initViewsAndEvents();

    protected abstract boolean isBindEventBusHere();

    protected abstract void onEventComming(HaoEvent eventCenter);

    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    protected abstract TransitionMode getOverridePendingTransitionMode();

    protected abstract boolean isApplyKitKatTranslucency();

    protected abstract boolean isApplyStatusBarTranslucency();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (toggleOverridePendingTransition()) overridePending(true);
        super.onCreate(savedInstanceState);
        mContext = this;
        mResources = getResources();
        // getBundleExtras is called only when extras exist, so subclass fields need usable
        // defaults for an intent with no extras.
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        // onDestroy unregisters on the same isBindEventBusHere answer, so that answer must not
        // change during the activity's life.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        if (isApplyKitKatTranslucency() || isApplyStatusBarTranslucency()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        mProgressDialog = new VelrenexProgressDialog(this);
        // The getter is called twice here, so it must return the same id both times.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        // Binding happens after the layout is set. With a 0 layout id there are no content views
        // yet to bind.
        ButterKnife.bind(this);
        // A null target leaves the controller unset. showLoad, hideLoad, showEmpty and showNoNet
        // then throw from vary().
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        // Runs last, once extras, EventBus, dialog, views and the loading controller are all in
        // place.
        initViewsAndEvents();
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish so the closing animation replaces the default exit transition.
        if (toggleOverridePendingTransition()) overridePending(false);
    }

    private void overridePending(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) return;
        switch (mode) {
            // Example: entering with LEFT or RIGHT slides the new screen in from the left while
            // the old one fades out. Finishing fades the screen below in and slides this one out
            // to the right.
            case LEFT:
            case RIGHT:
                overridePendingTransition(enter ? android.R.anim.slide_in_left : android.R.anim.fade_in,
                        enter ? android.R.anim.fade_out : android.R.anim.slide_out_right);
                break;
            default:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still on screen so it does not outlive its window.
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
        mHandler.removeCallbacksAndMessages(null);
        if (isBindEventBusHere()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** 事件在主线程分发给 onEventComming (推送服务在后台线程发事件) */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HaoEvent event) {
        if (event != null) {
            onEventComming(event);
        }
    }

    /**
     * Null or empty messages produce no toast, so server messages can be passed straight through.
     */
    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg)) ToastUtil.toast(this, msg);
    }

    public void showToast(int resId) {
        ToastUtil.toast(this, resId);
    }

    public void showDialog() {
        // A finishing activity shows no dialog.
        if (isFinishing()) return;
        if (mProgressDialog == null) mProgressDialog = new VelrenexProgressDialog(this);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
            // Only a newly shown dialog restamps refreshTime; a dialog already on screen keeps its
            // earlier time.
            refreshTime = System.currentTimeMillis();
        }
    }

    public void showDialog(String msg) {
        showDialog();
        // The message is set even when showDialog returned early, since onCreate already created
        // the dialog.
        mProgressDialog.setMessage(msg);
    }

    public void dismissDialog() {
        // Nothing happens while finishing; onDestroy then closes any dialog still showing.
        if (mProgressDialog != null && mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    public void dismissDialogAndFinish() {
        dismissDialog();
        finish();
    }

    // 视图刚显示不足1秒时, 延后500ms再切换, 避免闪烁
    private void later(Runnable r) {
        // Example: loading is shown at t=0 and hideLoad is called at t=400. Since 400 < 1000,
        // refreshTime becomes 400 and restore runs at about t=900. A call at t=1500 runs at once.
        // Because of the restamp, a second swap inside the window is also delayed.
        if (System.currentTimeMillis() - refreshTime < 1000) {
            refreshTime = System.currentTimeMillis();
            mHandler.postDelayed(r, 500);
        } else {
            r.run();
        }
    }

    /**
     * Throws IllegalArgumentException when getLoadingTargetView returned null in onCreate. For the
     * deferred calls, it is thrown inside the posted Runnable.
     */
    private VaryViewHelperController vary() {
        if (mVaryViewHelperController == null) {
            throw new IllegalArgumentException("You must return a right target view for loading");
        }
        return mVaryViewHelperController;
    }

    public void showLoad() {
        vary().showLoading(null);
        // Stamps the time so that a hide or swap within the next second is deferred by later().
        refreshTime = System.currentTimeMillis();
    }

    public void hideLoad() {
        later(new Runnable() {
            @Override
            public void run() {
                vary().restore();
            }
        });
    }

    public void showEmpty(final String msg, final View.OnClickListener onClickListener) {
        later(new Runnable() {
            @Override
            public void run() {
                vary().showEmpty(msg, onClickListener);
            }
        });
    }

    public void showNoNet(final View.OnClickListener onClickListener) {
        later(new Runnable() {
            @Override
            public void run() {
                vary().showNetworkError(onClickListener);
            }
        });
    }
}
