/*
 * Shows treatment-suggestion lists: it requests the tag list for the logged-in doctor, then for
 * each tag creates one list fragment in a ViewPager with a matching tab title and one cell in a
 * grid of tags. The grid slides down from above and back up in 300 ms. The tag icon toggles it,
 * and tapping the dimmed background or choosing a tag closes it. Choosing a tag and swiping pages
 * both keep the grid's checked cell on the current page. Both beforeConnect and success can hand
 * over tag data, and initFinish lets success skip building when beforeConnect already did. An
 * OPINION_INFO event carrying a non-null OpinionBean closes the screen.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.OpinionTagResponse;
import cn.velrenex.doctor.model.OpinionBean;
import cn.velrenex.doctor.model.OpinionTagBean;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.adapter.OpinionTagsAdapter;
import cn.velrenex.doctor.ui.adapter.viewpager.UniversalVPAdapter;
import cn.velrenex.doctor.ui.fragment.group.SeekHelpOpinionListFragment;
import cn.velrenex.doctor.util.BaseUtil;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;
import cn.velrenex.doctor.util.preference.PreferenceUtilsUserInfo;
import cn.velrenex.doctor.widget.NoScrollGridView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class SeekHelpOpinionTabAcitivity extends BaseTSwipActivity {
    @Bind(R.id.mt_title)
    MaterialTabs material_tabs;
    @Bind(R.id.vp_main)
    ViewPager vp_main;

    @Bind(R.id.iv_tag)
    ImageView iv_tag;
    @Bind(R.id.gv_tags)
    NoScrollGridView gv_tags;
    @Bind(R.id.v_diary_bg)
    View v_diary_bg;

    /**
     * The adapter reads tagList, which initTagsGird refills in place so the adapter keeps the same
     * list instance.
     */
    private OpinionTagsAdapter tagAdapter;
    private List<String> tagList = new ArrayList<>();

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.layout_seek_viewpager;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Fragments in page order. Index i matches cell i in the grid and page i of vp_main, which the
     * grid click relies on.
     */
    private List<Fragment> mList = new ArrayList<>();

    @Override
    protected void onEventComming(HaoEvent event) {
        // Only OPINION_INFO events are handled, and a null payload leaves the screen open.
        if (event.getEventType().equals(SeekHelpOpinionActivity.OPINION_INFO)) {
            OpinionBean bean = (OpinionBean) event.getData();
            if (bean == null) {
                return;
            }
            finish();
        }
    }

    /**
     * 是否初始化完成
     */
    private boolean initFinish = false;

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("诊疗建议");
        tagAdapter = new OpinionTagsAdapter(mContext, tagList);
        gv_tags.setAdapter(tagAdapter);
        gv_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the fragment count are ignored, so the pager is never asked for a
                // page it does not have.
                if (position >= mList.size()) {
                    return;
                }
                tagAdapter.setCheck(position);

                vp_main.setCurrentItem(position);
                // Picking a tag also closes the grid. HideInfo returns at once if the grid is
                // already hidden.
                HideInfo();
            }
        });
        getTags();


    }

    /**
     * Reached through the binder's debouncing listeners for both ids. The icon toggles the grid
     * according to showTags, while the background only closes it.
     */
    @OnClick({R.id.iv_tag, R.id.v_diary_bg})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_tag:
                if (showTags) {
                    HideInfo();
                } else {
                    ShowInfo();
                }
                break;
            case R.id.v_diary_bg:
                HideInfo();
                break;
        }
    }

    /**
     * Builds one fragment per tag id and collects the names in the same order, so pages, tabs and
     * grid cells line up. For example, tags A, B and C give three pages titled A, B and C and
     * three grid cells. mList is appended to and not cleared, and the initFinish check in success
     * keeps a second build from that path.
     */
    private void initFragment(List<OpinionTagBean> initList) {
        List<String> stringList = new ArrayList<>();
        for (OpinionTagBean bean : initList) {
            mList.add(SeekHelpOpinionListFragment.newInstance(bean.getId()));
            stringList.add(bean.getName());
        }
        initTagsGird(stringList);


        UniversalVPAdapter.newInstance(this)
                .setFragments(mList)
                .setTitles(stringList)
                .setViewPager(vp_main);
        // Keeps two pages on each side of the current one alive, so neighbouring lists are not
        // rebuilt on every swipe.
        vp_main.setOffscreenPageLimit(2);
        // Tabs are attached after the pager has its adapter, so they can read the titles.
        material_tabs.setViewPager(vp_main);
        vp_main.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping pages moves the check mark in the grid to match.
                tagAdapter.setCheck(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initTagsGird(List<String> initList) {
        tagList.clear();
        tagList.addAll(initList);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Sends the stored user_id as doctor_id, or an empty string when none is stored.
     */
    private void getTags() {
        HashMap<String, String> map = new HashMap<>();
        map.put("doctor_id", PreferenceUtilsUserInfo.getString(mContext, "user_id", ""));
        Call<OpinionTagResponse> call = HttpService.getAppConnent().postTreatTaglist(HttpRetrofitUtil.setAppFlag(map));
        // The callbacks drive a loading dialog: beforeConnect shows it only when it has no tag
        // data, while success and fail dismiss it.
        HttpRetrofitUtil.httpResponse((Activity) mContext, true, call, OpinionTagResponse.class, new RetrofItResponse() {
            @Override
            public void success(Object data) {
                OpinionTagResponse response = (OpinionTagResponse) data;
                // An empty tag list only closes the dialog and leaves the screen without pages.
                if (BaseUtil.isEmpty(response.data)) {
                    dismissDialog();
                    return;
                }
                // When beforeConnect already built the pages, it never showed the dialog, so
                // returning without a dismiss is enough.
                if (initFinish) {
                    return;
                }
                dismissDialog();
                initFragment(response.data);
                initFinish = true;
            }

            @Override
            public void beforeConnect(Object data) {
                OpinionTagResponse response = (OpinionTagResponse) data;
                // A null response or an empty tag list means there is nothing to show yet, so the
                // dialog covers the wait for success.
                if (response == null || BaseUtil.isEmpty(response.data)) {
                    showDialog();
                    return;
                }
                initFragment(response.data);
                initFinish = true;
            }

            @Override
            public void fail(String info, boolean showdialog) {
                // On failure the dialog is closed and the reason shown, and no pages are built.
                dismissDialog();
                showToast(info);
            }
        });
    }

    /**
     * 标签设置列表是否显示
     */
    private boolean showTags = false;

    /**
     * 隐藏标签列表
     */
    public void HideInfo() {
        // The guard makes repeated calls harmless, so grid selection and the background can both
        // call this freely.
        if (!showTags)
            return;
        v_diary_bg.setVisibility(View.GONE);
        showTags = false;
        iv_tag.setSelected(false);

        AnimatorSet set = new AnimatorSet();
        // Moves the grid up by its own height, from 0 to -height. A 240 px grid ends at
        // translationY -240. Its visibility is not changed.
        ObjectAnimator oa = ObjectAnimator.ofFloat(gv_tags, "translationY", 0, -gv_tags.getHeight());
        oa.setDuration(300);

        set.play(oa);
        set.start();
    }

    /**
     * 展示标签列表
     */
    private void ShowInfo() {
        if (showTags)
            return;
        v_diary_bg.setVisibility(View.VISIBLE);
        showTags = true;
        iv_tag.setSelected(true);
        AnimatorSet set = new AnimatorSet();

        // The reverse of HideInfo, from -height back to 0, so the grid drops in from the position
        // where HideInfo left it.
        ObjectAnimator oa = ObjectAnimator.ofFloat(gv_tags, "translationY", -gv_tags.getHeight(), 0);
        oa.setDuration(300);

        set.play(oa);
        // Made visible before the animation starts, so the slide can be seen.
        gv_tags.setVisibility(View.VISIBLE);
        set.start();
    }

    @Override
    public void onDestroy() {
        // Swaps in an empty list so the activity no longer holds the page fragments.
        mList = new ArrayList<>();
        super.onDestroy();
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    /**
     * Returns true, since onEventComming depends on events reaching this screen.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the page to Umeng under the name GroupFragment. onPause ends the same name, so
        // the two strings must match.
        MobclickAgent.onPageStart("GroupFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("GroupFragment");//统计页面
    }


}
