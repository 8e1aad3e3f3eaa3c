/*
 * A pull-to-refresh header that inflates its layout on first attach, then turns the refresh
 * layout's callbacks into a hint text and a frame animation. onPull switches between the pull and
 * release hints as the pull factor crosses 1.0, starting and stopping the animation with it.
 * onRefreshing shows the refreshing hint and leaves the animation running until onComlete stops
 * it.
 */
package cn.velrenex.doctor.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;

/**
 * 下拉刷新视图
 */
public class HeadView extends FrameLayout implements ViewRefreshListener {

    private TextView tv_tishi;
    private LinearLayout ll_main;
    /**
     * True while the pull is past the release point and onPull has started the animation; it
     * limits hint changes to one per crossing.
     */
    private boolean songKaiShuaXin = false;
    private LayoutInflater layoutInflater;
    private ImageView iv_main;
    private AnimationDrawable animationDrawable;//刷新动画

    public HeadView(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The views and the animation exist only after attach, so the callbacks below must not run
        // before then. A later attach keeps them, so the content is never added twice.
        if (ll_main != null) {
            return;
        }
        FrameLayout frameLayout = (FrameLayout) layoutInflater.inflate(R.layout.hybrefresh_head, null);
        iv_main = (ImageView) frameLayout.findViewById(R.id.iv_main);
        tv_tishi = (TextView) frameLayout.findViewById(R.id.tv_tishi);
        ll_main = (LinearLayout) frameLayout.findViewById(R.id.ll_main);
        // The image's background must be an AnimationDrawable, or this cast throws.
        animationDrawable= (AnimationDrawable) iv_main.getBackground();
        addView(frameLayout);
    }

    @Override
    public void onBegin(HybRefreshLayout hybRefreshLayout) {
        tv_tishi.setText("下拉刷新");
    }

    @Override
    public void onPull(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor) {
        // Example: factors 0.8 then 1.1 start the animation once; a later 0.9 stops it and
        // restores the pull hint; repeated values on one side change nothing.
        if (moveDistanceYFactor >= 1.0f && !songKaiShuaXin) {
            animationDrawable.start();
            songKaiShuaXin = true;
            tv_tishi.setText("松开刷新");
        }
        if (moveDistanceYFactor < 1.0f && songKaiShuaXin) {
            animationDrawable.stop();
            songKaiShuaXin = false;
            tv_tishi.setText("下拉刷新");
        }
    }

    @Override
    public void onRelease(HybRefreshLayout hybRefreshLayout, float moveDistanceYFactor) {

    }

    @Override
    public void onComlete(HybRefreshLayout hybRefreshLayout) {
        // Stops the animation but leaves the refreshing hint; the next onBegin resets the text.
        animationDrawable.stop();
    }

    @Override
    public void onRefreshing(HybRefreshLayout hybRefreshLayout) {
        // With the flag set the animation is already running from onPull, so it starts here only
        // for a refresh begun without crossing the threshold, such as autoRefresh; clearing the
        // flag lets the next pull start it again.
        if (!songKaiShuaXin) {
            animationDrawable.start();
        }
        tv_tishi.setText("正在刷新...");
        songKaiShuaXin = false;
    }

}
