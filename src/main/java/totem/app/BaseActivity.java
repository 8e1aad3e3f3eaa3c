/*
 * Base for the app's plain activities. It reuses a single Toast, keeps at most one loading dialog,
 * wraps view lookup and file or Parcelable persistence, and reports lifecycle changes to
 * TTApplication and Umeng's MobclickAgent. The isDestroyed flag, set in onCreate and onDestroy,
 * gates the toast and dialog helpers so nothing is shown after teardown starts, and onDestroy
 * releases both. Subclasses overriding onResume and onPause must keep calling super so the
 * MobclickAgent pair stays balanced.
 */
package totem.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import totem.common.R;
import totem.util.FileUtils;

/**
 * Base Activity (plain android.app.Activity) with the same helpers as BaseFragmentActivity:
 * toast, loading dialog, generic findView, file/Parcelable persistence, image loader, foreground
 * tracking through TTApplication and Umeng page statistics.
 */
public class BaseActivity extends Activity {

    /** This activity, typed Activity so subclasses can call setResult/finish on it. */
    protected Activity context;
    /**
     * Fetched in the constructor, before onCreate, from the Universal Image Loader singleton, so
     * all subclasses share one loader.
     */
    protected ImageLoader imageLoader;
    private Toast mToast;
    /** Public so callers can skip UI work once onDestroy has started; showToast checks it. */
    public boolean isDestroyed = false;
    protected ProgressDialog loadingProgress;

    public BaseActivity() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        isDestroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getApplication() instanceof TTApplication) {
            TTApplication app = (TTApplication) getApplication();
            // The foreground callback fires only when the application has flagged that it was in
            // the background; an application class other than TTApplication skips this whole
            // block.
            if (app.wasInBackground) {
                app.applicationWillEnterForeground();
            }
            // Below ICE_CREAM_SANDWICH this activity stops the transition timer that onPause
            // started; on newer platforms it never touches the timer.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                app.stopActivityTransitionTimer();
            }
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && getApplication() instanceof TTApplication) {
            ((TTApplication) getApplication()).startActivityTransitionTimer();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Set before anything else so showToast and showLoading calls made during teardown return
        // early.
        isDestroyed = true;
        if (mToast != null) {
            mToast.cancel();
        }
        // Android reports a dialog still showing when its activity's window goes away as a leaked
        // window, so it is dismissed here.
        hiddenLoadingView();
        super.onDestroy();
    }

    protected void goBack(View v) {
        finish();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked: asking for the wrong view type fails with ClassCastException at
        // the caller's assignment, and an unknown id gives null.
        return (T) findViewById(id);
    }

    public String readFile(String fileName) {
        // These file helpers pass the application context, not this activity, to FileUtils.
        return FileUtils.readFile(getApplicationContext(), fileName);
    }

    public boolean writeFile(String fileName, String json) {
        return FileUtils.writeFile(getApplicationContext(), fileName, json);
    }

    public <T extends Parcelable> List<T> readParcelableList(String fileName, Class<T> clazz) {
        return FileUtils.readParcelableList(getApplicationContext(), fileName, clazz);
    }

    public <T extends Parcelable> T readParcelable(String fileName, Class<T> clazz) {
        return FileUtils.readParcelable(getApplicationContext(), fileName, clazz);
    }

    public <T extends Parcelable> boolean writeParcelableList(String fileName, List<T> list) {
        return FileUtils.writeParcelableList(getApplicationContext(), fileName, list);
    }

    public <T extends Parcelable> boolean writeParcelable(String fileName, T parcelable) {
        return FileUtils.writeParcelable(getApplicationContext(), fileName, parcelable);
    }

    public void showToast(String string) {
        showToast(string, Gravity.CENTER);
    }

    public void showToast(int resId) {
        showToast(getString(resId), Gravity.CENTER);
    }

    /** One Toast is reused so a new message replaces the current one. */
    public void showToast(String string, int gravity) {
        if (isDestroyed) return;
        hiddenKeyboard();
        if (mToast == null) {
            // Created lazily on the first call and cancelled in onDestroy.
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setGravity(gravity, 0, 0);
        mToast.setText(string);
        mToast.show();
    }

    public void hiddenKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

    public void showLoading() {
        showLoading(getString(R.string.totem_loading));
    }

    public void showLoading(int resId) {
        // The resource-id and plain-message forms pass a null title.
        showLoading(null, getString(resId));
    }

    public void showLoading(String message) {
        showLoading(null, message);
    }

    public void showLoading(int title, int message) {
        showLoading(getString(title), getString(message));
    }

    /** Only the first call builds and shows the dialog, until hiddenLoadingView clears it. */
    public void showLoading(String title, String message) {
        if (isDestroyed || isFinishing()) return;
        if (message == null) {
            // A null message falls back to the default loading text, so showLoading(title, null)
            // still shows something.
            message = getString(R.string.totem_loading);
        }
        if (loadingProgress == null) {
            loadingProgress = new ProgressDialog(this);
            loadingProgress.setTitle(title);
            loadingProgress.setMessage(message);
            loadingProgress.show();
            // Because the dialog is cancelable, the back key closes it without clearing
            // loadingProgress, so hiddenLoadingView must still run before another showLoading can
            // build a new one.
            loadingProgress.setCancelable(true);
            loadingProgress.setCanceledOnTouchOutside(false);
        }
    }

    public void hiddenLoadingView() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            loadingProgress = null;
        }
    }
}
