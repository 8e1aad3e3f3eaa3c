/*
 * Base for support-library fragments that offers toast, soft-keyboard and loading-dialog helpers.
 * isActive is set in onAttach and cleared in onDetach. Each helper checks it, plus getActivity,
 * before touching the host activity, so calls from callbacks that arrive after detachment do
 * nothing. The loading dialog is dismissed on detach so it never outlives the fragment's
 * attachment.
 */
package totem.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import totem.common.R;

/**
 * Fragment counterpart of BaseFragmentActivity: toast, keyboard and loading-dialog helpers, all
 * ignored while the fragment is not attached. context and mContext both hold the host activity.
 */
public class BaseFragment extends Fragment {

    protected Context context;
    protected Context mContext;
    protected Activity mActivity;
    protected ProgressDialog loadingProgress;
    /**
     * Initialized at construction from the Universal Image Loader singleton, so it is available
     * before onAttach.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private Toast mToast;
    private boolean isActive;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        mContext = activity;
        mActivity = activity;
        isActive = true;
    }

    @Override
    public void onDetach() {
        // Dismissed before super.onDetach so a dialog started by this fragment does not stay over
        // the activity.
        hiddenLoadingView();
        isActive = false;
        super.onDetach();
    }

    public void showToast(String text) {
        showToast(text, Gravity.CENTER);
    }

    public void showToast(int textId) {
        // isActive is checked before getString because resolving a resource on a detached fragment
        // throws IllegalStateException.
        if (isActive) showToast(getString(textId), Gravity.CENTER);
    }

    public void showToast(String text, int gravity) {
        Activity activity = getActivity();
        if (!isActive || activity == null) return;
        hiddenKeyboard();
        // Built from the host activity on the first toast and reused after that; onDetach does not
        // cancel it.
        if (mToast == null) mToast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, 0);
        mToast.setText(text);
        mToast.show();
    }

    public void hiddenKeyboard() {
        Activity activity = getActivity();
        if (isActive && activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                    activity.getWindow().getDecorView().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showKeyboard(View view) {
        Activity activity = getActivity();
        if (isActive && activity != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 0);
        }
    }

    public void showLoading() {
        // Title and message are both null; the two-argument form substitutes the default loading
        // text.
        showLoading(null, null);
    }

    public void showLoading(int msgId) {
        if (isActive) showLoading(null, getString(msgId));
    }

    public void showLoading(String msg) {
        showLoading(null, msg);
    }

    public void showLoading(int titleId, int msgId) {
        if (isActive) showLoading(getString(titleId), getString(msgId));
    }

    /** Only one dialog exists at a time; later calls are ignored until hiddenLoadingView. */
    public void showLoading(String title, String msg) {
        Activity activity = getActivity();
        // isFinishing keeps a dialog from being shown over an activity that is closing.
        if (!isActive || activity == null || activity.isFinishing()) return;
        if (msg == null) {
            msg = getString(R.string.totem_loading);
        }
        if (loadingProgress == null) {
            loadingProgress = new ProgressDialog(activity);
            loadingProgress.setTitle(title);
            loadingProgress.setMessage(msg);
            loadingProgress.show();
            // Back can cancel the dialog, but loadingProgress stays set, so no new dialog appears
            // until hiddenLoadingView runs.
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

    /** Fills the list's empty view with the "no data" line, once. */
    public void initLoadFailureLayout(LinearLayout layout) {
        // Any existing child, not only an earlier message, makes this do nothing, so repeated
        // failures don't stack lines.
        if (layout.getChildCount() == 0) {
            TextView text = new TextView(layout.getContext());
            text.setText(R.string.common_empty_msg);
            layout.addView(text);
        }
    }
}
