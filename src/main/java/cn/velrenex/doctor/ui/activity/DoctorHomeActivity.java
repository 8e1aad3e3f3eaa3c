/*
 * Shows a doctor's profile: a header with name, title, hospital, follow and fan counts and a
 * summary, above a four-tab ViewPager of scrollable list fragments. onCreate sets up avatar
 * loading and calls initViews, which binds the views, builds the pager adapter and tabs, and
 * requests the profile detail for the "user_id" intent extra. bindMasterInfo fills the header and
 * sets attentionAction, which the follow button later sends to the concern endpoint. Scroll events
 * from the visible page's scroll view are clamped and then drive the header, parallax image and
 * tab translation. The same offset is pushed to the other pages so every tab lines up with the
 * header.
 */
package cn.velrenex.doctor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.AppConfig;
import cn.velrenex.doctor.R;
import cn.velrenex.doctor.model.MasterInfo;
import cn.velrenex.doctor.ui.fragment.ObservaScrollFragment;
import cn.velrenex.doctor.widget.layout.SlidingTabLayout;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.loopj.android.http.RequestParams;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import renmetia.ChatLetterList;

import totem.http.HttpClient;

public class DoctorHomeActivity extends ObservableActivity  implements View.OnClickListener {

    private TextView nameView, doctProView,hospitalView,concernCountView,fansCountView,summaryView;
    private Button backButton;
    private TextView sendMessageView;
    private LinearLayout addAttentionLayout,lookAttentionLayout,lookFansLayout;
    private ImageView avatarView,vIconView;
    private DisplayImageOptions avatarOptions;
    /**
     * Stays -1 until the first scroll event from the current page is accepted, then holds the
     * clamped offset, at most imageHeight - tabHeight.
     */
    public int currentScrollY = -1;
    ImageLoader imageLoader;
    /**
     * Assigned this in onCreate and used as the Intent context in onClick.
     */
    Activity activity;
    private ViewPager viewPager;
    DoctorPagerAdapter pagerAdapter;
    private SlidingTabLayout slidingTabs;

    View parallaxImage;
    View overlayView;
    LinearLayout headerLayout;
    TextView addAttentionView;
    TextView plusView;
    /**
     * Pixel sizes read from dimens in initViews; imageHeight - tabHeight is the largest scroll
     * offset the header reacts to.
     */
    private int imageHeight, tabHeight, titleHeight;
    /**
     * Read from the "user_id" extra in initViews (null if the extra is absent) and sent as "uid"
     * in every request and to each page fragment.
     */
    private String userId = "";
    /**
     * Set to "add" or "cancel" by bindMasterInfo and appended to the concern URL; it stays empty
     * until the detail has been bound.
     */
    String attentionAction = "";
    private String userName = "";

    /**
     * ScrollUtils.getFloat clamps a value to [min, max]. The overlay and header move up with the
     * scroll, while the parallax image moves at half speed (integer -y / 2). The overlay fades in
     * over alphaRange. With imageHeight 240 and tabHeight 48, the tabs' translation is clamp(192 -
     * y, 0, 192): 192 at y = 0, 92 at y = 100, and 0 from y = 192 on.
     */
    private void updateHeaderTranslation(final int y, boolean animated) {

        final int maxFlexibleSpace = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        final int headerTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        final float alphaRange = maxFlexibleSpace - getActionBarHeight();
        // Uses the overlay's measured height, so it is only meaningful after layout. With a 48 px
        // tab and a 288 px overlay it is -240, the furthest the header may move up.
        final int _tabHeight = headerTabHeight - overlayView.getHeight();

        // Translating the header and background image vertically.
        ViewHelper.setTranslationY(overlayView, ScrollUtils.getFloat(-y, _tabHeight, 0));
        ViewHelper.setTranslationY(parallaxImage, ScrollUtils.getFloat(-y / 2, _tabHeight, 0));
        ViewHelper.setTranslationY(headerLayout, ScrollUtils.getFloat(-y, _tabHeight, 0));

        // Changing the alpha of the header's background view.
        ViewHelper.setAlpha(overlayView, ScrollUtils.getFloat(y / alphaRange, 0f, 1));

        // Changing the tab's translation.
        ViewPropertyAnimator.animate(slidingTabs).cancel();
        // Any running tab animation is cancelled just above, so an older animation cannot finish
        // later and override this position.
        final float tabTranslationY = ScrollUtils.getFloat(-y + imageHeight - tabHeight, 0, imageHeight - tabHeight);

        if (animated) {
            ViewPropertyAnimator.animate(slidingTabs).translationY(tabTranslationY).setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(slidingTabs, tabTranslationY);
        }
    }

    /**
     * Returns the last clamped offset, or -1 before any accepted scroll.
     */
    public int getCurrentScrollY() {

        return currentScrollY;
    }

