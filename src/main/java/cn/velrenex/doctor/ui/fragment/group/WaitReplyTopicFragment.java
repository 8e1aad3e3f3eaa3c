/*
 * Shows the current doctor's topics that are waiting for a reply in a pull-to-refresh list. Each
 * row shows author details, a time and a title whose marker tokens are drawn as icons. All loads
 * go through getData, which picks page, cache use and indicators from a flag, posts a paged
 * request and fills the shared mList that the UniversalAdapter displays. hideViews then ends
 * whichever indicator that flag started. Tapping a row opens the detail activity with the topic
 * and comment ids.
 */
package cn.velrenex.doctor.ui.fragment.group;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.WaitReplyTopicResponse;
import cn.velrenex.doctor.model.WaitReplyTopicBean;
import cn.velrenex.doctor.ui.activity.group.SeekHelpDetailActivity;
import cn.velrenex.doctor.ui.adapter.ItemImgsAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHolder;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DimenUtil;
import cn.velrenex.doctor.util.FrescoUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.VerticalImageSpan;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class WaitReplyTopicFragment extends BaseHaoFragment {
    /**
     * Package-private so the generated binder can assign it; it is null before binding and after
     * unbind.
     */
    @Bind(R.id.lv_main)
    ListView lv_main;

    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;

    /**
     * Created in initViewsAndEvents; its convert fills one row from one WaitReplyTopicBean of
     * mList.
     */
    private UniversalAdapter<WaitReplyTopicBean> mAdapter;
    private List<WaitReplyTopicBean> mList = new ArrayList<>();

    public static WaitReplyTopicFragment newInstance() {
        return new WaitReplyTopicFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Reset to 1 by flags 0, 1 and 3, raised by flag 2, and lowered again when a load-more fails.
     */
    private int page = 1; // 页数

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_seekhelp;
    }

    @Override
    protected void initViewsAndEvents() {
        lv_main.setAdapter(mAdapter = new UniversalAdapter<WaitReplyTopicBean>(mContext, mList, R.layout.item_group_list) {
            @Override
            public void convert(UniversalHolder holder, WaitReplyTopicBean listBean, int position) {
                // Author name, avatar, age and stage are set only when the bean has an author.
                if (listBean.getAuthor() != null) {
                    holder.setText(R.id.tv_name, listBean.getAuthor().getName());
                    FrescoUtil.setImageHeadStyle((SimpleDraweeView) holder.getView(R.id.iv_avatar), listBean.getAuthor().getAvatar());
                    // The age label always shows "未知", and the stage label is hidden when the
                    // phase name is null or empty; null is shown as "".
                    holder.setVisible(R.id.tv_age, true)
                            .setText(R.id.tv_age, "未知")
                            .setVisible(R.id.tv_stage, !TextUtils.isEmpty(listBean.getAuthor().getPhaseName()))
                            .setText(R.id.tv_stage, listBean.getAuthor().getPhaseName() == null ? "" : listBean.getAuthor().getPhaseName());
                }

                // The image grid, tag divider and tag row are always hidden in this list.
                holder.setText(R.id.tv_time, listBean.getFriendlyDate())
                        .setVisible(R.id.gv_imgs, false)
                        .setVisible(R.id.v_line_tag, false)
                        .setVisible(R.id.ll_tag, false);
                ((TextView) holder.getView(R.id.tv_title)).setText(getImgSpan(listBean.getTitle()));
            }
        });
        lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps whose position is outside mList are ignored.
                if (position >= mList.size()) return;
                final WaitReplyTopicBean listBean = mList.get(position);
                if (listBean == null) return;
                Intent intent = new Intent(mContext, SeekHelpDetailActivity.class);
                // The detail activity receives the topic id as "seek_help_id" and the comment id
                // as "reply_id".
                intent.putExtra("seek_help_id", listBean.getTopicId());
                intent.putExtra("reply_id", listBean.getCommentId());
                startActivity(intent);

            }
        });
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                getData(1);
            }

            @Override
            public void onLoadMore() {
                getData(2);
            }

            @Override
            public void onRefreshfinish() {

            }

            @Override
            public void onLoadMorefinish() {

            }
        });
        // The first load uses flag 0, the only flag that allows cached data.
        getData(0);
    }

    /**
     * Set to true after the first answer, whether it succeeds or fails; nothing shown here sets it
     * back to false.
     */
    public boolean initFinish = false;

    /**
     * Reloads page 1 behind a dialog; unlike pull-down and pull-up, it has no network check before
     * sending.
     */
    public void refresh() {
        getData(3);
    }


    /**
     * 0 第一次 1下拉刷新 2上拉加载 3带对话框刷新
     * 获取数据
     */

    private void getData(final int flag) {
        boolean useCache = false;
        switch (flag) {
            case 0:
                page = 1;
                useCache = true;
                break;
            case 1:
                // Without a network, a pull-down ends at once with a toast and sends nothing, so
                // page is not reset.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                useCache = false;
                page = 1;
                break;
            case 2:
                // Without a network, a pull-up ends at once and page is not raised, so the next
                // try asks for the same page.
                if (!BaseUtil.isNetWorkConnected(mContext)) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                useCache = false;
                page++;
                break;

            case 3:
                page = 1;
                useCache = false;
                // The dialog opened here is closed by hideViews(3) after success or failure.
                showDialog();
                break;
        }

        Map<String, String> pramsMap = new HashMap<>();
        pramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        pramsMap.put("doctId", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));


        pramsMap.put("page", page + "");
        pramsMap.put("limit", "20");

        Call<WaitReplyTopicResponse> call = HttpService.getCloudConnent().postWaitReplyTopic(HttpRetrofitUtil.setAppFlag(pramsMap));

        // beforeConnect receives a response before the network answer: if it holds data the list
        // is filled at once, otherwise a loading view is shown, or a no-network view whose click
        // reruns the first load.
        HttpRetrofitUtil.httpResponseCacheTag(mContext, useCache, pramsMap.get("t_id"), call, WaitReplyTopicResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object resposeData) {
                WaitReplyTopicResponse groupListResponse = (WaitReplyTopicResponse) resposeData;
                if (groupListResponse != null && !BaseUtil.isEmpty(groupListResponse.data)) {
                    mList.clear();
                    mList.addAll(groupListResponse.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        refresh_Layout.showLoad();
                    } else {
                        refresh_Layout.showNoNet(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(0);
                            }
                        });
                    }
                }
            }

            @Override
            public void success(Object resposeData) {
                initFinish = true;
                // Load-more is switched off and re-enabled only when exactly 20 items come back,
                // the requested limit; 20 items allow another pull-up, 19 do not.
                refresh_Layout.setCanLoadMore(false);
                WaitReplyTopicResponse groupListResponse = (WaitReplyTopicResponse) resposeData;
                if (BaseUtil.isEmpty(groupListResponse.data)) {
                    groupListResponse.data = new ArrayList<>();
                }
                if (groupListResponse.data.size() == 20) {
                    refresh_Layout.setCanLoadMore(true);
                }
                // Flags 0, 1 and 3 clear the list and fall through into case 2's addAll, so they
                // replace the list while a load-more appends.
                switch (flag) {
                    case 0:
                    case 1:
                    case 3:
                        mList.clear();
                    case 2:
                        mList.addAll(groupListResponse.data);// 把从服务器获取的更多数据添加到datas
                        break;
                }
                mAdapter.notifyDataSetChanged();
                // Called after mList is updated because, for flag 0, hideViews decides between the
                // empty view and the list by checking mList.
                hideViews(flag);
            }

            @Override
            public void fail(String msg, boolean isCache) {
                initFinish = true;
                // For flag 0 hideViews may show the "no pending topics" view first; the error view
                // shown just below then replaces it.
                hideViews(flag);
                switch (flag) {
                    case 0:
                    case 1:
                    case 3:
                        refresh_Layout.showEmpty("出错咯.....点击刷新试试?", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData(0);
                            }
                        });
                        break;

                    case 2:
                        showToast("连接错误");
                        // Undoes the page++ done before the request. Example: page is 2, a pull-up
                        // asks for 3 and fails, page returns to 2, and the next pull-up asks for 3
                        // again.
                        page--;
                        break;
                }
            }
        });
    }

    /**
     * Ends the indicator that the same flag started: the first-load view for 0, the pull-down for
     * 1, the pull-up for 2 and the dialog for 3.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 0:
                // After a first load, an empty list shows a message with a retry click; otherwise
                // the loading view is hidden.
                if (BaseUtil.isEmpty(mList)) {
                    refresh_Layout.showEmpty("暂时没有待回复的帖子", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData(0);
                        }
                    });
                } else {
                    refresh_Layout.hideLoad();
                }
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
            case 3:
                hideDialog();
                break;
        }
    }

    /**
     * 标题加图片标识
     */
    private SpannableString getImgSpan(String s) {
        // Only the first occurrence of each of the four markers gets an icon. The span covers
        // exactly that marker's characters (6, 7, 6 and 5), so the icon is drawn in place of the
        // token. Example: "*help*Knee" spans 0 to 6. Later repeats stay as plain text.
        SpannableString spannableString = new SpannableString(s);
        Resources res = mContext.getResources();
        int indexHelp = s.indexOf("*help*");
        if (indexHelp > -1) {
            Bitmap bmpHelp = BitmapFactory.decodeResource(res, R.drawable.icon_topic_title_help);
            // Help and diary icons are scaled to x57 by x30, and the fire and image icons below to
            // a square x30 by x30.
            int width = DimenUtil.x57.getPx(mContext);
            int height = DimenUtil.x30.getPx(mContext);
            Bitmap bitmap = Bitmap.createScaledBitmap(bmpHelp, width, height, true);
            VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the marker outside
            // the icon span.
            spannableString.setSpan(span, indexHelp, indexHelp + 6, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int indexDiary = s.indexOf("*diary*");
        if (indexDiary > -1) {
            Bitmap bmpDiary = BitmapFactory.decodeResource(res, R.drawable.icon_topic_title_diary);
            int width = DimenUtil.x57.getPx(mContext);
            int height = DimenUtil.x30.getPx(mContext);
            Bitmap bitmap = Bitmap.createScaledBitmap(bmpDiary, width, height, true);
            VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
            spannableString.setSpan(span, indexDiary, indexDiary + 7, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int indxFire = s.indexOf("*fire*");
        if (indxFire > -1) {
            Bitmap bmpFire = BitmapFactory.decodeResource(res, R.drawable.icon_huo);
            int width = DimenUtil.x30.getPx(mContext);
            int height = DimenUtil.x30.getPx(mContext);
            Bitmap bitmap = Bitmap.createScaledBitmap(bmpFire, width, height, true);
            VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
            spannableString.setSpan(span, indxFire, indxFire + 6, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        int indexImg = s.indexOf("*img*");
        if (indexImg > -1) {
            Bitmap bmpDImg = BitmapFactory.decodeResource(res, R.drawable.icon_tag_image);
            int width = DimenUtil.x30.getPx(mContext);
            int height = DimenUtil.x30.getPx(mContext);
            Bitmap bitmap = Bitmap.createScaledBitmap(bmpDImg, width, height, true);
            VerticalImageSpan span = new VerticalImageSpan(mContext, bitmap);
            spannableString.setSpan(span, indexImg, indexImg + 5, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    //设置宫格布局图片
    public void setGridItemImage(GridView gv, String imgs) {
        // Hides the grid for an empty string. Otherwise it splits on commas: "a,b" gives two URLs
        // for the adapter, while "," splits into an empty list and the grid is also hidden.
        if (TextUtils.isEmpty(imgs)) {
            gv.setVisibility(View.GONE);
        } else {
            //解析图片字符串
            List<String> listUrl = Arrays.asList(imgs.split("[,]"));
            if (BaseUtil.isEmpty(listUrl)) {
                gv.setVisibility(View.GONE);
            } else {
                gv.setAdapter(new ItemImgsAdapter(mContext, listUrl, 3));
                gv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Returns null, so no loading target view is provided.
     */
    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }
}
