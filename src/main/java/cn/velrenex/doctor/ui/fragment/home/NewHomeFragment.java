/*
 * Builds the home screen: typed menu tiles, three tool buttons that log an analytics event before
 * opening a screen, two guide overlays that hide once tapped, and an auto-scrolling banner of
 * activity links. SetupHaoFragment calls setupViews, which goes to initViews; initViews reads
 * getView(), so it needs the view to exist already. The banner request runs only on an instance's
 * first initViews call, and its response feeds showBanner. onPause and onResume stop and restart
 * the banner scroll, end and start analytics page tracking, and on resume ask MainActivity to
 * update its red-dot counts.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.Activelink;
import cn.velrenex.doctor.model.HomeMsgBean;
import cn.velrenex.doctor.ui.MainActivity;
import cn.velrenex.doctor.ui.activity.my.AuthActivity;
import cn.velrenex.doctor.ui.activity.my.CheckingActivity;
import cn.velrenex.doctor.ui.activity.my.FeedBackActivity;
import cn.velrenex.doctor.ui.activity.home.GonggaoActivity;
import cn.velrenex.doctor.ui.activity.my.GiftCenterActivity;
import cn.velrenex.doctor.ui.adapter.CarouselPagerAdapter;
import cn.velrenex.doctor.ui.fragment.base.SetupHaoFragment;
import cn.velrenex.doctor.util.AppPreferences;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.event.EventMessage;
import cn.velrenex.doctor.widget.layout.HomeItemLayout;
import cn.velrenex.doctor.widget.viewpager.InfiniteViewPager;
import cn.velrenex.doctor.widget.viewpager.indicator.CirclePageIndicator;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import totem.http.HttpClient;

/**
 * 主页Fragment
 */

public class NewHomeFragment extends SetupHaoFragment implements View.OnClickListener {
    private View rootView;
    private InfiniteViewPager bannerPager;
    private FrameLayout bannerLayout;
    private CirclePageIndicator bannerIndicator;
    private ImageView guidePlusImage;
    private ImageView guideSignImage;
    private TextView noticeRedDot;
    /**
     * Home tiles; each gets its HomeType in initViews, and four of them can show a count through
     * showRedDots.
     */
    private HomeItemLayout huanzheItem, suifangItem, keshiItem, zixunItem, qunfaItem,
            shoushuItem, diaochaItem, plusItem;
    /**
     * Instance field, so a new fragment instance loads the banner again, while repeat initViews
     * calls on the same instance do not.
     */
    boolean firstLoad = true;

    /**
     * Replaced with the server's list when the banner request succeeds.
     */
    public List<Activelink> activeLinks = new ArrayList<Activelink>();

    @Override
    protected int getLayoutId() {
        return R.layout.new_home_layout;
    }

    @Override
    protected void setupViews() {

        initViews();
    }