    /**
     * Copies the profile into the header and keeps the name for the private-message screen.
     */
    void bindMasterInfo(MasterInfo info){

        nameView.setText(info.getName());
        userName = info.getName();
        doctProView.setText(info.getDoct_pro());
        hospitalView.setText(info.getHospital());
        concernCountView.setText(info.getConcern_count());
        fansCountView.setText(info.getFans_count());

        // The summary is clickable only when it has text; otherwise a placeholder is shown and no
        // listener is set.
        if(!TextUtils.isEmpty(info.getSummary())) {

            summaryView.setText(info.getSummary());
            String detail = info.getSummary();
            summaryView.setOnClickListener(new SummaryClickListener(this, detail));
        } else {

            summaryView.setText("暂无简介");
        }

        // The badge shows only for these two exact title strings and is hidden for any other
        // title, including null.
        if("主任医师".equals(info.getDoct_pro()) || "副主任医师".equals(info.getDoct_pro())){

            vIconView.setVisibility(View.VISIBLE);
        }else{

            vIconView.setVisibility(View.GONE);
        }

        // The avatar is loaded only for a non-empty URL; otherwise the view keeps the loading
        // placeholder or whatever it showed before.
        if(info.getAvatar()!=null&&!info.getAvatar().equals("")){

            imageLoader.displayImage(info.getAvatar(), avatarView, avatarOptions);
        }

        // Only "0" counts as not followed; any other value, including null, is treated as already
        // followed, so the next tap sends "cancel".
        if("0".equals(info.getIs_concern())){ //未关注

            addAttentionView.setText("关注");
            plusView.setVisibility(View.VISIBLE);
            attentionAction = "add";
        } else { //已关注

            addAttentionView.setText("已关注");
            plusView.setVisibility(View.GONE);
            attentionAction = "cancel";
        }
    }

    /**
     * Sends the access token and uid to the concern endpoint, using action as the last path
     * segment. The callback also receives action.
     */
    private void toggleConcern(String action){

        RequestParams requestParams = new RequestParams();
        requestParams.put("accesstoken", AppConfig.accessToken);
        requestParams.put("uid",userId);

        HttpClient.request(this, "https://api.example/api/v1/user_rel/concern/" + action, requestParams, new ConcernResultCallback(this, action));
    }

    /**
     * Stores the offset in the adapter so pages created later start at it, then updates every page
     * except the current one. The current page is the scroll source and already has this position.
     * Pages not yet created, or whose view is gone, are skipped.
     */
    private void syncFragmentScroll(int scollY) {

        pagerAdapter.setScrollOffset(scollY);

        for(int i = 0; i < pagerAdapter.getCount(); i++) {

            if(i != viewPager.getCurrentItem()) {

                ObservaScrollFragment fragment = (ObservaScrollFragment)pagerAdapter.getItemAt(i);

                if(fragment != null) {

                    if(fragment.getView() != null) {

                        fragment.updateScrollPosition(scollY);
                    }
                }

            }
        }

    }

    /**
     * userId must be read first, because setUserId and loadDetail below both depend on it.
     */
    private void initViews(){

        userId = getIntent().getStringExtra("user_id");
        parallaxImage   = findViewById(R.id.image);
        overlayView = findViewById(R.id.overlay);
        headerLayout = (LinearLayout)findViewById(R.id.doctor_home_header);
        nameView = (TextView) headerLayout.findViewById(R.id.home_page_name);
        doctProView = (TextView) headerLayout.findViewById(R.id.home_page_doct_pro);
        hospitalView = (TextView) headerLayout.findViewById(R.id.home_page_hospital);
        concernCountView=(TextView) headerLayout.findViewById(R.id.hoem_page_concern_count);
        fansCountView=(TextView) headerLayout.findViewById(R.id.hoem_page_fans_count);
        addAttentionView=(TextView) headerLayout.findViewById(R.id.add_attention);
        plusView=(TextView) headerLayout.findViewById(R.id.jia);
        avatarView = (ImageView) headerLayout.findViewById(R.id.mine_header);
        vIconView = (ImageView) headerLayout.findViewById(R.id.mine_v);
        summaryView = (TextView) headerLayout.findViewById(R.id.expandable_text);
        backButton = (Button)findViewById(R.id.btn_back_ser);
        sendMessageView = (TextView)findViewById(R.id.send_private_message);
        addAttentionLayout=(LinearLayout)findViewById(R.id.add_attention_layout);
        lookAttentionLayout=(LinearLayout)findViewById(R.id.look_attention);
        lookFansLayout=(LinearLayout)findViewById(R.id.look_fans);

        backButton.setOnClickListener(this);
        sendMessageView.setOnClickListener(this);
        addAttentionLayout.setOnClickListener(this);
        lookAttentionLayout.setOnClickListener(this);
        lookFansLayout.setOnClickListener(this);

        pagerAdapter = new DoctorPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setUserId(userId);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        // Read after the adapter is set up but before any scroll can arrive, since onScrollChanged
        // and updateHeaderTranslation use these sizes.
        imageHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

        slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabs.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        slidingTabs.setSelectedIndicatorColors(getResources().getColor(R.color.text_color_green));
        slidingTabs.setDistributeEvenly(true);
        slidingTabs.setViewPager(viewPager);
        slidingTabs.setOnPageChangeListener(new PageChangeListener(this));

        ScrollUtils.addOnGlobalLayoutListener(slidingTabs, new ScrollChangeListener(this));

        loadDetail();
    }

