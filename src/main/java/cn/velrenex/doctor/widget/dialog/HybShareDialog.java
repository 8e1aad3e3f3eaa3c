/*
 * Shows a bottom-anchored grid of share and action tiles backed by a list of ShareTabBean entries,
 * where each entry's label text is its key. Constructors fill that list before any view exists,
 * and onCreate binds the same list instance to a four-column grid adapter. A tap is dispatched on
 * the tile label. Share tiles ask the subclass's shareClickCallBack for a ShareAction and fire it
 * on the matching platform. Action tiles pass the stored flag to the OnCollectClickListener. The
 * flag setters and show methods edit the same list and refresh the adapter only once onCreate has
 * built it, so they may be called before or after the dialog is shown.
 */
package cn.velrenex.doctor.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.ShareTabBean;
import cn.velrenex.doctor.ui.adapter.ShareGridAdapter;
import cn.velrenex.doctor.util.BaseUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses supply shareClickCallBack, which builds the ShareAction (content and callbacks); this
 * class only sets the platform and triggers share().
 */
public abstract class HybShareDialog extends BaseDialog {
    private Context mContext;
    RecyclerView rv_grid;
    /**
     * The list order is the grid order, and the label strings double as lookup keys for click
     * dispatch, the set methods and the show methods, so changing one label means changing every
     * matching literal.
     */
    private List<ShareTabBean> shareTabBeanList = new ArrayList<>();
    private ShareGridAdapter shareGridAdapter;
    private boolean showCollect = true;//是否显示收藏
    private boolean showJing = false;//是否显示加精
    private boolean showDelete = false;//是否显示删除
    //收藏、加精、删除状态
    private int collectFlag = 0, jingFlag = 0, deleteFlag = 0;
    /**
     * While this is null, the collect and recommend tiles only dismiss, and the delete and SMS
     * tiles do nothing.
     */
    private OnCollectClickListener collectClickListener;

    /*
    * 只显示分享项
    **/
    protected HybShareDialog(Context context) {
        super(context);
        mContext = context;
        // Builds only the five share tiles, with no action tiles.
        initTab(false, false, false);
    }

    /**
     * isCollect是否显示收藏
     */
    protected HybShareDialog(Context context, boolean isCollect) {
        super(context);
        mContext = context;
        this.showCollect = isCollect;
        initTab(isCollect, false, false);
    }

    /**
     * isCollect是否显示收藏 isJing是否显示加精
     */
    protected HybShareDialog(Context context, boolean isCollect, boolean isJing) {
        super(context);
        mContext = context;
        this.showCollect = isCollect;
        this.showJing = isJing;
        initTab(isCollect, isJing, false);
    }

    /**
     * showCollect是否显示收藏 showJing是否显示加精 showDelete 是否显示删除
     */
    protected HybShareDialog(Context context, boolean showCollect, boolean showJing, boolean showDelete) {
        super(context);
        mContext = context;
        this.showCollect = showCollect;
        this.showJing = showJing;
        this.showDelete = showDelete;
        initTab(showCollect, showJing, showDelete);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hybshare_dialog_layout);

        // The adapter holds shareTabBeanList itself, so later edits to the list appear after
        // notifyDataSetChanged without building a new adapter.
        shareGridAdapter = new ShareGridAdapter(R.layout.item_share_dialog, shareTabBeanList);
        rv_grid = (RecyclerView) findViewById(R.id.rv_grid);
        rv_grid.setAdapter(shareGridAdapter);
        // With four columns, the five share tiles fill one row and wrap one tile onto the next;
        // adding collect and recommend gives 7 tiles in rows of 4 and 3.
        rv_grid.setLayoutManager(new GridLayoutManager(mContext, 4));