    @Override
    protected boolean isBindEventBus() {
        // False, so handleEvent receives nothing and is left empty.
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onInvisible() {

    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected void handleEvent(EventMessage event) {

    }

    @Override
    protected void onVisible() {

    }

    /**
     * A null bean changes nothing. Only the visit, keshi, qa and my counts reach tiles; the notice
     * count just toggles the notice dot, which is visible only when it is above 0.
     */
    public void showRedDots(HomeMsgBean homeMsgBean) {
        if (homeMsgBean != null) {
            suifangItem.setRedText(homeMsgBean.getVisit());
            keshiItem.setRedText(homeMsgBean.getKeshi());
            zixunItem.setRedText(homeMsgBean.getQa());
            huanzheItem.setRedText(homeMsgBean.getMy());
            if (homeMsgBean.getNotice() > 0) {
                noticeRedDot.setVisibility(View.VISIBLE);
            } else {
                noticeRedDot.setVisibility(View.GONE);
            }
        }
    }

    private void initViews() {
        // getView() is non-null only after the view has been created, so every findViewById below
        // depends on that order.
        rootView = getView();
        huanzheItem = (HomeItemLayout) rootView.findViewById(R.id.mine_huanzhe);
        suifangItem = (HomeItemLayout) rootView.findViewById(R.id.mine_suifang);
        keshiItem = (HomeItemLayout) rootView.findViewById(R.id.mine_keshi);
        zixunItem = (HomeItemLayout) rootView.findViewById(R.id.mine_zixu);
        qunfaItem = (HomeItemLayout) rootView.findViewById(R.id.mine_qunfa);
        shoushuItem = (HomeItemLayout) rootView.findViewById(R.id.mine_shoushu);

        diaochaItem = (HomeItemLayout) rootView.findViewById(R.id.mine_diaochabiao);
        plusItem = (HomeItemLayout) rootView.findViewById(R.id.mine_plus);


        // Each tile's HomeType is set right after lookup; the type decides what that
        // HomeItemLayout represents.
        huanzheItem.setType(HomeItemLayout.HomeType.MineHuanZhe);
        suifangItem.setType(HomeItemLayout.HomeType.MineSuiFang);
        keshiItem.setType(HomeItemLayout.HomeType.KeShiHuanZhe);
        zixunItem.setType(HomeItemLayout.HomeType.ZiXun);
        qunfaItem.setType(HomeItemLayout.HomeType.QunFa);
        shoushuItem.setType(HomeItemLayout.HomeType.ShouShu);

        diaochaItem.setType(HomeItemLayout.HomeType.DiaoChaBiao);
        plusItem.setType(HomeItemLayout.HomeType.MINE_PLUS);

        rootView.findViewById(R.id.gonggao_btn).setOnClickListener(this);
        rootView.findViewById(R.id.yizhu_btn).setOnClickListener(this);
        rootView.findViewById(R.id.qiandao_btn).setOnClickListener(this);

        guidePlusImage = (ImageView) rootView.findViewById(R.id.iv_guide_plus);
        guideSignImage = (ImageView) rootView.findViewById(R.id.iv_guide_sign);
        guidePlusImage.setOnClickListener(this);
        guideSignImage.setOnClickListener(this);
        // Each guide image stays visible until its cache key holds a non-empty string; the click
        // cases below write "true" there, so the empty default shows the guide on first use.
        String plusGuide = AppPreferences.CacheUtil.getString(getActivity(), "guide_plus", "");
        String signGuide = AppPreferences.CacheUtil.getString(getActivity(), "guide_sign", "");
        if (!TextUtils.isEmpty(plusGuide)) {
            guidePlusImage.setVisibility(View.GONE);
        } else {
            guidePlusImage.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(signGuide)) {
            guideSignImage.setVisibility(View.GONE);
        } else {
            guideSignImage.setVisibility(View.VISIBLE);
        }
        noticeRedDot = (TextView) rootView.findViewById(R.id.gonggao_red_diot);
        bannerLayout = (FrameLayout) rootView.findViewById(R.id.home_viewpager_layout);
        bannerPager = (InfiniteViewPager) rootView.findViewById(R.id.home_viewpager);
        bannerIndicator = (CirclePageIndicator) rootView.findViewById(R.id.home_viewpager_dian_viewGroup);
        // The flag is cleared before the request is sent, so a failed request is not retried by
        // later initViews calls.
        if (firstLoad) {
            firstLoad = false;
            loadActiveLinks();
        }
    }

    /**
     * 首页活动图片
     */

    private void showBanner(List<Activelink> banners) {
        // For an empty list the banner layout is left at whatever visibility the layout gives it.
        if (!BaseUtil.isEmpty(banners)) {
            bannerLayout.setVisibility(View.VISIBLE);
            CarouselPagerAdapter pagerAdapter = new CarouselPagerAdapter(mContext, 0);
            pagerAdapter.setDataList(banners);
            bannerPager.setAdapter(pagerAdapter);
            // The banner advances every 5000 ms until onPause stops it.
            bannerPager.setAutoScrollTime(5 * 1000);
            bannerPager.startAutoScroll();
            // The indicator is bound after the adapter is set, so it reads the page count of the
            // new adapter.
            bannerIndicator.setViewPager(bannerPager);
        }
    }

    private void loadActiveLinks() {
        RequestParams requestParams = new RequestParams();
        // Asks for the doctor set of activity links.
        requestParams.put("type", "doctor");
        HttpClient.request(getActivity(), "/user/zixun/activelink", requestParams,
                new HttpCallbackHandler<DoctorAjaxResult<List<Activelink>>>(getActivity()) {

                    @Override
                    public void onCallback(boolean success,
                                           DoctorAjaxResult<List<Activelink>> ajaxResult, String content) {
                        // On failure the previous activeLinks and banner stay unchanged.
                        if (success) {
                            activeLinks = ajaxResult.result;
                            showBanner(activeLinks);
                        }
                    }

                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gonggao_btn:
                // All three tool buttons log the same "wrok_tool" event id, told apart by the
                // "type" value.
                HashMap<String, String> G = new HashMap<>();
                G.put("type", "公告信息");
                MobclickAgent.onEvent(mContext, "wrok_tool", G);
                Intent intent = new Intent(mContext, GonggaoActivity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.yizhu_btn:
                HashMap<String, String> S = new HashMap<>();
                S.put("type", "联系医助");
                MobclickAgent.onEvent(mContext, "wrok_tool", S);
                // The "feed_from" extra of 1 is read by FeedBackActivity.
                Intent intentFeed = new Intent(mContext, FeedBackActivity.class).putExtra("feed_from", 1);
                getActivity().startActivity(intentFeed);
                break;
            case R.id.qiandao_btn:
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("type", "签到");
                MobclickAgent.onEvent(mContext, "wrok_tool", hashMap);
                // isVaild picks the screen: 1 opens the gift center, 0 the auth screen, and 2 the
                // checking screen; the default of -1 or any other value opens nothing beyond the
                // logged event.
                int userStatus = AppPreferences.PrefUtil.getInt(getActivity(), "isVaild", -1);
                if (userStatus == 1) {
                    getActivity().startActivity(new Intent(getActivity(), GiftCenterActivity.class));
                } else if (userStatus == 0) {
                    getActivity().startActivity(new Intent(getActivity(), AuthActivity.class));
                } else if (userStatus == 2) {
                    getActivity().startActivity(new Intent(getActivity(), CheckingActivity.class));
                }
                break;
            case R.id.iv_guide_plus:
                // Writing any non-empty value keeps this guide hidden on later initViews calls.
                AppPreferences.CacheUtil.putString(getActivity(), "guide_plus", "true");
                guidePlusImage.setVisibility(View.GONE);
                break;

            case R.id.iv_guide_sign:
                AppPreferences.CacheUtil.putString(getActivity(), "guide_sign", "true");
                guideSignImage.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // bannerPager is set only in initViews, so the null check covers a pause before the views
        // were set up.
        if (bannerPager != null) {
            bannerPager.stopAutoScroll();

        }
        MobclickAgent.onPageEnd("NewHomeFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bannerPager != null) {
            bannerPager.startAutoScroll();

        }

        // The static accessor can return null, for example when no MainActivity is available.
        MainActivity mainActivity = MainActivity.getMainActivity();
        if (mainActivity != null) {
            mainActivity.getDBRedNumber();
            mainActivity.upDataRedDoit();
        }

        MobclickAgent.onPageStart("NewHomeFragment");
    }
}
