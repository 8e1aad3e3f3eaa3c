/*
 * Shows three patient lists as tabs of a pager, each page created with a reference to this parent.
 * A message count is requested from the server on every resume. The root view is inflated once,
 * kept across view recreation, and detached from any old parent before it is returned.
 * setCurrentPage selects a tab once the adapter exists.
 */
package cn.velrenex.doctor.ui.fragment.home;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velrenex.doctor.R;

import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.List;

import cn.velrenex.doctor.util.GlobalConstant;
import totem.app.BaseFragment;
import totem.net.HttpClient;

/**
 * 随访的主界面，包含 我的患者/科室患者/随访患者
 */
public class FollowParentFragment extends BaseFragment {
    /**
     * There are always three titles, so getPageTitle only works for pages 0 to 2. The pages are
     * held as a copy of the list passed in.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final String[] tabTitles = new String[]{"我的患者", "科室患者", "随访患者"};
        List<Fragment> fragments;
        private final ArrayList<String> pageTitles;

        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            fragments = new ArrayList<>();
            pageTitles = new ArrayList<>();
            for (int i = 0; i < tabTitles.length; i++) {
                pageTitles.add(tabTitles[i]);
            }
            fragments.addAll(fragmentList);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (fragments.size() > 0) {
                fragment = fragments.get(position);
            }
            return fragment;
        }

        @Override
        public int getItemPosition(Object any) {
            return super.getItemPosition(any);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            return super.instantiateItem(container, position);
        }
    }

    Resources resources;

    /**
     * Endpoint that loadMsgCount posts the access token to; MsgCountHandler handles the reply.
     */
    String msgCountUrl = "https://dtr.example/api/v1/user/msgCount_new";

    private View rootView;
    private MaterialTabs tabs;
    private ViewPager viewPager;
    private ViewPagerAdapter pagerAdapter;

    TextView keshiRedNum;

    private void loadMsgCount() {
        RequestParams params = new RequestParams();
        params.put("accesstoken", GlobalConstant.ACCESS_TOKEN);
        HttpClient.post(getActivity(), msgCountUrl, params, new MsgCountHandler(this));
    }

    private void initViews(View view) {
        keshiRedNum = (TextView) view.findViewById(R.id.keshi_red_num);
        tabs = (MaterialTabs) view.findViewById(R.id.material_tabs);
        viewPager = (ViewPager) view.findViewById(R.id.pager);

        // The page order must match tabTitles: my patients, department patients, then follow-up
        // patients.
        List<Fragment> views = new ArrayList<>();
        followupFragment = FollowupFragment.newInstance(this);
        keshiFragment = KeshiFragment.newInstance(this);
        suifangFragment = SuifangFragment.newInstance(this);
        views.add(followupFragment);
        views.add(keshiFragment);
        views.add(suifangFragment);
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), views);
        viewPager.setAdapter(pagerAdapter);
        tabs.setViewPager(viewPager);
    }

    public void setCurrentPage(int currentPage) {
        // Ignored until initViews has built the adapter.
        if (pagerAdapter != null) {
            viewPager.setCurrentItem(currentPage);
        }
    }

    KeshiFragment keshiFragment = null;
    FollowupFragment followupFragment = null;
    SuifangFragment suifangFragment = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mActivity falls back to getActivity() when it has not been set yet.
        if (mActivity == null)
            mActivity = getActivity();
        // Inflating only once keeps the built pages when the view is recreated. The cached root is
        // removed from its previous parent because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_followup_panter, null);
            resources = getResources();
            initViews(rootView);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The message count is reloaded on each resume, and the page start is reported to
        // analytics.
        loadMsgCount();
        MobclickAgent.onPageStart("FollowupFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }


}
