/*
 * Shows a help-request thread as a header followed by a paged list of replies, with
 * pull-to-refresh and load-more. loadData takes a flag that picks the indicator and page handling:
 * 0 for the first load with a full-screen loader, 1 for refresh, 2 for load-more, and 3 for a
 * dialog-backed reload. The success callback refills the header and list, and hideViews closes
 * whichever indicator that flag opened. The page counter and reply list are shared by every call,
 * and the share dialog reads the title saved by the last successful load.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.SeekHelpDetailResponse;
import cn.velrenex.doctor.model.SeekHelpReplyBean;
import cn.velrenex.doctor.ui.activity.base.BaseSwipeBackActivity;
import cn.velrenex.doctor.ui.adapter.SeekHelpDetailAdapter;
import cn.velrenex.doctor.ui.adapter.head.SeekHelpDetailHead;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.dialog.HybShareDialog;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class SeekHelpDetailActivity extends BaseSwipeBackActivity {
    @Bind(R.id.lv_main)
    ListView lv_main;
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    @Bind(R.id.ll_reply)
    LinearLayout ll_reply;

    private SeekHelpDetailHead mHead;
    private SeekHelpDetailAdapter mAdapter;
    /**
     * Intent extra keys that callers use to pass in the thread id and an optional reply id.
     */
    public final static String SEEK_HELP_ID = "seek_help_id";
    public final static String REPLY_ID = "reply_id";
    private String seekHelpId = "";
    private String replyId = "";
    /**
     * One-based page of replies to request next, so a refresh or first load always restarts from
     * 1.
     */
    private int page = 1;

    /**
     * Page size, and also the test for more data: a full page of 10 replies turns load-more on.
     */
    private int limit = 10;
    /**
     * Backing list handed to the adapter, so it is changed in place and then the adapter is
     * notified.
     */
    private List<SeekHelpReplyBean> mList = new ArrayList<>();
    /**
     * contentName holds the thread title from the last successful load and is used as the share
     * text.
     */
    private String shareUrl = "", contentName = "";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_seek_help_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing reply id leaves replyId null, and TextUtils.isEmpty later treats that the same
        // as empty.
        seekHelpId = extras.getString(SEEK_HELP_ID);
        replyId = extras.getString(REPLY_ID);
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent HaoEvent) {

    }

    @Override
    protected View getLoadingTargetView() {
        return refresh_Layout;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    /**
     * Sets up the refresh callbacks, the share link, the list header and the adapter before the
     * first load. The header must be added before setAdapter so the list shows it.
     */
    @Override
    protected void initViewsAndEvents() {
        refresh_Layout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(2);
            }

            @Override
            public void onLoadMorefinish() {
            }

            @Override
            public void onRefreshfinish() {
            }
        });
        // The share link is built from the thread id once at setup, so it reflects the id the
        // screen was opened with.
        shareUrl = "http://q.clinic.example/topic/" + seekHelpId+"?fromapp=1";
        mHead = new SeekHelpDetailHead(this);
        lv_main.addHeaderView(mHead.getView());
        mAdapter = new SeekHelpDetailAdapter(mContext, mList);
        lv_main.setAdapter(mAdapter);
        // Flag 0 shows the full-screen loader on first entry; onResume also calls loadData(1)
        // right after this.
        loadData(0);
    }

    @OnClick({R.id.left_btn, R.id.share_btn, R.id.ll_reply, R.id.save_image})
    public void onViewCilck(View view) {
        switch (view.getId()) {
            case R.id.left_btn:
                finish();
                break;
            case R.id.share_btn:
                // Builds a share action only when the dialog asks for one. The title is
                // contentName when the flag is true, otherwise a fixed title. The text is always
                // contentName, and the image is a fixed logo.
                new HybShareDialog(this, false) {
                    @Override
                    public ShareAction shareClickCallBack(boolean isTouxiang) {
                        // If the link is empty, a fixed fallback site address is shared instead.
                        if (TextUtils.isEmpty(shareUrl)) {
                            shareUrl = "http://www.clinic.example";
                        }
                        UMImage image = new UMImage(SeekHelpDetailActivity.this.mContext, "http://img.clinic.example/doctor/logo/108.png");
                        ShareAction shareAction = new ShareAction((Activity) context);
                        shareAction.withTargetUrl(shareUrl)
                                .withTitle(isTouxiang ? contentName : "好孕帮-求助帖分享")
                                .withText(contentName)
                                .withMedia(image);
                        return shareAction;
                    }
                }.show();
                break;
            // The save button is bound but its tap does nothing.
            case R.id.save_image:
                break;

            case R.id.ll_reply:
                // Opens the reply screen for this thread and forwards the optional reply id under
                // the same key it arrived with.
                Intent intent = new Intent(mContext, SeekHelpReplyActivity.class);
                intent.putExtra(SeekHelpReplyActivity.SEEK_HELP_ID, seekHelpId);
                intent.putExtra(REPLY_ID, replyId);
                startActivity(intent);
                break;
        }
    }

    /**
     * When there is no network, every flag shows the no-network view, and its retry button always
     * starts over with flag 0.
     */
    private void loadData(final int flag) {
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            showNoNet(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadData(0);
                }
            });
            return;
        }
        switch (flag) {
            case 0:
                showLoad();
                page = 1;
                break;
            case 3:
                page = 1;
                showDialog();
                break;
            case 1:
                if (!(BaseUtil.isNetWorkConnected(mContext))) {
                    refresh_Layout.finishRefresh();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                page = 1;
                break;

            // Example: if page 2 is the last page loaded, load-more requests page 3. If that
            // request fails, page goes back to 2, so the next load-more asks for page 3 again.
            case 2:
                if (!(BaseUtil.isNetWorkConnected(mContext))) {
                    refresh_Layout.finishLoadMore();
                    showToast(mResources.getString(R.string.no_net_connet));
                    return;
                }
                // The page is advanced before the request and rolled back if the request fails.
                page++;
                break;
        }
        final Map<String, String> map = new HashMap<>();
        map.put("access_token", GlobalConstant.ACCESS_TOKEN);
        map.put("page", page + "");
        map.put("limit", limit + "");
        // The fixed louzhu and teletext values are sent with every request, whatever the flag.
        map.put("louzhu", "0");
        map.put("teletext", "teletext");
        // author_id, taken from the stored user id, is sent only when a reply id was given.
        if(!TextUtils.isEmpty(replyId)) {
            map.put("author_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        }

        // An empty string is sent as the path id when no thread id was passed in.
        Call<SeekHelpDetailResponse> detailsCall = HttpService.getDtrConnent().postDetaildoc(TextUtils.isEmpty(seekHelpId)?"":seekHelpId, HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, detailsCall, SeekHelpDetailResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object o) {

            }

            @Override
            public void success(Object o) {
                SeekHelpDetailResponse data = (SeekHelpDetailResponse) o;
                // The reply bar stays hidden until the first successful response.
                ll_reply.setVisibility(View.VISIBLE);
                // Load-more is turned off first and turned on again only if this page came back
                // full. For example, 10 replies allow another page, but 7 replies end paging.
                refresh_Layout.setCanLoadMore(false);
                // If the response has no data block, the list and header stay as they were, but
                // the indicator is still closed below.
                if (data.data != null) {
                    // A missing reply array is replaced with an empty list so the size check and
                    // addAll below still work.
                    if (data.data.replies == null)
                        data.data.replies = new ArrayList<>();
                    if (data.data.replies.size() == limit)
                        refresh_Layout.setCanLoadMore(true);
                    switch (flag) {
                        case 0:
                        case 1:
                        case 3:
                            // Flags 0, 1 and 3 rebuild the header and keep the last non-null title
                            // for sharing before the list is refilled.
                            if (data.data != null) {
                                if(data.data.title!=null){
                                    contentName = data.data.title;
                                }
                                mHead.adapterData(data.data);
                            }
                            mList.clear();
                            // falls through: the first page of replies is appended after clearing
                        case 2:
                            mList.addAll(data.data.replies);
                            break;
                        default:
                            break;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                // Runs whether or not data was present, so the loader or spinner that the flag
                // opened is always closed.
                hideViews(flag);
            }

            @Override
            public void fail(String msg, boolean isNet) {
                // Every failure clears the indicator; a failed load-more also restores the page.
                if (flag == 2 && page > 1) {
                    page--;
                }
                hideViews(flag);
            }
        });
    }

    /**
     * Closes the indicator that the flag opened: the dialog for 3, the full-screen loader for 0,
     * and the refresh or load-more spinner for 1 and 2. Any other flag changes nothing.
     */
    private void hideViews(int flag) {
        switch (flag) {
            case 3:
                dismissDialog();
                break;
            case 0:
                hideLoad();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so replies posted on the reply screen show up on
        // return. This also drops any extra pages loaded earlier.
        loadData(1);
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
