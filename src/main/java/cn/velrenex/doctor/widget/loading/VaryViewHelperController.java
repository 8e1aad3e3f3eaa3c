/*
 * Swaps a host view for a network-error, error, empty or loading screen through an
 * IVaryViewHelper, which inflates each layout and shows it in place of the host; restore brings
 * the host back. Every show method inflates a fresh layout, fills in its text and optional click
 * listener, and only then passes it to showLayout.
 */
package cn.velrenex.doctor.widget.loading;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;

public class VaryViewHelperController {
    private IVaryViewHelper helper;

    public VaryViewHelperController(View view) {
        // A plain View is wrapped in the default VaryViewHelper.
        this(new VaryViewHelper(view));
    }

    public VaryViewHelperController(IVaryViewHelper helper) {
        this.helper = helper;
    }

    /**
     * 显示网络错误的布局
     *
     * @param onClickListener 重试监听
     */
    public void showNetworkError(View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.no_network_layout);
        TextView refreshBtn = (TextView) layout.findViewById(R.id.click_refresh);
        // The retry listener goes only on the refresh button, not the whole layout; null leaves it
        // without one.
        if (onClickListener != null) {
            refreshBtn.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showError(String errormsg, View.OnClickListener onClickListener) {
        View layout = helper.inflate(R.layout.message);
        TextView text = (TextView) layout.findViewById(R.id.message_info);
        // A null or empty message falls back to the common error string resource.
        if (!TextUtils.isEmpty(errormsg)){
            text.setText(errormsg);
        }else{
            text.setText(helper.getContext().getResources().getString(R.string.common_error_msg));
        }
        ImageView image = (ImageView) layout.findViewById(R.id.message_icon);
        image.setImageResource(R.drawable.ic_error);
        if (onClickListener != null) {
            // Here the listener covers the whole layout, so a tap anywhere on it fires.
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showEmpty(String msg, View.OnClickListener onClickListener) {
        // Uses the same layout as showError but sets no icon, so the icon is whatever the layout
        // declares.
        View layout = helper.inflate(R.layout.message);
        TextView text = (TextView) layout.findViewById(R.id.message_info);
        if (!TextUtils.isEmpty(msg)){
            text.setText(msg);
        }else{
            text.setText(helper.getContext().getResources().getString(R.string.common_empty_msg));
        }
        if (onClickListener != null) {
            layout.setOnClickListener(onClickListener);
        }
        helper.showLayout(layout);
    }

    public void showLoading(String msg) {
        View view = helper.inflate(R.layout.new_loading);
        // A null or empty message keeps the layout's own loading text.
        if (!TextUtils.isEmpty(msg)) {
            TextView loading_msg = (TextView) view.findViewById(R.id.loading_msg);
            loading_msg.setText(msg);
        }
        ImageView loadingImg = (ImageView) view.findViewById(R.id.loading_animimage);
        // The image's drawable must be an AnimationDrawable for this cast; the animation is
        // started before the view is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) loadingImg.getDrawable();
        animationDrawable.start();
        helper.showLayout(view);
    }

    public void restore() {
        helper.restoreView();
    }
}
