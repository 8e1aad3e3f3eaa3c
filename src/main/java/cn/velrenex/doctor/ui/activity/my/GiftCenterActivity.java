/*
 * Points mall screen. The header first shows the cached avatar, name, score and sign-in streak. It
 * then loads the gift categories and builds one GiftListFragment tab per tag, in a ViewPager
 * linked to MaterialTabs and a ScrollableLayout. Each onResume posts a check-in, and its callbacks
 * refresh the sign-in list. That refresh updates the grid adapter, the header texts and the cached
 * preference values. If loading the tags fails, or the device is offline, a retry view is shown
 * whose click calls getTags again. A "score_task" event finishes the screen.
 */
package cn.velrenex.doctor.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BaseScoreFeed;
import cn.velrenex.doctor.http.ContinualPunchBeanFeed;
import cn.velrenex.doctor.http.GiftTagsResponse;
import cn.velrenex.doctor.model.GiftTagsBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTitleActivity;
import cn.velrenex.doctor.ui.adapter.SignInDaysAdapter;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.my.GiftListFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.DeviceUuidFactory;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.ImageUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scrollablelayout.ScrollableHelper;
import com.scrollablelayout.ScrollableLayout;
import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * 积分商城
 */

public class GiftCenterActivity extends BaseTitleActivity {
    /**
     * These fields are written directly by the companion ViewBinder, so they must not be private.
     */
    @Bind(R.id.vp_main)  ViewPager      vp_main;
    @Bind(R.id.mt_title) MaterialTabs   mt_title;
    @Bind(R.id.sl_root)  ScrollableLayout sl_root;
    @Bind(R.id.tv_stickNum) TextView tv_stickNum;
    @Bind(R.id.tv_signDays) TextView tv_signDays;
    @Bind(R.id.iv_avatar) SimpleDraweeView iv_avatar;
    @Bind(R.id.tv_userName) TextView tv_userName;
    @Bind(R.id.gv_signin)
    GridView gv_signin;
    /**
     * Replaced with fresh sign-day data on each getSignInfo success.
     */
    private SignInDaysAdapter signInAdpter;

    /**
     * Last score returned by the sign-in list request.
     */
    private  int score;
    @Override protected void initViewsAndEvents() {
        setTitleVal("积分商城");
        setRightBtn2Text("赚积分");
        // Cached values fill the header immediately; getSignInfo later overwrites the score and
        // streak texts and the cache.
        String avatar = PreferenceUtilsUserInfo.getString(mContext, "avatar", "");
        if (!TextUtils.isEmpty(avatar)) {
            iv_avatar.setImageURI(ImageUtil.getImageHeardUri(avatar));
        }
        tv_userName.setText(PreferenceUtilsUserInfo.getString(mContext, "name", ""));
        tv_stickNum.setText(PreferenceUtilsUserInfo.getString(mContext, "user_velrenex_total", ""));
        tv_signDays.setText(PreferenceUtilsUserInfo.getString(mContext, "user_continual_punch_day", ""));

        signInAdpter = new SignInDaysAdapter(mContext,0);
        gv_signin.setAdapter(signInAdpter);


        getTags();
    }

    @OnClick({R.id.fl_userinfo, R.id.right_btn2})
    public void viewOnClick(View v) {
        switch (v.getId()) {
            // Both buttons open SourceTabActivity; the header tap adds the "bingxi" extra, and the
            // right button adds no extra.
            case R.id.fl_userinfo:
                Intent intent4 = new Intent(mContext, SourceTabActivity.class);
                intent4.putExtra("bingxi", "bingxi");
                mContext.startActivity(intent4);
                break;
            case R.id.right_btn2:
                startActivity(new Intent(this, SourceTabActivity.class));
                break;
        }
    }

