/*
 * Shows one article channel as a pull-to-refresh list filled 20 articles at a time from the news
 * endpoint for the channel that category selects. The headlines category (1) adds an
 * auto-scrolling carousel header, fed by a separate request and by the activelink field of each
 * page response. onResume schedules a reload when no load has succeeded yet or the last success is
 * over an hour old. The refresh layout's refresh and load-more callbacks call loadPage with page 1
 * or the next page. Tapping a row opens the article in FoundContentActivity, or, after a failed
 * load, retries instead.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.model.GlobalFoundReq;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.ui.adapter.FoundAdapter;
import cn.velrenex.doctor.ui.fragment.base.ReadyHaoFragment;
import cn.velrenex.doctor.util.GsonUtil;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.widget.refresh.HybRefreshLayout;
import cn.velrenex.doctor.widget.refresh.LayoutRefreshListener;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;
import totem.http.HttpClient;
import totem.http.HttpResponseHandler;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FoundItemFragment extends ReadyHaoFragment implements AdapterView.OnItemClickListener {
    public int category = 0;
    private ListView listView;
    FoundAdapter adapter;
    HybRefreshLayout refreshLayout;
    private View rootView;
    /**
     * Last page that loaded successfully; load-more requests the page after it.
     */
    int page = 1;
    /**
     * Static; holds whichever fragment newInstance created last.
     */
    static FoundItemFragment instance;
    private String channelId = "";
    /**
     * Lets the carousel header be added and requested only once per view setup; onViewReady resets
     * it to true before initViews.
     */
    boolean firstLoad = true;
    /**
     * Carousel links from the latest successful page response.
     */
    public List<Activelink> activeLinks;
    //头条轮播
    private View headerView;
    private InfiniteViewPager carouselPager;
    private FrameLayout carouselLayout;
    private CirclePageIndicator dotIndicator;

    /**
     * category : 1=头条，2=综述，3=指南，4=会议
     */
    static FoundItemFragment newInstance(int cat) {
        // Each call replaces the static instance with the new fragment.
        instance = new FoundItemFragment();
        instance.category = cat;
        return instance;
    }

    private void initViews(View v) {
        listView = (ListView) v.findViewById(R.id.found_list);
        listView.setOnItemClickListener(this);
        refreshLayout = (HybRefreshLayout) v.findViewById(R.id.hyb_refresh);
        refreshLayout.setLayoutRefreshListener(new LayoutRefreshListener() {
            @Override
            public void onLoadMore() {
                // For example, after page 3 has loaded, load-more requests page 4.
                int nextPage = page + 1;
                loadPage(nextPage);
            }

            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onRefreshfinish() {
            }

            @Override
            public void onLoadMorefinish() {
            }
        });
        // The adapter survives view recreation, so already loaded articles are reattached to the
        // new list instead of being refetched.
        if (adapter == null) {
            int layoutResId = R.layout.found_article_item;
            if (category == 4) {
                layoutResId = R.layout.found_article_item_huiyi;
            }
            FoundAdapter adapter =
                    new FoundAdapter(getActivity(), new ArrayList<FoundArtcie>(), category);
            this.adapter = adapter;
        }
        headerView = View.inflate(getActivity(), R.layout.found_viewpager_layout, null);
        carouselLayout = (FrameLayout) headerView.findViewById(R.id.found_viewpager_layout);
        carouselPager = (InfiniteViewPager) headerView.findViewById(R.id.found_viewpager);
        dotIndicator = (CirclePageIndicator) headerView.findViewById(R.id.found_viewpager_dian_viewGroup);
        // Only the headlines category gets the carousel header, and the header must be added
        // before setAdapter below.
        if (category == 1) {
            if (firstLoad) {
                firstLoad = false;
                listView.addHeaderView(headerView);
                loadCarousel();
            }
        }
        listView.setAdapter(adapter);

    }

    /**
     * A null or empty list leaves the carousel layout's visibility as it was. Pages advance every
     * 5000 ms.
     */
    private void showCarousel(List<Activelink> result) {
        if (!BaseUtil.isEmpty(result)) {
            carouselLayout.setVisibility(View.VISIBLE);
            CarouselPagerAdapter pagerAdapter = new CarouselPagerAdapter(getActivity(), 1);
            pagerAdapter.setDataList(result);
            carouselPager.setAdapter(pagerAdapter);
            carouselPager.setAutoScrollTime(5000);
            carouselPager.startAutoScroll();
            dotIndicator.setViewPager(carouselPager);
        }
    }

    /**
     * Load-more is disabled while a request is in flight and re-enabled on success. For example,
     * loadPage(1) clears the list, and loadPage(3) appends and sets page to 3.
     */
    final void loadPage(final int currPage) {
        RequestParams params = new RequestParams();
        params.put("page", currPage + "");
        params.put("limit", "20");
        refreshLayout.setCanLoadMore(false);
        HttpClient.get(getActivity(), "https://s.doctorapp.example/api/v1/news/" + channelId, params,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        refreshLayout.finishAll();
                        GlobalFoundReq f = GsonUtil.fromJson(content, GlobalFoundReq.class);
                        if (f != null && f.code == 0) {
                            // Page 1 replaces the list and later pages append.
                            if (currPage <= 1) {
                                if (adapter != null && adapter.data != null) {
                                    adapter.data.clear();
                                }
                            }
                            // Set only on a successful response; onResume compares against it for
                            // the one-hour reload.
                            lastRefresh = new Date();
                            page = currPage; // load-more asks for the page after the last one answered
                            refreshLayout.setCanLoadMore(true);
                            activeLinks = f.activelink;
                            if (f.data != null && f.data.arts != null) {
                                // LIST_NORMAL marks loaded data and 10 marks a failure. A tap while
                                // the status is 10 retries the load instead of opening an item.
                                adapter.dataStatus = FoundAdapter.LIST_NORMAL;
                                adapter.data.addAll(f.data.arts);
                            } else {
                                adapter.dataStatus = 10;
                            }
                            adapter.notifyDataSetChanged();
                            // 广告
                            if (category == 1) {
                                showCarousel(activeLinks);
                            }
                        } else {
                            // A non-zero code still allows load-more when articles are already
                            // shown. For example, a failing page 2 under 20 existing rows keeps
                            // load-more on, while a failing first load with an empty list turns it
                            // off.
                            refreshLayout.setCanLoadMore(!adapter.data.isEmpty());
                        }
                    }

                    @Override
                    public void onError(Header[] headers, String content, Throwable error) {
                        super.onError(headers, content, error);
                        refreshLayout.finishAll();
                        // Marking the failure makes the next row tap call scheduleLoad instead of
                        // opening an article.
                        adapter.dataStatus = 10;
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    // 200毫秒后自动刷新
    private void scheduleLoad() {
        // After 200 ms a failure row gives way to the list and the refresh starts; the refresh
        // header shows the loading. The adapter check covers a view that is not yet set up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.dataStatus = FoundAdapter.LIST_NORMAL;
                    adapter.notifyDataSetChanged();
                    refreshLayout.autoRefresh();
                }
            }
        }, 200);
    }

    private void loadCarousel() {
        RequestParams params = new RequestParams();
        // Asks for the carousel links of type "zixun". Only success with code 0 and a non-null
        // list updates the carousel.
        params.put("type", "zixun");
        HttpClient.get(getActivity(), "/user/zixun/activelink", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                GlobalFoundReq f = GsonUtil.fromJson(content, GlobalFoundReq.class);
                if (f != null && f.code == 0) {
                    if (f != null && f.activelink != null) {
                        showCarousel(f.activelink);
                    }
                }
            }
        });
    }


    /**
     * Null until the first successful load, which makes onResume always schedule one.
     */
    Date lastRefresh;

    /**
     * The base-class hooks are empty; loading is driven by onResume and the refresh listener
     * instead.
     */
    @Override
    protected void onLoadData() {

    }

    @Override
    protected void onEvent(EventMessage event) {

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onPauseLoad() {

    }

    @Override
    protected View createHeader() {
        return null;
    }

    /**
     * The channel is picked from category. A category outside 1 to 4 keeps the previous channelId,
     * which starts empty.
     */
    @Override
    protected void onViewReady() {
        firstLoad = true;
        rootView = getView();
        initViews(rootView);
        switch (category) {
            case 1:
                channelId = "856885688aa78aa7";//头条
                break;
            case 2:
                channelId = "a396a39655795579";//综述
                break;
            case 3:
                channelId = "11891189bca0bca0";//指南
                break;
            case 4:
                channelId = "bfb7bfb7b508b508";//会议
                break;

        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.founditem_layout;
    }

    @Override
    protected boolean keepsAlive() {
        return false;
    }

    public void scrollToTop() {
        if (listView != null) {
            // On headlines, position 1, not 0, so the list goes to the first article below the
            // carousel header.
            listView.setSelection(category == 1 ? 1 : 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long arg3) {
        if (adapter != null && adapter.dataStatus == 10) {
            scheduleLoad();
        } else {
            // On headlines the carousel header occupies row 0. For example, a tap on row 1 becomes
            // article index 0, and a tap on the header becomes -1, which has no article and opens
            // nothing.
            if (category == 1) {
                position = position - 1;
            }
            // the carousel header (and any row outside the articles) has no article
            FoundArtcie item = position >= 0 && position < adapter.data.size() ? adapter.getItem(position) : null;
            if (item != null) {
                Intent intent = new Intent(getActivity(), FoundContentActivity.class);
                Bundle bundle = new Bundle();
                String url = item.getArt_refer();
                // The article's link, title, id, image and attachment details are passed to the
                // content screen as bundle extras.
                bundle.putString("webUrl", item.getArt_refer());
                bundle.putString("contentName", item.getArt_title());
                bundle.putString("art_id", item.getId() + "");
                bundle.putString("imagurl", item.getArt_img());

                bundle.putString("art_attach", item.getArt_attach());
                bundle.putString("attach_type", item.getAttach_type());
                bundle.putInt("attach_count", item.getAttach_count());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Stops the carousel while the page is not shown and ends the analytics page timing that is
     * tagged with the category.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FoundItemFragment" + category);
        if (carouselPager != null) {
            carouselPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FoundItemFragment" + category);
        if (carouselPager != null) {
            carouselPager.startAutoScroll();
        }
        // For example, a last success 61 minutes ago gives 3,660,000 ms, which is over 3,600,000,
        // so a reload is scheduled.
        if (lastRefresh == null ||
                (new Date().getTime() - lastRefresh.getTime()) > 3600 * 1000) {//大于一个小时
            scheduleLoad();
        }
    }
}
