/*
 * Wraps one content child with a pull-to-refresh header, load-more support and hidden loading,
 * empty and no-network overlays. On first attach with a child present, it adds a HeadView hidden
 * above the top. It then hooks a ListView's scroll listener and footer on API above 18, or adds a
 * FootView hidden below the bottom. A downward drag at the child's top moves head and child with a
 * damped offset, and releasing past half the head height calls updateListener. Callers end each
 * round with finishRefresh or finishLoadMore, which clear the isRefreshing and isLoadMoreing flags
 * that block new rounds.
 */
package cn.velrenex.doctor.widget.refresh;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.util.BaseUtil;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

public class HybRefreshLayout extends FrameLayout {
    /**
     * Child at index 0 on first attach; everything added later draws above it.
     */
    private View mChildView;// 下拉容器
    //===============头尾
    private HeadView mHeadView;//顶部视图 headerView
    /**
     * Replaced once on first attach by BaseUtil.dip2px of this value; that result hides the head,
     * caps the drag at twice itself and sets the release point at half itself.
     */
    protected float mHeadHeight = 120;  //header视图高度

    private FootView mFootView;//底部视图

    private ListFootView listFootView;

    /**
     * Converted the same way; the foot is pushed down and slid up by exactly this amount.
     */
    private float mFootHeight = 50;  //底部视图高度
    //===============手势监听

    private float mTouchNowY;//手点Y坐标
    /**
     * Y of the last ACTION_DOWN seen while intercepting; every drag distance is measured from it.
     */
    private float mTouchStarY;
    private DecelerateInterpolator decelerateInterpolator;
    /**
     * Set by updateListener and cleared only in finishRefresh's delayed task; while true, every
     * touch is intercepted.
     */
    protected boolean isRefreshing;//是否正在刷新
    private boolean canLoadMore = false;//是否能上拉加载
    private Context context;
    private LayoutRefreshListener refreshListener;
    //============不同状态的界面
    private LinearLayout loadView;
    private LinearLayout emptyView;
    private LinearLayout noNetView;
    /**
     * Cleared 100 ms after finishLoadMore, so events in between start no second load.
     */
    private boolean isLoadMoreing;//上拉加载是否正在刷新


    /**
     * Set at the end of a completed first attach; autoRefresh and autoRefreshLoadMore need it.
     */
    private boolean initFinish = false;
    /**
     * Tracks whether listFootView is a ListView footer, so setCanLoadMore adds or removes it once
     * per change.
     */
    private boolean hasFootView = false;

    public HybRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The shorter constructors delegate and then call init again; the repeat only replaces the
     * interpolator.
     */
    public HybRefreshLayout(Context context) {
        this(context, null, 0);
        init(context);
    }