    /**
     * Caches the created fragments so the activity can reach them through getItemAt for scroll
     * syncing.
     */
    static class DoctorPagerAdapter extends CacheFragmentStatePagerAdapter {

        private int scrollOffset;

        private static final String[] pageTitles = new String[]{ "帖子","手术","病例","文章"};
        private String userId="";

        public void setScrollOffset(int scrollOffset){

            this.scrollOffset = scrollOffset;
        }

        public void setUserId(String userId){

            this.userId = userId;
        }

        public DoctorPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {

            ObservaScrollFragment fragment;

            // Maps the four tab positions to fragment index and type strings; position 0 passes an
            // empty type.
            switch (position % 4) {
                case 0:
                    fragment = ObservaScrollFragment.newInstance(0,"");
                    break;
                case 1:
                    fragment = ObservaScrollFragment.newInstance(1,"video");
                    break;
                case 2:
                    fragment = ObservaScrollFragment.newInstance(2,"bingli");
                    break;
                case 3:
                    fragment = ObservaScrollFragment.newInstance(3,"artical");
                    break;
                default:
                    fragment = ObservaScrollFragment.newInstance(0,"");
                    break;
            }

            // Each new page gets the profile's uid and the current shared offset, so a page built
            // mid-scroll lines up with the header.
            fragment.setUid(userId);
            fragment.saveScrollY(scrollOffset);
            return fragment;
        }



        @Override
        public int getCount() {

            return pageTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Valid only for positions 0 to 3, matching getCount.
            return pageTitles[position];
        }
    }

    /**
     * Uses the same token and uid parameters as toggleConcern; the response is handled by
     * DetailResultCallback.
     */
    private void loadDetail(){

        RequestParams requestParams = new RequestParams();
        requestParams.put("accesstoken", AppConfig.accessToken);
        requestParams.put("uid",userId);

        HttpClient.request(this, "https://api.example/api/v1/user_rel/detail", requestParams, new DetailResultCallback(this));
    }

    /**
     * Only events from the current page's view with id scroll are handled. Events from the other
     * pages are ignored, so the offsets that syncFragmentScroll pushes to them do not feed back
     * into the header. With imageHeight 240 and tabHeight 48, a scrollY of 500 is clamped to 192.
     */
    public void onScrollChanged(int scrollY, Scrollable scrollable) {

        ObservaScrollFragment currentFragment = (ObservaScrollFragment)pagerAdapter.getItemAt(viewPager.getCurrentItem());

        if(currentFragment != null) {

            View view = currentFragment.getView();

            if (view != null) {

                Scrollable scrollView = (Scrollable)view.findViewById(R.id.scroll);

                if (scrollView != null) {

                    if (scrollView == scrollable) {

                        scrollY = Math.min(scrollY, imageHeight  - tabHeight);
                        currentScrollY = scrollY;

                        updateHeaderTranslation(scrollY, false);
                        syncFragmentScroll(scrollY);

                    }
                }
            }
        }
    }

    /**
     * For the friend list, the flag is 0 for the accounts this doctor follows and 1 for the
     * doctor's fans.
     */
    @Override
    public void onClick(View v) {

        Intent intent=null;
        switch (v.getId()){
            case R.id.btn_back_ser:
                finish();
                break;
            case R.id.send_private_message:

                // The doctor is passed as the sender; userName is empty until bindMasterInfo has
                // run.
                ChatLetterList userInfo = new ChatLetterList();
                userInfo.setSender_id(userId);
                userInfo.setSender_name(userName);
                PrivateChatActivity.start(this, userInfo);
                break;
            case R.id.add_attention_layout:
                // Before the detail loads, attentionAction is still empty, so the request goes to
                // the bare concern path.
                toggleConcern(attentionAction);
                break;
            case R.id.look_attention:
                intent = new Intent(activity, FriendListActivity.class);
                intent.putExtra("friendlist_from_flag", 0);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            case R.id.look_fans:
                intent = new Intent(activity, FriendListActivity.class);
                intent.putExtra("friendlist_from_flag", 1);
                intent.putExtra("user_id", userId);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * The layout must be set before initViews looks up views, and the image loader and avatar
     * options must exist before any detail response can bind the avatar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.doctor_home_layout);
        getSupportActionBar().hide();

        activity=this;
        imageLoader = ImageLoader.getInstance();
        // Avatars fall back to the default drawable while loading and on failure, are cached in
        // memory and on disk, and are drawn with rounded corners of radius 100 in RGB_565.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avatar)
                .showImageOnFail(R.drawable.avatar)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(100))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        initViews();
    }

    @Override
    public void onPause() {

        super.onPause();
        // Analytics session tracking is paused here and resumed in onResume, following the
        // activity lifecycle.
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        MobclickAgent.onResume(this);
    }
}
