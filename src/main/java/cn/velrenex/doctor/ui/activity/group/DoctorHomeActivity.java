/*
 * Shows a doctor's profile page: it reads the doctor's id from the USER_ID extra, fetches the
 * profile to fill the header, and hosts four scrollable tab pages under a collapsing header.
 * Scrolling the current page reaches onScrollChanged, which clamps the offset, stores it in
 * TopScroll, moves the image, overlay, header and tab strip through translateTab, and pushes the
 * offset to the other live pages and to the adapter for pages not yet built. The follow button
 * calls the add or delete request according to concern, which showUserInfo sets from the server
 * and each successful request flips. init looks up every view, so it runs after setContentView,
 * and it starts loadData as its last step.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.HomePageResponse;
import cn.velrenex.doctor.http.UserDetailResponse;
import cn.velrenex.doctor.model.MasterInfo;
import cn.velrenex.doctor.ui.activity.home.PrivateChatActivity;
import cn.velrenex.doctor.ui.activity.my.FriendListActivity;
import cn.velrenex.doctor.ui.fragment.group.ObservaScrollFragment;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ToastUtil;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.widget.ObservableScrollView;
import cn.velrenex.doctor.widget.layout.SlidingTabLayout;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import renmetia.ChatLetterList;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import totem.net.BaseResponse;

/**
 * 医生主页
 * 
 * 
 */