    public HybRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context);
    }

    private void init(Context context) {
        //预览布局时不执行以下代码
        if (isInEditMode()) {
            return;
        }
        //只允许一个子布局
        if (getChildCount() > 1) {
            throw new RuntimeException("HybRefreshLayout内只能有一个子布局");
        }
        decelerateInterpolator = new DecelerateInterpolator(10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Setup runs once; with no child yet, initFinish stays false and a later attach retries.
        if (initFinish) {
            return;
        }
        context = getContext();
        mChildView = getChildAt(0);
        if (mChildView == null) {
            return;
        }
        mHeadView = new HeadView(context);//顶部视图 headerView
        mFootView = new FootView(context);//底部视图
        listFootView = new ListFootView(context);//ListView底部视图
        mHeadHeight = BaseUtil.dip2px(context, mHeadHeight);
        mFootHeight = BaseUtil.dip2px(context, mFootHeight);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        addView(mHeadView, params);
        ViewHelper.setTranslationY(mHeadView, 0 - mHeadHeight);
        //判断是否为listView
        if ((mChildView instanceof ListView) && Build.VERSION.SDK_INT > 18) {
            ((ListView) mChildView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (canLoadMore && !isLoadMoreing) {
                        // Fires when the last item is visible, e.g. 5 + 10 == 15 items; a list
                        // that fits on screen matches at once.
                        if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                            isLoadMoreing = true;
                            refreshListener.onLoadMore();
                        }
                    }
                }
            });
        } else {
            FrameLayout.LayoutParams footparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            footparams.gravity = Gravity.BOTTOM;
            addView(mFootView, footparams);
            ViewHelper.setTranslationY(mFootView, mFootHeight);
        }
        //==========不同的状态界面
        loadView = (LinearLayout) View.inflate(context, R.layout.load_loading, null);
        loadView.setVisibility(GONE);
        addView(loadView);
        emptyView = (LinearLayout) View.inflate(context, R.layout.load_empty, null);
        emptyView.setVisibility(GONE);
        addView(emptyView);
        noNetView = (LinearLayout) View.inflate(context, R.layout.load_no_net, null);
        noNetView.setVisibility(GONE);
        addView(noNetView);
        //==========不同的状态界面
        setCanLoadMore(canLoadMore);
        initFinish = true;
    }

    //事件拦截 当子类滑动到最顶部 且adapter view则事件拦截
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (isRefreshing) return true;

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchNowY = mTouchStarY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshListener == null) {
                    return super.onInterceptTouchEvent(e);
                }
                // Positive means the finger moved down; no touch slop is applied, so any downward
                // move at the top is claimed.
                float moveFactor = e.getY() - mTouchStarY;
                // canChildScrollDown checks direction -1, so false means the child is at its top.
                if (moveFactor > 0 && !canChildScrollDown()) {//进行下拉
                    if (mHeadView != null) {
                        mHeadView.onBegin(this);
                    }

                    return true;
                } else if (moveFactor < 0) { //上拉加载更多
                    if (mChildView == null || mFootView == null || !canLoadMore) {
                        return super.onInterceptTouchEvent(e);
                    }
                    if (!isLoadMoreing) {
                        // The ListView path loads through its scroll listener instead; here a
                        // child at its bottom starts loading without claiming the gesture.
                        if (!((mChildView instanceof ListView) && Build.VERSION.SDK_INT > 18)) {
                            if (!canChildScrollUp()) {
                                soveLoadMoreLogic();

                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isRefreshing) return super.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mTouchNowY = e.getY();
                float moveDistantY = mTouchNowY - mTouchStarY;
                //防止拉到最高向上位移
                float currentViewY = Math.max(0, Math.min(mHeadHeight * 2, moveDistantY));
                if (mChildView != null) {
                    float factor = currentViewY / mHeadHeight / 4;
                    // Example with mHeadHeight 300: a 400 px drag gives factor 400 / 300 / 4 ≈
                    // 0.33, interpolation 1 − (1 − 0.33)^20 ≈ 1, and an offset near 200; the clamp
                    // keeps it under about 300.
                    float curentViewTransY = decelerateInterpolator.getInterpolation(factor) * currentViewY / 2;
                    //移动头部
                    ViewCompat.setTranslationY(mHeadView, curentViewTransY - mHeadHeight);
                    ViewCompat.setTranslationY(mChildView, curentViewTransY);  //移动容器内部子View
                    // Reaches 1.0 at an offset of half the head height, the same point where
                    // release starts a refresh; 200 gives 200 / 300 * 2 ≈ 1.33.
                    mHeadView.onPull(this, curentViewTransY / mHeadHeight * 2);
                }

                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mChildView != null) {
                    // Decides from the child's actual offset, not the finger distance.
                    float curentViewY = ViewCompat.getTranslationY(mChildView);
                    if (curentViewY >= mHeadHeight / 2) {
                        // Refresh pose: head up by half its height and child down by half, held
                        // until finishRefresh.
                        createAnimatorTranslationY(mHeadView, 0 - mHeadHeight / 2, 100);//松开头部
                        createAnimatorTranslationY(mChildView, mHeadHeight / 2, 100);//松开容器
                        updateListener();
                    } else {
                        createAnimatorTranslationY(mHeadView, 0 - mHeadHeight, 100);////恢复头部
                        createAnimatorTranslationY(mChildView, 0, 100);//恢复容器

                    }
                }
                return true;

        }
        return super.onTouchEvent(e);
    }

    //属性动画移动
    public void createAnimatorTranslationY(final View view, float endY, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(ViewHelper.getTranslationY(view), endY);
        valueAnimator.setTarget(view);
        valueAnimator.setDuration(duration).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewHelper.setTranslationY(view, (Float) animation.getAnimatedValue());//动画监听对应的值一个个传过来
            }
        });
    }


    //判断是否能继续往下滑动
    public boolean canChildScrollDown() {
        if (mChildView == null) return false;
        if (Build.VERSION.SDK_INT < 14) {
            if (mChildView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mChildView;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(mChildView, -1) || mChildView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mChildView, -1);
        }

    }

    //判断是否能继续往上滑动
    public boolean canChildScrollUp() {
        if (mChildView == null) return false;
        if (Build.VERSION.SDK_INT < 14) {
            if (mChildView instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mChildView;
                if (absListView.getChildCount() > 0) {
                    int lastChildBottom = absListView.getChildAt(absListView.getChildCount() - 1).getBottom();
                    // Before API 14, this returns false when the last row is fully visible.
                    if (absListView.getLastVisiblePosition() == absListView.getAdapter().getCount() - 1
                            && lastChildBottom <= absListView.getMeasuredHeight()) {
                        return false;
                    } else {
                        return true;
                    }

                } else {
                    return false;
                }
            } else {
                return ViewCompat.canScrollVertically(mChildView, 1) || mChildView.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(mChildView, 1);
        }

    }

    public void updateListener() {
        // Set before the callbacks so touches are already blocked while the listener starts its
        // work.
        isRefreshing = true;
        mHeadView.onRefreshing(this);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void finishRefresh() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked inside the delayed task, so several calls made within the 500 ms reset
                // only once.
                if (!isRefreshing) return;
                createAnimatorTranslationY(mChildView, 0, 400);//恢复容器
                createAnimatorTranslationY(mHeadView, 0 - mHeadHeight, 400);//恢复头部
                mHeadView.onComlete(HybRefreshLayout.this);
                if (refreshListener != null) {
                    refreshListener.onRefreshfinish();
                }
                isRefreshing = false;
            }
        }, 500);

    }

    /**
     * Sets the flag, notifies the foot, calls onLoadMore 500 ms later and slides the foot up one
     * foot height from its current offset.
     */
    private void soveLoadMoreLogic() {
        isLoadMoreing = true;
        mFootView.onBegin(this);
        mFootView.onRefreshing(this);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null) {
                    refreshListener.onLoadMore();
                }
            }
        }, 500);
        createAnimatorTranslationY(mFootView, ViewHelper.getTranslationY(mFootView) - mFootHeight, 100);

    }

    public void finishLoadMore() {
        if (!isLoadMoreing) {
            return;
        }
        if (!((mChildView instanceof ListView) && Build.VERSION.SDK_INT > 18)) {
            // Slides the foot back down by one foot height, undoing soveLoadMoreLogic's move.
            createAnimatorTranslationY(mFootView, ViewHelper.getTranslationY(mFootView) + mFootHeight, 100);
            mFootView.onComlete(this);
        }

        if (refreshListener != null) {
            refreshListener.onLoadMorefinish();
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                isLoadMoreing = false;
            }
        }, 100);

    }

    /**
     * Each part returns without effect when its own flag is clear.
     */
    public void finishAll() {
        finishLoadMore();
        finishRefresh();
    }

    /**
     * 对刷新加载进行监听
     */
    public void setLayoutRefreshListener(LayoutRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 设置是否可以上拉加载更多
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (mChildView != null && listFootView != null) {//设置没跟上子界面 不执行
            // Adds or removes the list footer only when the wanted state differs from hasFootView.
            // Calling this before attach only stores the flag, and attach applies it.
            if (mChildView instanceof ListView && hasFootView != canLoadMore && Build.VERSION.SDK_INT > 18) {
                if (canLoadMore) {
                    ((ListView) mChildView).addFooterView(listFootView);
                } else {
                    ((ListView) mChildView).removeFooterView(listFootView);
                }
                hasFootView = canLoadMore;
            }

        }
    }

    /**
     * 模拟代码下拉刷新
     */
    public void autoRefresh() {
        // Unlike the gesture, this shows the whole head and moves the child down a full head
        // height; finishRefresh brings both back from there.
        if (!isRefreshing && initFinish) {
            updateListener();
            createAnimatorTranslationY(mHeadView, 0, 300);//显示头部
            createAnimatorTranslationY(mChildView, mHeadHeight, 300);//拖动容器
        }

    }

    /**
     * 模拟代码上拉加载
     */
    public void autoRefreshLoadMore() {
        // Throws when load more is off or first attach is unfinished; it does not check
        // isLoadMoreing.
        if (!canLoadMore || !initFinish) {
            throw new RuntimeException("你需要设置isLoadMore为true");
        }
        soveLoadMoreLogic();

    }

    //===================状态======
    public void hideLoad() {
        // Call only after first attach, where the overlays are created; isShown needs this view
        // and every ancestor visible, so overlays under a hidden layout stay as they are.
        if (loadView.isShown()) {
            loadView.setVisibility(GONE);
        }
        if (emptyView.isShown()) {
            emptyView.setVisibility(GONE);
        }
        if (noNetView.isShown()) {
            noNetView.setVisibility(GONE);
        }
    }

    public void showLoad() {
        // The image's drawable must be an AnimationDrawable; hideLoad hides the view without
        // stopping the animation.
        AnimationDrawable loadingAnim = (AnimationDrawable) ((ImageView) loadView.findViewById(R.id.loading_animimage)).getDrawable();
        loadingAnim.start();
        loadView.setVisibility(VISIBLE);
    }

    public void showEmpty(String message, OnClickListener onClickListener) {
        emptyView.setVisibility(VISIBLE);
        // A null listener or empty message keeps whatever was set before; the whole overlay takes
        // the click.
        if (onClickListener != null) {
            emptyView.setOnClickListener(onClickListener);
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) emptyView.findViewById(R.id.message_info)).setText(message);
        }
    }

    public void showNoNet(OnClickListener onClickListener) {
        // Only the click_refresh child takes the click; no show method hides the other overlays,
        // and no-network draws topmost.
        noNetView.setVisibility(VISIBLE);
        if (onClickListener != null) {
            noNetView.findViewById(R.id.click_refresh).setOnClickListener(onClickListener);
        }

    }


}
