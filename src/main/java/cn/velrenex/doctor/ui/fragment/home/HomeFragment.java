/*
 * Drives the home tab: it shows a banner carousel fetched from the server, gives each shortcut
 * tile its type, shows badge counts handed in by callers, and opens the notice and feedback
 * screens on click. initViewsAndEvents starts the banner request, guarded by isHttpGall so only
 * one request runs at a time. The response callbacks fill bannerList and build the carousel
 * through addTopImage. Badge data arrives only through setRedView and setJiaHaoZhuanRedView, and
 * onResume asks MainActivity to refresh those counts. The carousel auto-scrolls only between
 * onResume and onPause.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.ActivelinkResponse;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.HomeMsgBean;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.home.GonggaoActivity;
import cn.velrenex.doctor.ui.activity.my.FeedBackActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.layout.HomeItemLayout;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

/**
 * Action:首页
 */
public class HomeFragment extends BaseHaoFragment {

    /**
     * These fields are package-private rather than private because HomeFragment$$ViewBinder
     * assigns them directly. They are null until binding, and null again after unbind.
     */
    @Bind(R.id.vp_banner)
    InfiniteViewPager vp_banner;
    @Bind(R.id.cpi_banner)
    CirclePageIndicator cpi_banner;
    @Bind(R.id.fl_banner)
    FrameLayout fl_banner;
    @Bind(R.id.mine_huanzhe)
    HomeItemLayout mine_huanzhe;
    @Bind(R.id.mine_suifang)
    HomeItemLayout mine_suifang;
    @Bind(R.id.mine_zixu)
    HomeItemLayout mine_zixu;
    @Bind(R.id.mine_qunfa)
    HomeItemLayout mine_qunfa;
    @Bind(R.id.mine_shoushu)
    HomeItemLayout mine_shoushu;
    @Bind(R.id.mine_diaochabiao)
    HomeItemLayout mine_diaochabiao;
    @Bind(R.id.mine_plus)
    HomeItemLayout mine_plus;
    @Bind(R.id.mine_tool)
    HomeItemLayout mine_tool;

    @Bind(R.id.tv_gonggao_msg)
    TextView tv_gonggao_msg;

    @Bind(R.id.mine_information)
    HomeItemLayout mine_Information;
    @Bind(R.id.mine_yixuevideo)
    HomeItemLayout mine_YiXueVideo;
    @Bind(R.id.mine_courseware)
    HomeItemLayout mine_Courseware;
    @Bind(R.id.mine_meeting)
    HomeItemLayout mine_Meeting;
    @Bind(R.id.mine_periodical)
    HomeItemLayout mine_Periodical;
    @Bind(R.id.mine_learning)
    HomeItemLayout mine_Learning;
    @Bind(R.id.mine_seekhelp)
    HomeItemLayout mine_Seekhelp;
    @Bind(R.id.mine_weekdoc)
    HomeItemLayout mine_Weekdoc;

    /**
     * Set false when a banner request starts and back to true in every callback. A later call to
     * initViewsAndEvents therefore refetches only after the previous request has answered or
     * failed.
     */
    private boolean isHttpGall = true;
    /**
     * Each response replaces this list outright rather than adding to it, so it holds whatever the
     * last response carried, possibly null.
     */
    public List<Activelink> bannerList = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_home;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        if(isHttpGall){
            isHttpGall = false;
            initGalleydata();
        }
        // Every call gives all sixteen bound tiles their HomeType, whether or not a banner request
        // was started above.
        mine_huanzhe.setType(HomeItemLayout.HomeType.MineHuanZhe);
        mine_suifang.setType(HomeItemLayout.HomeType.MineSuiFang);
        mine_zixu.setType(HomeItemLayout.HomeType.ZiXun);
        mine_qunfa.setType(HomeItemLayout.HomeType.QunFa);
        mine_shoushu.setType(HomeItemLayout.HomeType.ShouShu);
        mine_diaochabiao.setType(HomeItemLayout.HomeType.DiaoChaBiao);
        mine_plus.setType(HomeItemLayout.HomeType.MINE_PLUS);
        mine_tool.setType(HomeItemLayout.HomeType.MINE_TOOL);