    /**
     * Builds two parallel lists from the tags, so tags [A, B] give two tabs titled A and B. There
     * must be at least one tag, because entry 0 is read below.
     */
    final void initFragments(List<GiftTagsBean> tagsBeanList) {
        // A raw list; its entries are later cast to ScrollableHelper.ScrollableContainer, so every
        // fragment added must implement that type.
        List fragmentList = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        for (GiftTagsBean tagsBean : tagsBeanList) {
            fragmentList.add(GiftListFragment.newInstance(tagsBean.get_id(),0));
            titles.add(tagsBean.getName());
        }

        UniversalVPAdapter.newInstance(this)
                .setTitles(titles)
                .setFragments(fragmentList)
                .setViewPager(vp_main);

        mt_title.setViewPager(vp_main);

        // The outer layout must track the list of the visible tab: the first page at start, then
        // each selected page.
        sl_root.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentList.get(0));
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                sl_root.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) fragmentList.get
                        (position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    /**
     * 获取标签接口，用以生成Tab
     */
    final void getTags() {
        // When offline, no request is made; the no-network view's click retries getTags.
        if (!BaseUtil.isNetWorkConnected(mContext)) {
            showNoNet(view -> getTags());
            return;
        }

        // Loading state is cleared by hideLoad on success or replaced by the empty view on
        // failure.
        showLoad();

        HashMap<String, String> arg0 = new HashMap<>();
        Call<GiftTagsResponse> call = HttpService.getDtrConnent().postGiftTypes(
                HttpRetrofitUtil.setAppFlag(arg0));
        HttpRetrofitUtil.httpResponse(mContext, false, call, ContinualPunchBeanFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object flag) {

            }

            @Override
            public void success(Object data) {
                //取消缺省页
                hideLoad();

                GiftTagsResponse beanFeed = (GiftTagsResponse) data;
                initFragments(beanFeed.data);
            }

            @Override
            public void fail(String errorkey, boolean what) {
                showEmpty("数据获取失败,请点击重试...", view -> getTags());
            }
        });
    }


    /**
     * Called on every resume. When offline it only shows a toast and skips the list refresh.
     */
    private void  signIn() {
        if(!BaseUtil.isNetWorkConnected(mContext)){
            showToast(mResources.getString(R.string.no_net_connet));
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        params.put("devive_id", DeviceUuidFactory.getInstance(mContext).getDeviceUuid().toString());
        params.put("devive_type", BaseUtil.getDeviceType((Activity) mContext));
        params.put("day_tag", BaseUtil.getNYYMMDD());
        Call<ContinualPunchBeanFeed> call = HttpService.getDtrConnent().postCheckIn(HttpRetrofitUtil.setAppFlag(params));
        HttpRetrofitUtil.httpResponse(mContext, false, call, ContinualPunchBeanFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object flag) {

            }

            @Override
            public void success(Object data) {
                BaseScoreFeed scoreFeed = (BaseScoreFeed) data;
                // A non-empty message opens SignSuccessActivity with the score as "addScro". An
                // empty message skips that screen, but the list is still refreshed.
                if (!TextUtils.isEmpty(scoreFeed.getMsg())) {

                    showToast(scoreFeed.getMsg());

                    Intent intent = new Intent(mContext,SignSuccessActivity.class);
                    intent.putExtra("addScro", scoreFeed.score+"");
                    startActivity(intent);

                }
                getSignInfo();

            }

            @Override
            public void fail(String errorkey, boolean what) {
                // The list is refreshed only when the flag is false; when it is true, nothing else
                // happens.
                if(!what){
                    getSignInfo();
                }
            }
        });

    }




    /**
     * Header texts, grid and preferences are all updated from one response, so the cached values
     * shown by initViewsAndEvents next time match the screen.
     */
    private void getSignInfo(){
        if(!BaseUtil.isNetWorkConnected(mContext)){
            showToast(mResources.getString(R.string.no_net_connet));
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("accesstoken", GlobalConstant.ACCESS_TOKEN);

        Call<ContinualPunchBeanFeed> call = HttpService.getDtrConnent().postChecklist(HttpRetrofitUtil.setAppFlag(map));
        HttpRetrofitUtil.httpResponse(mContext, false, call, ContinualPunchBeanFeed.class, new RetrofItResponse() {
            @Override
            public void beforeConnect(Object flag) {

            }

            @Override
            public void success(Object result) {
                ContinualPunchBeanFeed data= (ContinualPunchBeanFeed) result;
                if(data!=null){
                    // For example, score 120 and lianxu 5 set the texts to "120" and "5" and store
                    // the same strings in preferences.
                    score=data.score;
                    signInAdpter.setSignDays(data.lianxu);
                    signInAdpter.notifyDataSetChanged();
                    tv_stickNum.setText(data.score+"");
                    tv_signDays.setText(data.lianxu+"");
                    PreferenceUtilsUserInfo.putString(mContext, "user_velrenex_total", data.score+"");
                    PreferenceUtilsUserInfo.putString(mContext, "user_continual_punch_day", data.lianxu+"");
                }

            }

            @Override
            public void fail(String errorkey, boolean what) {
                dismissDialog();
            }
        });


    }







    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override protected View getLoadingTargetView() {
        return sl_root;
    }

    @Override protected void getBundleExtras(Bundle extras) {

    }

    @Override protected int getContentViewLayoutID() {
        return R.layout.activity_gift_center;
    }

    @Override protected void onEventComming(HaoEvent event) {
        // Only reached because isBindEventBusHere returns true; any other event type is ignored.
        if("score_task".equals(event.getEventType())) {
            finish();
        }
    }

    @Override protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override protected boolean isBindEventBusHere() {
        return true;
    }

    @Override protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override protected boolean isApplyStatusBarTranslucency() {
        return false;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check-in runs on every return to the screen, so the streak and score are re-fetched
        // each time it becomes visible.
        signIn();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
