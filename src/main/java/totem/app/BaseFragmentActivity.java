/*
 * Shared base for support-library activities that ties each screen's lifecycle to application-wide
 * foreground tracking and analytics, and offers helpers for subclasses. onResume and onPause
 * report to MobclickAgent and, before Ice Cream Sandwich, drive the TTApplication transition
 * timer; onResume also reports a return to the foreground when the application's wasInBackground
 * flag is set. One reusable Toast and one ProgressDialog are kept in fields, so repeated calls
 * replace or skip rather than stack. File helpers forward to FileUtils with the application
 * context.
 */
package totem.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import totem.common.R;
import totem.util.FileUtils;

public class BaseFragmentActivity extends FragmentActivity {

    private static final String TAG = BaseActivity.class.getName();
    protected Context context;
    /**
     * Fetched in the constructor, so it is available even before onCreate runs.
     */
    protected ImageLoader imageLoader;
    /**
     * Created lazily by showToast and reused, so each new message replaces the one on screen
     * instead of queueing behind it.
     */
    private Toast mToast;

    /**
     * Set in onDestroy and reset in onCreate; showToast checks it to skip showing once the
     * activity is torn down.
     */
    public boolean isDestroyed = false;

    protected ProgressDialog loadingProgress;

    public BaseFragmentActivity() {
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context stays null until this runs, so subclasses must not read it from field
        // initialisers or their constructor.
        this.context = this;

        isDestroyed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        TTApplication app = (TTApplication) this.getApplication();
        // wasInBackground is set by MemoryCallbacks.onTrimMemory when the UI is hidden; resuming
        // with it set reports the return to the foreground.
        if (app.wasInBackground) {
            app.applicationWillEnterForeground();
        }
        // TRIM_MEMORY_UI_HIDDEN callbacks exist only from API 14, so older releases use the
        // transition timer started in onPause and stopped here instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            app.stopActivityTransitionTimer();
        }

        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            ((TTApplication) this.getApplication()).startActivityTransitionTimer();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        isDestroyed = true;

        // Cancels a pending or showing toast tied to this activity before it is destroyed.
        if (mToast != null) {
            mToast.cancel();
        }
        super.onDestroy();
    }

    protected void goBack(View v) {
        finish();
    }

    /**
     * Unchecked cast: a wrong T compiles but fails with ClassCastException at the caller's
     * assignment; an id not in the layout yields null.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        View findView = findViewById(id);

        if (findView == null)
            return null;

        return (T) findView;
    }

    /**
     * Each file helper passes getApplicationContext rather than this, and returns FileUtils'
     * result unchanged.
     */
    public String readFile(String fileName) {
        return FileUtils.readFile(getApplicationContext(), fileName);
    }

    public boolean writeFile(String fileName, String json) {
        return FileUtils.writeFile(getApplicationContext(), fileName, json);
    }

    public <T extends Parcelable> List<T> readParcelableList(String fileName,
                                                             Class<T> clazz) {
        return FileUtils.readParcelableList(getApplicationContext(), fileName,
                clazz);
    }

    public <T extends Parcelable> T readParcelable(String fileName,
                                                   Class<T> clazz) {
        return FileUtils.readParcelable(getApplicationContext(), fileName,
                clazz);
    }

    public <T extends Parcelable> boolean writeParcelableList(String fileName,
                                                              List<T> list) {
        return FileUtils.writeParcelableList(getApplicationContext(), fileName,
                list);
    }

    public <T extends Parcelable> boolean writeParcelable(String fileName,
                                                          T parcelable) {
        return FileUtils.writeParcelable(getApplicationContext(), fileName,
                parcelable);
    }

    public void showToast(String string) {
        showToast(string, Gravity.CENTER);
    }

    public void showToast(int resId) {
        String json = getString(resId);
        showToast(json, Gravity.CENTER);
    }

    public void showToast(String string, int gravity) {
        // Returns silently after onDestroy, so no toast is built for a finished activity.
        if (isDestroyed) return;

        hiddenKeyboard();

        if (mToast == null) {
            // Created once with empty text; gravity and text are set on every call, e.g.
            // showToast("Saved") then showToast("Failed", Gravity.TOP) reuses one Toast and moves
            // it to the top.
            mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        }
        mToast.setGravity(gravity, 0, 0);
        mToast.setText(string);
        mToast.show();
    }

    public void hiddenKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
        imm.hideSoftInputFromWindow(getWindow().getDecorView()
                .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Flags of 0 make this an ordinary, non-forced show request.
        imm.showSoftInput(v, 0);
    }

    public void showLoading() {
        showLoading(getString(R.string.totem_loading));
    }

    public void showLoading(int resId) {
        String message = getString(resId);
        showLoading(null, message);
    }

    public void showLoading(String message) {
        showLoading(null, message);
    }

    public void showLoading(int title, int message) {
        showLoading(getString(title), getString(message));
    }

    public void showLoading(String title, String message) {
        // A null message falls back to totem_loading, so showLoading("Sync", null) still shows
        // text.
        if (message == null) {
            message = getString(R.string.totem_loading);
        }
        // Only a call made while no dialog exists builds one; later calls keep the existing dialog
        // and ignore their title and message until hiddenLoadingView clears the field.
        if (loadingProgress == null) {
            loadingProgress = new ProgressDialog(this);
            loadingProgress.setTitle(title);
            loadingProgress.setMessage(message);
            loadingProgress.show();
            // Back can dismiss the dialog but outside touches cannot; a back-key dismissal leaves
            // loadingProgress set, so hiddenLoadingView must still run before showLoading shows
            // again.
            loadingProgress.setCancelable(true);
            loadingProgress.setCanceledOnTouchOutside(false);
        }
    }

    public void hiddenLoadingView() {
        if (loadingProgress != null) {
            loadingProgress.dismiss();
            // Clearing the field lets the next showLoading build a fresh dialog.
            loadingProgress = null;
        }
    }
}
