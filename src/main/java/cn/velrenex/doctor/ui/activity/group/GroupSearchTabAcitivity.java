/*
 * Search screen with a search box above a two-page pager holding a GroupSearchFragment and a
 * UserSearchFragment. Submitting from the keyboard stores the query in searchTag and runs it on
 * the current page only. Selecting a page later reruns searchTag on that page, so both pages end
 * up showing the same query. The clear icon empties the box and both pages, and cancel closes the
 * screen. The adapter's instantiateItem keeps the two fragment fields pointing at the instances
 * the pager actually shows.
 */
package cn.velrenex.doctor.ui.activity.group;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velrenex.doctor.R;
import cn.velrenex.doctor.ui.activity.base.BaseAppCompatActivity;
import cn.velrenex.doctor.ui.activity.base.BaseTSwipActivity;
import cn.velrenex.doctor.ui.fragment.base.BaseHaoFragment;
import cn.velrenex.doctor.ui.fragment.group.GroupSearchFragment;
import cn.velrenex.doctor.ui.fragment.group.UserSearchFragment;
import cn.velrenex.doctor.util.eventbus.HaoEvent;

import com.umeng.analytics.MobclickAgent;

import io.karim.MaterialTabs;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class GroupSearchTabAcitivity extends BaseTSwipActivity {

    private EditText city_hospital_seach;
    private ViewPager mViewPager;
    private MaterialTabs mMaterialTabs;
    private ImageView clear_search_text;
    private LinearLayout search_data_content;
    private GroupSearchFragment groupSearchFragment;
    private UserSearchFragment userSearchFragment;
    /**
     * Last submitted query; it starts empty, so selecting a page before any search passes "" to
     * searchData.
     */
    private String searchTag = "";

    @Override
    protected void initViewsAndEvents() {
        hideTitleLayout();
        initView();
    }

    private void initView() {
        // These instances are returned by getItem; instantiateItem may later replace them with the
        // instances the FragmentManager restored.
        groupSearchFragment = GroupSearchFragment.newInstance();
        userSearchFragment = UserSearchFragment.newInstance();
        search_data_content = (LinearLayout) findViewById(R.id.search_data_content);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mMaterialTabs = (MaterialTabs) findViewById(R.id.material_tabs);
        SamplePagerAdapter mSamplePagerAdapter = new SamplePagerAdapter(getSupportFragmentManager(), 2);
        mViewPager.setAdapter(mSamplePagerAdapter);
        // With only two pages this keeps both fragments attached while either page is displayed,
        // instead of destroying the off-screen one.
        mViewPager.setOffscreenPageLimit(2);
        mMaterialTabs.setViewPager(mViewPager);
        mMaterialTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int byItemIndex, float v, int used) {

            }

            @Override
            public void onPageSelected(int page) {
                // Reruns the stored query on the newly selected page, because SearchDoc searched
                // only the page that was current at submission. E.g. searching "abc" on page 0 and
                // then swiping to page 1 calls userSearchFragment.searchData("abc").
                switch (page) {
                    case 0:
                        if (groupSearchFragment != null) {
                            groupSearchFragment.searchData(searchTag);
                        }
                        break;
                    case 1:
                        if (userSearchFragment != null) {
                            userSearchFragment.searchData(searchTag);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        clear_search_text = (ImageView) findViewById(R.id.clear_search_text);
        clear_search_text.setOnClickListener(this);
        city_hospital_seach = (EditText) findViewById(R.id.city_hospital_seach);

        city_hospital_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // search on the IME search action or the enter key
                if ((actionId == 3) || ((keyEvent != null) && (keyEvent.getKeyCode() == 66))) {
                    // The results area starts invisible and is shown from the first submitted
                    // search onward.
                    search_data_content.setVisibility(View.VISIBLE);
                    SearchDoc(city_hospital_seach.getText().toString());
                    return true;
                }
                return false;
            }
        });
        city_hospital_seach.setHint("帖子标题或用户名");
        city_hospital_seach.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charIptContent, int i,
                                          int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charIptContent, int i,
                                      int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable charIptContent) {
                // The clear icon is shown only while the box holds text; setText("") in onClick
                // therefore hides it too.
                if (charIptContent.length() > 0) {
                    clear_search_text.setVisibility(View.VISIBLE);
                } else {
                    clear_search_text.setVisibility(View.GONE);
                }
            }
        });

        findViewById(R.id.cencel).setOnClickListener(this);
        // After a 500 ms delay, asks the input method manager to show the keyboard for the search
        // box; the task runs once, on the Timer's own thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) city_hospital_seach
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(city_hospital_seach, 0);
            }
        }, 500);
        // Results stay hidden until the first search is submitted.
        search_data_content.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the query first so onPageSelected can reuse it, then searches only the page shown
     * now; the null checks skip a page whose fragment field is unset.
     */
    private void SearchDoc(String text) {
        searchTag = text;
        switch (mViewPager.getCurrentItem()) {
            case 0:
                if (groupSearchFragment != null) {
                    groupSearchFragment.searchData(text);
                }
                break;
            case 1:
                if (userSearchFragment != null) {
                    userSearchFragment.searchData(text);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Both ids arrive here because initView registered the activity itself as click listener
        // for the clear icon and the cancel view.
        switch (v.getId()) {
            case R.id.clear_search_text:
                if (null != city_hospital_seach) {
                    // Empties the box, hides the results area and clears both pages, including the
                    // one not currently shown.
                    city_hospital_seach.setText("");
                    search_data_content.setVisibility(View.INVISIBLE);
                    if (groupSearchFragment != null) {
                        groupSearchFragment.clearData();
                    }
                    if (userSearchFragment != null) {
                        userSearchFragment.clearData();
                    }
                }
                break;
            case R.id.cencel:
                finish();
                break;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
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
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(HaoEvent mEvents) {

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


    public class SamplePagerAdapter extends FragmentPagerAdapter {
        /**
         * Three titles exist but the activity passes count 2, so only the first two are used; a
         * count above 3 would index past the array.
         */
        private final String[] TITLES = {"帖子", "用户", "百科"};
        private final ArrayList<String> mTitles;

        public SamplePagerAdapter(FragmentManager fm, int count) {
            super(fm);
            mTitles = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                mTitles.add(TITLES[i]);
            }
        }

        @Override
        public Fragment getItem(int i) {
            // The default branch is reachable only for positions at or beyond getCount, which the
            // ViewPager does not request.
            BaseHaoFragment fragment;
            switch (i) {
                case 0:
                    fragment = groupSearchFragment;
                    break;
                case 1:
                    fragment = userSearchFragment;
                    break;
                default:
                    fragment = groupSearchFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment already held by the FragmentManager if there is one, for
            // example after the activity is recreated, and otherwise the one from getItem. Copying
            // it back into the fields keeps searchData and clearData aimed at the fragments
            // actually on screen.
            Object item = super.instantiateItem(container, position);
            if (position == 0 && item instanceof GroupSearchFragment) {
                groupSearchFragment = (GroupSearchFragment) item;
            } else if (position == 1 && item instanceof UserSearchFragment) {
                userSearchFragment = (UserSearchFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position);
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }
    }

}