        rv_grid.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Reads the bean at the tapped position and dispatches on its label; labels with no
        // matching case are ignored.
        rv_grid.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position) {
                ShareTabBean bean = (ShareTabBean) shareGridAdapter.getItem(position);
                // Returns early on a missing bean or empty label, so the switch never runs on a
                // null string.
                if (bean == null || TextUtils.isEmpty(bean.getName())) {
                    return;
                }
                switch (bean.getName()) {
                    case "微信好友":
                        // Only the 朋友圈 tile passes true, which lets the subclass build a different
                        // ShareAction for the circle platform; every other share tile passes
                        // false.
                        shareClickCallBack(false).setPlatform(SHARE_MEDIA.WEIXIN).share();
                        dismiss();
                        break;
                    case "朋友圈":
                        shareClickCallBack(true).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).share();
                        dismiss();
                        break;
                    case "QQ好友":
                        shareClickCallBack(false).setPlatform(SHARE_MEDIA.QQ).share();
                        dismiss();
                        break;
                    case "新浪微博":
                        shareClickCallBack(false).setPlatform(SHARE_MEDIA.SINA).share();
                        dismiss();
                        break;
                    case "QQ空间":
                        shareClickCallBack(false).setPlatform(SHARE_MEDIA.QZONE).share();
                        dismiss();
                        break;
                    // The current collectFlag is passed as it was last set; the listener decides
                    // what the new state should be and can report it back through setCollect.
                    case "收藏":
                        if (collectClickListener != null)
                            collectClickListener.onSaveClick(collectFlag);
                        dismiss();
                        break;
                    case "加精推荐":
                        if (collectClickListener != null)
                            collectClickListener.onJingClick(jingFlag);
                        dismiss();
                        break;
                    // Unlike the tiles above, the delete and SMS cases do not dismiss, so the
                    // dialog stays open after the listener runs.
                    case "删除":
                        if (collectClickListener != null)
                            collectClickListener.onDeleteClick(deleteFlag);
                        break;
                    case "短信分享":
                        if (collectClickListener != null)
                            collectClickListener.onSmsClick();
                        break;
                }
            }
        });

        // The dialog slides from the bottom with the sharedialogstyle animation. Its width comes
        // from BaseUtil.getWidth on the constructor context, and the cast requires that context to
        // be an Activity or it throws ClassCastException.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.sharedialogstyle);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = BaseUtil.getWidth((Activity) mContext);
        getWindow().setAttributes(lp);
    }

    /**
     * Clears first, then adds the five share tiles in a fixed order, followed by collect,
     * recommend and delete in that order when requested; the SMS tile is added only through
     * showSMS.
     */
    private void initTab(boolean showCollect, boolean showJing, boolean showDelete) {
        shareTabBeanList.clear();
        ShareTabBean tabBean = new ShareTabBean();
        tabBean.setName("微信好友");
        shareTabBeanList.add(tabBean);
        tabBean = new ShareTabBean();
        tabBean.setName("朋友圈");
        shareTabBeanList.add(tabBean);
        tabBean = new ShareTabBean();
        tabBean.setName("QQ好友");
        shareTabBeanList.add(tabBean);
        tabBean = new ShareTabBean();
        tabBean.setName("QQ空间");
        shareTabBeanList.add(tabBean);
        tabBean = new ShareTabBean();
        tabBean.setName("新浪微博");
        shareTabBeanList.add(tabBean);
        if (showCollect) {
            tabBean = new ShareTabBean();
            tabBean.setName("收藏");
            shareTabBeanList.add(tabBean);
        }
        if (showJing) {
            tabBean = new ShareTabBean();
            tabBean.setName("加精推荐");
            shareTabBeanList.add(tabBean);
        }
        if (showDelete) {
            tabBean = new ShareTabBean();
            tabBean.setName("删除");
            shareTabBeanList.add(tabBean);
        }
    }

    public HybShareDialog setOnCollectClickListener(OnCollectClickListener listener) {
        this.collectClickListener = listener;
        return this;
    }


    public interface OnCollectClickListener {
        void onSaveClick(int collectFlag);

        void onJingClick(int jingFlag);

        void onDeleteClick(int deleteFlag);

        void onSmsClick();//短信分享
    }

    public interface OnShareResult {
        void onResult(SHARE_MEDIA platform);
    }

    /**
     * Any nonzero value marks the collect tile selected, while getCollect reports true only for
     * exactly 1; for example, setCollect(2) shows the tile selected and getCollectState returns 2.
     */
    public HybShareDialog setCollect(int collectFlag) {
        this.collectFlag = collectFlag;
        Iterator<ShareTabBean> iterator = shareTabBeanList.iterator();
        while (iterator.hasNext()) {
            ShareTabBean bean = iterator.next();
            if ("收藏".equals(bean.getName()))
                bean.setSelect(collectFlag != 0);
        }
        // The adapter is null before onCreate; the list change still shows, because onCreate
        // builds the adapter from this same list.
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Maps true to 1 and false to 0, so getCollect and getCollectState agree after this call.
     */
    public HybShareDialog setCollect(boolean isCollect) {
        this.collectFlag = isCollect ? 1 : 0;
        Iterator<ShareTabBean> iterator = shareTabBeanList.iterator();
        while (iterator.hasNext()) {
            ShareTabBean bean = iterator.next();
            if ("收藏".equals(bean.getName()))
                bean.setSelect(isCollect);
        }
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * Stores 1 or 0 and updates only the recommend tile's selection, if that tile is present.
     */
    public HybShareDialog setJing(boolean isJing) {
        this.jingFlag = isJing ? 1 : 0;
        Iterator<ShareTabBean> iterator = shareTabBeanList.iterator();
        while (iterator.hasNext()) {
            ShareTabBean bean = iterator.next();
            if ("加精推荐".equals(bean.getName()))
                bean.setSelect(isJing);
        }
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
        return this;
    }

    /**
     * 设置是否展示删除
     */
    public void showDelete(boolean isShow) {
        int removeIndex = -1;
        for (int i = 0; i < shareTabBeanList.size(); i++) {
            if ("删除".equals(shareTabBeanList.get(i).getName())) {
                removeIndex = i;
                break;
            }
        }
        if (isShow) {
            if (removeIndex == -1) {
                ShareTabBean tabBean = new ShareTabBean();
                tabBean.setName("删除");
                shareTabBeanList.add(tabBean);
            }
        } else {
            // removeIndex is an int, so this calls List.remove(int) and removes by position, not
            // by object.
            if (removeIndex != -1) shareTabBeanList.remove(removeIndex);
        }
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否展示短信分享
     */
    public void showSMS(boolean isShow) {
        int removeIndex = -1;
        for (int i = 0; i < shareTabBeanList.size(); i++) {
            if ("短信分享".equals(shareTabBeanList.get(i).getName())) {
                removeIndex = i;
                break;
            }
        }
        if (isShow) {
            if (removeIndex == -1) {
                ShareTabBean tabBean = new ShareTabBean();
                tabBean.setName("短信分享");
                shareTabBeanList.add(tabBean);
            }
        } else {
            if (removeIndex != -1) shareTabBeanList.remove(removeIndex);
        }
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否展示收藏
     */
    public void showCollect(boolean isShow) {
        int removeIndex = -1;
        for (int i = 0; i < shareTabBeanList.size(); i++) {
            if ("收藏".equals(shareTabBeanList.get(i).getName())) {
                removeIndex = i;
                break;
            }
        }
        if (isShow) {
            if (removeIndex == -1) {
                ShareTabBean tabBean = new ShareTabBean();
                tabBean.setName("收藏");
                shareTabBeanList.add(tabBean);
            }
        } else {
            if (removeIndex != -1) shareTabBeanList.remove(removeIndex);
        }
        if (shareGridAdapter != null) {
            shareGridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取收藏状态
     *
     * @return 0表示未收藏，1表示已经收藏
     */
    public int getCollectState() {
        return collectFlag;
    }

    /**
     * Returns true only when the flag is exactly 1, not for other nonzero values.
     */
    public boolean getCollect() {
        return collectFlag == 1;
    }

    /**
     * 获取精华推荐状态
     */
    public int getJingFlag() {
        return jingFlag;
    }

    /**
     * Unlike setJing, this changes only the stored flag, leaving the recommend tile's selection
     * and the adapter untouched.
     */
    public void setJingFlag(int jingFlag) {
        this.jingFlag = jingFlag;
    }

    /**
     * 分享点击的回调
     */
    public abstract ShareAction shareClickCallBack(boolean isCircle);
}
