/*
 * Shows a two-tab screen whose pager holds an "all" and a "my" WeekDocFragment, and toggles a dot
 * view from a count the server returns. initViewsAndEvents builds both fragments once and hands
 * them to an inner adapter, which returns those stored instances by page position. The tab strip
 * is then tied to the pager, so tab taps and swipes stay in step. Every onResume posts the access
 * token and shows the dot only when the returned data is above zero.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.http.BaseIntFeed;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.fragment.group.WeekDocFragment;
import cn.velrenex.doctor.util.GlobalConstant;
import cn.velrenex.doctor.util.eventbus.HaoEvent;
import cn.velrenex.doctor.util.http.httpinterface.RetrofItResponse;
import cn.velrenex.doctor.util.http.retrofithttp.HttpRetrofitUtil;
import cn.velrenex.doctor.util.http.retrofithttp.HttpService;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class WeekDocAcitivity extends BaseTSwipActivity {
    public static final String TAG = "WeekDocAcitivity";


    @Bind(R.id.mt_title)
    MaterialTabs mt_title;
    @Bind(R.id.vp_main)
    ViewPager vp_main;
    @Bind(R.id.weekdoc_diot)
    TextView weekdoc_diot;
    /**
     * Both fragments are built once in initViewsAndEvents and served by the adapter, which reads
     * these fields, so they must be set before the pager is given the adapter.
     */
    WeekDocFragment allFragment;
    WeekDocFragment myFragment;


    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_week_doc;
    }

    @Override
    protected void onEventComming(HaoEvent pEvent) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleVal("每周医答");

        // The fragments are created before the adapter exists because getItem returns these fields
        // rather than building new fragments.
        allFragment = WeekDocFragment.newInstance("all");
        myFragment = WeekDocFragment.newInstance("my");

        // The count of 2 must not exceed the adapter's two titles, or its constructor throws
        // ArrayIndexOutOfBoundsException.
        SamplePagerAdapter adapter = new SamplePagerAdapter(getSupportFragmentManager(), 2);
        vp_main.setAdapter(adapter);
        // The tab strip takes its titles from the pager's adapter through getPageTitle, so this
        // call runs after setAdapter.
        mt_title.setViewPager(vp_main);

    }

    /**
     * 获取红点信息
     */
    private void getRedPoint() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("accesstoken", GlobalConstant.ACCESS_TOKEN);

        Call<BaseIntFeed> call = HttpService.getDtrConnent().postWeekdocRed(HttpRetrofitUtil.setAppFlag(paramsMap));

        HttpRetrofitUtil.httpResponse(mContext, true, call, BaseIntFeed.class, new RetrofItResponse() {

            @Override
            public void success(Object pObject) {
                BaseIntFeed baseFeed = (BaseIntFeed) pObject;
                // A null feed or a count of zero or less hides the dot; for example, data 3 shows
                // it and data 0 hides it.
                if (null != baseFeed && baseFeed.data > 0) {
                    weekdoc_diot.setVisibility(View.VISIBLE);
                } else {
                    weekdoc_diot.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String pError, boolean pNetError) {

            }

            @Override
            public void beforeConnect(Object pAnalyticalData) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the dot is refreshed each time the user comes back to this
        // screen, not only when it first opens.
        getRedPoint();
    }

    /**
     * Titles and pages are paired by position: position 0 is 全部 with allFragment, and position 1
     * is 我的 with myFragment.
     */
    public class SamplePagerAdapter extends FragmentPagerAdapter {

        private final String[] TITLES = {"全部", "我的"};
        private final ArrayList<String> mTitles;

        public SamplePagerAdapter(FragmentManager fm, int pCount) {
            super(fm);
            mTitles = new ArrayList<String>();
            int pTotalCount = pCount;
            // The loop copies the first pCount titles; with pCount 2 the list is [全部, 我的], and
            // getCount returns its size of 2.
            for (int i = 0; i < pTotalCount; i++) {
                mTitles.add(TITLES[i]);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return allFragment;
                case 1:
                    return myFragment;
                // Any position other than 0 or 1 falls back to the all fragment instead of
                // returning null.
                default:
                    return allFragment;
            }
        }
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle pExtras) {
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }
}
