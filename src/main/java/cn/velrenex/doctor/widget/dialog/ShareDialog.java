/*
 * Bottom-anchored share dialog whose rows send content to WeChat, WeChat Moments, QQ, QQ Zone or
 * Weibo, with an optional collect toggle and an optional SMS row. Subclasses build the ShareAction
 * in shareClickCallBack, and onViewClick sets the platform on it, calls share, and then dismisses
 * after every handled tap. The collect flag and collect visibility can be given before onCreate:
 * they are kept in fields and applied once the views are bound. showSms needs the views to be
 * bound already.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class ShareDialog extends BaseDialog {
    /****
     * &&&&&&&&&&&&&定义分享回调接口&&&&&&&&&&
     ***/
    public interface OnShareResult {
        void onResult(SHARE_MEDIA share_media);
    }

    /****
     * &&&&&定义收藏事件监听&&&&&&
     ***/
    public interface OnCollectClickListener {
        public void onClick(int collectFlag);
    }

    public static final int SHARE_SAVE = 6;     //保存图片

    private Context mContext;
    private OnCollectClickListener collectClickListener;
    private boolean showCollect = true;  //是否显示收藏
    /**
     * Any non-zero value draws the icon as collected, but the raw value is what the collect
     * listener and getCollectState receive.
     */
    private int collectFlag = 0;   //收藏标识位0：未收藏，1：收藏

    @Bind(R.id.ll_sms)
    LinearLayout ll_sms;     //短信按钮
    @Bind(R.id.iv_collect)
    ImageView iv_collect;       //收藏按钮图标
    @Bind(R.id.ll_collect)
    LinearLayout ll_collect;    //是否显示收藏按钮
    @Bind(R.id.v_line)
    View v_line;                //收藏与分享的间隔

    protected ShareDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    protected ShareDialog(Context context, boolean showCollect) {
        super(context);
        this.mContext = context;
        this.showCollect = showCollect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_dialog_layout);
        ButterKnife.bind(this);
        // Applies state set before the views existed, because setCollect and showCollect skip the
        // views while they are still null.
        iv_collect.setSelected(collectFlag == 0 ? false : true);
        ll_collect.setVisibility(showCollect ? View.VISIBLE : View.GONE);
        v_line.setVisibility(showCollect ? View.VISIBLE : View.GONE);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.sharedialogstyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The context must be an Activity here or this cast throws; the window width becomes
        // whatever BaseUtil.getWidth reports for that activity.
        lp.width = BaseUtil.getWidth((Activity) mContext);
        getWindow().setAttributes(lp);

    }

    @OnClick({R.id.ll_qq, R.id.ll_qqzone,
            R.id.ll_wechat, R.id.ll_wechat_moments,
            R.id.ll_collect, R.id.ll_weibo, R.id.tv_cancle})
    public void onViewClick(final View view) {
        // Only the share rows call shareClickCallBack, and the boolean is true for WeChat Moments
        // alone. Cancel matches no case and goes straight to dismiss.
        switch (view.getId()) {
            case R.id.ll_wechat:
                shareClickCallBack(false).setPlatform(SHARE_MEDIA.WEIXIN).share();
                break;
            case R.id.ll_wechat_moments:
                shareClickCallBack(true).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                break;
            case R.id.ll_qq:
                shareClickCallBack(false).setPlatform(SHARE_MEDIA.QQ).share();
                break;
            case R.id.ll_qqzone:
                shareClickCallBack(false).setPlatform(SHARE_MEDIA.QZONE).share();
                break;
            case R.id.ll_weibo:
                shareClickCallBack(false).setPlatform(SHARE_MEDIA.SINA).share();
                break;
            case R.id.ll_collect:
                // The listener receives the current flag, not a toggled one, so it must call
                // setCollect itself if the stored state should change.
                if (collectClickListener != null)
                    collectClickListener.onClick(collectFlag);
                break;
        }
        dismiss();
    }

    /**
     * Uses ll_sms directly, so call it only after onCreate has bound the views; the given listener
     * replaces any earlier one on the row.
     */
    public ShareDialog showSms(View.OnClickListener clickListener) {
        ll_sms.setVisibility(View.VISIBLE);
        ll_sms.setOnClickListener(clickListener);
        return this;
    }

    /**
     * Works before or after onCreate: the flag is stored for onCreate, and the views are updated
     * only if they are already bound.
     */
    public ShareDialog showCollect(boolean showCollect) {
        this.showCollect = showCollect;
        if (ll_collect != null)
            ll_collect.setVisibility(showCollect ? View.VISIBLE : View.GONE);
        if (v_line != null)
            v_line.setVisibility(showCollect ? View.VISIBLE : View.GONE);
        return this;
    }

    public ShareDialog setOnCollectClickListener(OnCollectClickListener clickListener) {
        this.collectClickListener = clickListener;
        return this;
    }

    public ShareDialog setCollect(int collectFlag) {
        this.collectFlag = collectFlag;
        if (iv_collect != null) iv_collect.setSelected(collectFlag == 0 ? false : true);
        return this;
    }

    public int getCollectState() {
        return this.collectFlag;
    }

    /**
     * 对话框尺寸固定为350x200，参数未使用
     */
    public void setDialogSize(int width, int height) {
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.width = 350;
        wlp.height = 200;
        getWindow().setAttributes(wlp);
    }

    /**
     * onViewClick sets the platform on the returned action and calls share on it; IsCircle is true
     * only for the WeChat Moments row.
     */
    public abstract ShareAction shareClickCallBack(boolean IsCircle);
}
