/*
 * Shows one paged list of articles chosen by an int show type from the extras, with a banner
 * header for type 1 only. The type picks a fixed tab key and, for some types, a title. getData
 * loads pages of 20 through a cached Retrofit call: it shows any early response at once, then
 * replaces or appends the network result, and hideViews closes whichever indicator that request
 * opened. Clicking an item opens a PDF for type 5 or a web detail screen for other types, and an
 * email dialog logs a download request. The page counter and the hasBanner header offset are
 * shared by the loaders and the click handlers.
 */
package cn.velrenex.doctor.ui.activity.study;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ActivelinkResponse;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.ui.adapter.DownLoadAdapter;
import cn.velrenex.doctor.ui.adapter.FoundAdapter;
import cn.velrenex.doctor.ui.adapter.UniversalHeadView;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.ReadRecordUtil;
import cn.velrenex.doctor.util.StatisticsUtil;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import com.artifex.mupdfdemo.PDFDownUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class StudyItemActivity extends BaseTSwipActivity {
    @Bind(R.id.refresh_Layout)
    HybRefreshLayout refresh_Layout;
    @Bind(R.id.lv_main)
    ListView lv_main;
    FoundAdapter mAdapter;
    /**
     * Selects the content. Values 1 to 6 map to tab keys in initView; any other value, including
     * the default 0, leaves tab empty.
     */
    public int showType = 0;
    /**
     * Next page to request. The initial load and refresh reset it to 1, and each successful
     * response advances it by one.
     */
    int page = 1;

    public static String SHOW_TYPE = "show_type";

    /**
     * Key sent with every list request and also used as its cache tag; it stays empty until
     * initView sets it.
     */
    private String tab = "";
    private UniversalHeadView<List<Activelink>> mHead;
    /**
     * Set to 1 once the banner header is added to the list, otherwise 0. It is subtracted from
     * list positions because the header takes position 0.
     */
    private int hasBanner = 0; //是否有广告条


    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key falls back to 0, which sets no tab and no title.
        showType = extras.getInt(SHOW_TYPE, 0);
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
    }

    private void initView() {
        // Only types 4 to 6 set a title here; types 1 to 3 leave the title unchanged.
        switch (showType) {
            case 1:
                tab = "856885688aa78aa7";
                break;
            case 2:
                tab = "a396a39655795579";
                break;
            case 3:
                tab = "11891189bca0bca0";
                break;
            case 4:
                setTitleVal("会议助手");
                tab = "bfb7bfb7b508b508";
                break;
            case 5:
                setTitleVal("课件");
                tab = "6864686424b924b9";
                break;
            case 6:
                setTitleVal("资讯头条");
                tab = "c70dc70da539a539";
                break;
        }


        // Pull-down reloads page 1 without cache (type 1), and pull-up appends the next page (type
        // 2). The finish callbacks are empty because hideViews ends each indicator.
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
            public void onLoadMorefinish() {

            }

            @Override
            public void onRefreshfinish() {
            }
        });

        // Starts with an empty list that getData fills.
        mAdapter = new FoundAdapter(mContext, new ArrayList<FoundArtcie>(), showType);
        mAdapter.setSendEmailCallBack(new DownLoadAdapter.SendEmailCallBack() {
            @Override
            public void sendEmail(int position) {
                // Looks up the article behind the row's email action and opens the email dialog
                // with its id; a null item is ignored.
                FoundArtcie mfoundArtcie = mAdapter.getItem(position - hasBanner);
                if (mfoundArtcie == null) return;
                showMyDialog(mfoundArtcie.getId() + "");
            }
        });
        lv_main.setAdapter(mAdapter);

        lv_main.setOnItemClickListener((parent, view, position, id) -> {
            // With a banner, the header sits at position 0, so a click there is ignored and a
            // click at position 3 maps to adapter item 2.
            if (position < hasBanner) return;
            FoundArtcie mfoundArtcie = mAdapter.getItem(position - hasBanner);
            if (mfoundArtcie == null) return;
            // Records the article as read, then redraws the list so rows can reflect the new
            // record before the screen changes.
            ReadRecordUtil.onRead(mContext, mfoundArtcie.getId() + "");
            mAdapter.notifyDataSetChanged();
            // Type 5 opens the article's attachment as a PDF. Every other type opens the web
            // detail screen with the link, title, id, image and attachment data, and type 4 passes
            // its own title string.
            if (showType == 5) {
                PDFDownUtil.openZaZhiPdfView(mContext, mfoundArtcie.getArt_attach(), "", mfoundArtcie.getId() + "", false);
            } else {
                Intent webIntent = new Intent(mContext, FoundContentActivity.class);
                webIntent.putExtra("webUrl", mfoundArtcie.getArt_refer());
                webIntent.putExtra("contentName", mfoundArtcie.getArt_title());
                webIntent.putExtra("art_id", "" + mfoundArtcie.getId());  //带id阅读记录
                webIntent.putExtra("imagurl", mfoundArtcie.getArt_img());
                webIntent.putExtra("art_attach", mfoundArtcie.getArt_attach()); //邮箱发送
                webIntent.putExtra("attach_type", mfoundArtcie.getAttach_type());
                webIntent.putExtra("attach_count", mfoundArtcie.getAttach_count());
                webIntent.putExtra("title", showType == 4 ? "会议详情" : "资讯详情");
                startActivity(webIntent);

            }
        });
        // Only type 1 gets a banner, and only courseware (type 5) logs a list-view statistic.
        if (showType == 1) initBanner();
        if (showType == 5) //课件
            StatisticsUtil.statistics(this, "courseware_list", "view", "", "", "");
        // Initial load: type 0 is the only type that allows cached data to show first.
        getData(0);
    }

    /**
     * Kept in a field so the button listeners can dismiss the dialog they belong to.
     */
    private Dialog dialog;

    private void showMyDialog(String art_id) {
        dialog = new Dialog(StudyItemActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.edit_dialog_layout);

        // Pre-fills the field with the email stored under email_text in the email preferences, or
        // with empty text when none is stored.
        SharedPreferences sharedPreferences = getSharedPreferences("email", Context.MODE_PRIVATE);
        String email_text = sharedPreferences.getString("email_text", "");

        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        final EditText edit_text = (EditText) dialog.findViewById(R.id.edit_text);
        final TextView textView = (TextView) dialog.findViewById(R.id.ok_btn);
        // Colours the OK button by whether the field has text. The listener is added before
        // setText, so a pre-filled email colours the button at once.
        edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    textView.setTextColor(0xFF2DCBCC);
                } else {
                    textView.setTextColor(0xFFAAAAAA);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        if (null != email_text) {
            edit_text.setText(email_text);
        }

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input keeps the dialog open and asks for an email.
                // Otherwise the trimmed email is logged with the article id as a pdf download
                // event, and a toast confirms it.
                if (!edit_text.getText().toString().trim().equals("")) {
                    dialog.dismiss();
                    StatisticsUtil.statistics(StudyItemActivity.this, "pdf_download", "click", art_id, "pdf", edit_text.getText().toString().trim());
                    ToastUtil.toast(StudyItemActivity.this, "邮件后续会发送到您的邮箱，请注意查收");
                } else {
                    ToastUtil.toast(StudyItemActivity.this, "请输入邮箱");
                }
            }
        });

        dialog.findViewById(R.id.cancle_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        //设置窗口属性
        window.setGravity(Gravity.CENTER);
        // Centred, content height and fully opaque; the changed params are applied before show.
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.alpha = 1F;
        window.setAttributes(windowParams);
        //显示窗口
        dialog.show();
    }

    /**
     * 资讯主页面数据
     *
     * @param type 刷新的标志
     */
    final void getData(final int type) {
        // Type 0 (first load) may use cache and starts at page 1. Type 1 (refresh) starts at page
        // 1 without cache. Type 2 (load more) keeps the current page.
        boolean canCache = false;
        switch (type) {
            case 0:
                canCache = true;
                page = 1;
                break;
            case 1:
                page = 1;
                break;
            case 2:
        }

        Map<String, String> map = new HashMap<>();
        map.put("page", page + "");
        // Page size is 20; success enables load-more only when a full page of 20 comes back.
        map.put("limit", "20");


        // Turned off while the request runs so load-more cannot fire again for the same page;
        // success sets it again from the result size.
        refresh_Layout.setCanLoadMore(false);
        Call call = HttpService.getHybsConnent().postNewsList(
                tab, map);
        HttpRetrofitUtil.httpResponseCacheTag(mContext, canCache, tab, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object response) {
                // Gets a response before the request completes, which may be null. If it holds
                // data, the list shows it at once. If not, a loader appears when online, or a
                // no-network view appears whose retry repeats the initial load.
                FoundArticleResponse result = (FoundArticleResponse) response;
                if (result == null || BaseUtil.isEmpty(result.data)) {
                    // 显示加载进度条，第一次进入界面
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        refresh_Layout.showLoad();
                    } else {
                        refresh_Layout.showNoNet(view -> {
                            getData(0);
                        });
                    }
                } else { // 有缓存数据
                    mAdapter.replaceAll(result.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(Object response) {
                // Advanced before the type switch, so after page 1 succeeds the next load-more
                // asks for page 2. A failure leaves the page unchanged, so a retry asks for the
                // same page again.
                page += 1;
                FoundArticleResponse result = (FoundArticleResponse) response;
                // Null data becomes an empty list so the size check and the adapter calls below
                // work. For example, 20 items enable load-more and 7 disable it.
                if (BaseUtil.isEmpty(result.data)) {        //数据为空
                    result.data = new ArrayList<>();
                }
                refresh_Layout.setCanLoadMore(result.data.size() >= 20); //是否有加载更多
                // The initial load and refresh replace the whole list; load-more appends to it.
                switch (type) {
                    case 0:
                    case 1:
                        mAdapter.replaceAll(result.data);
                        break;
                    case 2:
                        mAdapter.addAll(result.data);
                        break;
                }
                mAdapter.notifyDataSetChanged();
                hideViews(type);
            }

            @Override
            public void fail(String errormsg, boolean isNetWork) {
                // Shows the error and still closes the indicator for this type.
                showToast(errormsg);
                hideViews(type);
            }

        });
    }

    /**
     * 隐藏loading
     *
     * @param type
     */
    final void hideViews(int type) {
        // Each type closes the indicator it opened: the full-screen loader, the pull-down refresh
        // or the pull-up footer.
        switch (type) {
            case 0:
                refresh_Layout.hideLoad();
                break;
            case 1:
                refresh_Layout.finishRefresh();
                break;
            case 2:
                refresh_Layout.finishLoadMore();
                break;
        }
    }

    /**
     * 初始化广告
     */
    private void initBanner() {
        // Banner links are requested with type zixun, which is also their cache tag, and cache is
        // always allowed.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "zixun");
        Call call = HttpService.getFollowConnent().postActivelink(map);
        HttpRetrofitUtil.httpResponseCacheTag(mContext, true, "zixun", call, ActivelinkResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object response) {
                // Early and network responses feed the same header. It is added only while
                // hasBanner is 0 and then refilled, so a second response replaces the pages
                // instead of adding another header; empty data adds no banner.
                ActivelinkResponse result = (ActivelinkResponse) response;
                if (result == null || BaseUtil.isEmpty(result.getData())) {
                    return;
                }
                if (hasBanner == 0) addBannerHead();
                mHead.convert(result.getData());

            }

            @Override
            public void success(Object response) {
                // Same handling for the network result; a failure leaves the list as it was.
                ActivelinkResponse result = (ActivelinkResponse) response;
                if (BaseUtil.isEmpty(result.getData())) {
                    return;
                }
                if (hasBanner == 0) addBannerHead();
                mHead.convert(result.getData());
            }

            @Override
            public void fail(String errormsg, boolean isNetWork) {

            }
        });
    }

    private void addBannerHead() {
        // Each call to convert builds a new carousel adapter, auto-scrolls it every 5000 ms and
        // links the dot indicator to the pager.
        mHead = new UniversalHeadView<List<Activelink>>(mContext, R.layout.found_viewpager_layout) {
            @Override
            public void convert(List<Activelink> data) {
                CarouselPagerAdapter mVPAdapter = new CarouselPagerAdapter(StudyItemActivity.this.mContext, 1);
                mVPAdapter.setDataList(data);
                InfiniteViewPager vp_main = (InfiniteViewPager) getItemView(R.id.vp_banner);
                vp_main.setAdapter(mVPAdapter);
                vp_main.setAutoScrollTime(5000);
                vp_main.startAutoScroll();
                CirclePageIndicator cpiBannerPoint = (CirclePageIndicator) getItemView(R.id.cpi_banner_point);
                cpiBannerPoint.setViewPager(vp_main);
            }
        };
        // The header is added after the adapter was set; hasBanner then becomes 1, so click
        // positions shift by one.
        lv_main.addHeaderView(mHead.getView());
        hasBanner = 1;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page name includes showType so each list type is tracked separately; onPause ends
        // the same name.
        MobclickAgent.onPageStart("FoundItemFragment" + showType);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoundItemFragment" + showType);
    }

    /**
     * The remaining overrides turn off both translucency options and event bus registration,
     * provide no loading target view or transition mode, and use the list-with-refresh layout.
     */
    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent event) {
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_only_list_refresh;
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }
}