public class DoctorHomeActivity extends ObservableActivity implements
        OnClickListener {

    private Button btn_back_ser;
    private TextView send_private_message;
    /**
     * The activity itself, assigned in onCreate and used for requests, toasts and intents.
     */
    private Activity context;// 上下文

    private TextView home_page_name;
    private TextView home_page_doct_pro;
    private TextView home_page_hospital;
    private TextView hoem_page_concern_count;
    private TextView hoem_page_fans_count;
    private TextView add_attention;
    private TextView jia;
    private LinearLayout add_attention_layout;
    private TextView expandable_text;
    private LinearLayout look_attention;
    private LinearLayout look_fans;

    private ImageView mine_header;
    private ImageView mine_v;//主任医师皇冠
    private DisplayImageOptions mAvatarOpts;
    /**
     * Stays empty when the intent carries no USER_ID; the empty value is then sent as is in every
     * request and handed to the pages.
     */
    private String uid = "";//医生id
    /**
     * Holds "add" or "cancel" once the profile loads; until then it is empty, which onClick treats
     * like "cancel".
     */
    private String concern = "";//是否关注
    /**
     * Set by showUserInfo and used as the sender name when opening private chat; empty if the
     * profile has not loaded.
     */
    private String userName = "";

    public static final String USER_ID = "user_id";
    View imageView;
    View overlayView;
    LinearLayout doctor_home_header;

    ImageLoader imageLoader;
    private NavigationAdapter mPagerAdapter;
    private ViewPager mPager;

    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Pixel sizes read from dimension resources in init and used to clamp and place the tab strip.
     */
    private int mFlexibleSpaceHeight;
    private int mTabHeight;
    /**
     * -1 means the current page has not reported a scroll yet; otherwise the last clamped offset
     * from onScrollChanged, at most mFlexibleSpaceHeight - mTabHeight.
     */
    public int TopScroll = -1;
    private int mTopHight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_home_layout);
        getSupportActionBar().hide();
        context = this;
        MobclickAgent.onEvent(context, "doctor_homepage");
        imageLoader = ImageLoader.getInstance();
        // The default avatar shows while loading and on failure, images are cached in memory and
        // on disk, drawn with rounded corners of radius 100, and decoded as RGB_565 at two bytes
        // per pixel.
        mAvatarOpts = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar).cacheInMemory(true)
                .cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        init();

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        // The id is taken only when the extra is present and non-empty; otherwise uid keeps its
        // empty default.
        if (getIntent() != null
                && !TextUtils.isEmpty(getIntent().getStringExtra(USER_ID))) {
            uid = getIntent().getStringExtra(USER_ID);
        }
        imageView = findViewById(R.id.image);
        overlayView = findViewById(R.id.overlay);
        doctor_home_header = (LinearLayout) findViewById(R.id.doctor_home_header);
        home_page_name = (TextView) doctor_home_header.findViewById(R.id.home_page_name);
        home_page_doct_pro = (TextView) doctor_home_header.findViewById(R.id.home_page_doct_pro);
        home_page_hospital = (TextView) doctor_home_header.findViewById(R.id.home_page_hospital);
        hoem_page_concern_count = (TextView) doctor_home_header.findViewById(R.id.hoem_page_concern_count);
        hoem_page_fans_count = (TextView) doctor_home_header.findViewById(R.id.hoem_page_fans_count);
        add_attention = (TextView) doctor_home_header.findViewById(R.id.add_attention);
        jia = (TextView) doctor_home_header.findViewById(R.id.jia);
        mine_header = (ImageView) doctor_home_header.findViewById(R.id.mine_header);
        mine_v = (ImageView) doctor_home_header.findViewById(R.id.mine_v);
        expandable_text = (TextView) doctor_home_header.findViewById(R.id.expandable_text);
        btn_back_ser = (Button) findViewById(R.id.btn_back_ser);
        send_private_message = (TextView) findViewById(R.id.send_private_message);
        add_attention_layout = (LinearLayout) findViewById(R.id.add_attention_layout);

        look_attention = (LinearLayout) findViewById(R.id.look_attention);
        look_fans = (LinearLayout) findViewById(R.id.look_fans);

        btn_back_ser.setOnClickListener(this);
        send_private_message.setOnClickListener(this);
        add_attention_layout.setOnClickListener(this);
        look_attention.setOnClickListener(this);
        look_fans.setOnClickListener(this);


        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager());
        // The uid must be set before the adapter is attached, because each page copies the uid
        // only when it is created.
        mPagerAdapter.setUid(uid);
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mPagerAdapter);
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
                R.dimen.flexible_space_image_height);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mTopHight = getResources().getDimensionPixelSize(R.dimen.title_height);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator,
                android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
                R.color.text_color_green));
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setViewPager(mPager);
        mSlidingTabLayout
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // After a tab switch with TopScroll set, the newly shown page is scrolled
                        // down to at least min(TopScroll, flexible_space_image_heighttitle) but
                        // never moved back up. Example: TopScroll 300 and a dimension of 250 give
                        // 250, so a page at 100 jumps to 250 while a page at 400 stays at 400.
                        ObservaScrollFragment fs = (ObservaScrollFragment) mPagerAdapter.getItemAt(position);

                        if (TopScroll != -1) {
                            int scrollY= getResources().getDimensionPixelSize(R.dimen.flexible_space_image_heighttitle);
                            ObservableScrollView scrView = fs.getScrView();
                            int min = Math.min(TopScroll, scrollY);
                            int max = Math.max(scrView.getScrollY(), min);
                            scrView.scrollTo(0, max);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
        // Runs once layout is done, because translateTab reads overlayView.getHeight(), which is
        // zero before layout.
        ScrollUtils.addOnGlobalLayoutListener(mSlidingTabLayout, new Runnable() {
            @Override
            public void run() {
                translateTab(0, false);
            }
        });
        loadData();
    }

    public int getTopScroll() {
        return TopScroll;
    }

    private void loadData() {
        Map<String, String> map = new HashMap<String, String>();
        // Uses the access token held in GlobalConstant; a failed request is ignored, so the header
        // keeps its layout defaults.
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("uid", uid);
        Call<HomePageResponse> call = HttpService.getDtrConnent().postRelDetail(map);
        HttpRetrofitUtil.httpResponse(context, false, call, HomePageResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tasker) {
            }

            @Override
            public void success(Object restult) {
                HomePageResponse response = (HomePageResponse) restult;
                UserDetailResponse data = response.getData();
                // Either the data or the master info may be missing; in both cases nothing on
                // screen changes.
                if (data != null) {
                    MasterInfo masterInfo = data.getMaster_info();
                    if (masterInfo != null) {
                        showUserInfo(masterInfo);
                    }
                }
            }

            @Override
            public void fail(String message, boolean success) {
            }
        });
    }

    /**
     * 更新用户信息
     *
     * @param data
     */
    private void showUserInfo(MasterInfo data) {
        home_page_name.setText(data.getName());
        userName = data.getName();
        home_page_doct_pro.setText(data.getDoct_pro());
        home_page_hospital.setText(data.getHospital());
        hoem_page_concern_count.setText(data.getConcern_count());
        hoem_page_fans_count.setText(data.getFans_count());
        if (!TextUtils.isEmpty(data.getSummary())) {
            expandable_text.setText(data.getSummary());
            // Copied into a final local so the click listener can pass it to the introduction
            // screen.
            final String jianjie = data.getSummary();
            expandable_text.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DoctorJianjieActivity.class);
                    intent.putExtra("doctor_jianjie", jianjie);
                    startActivity(intent);
                }
            });
        } else {
            // Placeholder text shown when the summary is null or empty; in that case the field
            // gets no click listener.
            expandable_text.setText("暂无简介");
        }
        // A null doct_pro or is_concern from the server counts as no match, since equals is called
        // on the constant.
        if ("主任医师".equals(data.getDoct_pro()) || "副主任医师".equals(data.getDoct_pro())) {
            mine_v.setVisibility(View.VISIBLE);
        } else {
            mine_v.setVisibility(View.GONE);
        }
        // When there is no avatar URL the image view keeps whatever the layout shows.
        if (data.getAvatar() != null && !data.getAvatar().equals("")) {
            imageLoader.displayImage(data.getAvatar(),
                    mine_header, mAvatarOpts);
        }
        // Only the exact value "0" means not followed; any other value, null included, shows the
        // followed state with the plus sign hidden.
        if ("0".equals(data.getIs_concern())) {
            add_attention.setText("关注");
            jia.setVisibility(View.VISIBLE);
            concern = "add";
        } else {
            add_attention.setText("已关注");
            jia.setVisibility(View.GONE);
            concern = "cancel";
        }

    }

    /**
     * Sends the follow request for uid. On status 1 the label, the plus sign and concern switch
     * according to the status passed in, here "add", giving the followed state; any other status
     * shows the server message, and a null response is ignored.
     */
    private void attenTionAdd(final String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("uid", uid);
        Call<BaseResponse> call = HttpService.getDtrConnent().postConcernAdd(map);
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tasker) {

            }

            @Override
            public void success(Object restult) {
                BaseResponse response = (BaseResponse) restult;
                if (response != null) {
                    if (response.getStatus() == 1) {
                        if (status.equals("add")) {
                            ToastUtil.toast(context, "关注成功");
                            add_attention.setText("已关注");
                            jia.setVisibility(View.GONE);
                            concern = "cancel";
                        } else {
                            ToastUtil.toast(context, "取消关注成功");
                            add_attention.setText("关注");
                            jia.setVisibility(View.VISIBLE);
                            concern = "add";
                        }
                    } else {
                        ToastUtil.toast(context, "" + response.getMsg());
                    }
                }
            }

            @Override
            public void fail(String message, boolean success) {
                ToastUtil.toast(context, message);
            }
        });
    }

    /**
     * Sends the unfollow request for uid, with the same reply handling as attenTionAdd. Called
     * with "cancel" it takes the else branch and returns the page to the not-followed state with
     * concern set to "add".
     */
    private void attenTionDel(final String status) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        map.put("uid", uid);
        Call<BaseResponse> call = HttpService.getDtrConnent().postConcernDel(map);
        HttpRetrofitUtil.httpResponse(context, false, call, BaseResponse.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object tasker) {

            }

            @Override
            public void success(Object restult) {
                BaseResponse response = (BaseResponse) restult;
                if (response != null) {
                    if (response.getStatus() == 1) {
                        if (status.equals("add")) {
                            ToastUtil.toast(context, "关注成功");
                            add_attention.setText("已关注");
                            jia.setVisibility(View.GONE);
                            concern = "cancel";
                        } else {
                            ToastUtil.toast(context, "取消关注成功");
                            add_attention.setText("关注");
                            jia.setVisibility(View.VISIBLE);
                            concern = "add";
                        }
                    } else {
                        ToastUtil.toast(context, "" + response.getMsg());
                    }
                }
            }

            @Override
            public void fail(String message, boolean success) {
                ToastUtil.toast(context, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_back_ser:
                finish();
                break;
            case R.id.send_private_message://私信功能
                // The chat is opened with this doctor as the sender, built from uid and the loaded
                // name.
                ChatLetterList list = new ChatLetterList();
                list.setSender_id(uid);
                list.setSender_name(userName);
                PrivateChatActivity.startLetterChatPage(DoctorHomeActivity.this, list);
                break;
            case R.id.add_attention_layout:
                //加关注
                if (concern.equals("add")) {
                    attenTionAdd(concern);
                } else {
                    attenTionDel(concern);
                }
                break;
            case R.id.look_attention://查看关注列表
                intent = new Intent(context, FriendListActivity.class);
                // Flag 0 opens the list of people this doctor follows; flag 1 below opens the fans
                // list.
                intent.putExtra("friendlist_from_flag", 0);
                intent.putExtra("user_id", uid);
                startActivity(intent);
                break;
            case R.id.look_fans:
                intent = new Intent(context, FriendListActivity.class);
                intent.putExtra("friendlist_from_flag", 1);
                intent.putExtra("user_id", uid);
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    /**
     * Receives scroll events from any page, but acts only when s is the Scrollable with id scroll
     * inside the current page. It returns early while that page's fragment or view does not exist.
     * The offset is capped at mFlexibleSpaceHeight - mTabHeight; with 300 and 48 the cap is 252,
     * so a scroll of 400 is handled as 252.
     */
    public void onScrollChanged(int scrollY, Scrollable s) {
        ViewPager f = mPager;
        ObservaScrollFragment fs = (ObservaScrollFragment) mPagerAdapter.getItemAt(f.getCurrentItem());

        if (fs == null) {
            return;
        }
        View view = fs.getView();
        if (view == null) {
            return;
        }
        Scrollable scrollable = (Scrollable) view.findViewById(R.id.scroll);
        if (scrollable == null) {
            return;
        }
        if (scrollable == s) {
            // Only react to scrolls of the current page
            int adjustedScrollY = Math.min(scrollY, mFlexibleSpaceHeight - mTabHeight);
            TopScroll = adjustedScrollY;
            translateTab(adjustedScrollY, false);
            propagateScroll(adjustedScrollY);
        }
    }

    /**
     * Overlay and header move up by scrollY, the image by half of it, all limited to the range
     * [tabHeight - overlay height, 0]. Overlay alpha is scrollY divided by (flexible height -
     * action bar size), kept within 0..1. The tab strip sits at flexible height - tab height -
     * scrollY, kept within [0, flexible height - tab height]. Example: 300 and 48 with scrollY 100
     * put the tabs at 152, and scrollY 252 puts them at 0.
     */
    private void translateTab(int scrollY, boolean animated) {
        int flexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        float flexibleRange = flexibleSpaceHeight - getActionBarSize();
        int minOverlayTransitionY = tabHeight - overlayView.getHeight();

        // Translate overlay and image
        ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));
        // Integer division halves the offset before clamping, so a scroll of 101 moves the image
        // by -50.
        ViewHelper.setTranslationY(imageView, ScrollUtils.getFloat(-scrollY / 2, minOverlayTransitionY, 0));
        ViewHelper.setTranslationY(doctor_home_header, ScrollUtils.getFloat(-scrollY, minOverlayTransitionY, 0));

        // Change alpha of overlay
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat((float) scrollY / flexibleRange, 0, 1));

        // Translate tabs
        ViewPropertyAnimator.animate(mSlidingTabLayout).cancel();
        float tabsY = ScrollUtils.getFloat(-scrollY + mFlexibleSpaceHeight - mTabHeight, 0, mFlexibleSpaceHeight - mTabHeight);
        if (animated) {
            ViewPropertyAnimator.animate(mSlidingTabLayout).translationY(tabsY).setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(mSlidingTabLayout, tabsY);
        }


    }

    /**
     * Stores the offset in the adapter so that pages created later start with it, then hands it to
     * every other page that currently has a view.
     */
    private void propagateScroll(int scrollY) {
        // Set scrollY for the fragments that are not created yet
        mPagerAdapter.setScrollY(scrollY);

        // Set scrollY for the active fragments
        for (int i = 0; i < mPagerAdapter.getCount(); i++) {
            // Skip current item
            if (i == mPager.getCurrentItem()) {
                // The current page is skipped because it is the one whose own scroll produced this
                // offset.
                continue;
            }

            // Skip destroyed or not created item
            ObservaScrollFragment f = (ObservaScrollFragment) mPagerAdapter.getItemAt(i);
            if (f == null) {
                continue;
            }

            View view = f.getView();
            if (view == null) {
                continue;
            }
            f.updateDocPageSpace(scrollY);
        }
    }

    /**
     * Provides the posts, surgeries, cases and articles pages of the doctor.
     */
    private static class NavigationAdapter extends
            CacheFragmentStatePagerAdapter {

        /**
         * getCount returns the length of this array, so it sets the number of pages, and each
         * index gives the tab title for that page.
         */
        private static final String[] TITLES = new String[]{"帖子", "手术", "病例", "文章"};

        /**
         * Last offset from propagateScroll; each new page receives it through setArguments.
         */
        private int mScrollY;
        private String uid = "";

        public NavigationAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setScrollY(int scrollY) {
            mScrollY = scrollY;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        @Override
        protected Fragment createItem(int position) {
            ObservaScrollFragment f;
            // With four titles, positions run from 0 to 3 and the remainder equals the position,
            // each choosing a page type and its type string.
            final int pattern = position % 4;
            switch (pattern) {
                case 0:
                    f = ObservaScrollFragment.newInstens(0, "");
                    break;
                case 1:
                    f = ObservaScrollFragment.newInstens(1, "video");
                    break;
                case 2:
                    f = ObservaScrollFragment.newInstens(2, "bingli");
                    break;
                case 3:
                    f = ObservaScrollFragment.newInstens(3, "artical");
                    break;
                default:
                    f = ObservaScrollFragment.newInstens(0, "");
                    break;

            }
            // The uid and scroll offset are copied at creation; later setUid or setScrollY calls
            // do not reach pages already built.
            f.setUid(uid);
            f.setArguments(mScrollY);
            return f;
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }
    }

}