        mine_Information.setType(HomeItemLayout.HomeType.Information);
        mine_YiXueVideo.setType(HomeItemLayout.HomeType.YiXueVideo);
        mine_Courseware.setType(HomeItemLayout.HomeType.Courseware);
        mine_Meeting.setType(HomeItemLayout.HomeType.Meeting);
        mine_Periodical.setType(HomeItemLayout.HomeType.Periodical);
        mine_Learning.setType(HomeItemLayout.HomeType.LearNing);
        mine_Seekhelp.setType(HomeItemLayout.HomeType.SeekHelp);
        mine_Weekdoc.setType(HomeItemLayout.HomeType.WeekDoc);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * A null bean leaves the badges unchanged. The notice label works as an on/off flag: a count
     * of 3 shows it, while a count of 0 or below sets GONE so it takes no layout space.
     */
    public void setRedView(HomeMsgBean homeMsgBean) {
        if (homeMsgBean == null) {
            return;
        }
        mine_suifang.setRedText(homeMsgBean.getVisit());
        mine_zixu.setRedText(homeMsgBean.getQa());
        mine_huanzhe.setRedText(homeMsgBean.getMy());
        tv_gonggao_msg.setVisibility(homeMsgBean.getNotice() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * mine_shoushu receives the whole bean and then its own count, while mine_plus gets only a
     * number. A null bean changes nothing.
     */
    public void setJiaHaoZhuanRedView(HomeMsgBean homeMsgBean) {
        if (homeMsgBean == null) {
            return;
        }
        mine_shoushu.setHomeMsgBean(homeMsgBean);
        mine_plus.setRedText(homeMsgBean.plus_Count);
        mine_shoushu.setRedText(homeMsgBean.zzRed_Count);
    }

    /**
     * An empty list returns early and leaves fl_banner's visibility as it was. Otherwise it shows
     * the container, builds a fresh adapter, replaces the pager's adapter, restarts auto-scroll
     * and attaches the indicator. If both callbacks deliver data, the second call simply replaces
     * the first adapter.
     */
    private void addTopImage(final List<Activelink> bannerList) {
        if (BaseUtil.isEmpty(bannerList)) {
            return;
        }
        fl_banner.setVisibility(View.VISIBLE);
        CarouselPagerAdapter adapter = new CarouselPagerAdapter(mContext, 0);
        adapter.setDataList(bannerList);
        vp_banner.setAdapter(adapter);
        vp_banner.setAutoScrollTime(5000);
        vp_banner.startAutoScroll();
        cpi_banner.setViewPager(vp_banner);
    }


    /**
     * Both ids log the same analytics event name with a different "type" value and then start an
     * activity from the host activity. Any other id matches no case and does nothing.
     */
    @OnClick({ R.id.rl_gonggao,R.id.ll_yizhu})
    public void onViewClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_gonggao://平台公告
                HashMap<String, String> keyMap1 = new HashMap<>();
                keyMap1.put("type", "公告信息");
                MobclickAgent.onEvent(mContext, "wrok_tool", keyMap1);

                intent = new Intent(mContext, GonggaoActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.ll_yizhu://意见反馈

                HashMap<String, String> keyMap3 = new HashMap<>();
                keyMap3.put("type", "联系医助");
                MobclickAgent.onEvent(mContext, "wrok_tool", keyMap3);

                intent = new Intent(mContext, FeedBackActivity.class).putExtra("feed_from", 1);
                getActivity().startActivity(intent);
                break;
        }
    }
    @Override
    protected void onEventComming(HaoEvent eventCenter) {

    }


    /**
     * Posts a type of doctor to the activelink endpoint through a cache-aware helper.
     * beforeConnect and success handle their object identically, and fail only reopens the guard,
     * so a banner already on screen stays in place.
     */
    private void initGalleydata() {

        HashMap<String, String> params = new HashMap<>();
        params.put("type", "doctor");

        Call<ActivelinkResponse> call = HttpService.getFollowConnent().postActivelink(params);


        HttpRetrofitUtil.httpResponseCacheTag(mContext, true, "doctor", call, ActivelinkResponse.class, new RetrofItResponse() {

            @Override
            public void beforeConnect(Object obj) {
                try {
                    // The guard is reopened before parsing, so even a response that throws below
                    // still allows a later fetch.
                    isHttpGall = true;
                    ActivelinkResponse galleryDoctorResponse = (ActivelinkResponse) obj;
                    if (galleryDoctorResponse != null) {
                        // A response whose data is null or empty still overwrites bannerList, but
                        // the carousel is left as it was.
                        bannerList = galleryDoctorResponse.getData();
                        if (!BaseUtil.isEmpty(bannerList)) {
                            addTopImage(bannerList);
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void success(Object obj) {
                try {
                    isHttpGall = true;
                    ActivelinkResponse galleryDoctorResponse = (ActivelinkResponse) obj;
                    if (galleryDoctorResponse != null) {
                        bannerList = galleryDoctorResponse.getData();
                        if (!BaseUtil.isEmpty(bannerList)) {
                            addTopImage(bannerList);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void fail(String msg, boolean isGoOut) {
                isHttpGall = true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // vp_banner is null before the views are bound, hence the check.
        if (vp_banner != null) {
            vp_banner.startAutoScroll();
        }
        // getMainActivity can return null, in which case the badge refresh is skipped. The page
        // name must match the one in onPause so the start and end events pair up.
        MainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity != null) {
            mainActivity.getDBRedNumber();
            mainActivity.getServerRed();
        }
        MobclickAgent.onPageStart("NewHomeFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vp_banner != null) {
            // Stops the carousel while the page is not in front; onResume starts it again.
            vp_banner.stopAutoScroll();
        }
        MobclickAgent.onPageEnd("NewHomeFragment");
    }
}
