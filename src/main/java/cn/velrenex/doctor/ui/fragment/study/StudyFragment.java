/*
 * Shows the study tab: a carousel of promotion links above a list of up to three articles, plus
 * six shortcut views that open search, item lists, a video page or periodicals. initViewsAndEvents
 * creates an empty adapter and then starts the banner request and the article request. Each
 * request goes through httpResponseCacheTag with its own tag. Its beforeConnect callback may get a
 * null or filled response, which the code uses to fill the screen before success. Tapping an
 * article records it as read and opens its detail page. onResume and onPause start and stop the
 * carousel's auto-scroll.
 */
package cn.velrenex.doctor.ui.fragment.study;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ActivelinkResponse;
import cn.velrenex.doctor.http.FoundArticleResponse;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.FoundArtcie;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.h5.BaseH5Activity;
import cn.velrenex.doctor.ui.activity.h5.FoundContentActivity;
import cn.velrenex.doctor.ui.activity.study.PeriodicalActivity;
import cn.velrenex.doctor.ui.activity.study.StudyItemActivity;
import cn.velrenex.doctor.ui.activity.study.StudySearchActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.ui.adapter.FoundAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ReadRecordUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.NoScrollListView;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class StudyFragment extends BaseHaoFragment {

    /**
     * These fields are filled by the view binder. They are null before binding and after unbind,
     * which is why onResume and onPause check vp_banner for null.
     */
    @Bind(R.id.lv_main)          NoScrollListView   lv_main;
    @Bind(R.id.cpi_banner)       CirclePageIndicator  cpi_banner;
    @Bind(R.id.vp_banner)        InfiniteViewPager    vp_banner;
    @Bind(R.id.fl_banner)        FrameLayout          fl_banner;
    /**
     * Starts empty. Each getData callback replaces its whole content with the articles it
     * receives.
     */
    FoundAdapter mAdapter;


    @Override
    protected View getLoadingTargetView() {
        return lv_main;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_study;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initViewsAndEvents() {
        // The adapter has to exist before initBanner and getData run, because getData's callbacks
        // call replaceAll on it.
        mAdapter = new FoundAdapter(mContext, new ArrayList<FoundArtcie>(),0);
        lv_main.setAdapter(mAdapter);
        lv_main.setOnItemClickListener((adapterView, view, i, l) -> {
            FoundArtcie found = mAdapter.getItem(i);
            // A tapped position with no item is ignored, so nothing is recorded as read and no
            // page opens.
            if (found == null) {
                return;
            }

            // 已读标记
            ReadRecordUtil.onRead(mContext, found.getId() + "");
            // Redraws the list after recording the read, so rows that depend on read state are
            // updated before the detail page opens.
            mAdapter.notifyDataSetChanged();


            Intent intent = new Intent(mContext, FoundContentActivity.class);
            intent.putExtra("webUrl", found.getArt_refer());
            intent.putExtra("contentName", found.getArt_title());
            // The numeric id is turned into a string by concatenation, so an id of 42 is sent as
            // "42". This is the same form used for the read record.
            intent.putExtra("art_id", found.getId() + "");
            intent.putExtra("imagurl", found.getArt_img());
            intent.putExtra("art_attach", found.getArt_attach());
            intent.putExtra("attach_type", found.getAttach_type());
            intent.putExtra("attach_count", found.getAttach_count());
            intent.putExtra("title", "资讯详情");
            startActivity(intent);
        });

        initBanner();
        getData();


    }

    @OnClick({R.id.iv_search, R.id.ll_information, R.id.ll_video, R.id.ll_courseware, R.id.ll_meeting, R.id.ll_periodical})
    public void onViewClick(View view) {
        Intent intent = new Intent();

        // Each bound id picks a target class. The three list shortcuts share StudyItemActivity and
        // differ only in SHOW_TYPE: 6 for information, 5 for courseware, 4 for meetings.
        switch (view.getId()) {
            case R.id.iv_search:
                intent.setClass(mContext, StudySearchActivity.class);
                break;
            case R.id.ll_information://资讯
                intent.setClass(mContext, StudyItemActivity.class);
                intent.putExtra(StudyItemActivity.SHOW_TYPE, 6);
                break;
            case R.id.ll_video://视频
                intent.setClass(mContext, BaseH5Activity.class);
                intent.putExtra(BaseH5Activity.ADD_TITLE, "医学视频");
                // The access token is read when the click happens, so a token that changes later
                // is used on the next tap.
                intent.putExtra(BaseH5Activity.BUNDLE_URL, "https://portal.example/video/index?accessToken=" + GlobalConstant.ACCESS_TOKEN);
                break;
            case R.id.ll_courseware: //课件
                intent.setClass(mContext, StudyItemActivity.class);
                intent.putExtra(StudyItemActivity.SHOW_TYPE, 5);
                break;
            case R.id.ll_meeting: //会议
                intent.setClass(mContext, StudyItemActivity.class);
                intent.putExtra(StudyItemActivity.SHOW_TYPE, 4);
                break;
            case R.id.ll_periodical: //期刊
                intent.setClass(mContext, PeriodicalActivity.class);
                break;
        }
        // Every id bound to this method has a case above, so the intent always has a target class
        // when it is started.
        startActivity(intent);
    }



    /**
     * Requests page 1 with a limit of 3 under the tag "doctor_head". beforeConnect shows a
     * non-empty earlier response right away. Otherwise it shows loading when the device is online,
     * or a no-network view whose retry calls getData again. success always replaces the list.
     */
    final void getData(){

        Map<String,String> map = new HashMap<>();
        map.put("page", "1");
        map.put("limit", "3");
        String targAt = "doctor_head";
        Call call = HttpService.getHybsConnent().postNewsList(targAt, map);
        HttpRetrofitUtil.httpResponseCacheTag(mContext, true, targAt, call, FoundArticleResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object t) {
                FoundArticleResponse response = (FoundArticleResponse)t;
                if (response != null && !BaseUtil.isEmpty(response.data)){
                    mAdapter.replaceAll(response.data);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (BaseUtil.isNetWorkConnected(mContext)) {
                        showLoad();
                    } else {
                        // The retry handler reruns the whole request, including this beforeConnect
                        // check, so it can show the no-network view again.
                        showNoNet(v -> getData());
                    }
                }
            }

            @Override
            public void success(Object t) {
                hideLoad();
                FoundArticleResponse response = (FoundArticleResponse)t;
                // Null or empty data becomes an empty list. replaceAll then clears rows shown
                // earlier by beforeConnect instead of keeping stale articles.
                if (BaseUtil.isEmpty(response.data)){
                    response.data = new ArrayList<>();
                }
                mAdapter.replaceAll(response.data);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(String message, boolean requestSuccess) {
                hideLoad();
                // On failure the list keeps whatever beforeConnect placed in it, and only a toast
                // reports the message.
                showToast(message);
            }
        });
    }

    /**
     * 广告栏请求
     */
    private void initBanner() {

        // Requests the links of type "study" under the cache tag "study". Non-empty data from
        // either callback is passed to addTopImage. A failure does nothing, so the banner frame
        // keeps its current visibility.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put("type","study");
        Call call = HttpService.getFollowConnent().postActivelink(map);
        HttpRetrofitUtil.httpResponseCacheTag(mContext, true, "study", call, ActivelinkResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object t) {
                ActivelinkResponse banner =(ActivelinkResponse)t;
                if (banner != null && BaseUtil.isNotEmpty(banner.getData()))
                addTopImage(banner.getData());
            }

            @Override
            public void success(Object t) {
                ActivelinkResponse banner =(ActivelinkResponse)t;
                if (banner != null && !BaseUtil.isEmpty(banner.getData()))
                    addTopImage(banner.getData());
                if (banner != null && BaseUtil.isNotEmpty(banner.getData()))
                    addTopImage(banner.getData());
            }

            @Override
            public void fail(String message, boolean requestSuccess) {

            }
        });
    }

    /**
     * An empty or null list returns early without showing the frame. Otherwise each call builds a
     * new adapter from the list and restarts auto-scroll. The indicator is attached after
     * setAdapter so it reads the new pages.
     */
    private void addTopImage(List<Activelink> list) {
        if (BaseUtil.isEmpty(list)) {
            return;
        }

        fl_banner.setVisibility(View.VISIBLE);
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(mContext, 0);
        adapter.setDataList(list);
        vp_banner.setAdapter(adapter);

        // 5000 ms means the carousel moves to the next page every five seconds.
        vp_banner.setAutoScrollTime(5000);
        vp_banner.startAutoScroll();
        cpi_banner.setViewPager(vp_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before the views are bound.
        if (vp_banner != null) {
            vp_banner.startAutoScroll();
        }

        // getMainActivity can return null. When it does not, getDBRedNumber and getServerRed run
        // every time this tab resumes.
        MainActivity mMainActivity = MainActivity.getMainActivity();
        if (mMainActivity != null) {
            mMainActivity.getDBRedNumber();
            mMainActivity.getServerRed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vp_banner != null) {
            // Stops the carousel while the fragment is paused, and onResume starts it again.
            vp_banner.stopAutoScroll();
        }
    }

    /**
     * Nothing reloads when visibility changes. Data is only requested once, from
     * initViewsAndEvents.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onEventComming(HaoEvent event) {

    }
}
